/*
 * Builds push payloads by hand, hands them to PushAgent and reads the outcome from Robolectric
 * shadows: posted notifications, the next started activity and queued download requests. Each test
 * starts on a mobile connection, and switching to Wi-Fi changes how apk links are handled. The
 * click helpers return the next started intent, so null means the click started nothing. For
 * custom actions the method number picks launch, download, share or browse, and unknown numbers or
 * text that is not JSON do nothing.
 */
package com.norrito.biaoqing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.norrito.biaoqing.activity.LaunchActivity;
import com.norrito.biaoqing.activity.WebViewActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.message.PushAgent;
import com.umeng.message.a.UMessage;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.List;

/** Pushes reach the handlers that Application.onCreate gave to PushAgent. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    private Application app;

    @Before
    public void setUp() {
        // The runner's application is the app's own Application subclass, so the cast holds and
        // its onCreate has already run.
        app = (Application) RuntimeEnvironment.getApplication();
        // Mobile by default, so an apk url opens in a view intent rather than being downloaded.
        setNetwork(ConnectivityManager.TYPE_MOBILE);
    }

    private void setNetwork(int type) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Installs a connected active network of the given type in the shadow connectivity
        // manager.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    /**
     * Wraps a body in the outer envelope with display_type notification. As the tests below show,
     * builder_id picks the notification layout and after_open picks what a click does.
     */
    private UMessage push(int builderId, String afterOpen, String url, String custom) throws Exception {
        JSONObject body = new JSONObject().put("builder_id", builderId).put("title", "新表情")
                .put("text", "快来看看").put("after_open", afterOpen).put("url", url).put("custom", custom);
        return PushAgent.getInstance(app).onMessage(
                new JSONObject().put("display_type", "notification").put("body", body).toString());
    }

    /**
     * Simulates a click on a fresh notification built with builder 0, then pops whatever activity
     * that click started.
     */
    private Intent click(String afterOpen, String url, String custom) throws Exception {
        PushAgent.getInstance(app).onNotificationClick(push(0, afterOpen, url, custom));
        return shadowOf(app).getNextStartedActivity();
    }

    /**
     * Custom actions travel as a JSON string in the custom field, with method, package and content
     * keys, under after_open go_custom.
     */
    private Intent action(int method, String pkg, String content) throws Exception {
        return click("go_custom", "", new JSONObject().put("method", method).put("package", pkg)
                .put("content", content).toString());
    }

    /**
     * The shadow keeps every enqueued request, so counts and indexes build up across calls within
     * one test.
     */
    private ShadowDownloadManager downloads() {
        return shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE));
    }

    @Test
    public void startSetsUpLibrariesAndType1GetsTheCustomView() throws Exception {
        // By this point Application.onCreate has set the singleton, created the request queue and
        // initialised the image loader.
        assertSame(app, Application.getInstance());
        assertNotNull(app.getRequestQueue());
        assertTrue(ImageLoader.getInstance().isInited());

        // Builder 1 posts the custom notification_view layout with title and text filled in.
        // Builder 0 posts a standard notification that still carries the same title.
        push(1, "go_app", "", "");
        push(0, "go_app", "", "");
        List<Notification> shown = shadowOf((NotificationManager) app.getSystemService(
                Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(2, shown.size());
        Notification custom = shown.get(0);
        assertEquals(R.layout.notification_view, custom.contentView.getLayoutId());
        View view = custom.contentView.apply(app, new FrameLayout(app));
        assertEquals("新表情", ((TextView) view.findViewById(R.id.notification_title)).getText().toString());
        assertEquals("快来看看", ((TextView) view.findViewById(R.id.notification_text)).getText().toString());
        Notification plain = shown.get(1);
        // Accepts either no content view or some other layout, so the check holds for any standard
        // notification style.
        assertTrue(plain.contentView == null || plain.contentView.getLayoutId() != R.layout.notification_view);
        assertEquals("新表情", shadowOf(plain).getContentTitle().toString());
    }

    @Test
    public void urlOpensUnlessAnApkOnWifiWhichDownloads() throws Exception {
        String apk = "http://127.0.0.1:1/app.apk";
        // On mobile an apk link opens as ACTION_VIEW and queues no download.
        Intent open = click("go_url", apk, "");
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(apk, open.getDataString());
        assertEquals(0, downloads().getRequestCount());

        setNetwork(ConnectivityManager.TYPE_WIFI);
        // On Wi-Fi the same link starts no activity and instead queues one download of that uri.
        assertNull(click("go_url", apk, ""));
        assertEquals(1, downloads().getRequestCount());
        assertEquals(apk, shadowOf(downloads().getRequest(0)).getUri().toString());

        // A page link still opens on Wi-Fi, and a blank url starts nothing.
        assertEquals("http://127.0.0.1:1/page", click("go_url", "http://127.0.0.1:1/page", "").getDataString());
        assertNull(click("go_url", " ", ""));
    }

    @Test
    public void method0LaunchesAnInstalledAppElseOpensAPageElseTheMarket() throws Exception {
        // Method 0 with this app's own package, which is installed, starts its launch screen.
        assertEquals(LaunchActivity.class.getName(),
                action(0, app.getPackageName(), "http://127.0.0.1:1/p").getComponent().getClassName());
        // For a package that is not installed, content opens in WebViewActivity under the url
        // extra. With no content it opens the market page for the package, and with neither it
        // starts nothing.
        Intent page = action(0, "com.example.absent", "http://127.0.0.1:1/p");
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://127.0.0.1:1/p", page.getStringExtra("url"));
        assertEquals("market://details?id=com.example.absent", action(0, "com.example.absent", "").getDataString());
        assertNull(action(0, "", ""));
    }

    @Test
    public void methods1To3DownloadShareAndBrowseOthersDoNothing() throws Exception {
        setNetwork(ConnectivityManager.TYPE_WIFI);
        // Method 1 on Wi-Fi downloads the content url and, with no content, falls back to the
        // market page.
        assertNull(action(1, "com.example.absent", "http://127.0.0.1:1/b.apk"));
        assertEquals("http://127.0.0.1:1/b.apk", shadowOf(downloads().getRequest(0)).getUri().toString());
        assertEquals("market://details?id=com.example.absent", action(1, "com.example.absent", "").getDataString());

        // Method 2 shares the content as text through a chooser, and starts nothing when the
        // content is empty.
        Intent share = action(2, "", "看这个表情");
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        assertEquals("看这个表情", ((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT))
                .getStringExtra(Intent.EXTRA_TEXT));
        assertNull(action(2, "", ""));

        // Method 3 views the content url.
        Intent browse = action(3, "", "http://127.0.0.1:1/c");
        assertEquals(Intent.ACTION_VIEW, browse.getAction());
        assertEquals("http://127.0.0.1:1/c", browse.getDataString());

        // Any other method number, and a custom field that is not JSON, start nothing.
        assertNull(action(7, "com.example.absent", "http://127.0.0.1:1/c"));
        assertNull(click("go_custom", "", "not json"));
    }
}
