/*
 * Formats timestamps either as relative phrases or as fixed date strings. Each long overload
 * treats a 10-digit value as seconds and scales it to milliseconds. Each String overload parses
 * with Long.valueOf and returns "" on any exception. showTime chooses a phrase by elapsed time,
 * falls back to getStandardDate after two days, and reads its localized text through getString.
 */
package com.calrolin.joke.utils;

import com.calrolin.joke.MainApp;
import com.calrolin.joke.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtil {
    public static String showTime(String time) {
        String rs = "";
        try {
            long timeLong = Long.valueOf(time);
            rs = showTime(timeLong);
        } catch (Exception e) {
        }
        return rs;
    }

    public static String showTime(long time) {
        String rs = "";
        long currectTime = System.currentTimeMillis();
        // 1500000000 (10 digits, seconds) becomes 1500000000000 ms; 13-digit millisecond values
        // pass through unchanged.
        if ((time + "").length() == 10) {
            time = time * 1000;
        }
        // A future time gives a negative difference, which lands in the first branch.
        long padTime = currectTime - time;
        if (padTime < 60 * 1000) {
            rs = getString(R.string.just_a_moment);
        } else if (padTime < 30 * 60 * 1000) {
            // Truncates to whole minutes, so 125000 ms gives 2.
            int minute = (int) (padTime / 60 / 1000);
            rs = String.format(getString(R.string.many_minute_ago), minute);
        } else if (padTime < 60 * 60 * 1000) {
            rs = getString(R.string.half_hour_ago);
        } else if (padTime < 60 * 60 * 24 * 1000) {
            // This variable holds whole hours, truncated, so 90 minutes gives 1.
            int minute = (int) (padTime / 60 / 60 / 1000);
            rs = String.format(getString(R.string.many_hour_ago), minute);
        } else if (padTime < 60 * 60 * 24 * 2 * 1000) {
            rs = getString(R.string.yesterday);
        } else {
            rs = getStandardDate(time);
        }
        return rs;
    }

    /**
     * 返回yy-MM-dd格式的日期
     */
    public static String getStandardDate(String time) {
        String rs = "";
        try {
            long timeLong = Long.valueOf(time);
            rs = getStandardDate(timeLong);
        } catch (Exception e) {
        }
        return rs;
    }

    /**
     * 返回yy-MM-dd格式的日期
     */
    public static String getStandardDate(long time) {
        String rs = "";
        // A new formatter is created on each call and uses the default locale and time zone.
        SimpleDateFormat df = new SimpleDateFormat("yy-MM-dd");
        if ((time + "").length() == 10) {
            time = time * 1000;
        }
        rs = df.format(new Date(time));
        return rs;
    }

    public static String getStandardTime(String time) {
        String rs = "";
        try {
            long timeLong = Long.valueOf(time);
            rs = getStandardTime(timeLong);
        } catch (Exception e) {
        }
        return rs;
    }

    public static String getStandardTime(long time) {
        String rs = "";
        SimpleDateFormat df = new SimpleDateFormat("yy-MM-dd HH:mm");
        if ((time + "").length() == 10) {
            time = time * 1000;
        }
        rs = df.format(new Date(time));
        return rs;
    }

    /**
     * 在活动界面展示这样格式的时间
     */
    public static String getShowCampaignTime(String time) {
        String rs = "";
        try {
            long timeLong = Long.valueOf(time);
            rs = getShowCampaignTime(timeLong);
        } catch (Exception e) {
        }
        return rs;
    }

    /**
     * 在活动界面展示这样格式的时间
     */
    public static String getShowCampaignTime(long time) {
        String rs = "";
        SimpleDateFormat df = new SimpleDateFormat("yy/MM/dd");
        if ((time + "").length() == 10) {
            time = time * 1000;
        }
        rs = df.format(new Date(time));
        return rs;
    }

    /**
     * Resolves text through the MainApp instance, which must already exist.
     */
    public static String getString(int res) {
        return MainApp.getInstance().getString(res);
    }
}
