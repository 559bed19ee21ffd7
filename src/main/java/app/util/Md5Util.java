/*
 * Returns the lowercase hex MD5 of a string's bytes or of a byte array, using one shared
 * MessageDigest created at class load.
 */
package app.util;

import java.security.MessageDigest;

public class Md5Util {
	
	static private MessageDigest digest = null;
	
	static {
		try {
			digest = MessageDigest.getInstance("MD5");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

    private static char[] HEX_CHARS = new char[] {
        '0','1','2','3','4','5','6','7','8','9','a','b','c','d','e','f'};

    static public String md5(String text) {
    	return md5(text.getBytes());
    }
    
    /** Synchronized, because every call shares the one digest. */
    static synchronized public String md5(byte[] bytes) {
    	// digest() hashes what update fed in and resets the digest, so each call starts fresh; a
    	// 16-byte result gives 32 hex characters.
    	digest.update(bytes);
        return digestToHex(digest.digest());
    }

    static private String digestToHex(byte[] digest) {
        return toHex(digest, 0, digest.length);
    }

    static private String toHex(byte[] buffer, int start, int size) {
        StringBuffer result = new StringBuffer(size * 2);
        int end = start + size;
        for (int i = start; i < end; i++) {
            appendHex(buffer[i], result);
        }
        return result.toString();
    }

    static private void appendHex(byte b, StringBuffer sb) {
        // Masking before the shift keeps a negative byte from sign-extending: 0xA3 gives high
        // index 10 ('a') and low index 3, so "a3".
        char high = HEX_CHARS[(b & 0xf0) >> 4];
        char low = HEX_CHARS[b & 0x0f];
        sb.append(high);
        sb.append(low);
    }
}
