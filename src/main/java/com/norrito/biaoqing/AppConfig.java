package com.norrito.biaoqing;

import app.util.AppLauncher;

public class AppConfig {
    public static boolean enableLog = false;
    public static boolean enableTrace = false;
    public static boolean enableStats = false;
    public static long updateInterval = 1800;
    public static long lastUpdateTime = 0;
    public static String token = "";
    public static String channel = "";
    /** Lets the older screens show their ads; the ad-free switch still turns them off. */
    public static boolean adsEnabled = true;
    
    public static String getChannel() {
        return AppLauncher.getMetaData(Application.getInstance(), "com.norrito.biaoqing");
    }
}
