/*
 * Drives the expression-online, settings, help and share screens under Robolectric and checks what
 * a user would see: list rows, toasts, started intents, dialog text and files written to emulated
 * external storage. Tests that use the network point ApiClient.baseUrl at a local ApiServer and
 * stop it in a finally block. Asynchronous work is awaited through idleUntil. It alternates real
 * sleeps with advancing the paused main looper, so both background threads and main-thread
 * callbacks run before the assertions.
 */
package com.norrito.biaoqing.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.preference.Preference;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import apiserver.ApiServer;

import com.norrito.biaoqing.R;
import com.norrito.biaoqing.api.ApiClient;
import com.norrito.biaoqing.expression.ExpManager;
import com.norrito.biaoqing.expression.PreferenceStore;
import com.norrito.biaoqing.model.Expression;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OlderScreensTest {
    /**
     * Polls done up to 250 times. Each round sleeps 20 ms of real time for worker threads, then
     * idles the main looper by 20 ms so posted results get delivered, for a worst case of about 5
     * s. It returns quietly when the limit runs out, so every caller asserts the condition again
     * afterwards to get a real failure.
     */
    static void idleUntil(java.util.concurrent.Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 250 && !done.call(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
        }
    }

    /**
     * Callers put the expected string first in equals, so a missing toast simply fails to match.
     */
    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Waits for the activity's items list to hold exactly rows entries, then returns the first
     * row's name. The exact count is what tells one result set from the next: the search for Tom's
     * leaves 1 row where the sort pages hold 10. The assertEquals turns a timed-out wait into a
     * readable failure.
     */
    static String firstRow(final ExpressionOnlineActivity activity, final int rows) throws Exception {
        idleUntil(new java.util.concurrent.Callable<Boolean>() {
            public Boolean call() {
                return activity.items.size() == rows;
            }
        });
        assertEquals(rows, activity.items.size());
        return ((Expression) activity.items.get(0)).name;
    }

    @Test
    public void expressionOnlineListsSortsSearchesAndDownloadsFromTheServer() throws Exception {
        // Mounted storage is needed later, when the download writes the pack under the external
        // storage directory.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // start returns the server's base URL, and the app's client sends every request in this
        // test to it.
        ApiClient.baseUrl = ApiServer.start();
        try {
            ActivityController<ExpressionOnlineActivity> controller = Robolectric.buildActivity(ExpressionOnlineActivity.class).setup();
            final ExpressionOnlineActivity activity = controller.get();
            assertEquals("罗小黑", firstRow(activity, 10)); // newest first
            // the host's spinner would report a new selection twice, so its listener is called once here
            activity.onNavigationItemSelected(1, 1);
            assertEquals("兔斯基", firstRow(activity, 10)); // most downloads
            // The apostrophe in the query checks that the search term reaches the server intact,
            // and exactly one match comes back.
            new SearchQueryListener(activity).onQueryTextSubmit("Tom's");
            assertEquals("Tom's cat", firstRow(activity, 1));

            // Builds row 0's view directly from the adapter, not from the on-screen list, then
            // clicks its download button.
            activity.adapter.getView(0, null, activity.getListView()).findViewById(R.id.btn_exp_download).performClick();
            // The success toast is the only completion signal the test can see, so the wait keys
            // on that text.
            idleUntil(new java.util.concurrent.Callable<Boolean>() {
                public Boolean call() {
                    return activity.getString(R.string.download_success).equals(toast());
                }
            });
            assertTrue(ExpManager.getInstance().hasExp("Tom's cat"));
            // The pack folder is named after the expression, apostrophe included, under
            // biaoqing/exps.
            File dir = new File(Environment.getExternalStorageDirectory(), "biaoqing/exps/Tom's cat");
            assertTrue(new File(dir, "cover.gif").length() > 0);

            // once the screen is gone, the app's other screens load images again
            controller.pause().stop().destroy();
            // One-element array, so the anonymous listener can set the flag from inside its
            // callback.
            final boolean[] loaded = {false};
            // Loads the downloaded cover through the shared ImageLoader. The test passes only if
            // loading still completes after the activity is destroyed.
            ImageLoader.getInstance().loadImage("file://" + new File(dir, "cover.gif"), new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String uri, View view, Bitmap image) {
                    loaded[0] = true;
                }
            });
            idleUntil(new java.util.concurrent.Callable<Boolean>() {
                public Boolean call() {
                    return loaded[0];
                }
            });
            assertTrue(loaded[0]);
        } finally {
            // Stopping in finally frees the server even when an assertion fails, so later tests
            // can start their own.
            ApiServer.stop();
        }
    }

    @Test
    public void expressionOnlineAsksAgainForThePageThatAPauseCancelled() throws Exception {
        ApiClient.baseUrl = ApiServer.start();
        try {
            ActivityController<ExpressionOnlineActivity> controller = Robolectric.buildActivity(ExpressionOnlineActivity.class).setup();
            shadowOf(Looper.getMainLooper()).idle(); // the spinner's first selection asks for page 1
            controller.pause().resume(); // e.g. the settings screen opened and closed at once
            // Ten newest-first rows after the resume show that the page request was sent again.
            // Without it the list stays empty and firstRow times out.
            assertEquals("罗小黑", firstRow(controller.get(), 10));
        } finally {
            ApiServer.stop();
        }
    }

    @Test
    public void settingsAdFreeNeedsPointsThatTheStandInNeverGrants() {
        // setup runs create, start and resume, so anything resume does has already happened before
        // the first check.
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        Preference adFree = activity.getPreferenceScreen().findPreference("norrito_670696652");
        // the points stand-in answered 0 on resume
        assertFalse(adFree.getOnPreferenceChangeListener().onPreferenceChange(adFree, true));
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        // The offer's message must quote the 150-point price and the current balance of 0.
        assertTrue(shadowOf(offer).getMessage().toString().contains("150积分，您现在有0积分"));
        // Accepting the offer starts PointsActivity once the main looper runs the posted click.
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(PointsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The refused change leaves the ad-free flag off.
        assertFalse(SettingsActivity.isAdFreeEnabled(activity));

        activity.a("积分", 150); // only this test's own call sets points
        // After that call, the same listener accepts the change.
        assertTrue(adFree.getOnPreferenceChangeListener().onPreferenceChange(adFree, true));
    }

    /**
     * Calls a preference's click listener directly and requires it to return false. It then runs
     * pending main-thread work and pops the next started intent, which is null when the click only
     * showed a toast.
     */
    private static Intent clickPreference(SettingsActivity activity, String key) {
        Preference pref = activity.getPreferenceScreen().findPreference(key);
        assertFalse(pref.getOnPreferenceClickListener().onPreferenceClick(pref));
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void settingsPreferencesEachDoTheirAction() {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertTrue(activity.getPreferenceScreen().findPreference("setting_update").getSummary().toString().startsWith("当前版本："));
        shadowOf(activity.getApplication()).checkActivities(true); // a screen the manifest lacks throws, as on a device
        assertEquals(HelpActivity.class.getName(), clickPreference(activity, "setting_use_help").getComponent().getClassName());
        assertEquals(AboutDialog.class.getName(), clickPreference(activity, "setting_about").getComponent().getClassName());
        shadowOf(activity.getApplication()).checkActivities(false);
        // The rating row opens the store URI for the app's own package.
        assertEquals("market://details?id=com.norrito.biaoqing", clickPreference(activity, "setting_rank").getDataString());
        assertEquals(WebViewActivity.class.getName(), clickPreference(activity, "setting_more").getComponent().getClassName());
        // Clearing the cache starts no activity, so the result is checked through the toast
        // instead.
        clickPreference(activity, "setting_clearcache");
        assertEquals(activity.getString(R.string.clearcache_tip), toast());
    }

    @Test
    public void helpPagesThroughFourPagesAndOpensMainOnFirstRunOnly() {
        HelpActivity activity = Robolectric.buildActivity(HelpActivity.class).setup().get();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.helpViewPager);
        assertEquals(4, pager.getAdapter().getCount());
        // Jumping to index 3, the last of the four pages, should enable the fourth indicator dot
        // and disable the first.
        pager.setCurrentItem(3);
        shadowOf(Looper.getMainLooper()).idle();
        // getCreatedFromResId tells which drawable resource each indicator image was built from.
        assertEquals(R.drawable.dot_enable, shadowOf(((ImageView) activity.findViewById(R.id.fourth_dot)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.dot_disable, shadowOf(((ImageView) activity.findViewById(R.id.first_dot)).getDrawable()).getCreatedFromResId());

        // The start handler is called with null for its view argument, and the assertions below
        // show it does not need the view.
        activity.doStart(null);
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());

        // With first_run stored as false, a second instance finishes without opening MainActivity.
        PreferenceStore.putBoolean("first_run", false);
        HelpActivity later = Robolectric.buildActivity(HelpActivity.class).setup().get();
        later.doStart(null);
        assertNull(shadowOf(later).getNextStartedActivity());
        assertTrue(later.isFinishing());
    }

    @Test
    public void shareCountsCharsRefusesEmptyOrLongTextAndPostsThroughTheStandIn() throws Exception {
        // The media extra picks the share target named in the header. The image path is only
        // carried along for the text checks.
        Intent intent = new Intent().putExtra("media", "sina").putExtra("image", "/none.gif");
        final ShareActivity activity = Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
        assertEquals("分享到新浪微博", ((TextView) activity.findViewById(R.id.share_username)).getText().toString());
        EditText content = (EditText) activity.findViewById(R.id.content);
        TextView remaining = (TextView) activity.findViewById(R.id.tv_rp);

        // Publishing with empty content is refused with the first tip, and nothing is posted.
        activity.findViewById(R.id.userpublish).performClick();
        assertEquals(activity.getString(R.string.share_tips), toast());
        // 141 copies of one character, one over the limit, so the counter shows 140 - 141 = -1 and
        // publishing is refused with the second tip.
        content.setText(new String(new char[141]).replace('\0', '表'));
        assertEquals("-1", remaining.getText().toString());
        activity.findViewById(R.id.userpublish).performClick();
        assertEquals(activity.getString(R.string.share_tips2), toast());
        assertFalse(activity.isFinishing());

        // Three characters leave 140 - 3 = 137.
        content.setText("好表情");
        assertEquals("137", remaining.getText().toString());
        activity.findViewById(R.id.userpublish).performClick();
        // the stand-in platform has no signed-in user, so the post is refused
        idleUntil(new java.util.concurrent.Callable<Boolean>() {
            public Boolean call() {
                return "分享失败.".equals(toast()) && activity.isFinishing();
            }
        });
        assertEquals("分享失败.", toast());
        assertTrue(activity.isFinishing());
    }
}
