// Stands in for the totyu lib's DensityUtils (dp to px conversion).
package com.totyu.lib.util;

import android.content.Context;

public class DensityUtils {
    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
