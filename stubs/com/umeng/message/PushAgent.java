// Stand-in for the Umeng push SDK's agent, which no registry serves. There is no push channel:
// it keeps the handlers the app sets, and onMessage/onNotificationClick stand in for the push
// service delivering a message (JSON as the push server sends it) and for a tap on its notification.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.a.UMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class PushAgent {
    private static PushAgent instance;

    private final Context context;
    private UmengMessageHandler messageHandler = new UmengMessageHandler();
    private UmengNotificationClickHandler clickHandler = new UmengNotificationClickHandler();

    private PushAgent(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new PushAgent(context);
        }
        return instance;
    }

    /** Registers for pushes; with no push channel there is nothing to register with. */
    public void enable() {
    }

    public void setMessageHandler(UmengMessageHandler handler) {
        messageHandler = handler;
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
        clickHandler = handler;
    }

    /** A message arrives: the message handler shows it. */
    public UMessage onMessage(String json) throws JSONException {
        UMessage message = new UMessage(new JSONObject(json));
        messageHandler.handleMessage(context, message);
        return message;
    }

    /** Its notification is tapped: the click handler acts on it. */
    public void onNotificationClick(UMessage message) {
        clickHandler.handleMessage(context, message);
    }
}
