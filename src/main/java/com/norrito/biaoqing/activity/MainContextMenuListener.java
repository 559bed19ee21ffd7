/*
 * Builds the grid's context menu with collect and delete entries, using the string resource ids as
 * item ids as well. Entries are added only when selectedPath is non-empty;
 * MainItemLongClickListener sets it just before opening this menu.
 */
package com.norrito.biaoqing.activity;

import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.View;

import com.norrito.biaoqing.R;

final class MainContextMenuListener implements View.OnCreateContextMenuListener {
    final MainActivity activity;

    MainContextMenuListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
        if (!TextUtils.isEmpty(this.activity.selectedPath)) {
            menu.add(0, R.string.collect, 0, R.string.collect);
            menu.add(0, R.string.delete, 0, R.string.delete);
        }
    }
}
