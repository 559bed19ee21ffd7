/*
 * Shows the delete-finished toast on OnlineActivity and redraws its list if the adapter exists, so
 * the rows are refreshed after the deletion.
 */
package com.norrito.biaoqing.activity;

import android.widget.Toast;

import com.norrito.biaoqing.R;

final class OnlineDeleteFinishRunnable implements Runnable {
    final OnlineActivity activity;

    OnlineDeleteFinishRunnable(OnlineActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Toast.makeText(this.activity, this.activity.getString(R.string.delete_finish), Toast.LENGTH_SHORT).show();
        if (this.activity.adapter != null) {
            this.activity.adapter.notifyDataSetChanged();
        }
    }
}
