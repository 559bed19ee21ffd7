package com.norrito.biaoqing.activity;

import com.norrito.biaoqing.view.MyWebView;

final class WebProgressListener implements MyWebView.WebViewCallback {
    final WebViewActivity activity;

    WebProgressListener(WebViewActivity paramWebViewActivity) {
        this.activity = paramWebViewActivity;
    }

    @Override
    public void onLoadingChanged(boolean paramBoolean) {
        this.activity.setSupportProgressBarIndeterminateVisibility(true);
    }

    @Override
    public void onRefresh() {
        this.activity.setSupportProgressBarIndeterminateVisibility(false);
    }

    @Override
    public void onUrlChanged(String paramString) {
    }
}
