/*
 * Applies OnlineActivity updates on the handler's thread. Code 1 refreshes the views, 2 reports
 * download progress and 3 shows the popup ad; other codes are ignored.
 */
package com.norrito.biaoqing.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.norrito.biaoqing.R;
import com.norrito.biaoqing.expression.ExpManager;

class OnlineHandler extends Handler {
    final OnlineActivity activity;

    OnlineHandler(OnlineActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            default:
                return;
            case 1:
                this.activity.refreshViews();
                return;
            // download progress
            case 2:
                Bundle data = msg.getData();
                int progress = data.getInt("progress");
                String expName = data.getString("expname");
                // The message is rebuilt from the exp_downloading string with the pack name and
                // percent, then a percent sign is appended, the same way as at the 0% start.
                this.activity.loadingDialog.setMessage(this.activity.getString(R.string.exp_downloading, expName, progress) + "%");
                // At 100 or more, the dialog closes, a success toast shows and the pack name is
                // added to ExpManager.
                if (progress >= 100) {
                    this.activity.loadingDialog.dismiss();
                    Toast.makeText(this.activity, this.activity.getString(R.string.download_success), Toast.LENGTH_SHORT).show();
                    ExpManager.getInstance().addExp(expName);
                }
                break;
            case 3:
                this.activity.showPopAd();
                return;
        }
    }
}
