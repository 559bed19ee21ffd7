/*
 * Keeps the help screen's four page dots in step with the ViewPager by reacting only to page
 * selection; the scroll callbacks are left empty.
 */
package com.norrito.biaoqing.activity;

import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import com.norrito.biaoqing.R;

/**
 * Lights the dot of the selected page and dims the other three.
 */
final class HelpPageChangeListener implements ViewPager.OnPageChangeListener {
    final HelpActivity activity;

    HelpPageChangeListener(HelpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float offset, int offsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // The array has exactly four entries, so a position of 4 or more lights no dot, because no
        // index matches it.
        ImageView[] dots = {activity.firstDot, activity.secondDot, activity.thirdDot, activity.fourthDot};
        for (int i = 0; i < dots.length; i++) {
            dots[i].setImageResource(i == position ? R.drawable.dot_enable : R.drawable.dot_disable);
        }
    }
}
