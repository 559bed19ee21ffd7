package com.norrito.biaoqing.activity;

import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.View;

import com.norrito.biaoqing.R;

final class MainContextMenuListener implements View.OnCreateContextMenuListener {
    final MainActivity activity;

    MainContextMenuListener(MainActivity paramMainActivity) {
        this.activity = paramMainActivity;
    }

    @Override
    public void onCreateContextMenu(ContextMenu paramContextMenu, View paramView, ContextMenu.ContextMenuInfo paramContextMenuInfo) {
        if (!TextUtils.isEmpty(this.activity.selectedPath)) {
            paramContextMenu.add(0, R.string.collect, 0, R.string.collect);
            paramContextMenu.add(0, R.string.delete, 0, R.string.delete);
        }
    }
}
