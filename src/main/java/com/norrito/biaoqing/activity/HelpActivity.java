/*
 * Shows a four-page introduction in a ViewPager, with four dot images that HelpPageChangeListener
 * receives through this activity. Both buttons end in finish after openMainIfFirstRun, so on first
 * run the user lands on MainActivity. doShare also opens the app's market page first.
 */
package com.norrito.biaoqing.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.norrito.biaoqing.R;
import com.norrito.biaoqing.expression.PreferenceStore;
import com.umeng.a.a_2;

import java.util.ArrayList;
import java.util.List;

public class HelpActivity extends Activity {
	private ViewPager pager;
	ImageView firstDot, secondDot, thirdDot, fourthDot;
	private int pageIndex = 0;
	
    /**
     * On first run only, opens MainActivity, whose FirstRunTask clears the flag once it has set up
     * the default pack, so later visits from settings just close back. The zoom transition runs
     * every time.
     */
    private void openMainIfFirstRun() {
    	if (PreferenceStore.getBoolean("first_run", true)) {
    		Intent intent = new Intent();
    		intent.setClass(HelpActivity.this, MainActivity.class);
    		startActivity(intent);
    	}
		overridePendingTransition(R.anim.zoom_enter, R.anim.no_anim);
    }
    
	/**
	 * Starts the market details intent once for each activity that can handle it, each one pinned
	 * with setPackage. A start that throws is skipped so the rest still run. With no handler it
	 * shows the no_market toast instead. Each branch passes its own label to a_2.a, and the screen
	 * closes either way.
	 */
	public void doShare(View view) {
		openMainIfFirstRun();
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse("market://details?id=com.norrito.biaoqing"));
		// Flag 0 lists every matching activity with no filtering, so the loop below may start more
		// than one store.
		List<ResolveInfo> infos = getPackageManager().queryIntentActivities(intent, 0);
		if(infos.size() > 0) {
			for (int i = 0; i < infos.size(); i++) {
				ResolveInfo info = infos.get(i);
				Intent subIntent = new Intent(Intent.ACTION_VIEW);
				subIntent.setData(Uri.parse("market://details?id=com.norrito.biaoqing"));
				subIntent.setPackage(info.activityInfo.packageName);
				try {
					startActivity(subIntent);
				} catch (Exception e) {
				}
			}
			a_2.a(this, "rate", "new version");
		} else {
			Toast.makeText(this, getString(R.string.no_market), Toast.LENGTH_SHORT).show();
			a_2.a(this, "rate", "no_market");
		}
		finish();		
	}
	
	public void doStart(View view) {
		openMainIfFirstRun();
        //关闭当前Activity
        finish();		
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help_main);

		pager = (ViewPager) findViewById(R.id.helpViewPager);
		pager.setOnPageChangeListener(new HelpPageChangeListener(this));
		
		firstDot = (ImageView) findViewById(R.id.first_dot);
		secondDot = (ImageView) findViewById(R.id.second_dot);
		thirdDot = (ImageView) findViewById(R.id.third_dot);
		fourthDot = (ImageView) findViewById(R.id.fourth_dot);
		
		
		// Pages are inflated with no parent because the pager attaches them itself.
		LayoutInflater inflater = LayoutInflater.from(this);
		View firstPage = inflater.inflate(R.layout.fragment_1, null);
		View secondPage = inflater.inflate(R.layout.fragment_2, null);
		View thirdPage = inflater.inflate(R.layout.fragment_3, null);
		View fourthPage = inflater.inflate(R.layout.fragment_4, null);
		
		List<View> views = new ArrayList<View>();
		views.add(firstPage);
		views.add(secondPage);
		views.add(thirdPage);
		views.add(fourthPage);		
		
		// The pager shows pages in list order, fragment_1 first.
		pager.setAdapter(new GuidePagerAdapter(this, views));		
	}
}
