/*
 * Handles taps on push notifications. A URL tap either starts an in-app download or falls back to
 * the SDK's normal URL opening. A custom-action tap reads the message's l field as JSON, fills a
 * BannerAction from it and performs it.
 */
package com.norrito.biaoqing;

import android.content.Context;
import android.text.TextUtils;

import app.util.NetworkUtil;

import com.norrito.biaoqing.expression.BannerAction;
import com.norrito.biaoqing.service.DownloadService;
import com.umeng.a.f;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.a.UMessage;

import org.json.JSONObject;

class PushClickHandler extends UmengNotificationClickHandler {
    final Application app;

    PushClickHandler(Application app) {
        this.app = app;
    }

    @Override
    public void openUrl(Context context, UMessage message) {
        // A null or blank m leaves the tap with no effect: nothing is downloaded or opened.
        if (message.m != null && !TextUtils.isEmpty(message.m.trim())) {
            if (NetworkUtil.getNetworkType(context) == NetworkUtil.NetworkType.wifi
                    && (message.m.contains(".apk") || message.m.contains("call_download_service"))) {
                DownloadService.download(context, message.m);
                f.a(context, "notification_download", message.m);
            } else {
                f.a(context, "notification_openurl", message.m);
                super.openUrl(context, message);
            }
        }
    }

    @Override
    public void dealWithCustomAction(Context context, UMessage message) {
        try {
            // A null or malformed l makes this throw, and the empty catch below turns the tap into
            // a no-op.
            JSONObject custom = new JSONObject(message.l);

            if (custom != null) {
                BannerAction action = new BannerAction();

                // Each key is optional; a key that is absent leaves that BannerAction property as
                // BannerAction sets it.
                if (custom.has("content")) {
                    action.setContent(custom.getString("content"));
                }

                if (custom.has("package")) {
                    action.setPackageName(custom.getString("package"));
                }

                // getInt accepts 3 or "3", but a value such as "x" throws, and the whole action is
                // then dropped, not just the method.
                if (custom.has("method")) {
                    action.setAction(custom.getInt("method"));
                }

                action.perform(context);
            }
        } catch (Exception e) {}
    }
}
