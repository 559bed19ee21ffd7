/*
 * Opens the pack tapped in the side list unless it is already the grid's category.
 */
package com.norrito.biaoqing.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.norrito.biaoqing.expression.ExpManager;

final class MainGridItemClickListener implements AdapterView.OnItemClickListener {
    final MainActivity activity;

    MainGridItemClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position 0 is the list header
        if (position > 0) {
            // Shifting by one maps the tapped row to the adapter index; for example, position 3 is
            // item 2.
            int index = position - 1;
            try {
                if (index < this.activity.leftMenuAdapter.getCount()) {
                    ExpManager.ExpItem item = (ExpManager.ExpItem) this.activity.leftMenuAdapter.getItem(index);
                    // Loading is skipped when the tapped pack's name equals the current category,
                    // so re-tapping the shown pack does nothing, while an empty category always
                    // loads.
                    if (item != null && (TextUtils.isEmpty(this.activity.gridAdapter.getCategory()) || !this.activity.gridAdapter.getCategory().equals(item.name))) {
                        this.activity.manager.loadExpItems(item);
                    }
                }
            } catch (Exception e) {
            }
        }
    }
}
