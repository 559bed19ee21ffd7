/*
 * Positive-button handler for the mobile-network dialog in DownloadService.download. A click
 * pushes the URL and starts DownloadService through enqueueDownload, whatever button value is
 * passed.
 */
package com.norrito.biaoqing.service;

import android.content.Context;
import android.content.DialogInterface;

/**
 * Triggers download after confirmation
 * 
 */
final class ConfirmDownloadListener implements DialogInterface.OnClickListener {
    final Context context;
    final String url;

    /**
     * @param url url to download
     */
    ConfirmDownloadListener(Context ctx, String url) {
        this.context = ctx;
        this.url = url;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        DownloadService.enqueueDownload(context, url);
    }
}
