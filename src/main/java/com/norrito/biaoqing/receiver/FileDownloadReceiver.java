/*
 * Handles the two DownloadManager broadcasts for downloads queued by
 * DownloadService.startSystemDownload. When a download completes, it looks the id up in
 * DownloadManager. If the status is successful and the local path has the ssfile__ prefix and .apk
 * suffix that DownloadService.getApkFile uses, it opens the installer through
 * DownloadService.installApk. When a download notification is clicked, it opens the system
 * downloads list.
 */
package com.norrito.biaoqing.receiver;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import com.norrito.biaoqing.service.DownloadService;
import com.umeng.a.f;

import java.io.File;

public class FileDownloadReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) return;

        String intentAction = intent.getAction();
        if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(intentAction)) {
            long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            // A missing id extra yields the default -1, so such a broadcast is ignored.
            if (downloadId <= -1) return;
            Cursor cursor = null;
            try {
                DownloadManager.Query query = new DownloadManager.Query();
                DownloadManager downloadManager = (DownloadManager) context
                        .getSystemService(Context.DOWNLOAD_SERVICE);
                query.setFilterById(downloadId);
                cursor = downloadManager.query(query);
                if (cursor.moveToFirst()) {
                    int status = cursor.getInt(cursor
                            .getColumnIndex(DownloadManager.COLUMN_STATUS));
                    if (DownloadManager.STATUS_SUCCESSFUL == status) {
                        String localUri = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                        Uri uri = Uri.parse(localUri);
                        if (uri != null) {
                            String path = uri.getPath();
                            // The name check skips completed downloads that were not named the way
                            // getApkFile names APK files.
                            if (path != null && path.contains("ssfile__") && path.endsWith(".apk")) {
                                DownloadService.installApk(context, new File(path));
                            }
                        }
                    }
                }
            } catch (Exception e) {
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }

        } else if (DownloadManager.ACTION_NOTIFICATION_CLICKED.equals(intentAction)) {
            f.a(context, "app_download_notification_click");
            try {
                Intent downloadsIntent = new Intent(DownloadManager.ACTION_VIEW_DOWNLOADS);
                downloadsIntent.addCategory(Intent.CATEGORY_DEFAULT);
                // NEW_TASK is needed because a receiver context is not an activity; if no activity
                // handles the intent, the catch swallows the error.
                downloadsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(downloadsIntent);
            } catch (Exception e) {
            }
        }
    }

}
