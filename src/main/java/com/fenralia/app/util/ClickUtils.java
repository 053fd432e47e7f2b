package com.fenralia.app.util;

import android.view.View;

/** Guards against double taps; the same as com.utils.ClickUtils, under this package's name. */
public class ClickUtils {
    public static void delayClickable(View view) {
        com.utils.ClickUtils.delayClickable(view);
    }
}
