// Stand-in for the Umeng update SDK's agent (UmengUpdateAgent), which no registry serves. There is
// no update server: a check reports, on the main thread as the real check does, 2 (not on wifi)
// when only wifi is allowed and the device is not on wifi, 3 (time out) with no network at all,
// else 1 (no update). It never reports an update.
package com.umeng.update;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

public class c_2 {
    private static boolean updateOnlyWifi = true;
    private static k listener;

    /** Checks only on wifi. */
    public static void a(boolean onlyWifi) {
        updateOnlyWifi = onlyWifi;
    }

    /** Shows the update prompt by itself; no update ever arrives here, so there is none to show. */
    public static void b(boolean popup) {
    }

    public static void a(k updateListener) {
        listener = updateListener;
    }

    /** Starts a check. */
    public static void a(final Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        final int status;
        if (info == null || !info.isConnected()) {
            status = 3;
        } else if (updateOnlyWifi && info.getType() != ConnectivityManager.TYPE_WIFI) {
            status = 2;
        } else {
            status = 1;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.a(status, null);
                }
            }
        });
    }

    /** Shows the update prompt for that update. */
    public static void a(Context context, o info) {
    }
}
