package com.fenralia.app.user.utils;

import com.fenralia.app.newsmodule.utils.LogUtils;

/** The user module's log lines: LogUtils (long messages split, only while debugging) plus logw. */
public class LogUtil extends LogUtils {

    /** A warning line. */
    public static void logw(String tag, String msg) {
        w(tag, msg);
    }
}
