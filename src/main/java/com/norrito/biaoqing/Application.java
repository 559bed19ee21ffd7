/*
 * Sets up the process-wide singletons when the app starts. It stores itself in a static field that
 * other code reaches through getInstance. It also creates the one Volley queue that ApiClient adds
 * every request to, configures logging, initializes the Universal Image Loader and registers the
 * push handlers. getInstance returns null until onCreate has run, so AppConfig.getChannel and the
 * ApiClient helpers must not be used earlier.
 */
package com.norrito.biaoqing;

import android.content.Context;

import app.util.AppVersion;
import app.util.LogUtil;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.umeng.message.PushAgent;

public class Application extends android.app.Application {
    private static final String TAG = Application.class.getSimpleName();

    private static Application instance;
    private RequestQueue requestQueue;

    public static Application getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before the init calls so that anything they start can already reach the app through
        // getInstance.
        instance = this;

        initLibraries();
        initImageLoader(getApplicationContext());
        initPush();
    }

    private void initLibraries() {
        requestQueue = Volley.newRequestQueue(this);

        LogUtil.setLogDirs(".log", "scorpio");
        LogUtil.setLogToFile(false);
        LogUtil.setLogToLogcat(false);
        LogUtil.setKeepDays(7);
        LogUtil.debug(TAG, "App onCreate(), version=V%s", AppVersion.getVersionName(this));
    }

    private void initPush() {
        PushAgent push = PushAgent.getInstance(this);

        push.setMessageHandler(new CustomNotificationHandler(this));
        push.setNotificationClickHandler(new PushClickHandler(this));
    }

    /**
     * Three loader threads, one cached size per image, a weak-reference memory cache the collector
     * may empty, and a disk cache of 50 * 1024 * 1024 = 52,428,800 bytes. LIFO loads the most
     * recently requested image first, which suits fast scrolling lists.
     */
    public static void initImageLoader(Context context) {
        ImageLoaderConfiguration configuration = new ImageLoaderConfiguration.Builder(context)
                .threadPoolSize(3)
                .denyCacheImageMultipleSizesInMemory()
                .memoryCache(new WeakMemoryCache())
                .diskCacheSize(50 * 1024 * 1024)
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .build();

        ImageLoader.getInstance().init(configuration);
    }

    public RequestQueue getRequestQueue() {
        return requestQueue;
    }
}
