// Stand-in for the Umeng feedback SDK's agent (FeedbackAgent), which no registry serves. There is
// no feedback server: syncing finds no reply, and the conversation screen is not rebuilt.
package com.umeng.fb;

import android.content.Context;
import android.util.Log;

public class a_2 {
    /** Reply notice shown as a dialog. */
    public static final int AlertDialog = 1;

    private final Context context;

    public a_2(Context context) {
        this.context = context;
    }

    /** Fetches developer replies: none without a feedback server. */
    public void c() {
        Log.i("UmengFeedback", "sync: no feedback server");
    }

    /** Opens the feedback conversation: not rebuilt. */
    public void e() {
        Log.i("UmengFeedback", "conversation for " + context.getPackageName() + ": no feedback server");
    }
}
