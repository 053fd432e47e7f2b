package com.fenralia.app.model.utils;

import android.util.Log;

/** Log lines of the app modules, under one tag. */
public class LogUtil {
    private static final String TAG = "AppModule";

    public static void i(String message) {
        Log.i(TAG, message);
    }

    public static void e(String message) {
        Log.e(TAG, message);
    }
}
