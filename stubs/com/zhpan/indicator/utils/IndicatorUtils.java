// Stands in for zhpan's viewpager indicator IndicatorUtils (not served by Maven Central).
package com.zhpan.indicator.utils;

import android.content.res.Resources;

public class IndicatorUtils {
    public static int dp2px(float dpValue) {
        return (int) (0.5f + dpValue * Resources.getSystem().getDisplayMetrics().density);
    }

    public static int dp2px(int dpValue) {
        return dp2px((float) dpValue);
    }
}
