/*
 * Receives the results of the login removals in SettingActivity.clearCache; both callbacks are
 * empty, so start and completion are ignored whatever the status.
 */
package com.norrito.biaoqing.activity;

import android.content.Context;

import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

class SettingSocializeListener implements SocializeListeners.SocializeClientListener {
    final Context activity;

    SettingSocializeListener(Context activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onComplete(int status, SocializeEntity entity) {
    }
}
