/*
 * Draws a fixed bitmap, decoded from jscn_indicator_ico_white at construction, as a tab indicator
 * that slides between titles while the pager scrolls. onPositionDataProvide stores the title
 * positions and shifts the first entry right by dimen4. onPageScrolled interpolates between the
 * current and next title to set mLineRect, and onDraw scales the whole bitmap into that rectangle.
 * Position data must arrive before scrolling; otherwise onPageScrolled returns early and mLineRect
 * stays all zeros.
 */
package com.fenralia.app.fbnavsk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import com.fenralia.app.assembly.util.Utility;
import com.fenralia.app.newsmodule.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;

import java.util.List;

import net.lucode.hackware.magicindicator.FragmentContainerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData;

// 以图片绘制的指示器
public class JSCNPagerIndicator extends View implements IPagerIndicator {
    public static final int MODE_MATCH_EDGE = 0;
    public static final int MODE_WRAP_CONTENT = 1;
    public static final int MODE_EXACTLY = 2;

    private Interpolator mStartInterpolator = new LinearInterpolator();
    private Interpolator mEndInterpolator = new LinearInterpolator();
    private float mXOffset;
    private float mYOffset;

    private float mLineHeight;
    private float mLineWidth;
    private float mRoundRadius;

    private Paint mPaint;
    private RectF mLineRect = new RectF();
    private List<PositionData> mPositionDataList;
    private int mMode;

    /**
     * Indicator image: decoded in init, replaced by a tinted copy in setIndicatorColor, and drawn
     * whole by onDraw through src.
     */
    private Bitmap bitmap;
    private Rect src;

    /**
     * Last values passed to onPageScrolled, stored before the empty-list check so they update even
     * when no positions are known.
     */
    public int positionOffsetPixels;
    public float positionOffset;

    public void updateImage(Boolean mBoolean, Boolean isFirst, float f) {

    }

    public void updateImage(Boolean mboolean) {
        updateImage(mboolean, false, 0);
    }

    /**
     * Decoded bitmap size from init; the drawn rectangle always takes exactly this size, whatever
     * mLineWidth or mLineHeight hold.
     */
    private int bitMapHeight = 0;
    private int bitMapWidth = 0;

    public void setLineHeight(float lineHeight) {
    }

    public void setIndicatorColor(int Color) {
        // Only the bitmap is replaced; src and the bitMap sizes keep the values set in init.
        bitmap = Utility.tintBitmap(bitmap, Color);
    }

