/*
 * Formats counts for display. Values below 10000 are shown as they are, and larger values are
 * shown in units of ten thousand with one decimal and a "w" suffix.
 */
package com.utils;

import android.text.TextUtils;

import java.text.DecimalFormat;

public class StringUtils {

    public static String toFormat(long key) {
        return toFormat(String.valueOf(key));
    }

    //未满1万，按照原来的数据显示，满1万后，以万为单位保留1位小数+w，如123456显示12.3w
    public static String toFormat(String key) {
        if (TextUtils.isEmpty(key)) return "0";
        // A non-numeric string throws NumberFormatException. For example, "9999" is returned
        // unchanged, and "10000" becomes "1.0w".
        double number = Double.valueOf(key);
        if (number < 10000) {
            return key;
        } else {
            String format = new DecimalFormat("#.0").format(number / 10000);
            return format + "w";
        }
    }
}
