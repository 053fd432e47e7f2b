package com.fenralia.app.model.utils;

import android.content.Context;

/** The status bar as a screen draws under it. */
public class StatusBarProxy {
    public static int getStatusBarHeight(Context context) {
        return ViewUtils.getStatusBarHeight(context.getResources());
    }
}
