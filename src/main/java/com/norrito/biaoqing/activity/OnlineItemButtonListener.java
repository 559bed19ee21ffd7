/*
 * Handles the action button on an online pack row. The row's Expression is read from the view tag,
 * and the button's label decides the action.
 */
package com.norrito.biaoqing.activity;

import android.view.View;

import com.beardedhen.androidbootstrap.BootstrapButton;
import com.norrito.biaoqing.R;
import com.norrito.biaoqing.model.Expression;

final class OnlineItemButtonListener implements View.OnClickListener {
    final OnlineActivity.ExpressionAdapter adapter;

    OnlineItemButtonListener(OnlineActivity.ExpressionAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        // Views without an Expression tag are ignored, which also guards the casts below.
        if (view == null || !(view.getTag() instanceof Expression)) {
            return;
        }
        Expression expression = (Expression) view.getTag();
        // the button reads "delete" for packs that are already installed
        if (((BootstrapButton) view).getText().equals(this.adapter.activity.getString(R.string.delete))) {
            OnlineActivity.deleteExpression(this.adapter.activity, expression);
        } else {
            // Any other label starts a download of the pack.
            OnlineActivity.downloadExpression(this.adapter.activity, expression);
        }
    }
}
