/*
 * ImageView subclass with the standard constructors. Both setGifImage forms decode through
 * BitmapFactory, which produces a single bitmap, and set the result as the shown image.
 */
package com.norrito.biaoqing.gif;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Shows a GIF, from a file path or from its bytes, as a still picture of its first frame.
 */
public class GifView extends ImageView {
	public GifView(Context context) {
		super(context);
	}

	public GifView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GifView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setGifImage(String path) {
		// A path that cannot be decoded gives null, and the view then shows nothing.
		setImageBitmap(BitmapFactory.decodeFile(path));
	}

	public void setGifImage(byte[] data) {
		// data must not be null, since its length is read before decoding.
		setImageBitmap(BitmapFactory.decodeByteArray(data, 0, data.length));
	}

	/**
	 * Drops the shown picture; the caller may set another drawable afterwards.
	 */
	public void clearGif() {
		setImageDrawable(null);
	}
}
