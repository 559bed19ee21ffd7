package com.norrito.biaoqing.activity;

import android.os.Handler;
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

    ExpDownloadCallback(OnlineActivity paramOnlineActivity, Expression paramExpression) {
        this.activity = paramOnlineActivity;
        this.expression = paramExpression;
    }

    @Override
    public void onError(int paramInt, String paramString) {
        this.activity.loadingDialog.dismiss();
        Toast.makeText(this.activity, this.activity.getString(R.string.network_error), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccess(ApiClient.ApiResponse paramApiResponse) {
        if (paramApiResponse.items != null) {
            List localList = (List) paramApiResponse.items;
            if ((localList != null) && (localList.size() > 0)) {
                this.activity.loadingDialog.setMessage(this.activity.getString(R.string.exp_downloading, new Object[]{this.expression.name, Integer.valueOf(0)}) + "%");
                this.activity.loadingDialog.show();
                File localFile = FileUtils.getExpDirectory(this.expression.name);
                if (localFile == null) {
                    this.activity.loadingDialog.dismiss();
                    Toast.makeText(this.activity, this.activity.getString(R.string.no_sdcard), Toast.LENGTH_SHORT).show();
                    return;
                }
                this.expression.images = localList;
                GifDownloadTask localGifDownloadTask = new GifDownloadTask(this.expression, localFile);
                localGifDownloadTask.execute(new Handler[]{this.activity.handler});
                this.activity.loadingDialog.setOnCancelListener(new DownloadCancelListener(this, localGifDownloadTask, localFile));
                return;
            }
        }
        this.activity.loadingDialog.dismiss();
        Toast.makeText(this.activity, this.activity.getString(R.string.download_error), Toast.LENGTH_SHORT).show();
    }
}
