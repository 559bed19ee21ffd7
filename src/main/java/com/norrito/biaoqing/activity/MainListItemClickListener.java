package com.norrito.biaoqing.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

final class MainListItemClickListener implements AdapterView.OnItemClickListener {
    final MainActivity activity;

    MainListItemClickListener(MainActivity paramMainActivity) {
        this.activity = paramMainActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong) {
        try {
            if (paramInt < this.activity.gridAdapter.getCount()) {
                String str = (String) this.activity.gridAdapter.getItem(paramInt);
                if (!TextUtils.isEmpty(str)) {
                    this.activity.sendPathMessage(str);
                } else if ("收藏".equals(this.activity.gridAdapter.getCategory())) {
                    this.activity.pickImage();
                }
            }
            return;
        } catch (Exception localException) {
        }
    }
}
