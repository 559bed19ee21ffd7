package com.norrito.biaoqing.activity;

import android.view.ViewTreeObserver;

final class MainPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    final MainActivity activity;

    MainPreDrawListener(MainActivity paramMainActivity) {
        this.activity = paramMainActivity;
    }

    @Override
    public boolean onPreDraw() {
        this.activity.handler.postDelayed(this.activity.refreshTask, 0L);
        this.activity.getWindow().getDecorView().getViewTreeObserver().removeOnPreDrawListener(this.activity.preDrawListener);
        return true;
    }
}
