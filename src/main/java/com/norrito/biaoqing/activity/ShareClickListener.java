/*
 * Starts WebViewActivity.share when the share button it is set on is tapped.
 */
package com.norrito.biaoqing.activity;

import android.view.View;

class ShareClickListener implements View.OnClickListener {
    final WebViewActivity activity;

    ShareClickListener(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.share();
    }
}
