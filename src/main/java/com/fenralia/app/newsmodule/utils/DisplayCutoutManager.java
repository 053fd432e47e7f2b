/*
 * Sets one activity window's display-cutout layout mode and tells whether the screen has a cutout.
 * Below API level 28, setting does nothing and the check reports false.
 */
package com.fenralia.app.newsmodule.utils;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowManager;

/** How an activity's window lays out around a display cutout (notch). */
public class DisplayCutoutManager {
    private final Activity activity;

    public DisplayCutoutManager(Activity activity) {
        this.activity = activity;
    }

    /** mode: a WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_* value (1 short edges) */
    public void set(int mode) {
        if (Build.VERSION.SDK_INT < 28) return;
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.layoutInDisplayCutoutMode = mode;
        activity.getWindow().setAttributes(lp);
    }

    public boolean isCutoutScreen() {
        if (Build.VERSION.SDK_INT < 28) return false;
        View decor = activity.getWindow().getDecorView();
        // getRootWindowInsets is null until the decor view is attached, so calling this before the
        // window is shown reports no cutout.
        WindowInsets insets = decor.getRootWindowInsets();
        return insets != null && insets.getDisplayCutout() != null;
    }
}
