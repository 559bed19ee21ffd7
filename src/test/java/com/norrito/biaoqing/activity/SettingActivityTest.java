/*
 * Covers SettingActivity's rows: the float-window switch and its drag gesture, cache clearing,
 * feedback, link rows and the update check. setUp builds a fully started activity and keeps its
 * application shadow, which records services started and stopped. click and press perform a click,
 * run pending main-thread work, then return the next started intent, or null when none was
 * started.
 */
package com.norrito.biaoqing.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;

import com.norrito.biaoqing.R;
import com.norrito.biaoqing.expression.PreferenceStore;
import com.norrito.biaoqing.provider.history.HistoryColumns;
import com.norrito.biaoqing.service.floatwindow.FloatWindowService;
import com.norrito.biaoqing.view.SimpleListCheck;
import com.norrito.biaoqing.view.SimpleListItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    private SettingActivity activity;
    private ShadowApplication app;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        app = shadowOf(activity.getApplication());
    }

    private Intent click(int id) {
        return press(activity.findViewById(id));
    }

    private Intent press(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void floatSwitchStoresChoiceStartsOrStopsServiceAndTipsMiuiOnce() {
        // The test turns the switch on with this package installed and expects the tip dialog to
        // appear.
        PackageInfo miui = new PackageInfo();
        miui.packageName = "com.miui.home";
        miui.applicationInfo = new ApplicationInfo();
        miui.applicationInfo.packageName = miui.packageName;
        shadowOf(activity.getPackageManager()).installPackage(miui);
        SimpleListCheck check = (SimpleListCheck) activity.findViewById(R.id.setting_floatwnd);
        // With no stored choice, the switch starts checked.
        assertTrue(check.getChecked());

        // Turning the switch off stores false, stops the float service and shows no tip.
        click(R.id.setting_floatwnd);
        assertFalse(PreferenceStore.getBoolean("floater_show", true));
        assertEquals(FloatWindowService.class.getName(), app.getNextStoppedService().getComponent().getClassName());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // A saved x position is stored first, to check that turning the switch on resets it to -1.
        PreferenceStore.putInt("floater_x", 5);
        click(R.id.setting_floatwnd);
        assertTrue(PreferenceStore.getBoolean("floater_show", false));
        assertEquals(-1, PreferenceStore.getInt("floater_x", -1));
        assertEquals(FloatWindowService.class.getName(), app.getNextStartedService().getComponent().getClassName());
        AlertDialog tip = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(tip.isShowing());
        // The tip's positive button opens this app's details page in system settings.
        Intent details = press(tip.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
        assertEquals("package:com.norrito.biaoqing", details.getDataString());

        // Off and then on again: the tip must not appear a second time, so the latest dialog is
        // still the first one.
        click(R.id.setting_floatwnd);
        click(R.id.setting_floatwnd);
        assertSame(tip, ShadowAlertDialog.getLatestAlertDialog());
    }

    /**
     * Synthesizes a horizontal drag at y = 10: down at fromX, a move to the midpoint, up at toX,
     * 10 ms apart. For 60 to 0 the move lands at 30.
     */
    private static void fling(View view, float fromX, float toX) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, fromX, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, toX, 10, 0));
    }

    @Test
    public void flingOnTheFloatSwitchMovesItThatWay() {
        SimpleListCheck check = (SimpleListCheck) activity.findViewById(R.id.setting_floatwnd);
        View track = check.getChildAt(3); // the track with the knob, which takes the gestures
        // Dragging right to left turns the switch off and stores it. Dragging left to right turns
        // it on again.
        fling(track, 60, 0);
        assertFalse(check.getChecked());
        assertFalse(PreferenceStore.getBoolean("floater_show", true));
        fling(track, 0, 60);
        assertTrue(check.getChecked());
        assertTrue(PreferenceStore.getBoolean("floater_show", false));
    }

    @Test
    public void clearCacheDropsOldRecordsAndToasts() throws Exception {
        // One history record with time 1, older than anything written during the test, for the
        // clear to drop.
        ContentValues values = new ContentValues();
        values.put("path", "/sdcard/old.gif");
        values.put("time", 1L);
        activity.getContentResolver().insert(HistoryColumns.CONTENT_URI, values);
        click(R.id.setting_clearcache);
        assertEquals(activity.getString(R.string.setting_clear_cache_finish), ShadowToast.getTextOfLatestToast());
        // The toast shows before the record is gone, so the count is polled up to 200 times, 10 ms
        // apart.
        int left = 1;
        for (int i = 0; i < 200 && left > 0; i++) {
            Thread.sleep(10);
            Cursor cursor = activity.getContentResolver().query(HistoryColumns.CONTENT_URI, null, null, null, null);
            left = cursor.getCount();
            cursor.close();
        }
        assertEquals(0, left);
    }

    @Test
    public void feedbackOffersQqGroupOnlyTheFirstTime() {
        // The first feedback click shows a dialog offering the group page, and accepting opens
        // WebViewActivity with that URL.
        click(R.id.setting_feedback);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        Intent group = press(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals(WebViewActivity.class.getName(), group.getComponent().getClassName());
        assertTrue(group.getStringExtra("url").contains("shang.qq.com"));

        // reset clears the recorded dialog, so a null afterwards proves no new dialog was shown.
        ShadowAlertDialog.reset();
        click(R.id.setting_feedback);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void rowsOpenTheirTargets() {
        // Each click returns the intent started for that row.
        assertEquals("market://details?id=com.norrito.biaoqing", click(R.id.setting_rate).getDataString());
        Intent apps = click(R.id.setting_apps);
        assertEquals(WebViewActivity.class.getName(), apps.getComponent().getClassName());
        assertTrue(apps.getStringExtra("url").contains("biaoqing_more"));
        Intent weibo = click(R.id.setting_weibo);
        assertEquals(Intent.ACTION_VIEW, weibo.getAction());
        assertTrue(weibo.getDataString().startsWith("http://m.weibo.cn/"));
        assertEquals(GuideActivity.class.getName(), click(R.id.setting_help).getComponent().getClassName());

        // Share starts no activity and shows a dialog instead.
        click(R.id.setting_share);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void updateCheckToastsEachStatus() {
        SimpleListItem update = (SimpleListItem) activity.findViewById(R.id.setting_update);
        assertEquals("1.0_default", update.subtitle.getText().toString()); // version and the manifest's channel
        click(R.id.setting_update);
        assertEquals(activity.getString(R.string.update_no_update), ShadowToast.getTextOfLatestToast());

        // With no active network, the next check reports a timeout.
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        click(R.id.setting_update);
        assertEquals(activity.getString(R.string.update_timeout), ShadowToast.getTextOfLatestToast());

        new UpdateListener(activity).a(2, null);
        assertEquals(activity.getString(R.string.update_no_wifi), ShadowToast.getTextOfLatestToast());
    }
}
