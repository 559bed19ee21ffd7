/*
 * Handles the reply to a pack's image-list request. An error, an empty list or a missing storage
 * directory dismisses the activity's loading dialog and shows a toast. Otherwise the list becomes
 * the pack's images and a GifDownloadTask starts, reporting to the activity's handler.
 */
package com.norrito.biaoqing.activity;

import android.widget.Toast;

import com.norrito.biaoqing.R;
import com.norrito.biaoqing.api.ApiClient;
import com.norrito.biaoqing.expression.FileUtils;
import com.norrito.biaoqing.expression.GifDownloadTask;
import com.norrito.biaoqing.model.Expression;

import java.io.File;
import java.util.List;

/**
 * Receives a pack's GIF list and saves the GIFs with GifDownloadTask, which reports its progress to
 * ExpressionOnlineActivity's handler.
 */
final class DownloadCallback implements ApiClient.ResponseListener {
    final ExpressionOnlineActivity activity;
    final Expression expression;

    DownloadCallback(ExpressionOnlineActivity activity, Expression expression, int index) {
        this.activity = activity;
        this.expression = expression;
    }

    @Override
    public void onError(int error, String info) {
        this.activity.loadingDialog.dismiss();
        Toast.makeText(this.activity, this.activity.getString(R.string.network_error), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccess(ApiClient.ApiResponse resp) {
        List list = (List) resp.items;
        // Null and empty both count as a failed download, and the dialog is dismissed here because
        // no task will run to dismiss it.
        if (list == null || list.size() == 0) {
            this.activity.loadingDialog.dismiss();
            Toast.makeText(this.activity, this.activity.getString(R.string.download_error), Toast.LENGTH_SHORT).show();
            return;
        }
        File dir = FileUtils.getExpDirectory(this.expression.name);
        // A null directory from getExpDirectory is reported with the no_sdcard toast.
        if (dir == null) {
            this.activity.loadingDialog.dismiss();
            Toast.makeText(this.activity, this.activity.getString(R.string.no_sdcard), Toast.LENGTH_SHORT).show();
            return;
        }
        // Has to be set before the task starts, since the task reads images for both its count and
        // its urls.
        this.expression.images = list;
        // The loading dialog stays open; ExpressionOnlineHandler closes it at 100 percent.
        new GifDownloadTask(this.expression, dir).execute(this.activity.handler);
    }
}
