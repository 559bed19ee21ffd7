/*
 * Pages a fixed list of ready-made views for the guide ViewPager, where each list item is itself
 * the page view.
 */
package com.norrito.biaoqing.activity;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

final class GuidePagerAdapter extends PagerAdapter {
    final Activity activity;
    final List items;

    GuidePagerAdapter(Activity activity, List items) {
        this.activity = activity;
        this.items = items;
    }

    /**
     * Removes the view that instantiateItem added, looked up again by position, so the list must
     * not change while the pager shows it.
     */
    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView((View) this.items.get(position));
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object instantiateItem(View container, int position) {
        ((ViewPager) container).addView((View) this.items.get(position));
        // The view doubles as the page key, which is why isViewFromObject compares by identity.
        return this.items.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
