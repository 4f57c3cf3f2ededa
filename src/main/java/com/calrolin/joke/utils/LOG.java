/*
 * Writes error-level log lines under one tag; enableLog can switch all of them on or off.
 */
package com.calrolin.joke.utils;

import android.util.Log;

public class LOG {

    private static final String TAG = "joke";

    private static boolean isEnable = true;

    public static void enableLog(boolean enable) {
        isEnable = enable;
    }

    public static void e(String msg) {
        if (isEnable) {
            // String.valueOf turns a null message into the text null, so Log.e never receives
            // null.
            Log.e(TAG, String.valueOf(msg));
        }
    }
}
