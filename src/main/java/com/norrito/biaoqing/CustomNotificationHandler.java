/*
 * Builds the system notification for an incoming Umeng push message. Messages whose r field is 1
 * get the app's own notification_view layout, with e and f placed in the title and text views and
 * the icons the SDK supplies. Every other value is left to the SDK's default notification.
 */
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
    public Notification getNotification(Context context, UMessage message) {
        switch (message.r) {
            case 1: {
                NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
                RemoteViews view = new RemoteViews(context.getPackageName(), R.layout.notification_view);

                view.setTextViewText(R.id.notification_title, message.e);
                view.setTextViewText(R.id.notification_text, message.f);
                view.setImageViewBitmap(R.id.notification_large_icon, getLargeIcon(context, message));
                view.setImageViewResource(R.id.notification_small_icon, getSmallIconId(context, message));

                builder.setContent(view);

                Notification notification = builder.build();
                // Assigned directly after build so the built notification carries this custom view
                // whatever the builder did with setContent.
                notification.contentView = view;

                return notification;
            }
            default:
                // Any r other than 1 gives the SDK's standard notification.
                return super.getNotification(context, message);
        }
    }
}
