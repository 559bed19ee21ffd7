/*
 * Handles long presses on the grid. Outside the 收藏 pack, or when it is empty, a pack with at most
 * one item triggers deletion of the whole pack; otherwise the pressed path is stored as
 * selectedPath and the context menu opened. In a non-empty 收藏 pack, the pressed path goes to
 * ExpManager's delete-record confirmation.
 */
package com.norrito.biaoqing.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.norrito.biaoqing.expression.ExpManager;

final class MainItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final MainActivity activity;

    MainItemLongClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        if (!this.activity.gridAdapter.getCategory().equals("收藏") || this.activity.gridAdapter.getCount() <= 0) {
            if (this.activity.gridAdapter.getCount() <= 1) {
                this.activity.deleteEmoticon(this.activity.gridAdapter.getCategory());
            } else {
                this.activity.selectedPath = (String) this.activity.gridAdapter.getItem(position);
                if (!TextUtils.isEmpty(this.activity.selectedPath)) {
                    this.activity.gridView.showContextMenu();
                }
            }
        } else {
            String path = (String) this.activity.gridAdapter.getItem(position);
            if (!TextUtils.isEmpty(path)) {
                ExpManager.getInstance().confirmDeleteRecord(this.activity, path);
            }
        }
        // Returning true consumes the press, so no normal item click follows.
        return true;
    }
}
