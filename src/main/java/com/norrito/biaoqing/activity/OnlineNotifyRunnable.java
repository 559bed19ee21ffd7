package com.norrito.biaoqing.activity;

final class OnlineNotifyRunnable implements Runnable {
    final OnlineActivity activity;

    OnlineNotifyRunnable(OnlineActivity paramOnlineActivity) {
        this.activity = paramOnlineActivity;
    }

    @Override
    public void run() {
        if (this.activity.adapter != null)
            this.activity.adapter.notifyDataSetChanged();
    }
}
