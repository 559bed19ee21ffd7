/*
 * Bundles static helpers that start other apps and screens, open urls in the in-app
 * WebViewActivity or through an ACTION_VIEW intent, build text-share intents, read manifest
 * meta-data, and capture, save or free bitmaps. Most methods catch exceptions and report failure
 * as false or null instead of throwing, so callers have to check the return value. Several
 * one-line methods only forward to another helper under a second name. No state is kept between
 * calls.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.norrito.biaoqing.R;
import com.norrito.biaoqing.activity.WebViewActivity;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Static helpers that start other screens and apps, read the manifest and handle bitmaps.
 */
public final class AppLauncher {
	
	/**
	 * getPackageInfo throws NameNotFoundException for an unknown package; the catch turns that,
	 * and any other failure such as a null name, into false.
	 */
	public static boolean isAppInstalled(Context context, String pkgName) {
		try {
			return context.getPackageManager().getPackageInfo(pkgName, 0) != null;
		}catch(Exception e) {
			return false;
		}
	}
	
	/**
	 * Another name for isAppInstalled, with the same result.
	 */
	public static boolean isInstalled(Context context, String pkgName) {
		return isAppInstalled(context, pkgName);
	}
	
	/** False when the app is missing or has no launcher activity. */
	public static boolean launchApp(Context context, String pkgName) {
		try {
			// Null when the package is not installed or declares no launcher activity.
			Intent intent = context.getPackageManager().getLaunchIntentForPackage(pkgName);
			if(intent == null) {
				return false;
			}
			// NEW_TASK lets the call work from a non-Activity context such as the application.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
			return true;
		}catch(Exception e) {
			return false;
		}
	}
	
	/** Opens the store listing of the package. */
	public static void openMarket(Context context, String pkgName) {
		// Goes through startView, so without a store app the call silently does nothing.
		startView(context, "market://details?id=" + pkgName);
	}
	
	/**
	 * This method and rateApp both forward to openMarket with the same package.
	 */
	public static void openAppStore(Context context, String pkgName) {
		openMarket(context, pkgName);
	}
	
	public static void rateApp(Context context, String pkgName) {
		openMarket(context, pkgName);
	}
	
	/** Opens the url in the in-app WebViewActivity, titled with title. */
	public static void openUrl(Context context, String url, String title) {
		Intent intent = new Intent(context, WebViewActivity.class);
		intent.putExtra("url", url);
		intent.putExtra("title", title);
		// Only a non-Activity context needs NEW_TASK; from an Activity the web screen joins the
		// caller's task.
		if(!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}
	
	public static void openUrl(Context context, String url) {
		// With no title given, the url itself becomes the title.
		openUrl(context, url, url);
	}
	
	public static void openLink(Context context, String url, String title) {
		openUrl(context, url, title);
	}
	
	/** Opens the url in a browser app. */
	public static void openInBrowser(Context context, String url) {
		// The url is handed over as is, so a missing scheme or no matching app ends silently in
		// startView.
		startView(context, url);
	}
	
	public static void openUrlExternal(Context context, String url) {
		openInBrowser(context, url);
	}
	
	private static void startView(Context context, String uri) {
		try {
			// Uri.parse does not validate, so a malformed uri shows up only as the failure caught
			// below.
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}catch(Exception e) {
			// no app handles it
		}
	}
	
	/** Sends the text through the app the user picks; title heads the chooser. */
	public static void shareText(Context context, String title, String text) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, text);
		// The chooser gets NEW_TASK rather than the inner intent, since the chooser is what gets
		// started.
		Intent chooser = Intent.createChooser(intent, title);
		chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			context.startActivity(chooser);
		}catch(Exception e) {
			// no app handles it
		}
	}
	
	public static void share(Context context, String title, String text) {
		shareText(context, title, text);
	}
	
	/** The text intent that shares this app. */
	public static Intent createShareIntent(Context context) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		// The text comes from the share_content string resource; the caller starts or wraps the
		// intent.
		intent.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.share_content));
		return intent;
	}
	
	/** Number of characters (code points) in text, 0 for null. */
	public static int countChars(String text) {
		// Counts code points, so a surrogate pair such as an emoji counts as 1 where length()
		// would give 2.
		return text == null ? 0 : text.codePointCount(0, text.length());
	}
	
	/** The manifest's application meta-data under key, or null when it is not set. */
	public static String getMetaData(Context context, String key) {
		try {
			// GET_META_DATA is needed, or metaData is left null.
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			Bundle metaData = info.metaData;
			if(metaData != null && metaData.get(key) != null) {
				// String.valueOf also covers values the manifest stores as numbers or booleans,
				// e.g. an int 100 becomes "100".
				return String.valueOf(metaData.get(key));
			}
		}catch(Exception e) {
			// ignored
		}
		return null;
	}
	
	public static String getChannel(Context context, String key) {
		// Forwards to getMetaData; the channel is whatever value the manifest holds under key.
		return getMetaData(context, key);
	}
	
	/** The value as a number, or defValue when it is null or no number. */
	public static long parseInt(String value, long defValue) {
		try {
			// Null, empty and non-numeric text, and values outside the int range such as
			// "3000000000", all give defValue; a parsed int is widened to the long return type.
			return Integer.parseInt(value);
		}catch(Exception e) {
			return defValue;
		}
	}
	
	public static int getScreenWidth(Activity activity) {
		// Reads the current display metrics, so the width changes with rotation.
		return activity.getResources().getDisplayMetrics().widthPixels;
	}
	
	/** The label of the app in the APK file, else the file name. */
	public static String getApkName(Context context, String apkPath) {
		PackageManager pm = context.getPackageManager();
		PackageInfo info = pm.getPackageArchiveInfo(apkPath, 0);
		if(info != null && info.applicationInfo != null) {
			// getApplicationLabel loads the label through these paths, so they are pointed at the
			// archive file first.
			info.applicationInfo.sourceDir = apkPath;
			info.applicationInfo.publicSourceDir = apkPath;
			return String.valueOf(pm.getApplicationLabel(info.applicationInfo));
		}
		// When the archive cannot be read, the last path segment is used, e.g. /sdcard/a/b.apk
		// gives b.apk.
		return new File(apkPath).getName();
	}
	
	/** The activity's window drawn into a new bitmap; throws when the window has no size yet. */
	public static Bitmap captureScreen(Activity activity) {
		View view = activity.getWindow().getDecorView();
		// createBitmap throws IllegalArgumentException when the width or height is 0, e.g. before
		// the first layout.
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap;
	}
	
	/** Writes the bitmap as PNG to path; false on failure. */
	public static boolean saveBitmap(Bitmap bitmap, String path, int quality) {
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(path);
			// PNG is lossless, so compress ignores the quality hint.
			return bitmap.compress(Bitmap.CompressFormat.PNG, quality, out);
		}catch(Exception e) {
			return false;
		}finally {
			// Runs on every path, including a failed open where out is still null.
			IoUtil.close(out);
		}
	}
	
	public static void recycleBitmap(Bitmap bitmap) {
		// Skips null and already recycled bitmaps, so repeated calls do no harm.
		if(bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
	}
}
