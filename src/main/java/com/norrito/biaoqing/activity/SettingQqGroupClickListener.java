/*
 * On the dialog button, opens a fixed web address through AppLauncher.openUrl from the settings
 * activity, whichever button was pressed.
 */
package com.norrito.biaoqing.activity;

import android.content.DialogInterface;

import app.util.AppLauncher;

final class SettingQqGroupClickListener implements DialogInterface.OnClickListener {
    final SettingActivity activity;

    SettingQqGroupClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        AppLauncher.openUrl(this.activity, "http://shang.qq.com/wpa/qunwpa?idkey=YOUR_QQ_GROUP_IDKEY");
    }
}
