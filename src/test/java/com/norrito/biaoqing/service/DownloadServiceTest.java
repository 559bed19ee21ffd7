/*
 * Robolectric tests of DownloadService.download and the paths it can take: installing an APK that
 * is already on disk, queueing with the system DownloadManager, falling back to the service's own
 * HTTP download, and error toasts. The APK path comes from getApkFile with the MD5 of the URL, so
 * tests can place or inspect the file before and after. Results arrive from other threads, so
 * nextActivity and toastAfter poll while idling the main looper. startService builds the service
 * from the intent that download issued, because Robolectric does not run started services on its
 * own.
 */
package com.norrito.biaoqing.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.util.Md5Util;

import com.norrito.biaoqing.R;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.Properties;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DownloadServiceTest {
    /** A device whose download manager is turned off: enqueue fails as it does there. */
    @Implements(DownloadManager.class)
    public static class DisabledDownloadManager {
        /**
         * Throwing here sends download() past the system DownloadManager, which is how the
         * fallback tests reach the service's own download.
         */
        @Implementation
        protected long enqueue(DownloadManager.Request request) {
            throw new IllegalArgumentException("Unknown URL content://downloads/my_downloads");
        }
    }

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Mounted storage is the default for every test; errorsToast switches it off for one case.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /**
     * Waits up to 500 rounds of 10 ms, about five seconds, for any activity start. peek leaves the
     * intent queued until the final get takes it; after a timeout the result is null and the
     * caller fails on it.
     */
    private Intent nextActivity() throws InterruptedException {
        for (int i = 0; i < 500 && shadowOf(app).peekNextStartedActivity() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return shadowOf(app).getNextStartedActivity();
    }

    /**
     * Ends at the first toast of any kind, so callers reset ShadowToast beforehand or an older
     * toast would end the wait at once. The service is destroyed before the text is read.
     */
    private String toastAfter(ServiceController<DownloadService> service) throws InterruptedException {
        for (int i = 0; i < 500 && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        service.destroy();
        return ShadowToast.getTextOfLatestToast();
    }

    private ServiceController<DownloadService> startService() {
        // Idling first lets a start posted to the main looper be issued before the queue is read.
        // The service is then created and given one start command with flags 0 and start id 1.
        shadowOf(Looper.getMainLooper()).idle();
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(DownloadService.class.getName(), start.getComponent().getClassName());
        return Robolectric.buildService(DownloadService.class, start).create().startCommand(0, 1);
    }

    /**
     * A negative type means no active network at all; any other type gives a connected network of
     * that type.
     */
    private void network(int type) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(type < 0 ? null : ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    private static void assertInstalls(File apk, Intent intent) {
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.fromFile(apk), intent.getData());
        assertEquals("application/vnd.android.package-archive", intent.getType());
    }

    @Test
    public void validFileInstallsAndJunkIsQueuedInDownloadManager() throws Exception {
        String url = "http://m.example.com/game.apk";
        File apk = DownloadService.getApkFile(Md5Util.md5(url));
        Properties config = new Properties();
        // Copies the valid APK named in Robolectric's test config to the expected path, so
        // download() finds a usable file and installs it without fetching.
        config.load(getClass().getClassLoader().getResourceAsStream("com/android/tools/test_config.properties"));
        Files.copy(new File(config.getProperty("android_resource_apk")).toPath(), apk.toPath());
        DownloadService.download(app, url);
        assertInstalls(apk, nextActivity());

        // Truncates the file to zero bytes. The expected result is that the file is deleted, one
        // DownloadManager request is queued and the queued toast is shown.
        new FileOutputStream(apk).close();
        DownloadService.download(app, url);
        assertFalse(apk.exists());
        DownloadManager dm = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(dm).getRequestCount());
        assertEquals(app.getString(R.string.download_queue_added), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void completedDownloadInstallsAndNotificationClickOpensDownloads() throws Exception {
        String url = "http://m.example.com/other.apk";
        DownloadService.download(app, url);
        DownloadManager dm = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        // Each test starts with a fresh DownloadManager shadow, so the first row of an unfiltered
        // query is this test's request.
        Cursor cursor = dm.query(new DownloadManager.Query());
        cursor.moveToFirst();
        long id = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_ID));
        // The request is marked successful before the completion broadcast with its id; the
        // receiver is expected to install the file at the MD5-based path.
        shadowOf(shadowOf(dm).getRequest(id)).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        assertInstalls(DownloadService.getApkFile(Md5Util.md5(url)), nextActivity());

        app.sendBroadcast(new Intent(DownloadManager.ACTION_NOTIFICATION_CLICKED));
        assertEquals("android.intent.action.VIEW_DOWNLOADS", nextActivity().getAction());
    }

    @Test
    @Config(shadows = DisabledDownloadManager.class)
    public void ownServiceDownloadsWithProgressAndInstalls() throws Exception {
        // Serves 20000 zero bytes from a local server on a free port (port 0), so the service's
        // own download runs end to end.
        final byte[] body = new byte[20000];
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws java.io.IOException {
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
                exchange.close();
            }
        });
        server.start();
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/game.apk";
        // Registers free space for the storage directory; without it the service toasts
        // sd_card_no_space, as the third case of errorsToast shows.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 10000, 10000, 10000);
        try {
            DownloadService.download(app, url);
            // download() is expected to ask first through a dialog; only its positive button leads
            // to the service start.
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            ServiceController<DownloadService> service = startService();
            File apk = DownloadService.getApkFile(Md5Util.md5(url));
            assertInstalls(apk, nextActivity());
            assertEquals(body.length, apk.length());
            // The notification's RemoteViews are inflated into a real view so their final state
            // can be read: progress at 100, the progress block hidden and the finished text shown.
            View view = service.get().notification.contentView.apply(app, null);
            assertEquals(100, ((ProgressBar) view.findViewById(R.id.app_upgrade_progressbar)).getProgress());
            assertEquals(View.GONE, view.findViewById(R.id.app_upgrade_progressblock).getVisibility());
            assertEquals(app.getString(R.string.umeng_common_download_finish),
                    ((TextView) view.findViewById(R.id.app_upgrade_progresstext)).getText().toString());
            service.destroy();
        } finally {
            server.stop(0);
        }
    }

    @Test
    @Config(shadows = DisabledDownloadManager.class)
    public void errorsToast() throws Exception {
        // With no active network, download() toasts at once without starting the service.
        network(-1);
        DownloadService.download(app, "http://m.example.com/a.apk");
        assertEquals(app.getString(R.string.umeng_common_network_break_alert), ShadowToast.getTextOfLatestToast());

        network(ConnectivityManager.TYPE_WIFI);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        DownloadService.download(app, "http://m.example.com/a.apk");
        assertEquals(app.getString(R.string.sd_card_error), ShadowToast.getTextOfLatestToast());

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // No free-space stats are registered at this point, so the started service is expected to
        // report that the storage is full.
        ShadowToast.reset();
        DownloadService.download(app, "http://m.example.com/a.apk");
        assertEquals(app.getString(R.string.sd_card_no_space), toastAfter(startService()));

        // Opening and then closing a socket yields a port nothing listens on, so the connection
        // fails and the service toasts a download failure.
        ServerSocket closed = new ServerSocket(0);
        closed.close();
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 10000, 10000, 10000);
        ShadowToast.reset();
        DownloadService.download(app, "http://127.0.0.1:" + closed.getLocalPort() + "/a.apk");
        assertEquals(app.getString(R.string.umeng_common_download_failed), toastAfter(startService()));

        ShadowToast.reset();
        // This service is created without a start command; the unmount broadcast alone is expected
        // to make it toast a failure.
        ServiceController<DownloadService> running = Robolectric.buildService(DownloadService.class).create();
        app.sendBroadcast(new Intent(Intent.ACTION_MEDIA_UNMOUNTED, Uri.parse("file:///sdcard")));
        assertEquals(app.getString(R.string.umeng_common_download_failed), toastAfter(running));
    }
}
