/*
 * Downloads APK files from URLs and opens the system installer for them. download() first hands
 * the URL to the platform DownloadManager via startSystemDownload. Only when that returns false
 * does it fall back to this service: URLs go onto the static pendingUrls stack, onStartCommand
 * takes the top one, DownloadThread streams it to the file from getApkFile, and
 * NotificationProgressListener reports progress. Results return to the main thread as Handler
 * messages (0 finished, -1 failed, 2 show text), and handleMessage either restarts the service for
 * the next URL or clears the stack and stops.
 */
package com.norrito.biaoqing.service;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.StatFs;
import android.widget.RemoteViews;
import android.widget.Toast;

import app.util.Md5Util;
import app.util.NetworkUtil;
import app.util.AppLauncher;

import com.norrito.biaoqing.R;
import com.norrito.biaoqing.activity.MainActivity;
import com.norrito.biaoqing.expression.FileUtils;
import com.umeng.a.f;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Stack;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

public class DownloadService extends Service implements Handler.Callback {
    /**
     * True between onCreate and onDestroy; download() reads it to decide between starting the
     * service and only pushing the URL for the running instance.
     */
    static private boolean running = false;
    /**
     * Shared by the static download() path and the service instance. Because it is a stack,
     * onStartCommand's peek takes the most recently pushed URL: push A, then B, and B is
     * downloaded first.
     */
    static private Stack<String> pendingUrls = new Stack<String>();

    PendingIntent contentIntent = null;
    private String url = null;
    private String fileName = null;
    NotificationManager notificationManager = null;
    Notification notification = null;
    boolean downloading = false;
    File apkFile = null;
    private DownloadListener listener = new NotificationProgressListener(this);
    private final BroadcastReceiver mediaReceiver = new DownloadFailedReceiver(this);

    /**
     * Created together with the service on its main thread, so messages posted from DownloadThread
     * or showError are handled on that thread.
     */
    Handler handler = new Handler(this);

    /**
     * Returns null when no card is mounted, and callers treat null as a storage error. Otherwise
     * the file is ssfile__ plus the hash plus .apk, in the public Downloads folder, or in a
     * Download folder under the storage root if that lookup throws. The same URL thus always maps
     * to the same file, which lets a valid earlier download be reused.
     */
    public static File getApkFile(String md5) {
        File apkFile = null;
        if (FileUtils.isSdCardMounted()) {
            File dir = null;
            try {
                dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
            } catch (Exception e) {
                dir = new File(Environment.getExternalStorageDirectory(), "Download");
            }
            if (!dir.exists()) {
                dir.mkdirs();
            }
            apkFile = new File(dir, "ssfile__" + md5 + ".apk");
        }
        return apkFile;
    }

