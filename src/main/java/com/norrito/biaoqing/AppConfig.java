/*
 * Holds app-wide settings as mutable statics that any code may read or overwrite while the app
 * runs, and reads the channel from the application's metadata under the key com.norrito.biaoqing.
 */
package com.norrito.biaoqing;

import app.util.AppLauncher;

public class AppConfig {
    public static boolean gameShow = false;
    public static boolean ningmobShow = false;
    public static boolean createShortcut = false;
    public static long popTimeout = 1800;
    public static long bannerShow = 0;
    public static String funIconUrl = "";
    public static String funTitle = "";
    /** Lets the older screens show their ads; the ad-free switch still turns them off. */
    public static boolean adsEnabled = true;
    
    /**
     * Uses the instance that Application.onCreate stores, so it is only meant to be called after
     * that has run, as ApiClient.buildUrl does on every request.
     */
    public static String getChannel() {
        return AppLauncher.getMetaData(Application.getInstance(), "com.norrito.biaoqing");
    }
}
