/*
 * Resolves the app's layout on external storage, a biaoqing folder holding an exps folder with one
 * subfolder per expression set, and performs the small file operations the expression code needs.
 * getExpEntry only builds the path while getExpDirectory also creates it. Both return null when
 * external storage is not mounted.
 */
package com.norrito.biaoqing.expression;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Environment;
import android.text.TextUtils;

import app.util.IoUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {

	public static boolean isSdCardMounted() {

		String state = Environment.getExternalStorageState();
		return state.equals(Environment.MEDIA_MOUNTED);
	}
	
	/**
	 * The result of mkdirs is not checked, so callers cannot assume the returned folder exists.
	 */
	public static File getAppDirectory() {
		File dir = null;

		if (Environment.getExternalStorageDirectory() != null) {
			dir = new File(Environment.getExternalStorageDirectory(), "biaoqing");
			if (!dir.exists()) {
				dir.mkdirs();
			}
		}

		return dir;
	}

	public static boolean fileExists(String path) {
		if (TextUtils.isEmpty(path)) {
			return false;
		}

		File file = new File(path);
		return file.exists();
	}

	/**
	 * A missing file is ignored, and whether the delete succeeded is not reported.
	 */
	public static void deleteFile(String path) {
		File f = new File(path);
		if (f.exists()) {
			f.delete();
		}
	}

	/**
	 * Deletes only the direct children and then the folder itself; a non-empty nested folder
	 * stays, and so does its parent.
	 */
	public static void deleteDirectory(File file) {
		if (file != null && file.exists()) {
			File[] children = file.listFiles();
			for (int i = 0; i < children.length; i++) {
				children[i].delete();
			}
			file.delete();
		}
	}

	public static File getExpDirectory(String name) {
		File entry = getExpEntry(name);
		if (entry != null && !entry.exists()) {
			entry.mkdirs();
		}
		return entry;
	}

	/**
	 * Checks the mount state first, unlike getAppDirectory, and does not create the exps folder
	 * itself.
	 */
	public static File getExpRootDirectory() {
		File root = null;
		if (FileUtils.isSdCardMounted()) {
			File appDir = FileUtils.getAppDirectory();
			if (appDir != null) {
				root = new File(appDir, "exps");
			}
		}

		return root;
	}

	public static File getExpEntry(String name) {
		File parent = getExpRootDirectory();
		if (parent == null) {
			return null;
		}
		return new File(parent, name);
	}
	
	/**
	 * Returns false on any exception, with dst deleted; copies in 4096-byte chunks.
	 */
	public static boolean copyAssetToFile(Context context, String fileName,
			File dst) {
		AssetManager assets = context.getAssets();
		InputStream is = null;
		OutputStream os = null;
		try {
			is = assets.open(fileName);
			os = new FileOutputStream(dst);
			byte[] buffer = new byte[4096];

			int count = -1;

			while ((count = is.read(buffer)) != -1) {
				os.write(buffer, 0, count);
			}

			// The success path closes both streams here; on failure the catch block closes
			// whichever streams were opened through IoUtil.
			is.close();
			os.flush();
			os.close();
			return true;
		} catch (Exception e) {
			IoUtil.close(is);
			IoUtil.close(os);
			dst.delete();
		}

		return false;
	}

}
