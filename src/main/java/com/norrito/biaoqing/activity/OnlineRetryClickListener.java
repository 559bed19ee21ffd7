/*
 * On retry, hides the error view, shows the loading view and requests the current page again.
 */
package com.norrito.biaoqing.activity;

import android.view.View;

final class OnlineRetryClickListener implements View.OnClickListener {
    final OnlineActivity activity;

    OnlineRetryClickListener(OnlineActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.errorView.setVisibility(View.GONE);
        this.activity.loadingView.setVisibility(View.VISIBLE);
        OnlineActivity.loadPage(this.activity, this.activity.page);
    }
}
