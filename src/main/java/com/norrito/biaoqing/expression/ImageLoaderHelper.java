/*
 * Wraps ImageLoader's singleton with one shared option set and one shared fade-in listener;
 * ImageLoader has to be initialized before either method is called.
 */
package com.norrito.biaoqing.expression;

import android.widget.ImageView;

import com.norrito.biaoqing.view.FadeInDisplayListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Shows images (file:// paths or http urls) through Universal Image Loader, cached in memory and
 * on disk; a picture fades in the first time it shows.
 */
public class ImageLoaderHelper {
	/**
	 * Built once and shared by every plain displayImage call.
	 */
	static final DisplayImageOptions OPTIONS = new DisplayImageOptions.Builder()
			.cacheInMemory(true).cacheOnDisk(true).build();

	static final FadeInDisplayListener FADE_IN = new FadeInDisplayListener();

	public static void displayImage(String uri, ImageView imageView) {
		ImageLoader.getInstance().displayImage(uri, imageView, OPTIONS, FADE_IN);
	}

	/**
	 * Shows defaultRes while loading and when the image cannot be had.
	 */
	public static void displayImageSized(String uri, ImageView imageView,
			int defaultRes) {
		// Builds a new option set on each call: cloneFrom keeps the shared memory and disk
		// caching, and the given resource is added for loading, for an empty uri and for failure.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cloneFrom(OPTIONS).showImageOnLoading(defaultRes)
				.showImageForEmptyUri(defaultRes).showImageOnFail(defaultRes)
				.build();
		ImageLoader.getInstance().displayImage(uri, imageView, options, FADE_IN);
	}
}
