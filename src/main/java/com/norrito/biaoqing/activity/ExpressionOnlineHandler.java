/*
 * Bound to the looper of the thread that creates it, and receives GifDownloadTask's messages; each
 * progress update rewrites the text of the loading dialog.
 */
package com.norrito.biaoqing.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.norrito.biaoqing.R;
import com.norrito.biaoqing.expression.ExpManager;

/**
 * Shows GifDownloadTask's progress (message 2); at 100 the pack is added to the local packs.
 */
class ExpressionOnlineHandler extends Handler {
    final ExpressionOnlineActivity activity;

    ExpressionOnlineHandler(ExpressionOnlineActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Other message codes are ignored; 2 is the code GifDownloadTask sends.
        if (msg.what != 2) {
            return;
        }
        Bundle data = msg.getData();
        int progress = data.getInt("progress");
        String name = data.getString("expname");
        // E.g. progress 40 for pack "cats" gives the exp_downloading text formatted with those
        // values, followed by "%".
        this.activity.loadingDialog.setMessage(this.activity.getString(R.string.exp_downloading, name, progress) + "%");
        // The task sends 100 only after the last file is written, so the pack is registered once
        // all of its files exist.
        if (progress >= 100) {
            this.activity.loadingDialog.dismiss();
            Toast.makeText(this.activity, this.activity.getString(R.string.download_success), Toast.LENGTH_SHORT).show();
            ExpManager.getInstance().addExp(name);
            // Rebinds the rows so the button label switches to installed.
            this.activity.adapter.notifyDataSetChanged();
        }
    }
}
