/*
 * Connects the list's load-more gesture to loading the activity's current page, while
 * pull-to-refresh does nothing.
 */
package com.norrito.biaoqing.activity;

import com.norrito.biaoqing.view.RefreshListView;

final class OnlineRefreshListener implements RefreshListView.ListViewListener {
    final OnlineActivity activity;

    OnlineRefreshListener(OnlineActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore() {
        OnlineActivity.loadPage(this.activity, this.activity.page);
    }

    @Override
    public void onRefresh() {
    }
}
