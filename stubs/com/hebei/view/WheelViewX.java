// Stands in for the WheelViewX wheel view (com.hebei has no artifact).
package com.hebei.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import com.hebei.adapter.WheelAdapter;

/**
 * A vertical wheel of the adapter's items: the current item sits between two divider lines in the
 * centre colour; dragging or flinging turns it, and it snaps to an item and reports the selection.
 */
public class WheelViewX extends View {
    public interface OnItemSelectedListener {
        void onItemSelected(int index);
    }

    private static final int VISIBLE_ITEMS = 7;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private WheelAdapter mAdapter;
    private OnItemSelectedListener mListener;
    private int mCurrentItem;
    private boolean mCyclic = true;
    private float mTextSize = 18f;
    private float mLineSpacingMultiplier = 1.6f;
    private int mTextColorCenter = 0xff2a2a2a;
    private int mTextColorOut = 0xffa8a8a8;
    private int mDividerColor = 0xffd5d5d5;
    private float mOffset, mLastY;
    private VelocityTracker mVelocityTracker;
    private ValueAnimator mAnimator;

    public WheelViewX(Context context) { this(context, null); }

    public WheelViewX(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    public WheelAdapter getAdapter() { return mAdapter; }

    /** Keeps the current item (a caller may set it before the adapter), within the new items. */
    public void setAdapter(WheelAdapter adapter) {
        mAdapter = adapter;
        mCurrentItem = Math.max(0, Math.min(mCurrentItem, count() - 1));
        mOffset = 0;
        requestLayout();
        invalidate();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) { mListener = listener; }

    public int getCurrentItem() { return mCurrentItem; }

    public void setCurrentItem(int currentItem) {
        mCurrentItem = Math.max(0, mAdapter == null ? currentItem : Math.min(currentItem, count() - 1));
        mOffset = 0;
        invalidate();
    }

    public boolean isCyclic() { return mCyclic; }
    public void setCyclic(boolean cyclic) { mCyclic = cyclic; invalidate(); }
    /** Text size in sp. */
    public float getTextSize() { return mTextSize; }
    public void setTextSize(float size) { mTextSize = size; requestLayout(); invalidate(); }
    public float getLineSpacingMultiplier() { return mLineSpacingMultiplier; }
    public void setLineSpacingMultiplier(float multiplier) { mLineSpacingMultiplier = multiplier; requestLayout(); invalidate(); }
    public void setTextColorCenter(int color) { mTextColorCenter = color; invalidate(); }
    public void setTextColorOut(int color) { mTextColorOut = color; invalidate(); }
    public void setDividerColor(int color) { mDividerColor = color; invalidate(); }

    private int count() { return mAdapter == null ? 0 : mAdapter.getItemsCount(); }

    private float textPx() { return mTextSize * getResources().getDisplayMetrics().scaledDensity; }

    private float itemHeight() { return textPx() * mLineSpacingMultiplier; }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = resolveSize((int) (itemHeight() * VISIBLE_ITEMS), heightMeasureSpec);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = count();
        float itemHeight = itemHeight(), center = getHeight() / 2f;
        mPaint.setColor(mDividerColor);
        canvas.drawLine(0, center - itemHeight / 2, getWidth(), center - itemHeight / 2, mPaint);
        canvas.drawLine(0, center + itemHeight / 2, getWidth(), center + itemHeight / 2, mPaint);
        if (count == 0) return;
        mPaint.setTextSize(textPx());
        int half = (int) Math.ceil(getHeight() / itemHeight / 2) + 1;
        for (int i = -half; i <= half; i++) {
            int index = mCurrentItem + i;
            if (mCyclic) index = ((index % count) + count) % count;
            else if (index < 0 || index >= count) continue;
            float y = center + i * itemHeight - mOffset;
            mPaint.setColor(Math.abs(y - center) < itemHeight / 2 ? mTextColorCenter : mTextColorOut);
            Object item = mAdapter.getItem(index);
            canvas.drawText(String.valueOf(item), getWidth() / 2f, y - (mPaint.descent() + mPaint.ascent()) / 2, mPaint);
        }
    }

    /** Moves by dy px, stepping the current item each time the offset passes half an item. */
    private void scrollByPx(float dy) {
        int count = count();
        if (count == 0) return;
        float itemHeight = itemHeight();
        mOffset += dy;
        while (mOffset > itemHeight / 2) {
            if (!mCyclic && mCurrentItem >= count - 1) { mOffset = Math.min(mOffset, itemHeight / 2); break; }
            mCurrentItem = (mCurrentItem + 1) % count;
            mOffset -= itemHeight;
        }
        while (mOffset < -itemHeight / 2) {
            if (!mCyclic && mCurrentItem <= 0) { mOffset = Math.max(mOffset, -itemHeight / 2); break; }
            mCurrentItem = (mCurrentItem - 1 + count) % count;
            mOffset += itemHeight;
        }
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mVelocityTracker == null) mVelocityTracker = VelocityTracker.obtain();
        mVelocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (mAnimator != null) mAnimator.cancel();
                mLastY = event.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                scrollByPx(mLastY - event.getY());
                mLastY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mVelocityTracker.computeCurrentVelocity(1000);
                float fling = -mVelocityTracker.getYVelocity() * 0.3f;
                mVelocityTracker.recycle();
                mVelocityTracker = null;
                settle(fling);
                break;
        }
        return true;
    }

    /** Runs on by fling px, then snaps to the nearest item and reports it. */
    private void settle(float fling) {
        float itemHeight = itemHeight();
        float target = Math.round((mOffset + fling) / itemHeight) * itemHeight;
        final float[] last = {mOffset};
        mAnimator = ValueAnimator.ofFloat(mOffset, target).setDuration(Math.min(600, 150 + (long) Math.abs(fling) / 4));
        mAnimator.addUpdateListener(a -> {
            float value = (Float) a.getAnimatedValue();
            scrollByPx(value - last[0]);
            last[0] = value;
        });
        mAnimator.addListener(new android.animation.AnimatorListenerAdapter() {
            boolean cancelled;

            @Override public void onAnimationCancel(android.animation.Animator animation) { cancelled = true; }

            @Override
            public void onAnimationEnd(android.animation.Animator animation) {
                if (cancelled) return;
                mOffset = 0;
                invalidate();
                if (mListener != null && count() > 0) mListener.onItemSelected(mCurrentItem);
            }
        });
        mAnimator.start();
    }
}
