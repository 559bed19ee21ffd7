// Stand-in for the older Umeng analytics agent (MobclickAgent of an earlier SDK), which no
// registry serves. It hands every call on to the analytics stand-in com.umeng.a.f.
package com.umeng.a;

import android.content.Context;

public class a_2 {
    /** Page end (onPause). */
    public static void a(Context context) {
        f.a(context);
    }

    /** Page start (onResume). */
    public static void b(Context context) {
        f.b(context);
    }

    /** Records an event with a label. */
    public static void a(Context context, String event, String label) {
        f.a(context, event, label);
    }
}
