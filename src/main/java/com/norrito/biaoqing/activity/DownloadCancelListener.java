package com.norrito.biaoqing.activity;

import android.content.DialogInterface;
import android.widget.Toast;

import com.norrito.biaoqing.R;
import com.norrito.biaoqing.expression.FileUtils;
import com.norrito.biaoqing.expression.GifDownloadTask;

import java.io.File;

final class DownloadCancelListener implements DialogInterface.OnCancelListener {
    final ExpDownloadCallback parent;
    final GifDownloadTask downloader;
    final File file;

    DownloadCancelListener(ExpDownloadCallback paramExpDownloadCallback, GifDownloadTask paramGifDownloadTask, File paramFile) {
        this.downloader = paramGifDownloadTask;
        this.file = paramFile;
        this.parent = paramExpDownloadCallback;
    }

    @Override
    public void onCancel(DialogInterface paramDialogInterface) {
        this.downloader.cancelDownload();
        FileUtils.deleteDirectory(this.file);
        Toast.makeText(this.parent.activity, this.parent.activity.getString(R.string.download_cancel), Toast.LENGTH_SHORT).show();
    }
}
