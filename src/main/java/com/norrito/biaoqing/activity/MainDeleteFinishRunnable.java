/*
 * Shows the delete-finished toast on the callback's MainActivity. ExpressionCallback posts it to
 * the main looper when a pack is removed.
 */
package com.norrito.biaoqing.activity;

import android.widget.Toast;

import com.norrito.biaoqing.R;

final class MainDeleteFinishRunnable implements Runnable {
    final ExpressionCallback callback;

    MainDeleteFinishRunnable(ExpressionCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        Toast.makeText(this.callback.activity, this.callback.activity.getString(R.string.delete_finish), Toast.LENGTH_SHORT).show();
    }
}
