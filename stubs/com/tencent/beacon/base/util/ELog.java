// Stands in for the Tencent Beacon analytics SDK: its debug log.
package com.tencent.beacon.base.util;

import android.util.Log;

public final class ELog {
    private static final String TAG = "beacon";

    public static void debug(String format, Object... args) {
        Log.d(TAG, String.format(format, args));
    }

    public static void debug2(String tag, String msg) {
        Log.d(TAG, tag + " " + msg);
    }

    public static void printStackTrace(Throwable t) {
        Log.w(TAG, t);
    }
}
