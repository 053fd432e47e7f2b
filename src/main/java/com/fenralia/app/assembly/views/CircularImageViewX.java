/*
 * Loads a URL image clipped to an oval through the shared outline helper, and can draw a ring over
 * the picture after the normal drawing. The ring stays off while its paint colour has zero alpha,
 * as it does at first.
 */
package com.fenralia.app.assembly.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

/** A URL image view clipped to a circle. */
public class CircularImageViewX extends NetImageViewX {
    public CircularImageViewX(Context context) {
        super(context);
        CircularImageView.clipToCircle(this);
    }

    public CircularImageViewX(Context context, AttributeSet attrs) {
        super(context, attrs);
        CircularImageView.clipToCircle(this);
    }

    public CircularImageViewX(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        CircularImageView.clipToCircle(this);
    }

    private final Paint border = new Paint(Paint.ANTI_ALIAS_FLAG);
    {
        border.setColor(Color.TRANSPARENT);
    }

    /** A ring of this colour round the picture (transparent: none), e.g. to mark a chosen account. */
    public void setBorderColor(int color) {
        border.setStyle(Paint.Style.STROKE);
        border.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        border.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Any colour with zero alpha, including Color.TRANSPARENT passed to setBorderColor, turns
        // the ring off.
        if (Color.alpha(border.getColor()) == 0) return;
        float w = border.getStrokeWidth();
        // The radius is pulled in by half the stroke so the whole ring stays inside the clip: a
        // 100 px view at density 2 has a 4 px stroke and a radius of 48.
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f - w / 2, border);
    }
}
