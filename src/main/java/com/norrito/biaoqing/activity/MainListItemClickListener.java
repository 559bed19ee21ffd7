/*
 * Handles taps on the grid. A non-empty image path is sent to the preview, while an empty entry in
 * the 收藏 pack starts picking an image. Positions at or beyond the adapter count, and any
 * exception, are ignored.
 */
package com.norrito.biaoqing.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

final class MainListItemClickListener implements AdapterView.OnItemClickListener {
    final MainActivity activity;

    MainListItemClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            if (position < this.activity.gridAdapter.getCount()) {
                String path = (String) this.activity.gridAdapter.getItem(position);
                if (!TextUtils.isEmpty(path)) {
                    this.activity.sendPathMessage(path);
                } else if ("收藏".equals(this.activity.gridAdapter.getCategory())) {
                    this.activity.pickImage();
                }
            }
            return;
        } catch (Exception e) {
        }
    }
}
