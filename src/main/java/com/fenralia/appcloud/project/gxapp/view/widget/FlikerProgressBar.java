/*
 * Draws a light grey rounded track over the whole view, then an orange rounded fill whose width is
 * the progress percent of it. setProgress clamps values to 0..100. It is ignored after finishLoad
 * until reset clears the lock.
 */
package com.fenralia.appcloud.project.gxapp.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/** Rounded horizontal bar filled to the progress (0 to 100). */
public class FlikerProgressBar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private float progress;
    private boolean finished;

    public FlikerProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setProgress(float progress) {
        // Once finished, late progress updates cannot pull the full bar back down.
        if (finished) return;
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public float getProgress() {
        return progress;
    }

    /** Fills the bar and keeps it full until reset. */
    public void finishLoad() {
        progress = 100;
        finished = true;
        invalidate();
    }

    public void reset() {
        progress = 0;
        finished = false;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A corner radius of half the height gives fully round ends.
        float r = getHeight() / 2f;
        rect.set(0, 0, getWidth(), getHeight());
        paint.setColor(Color.LTGRAY);
        canvas.drawRoundRect(rect, r, r, paint);
        // The fill width is the progress share of the view width; for example, width 200 at
        // progress 25 ends the fill at 50.
        rect.right = getWidth() * progress / 100f;
        paint.setColor(Color.rgb(0xF3, 0x98, 0x00));
        canvas.drawRoundRect(rect, r, r, paint);
    }
}
