package com.fenralia.app.nav2.utils;

import android.icu.util.ChineseCalendar;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Today's date in the Chinese lunar calendar, and dates as text. */
public class DateUtils {

    private static final String[] MONTHS = {"正", "二", "三", "四", "五", "六", "七", "八", "九", "十", "冬", "腊"};
    private static final String[] DIGITS = {"一", "二", "三", "四", "五", "六", "七", "八", "九", "十"};

    /** The lunar month of today, e.g. "腊月" (a leap month gets "闰" in front). */
    public static String getLunarMonth() {
        ChineseCalendar c = new ChineseCalendar(new Date());
        String leap = c.get(ChineseCalendar.IS_LEAP_MONTH) == 1 ? "闰" : "";
        return leap + MONTHS[c.get(ChineseCalendar.MONTH)] + "月";
    }

    /** The lunar day of today, e.g. "初九", "十五", "廿三". */
    public static String getLunarDay() {
        int d = new ChineseCalendar(new Date()).get(ChineseCalendar.DAY_OF_MONTH);
        if (d == 10) return "初十";
        if (d == 20) return "二十";
        if (d == 30) return "三十";
        String[] tens = {"初", "十", "廿", "卅"};
        return tens[d / 10] + DIGITS[d % 10 - 1];
    }

    public static String getDate(long timeMillis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(timeMillis));
    }

    /** Today as a programme schedule dates its days ("yyyy-MM-dd"). */
    public static String getDateFormatProgram() {
        return getDate("yyyy-MM-dd");
    }

    /** The day of date as "yyyy-MM-dd" (a date-range filter's bound). */
    public static String getDate(Date date) {
        return getDate(date.getTime(), "yyyy-MM-dd");
    }

    /** A "yyyy-MM-dd HH:mm:ss" time in ms, 0 when unreadable. */
    public static long timeStringToMillis(String time) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).parse(time).getTime();
        } catch (Exception e) {
            return 0;
        }
    }

    /** The weekday of date, e.g. "星期一". */
    public static String getWeek(Date date) {
        return new SimpleDateFormat("EEEE", Locale.CHINA).format(date);
    }

    /** The weekday of a "yyyy-MM-dd HH:mm:ss" time, "" when unreadable. */
    public static String week(String time) {
        long millis = timeStringToMillis(time);
        return millis == 0 ? "" : getWeek(new Date(millis));
    }

    /** Today in the given pattern. */
    public static String getDate(String pattern) {
        return getDate(System.currentTimeMillis(), pattern);
    }
}
