/*
 * Gives static access to one private SharedPreferences file, named by NAME and fetched from the
 * Application singleton on every call. Each put commits before returning. The rate tip's whole
 * state lives in a single long key.
 */
package com.norrito.biaoqing.expression;

import android.content.Context;
import android.content.SharedPreferences;

import com.norrito.biaoqing.Application;

/**
 * The app's settings, kept in one SharedPreferences file.
 */
public class PreferenceStore {
	static final String NAME = "biaoqing";

	/** The rate tip shows once this long after the first check. */
	static final long RATE_TIP_DELAY = 3 * 24 * 3600 * 1000L;

	static SharedPreferences getPreferences() {
		return Application.getInstance().getSharedPreferences(NAME,
				Context.MODE_PRIVATE);
	}

	public static String getString(String key, String defValue) {
		return getPreferences().getString(key, defValue);
	}

	public static void putString(String key, String value) {
		// commit writes on the calling thread and returns whether the write succeeded; all the put
		// methods below work the same way.
		getPreferences().edit().putString(key, value).commit();
	}

	public static boolean getBoolean(String key, boolean defValue) {
		return getPreferences().getBoolean(key, defValue);
	}

	public static void putBoolean(String key, boolean value) {
		getPreferences().edit().putBoolean(key, value).commit();
	}

	public static int getInt(String key, int defValue) {
		return getPreferences().getInt(key, defValue);
	}

	public static void putInt(String key, int value) {
		getPreferences().edit().putInt(key, value).commit();
	}

	public static long getLong(String key, long defValue) {
		return getPreferences().getLong(key, defValue);
	}

	public static void putLong(String key, long value) {
		getPreferences().edit().putLong(key, value).commit();
	}

	public static void remove(String key) {
		getPreferences().edit().remove(key).commit();
	}

	/**
	 * rate_tip holds the time of the first check, or 1 once the user has rated or was asked. The
	 * first check only records the time; the tip is due once RATE_TIP_DELAY has passed, and then
	 * only once.
	 */
	public static boolean shouldShowRateTip() {
		// 0 when the key has never been written, which the second branch below treats as the first
		// check.
		long first = getLong("rate_tip", 0L);
		long now = System.currentTimeMillis();
		// 1 is the done marker; no real clock reading equals it.
		if (first == 1L) {
			return false;
		}
		if (first <= 0L) {
			putLong("rate_tip", now);
			return false;
		}
		// E.g. with the first check at time T, a call at T plus 2 days returns false, and one at T
		// plus 3 days returns true and writes 1, so every later call returns false.
		if (now - first >= RATE_TIP_DELAY) {
			putLong("rate_tip", 1L);
			return true;
		}
		return false;
	}
}