    /**
     * Returns true when the request was handled here: a valid cached APK was installed, the
     * no-network toast was shown, or the request was queued. It returns false before Gingerbread
     * or when queuing throws, and download() then uses the in-app service.
     */
    private static boolean startSystemDownload(Context context, String url) {
        boolean res = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            String md5 = Md5Util.md5(url);
            File file = getApkFile(md5);
            // A leftover file is installed directly if the package manager can parse it; otherwise
            // it is deleted so a fresh copy is fetched.
            if (file != null && file.exists()) {
                if (isApkValid(context, file.getAbsolutePath())) {
                    installApk(context, file);
                    return true;
                } else {
                    file.delete();
                }
            }
            
            try {
                if (!NetworkUtil.isNetworkConnected(context)) {
                    Toast.makeText(context, context.getString(R.string.umeng_common_network_break_alert), Toast.LENGTH_SHORT).show();
                    // Returning true keeps download() from also trying the in-app path, so the
                    // user sees only the network toast.
                    res = true;
                } else {
                    DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
                    DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
                    request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);

                    // Naming the destination like getApkFile lets FileDownloadReceiver recognise
                    // the finished file. If setting it throws, the request is still queued with
                    // the manager's own destination.
                    try {
                        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "ssfile__" + md5 + ".apk");
                    } catch (Exception e) { }
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                        request.setShowRunningNotification(true);
                    } else {
                        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                    }
                    downloadManager.enqueue(request);
                    f.a(context, "app_download", url);
                    Toast.makeText(context, context.getString(R.string.download_queue_added), Toast.LENGTH_SHORT).show();
                    res = true;
                }
            } catch (Exception e) { }
        }
        return res;
    }
    
    
    /**
     * Entry point for UI code. The fallback below runs only when startSystemDownload returns
     * false. It refuses a URL already queued, and starts the service when none is running, after
     * reusing a valid cached APK and asking for confirmation off Wi-Fi. When the service is
     * already running, it only pushes the URL.
     */
    public static void download(final Context context, String url) {
        if (!startSystemDownload(context, url)) {
            String md5 = Md5Util.md5(url);
            if (pendingUrls.contains(url)) {
                Toast.makeText(context, context.getString(R.string.umeng_common_action_info_exist), Toast.LENGTH_SHORT).show();
            } else if (!running) {
                File apkFile = getApkFile(md5);
                if (apkFile != null) {
                    if (apkFile.exists()) {
                        if (isApkValid(context, apkFile.getAbsolutePath())) {
                            installApk(context, apkFile);
                            return;
                        } else {
                            apkFile.delete();
                        }
                    }
                    // On Wi-Fi the download starts at once. On any other network, the dialog's
                    // continue button calls enqueueDownload through ConfirmDownloadListener, and
                    // cancel does nothing.
                    if (NetworkUtil.getNetworkType(context) == NetworkUtil.NetworkType.wifi) {
                        enqueueDownload(context, url);
                    } else {
                        new AlertDialog.Builder(context).setMessage(context.getString(R.string.download_network_alert))
                                .setPositiveButton(context.getString(R.string.download_network_alert_continue), new ConfirmDownloadListener(context, url))
                                .setNegativeButton(context.getString(R.string.cancel), null)
                                .show();
                    }
                } else {
                    Toast.makeText(context, context.getString(R.string.sd_card_error), Toast.LENGTH_SHORT).show();
                }
            } else {
                // The URL is picked up once handleMessage finishes the current download and
                // restarts the service with the stack still non-empty; a failure clears the stack
                // instead.
                pendingUrls.push(url);
                Toast.makeText(context, context.getString(R.string.download_queue_added), Toast.LENGTH_SHORT).show();
            }
        }
    }
    
    /**
     * Pushes before starting because onStartCommand reads the URL from the stack, not the intent,
     * and stops at once on an empty stack.
     */
    static void enqueueDownload(Context context, String url) {
        pendingUrls.push(url);
        Intent intent = new Intent();
        intent.setClass(context, DownloadService.class);
        context.startService(intent);
    }
    
    /**
     * NEW_TASK is set because callers pass non-activity contexts such as a receiver or this
     * service; a failure to start the installer is only printed.
     */
    public static void installApk(Context context, File apkFile) {
        try {
            Uri uri = Uri.fromFile(apkFile);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            context.startActivity(intent);
            f.a(context, "app_install", AppLauncher.getApkName(context, apkFile.getAbsolutePath()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Codes come from this class: 0 from NotificationProgressListener.onFinished when the file
     * exists, -1 from DownloadThread on an exception, and 2 from showError. Each handled code ends
     * by clearing pendingUrls and stopping, except a success with URLs still waiting, which
     * restarts the service instead. Unknown codes return false.
     */
    @Override
    public boolean handleMessage(Message msg) {
        boolean res = false;
        switch (msg.what) {
        case 0:
            try {
                Uri uri = Uri.fromFile(apkFile);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setDataAndType(
                        uri,
                        "application/vnd.android.package-archive");
                startActivity(intent);
                f.a(this, "app_install", AppLauncher.getApkName(this, apkFile.getAbsolutePath()));
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Removes the progress notification, id 11 as used by onStartCommand and
            // NotificationProgressListener.
            notificationManager.cancel(11);
            // Removes by value, since more URLs may have been pushed on top of the one just
            // downloaded.
            pendingUrls.remove(url);
            res = true;
            // Returns before the clear below so the remaining URLs survive, and the new start
            // makes onStartCommand peek the next one.
            if (pendingUrls.size() > 0) {
                stopSelf();
                Intent intent = new Intent();
                intent.setClass(this, DownloadService.class);
                startService(intent);
                return res;
            }
            break;
        case -1:
            // showError posts a code 2 message, so the failure text is toasted on a later pass
            // through this method.
            showError(this.getString(R.string.umeng_common_download_failed), false);
            res = true;
            break;

        case 2:
            // showError(null, ...) arrives here with no text, so the null check skips the toast.
            if (msg.getData() != null && msg.getData().getString("msg") != null) {
                Toast.makeText(this, msg.getData().getString("msg"), Toast.LENGTH_SHORT).show();
            }
            res = true;
            break;
        }
        if (res) {
            pendingUrls.clear();
            stopSelf();
        }
        return res;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        running = true;
        registerMediaReceiver();
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        running = false;
        unregisterReceiver(mediaReceiver);
        super.onDestroy();
    }

    /**
     * The file data scheme is needed because media broadcasts carry the mount point as a file URI,
     * and a filter without a scheme would not match them.
     */
    private void registerMediaReceiver() {
        final IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
        filter.addAction(Intent.ACTION_MEDIA_EJECT);
        filter.addAction(Intent.ACTION_MEDIA_REMOVED);
        filter.addAction(Intent.ACTION_MEDIA_BAD_REMOVAL);
        filter.addDataScheme("file");

        registerReceiver(mediaReceiver, filter);
    }

    /**
     * Posts the text as a code 2 message for handleMessage to toast and clear the stack, then
     * requests a stop at once; callable from DownloadThread.
     */
    void showError(String msg, boolean stopService) {
        Message msgData = handler.obtainMessage();
        msgData.what = 2;
        Bundle data = new Bundle();
        data.putString("msg", msg);
        msgData.setData(data);
        handler.sendMessage(msgData);
        stopSelf();
    }

    /**
     * Returns the amount of available space on external storage.
     * @return the amount of available space (in bytes); if the SD Card is not available, -1 is returned
     */
    public long getAvailableSpace() {
        long availableBlocks = -1;
        if (FileUtils.isSdCardMounted()) {
            try {
                File storageDir = Environment.getExternalStorageDirectory();
                StatFs stats = new StatFs(storageDir.getPath());
                long blockSize = stats.getBlockSize();
                // Example: 4096-byte blocks with 1000 free blocks give 4,096,000 bytes. Any
                // failure leaves -1, the same value as a missing card.
                availableBlocks = blockSize * stats.getAvailableBlocks();
            } catch (Exception e) { }
        }
        return availableBlocks;
    }
    
 
    /**
     * With an empty stack the service stops, and with a null intent nothing starts. Otherwise it
     * takes the top URL and checks the network, card and free space. It then builds the progress
     * notification and starts DownloadThread, which reads the url and apkFile set here.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String errMsg = null;
        if (pendingUrls == null || pendingUrls.size() <= 0) {
            stopSelf();
            return super.onStartCommand(intent, flags, startId);
        }
        if (intent != null) {
            // peek leaves the URL on the stack; handleMessage removes it by value after a
            // successful download.
            String peekedUrl = pendingUrls.peek();
            if (peekedUrl == null) {
                showError(null, false);
                return super.onStartCommand(intent, flags, startId);
            }
            url = peekedUrl;
            // The MD5 of the URL names the file in getApkFile, the same name startSystemDownload
            // uses for that URL.
            fileName = Md5Util.md5(peekedUrl);
            if (!NetworkUtil.isNetworkConnected(getApplicationContext())) {
                showError(getString(R.string.umeng_common_network_break_alert), false);
                return super.onStartCommand(intent, flags, startId);
            }

            long space = getAvailableSpace();
            if (!FileUtils.isSdCardMounted()) {
                errMsg = getString(R.string.sd_card_error);
            }
            // The minimum is 3 * 1024 * 1024 = 3,145,728 bytes. With the card unmounted,
            // getAvailableSpace returns -1, so this message replaces the card error set just
            // above.
            if (space == -1 || space < 1024 * 1024 * 3) {
                errMsg = getString(R.string.sd_card_no_space);
            }
            if (errMsg != null) {
                showError(errMsg, false);
                return super.onStartCommand(intent, flags, startId);
            } else {
                // NotificationProgressListener updates the progress bar only while this is true,
                // so it is set before the thread starts.
                downloading = true;
                apkFile = getApkFile(fileName);
                if (apkFile == null) {
                    Toast.makeText(getApplicationContext(),
                            getString(R.string.sd_card_error),
                            Toast.LENGTH_SHORT).show();
                } else {
                    notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                    notification = new Notification();

                    notification.contentView = new RemoteViews(getApplication().getPackageName(), R.layout.notification_upgrade);
                    Intent mainIntent = new Intent();
                    mainIntent.setClass(getApplication().getApplicationContext(), MainActivity.class);
                    contentIntent = PendingIntent.getActivity(
                            DownloadService.this, 0,
                            mainIntent,
                            PendingIntent.FLAG_UPDATE_CURRENT);

                    notification.icon = R.drawable.ic_launcher;
                    notification.tickerText = getString(R.string.umeng_common_action_info_exist);

                    notification.contentIntent = contentIntent;
                    RemoteViews contentView = notification.contentView;
                    contentView.setProgressBar(R.id.app_upgrade_progressbar, 100, 0, false);
                    contentView.setTextViewText(R.id.app_upgrade_progresstext, "0%");
                    // Cancel, then notify with the same id, so a notification left from an earlier
                    // download is replaced and restarts at 0%.
                    notificationManager.cancel(11);
                    notificationManager.notify(11, notification);

                    new DownloadThread().start();
                    f.a(this, "app_download", url);
                }
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Streams the URL into the file and returns the bytes written, or -1 when the status is not
     * 200. With useCache false, the only value DownloadThread passes, an existing file is deleted,
     * no Range header is sent and the stream overwrites. With true, the existing byte count
     * becomes the Range start and the stream appends. Exceptions propagate after the streams and
     * client are closed.
     */
    private static long downloadFile(String downloadUrl, File file, boolean useCache, DownloadListener listener) throws Exception {
        long downloadSize = -1;
        if (!useCache && file.exists() && file.isFile()) {
            file.delete();
        }

        long haveSize = 0;
        if (useCache && file.exists() && file.exists()) {
            FileInputStream fis = null;
            try {
                fis = new FileInputStream(file);
                haveSize = fis.available();
            } finally {
                if (fis != null)
                    fis.close();
            }
        }
        HttpGet request = new HttpGet(downloadUrl);
        if (haveSize > 0) {
            request.addHeader("RANGE", "bytes=" + haveSize + "-");
        }
        BasicHttpParams params = new BasicHttpParams();
        // 10 s to connect and 40 s without data while reading before the request throws.
        HttpConnectionParams.setConnectionTimeout(params, 10000);
        HttpConnectionParams.setSoTimeout(params, 40000);
        HttpClient client =  new DefaultHttpClient(params);
        InputStream input = null;
        FileOutputStream fos = null;
        try {
            HttpResponse response = client.execute(request);
            // Any other status skips writing and still reaches onFinished below. With useCache
            // false the file was deleted, so onFinished finds no file and posts no install
            // message.
            if (response.getStatusLine().getStatusCode() == 200) {
                input = response.getEntity().getContent();
                // May be -1 when the server sends no length, and then progress is never reported.
                long total = response.getEntity().getContentLength();
                Header headerEncoding = response.getFirstHeader("Content-Encoding");
                if (headerEncoding != null && headerEncoding.getValue().equalsIgnoreCase("gzip")) {
                    input = new GZIPInputStream(input);
                }
                fos = new FileOutputStream(file, useCache);
                byte[] buffer = new byte[8192];
                downloadSize = 0;
                int readsize = 0;
                int progress = 0;
                while ((readsize = input.read(buffer)) > 0) {
                    fos.write(buffer, 0, readsize);
                    fos.flush();
                    downloadSize += readsize;
                    if(listener != null && total > 0) {
                        // Example: 1,500,000 of 3,000,000 bytes gives 50. The listener is called
                        // only when the integer percent changes, so at most once per percent step
                        // however many 8192-byte chunks arrive.
                        int percent = (int)(downloadSize * 100 / total);
                        if (progress != percent) {
                            listener.onProgress(percent,downloadSize,total);
                            progress = percent;
                        }
                    }
                }
                if (downloadSize < 0) {
                    downloadSize = 0;
                }
            }
        } finally {
            if (fos != null) {
                fos.close();
            }
            if (input != null) {
                input.close();
            }
            client.getConnectionManager().shutdown();
        }
        if(listener != null)
            listener.onFinished();
        return downloadSize;
    }

    /**
     * True when the package manager can parse the file into a non-null PackageInfo; an unparseable
     * file or any exception gives false.
     */
    public static boolean isApkValid(Context context, String archiveFilePath) {
        boolean res = false;
        try {
            PackageInfo pi = context.getPackageManager().getPackageArchiveInfo(archiveFilePath, PackageManager.GET_ACTIVITIES);
            if (pi != null) {
                res = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }

    /**
     * Runs the transfer off the main thread, using the url, apkFile and listener fields set in
     * onStartCommand. The listener's onFinished reports success, and a code -1 message reports
     * failure.
     */
    class DownloadThread extends Thread {
        @Override
        public void run() {
            String sdState = Environment
                    .getExternalStorageState();
            // Rechecks the card when the thread starts; if it is not mounted, showError reports it
            // and stops the service.
            if (sdState.equals(Environment.MEDIA_MOUNTED)) {
                try {
                    downloadFile(url, apkFile, false, listener);
                } catch (Exception e) {
                    Message msg = handler.obtainMessage();
                    msg.what = -1;
                    handler.sendMessage(msg);
                    e.printStackTrace();
                }
            } else {
                showError(getString(R.string.sd_card_error), false);
            }
        }
    }

    /**
     * downloadFile calls these on the download thread: onProgress with a 0–100 percent and byte
     * counts whenever the percent changes, and onFinished once after a normal return.
     */
    public interface DownloadListener {
        void onProgress(int progress, long downloaded, long total);
        void onFinished();
    }
}
