/*
 * Settings screen built from R.xml.preferences. Clicks on its keyed preferences go to
 * onPreferenceClick, and the ad-free checkbox is guarded by a points check. currentPoints is
 * static: it is set only by a(String, int), the callback this activity implements from f, and
 * checkPointsEnough reads it from any context. clearCache empties the image loader's disk and
 * memory caches and the history rows, then removes stored OAuth authorization for three share
 * platforms.
 */
package com.norrito.biaoqing.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockPreferenceActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.widget.ShareActionProvider;
import app.util.AppLauncher;
import app.util.AppVersion;

import com.norrito.biaoqing.R;
import com.norrito.biaoqing.provider.history.HistorySelection;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.a.a_2;
import com.umeng.b.b;
import com.umeng.fb.b_2;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;

import cn.waps.c;
import cn.waps.f;

public class SettingsActivity extends SherlockPreferenceActivity implements Preference.OnPreferenceChangeListener, Preference.OnPreferenceClickListener, f {
    Context context;
	/**
	 * Static, so checkPointsEnough needs no instance. It stays 0 until a(String, int) delivers a
	 * balance, so before that any positive cost fails.
	 */
	private static int currentPoints = 0;
	
	private void clearCache() {
        ImageLoader.getInstance().clearDiskCache();
        ImageLoader.getInstance().clearMemoryCache();
        // History rows are removed through the content resolver alongside the image caches.
        new HistorySelection().delete(getContentResolver());

        UMSocialService socialService = UMServiceFactory.getUMSocialService("ClearCache", RequestType.SOCIAL);
        socialService.deleteOauth(this, SHARE_MEDIA.SINA, clearOauthListener);
        socialService.deleteOauth(this, SHARE_MEDIA.TENCENT, clearOauthListener);
        socialService.deleteOauth(this, SHARE_MEDIA.RENREN, clearOauthListener);
		Toast.makeText(this, getString(R.string.clearcache_tip), Toast.LENGTH_SHORT).show();
	}
	
    /**
     * Reads the same key as the checkbox set up in onCreate, and gives false when nothing has been
     * saved.
     */
    public static boolean isAdFreeEnabled(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("norrito_670696652", false);
	}

    /**
     * Returns true when currentPoints is at least points. For example, points 150 with
     * currentPoints 120 returns false. If show is set, it also shows a dialog formatted with 150
     * and 120 whose positive button goes to PointsPositiveListener.
     */
    public static boolean checkPointsEnough(Context context, int points, boolean show) {
    	if (currentPoints < points) {
    		if (show) {
	    		new AlertDialog.Builder(context).setMessage(String.format(context.getResources().getString(R.string.point_is_enough), points, currentPoints))
	    		.setPositiveButton(context.getResources().getString(R.string.point_earn), new PointsPositiveListener(context))
	    		.setNegativeButton(context.getResources().getString(R.string.no), new PointsNegativeListener()).show();
    		}
    		return false;
    	}
    	return true;
    }
    
	@Override
	public void a(String str) {
		
	}

	@Override
	public void a(String str, int balance) {
		// This is the only place that changes currentPoints.
		currentPoints = balance;
	}
	
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preferences);
	    getSupportActionBar().setTitle(R.string.menu_settings);
	    getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        context = this;
		// The summary is the update string formatted with the installed version name.
		getPreferenceScreen().findPreference("setting_update").setSummary(String.format(getString(R.string.menu_update_summary), AppVersion.getVersionName(this)));
   	    b_2.a(this, com.umeng.fb.a_2.AlertDialog);
		((CheckBoxPreference) getPreferenceScreen().findPreference("norrito_670696652")).setOnPreferenceChangeListener(this);
	}
	
	@SuppressWarnings("deprecation")
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
	    getSupportMenuInflater().inflate(R.menu.about_menu, menu);
	    //Locate MenuItem with ShareActionProvider
	    MenuItem item = menu.findItem(R.id.item_share);
	    //Fetch and store the ShareActionProvider
	    ShareActionProvider shareActionProvider = (ShareActionProvider) item.getActionProvider();
        // Share history is kept in its own file, separate from other ShareActionProviders.
        shareActionProvider.setShareHistoryFileName("share_history.xml");
        shareActionProvider.setShareIntent(AppLauncher.createShareIntent(this));
	    return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    boolean handled = true;
	    if (item.getItemId() == android.R.id.home) {
	        finish();
	    } else {
		    handled = super.onOptionsItemSelected(item);
	    }
	    return handled;
	}
	

	@Override
	protected void onPause() {
		super.onPause();
		a_2.a(this);
	}
	
	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		// Returning false keeps the checkbox as it was, so any change to the ad-free setting, on
		// or off, needs at least 150 points. When the check fails, the dialog explains why.
		return preference.getKey().equals("norrito_670696652") ? checkPointsEnough(this, 150, true) : true;
	}

	/**
	 * The field initializer runs at construction, before onCreate, so clearCache always finds it
	 * set.
	 */
	SocializeListeners.SocializeClientListener clearOauthListener = new SettingSocializeListener(this);
	
	@Override
	public boolean onPreferenceClick(Preference preference) {
	    if (preference.getKey().equals("setting_feedback")) {
	    	b_2.a(this);
		} else if (preference.getKey().equals("setting_rank")) {
			AppLauncher.openMarket(this, "com.norrito.biaoqing");
			a_2.a(this, "rate", "from_setting");
		} else if (preference.getKey().equals("setting_update")) {
			b.b(false);
			b.a(false);
			b.a(this);
			b.a(new UpdateListener(this));
		} else if (preference.getKey().equals("setting_clearcache")) {
			clearCache();
		} else if (preference.getKey().equals("setting_about")) {
			startActivity(new Intent(this, AboutDialog.class));
		} else if (preference.getKey().equals("setting_use_help")) {
			startActivity(new Intent(this, HelpActivity.class));
		} else if (preference.getKey().equals("setting_more")) {
			AppLauncher.openLink(this, "http://apps.example/app/redirect.php?biaoqing_more", "http://apps.example/app/redirect.php?biaoqing_more");
		}
		// Returns false for every key, so each preference's own default click handling still runs
		// after this.
		return false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		a_2.b(this);
		// Each key must exist in R.xml.preferences, because findPreference returns null for an
		// unknown key and the setOnPreferenceClickListener calls below would then throw.
		Preference feedback = getPreferenceScreen().findPreference("setting_feedback");
		Preference rank = getPreferenceScreen().findPreference("setting_rank");
		Preference update = getPreferenceScreen().findPreference("setting_update");
		Preference clearCache = getPreferenceScreen().findPreference("setting_clearcache");
		Preference about = getPreferenceScreen().findPreference("setting_about");
		Preference more = getPreferenceScreen().findPreference("setting_more");
		Preference help = getPreferenceScreen().findPreference("setting_use_help");
		
		feedback.setOnPreferenceClickListener(this);
		rank.setOnPreferenceClickListener(this);
		update.setOnPreferenceClickListener(this);
		clearCache.setOnPreferenceClickListener(this);
		about.setOnPreferenceClickListener(this);
		more.setOnPreferenceClickListener(this);
		help.setOnPreferenceClickListener(this);
		
        c.c(this).a(this);
	}

}
