// Stands in for Banner 2.x's RectangleIndicator (this renamed Banner2 copy has no artifact).
package com.youth.banner2.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import com.youth.banner2.config.IndicatorConfig;

/** A row of (rounded) bars, the current one wider and in the selected colour. */
public class RectangleIndicator extends View {
    private final IndicatorConfig mConfig = new IndicatorConfig();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private int mMeasuredSize = -1;

    public RectangleIndicator(Context context) { this(context, null); }

    public RectangleIndicator(Context context, AttributeSet attrs) { super(context, attrs); }

    public IndicatorConfig getIndicatorConfig() { return mConfig; }

    private void refresh() {
        if (mMeasuredSize != mConfig.getIndicatorSize()) requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = mConfig.getIndicatorSize();
        mMeasuredSize = count;
        int width = count <= 1 ? 0 : mConfig.getSelectedWidth() + mConfig.getNormalWidth() * (count - 1) + mConfig.getIndicatorSpace() * (count - 1);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(count <= 1 ? 0 : mConfig.getHeight(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = mConfig.getIndicatorSize();
        if (count <= 1) return;
        float left = 0;
        for (int i = 0; i < count; i++) {
            boolean selected = i == mConfig.getCurrentPosition();
            int width = selected ? mConfig.getSelectedWidth() : mConfig.getNormalWidth();
            mPaint.setColor(selected ? mConfig.getSelectedColor() : mConfig.getNormalColor());
            mRect.set(left, 0, left + width, mConfig.getHeight());
            canvas.drawRoundRect(mRect, mConfig.getRadius(), mConfig.getRadius(), mPaint);
            left += width + mConfig.getIndicatorSpace();
        }
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

    public void onPageSelected(int position) {
        mConfig.setCurrentPosition(position);
        refresh();
    }

    public void onPageScrollStateChanged(int state) { refresh(); }
}
