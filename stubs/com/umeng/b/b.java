// Stand-in for the older Umeng update agent, which no registry serves. It hands on to the update
// stand-in com.umeng.update.c_2.
package com.umeng.b;

import android.content.Context;

import com.umeng.update.c_2;
import com.umeng.update.k;

public class b {
    public static void a(boolean onlyWifi) {
        c_2.a(onlyWifi);
    }

    public static void b(boolean popup) {
        c_2.b(popup);
    }

    public static void a(Context context) {
        c_2.a(context);
    }

    public static void a(k listener) {
        c_2.a(listener);
    }
}
