/*
 * Makes a frame's height follow its width: when ratio is positive, onMeasure replaces the parent's
 * height spec with an exact height of width / ratio before normal measuring, and setRatio requests
 * a new layout.
 */
package com.fenralia.app.newsmodule.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/** A frame whose height follows its width: height = width / ratio (when ratio > 0). */
public class RatioFrameLayout extends FrameLayout {
    private float ratio;

    public RatioFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (ratio > 0) {
            int w = View.MeasureSpec.getSize(widthMeasureSpec);
            // E.g. width 300 and ratio 1.5 give 200; the int cast truncates.
            heightMeasureSpec = View.MeasureSpec.makeMeasureSpec((int) (w / ratio), View.MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
