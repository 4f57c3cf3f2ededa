/*
 * Holds the app-wide helpers that init creates: device info, the preferences wrapper and the
 * default typeface. init also configures the global image loader. get returns null until init has
 * run, so callers such as UserCenter must use it only after that.
 */
package com.calrolin.joke.data;

import android.content.Context;
import android.graphics.Typeface;

import com.calrolin.joke.AppInfo;
import com.calrolin.joke.utils.LOG;
import com.calrolin.joke.utils.SpHelper;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * The app's shared state, set up once by MainApp.
 */
public class DataCenter {

    private static DataCenter instance;

    private AppInfo appInfo;
    private SpHelper spHelper;
    private Typeface defaultTypeface;

    public static void init(Context context) {
        // Calling init again replaces the instance, and objects fetched earlier keep the old
        // helpers.
        instance = new DataCenter();
        instance.appInfo = new AppInfo(context);
        instance.spHelper = new SpHelper(context);
        try {
            // If the font asset is missing or unreadable, the error is logged and the typeface
            // stays null, so callers of getDefaultTypeface must handle null.
            instance.defaultTypeface = Typeface.createFromAsset(context.getAssets(), "font.ttf");
        } catch (Exception e) {
            LOG.e("font.ttf: " + e.getMessage());
        }
        // 图片加载器需在第一次displayImage之前初始化
        ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(context)
                .threadPoolSize(3)
                .diskCacheSize(50 * 1024 * 1024)
                .build());
    }

    public static DataCenter get() {
        return instance;
    }

    public AppInfo getAppInfo() {
        return appInfo;
    }

    public SpHelper getSpHelper() {
        return spHelper;
    }

    public Typeface getDefaultTypeface() {
        return defaultTypeface;
    }
}
