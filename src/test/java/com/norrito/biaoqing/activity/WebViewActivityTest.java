/*
 * Robolectric tests for WebViewActivity as the app opens it through AppLauncher.openUrl. setUp
 * replays the intent that openUrl started, so the activity receives the same extras, then takes
 * the MyWebView and the WebViewClient registered on it from the WebView shadow. Each test calls
 * the client, the chrome client, the menu handler, the share button or the JS bridge directly,
 * with no page engine involved. It then reads the results back from shadows: loaded URLs, started
 * activities, DownloadManager requests, toasts and dialogs.
 */
package com.norrito.biaoqing.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceResponse;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import app.util.AppLauncher;
import app.web.JsBridge;

import com.actionbarsherlock.internal.view.menu.ActionMenuItem;
import com.norrito.biaoqing.R;
import com.norrito.biaoqing.view.MyWebView;

import java.io.File;
import java.util.Scanner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {
    /**
     * The URL handed to openUrl; the tests compare the loaded URL, the browser intent's data and
     * the end of the shared text against it.
     */
    private static final String PAGE = "http://m.example.com/a.html";
    private WebViewActivity activity;
    private MyWebView webView;
    private WebViewClient client;

    @Before
    public void setUp() {
        Context app = RuntimeEnvironment.getApplication();
        AppLauncher.openUrl(app, PAGE, "活动");
        // openUrl starts the activity rather than returning it, so the intent is taken from the
        // application shadow's queue of started activities.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // setup() carries the activity through create, start and resume, so the first page load
        // has already been requested when a test begins.
        activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        webView = (MyWebView) activity.findViewById(R.id.mywebview);
        client = shadowOf(webView).getWebViewClient();
    }

    /**
     * Depth-first search that returns the first ProgressBar in child order, or null if there is
     * none; for a view that is not a ViewGroup the loop condition fails at once. Callers
     * dereference the result, so a layout without a ProgressBar fails with a NullPointerException
     * instead of a clear assertion.
     */
    private static ProgressBar spinner(View view) {
        if (view instanceof ProgressBar) {
            return (ProgressBar) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ProgressBar found = spinner(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void loadsPageTakesTitleKeepsLinksAndGoesBack() {
        assertEquals(PAGE, shadowOf(webView).getLastLoadedUrl());
        // The title extra passed to openUrl shows until the chrome client reports the page's own
        // title.
        assertEquals("活动", activity.getSupportActionBar().getTitle());
        shadowOf(webView).getWebChromeClient().onReceivedTitle(webView, "页面标题");
        assertEquals("页面标题", activity.getSupportActionBar().getTitle());

        // true means the activity handles the link itself: it loads it in the same view, starts no
        // activity, and shows the spinner until onPageFinished hides it.
        assertTrue(client.shouldOverrideUrlLoading(webView, "http://m.example.com/b.html"));
        assertEquals("http://m.example.com/b.html", shadowOf(webView).getLastLoadedUrl());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(View.VISIBLE, spinner(activity.getWindow().getDecorView()).getVisibility());
        client.onPageFinished(webView, "http://m.example.com/b.html");
        assertEquals(View.GONE, spinner(activity.getWindow().getDecorView()).getVisibility());

        // Once the view can go back, the back key is expected to be consumed and to call goBack
        // once, not to finish the activity.
        shadowOf(webView).setCanGoBack(true);
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void apkLinksGoToDownloadsAndAdHostsAreBlocked() {
        // A link ending in .apk becomes one DownloadManager request while the view stays on PAGE.
        assertTrue(client.shouldOverrideUrlLoading(webView, "http://m.example.com/game.apk"));
        DownloadManager dm = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(dm).getRequestCount());
        assertEquals(PAGE, shadowOf(webView).getLastLoadedUrl());

        // A blocked ad host gets a substitute response whose first body line starts with
        // "[blocked"; other hosts get null, which lets the WebView fetch them normally.
        WebResourceResponse blocked = client.shouldInterceptRequest(webView, "http://pagead2.googlesyndication.com/ads.js");
        assertTrue(new Scanner(blocked.getData()).nextLine().startsWith("[blocked"));
        assertNull(client.shouldInterceptRequest(webView, "http://m.example.com/app.js"));
    }

    @Test
    public void menuOpensBrowserAndSendsLink() {
        // The menu item's id is the string resource id, which is what onOptionsItemSelected is
        // expected to dispatch on.
        activity.onOptionsItemSelected(new ActionMenuItem(activity, 0, R.string.open_with_browser, 0, 0, ""));
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(PAGE, browser.getDataString());

        activity.onOptionsItemSelected(new ActionMenuItem(activity, 0, R.string.send, 0, 0, ""));
        // Send is expected to start a chooser whose EXTRA_INTENT carries the text intent.
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith(PAGE));
    }

    @Test
    public void shareButtonSharesScreenshot() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        activity.shareButton.performClick();
        assertEquals(View.GONE, activity.shareButton.getVisibility());
        // Polls at most 200 times at 10 ms, about two seconds, while the button is hidden. Each
        // round idles the main looper so work posted back from the screenshot's thread runs.
        for (int i = 0; i < 200 && activity.shareButton.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(activity.screenshotPath.endsWith("screen.png"));
        assertTrue(new File(activity.screenshotPath).length() > 0);
        assertTrue(activity.shareText.startsWith("活动"));
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void jsBridgeAnswersAsAndroidClient() throws Exception {
        // The bridge answers with the strings "1" and "0", and the app's own package counts as
        // installed.
        final JsBridge js = (JsBridge) shadowOf(webView).getJavascriptInterface("AndroidClient");
        assertEquals("1", js.appInstalled("com.norrito.biaoqing"));
        assertEquals("0", js.appInstalled("com.example.none"));
        js.showToast("你好");
        assertEquals("你好", ShadowToast.getTextOfLatestToast());
        js.openUrl("http://m.example.com/c.html");
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://m.example.com/c.html", page.getStringExtra("url"));
        Thread bridge = new Thread(new Runnable() { // scripts call in on a bridge thread
            public void run() {
                js.webClearHistory();
            }
        });
        bridge.start();
        bridge.join();
        // After join, the idle runs whatever webClearHistory posted to the main thread before the
        // shadow is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(webView).wasClearHistoryCalled());
    }
}
