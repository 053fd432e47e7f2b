package com.evterio.collect.util;

/** Text checks of the collector. */
public class CheckUtil {
    public static boolean checkNotNull(String s) {
        return s != null && s.trim().length() > 0 && !"null".equals(s);
    }
}
