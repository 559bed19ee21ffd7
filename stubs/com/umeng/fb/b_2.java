// Stand-in for the older Umeng feedback service (UMFeedbackService), which no registry serves. It
// hands on to the feedback agent stand-in com.umeng.fb.a_2.
package com.umeng.fb;

import android.content.Context;

public class b_2 {
    /** Opens the feedback conversation. */
    public static void a(Context context) {
        new a_2(context).e();
    }

    /** Asks for replies, to be shown the given way (a_2.AlertDialog). */
    public static void a(Context context, int noticeType) {
        new a_2(context).c();
    }
}
