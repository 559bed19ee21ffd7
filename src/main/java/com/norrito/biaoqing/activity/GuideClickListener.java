/*
 * Closes the guide by calling GuideActivity.finishGuide whenever the view it is set on is clicked.
 */
package com.norrito.biaoqing.activity;

import android.view.View;

class GuideClickListener implements View.OnClickListener {
    final GuideActivity activity;

    GuideClickListener(GuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finishGuide();
    }
}
