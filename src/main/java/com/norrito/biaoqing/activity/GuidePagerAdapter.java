package com.norrito.biaoqing.activity;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

final class GuidePagerAdapter extends PagerAdapter {
    final Activity activity;
    final List items;

    GuidePagerAdapter(Activity paramGuideActivity, List paramArrayList) {
        super();
        this.activity = paramGuideActivity;
        this.items = paramArrayList;
    }

    @Override
    public void destroyItem(View paramView, int paramInt, Object paramObject) {
        ((ViewPager) paramView).removeView((View) this.items.get(paramInt));
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object instantiateItem(View paramView, int paramInt) {
        ((ViewPager) paramView).addView((View) this.items.get(paramInt));
        return this.items.get(paramInt);
    }

    @Override
    public boolean isViewFromObject(View paramView, Object paramObject) {
        return paramView == paramObject;
    }
}
