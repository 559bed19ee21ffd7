package com.norrito.biaoqing.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.norrito.biaoqing.R;
import com.norrito.biaoqing.expression.ExpManager;

class OnlineHandler extends Handler {
    final OnlineActivity activity;

    OnlineHandler(OnlineActivity paramOnlineActivity) {
        this.activity = paramOnlineActivity;
    }

    @Override
    public void handleMessage(Message paramMessage) {
        super.handleMessage(paramMessage);
        switch (paramMessage.what) {
            default:
                return;
            case 1:
                this.activity.refreshViews();
                return;
            // download progress
            case 2:
                Bundle localBundle = paramMessage.getData();
                int iprogress = localBundle.getInt("progress");
                String str = localBundle.getString("expname");
                this.activity.loadingDialog.setMessage(this.activity.getString(R.string.exp_downloading, new Object[]{str, Integer.valueOf(iprogress)}) + "%");
                if (iprogress >= 100) {
                    this.activity.loadingDialog.dismiss();
                    Toast.makeText(this.activity, this.activity.getString(R.string.download_success), Toast.LENGTH_SHORT).show();
                    ExpManager.getInstance().addExp(str);
                }
                break;
            case 3:
                this.activity.showPopAd2();
                return;
        }
    }
}