    public JSCNPagerIndicator(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        // The constructor's only setup path; mLineHeight and mLineWidth start equal to the decoded
        // bitmap's size.
        bitmap = NBSBitmapFactoryInstrumentation.decodeResource(getResources(), R.drawable.jscn_indicator_ico_white);
        bitMapHeight = bitmap.getHeight();
        bitMapWidth = bitmap.getWidth();
        src = new Rect(0, 0, bitMapWidth, bitMapHeight);
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStyle(Paint.Style.FILL);
        mLineHeight = bitMapHeight;
        mLineWidth = bitMapWidth;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Scales the full source rectangle into mLineRect; while mLineRect is still all zeros,
        // nothing visible is drawn.
        canvas.drawBitmap(bitmap, src, mLineRect, mPaint);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        this.positionOffset = positionOffset;
        this.positionOffsetPixels = positionOffsetPixels;
        // With no positions there is nothing to follow, so the rectangle keeps its last value.
        if (mPositionDataList == null || mPositionDataList.isEmpty()) {
            return;
        }

        // position + 1 is requested even on the last tab; getImitativePositionData handles indexes
        // outside the list.
        PositionData current = FragmentContainerHelper.getImitativePositionData(mPositionDataList, position);
        PositionData next = FragmentContainerHelper.getImitativePositionData(mPositionDataList, position + 1);

        float leftX;
        float nextLeftX;

        // Each branch gives the indicator's right edge, despite the name leftX: the title's right
        // edge for MATCH_EDGE, or its content's right edge for WRAP_CONTENT, moved left by
        // mXOffset.
        if (mMode == MODE_MATCH_EDGE) { // 和interval位置同步
            leftX = current.mRight - mXOffset;
            nextLeftX = next.mRight - mXOffset;
        } else if (mMode == MODE_WRAP_CONTENT) { // 和内容宽度同步
            leftX = current.mContentRight - mXOffset;
            nextLeftX = next.mContentRight - mXOffset;
        } else {
            // MODE_EXACTLY,和页面宽度同步
            leftX = current.mLeft + (current.width() + mLineWidth) / 2 + mXOffset;
            // Title centre plus half of mLineWidth, e.g. mLeft 100, width 80, mLineWidth 20 gives
            // 150, so a 20 px bitmap spans 130 to 150; here mXOffset shifts right.
            nextLeftX = next.mLeft + (next.width() + mLineWidth) / 2 + mXOffset;
        }
        // Moves from leftX toward nextLeftX by the interpolated offset, e.g. MATCH_EDGE, mRight
        // 200 then 320, mXOffset 10, offset 0.5 linear: 190 + 120 × 0.5 = 250, truncated to int.
        mLineRect.right = (int) (leftX + (nextLeftX - leftX) * mEndInterpolator.getInterpolation(positionOffset));
        mLineRect.left = mLineRect.right - bitMapWidth;   //左边
        // Bottom sits mYOffset above the view's bottom edge, and the bitmap's height rises from
        // there.
        mLineRect.bottom = (int) (getHeight() - mYOffset);
        mLineRect.top = mLineRect.bottom - bitMapHeight;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        // Only reports the selection through these hooks; the indicator moves only in
        // onPageScrolled.
        NBSActionInstrumentation.onPageSelectedEnter(position, this);
        NBSActionInstrumentation.onPageSelectedExit();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPositionDataProvide(List<PositionData> dataList) {
        // Keeps the list reference itself; the shift below edits the first PositionData object in
        // place, and an empty list skips it.
        mPositionDataList = dataList;
        //校正位置，首个Item不保留间距
        if (dataList.size() > 0) {
            int correctSpace = getContext().getResources().getDimensionPixelOffset(R.dimen.dimen4);
            mPositionDataList.get(0).mLeft += correctSpace;
            mPositionDataList.get(0).mRight += correctSpace;
        }
    }

    public float getYOffset() {
        return mYOffset;
    }

    public void setYOffset(float yOffset) {
        mYOffset = yOffset;
    }

    public float getXOffset() {
        return mXOffset;
    }

    public void setXOffset(float xOffset) {
        mXOffset = xOffset;
    }

    public float getLineHeight() {
        return mLineHeight;
    }

    public float getLineWidth() {
        return mLineWidth;
    }

    public void setLineWidth(float lineWidth) {
        mLineWidth = lineWidth;
    }

    public float getRoundRadius() {
        return mRoundRadius;
    }

    public void setRoundRadius(float roundRadius) {
        mRoundRadius = roundRadius;
    }

    public int getMode() {
        return mMode;
    }

    public void setMode(int mode) {
        // Any other value throws and leaves mMode unchanged.
        if (mode == MODE_EXACTLY || mode == MODE_MATCH_EDGE || mode == MODE_WRAP_CONTENT) {
            mMode = mode;
        } else {
            throw new IllegalArgumentException("mode " + mode + " not supported.");
        }
    }

    public Paint getPaint() {
        return mPaint;
    }

    public Interpolator getStartInterpolator() {
        return mStartInterpolator;
    }

    public void setStartInterpolator(Interpolator startInterpolator) {
        mStartInterpolator = startInterpolator;
        if (mStartInterpolator == null) {
            mStartInterpolator = new LinearInterpolator();
        }
    }

    public Interpolator getEndInterpolator() {
        return mEndInterpolator;
    }

    public void setEndInterpolator(Interpolator endInterpolator) {
        // A null falls back to linear so that onPageScrolled can always call getInterpolation.
        mEndInterpolator = endInterpolator;
        if (mEndInterpolator == null) {
            mEndInterpolator = new LinearInterpolator();
        }
    }
}
