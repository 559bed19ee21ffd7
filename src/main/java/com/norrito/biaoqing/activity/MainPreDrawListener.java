/*
 * Runs once before the first draw. It posts the activity's refreshTask with no delay, then
 * unregisters the listener kept in preDrawListener so later draws do not repost it, and returns
 * true so drawing proceeds.
 */
package com.norrito.biaoqing.activity;

import android.view.ViewTreeObserver;

final class MainPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    final MainActivity activity;

    MainPreDrawListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreDraw() {
        this.activity.handler.postDelayed(this.activity.refreshTask, 0L);
        this.activity.getWindow().getDecorView().getViewTreeObserver().removeOnPreDrawListener(this.activity.preDrawListener);
        return true;
    }
}
