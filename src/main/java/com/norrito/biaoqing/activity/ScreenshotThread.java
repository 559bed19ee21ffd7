/*
 * Saves a captured screen bitmap on a background thread, then tells WebViewActivity's shareHandler
 * to share it.
 */
package com.norrito.biaoqing.activity;

import android.graphics.Bitmap;

import app.util.AppLauncher;

import com.norrito.biaoqing.expression.FileUtils;

import java.io.File;
import java.io.IOException;

class ScreenshotThread extends Thread {
    final WebViewActivity activity;
    final Bitmap bitmap;

    ScreenshotThread(WebViewActivity activity, Bitmap bitmap) {
        super();
        this.activity = activity;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        super.run();
        // Reset first, so the share goes out without an image when no card is mounted or saving
        // fails.
        activity.screenshotPath = "";
        try {
            if (FileUtils.isSdCardMounted()) {
                File file = new File(FileUtils.getAppDirectory(), "screen.png");
                // Any old screen.png is deleted and recreated, so each share replaces the last
                // file; a failed create is only logged.
                if (file.exists()) {
                    file.delete();
                }
                try {
                    file.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                AppLauncher.saveBitmap(bitmap, file.getAbsolutePath(),
                        80);
                // The path is set only after the save at quality 80 returns.
                activity.screenshotPath = file.getAbsolutePath();
            }
            // The bitmap is recycled here and must not be used afterwards; an exception earlier in
            // the try skips this step.
            AppLauncher.recycleBitmap(bitmap);
        } catch (Exception e) {
        }
        // Sent outside the try, so ShareHandler always runs and shows the share button again, even
        // after a failure.
        activity.shareHandler.sendEmptyMessage(100);
    }
}
