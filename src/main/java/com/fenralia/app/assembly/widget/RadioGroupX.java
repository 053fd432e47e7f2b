package com.fenralia.app.assembly.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RadioGroup;

/**
 * A radio group that, once laid out, tells whether its buttons fill the screen width; it can
 * also draw a rounded outline (needDraw, color, radius).
 */
public class RadioGroupX extends RadioGroup {

    public interface LayoutComplete {
        /** fullScreen: the buttons together are at least as wide as the screen. */
        void fullScreenSize(boolean fullScreen);
    }

    public boolean needDraw;
    public int color;
    public int radius;
    private LayoutComplete layoutComplete;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public RadioGroupX(Context context) {
        this(context, null);
    }

    public RadioGroupX(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(context.getResources().getDisplayMetrics().density);
    }

    public void setLayoutComplete(LayoutComplete layoutComplete) {
        this.layoutComplete = layoutComplete;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (!changed || layoutComplete == null) return;
        int width = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) width += child.getWidth();
        }
        layoutComplete.fullScreenSize(width >= getResources().getDisplayMetrics().widthPixels);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!needDraw) return;
        paint.setColor(color);
        float half = paint.getStrokeWidth() / 2;
        rect.set(half, half, getWidth() - half, getHeight() - half);
        canvas.drawRoundRect(rect, radius, radius, paint);
    }
}
