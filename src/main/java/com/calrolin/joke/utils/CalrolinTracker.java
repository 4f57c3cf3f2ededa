/*
 * Logs page resumes, pauses and clicks through LOG.e and names each by the context's simple class
 * name, e.g. track resume AboutUsActivity.
 */
package com.calrolin.joke.utils;

import android.content.Context;

/**
 * 统计页面和点击事件，写入日志
 */
public class CalrolinTracker {

    public static void onResume(Context context) {
        LOG.e("track resume " + context.getClass().getSimpleName());
    }

    public static void onPause(Context context) {
        LOG.e("track pause " + context.getClass().getSimpleName());
    }

    public static void clickEvent(Context context, String event) {
        LOG.e("track click " + event + " in " + context.getClass().getSimpleName());
    }
}
