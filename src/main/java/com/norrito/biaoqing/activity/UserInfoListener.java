/*
 * Client listener whose start and completion callbacks are both empty, so handing it to a request
 * leaves ShareActivity unaffected by the outcome.
 */
package com.norrito.biaoqing.activity;

import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

/**
 * The user info request's result is not used.
 */
final class UserInfoListener implements SocializeListeners.SocializeClientListener {
    final ShareActivity activity;

    UserInfoListener(ShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onComplete(int status, SocializeEntity entity) {
    }
}
