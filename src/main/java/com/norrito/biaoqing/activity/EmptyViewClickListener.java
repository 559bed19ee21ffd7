/*
 * Footer click listener that asks the activity to load currentPage, the counter that FetchCallback
 * advances after each non-empty page.
 */
package com.norrito.biaoqing.activity;

import android.view.View;

/**
 * The list footer loads the next page.
 */
final class EmptyViewClickListener implements View.OnClickListener {
    final ExpressionOnlineActivity activity;

    EmptyViewClickListener(ExpressionOnlineActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.loadPage(this.activity.currentPage);
    }
}
