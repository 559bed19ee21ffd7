/*
 * Reads this app's own version name and version code from the package manager. It returns an empty
 * name or a code of 0 when the context is null or the lookup throws.
 */
package app.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public final class AppVersion {
	
	public static String getVersionName(Context context) {
		String versionName = "";
		
		if(context == null) {
			return versionName;
		}
		
		PackageManager pm = context.getPackageManager();
		try {
			// Flags 0 asks for no optional package details; only the basic version fields are
			// read.
			PackageInfo info = pm.getPackageInfo(context.getPackageName(), 0);
			versionName = info.versionName;
		}catch(Exception e) {
			// ignored
		}
		
		return versionName;
	}
	
	public static int getVersionCode(Context context) {
		int versionCode = 0;
		
		if(context == null) {
			return versionCode;
		}
		
		PackageManager pm = context.getPackageManager();
		try {
			PackageInfo info = pm.getPackageInfo(context.getPackageName(), 0);
			versionCode = info.versionCode;
		}catch(Exception e) {
			// ignored
		}
		
		return versionCode;
	}
	
}
