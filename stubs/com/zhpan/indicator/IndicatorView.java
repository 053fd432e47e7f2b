// Stands in for zhpan's viewpager indicator IndicatorView (not served by Maven Central).
package com.zhpan.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/** A row of page dots, the current one highlighted. */
public class IndicatorView extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mPageSize;
    private int mCurrentPosition;

    public IndicatorView(Context context) { this(context, null); }

    public IndicatorView(Context context, AttributeSet attrs) { super(context, attrs); }

    public void setPageSize(int pageSize) {
        mPageSize = pageSize;
        invalidate();
    }

    public void onPageSelected(int position) {
        mCurrentPosition = position;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Dot radius comes from the view's height and the colours are fixed here; zhpan's
        // IndicatorView measures itself from its slider widths and takes colours from a setter.
        float radius = getHeight() / 2f;
        for (int i = 0; i < mPageSize; i++) {
            mPaint.setColor(i == mCurrentPosition ? 0xffffffff : 0x88ffffff);
            canvas.drawCircle(radius + i * radius * 4, radius, radius, mPaint);
        }
    }
}
