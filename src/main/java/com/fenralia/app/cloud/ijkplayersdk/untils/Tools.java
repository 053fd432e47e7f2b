package com.fenralia.app.cloud.ijkplayersdk.untils;

import java.util.Locale;

/** Play-time text. */
public class Tools {

    /** Seconds as "mm:ss", or "HH:mm:ss" from one hour on. */
    public static String convertTimeFormat(long seconds) {
        return convertTimeFormat(seconds, false);
    }

    public static String convertTimeFormat(int seconds) {
        return convertTimeFormat((long) seconds, false);
    }

    /** Seconds as "mm:ss", or "HH:mm:ss" from one hour on or when alwaysHour is set. */
    public static String convertTimeFormat(long seconds, boolean alwaysHour) {
        if (seconds < 0) seconds = 0;
        long h = seconds / 3600, m = seconds % 3600 / 60, s = seconds % 60;
        return h > 0 || alwaysHour ? String.format(Locale.US, "%02d:%02d:%02d", h, m, s)
                : String.format(Locale.US, "%02d:%02d", m, s);
    }

    /** A countdown in seconds as "HH:mm:ss". */
    public static String convertTimeFormatV2(long seconds) {
        return convertTimeFormat(seconds, true);
    }

    public static String convertTimeFormat(int seconds, boolean alwaysHour) {
        return convertTimeFormat((long) seconds, alwaysHour);
    }

    /** A duration written as seconds, "mm:ss" or "HH:mm:ss", in seconds (0 if unreadable). */
    public static int formatDuration2Int(String duration) {
        if (duration == null) return 0;
        int total = 0;
        try {
            for (String part : duration.trim().split(":")) total = total * 60 + Integer.parseInt(part.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
        return total;
    }
}
