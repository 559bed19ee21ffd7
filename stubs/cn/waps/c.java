// Stand-in for the Waps ads SDK's points and ads connection, which no registry serves. There is no
// ad or points server: the balance is always 0 (unpaid) and no ad is shown.
package cn.waps;

import android.content.Context;
import android.util.Log;

public class c {
    private static c instance;

    public static synchronized c c(Context context) {
        if (instance == null) {
            instance = new c();
        }
        return instance;
    }

    /** Reads the points balance: 0. */
    public void a(f notifier) {
        notifier.a("积分", 0);
    }

    /** Shows an ad: none. */
    public void p(Context context) {
        Log.i("Waps", "no ad");
    }
}
