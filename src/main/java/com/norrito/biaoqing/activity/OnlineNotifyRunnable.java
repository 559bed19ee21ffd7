/*
 * Redraws OnlineActivity's list when run, skipping the redraw if the adapter has not been created
 * yet.
 */
package com.norrito.biaoqing.activity;

final class OnlineNotifyRunnable implements Runnable {
    final OnlineActivity activity;

    OnlineNotifyRunnable(OnlineActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (this.activity.adapter != null)
            this.activity.adapter.notifyDataSetChanged();
    }
}
