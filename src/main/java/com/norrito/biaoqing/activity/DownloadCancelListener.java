/*
 * Handles the user cancelling the pack-download progress dialog. It stops the running
 * GifDownloadTask, removes the pack's target directory and shows a short cancellation toast on the
 * callback's OnlineActivity.
 */
package com.norrito.biaoqing.activity;

import android.content.DialogInterface;
import android.widget.Toast;

import com.norrito.biaoqing.R;
import com.norrito.biaoqing.expression.FileUtils;
import com.norrito.biaoqing.expression.GifDownloadTask;

import java.io.File;

final class DownloadCancelListener implements DialogInterface.OnCancelListener {
    final ExpDownloadCallback callback;
    final GifDownloadTask downloader;
    final File directory;

    DownloadCancelListener(ExpDownloadCallback callback, GifDownloadTask downloader, File directory) {
        this.downloader = downloader;
        this.directory = directory;
        this.callback = callback;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        this.downloader.cancelDownload();
        // Deleting the whole directory discards any images already written for this pack.
        FileUtils.deleteDirectory(this.directory);
        Toast.makeText(this.callback.activity, this.callback.activity.getString(R.string.download_cancel), Toast.LENGTH_SHORT).show();
    }
}
