// Stand-in for the Umeng analytics SDK (MobclickAgent), which no registry serves.
// Events and page visits are written to the log only; online parameters are read from the
// "umeng_online_params" preferences, which are empty unless something stored a value there.
package com.umeng.a;

import android.content.Context;
import android.util.Log;

public class f {
    private static final String TAG = "UmengAnalytics";

    /** Records an event. */
    public static void a(Context context, String event) {
        Log.i(TAG, "event " + event);
    }

    /** Records an event with a label. */
    public static void a(Context context, String event, String label) {
        Log.i(TAG, "event " + event + " " + label);
    }

    /** Page end (onPause). */
    public static void a(Context context) {
        Log.i(TAG, "pause " + context.getClass().getSimpleName());
    }

    /** Page start (onResume). */
    public static void b(Context context) {
        Log.i(TAG, "resume " + context.getClass().getSimpleName());
    }

    /** Online parameter: the value stored under the key, or null. */
    public static String b(Context context, String key) {
        return context.getSharedPreferences("umeng_online_params", Context.MODE_PRIVATE).getString(key, null);
    }

    /** Refreshes the online parameters; there is no analytics server, so the stored ones stay. */
    public static void c(Context context) {
        Log.i(TAG, "online params kept");
    }
}
