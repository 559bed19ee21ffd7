package com.norrito.biaoqing.activity;

import android.content.DialogInterface;

import com.umeng.fb.a_2;

final class SettingFeedbackClickListener implements DialogInterface.OnClickListener {
    final SettingActivity activity;

    SettingFeedbackClickListener(SettingActivity paramSettingActivity) {
        this.activity = paramSettingActivity;
    }

    @Override
    public void onClick(DialogInterface paramDialogInterface, int paramInt) {
        try {
            new a_2(this.activity).e();
            return;
        } catch (Exception localException) {
        }
    }
}
