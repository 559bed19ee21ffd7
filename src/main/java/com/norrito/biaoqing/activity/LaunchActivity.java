/*
 * Splash entry point that sends the first run to GuideActivity and every later run straight to
 * MainActivity, finishing itself in both cases.
 */
package com.norrito.biaoqing.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.norrito.biaoqing.R;
import com.norrito.biaoqing.expression.PreferenceStore;

public class LaunchActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);

		// guide_ver 为 1 表示引导页已显示过
		int last = PreferenceStore.getInt("guide_ver", 0);
		if (last != 1) {
			// Marked before the guide starts, so the guide shows once even if it is left midway.
			// from=1 makes the guide open MainActivity when it closes.
			PreferenceStore.putInt("guide_ver", 1);
			Intent intent = new Intent(this, GuideActivity.class);
			intent.putExtra("from", 1);
			startActivity(intent);
			finish();
		} else {
			openMainActivity();
		}
	}

	private void openMainActivity() {
		Intent main = new Intent(this, MainActivity.class);
		startActivity(main);
		finish();
	}

}
