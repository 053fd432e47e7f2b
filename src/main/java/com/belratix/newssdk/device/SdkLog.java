package com.belratix.newssdk.device;

import android.util.Log;

/** The news SDK's log: one tag for its messages and failures. */
public class SdkLog {
    private static final String TAG = "NewsSdk";

    public static void log(String msg) {
        Log.d(TAG, msg);
    }

    public static void log(String msg, Throwable e) {
        Log.e(TAG, msg, e);
    }
}
