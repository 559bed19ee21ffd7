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

    MainHandler(MainActivity paramMainActivity) {
        this.activity = paramMainActivity;
    }

    @Override
    public void handleMessage(Message paramMessage) {
        Bundle localBundle;
        String str1;
        ExpManager.ExpItem localExpItem;
        super.handleMessage(paramMessage);
        localBundle = paramMessage.getData();
        switch (paramMessage.what) {
            default:
                return;
            // show the items of the named pack
            case 101:
                if (localBundle != null) {
                    str1 = localBundle.getString("name");
                    this.activity.nameView.setText(str1);
                    if (this.activity.gridAdapter != null) {
                        this.activity.gridAdapter.setData(str1, ExpManager.getInstance().getRecentNames());
                        this.activity.gridAdapter.notifyDataSetChanged();
                    }
                    this.activity.sendFirstPath();
                    if (ExpManager.getInstance().getRecentNames().size() <= 0)
                        Toast.makeText(this.activity, str1 + " 表情为空", Toast.LENGTH_SHORT).show();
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
                if (localBundle != null) {
                    String str2 = localBundle.getString("path");
                    this.activity.gifView.setGifImage(str2);
                    this.activity.gifView.setTag(str2);
                }
                break;
            // clear the preview
            case 103:
                this.activity.gifView.clearGif();
                this.activity.gifView.setImageResource(R.drawable.transparent);
                this.activity.gifView.setTag(null);
                break;
            // open the last used pack, or a default one
            case 104:
                if (this.activity.gridAdapter != null) {
                    String str3 = localBundle.getString("last");
                    if ((TextUtils.isEmpty(this.activity.gridAdapter.getCategory())) || (!this.activity.gridAdapter.getCategory().equals(str3))) {
                        localExpItem = ExpManager.getInstance().findExp(str3);
                        if (localExpItem == null) {
                            if (this.activity.manager.getExps().size() > 1) {
                                localExpItem = (ExpManager.ExpItem) this.activity.manager.getExps().get(1);
                            } else if (this.activity.manager.getExps().size() == 1) {
                                localExpItem = (ExpManager.ExpItem) this.activity.manager.getExps().get(0);
                            }
                        }
                        if (localExpItem != null)
                            this.activity.manager.loadExpItems(localExpItem);
                    }
                }
                break;
            case 105:
                this.activity.manager.loadExps();
                if (PreferenceStore.getBoolean("miui_tip", true)) {
                    PreferenceStore.putBoolean("miui_tip", false);
                    SettingActivity.showMiuiWarning(this.activity);
                }
                break;
        }
    }
}
