/*
 * Turns a timestamp into the relative text the lists show. It accepts either epoch milliseconds as
 * digits or "yyyy-MM-dd HH:mm:ss" text. Within a week it buckets the age by minutes, hours or
 * days, and otherwise shows the date.
 */
package com.fenralia.appcloud.project.gxapp.model.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Times as the lists show them: 刚刚, N分钟前, N小时前, N天前, else the date. */
public class TimeUtils {
    public static String friendlyTimeFormat(String time) {
        // Null or empty input returns "".
        if (TextUtils.isEmpty(time)) return "";
        Date date;
        try {
            // All-digits text is read as epoch milliseconds. Anything else must match the full
            // pattern.
            date = TextUtils.isDigitsOnly(time) ? new Date(Long.parseLong(time))
                    : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(time);
        } catch (ParseException | NumberFormatException e) {
            // Input that cannot be parsed is returned unchanged.
            return time;
        }
        // Whole minutes, truncated. A future time gives a negative count and falls into the first
        // bucket.
        long minutes = (System.currentTimeMillis() - date.getTime()) / 60000;
        if (minutes < 1) return "刚刚";
        if (minutes < 60) return minutes + "分钟前";
        // 90 minutes gives 90 / 60 = 1, shown as "1小时前".
        if (minutes < 24 * 60) return minutes / 60 + "小时前";
        // From 7 days on, the date is shown instead.
        if (minutes < 7 * 24 * 60) return minutes / (24 * 60) + "天前";
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date);
    }
}
