/*
 * Applies main-screen updates on the handler's thread, choosing the action by the message's what
 * code and reading arguments from its data bundle. Code 100 refreshes the pack list, 101 shows a
 * named pack, and 102 and 103 set or clear the GIF preview. Code 104 opens the last used pack, and
 * 105 reloads packs and shows a one-time warning. Unknown codes are ignored.
 */
package com.norrito.biaoqing.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.norrito.biaoqing.R;
import com.norrito.biaoqing.expression.ExpManager;
import com.norrito.biaoqing.expression.PreferenceStore;

class MainHandler extends Handler {
    final MainActivity activity;

    MainHandler(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        Bundle data = msg.getData();
        switch (msg.what) {
            default:
                return;
            // show the items of the named pack
            case 101:
                if (data != null) {
                    String name = data.getString("name");
                    this.activity.nameView.setText(name);
                    if (this.activity.gridAdapter != null) {
                        this.activity.gridAdapter.setData(name, ExpManager.getInstance().getRecentNames());
                        this.activity.gridAdapter.notifyDataSetChanged();
                    }
                    // sendFirstPath runs after the grid data is replaced, so it works on the new
                    // pack.
                    this.activity.sendFirstPath();
                    // An empty pack is still shown, with an extra toast saying it is empty.
                    if (ExpManager.getInstance().getRecentNames().size() <= 0)
                        Toast.makeText(this.activity, name + " 表情为空", Toast.LENGTH_SHORT).show();
                }
                break;
            // refresh the pack list
            case 100:
                if (this.activity.leftMenuAdapter != null) {
                    this.activity.leftMenuAdapter.setItems(ExpManager.getInstance().getExps());
                    this.activity.leftMenuAdapter.notifyDataSetChanged();
                }
                break;
            // preview the selected image
            case 102:
                if (data != null) {
                    String path = data.getString("path");
                    this.activity.gifView.setGifImage(path);
                    // The path is stored as the tag so that the send handler can read which image
                    // is previewed.
                    this.activity.gifView.setTag(path);
                }
                break;
            // clear the preview
            case 103:
                this.activity.gifView.clearGif();
                this.activity.gifView.setImageResource(R.drawable.transparent);
                // A null tag marks that nothing is selected, and the send button then asks the
                // user to choose an image.
                this.activity.gifView.setTag(null);
                break;
            // open the last used pack, or a default one
            case 104:
                if (this.activity.gridAdapter != null) {
                    String last = data.getString("last");
                    // Nothing is reloaded when the last pack is already the one shown.
                    if (TextUtils.isEmpty(this.activity.gridAdapter.getCategory()) || !this.activity.gridAdapter.getCategory().equals(last)) {
                        ExpManager.ExpItem item = ExpManager.getInstance().findExp(last);
                        if (item == null) {
                            // When the saved name is not found, the second pack is used if there
                            // are at least two, otherwise the only one; with none, nothing loads.
                            // For example, three packs give index 1.
                            if (this.activity.manager.getExps().size() > 1) {
                                item = this.activity.manager.getExps().get(1);
                            } else if (this.activity.manager.getExps().size() == 1) {
                                item = this.activity.manager.getExps().get(0);
                            }
                        }
                        if (item != null)
                            this.activity.manager.loadExpItems(item);
                    }
                }
                break;
            case 105:
                this.activity.manager.loadExps();
                // The flag is cleared before the warning is shown, so the warning appears only
                // once across runs.
                if (PreferenceStore.getBoolean("miui_tip", true)) {
                    PreferenceStore.putBoolean("miui_tip", false);
                    SettingActivity.showMiuiWarning(this.activity);
                }
                break;
        }
    }
}
