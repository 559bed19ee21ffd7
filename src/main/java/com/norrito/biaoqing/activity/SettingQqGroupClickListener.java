package com.norrito.biaoqing.activity;

import android.content.DialogInterface;

import app.util.AppLauncher;

final class SettingQqGroupClickListener implements DialogInterface.OnClickListener {
    final SettingActivity activity;

    SettingQqGroupClickListener(SettingActivity paramSettingActivity) {
        this.activity = paramSettingActivity;
    }

    @Override
    public void onClick(DialogInterface paramDialogInterface, int paramInt) {
        AppLauncher.openUrl(this.activity, "http://shang.qq.com/wpa/qunwpa?idkey=YOUR_QQ_GROUP_IDKEY");
    }
}
