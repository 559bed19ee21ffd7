package com.norrito.biaoqing.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.norrito.biaoqing.expression.ExpManager;

final class MainGridItemClickListener implements AdapterView.OnItemClickListener {
    final MainActivity activity;

    MainGridItemClickListener(MainActivity paramMainActivity) {
        this.activity = paramMainActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong) {
        // position 0 is the list header
        if (paramInt > 0) {
            int i = paramInt - 1;
            try {
                if (i < this.activity.leftMenuAdapter.getCount()) {
                    ExpManager.ExpItem localExpItem = (ExpManager.ExpItem) this.activity.leftMenuAdapter.getItem(i);
                    if (localExpItem != null && (TextUtils.isEmpty(this.activity.gridAdapter.getCategory()) || !this.activity.gridAdapter.getCategory().equals(localExpItem.name))) {
                        this.activity.manager.loadExpItems(localExpItem);
                    }
                }
            } catch (Exception localException) {
            }
        }
    }
}
