package com.norrito.biaoqing.activity;

import android.view.View;

import com.beardedhen.androidbootstrap.BootstrapButton;
import com.norrito.biaoqing.R;
import com.norrito.biaoqing.model.Expression;

final class OnlineItemButtonListener implements View.OnClickListener {
    final OnlineActivity.ExpressionAdapter holder;

    OnlineItemButtonListener(OnlineActivity.ExpressionAdapter paramExpressionAdapter) {
        this.holder = paramExpressionAdapter;
    }

    @Override
    public void onClick(View paramView) {
        if ((paramView == null) || (!(paramView.getTag() instanceof Expression))) {
            return;
        }
        Expression e = (Expression) paramView.getTag();
        // the button reads "delete" for packs that are already installed
        if (((BootstrapButton) paramView).getText().equals(this.holder.activity.getString(R.string.delete))) {
            OnlineActivity.deleteExpression(this.holder.activity, e);
        } else {
            OnlineActivity.downloadExpression(this.holder.activity, e);
        }
    }
}
