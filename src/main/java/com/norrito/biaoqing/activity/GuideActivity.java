/*
 * Shows a two-page swipe guide in a ViewPager and keeps two dot images in step with the selected
 * page. The second page's close and rate buttons get listeners built with this activity. rateApp
 * records the rate tip, closes the guide and opens the store page. finishGuide starts MainActivity
 * only when the starting intent carried from=1, which LaunchActivity sends on first run.
 */
package com.norrito.biaoqing.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.norrito.biaoqing.R;
import com.norrito.biaoqing.expression.PreferenceStore;

import app.util.AppLauncher;

import java.util.ArrayList;

public class GuideActivity extends Activity {

	private ViewPager viewPager;

	private ImageView firstDot;

	private ImageView secondDot;

	/**
	 * Stays 0 unless the starting intent has the "from" extra; 1 means the guide was opened at
	 * launch and hands over to MainActivity when it closes.
	 */
	private int from = 0;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_guide);
		if (getIntent() != null) {
			from = getIntent().getIntExtra("from", 0);
		}

		viewPager = (ViewPager) findViewById(R.id.whatsnew_viewpager);
		viewPager.setOnPageChangeListener(new PageChangeListener());

		firstDot = (ImageView) findViewById(R.id.page1);
		secondDot = (ImageView) findViewById(R.id.page2);

		LayoutInflater inflater = LayoutInflater.from(this);

		View firstPage = inflater.inflate(R.layout.guide1, null);
		View secondPage = inflater.inflate(R.layout.guide2, null);
		// Both buttons sit on the second page, and each listener is given this activity.
		secondPage.findViewById(R.id.btn_close).setOnClickListener(
				new GuideClickListener(this));
		secondPage.findViewById(R.id.btn_rate).setOnClickListener(
				new GuideStartClickListener(this));

		ArrayList<View> views = new ArrayList<View>();
		views.add(firstPage);
		views.add(secondPage);

		GuidePagerAdapter adapter = new GuidePagerAdapter(this, views);
		viewPager.setAdapter(adapter);
	}

	public class PageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			// onPageSelected is not called for the page shown first, so before any swipe the dots
			// look as the layout sets them. Positions other than 0 and 1 change nothing.
			switch (position) {
			case 0:
				firstDot.setImageDrawable(getResources().getDrawable(
						R.drawable.dot_enable));
				secondDot.setImageDrawable(getResources().getDrawable(
						R.drawable.dot_disable));
				break;
			case 1:
				firstDot.setImageDrawable(getResources().getDrawable(
						R.drawable.dot_disable));
				secondDot.setImageDrawable(getResources().getDrawable(
						R.drawable.dot_enable));
				break;
			}
		}
	}

	public void rateApp() {
		// Written first, so the value is stored before the guide closes and the store page opens.
		PreferenceStore.putLong("rate_tip", 1L);
		finishGuide();

		// finish() in finishGuide only schedules the close, so this activity can still serve as
		// the context for this call.
		AppLauncher.openMarket(this, "com.norrito.biaoqing");
	}

	final void finishGuide() {
		// With from 0, as when the guide is opened without the extra, closing just returns to
		// whatever was underneath.
		if (from == 1) {
			startActivity(new Intent(this, MainActivity.class));
		}
		finish();
	}
}
