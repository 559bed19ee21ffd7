/*
 * Calls FloatWindowService.setFloatEnabled with the receiving context for every broadcast
 * delivered here, without checking the intent's action.
 */
package com.norrito.biaoqing.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.norrito.biaoqing.service.floatwindow.FloatWindowService;

public class BootReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        FloatWindowService.setFloatEnabled(context);
    }

}
