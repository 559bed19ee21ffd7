/*
 * Turns ExpManager events into updates of MainActivity, mostly by posting messages through the
 * activity's helpers so that views change on its handler rather than in the listener. Adding or
 * deleting redraws the shown pack. Removal and loading refresh the pack list and reopen a pack. A
 * finished recent-list load triggers message 105.
 */
package com.norrito.biaoqing.activity;

import android.os.Handler;
import android.os.Looper;

import com.norrito.biaoqing.expression.ExpManager;
import com.norrito.biaoqing.expression.PreferenceStore;

final class ExpressionCallback implements ExpManager.ExpListener {
    final MainActivity activity;

    ExpressionCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onExpAdded(String expName) {
        if (this.activity.gridAdapter != null) {
            this.activity.sendNameMessage(expName);
        }
    }

    @Override
    public void onExpDeleted(String path) {
        this.activity.sendNameMessage(this.activity.gridAdapter.getCategory());
        // The previewed image's path is kept as the preview's tag. If the deleted image is that
        // one, the preview moves to the first image.
        if (path.equals(this.activity.gifView.getTag())) {
            this.activity.sendFirstPath();
        }
    }

    @Override
    public void onExpRemoved(String expName) {
        // Posting to the main looper keeps the toast on the UI thread, whatever thread reports the
        // removal.
        new Handler(Looper.getMainLooper()).post(new MainDeleteFinishRunnable(this));
        this.activity.sendRefreshMessage();
        this.activity.sendLastMessage("");
    }

    @Override
    public void onExpUpdated(String expName) {
        this.activity.sendRefreshMessage();
    }

    @Override
    public void onExpsLoaded() {
        this.activity.sendRefreshMessage();
        this.activity.sendLastMessage(PreferenceStore.getString("exp_last", ""));
    }

    @Override
    public void onRecentAdded(String path) {
        if ("收藏".equals(this.activity.gridAdapter.getCategory())) {
            // Only while 收藏 is shown is the path put at the front of the recent names, after which
            // the grid is redrawn.
            ExpManager.getInstance().getRecentNames().add(0, path);
            this.activity.sendNameMessage(this.activity.gridAdapter.getCategory());
        }
    }

    @Override
    public void onRecentLoaded() {
        if (this.activity.handler != null) {
            this.activity.handler.sendEmptyMessage(105);
        }
    }
}
