// Stands in for TwinklingRefreshLayout (jcenter only; not served by Maven Central).
package com.lcodecore.tkrefreshlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Hosts one content child; pulling it down at its top past the header height and letting go calls
 * the listener's onRefresh, and finishRefreshing() slides it back. (Pull-up loading is not offered.)
 */
public class TwinklingRefreshLayout extends FrameLayout {
    private final int mTouchSlop, mHeaderHeight;
    /**
     * With no header set, nothing shows above the content here, whereas the library supplies a
     * default header.
     */
    private IHeaderView mHeader;
    private RefreshListenerAdapter mListener;
    private View mContent;
    private boolean mRefreshing, mDragging;
    private float mDownY, mLastY, mOffset;

    public TwinklingRefreshLayout(Context context) { this(context, null); }

    public TwinklingRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mHeaderHeight = (int) (60 * getResources().getDisplayMetrics().density);
    }

    public void setHeaderView(IHeaderView header) {
        if (mHeader != null) removeView(mHeader.getView());
        mHeader = header;
        addView(header.getView(), 0, new LayoutParams(LayoutParams.MATCH_PARENT, mHeaderHeight, Gravity.TOP));
        header.reset();
    }

    public void setOnRefreshListener(RefreshListenerAdapter listener) { mListener = listener; }

    public void finishRefreshing() {
        mRefreshing = false;
        moveTo(0, true);
        if (mHeader != null) mHeader.reset();
    }

    private View content() {
        if (mContent == null) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (mHeader == null || child != mHeader.getView()) mContent = child;
            }
        }
        return mContent;
    }

    private void moveTo(float offset, boolean animate) {
        mOffset = offset;
        View content = content();
        if (content == null) return;
        if (animate) content.animate().translationY(offset).setDuration(200).start();
        else content.setTranslationY(offset);
        if (mHeader != null && !mRefreshing) mHeader.onPullingDown(offset / mHeaderHeight);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mRefreshing) return false;
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownY = mLastY = ev.getY();
            mDragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && ev.getY() - mDownY > mTouchSlop
                && content() != null && !content().canScrollVertically(-1)) {
            mDragging = true;
            mLastY = ev.getY();
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mDragging) return super.onTouchEvent(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                moveTo(Math.max(0, mOffset + (ev.getY() - mLastY) / 2), false);
                mLastY = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                if (mOffset >= mHeaderHeight) {
                    mRefreshing = true;
                    moveTo(mHeaderHeight, true);
                    if (mHeader != null) mHeader.startAnim();
                    if (mListener != null) mListener.onRefresh(this);
                } else moveTo(0, true);
                break;
        }
        return true;
    }
}
