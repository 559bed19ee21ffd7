/*
 * Receives the server's image list for one expression pack and starts its download. On a non-empty
 * list it does four things in order: shows the loading dialog at 0%, resolves the pack's storage
 * folder, stores the list on the Expression, and runs a GifDownloadTask that reports to the
 * activity's handler. It then wires the dialog's cancel to a DownloadCancelListener. A network
 * error, an empty or missing list, or a missing folder each end by dismissing the dialog with a
 * toast.
 */
package com.norrito.biaoqing.activity;

import android.widget.Toast;

import com.norrito.biaoqing.R;
import com.norrito.biaoqing.api.ApiClient;
import com.norrito.biaoqing.model.Expression;
import com.norrito.biaoqing.expression.FileUtils;
import com.norrito.biaoqing.expression.GifDownloadTask;

import java.io.File;
import java.util.List;

final class ExpDownloadCallback implements ApiClient.ResponseListener {
    final OnlineActivity activity;
    final Expression expression;

    ExpDownloadCallback(OnlineActivity activity, Expression expression) {
        this.activity = activity;
        this.expression = expression;
    }

    @Override
    public void onError(int error, String info) {
        this.activity.loadingDialog.dismiss();
        Toast.makeText(this.activity, this.activity.getString(R.string.network_error), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccess(ApiClient.ApiResponse response) {
        if (response.items != null) {
            List images = (List) response.items;
            if (images != null && images.size() > 0) {
                this.activity.loadingDialog.setMessage(this.activity.getString(R.string.exp_downloading, this.expression.name, 0) + "%");
                this.activity.loadingDialog.show();
                // A null directory means no storage is available, which is reported with the
                // no_sdcard message.
                File directory = FileUtils.getExpDirectory(this.expression.name);
                if (directory == null) {
                    this.activity.loadingDialog.dismiss();
                    Toast.makeText(this.activity, this.activity.getString(R.string.no_sdcard), Toast.LENGTH_SHORT).show();
                    return;
                }
                this.expression.images = images;
                GifDownloadTask task = new GifDownloadTask(this.expression, directory);
                task.execute(this.activity.handler);
                // The cancel listener gets this same task and directory, so cancelling stops
                // exactly this download and removes its files.
                this.activity.loadingDialog.setOnCancelListener(new DownloadCancelListener(this, task, directory));
                return;
            }
        }
        this.activity.loadingDialog.dismiss();
        Toast.makeText(this.activity, this.activity.getString(R.string.download_error), Toast.LENGTH_SHORT).show();
    }
}
