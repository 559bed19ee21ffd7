/*
 * Registered by DownloadService for storage unmount and removal broadcasts. Any delivery makes the
 * service post the download-failed text through showError, which also stops the service.
 */
package com.norrito.biaoqing.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.norrito.biaoqing.R;

class DownloadFailedReceiver extends BroadcastReceiver {
    final DownloadService service;

    DownloadFailedReceiver(DownloadService svc) {
        service = svc;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        service.showError(service.getString(R.string.umeng_common_download_failed), false);
    }
}
