/*
 * Drives WebViewActivity's indeterminate progress indicator from its web view. The indicator is
 * shown on any loading change, whatever the flag, and hidden on refresh; URL changes are ignored.
 */
package com.norrito.biaoqing.activity;

import com.norrito.biaoqing.view.MyWebView;

final class WebProgressListener implements MyWebView.WebViewCallback {
    final WebViewActivity activity;

    WebProgressListener(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadingChanged(boolean autoRefresh) {
        this.activity.setSupportProgressBarIndeterminateVisibility(true);
    }

    @Override
    public void onRefresh() {
        this.activity.setSupportProgressBarIndeterminateVisibility(false);
    }

    @Override
    public void onUrlChanged(String url) {
    }
}
