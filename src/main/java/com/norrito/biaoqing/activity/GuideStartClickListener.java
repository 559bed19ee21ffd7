/*
 * Forwards any click on the guide's start button to GuideActivity.rateApp.
 */
package com.norrito.biaoqing.activity;

import android.view.View;

final class GuideStartClickListener implements View.OnClickListener {
    final GuideActivity activity;

    GuideStartClickListener(GuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.rateApp();
    }
}
