/*
 * Parses and formats dates with SimpleDateFormat in the device locale, building a fresh formatter
 * on each call from the given pattern or the default one. getDate chains parsing, Calendar
 * arithmetic and formatting to shift a date string.
 */
package com.fenralia.app.assembly.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/** Dates in the server's "yyyy-MM-dd HH:mm:ss" form, or in the given pattern when one is passed. */
public class DateParse {

    public static final String DEFAULT_FORMAT = "yyyy-MM-dd HH:mm:ss";
    public static SimpleDateFormat mDateFormat = new SimpleDateFormat(DEFAULT_FORMAT, Locale.getDefault());

    private static SimpleDateFormat format(String pattern) {
        // A null pattern means DEFAULT_FORMAT.
        return new SimpleDateFormat(pattern == null ? DEFAULT_FORMAT : pattern, Locale.getDefault());
    }

    public static Date parseDate(String date, String pattern) {
        if (date == null) return null;
        try {
            return format(pattern).parse(date);
        } catch (ParseException e) {
            // Text the pattern cannot read gives null, not an exception.
            return null;
        }
    }

    public static String formatDate(long time, String pattern) {
        return format(pattern).format(new Date(time));
    }

    public static String getNowDate(String pattern) {
        return formatDate(System.currentTimeMillis(), pattern);
    }

    /** The date, moved by the given days, hours, minutes and seconds, in outPattern. */
    public static String getDate(int days, int hours, int minutes, int seconds, String date, String inPattern, String outPattern) {
        Date d = parseDate(date, inPattern);
        if (d == null) return "";
        Calendar c = Calendar.getInstance();
        c.setTime(d);
        // Fields are added in turn and overflow rolls into larger ones, so 23:30 plus 45 minutes
        // becomes 00:15 of the next day; negative values move back.
        c.add(Calendar.DAY_OF_MONTH, days);
        c.add(Calendar.HOUR_OF_DAY, hours);
        c.add(Calendar.MINUTE, minutes);
        c.add(Calendar.SECOND, seconds);
        return format(outPattern).format(c.getTime());
    }
}
