// Stands in for ConvenientBanner's ScreenUtil (com.bigkoo:convenientbanner is not served by Maven Central).
package com.bigkoo.convenientbanner.utils;

import android.content.Context;

public class ScreenUtil {
    public static int getScreenWidth(Context context) { return context.getResources().getDisplayMetrics().widthPixels; }
}
