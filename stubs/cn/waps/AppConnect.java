// Stand-in for the Waps ads SDK's AppConnect, which no registry serves. There is no ad server:
// no ad is ever ready or shown; the game offers open the offer wall screen stand-in.
package cn.waps;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.LinearLayout;

public class AppConnect {
    private static AppConnect instance;

    public static synchronized AppConnect getInstance(Context context) {
        if (instance == null) {
            instance = new AppConnect();
        }
        return instance;
    }

    /**
     * The appId and channel arguments are ignored here, unlike the Waps SDK, which connects under
     * that app id and channel; every call returns the same shared instance.
     */
    public static AppConnect getInstance(String appId, String channel, Context context) {
        return getInstance(context);
    }

    public void initUninstallAd(Context context) {
    }

    public void setCrashReport(boolean report) {
    }

    public void setAdBackColor(int color) {
    }

    public void setAdForeColor(int color) {
    }

    /** Banner ad into the container: none. */
    public void showMiniAd(Context context, LinearLayout container, int seconds) {
        Log.i("Waps", "no banner ad");
    }

    public void initPopAd(Context context) {
    }

    public boolean hasPopAd(Context context) {
        return false;
    }

    public void showPopAd(Context context) {
    }

    /** Opens the offer wall. */
    public void showGameOffers(Context context) {
        context.startActivity(new Intent(context, OffersWebView.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public void close() {
        instance = null;
    }
}
