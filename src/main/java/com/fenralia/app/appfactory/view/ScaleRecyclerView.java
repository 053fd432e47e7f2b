/*
 * Shrinks each visible child by how far it is from the list's horizontal centre. The scaling is
 * redone after every scroll step and every layout, so children that have just come into view are
 * scaled too.
 */
package com.fenralia.app.appfactory.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** A horizontal list whose items shrink (down to 80%) the farther they are from its centre. */
public class ScaleRecyclerView extends RecyclerView {
    public ScaleRecyclerView(Context context) {
        super(context);
    }

    public ScaleRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        scaleChildren();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        scaleChildren();
    }

    private void scaleChildren() {
        float center = getWidth() / 2f;
        // The width is zero before the first layout, and returning here avoids dividing by zero.
        if (center <= 0) return;
        for (int i = 0; i < getChildCount(); i++) {
            View c = getChildAt(i);
            // d is the distance of the child's centre from the middle, as a fraction of half the
            // width, capped at 1. With width 1000, a child centred at 250 gets d 0.5 and scale
            // 0.9, and one at the edge or beyond gets 0.8.
            float d = Math.min(1f, Math.abs((c.getLeft() + c.getRight()) / 2f - center) / center);
            c.setScaleX(1f - 0.2f * d);
            c.setScaleY(1f - 0.2f * d);
        }
    }
}
