/*
 * Scales sizes given on a 750-pixel-wide design to real pixels. The static helpers scale by the
 * system display width through px, then write the result into a view's layout params or text size.
 * Where a view has no params yet, the helpers create fresh ones. The one instance method instead
 * uses the width read from the constructor's context, and lays out grid cells from it.
 */
package com.fenralia.appcloud.project.gxapp.model.utils;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Sizes given on the module's 750-px-wide design, scaled to the screen's width in pixels.
 */
public class SizeUtils {
    private static final float DESIGN_WIDTH = 750f;
    /**
     * Read once at construction; only setLayoutSize34 uses it.
     */
    private final int screenWidth;

    public SizeUtils(Context context) {
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
    }

    private static int px(double designPx) {
        // Uses the system resources' width rather than a context. On a 1080-pixel-wide screen, 100
        // design pixels become 100 × 1080 / 750 = 144.
        return (int) Math.round(designPx * Resources.getSystem().getDisplayMetrics().widthPixels / DESIGN_WIDTH);
    }

    public static void setLayoutSize(View view, int width, int height) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // A view with no params gets new ones, so the size still applies before the view is
        // attached.
        if (lp == null) lp = new ViewGroup.LayoutParams(0, 0);
        lp.width = px(width);
        lp.height = px(height);
        view.setLayoutParams(lp);
    }

    public static void setLayoutSizeHeight(View view, double height) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // Fresh params default to full width, so only the height is set.
        if (lp == null) lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
        lp.height = px(height);
        view.setLayoutParams(lp);
    }

    public static void setRelativeLayoutMargin(View view, int left, int top, int right, int bottom) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // Params without margin support are left untouched, and the margins are silently not
        // applied.
        if (lp instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) lp).setMargins(px(left), px(top), px(right), px(bottom));
            view.setLayoutParams(lp);
        }
    }

    public static void setTextSize(TextView view, int size) {
        // The unit is raw pixels, so the scaled size bypasses the user's font scale. At 1080 wide,
        // 30 becomes 43.2 and rounds to 43.
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, px(size));
    }

    /** A cell of a three-column picture grid: a third of the screen wide, 3:4 high to wide. */
    public void setLayoutSize34(View view) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp == null) lp = new ViewGroup.LayoutParams(0, 0);
        // On a 1080-pixel screen a cell is 360 wide; integer division drops any remainder.
        lp.width = screenWidth / 3;
        // 360 × 3 / 4 gives a height of 270.
        lp.height = lp.width * 3 / 4;
        view.setLayoutParams(lp);
    }
}
