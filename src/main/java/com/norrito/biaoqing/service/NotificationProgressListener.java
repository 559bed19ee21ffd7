/*
 * Reflects download progress in DownloadService's notification with id 11. onProgress redraws the
 * bar and text while the service's downloading flag is set. onFinished switches to the finished
 * text with sound and, if the APK file exists, posts message 0 so the service's handler opens the
 * installer.
 */
package com.norrito.biaoqing.service;

import android.app.Notification;
import android.os.Message;
import android.view.View;

import com.norrito.biaoqing.R;

import java.text.DecimalFormat;

/**
 * Displays download progress in notification
 * 
 */
class NotificationProgressListener implements DownloadService.DownloadListener {
    final DownloadService service;

    NotificationProgressListener(DownloadService svc) {
        service = svc;
    }

    @Override
    public void onProgress(int progress, long haveSize, long totalSize) {
        DecimalFormat df = new DecimalFormat("#.##");
        // Example: 1,572,864 of 3,000,000 bytes at 52% shows 52%(1.5M/2.86M), since #.## keeps at
        // most two decimals and drops trailing zeros.
        String haveMb = df.format((double)haveSize / (1024 * 1024));
        String totalMb = df.format((double)totalSize / (1024 * 1024));
        if (service.downloading) {
            service.notification.contentView.setProgressBar(R.id.app_upgrade_progressbar, 100, progress, false);
            service.notification.contentView.setTextViewText(R.id.app_upgrade_progresstext, progress+"%("+haveMb+"M/"+totalMb+"M)");
            service.notificationManager.notify(11, service.notification);
        }
    }

    @Override
    public void onFinished() {
        service.notification.contentView.setViewVisibility(R.id.app_upgrade_progressblock, View.GONE);
        service.notification.defaults = Notification.DEFAULT_SOUND;
        service.notification.contentIntent = service.contentIntent;
        service.notification.contentView.setTextViewText(R.id.app_upgrade_progresstext, service.getString(R.string.umeng_common_download_finish));
        service.notificationManager.notify(11, service.notification);
        // A non-200 response leaves no file after downloadFile's delete, so no install message is
        // posted then.
        if (service.apkFile.exists() && service.apkFile.isFile()) {
            Message msgData = service.handler.obtainMessage();
            msgData.what = 0;
            service.handler.sendMessage(msgData);
        }
    }
}
