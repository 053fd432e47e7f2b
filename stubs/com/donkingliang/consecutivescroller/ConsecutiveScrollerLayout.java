// Stands in for ConsecutiveScroller's ConsecutiveScrollerLayout (JitPack only).
package com.donkingliang.consecutivescroller;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * Stacks its children vertically and scrolls them as one: the last child fills the height left
 * under the sticky offset, the layout scrolls until the last child reaches that offset, and a
 * scrolling child inside hands its scroll to the layout first (up) or last (down).
 */
public class ConsecutiveScrollerLayout extends LinearLayout {
    private int mStickyOffset;
    private int mMaxScroll;
    private float mLastY, mDownY;
    private boolean mDragging;
    private final int mTouchSlop;

    public ConsecutiveScrollerLayout(Context context) { this(context, null); }

    public ConsecutiveScrollerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * In this stub the offset only shortens the last child and with it the scroll range; the
     * library also pins its sticky children below this offset.
     */
    public void setStickyOffset(int offset) {
        mStickyOffset = offset;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int used = 0;
        for (int i = 0; i < getChildCount() - 1; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            measureChildWithMargins(child, widthMeasureSpec, 0, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), 0);
            used += child.getMeasuredHeight();
        }
        View last = getChildCount() > 0 ? getChildAt(getChildCount() - 1) : null;
        if (last != null && last.getVisibility() != GONE) {
            int lastHeight = Math.max(0, height - mStickyOffset);
            measureChildWithMargins(last, widthMeasureSpec, 0, MeasureSpec.makeMeasureSpec(lastHeight, MeasureSpec.EXACTLY), 0);
            used += lastHeight;
        }
        mMaxScroll = Math.max(0, used - height);
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
        if (getScrollY() > mMaxScroll) scrollTo(0, mMaxScroll);
    }

    private int scrollByClamped(int dy) {
        int target = Math.max(0, Math.min(mMaxScroll, getScrollY() + dy));
        int consumed = target - getScrollY();
        scrollTo(0, target);
        return consumed;
    }

    @Override
    public boolean onStartNestedScroll(View child, View target, int nestedScrollAxes) {
        return (nestedScrollAxes & SCROLL_AXIS_VERTICAL) != 0;
    }

    @Override
    public void onNestedScrollAccepted(View child, View target, int axes) {}

    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        if (dy > 0) consumed[1] = scrollByClamped(dy);
    }

    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        if (dyUnconsumed < 0) scrollByClamped(dyUnconsumed);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = mLastY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                View last = getChildCount() > 0 ? getChildAt(getChildCount() - 1) : null;
                boolean inLast = last != null && ev.getY() + getScrollY() >= last.getTop();
                if (!inLast && Math.abs(ev.getY() - mDownY) > mTouchSlop) {
                    mDragging = true;
                    mLastY = ev.getY();
                }
                break;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            scrollByClamped((int) (mLastY - ev.getY()));
            mLastY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP || ev.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            // Releasing the drag stops the layout where it is in this stub, whereas the library
            // flings on with the release velocity.
            mDragging = false;
        }
        return true;
    }
}
