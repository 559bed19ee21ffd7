/*
 * Runs OnlineActivity end to end against a local ApiServer: first page, sort and search, footer
 * paging, the error view and reload, pack download, cancel and delete, and the banner rate. setUp
 * resets the ExpManager singleton by reflection, mounts emulated storage and starts the server.
 * tearDown stops the server. The helpers wait on the activity's own fields (loading flag,
 * expressions list, loading view visibility) or on a toast, through MainScreenTest.waitUntil,
 * before anything is asserted.
 */
package com.norrito.biaoqing.activity;

import static org.junit.Assert.*;
import static com.norrito.biaoqing.activity.MainScreenTest.waitUntil;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.TextView;

import apiserver.ApiServer;

import com.norrito.biaoqing.AppConfig;
import com.norrito.biaoqing.R;
import com.norrito.biaoqing.api.ApiClient;
import com.norrito.biaoqing.expression.ExpManager;
import com.norrito.biaoqing.model.Expression;

import java.io.File;
import java.lang.reflect.Field;
import java.net.URI;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** The online list, download and delete, against the API server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class OnlineActivityTest {
    /**
     * Root of installed packs on emulated storage. Each pack is a folder named after its
     * expression.
     */
    File exps;

    @Before
    public void setUp() throws Exception {
        // Nulls ExpManager's private static instance field, so each test starts without the
        // previous test's manager and the packs it recorded.
        Field f = ExpManager.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        exps = new File(Environment.getExternalStorageDirectory(), "biaoqing/exps");
        // Tests that stop the server restart it later on the same port, so this base URL stays
        // usable.
        ApiClient.baseUrl = ApiServer.start();
    }

    @After
    public void tearDown() {
        ApiServer.stop();
    }

    static OnlineActivity open() {
        return Robolectric.buildActivity(OnlineActivity.class).setup().get();
    }

    /**
     * A page counts as done only when loading is false, the row count matches and the loading view
     * is gone. Waiting on the count alone could assert while the spinner is still showing.
     */
    static void waitRows(final OnlineActivity a, final int rows) throws Exception {
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return !a.loading && a.expressions.size() == rows && a.loadingView.getVisibility() == View.GONE;
            }
        });
    }

    /**
     * text is a string resource id, resolved through the activity and compared with the latest
     * toast.
     */
    static void waitToast(final OnlineActivity a, final int text) throws Exception {
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return a.getString(text).equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    /**
     * Builds a fresh row view from the adapter with no convertView and returns its action button,
     * whose label reads download or delete.
     */
    static TextView rowButton(OnlineActivity a, int position) {
        return (TextView) a.adapter.getView(position, null, a.listView).findViewById(R.id.btn_exp_download);
    }

    static String name(OnlineActivity a, int position) {
        return ((Expression) a.adapter.getItem(position)).name;
    }

    @Test
    public void firstPageSortsBySpinnerAndSearchesWithQuotes() throws Exception {
        OnlineActivity a = open();
        waitRows(a, 10);
        assertEquals(View.VISIBLE, a.listView.getVisibility());
        assertEquals("罗小黑", name(a, 0)); // newest first
        assertEquals(a.getString(R.string.download_count, 700), ((TextView) a.adapter.getView(0, null, a.listView)
                .findViewById(R.id.tv_exp_download)).getText().toString());
        assertEquals(a.getString(R.string.download), rowButton(a, 0).getText().toString());

        // Navigation item 1 switches the order to most downloads and reloads from the first page.
        a.getSupportActionBar().setSelectedNavigationItem(1);
        waitRows(a, 10);
        assertEquals("兔斯基", name(a, 0)); // most downloads

        // Returning true from submit means the listener handled the query itself.
        assertTrue(new OnlineQueryListener(a).onQueryTextSubmit("Tom's"));
        waitRows(a, 1);
        assertEquals("Tom's cat", name(a, 0));
    }

    /**
     * Scans the log lines Robolectric captured under the analytics tag for the banner event. Both
     * the tag and the message must match exactly.
     */
    static boolean bannerShown() {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("UmengAnalytics")) {
            if (item.msg.equals("event banner_ad showBannerAd")) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void bannerAdShowsByTheRateFromTheOnlineParameter() {
        try {
            AppConfig.bannerShow = 0; // never
            open();
            assertFalse(bannerShown());
            AppConfig.bannerShow = 1; // always
            open();
            assertTrue(bannerShown());
        } finally {
            // Restored in finally because bannerShow is a static field shared by every test.
            AppConfig.bannerShow = 0;
        }
    }

    @Test
    public void loadMoreAppendsUntilNoMore() throws Exception {
        OnlineActivity a = open();
        waitRows(a, 10);
        // The list wraps its adapter to add a footer, so the last position of the wrapper is the
        // load-more footer.
        HeaderViewListAdapter list = (HeaderViewListAdapter) a.listView.getAdapter();
        View footer = list.getView(list.getCount() - 1, null, a.listView);
        footer.performClick();
        footer.performClick(); // a second pull while the page loads asks for nothing
        // The footer's progress bar stays visible while page 2 is being fetched.
        assertEquals(View.VISIBLE, footer.findViewById(R.id.xlistview_footer_progressbar).getVisibility());
        // Page 2 adds two rows: 10 + 2 = 12.
        waitRows(a, 12);
        footer.performClick();
        // A third request finds nothing, so the no-more toast shows and the count stays at 12.
        waitToast(a, R.string.no_more);
        assertEquals(12, a.expressions.size());
        assertFalse(footer.hasOnClickListeners()); // load more is off
    }

    @Test
    public void sortChangeWhileAPageLoadsListsTheNewOrder() throws Exception {
        OnlineActivity a = open();
        waitRows(a, 10);
        HeaderViewListAdapter list = (HeaderViewListAdapter) a.listView.getAdapter();
        list.getView(list.getCount() - 1, null, a.listView).performClick(); // page 2, newest first
        // Changing the order while page 2 is in flight must end on the new order's first page, not
        // on the old page appended to it.
        a.getSupportActionBar().setSelectedNavigationItem(1);
        waitRows(a, 10);
        assertEquals("兔斯基", name(a, 0));
    }

    @Test
    public void failingServerShowsErrorViewAndReloadRetries() throws Exception {
        // The server is stopped before open, so the first request fails. The port is read from the
        // old base URL, so the server can come back at the same address.
        ApiServer.stop();
        int port = URI.create(ApiClient.baseUrl).getPort();
        OnlineActivity a = open();
        waitToast(a, R.string.network_error);
        assertEquals(View.VISIBLE, a.errorView.getVisibility());
        assertEquals(View.GONE, a.listView.getVisibility());

        // Restarting on the same port keeps ApiClient.baseUrl valid without touching the activity.
        ApiServer.start(port);
        a.findViewById(R.id.btn_reload).performClick();
        waitRows(a, 10);
        assertEquals(View.GONE, a.errorView.getVisibility());
        assertEquals(View.VISIBLE, a.listView.getVisibility());
    }

    @Test
    public void downloadSavesPackAndTurnsRowToDelete() throws Exception {
        final OnlineActivity a = open();
        waitRows(a, 10);
        // Row 0 is 罗小黑 in the default newest-first order.
        rowButton(a, 0).performClick();
        waitToast(a, R.string.download_success);
        File dir = new File(exps, "罗小黑");
        // A pack is a cover plus numbered gifs, and every file must be non-empty.
        for (String gif : new String[] {"cover.gif", "1.gif", "2.gif", "3.gif"}) {
            assertTrue(gif, new File(dir, gif).length() > 0);
        }
        assertTrue(ExpManager.getInstance().hasExp("罗小黑"));
        // The progress dialog is closed after the download, and its last message shows 100
        // followed by a percent sign.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertFalse(dialog.isShowing());
        assertEquals(a.getString(R.string.exp_downloading, "罗小黑", 100) + "%",
                ((TextView) dialog.findViewById(R.id.custom_round_progress_message)).getText().toString());
        // Once the pack is installed, the same row's button reads delete.
        assertEquals(a.getString(R.string.delete), rowButton(a, 0).getText().toString());
    }

    @Test
    public void cancelledDownloadRemovesFolder() throws Exception {
        OnlineActivity a = open();
        waitRows(a, 10);
        rowButton(a, 1).performClick();
        final Dialog dialog = ShadowDialog.getLatestDialog();
        final TextView message = (TextView) dialog.findViewById(R.id.custom_round_progress_message);
        // one main-thread task at a time, so the cancel comes right after the download starts
        for (int i = 0; i < 500 && !message.getText().toString().endsWith("：0%"); i++) {
            if (shadowOf(Looper.getMainLooper()).isIdle()) {
                Thread.sleep(10);
            } else {
                shadowOf(Looper.getMainLooper()).runOneTask();
            }
        }
        // Cancelling the progress dialog is how the user aborts a running download.
        dialog.cancel();
        waitToast(a, R.string.download_cancel);
        // The partly written folder must be removed once the cancel is handled, and the pack must
        // not be registered.
        final File dir = new File(exps, name(a, 1));
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return !dir.exists();
            }
        });
        assertFalse(ExpManager.getInstance().hasExp(name(a, 1)));
    }

    @Test
    public void downloadErrorsToastAndCloseTheDialog() throws Exception {
        OnlineActivity a = open();
        waitRows(a, 10);
        // With the server down, the download fails with the network error toast and the progress
        // dialog closes.
        ApiServer.stop();
        rowButton(a, 0).performClick();
        waitToast(a, R.string.network_error);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // Storage is unmounted while the server is back up, so the toast comes from the storage
        // check and not from the network.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        ApiServer.start(URI.create(ApiClient.baseUrl).getPort());
        rowButton(a, 0).performClick();
        waitToast(a, R.string.no_sdcard);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void deleteInstalledPackAfterConfirm() throws Exception {
        // Installs a minimal pack by hand: a folder, two empty files and a registration with
        // ExpManager, so the row opens with the delete label.
        File dir = new File(exps, "罗小黑");
        dir.mkdirs();
        new File(dir, "cover.gif").createNewFile();
        new File(dir, "1.gif").createNewFile();
        ExpManager.getInstance().addExp("罗小黑");
        OnlineActivity a = open();
        waitRows(a, 10);
        TextView button = rowButton(a, 0);
        assertEquals(a.getString(R.string.delete), button.getText().toString());
        button.performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // The pack is deleted only after the confirm dialog's positive button is pressed.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitToast(a, R.string.delete_finish);
        assertFalse(dir.exists());
        assertFalse(ExpManager.getInstance().hasExp("罗小黑"));
        assertEquals(a.getString(R.string.download), rowButton(a, 0).getText().toString());
    }
}
