/*
 * Plays GIF bytes taken from the intent extra "showmsg_thumb_data" in the GifView of the show_gif
 * layout.
 */
package com.norrito.biaoqing.activity;

import android.content.Intent;
import android.os.Bundle;

import com.actionbarsherlock.app.SherlockActivity;
import com.norrito.biaoqing.R;
import com.norrito.biaoqing.gif.GifView;

public class ShowGifActivity extends SherlockActivity {
	
	private void displayGif() {
		Intent intent = getIntent();
		byte[] thumb = intent.getByteArrayExtra("showmsg_thumb_data");
		GifView gifView = (GifView) findViewById(R.id.gifview);
		// A missing or empty byte array leaves the GifView untouched.
		if (thumb != null && thumb.length > 0) {
			gifView.setGifImage(thumb);
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before displayGif looks up the view.
		setContentView(R.layout.show_gif);
		
		displayGif();
	}

}
