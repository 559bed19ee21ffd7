package com.norrito.biaoqing;

import android.app.Notification;
import android.content.Context;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.umeng.message.UmengMessageHandler;
import com.umeng.message.a.UMessage;

class CustomNotificationHandler extends UmengMessageHandler {
    final Application app;

    CustomNotificationHandler(Application app) {
        this.app = app;
    }

    @Override
    public Notification getNotification(Context context, UMessage notification) {
        switch (notification.r) {
            case 1: {
                NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
                RemoteViews view = new RemoteViews(context.getPackageName(), R.layout.notification_view);

                view.setTextViewText(R.id.notification_title, notification.e);
                view.setTextViewText(R.id.notification_text, notification.f);
                view.setImageViewBitmap(R.id.notification_large_icon, getLargeIcon(context, notification));
                view.setImageViewResource(R.id.notification_small_icon, getSmallIconId(context, notification));

                builder.setContent(view);

                Notification notify = builder.build();
                notify.contentView = view;

                return notify;
            }
            default:
                return super.getNotification(context, notification);
        }
    }
}
