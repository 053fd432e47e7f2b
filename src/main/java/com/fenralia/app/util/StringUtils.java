/*
 * Static helpers for comparing floating-point numbers with a fixed tolerance, shortening large
 * counts with Chinese or "w" units, trimming decimal zeros, and wrapping search-keyword matches in
 * HTML font tags.
 */
package com.fenralia.app.util;

import android.text.TextUtils;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/*
 字符串格式化工具类
 */

public class StringUtils {
    public static boolean isDoubleEquals(double num1, double num2) {
        // Uses an absolute tolerance of 1e-6, whatever the size of the values.
        return Math.abs(num1 - num2) < 1e-6;
    }

    public static boolean isFloatEquals(float num1, float num2) {
        return Math.abs(num1 - num2) < 1e-6;
    }


    public static String count2Format(long count) {
        // Truncates to one decimal place, e.g. 12345 gives w=1 and qian=2, so "1.2万"; 10000 gives
        // "1万"; 9999 and negative counts are returned unchanged.
        if (count > 9999 && count <= 99999999) {
            int w = (int) (count / 10000);
            int qian = (int) ((count - w * 10000) / 1000);
            if (qian == 0) {
                return w + "万";
            } else {
                return w + "." + qian + "万";
            }
        } else if (count > 99999999) {
            int y = (int) (count / 100000000);
            // Takes the tens-of-millions digit, e.g. 123456789 gives y=1 and w=2, so "1.2亿".
            int w = (int) ((count - (y * 100000000)) / 10000000);
            if (w == 0) {
                return y + "亿";
            } else {
                return y + "." + w + "亿";
            }
        } else
            return count + "";
    }

    public static String toFormat(long value) {
        return toFormat(String.valueOf(value));
    }

    public static String toFormat(String value) {
        if (TextUtils.isEmpty(value)) return "0";
        // Non-numeric text makes Double.valueOf throw NumberFormatException.
        double count = Double.valueOf(value);
        if (count >= 10000) {
            // DecimalFormat rounds to one decimal place, e.g. "12345" gives "1.2w" and "15000"
            // gives "1.5w".
            return (new DecimalFormat("#.0").format(count / 10000)).toUpperCase() + "w";
        } else {
            return value;
        }
    }

    //如果为.0 则去掉
    public static String toDecimalTrim(String num) {
        if (TextUtils.isEmpty(num)) return null;
        // "5." becomes "5"; "12.00" becomes "12", but "12.50" is left unchanged because the
        // pattern needs only zeros after the point.
        if (num.endsWith(".")) {
            num = num.substring(0, num.length() - 1);
        } else {
            String mat = "\\d+\\.[0]+";
            if (Pattern.matches(mat, num)) {
                num = num.replaceAll("\\.[0]+", "");
            }
        }
        return num;
    }

    public static String replaceString(String str, String color) {
        // Neither str nor color is escaped before being put into the markup.
        String openTag = "<font color=\"" + color + "\">";
        String closeTag = "</font>";
        return openTag + str + closeTag;
    }

    public static String parseSearchKwData(String content, String search_key, String color) {
        if (search_key == null)
            return "";
        // 关键字按字面匹配
        Pattern p = Pattern.compile(Pattern.quote(search_key.replace(" ", "")));
        Matcher m = p.matcher(content);
        Map<String, String> map = new HashMap<String, String>();
        // The map collects each distinct match once, so each one is wrapped once per occurrence
        // and replaced tags are not wrapped again.
        while (m.find()) {
            map.put(m.group(), m.group());
        }
        Set<Map.Entry<String, String>> set = map.entrySet();

        for (Map.Entry<String, String> entry : set) {
            String s = entry.getKey();
            content = content.replace(s, replaceString(s, color));
        }
        return content;
    }

}
