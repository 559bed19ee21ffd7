/*
 * Finishes a share on message 100, sent by ScreenshotThread or by WebViewActivity.share. It passes
 * the saved screenshot path (empty when nothing was saved) and the share text to ShareManager,
 * then shows the share button that share hid. Other message codes are ignored.
 */
package com.norrito.biaoqing.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.norrito.biaoqing.expression.ShareManager;

class ShareHandler extends Handler {
    final WebViewActivity activity;

    ShareHandler(WebViewActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 100) {
            ShareManager.getInstance().share(activity, activity.screenshotPath, activity.shareText,
                    ShareManager.ShareType.ALL_IMG, false);
            activity.shareButton.setVisibility(View.VISIBLE);
        }
    }
}
