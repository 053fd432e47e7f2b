/*
 * Draws a grey track, a red filled part up to the thumb's centre, and a red rounded thumb with its
 * text in white. percent is the one position state. setPercent clamps it and redraws. onTouchEvent
 * recomputes it from the touch x, then notifies the listeners in the order they were added. The
 * thumb travels over the view width minus its own width, so at 0 its left edge is at x 0, and at 1
 * its right edge meets the view's right edge.
 */
package com.fenralia.app.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A seek bar whose thumb shows a text (the "position/total" time). Touches report the percent (0..1) to the
 * listeners with the phase DOWN, MOVE or UP; a disabled bar ignores touches.
 */
public class TextSeekBar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<SeekBarViewOnChangeListener> listeners = new ArrayList<>();
    private float percent;
    private String thumbText = "";
    private boolean enable = true;

    public TextSeekBar(Context context) {
        this(context, null);
    }

    public TextSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(getResources().getDisplayMetrics().density * 10);
    }

    public void setPercent(float percent, String thumbText) {
        // Values outside 0..1 are clamped, so 1.3 becomes 1. A null text becomes empty, so
        // measureText and drawText always get a string.
        this.percent = Math.max(0f, Math.min(1f, percent));
        this.thumbText = thumbText == null ? "" : thumbText;
        invalidate();
    }

    public float getPercent() {
        return percent;
    }

    public String getThumbText() {
        return thumbText;
    }

    public boolean getEnable() {
        return enable;
    }

    /**
     * Only onTouchEvent reads this flag, so setPercent still moves the thumb while the bar is
     * disabled.
     */
    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public void addOnChangeListener(SeekBarViewOnChangeListener listener) {
        listeners.add(listener);
    }

    /** Fixes the bar's size (px) before it is laid out. */
    public void initSetWidthAndHeight(float width, float height) {
        setMinimumWidth((int) width);
        setMinimumHeight((int) height);
        requestLayout();
    }

    private float thumbWidth() {
        // Adding the bar height leaves half a height on each side of the text, where the rounded
        // ends of radius h/2 go.
        return paint.measureText(thumbText) + getHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = getHeight(), tw = thumbWidth(), track = Math.max(0, getWidth() - tw);
        float x = track * percent;
        paint.setColor(Color.LTGRAY);
        canvas.drawRect(0, h / 2 - 2, getWidth(), h / 2 + 2, paint);
        paint.setColor(Color.RED);
        canvas.drawRect(0, h / 2 - 2, x + tw / 2, h / 2 + 2, paint);
        canvas.drawRoundRect(new RectF(x, 0, x + tw, h), h / 2, h / 2, paint);
        paint.setColor(Color.WHITE);
        // The text starts h/2 from the thumb's left edge. Subtracting half of descent plus ascent
        // centres the glyphs on the line h/2.
        canvas.drawText(thumbText, x + h / 2, h / 2 - (paint.descent() + paint.ascent()) / 2, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!enable) return false;
        int type;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: type = SeekBarViewOnChangeListener.DOWN; break;
            case MotionEvent.ACTION_MOVE: type = SeekBarViewOnChangeListener.MOVE; break;
            case MotionEvent.ACTION_UP:
            // A cancelled gesture is reported as UP, so listeners still see the drag end.
            case MotionEvent.ACTION_CANCEL: type = SeekBarViewOnChangeListener.UP; break;
            // Other actions, such as a second pointer, are consumed without changing percent or
            // notifying anyone.
            default: return true;
        }
        // The track is at least 1 px, so the division never divides by zero when the thumb is as
        // wide as the view. Example: width 300 and thumb 60 give a track of 240, and a touch at x
        // 150 gives (150 - 30) / 240 = 0.5.
        float track = Math.max(1, getWidth() - thumbWidth());
        percent = Math.max(0f, Math.min(1f, (event.getX() - thumbWidth() / 2) / track));
        invalidate();
        for (SeekBarViewOnChangeListener l : listeners) l.touch(percent, type);
        return true;
    }
}
