package com.fenralia.app.barrage.until;

import android.content.Context;

public class ScreenUtils {

    /** dp in pixels, unrounded. */
    public static float dpToPx(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }
}
