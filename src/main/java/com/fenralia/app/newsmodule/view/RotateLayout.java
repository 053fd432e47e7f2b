/*
 * Turns its children by a multiple of 90 degrees: setAngle normalises the angle, onMeasure
 * measures children with width and height swapped for sideways angles, and onLayout centres each
 * child and then rotates it about its centre.
 */
package com.fenralia.app.newsmodule.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/** Shows its child turned by a multiple of 90 degrees, filling the layout (e.g. a share panel in landscape). */
public class RotateLayout extends FrameLayout {
    private int angle;

    public RotateLayout(Context context) {
        super(context);
    }

    public RotateLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAngle(int angle) {
        // -90 becomes 270 and 450 becomes 90.
        this.angle = ((angle % 360) + 360) % 360;
        requestLayout();
    }

    private boolean sideways() {
        return angle == 90 || angle == 270;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (sideways()) super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        else super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Swaps the measured size back to the parent's orientation.
        if (sideways()) setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int w = r - l, h = b - t;
        for (int i = 0; i < getChildCount(); i++) {
            View c = getChildAt(i);
            int cw = c.getMeasuredWidth(), ch = c.getMeasuredHeight();
            // E.g. a 600×1080 child in a 1080×600 layout sits at left 240, top -240, and turning
            // it 90 degrees makes it cover the layout.
            int left = (w - cw) / 2, top = (h - ch) / 2;
            c.layout(left, top, left + cw, top + ch);
            c.setRotation(angle);
        }
    }
}
