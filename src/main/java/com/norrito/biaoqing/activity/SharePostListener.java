/*
 * Post listener for ShareActivity: it ignores the start event and, on completion, shows a short
 * toast chosen by eCode alone.
 */
package com.norrito.biaoqing.activity;

import android.widget.Toast;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

/**
 * Tells whether the platform took the post: code 200 is success.
 */
final class SharePostListener implements SocializeListeners.SnsPostListener {
    final ShareActivity activity;

    SharePostListener(ShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
        // The toast uses the application context, so it can still show after the activity has
        // finished.
        Toast.makeText(this.activity.getApplicationContext(), eCode == 200 ? "分享成功." : "分享失败.", Toast.LENGTH_SHORT).show();
    }
}
