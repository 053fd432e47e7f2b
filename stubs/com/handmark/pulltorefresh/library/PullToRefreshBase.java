// Stands in for chrisbanes' PullToRefresh PullToRefreshBase (not served by Maven Central).
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Wraps a scrollable view: pulling it down at its top (or up at its end, per Mode) past a threshold
 * and letting go refreshes (the listener is called) until onRefreshComplete().
 */
public abstract class PullToRefreshBase<T extends View> extends FrameLayout {
    public enum Mode {
        /**
         * Only four modes here. The library's Mode also has MANUAL_REFRESH_ONLY and the deprecated
         * PULL_DOWN_TO_REFRESH and PULL_UP_TO_REFRESH, which this stub lacks.
         */
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

        boolean permitsStart() { return this == PULL_FROM_START || this == BOTH; }
        boolean permitsEnd() { return this == PULL_FROM_END || this == BOTH; }
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);
        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    protected final T mRefreshableView;
    private final TextView mHeader, mFooter;
    private final int mTouchSlop, mThreshold;
    private Mode mMode = Mode.PULL_FROM_START;
    private OnRefreshListener<T> mOnRefreshListener;
    private OnRefreshListener2<T> mOnRefreshListener2;
    private boolean mRefreshing, mDragging;
    private float mDownY, mLastY, mOffset;

    public PullToRefreshBase(Context context) { this(context, null); }

    /**
     * The pull-to-refresh XML attributes, such as the mode, are not read here, while the library
     * applies them from attrs. The mode can only be set in code.
     */
    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mThreshold = (int) (60 * getResources().getDisplayMetrics().density);
        mHeader = label(Gravity.TOP);
        mFooter = label(Gravity.BOTTOM);
        mRefreshableView = createRefreshableView(context, attrs);
        addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    private TextView label(int gravity) {
        TextView label = new TextView(getContext());
        label.setGravity(Gravity.CENTER);
        addView(label, new LayoutParams(LayoutParams.MATCH_PARENT, mThreshold, gravity));
        return label;
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    public final T getRefreshableView() { return mRefreshableView; }

    public Mode getMode() { return mMode; }

    public void setMode(Mode mode) { mMode = mode; }

    /**
     * Setting one listener kind leaves the other in place here, so both can fire on one release.
     * The library clears the other kind when either is set.
     */
    public void setOnRefreshListener(OnRefreshListener<T> listener) { mOnRefreshListener = listener; }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) { mOnRefreshListener2 = listener; }

    public boolean isRefreshing() { return mRefreshing; }

    public void onRefreshComplete() {
        mRefreshing = false;
        moveTo(0, true);
    }

    private void moveTo(float offset, boolean animate) {
        mOffset = offset;
        // The labels are plain TextViews with fixed strings, where the library shows loading
        // layouts with images and string resources.
        mHeader.setText(offset > 0 ? (mRefreshing ? "正在刷新..." : offset >= mThreshold ? "松开刷新" : "下拉刷新") : "");
        mFooter.setText(offset < 0 ? (mRefreshing ? "正在加载..." : -offset >= mThreshold ? "松开加载" : "上拉加载") : "");
        if (animate) mRefreshableView.animate().translationY(offset).setDuration(200).start();
        else mRefreshableView.setTranslationY(offset);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mRefreshing || mMode == Mode.DISABLED) return false;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = mLastY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mDownY;
                if (Math.abs(dy) > mTouchSlop && ((dy > 0 && mMode.permitsStart() && !mRefreshableView.canScrollVertically(-1))
                        || (dy < 0 && mMode.permitsEnd() && !mRefreshableView.canScrollVertically(1)))) {
                    mDragging = true;
                    mLastY = ev.getY();
                }
                break;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mDragging) return super.onTouchEvent(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                float offset = mOffset + (ev.getY() - mLastY) / 2;
                mLastY = ev.getY();
                if (offset > 0 && !mMode.permitsStart() || offset < 0 && !mMode.permitsEnd()) offset = 0;
                moveTo(offset, false);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                if (Math.abs(mOffset) >= mThreshold) {
                    boolean start = mOffset > 0;
                    mRefreshing = true;
                    moveTo(start ? mThreshold : -mThreshold, true);
                    if (mOnRefreshListener != null) mOnRefreshListener.onRefresh(this);
                    if (mOnRefreshListener2 != null) {
                        if (start) mOnRefreshListener2.onPullDownToRefresh(this);
                        else mOnRefreshListener2.onPullUpToRefresh(this);
                    }
                } else moveTo(0, true);
                return true;
        }
        return true;
    }
}
