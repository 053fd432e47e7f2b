/*
 * Converts between dp and px with the display density, rounding to the nearest int: 10 dp at
 * density 2.75 is 27.5 + 0.5, truncated to 28 px.
 */
package com.utils;

import android.content.Context;

public class DisplayUtil {
    public static int dip2px(Context context, float dipValue) {
        return (int) (dipValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int px2dip(Context context, float pxValue) {
        return (int) (pxValue / context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
