/*
 * On the dialog button, calls e() on a new a_2 built with the settings activity, and swallows any
 * exception it throws.
 */
package com.norrito.biaoqing.activity;

import android.content.DialogInterface;

import com.umeng.fb.a_2;

final class SettingFeedbackClickListener implements DialogInterface.OnClickListener {
    final SettingActivity activity;

    SettingFeedbackClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            new a_2(this.activity).e();
        } catch (Exception e) {
        }
    }
}
