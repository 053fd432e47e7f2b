/*
 * Reads the screen's width and height in pixels from the given context's display metrics.
 */
package com.raltetix.news.yulinrb.util;

import android.content.Context;

/** The screen's size in pixels. */
public final class ScreenUtils {
    /**
     * Blocks instances, since the class has only static methods.
     */
    private ScreenUtils() {
    }

    public static int getScreenW(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenH(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
