// Stand-in for the Umeng social SDK's share service, which no registry serves. Its share board is
// a plain list dialog of the configured platforms and the app's own entries; an app entry runs its
// click listener. Sign-in and the platforms' servers are not rebuilt: a post to a platform, or a
// user info request, completes with 401 (not authorized); removing an authorization completes with 200.
package com.umeng.socialize.controller;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners.SnsPostListener;
import com.umeng.socialize.controller.listener.SocializeListeners.SocializeClientListener;

import java.util.ArrayList;
import java.util.List;

public class UMSocialService {
    private static final int NOT_AUTHORIZED = 401;
    private static final int OK = 200;

    private final SocializeEntity entity;
    private final SocializeConfig config = new SocializeConfig();
    private final List<SnsPostListener> postListeners = new ArrayList<SnsPostListener>();

    UMSocialService(String descriptor) {
        entity = new SocializeEntity(descriptor);
    }

    public SocializeConfig getConfig() {
        return config;
    }

    public void setShareContent(String content) {
        entity.shareContent = content;
    }

    public void registerListener(SnsPostListener listener) {
        postListeners.add(listener);
    }

    /** Shows the share board. */
    public void openShare(final Activity activity, boolean forceLogin) {
        final List<String> names = config.getBoardNames();
        new AlertDialog.Builder(activity)
                .setItems(names.toArray(new String[names.size()]), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        SHARE_MEDIA media = config.getPlatform(which);
                        if (media != null) {
                            postShare(activity, media, null);
                        } else {
                            config.getCustomPlatform(which).clickListener.onClick(activity, entity, null);
                        }
                    }
                }).show();
    }

    public void postShare(Context context, SHARE_MEDIA media, SnsPostListener listener) {
        List<SnsPostListener> listeners = new ArrayList<SnsPostListener>(postListeners);
        if (listener != null) {
            listeners.add(listener);
        }
        for (SnsPostListener l : listeners) {
            l.onStart();
        }
        for (SnsPostListener l : listeners) {
            l.onComplete(media, NOT_AUTHORIZED, entity);
        }
    }

    public void deleteOauth(Context context, SHARE_MEDIA media, SocializeClientListener listener) {
        listener.onStart();
        listener.onComplete(OK, entity);
    }

    public void getUserInfo(Context context, SocializeClientListener listener) {
        listener.onStart();
        listener.onComplete(NOT_AUTHORIZED, entity);
    }
}
