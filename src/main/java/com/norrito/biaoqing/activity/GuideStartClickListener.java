package com.norrito.biaoqing.activity;

import android.view.View;

final class GuideStartClickListener implements View.OnClickListener {
    final GuideActivity activity;

    GuideStartClickListener(GuideActivity paramGuideActivity) {
        this.activity = paramGuideActivity;
    }

    @Override
    public void onClick(View paramView) {
        this.activity.rateApp();
    }
}
