// Stands in for SmartRefreshLayout 1.x's SmartRefreshLayout (not served by Maven Central).
package com.scwang.smartrefresh.layout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import com.scwang.smartrefresh.layout.api.RefreshContent;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshInternal;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnMultiPurposeListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

/**
 * Hosts one content child with a header above and a footer below. Pulling the content down past the
 * header height and letting go refreshes, pulling it up past the footer height loads more; the
 * listeners are called then, and finishRefresh/finishLoadMore close the header/footer again.
 */
public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {
    protected int mSpinner;
    protected int mHeaderHeight;
    protected int mFooterHeight;
    protected int mFloorDuration = 1000;
    protected float mTouchY;
    protected float mLastTouchY;
    protected boolean mIsBeingDragged;
    protected RefreshState mState = RefreshState.None;
    protected RefreshState mViceState = RefreshState.None;
    protected RefreshKernel mKernel = new RefreshKernelImpl();
    protected RefreshContent mRefreshContent;
    protected RefreshInternal mRefreshHeader;
    protected RefreshInternal mRefreshFooter;
    protected ValueAnimator reboundAnimator;
    protected OnRefreshListener mRefreshListener;
    protected OnLoadMoreListener mLoadMoreListener;
    protected OnMultiPurposeListener mOnMultiPurposeListener;
    protected boolean mEnableRefresh = true;
    protected boolean mEnableLoadMore = false;
    protected boolean mManualLoadMore = false;
    protected boolean mEnableAutoLoadMore = true;
    protected boolean mEnableOverScrollDrag = false;
    protected boolean mEnableOverScrollBounce = true;
    protected boolean mEnableScrollContentWhenLoaded = true;
    protected boolean mEnableFooterFollowWhenNoMoreData = false;
    protected boolean mDisableContentWhenRefresh = false;
    protected boolean mDisableContentWhenLoading = false;
    protected boolean mFooterNoMoreData = false;
    protected float mHeaderMaxDragRate = 2.5f;
    protected float mFooterMaxDragRate = 2f;
    private final int mTouchSlop;

    public SmartRefreshLayout(Context context) { this(context, null); }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setClipChildren(true);
    }

    // ---- parts ----

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        findParts();
    }

    private void findParts() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof RefreshHeader && mRefreshHeader == null) mRefreshHeader = (RefreshHeader) child;
            else if (child instanceof RefreshFooter && mRefreshFooter == null) mRefreshFooter = (RefreshFooter) child;
            else if (mRefreshContent == null && child != viewOf(mRefreshHeader) && child != viewOf(mRefreshFooter)) {
                final View content = child;
                mRefreshContent = () -> content;
            }
        }
        // Without a header or footer child, the stub adds a ClassicsHeader and a ClassicsFooter,
        // whereas the library first tries any globally set default creator and otherwise falls
        // back to its own default styles rather than the classic ones.
        if (mRefreshHeader == null) setRefreshHeader(new ClassicsHeader(getContext()));
        if (mRefreshFooter == null) setRefreshFooter(new ClassicsFooter(getContext()));
    }

    private static View viewOf(RefreshInternal part) { return part == null ? null : part.getView(); }

    private void replacePart(RefreshInternal old, RefreshInternal part) {
        if (old != null) removeView(old.getView());
        View view = part.getView();
        if (view.getParent() instanceof ViewGroup) ((ViewGroup) view.getParent()).removeView(view);
        addView(view, new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) { return new MarginLayoutParams(getContext(), attrs); }

    @Override
    protected LayoutParams generateDefaultLayoutParams() { return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT); }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams ? new MarginLayoutParams((MarginLayoutParams) p) : new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) { return p instanceof MarginLayoutParams; }

    @Override
    public SmartRefreshLayout setRefreshHeader(RefreshHeader header) {
        replacePart(mRefreshHeader, header);
        mRefreshHeader = header;
        return this;
    }

    @Override
    public SmartRefreshLayout setRefreshFooter(RefreshFooter footer) {
        replacePart(mRefreshFooter, footer);
        mRefreshFooter = footer;
        footer.setNoMoreData(mFooterNoMoreData);
        return this;
    }

    @Override public RefreshHeader getRefreshHeader() { return (RefreshHeader) mRefreshHeader; }
    @Override public RefreshFooter getRefreshFooter() { return (RefreshFooter) mRefreshFooter; }
    @Override public ViewGroup getLayout() { return this; }
    @Override public RefreshState getState() { return mState; }
    @Override public RefreshKernel getRefreshKernel() { return mKernel; }

    // ---- measure / layout: header above the top edge, footer below the bottom edge ----

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mRefreshContent == null) findParts();
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        View content = mRefreshContent == null ? null : mRefreshContent.getView();
        int contentHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            int childWidth = MeasureSpec.makeMeasureSpec(width - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY);
            if (child == content) {
                MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
                child.measure(getChildMeasureSpec(widthMeasureSpec, getPaddingLeft() + getPaddingRight() + lp.leftMargin + lp.rightMargin, lp.width),
                        getChildMeasureSpec(heightMeasureSpec, getPaddingTop() + getPaddingBottom() + lp.topMargin + lp.bottomMargin, lp.height));
                contentHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            } else {
                child.measure(childWidth, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            }
        }
        mHeaderHeight = mRefreshHeader == null ? 0 : mRefreshHeader.getView().getMeasuredHeight();
        mFooterHeight = mRefreshFooter == null ? 0 : mRefreshFooter.getView().getMeasuredHeight();
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            height = contentHeight + getPaddingTop() + getPaddingBottom();
        }
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft(), top = getPaddingTop(), height = b - t;
        View header = viewOf(mRefreshHeader), footer = viewOf(mRefreshFooter);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
            if (child == header) child.layout(left, -h, left + w, 0);
            else if (child == footer) child.layout(left, height, left + w, height + h);
            else {
                MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
                child.layout(left + lp.leftMargin, top + lp.topMargin, left + lp.leftMargin + w, top + lp.topMargin + h);
            }
        }
        applySpinner();
    }

    private void applySpinner() {
        for (int i = 0; i < getChildCount(); i++) getChildAt(i).setTranslationY(mSpinner);
    }

    // ---- touch ----

    private static boolean canScroll(View view, int direction) {
        if (view == null || view.getVisibility() != VISIBLE) return false;
        if (view.canScrollVertically(direction)) return true;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) if (canScroll(group.getChildAt(i), direction)) return true;
        }
        return false;
    }

    private View content() { return mRefreshContent == null ? null : mRefreshContent.getView(); }

    private boolean idleOrPulling() {
        switch (mState) {
            case None: case PullDownToRefresh: case PullUpToLoad: case ReleaseToRefresh: case ReleaseToLoad: return true;
            default: return false;
        }
    }

    private boolean canPullDown() { return (mEnableRefresh || mEnableOverScrollDrag) && !canScroll(content(), -1); }

    private boolean canPullUp() {
        boolean footerUsable = mEnableLoadMore && (!mFooterNoMoreData || mEnableFooterFollowWhenNoMoreData);
        return (footerUsable || mEnableOverScrollDrag) && !canScroll(content(), 1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The stub finds drags only by intercepting touch events and takes no part in nested
        // scrolling, unlike the library, which as a nested scrolling parent also takes over when a
        // nested scrolling child reaches its edge.
        if ((mState == RefreshState.Refreshing && mDisableContentWhenRefresh)
                || (mState == RefreshState.Loading && mDisableContentWhenLoading)) return true;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mTouchY = mLastTouchY = ev.getY();
                mIsBeingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mTouchY;
                if (!mIsBeingDragged && Math.abs(dy) > mTouchSlop && (mState == RefreshState.None || idleOrPulling())
                        && ((dy > 0 && canPullDown()) || (dy < 0 && canPullUp()) || mSpinner != 0)) {
                    mIsBeingDragged = true;
                    mLastTouchY = ev.getY();
                    if (reboundAnimator != null) reboundAnimator.cancel();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mIsBeingDragged = false;
                break;
        }
        return mIsBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mTouchY = mLastTouchY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!mIsBeingDragged) {
                    onInterceptTouchEvent(ev);
                    return true;
                }
                // Each finger pixel moves the spinner half a pixel, cut off hard at the header or
                // footer height times its max drag rate, so with a 100 px header a pull stops at
                // 250 px; the library instead damps the pull progressively as it nears that limit.
                int spinner = mSpinner + (int) ((ev.getY() - mLastTouchY) * 0.5f);
                mLastTouchY = ev.getY();
                if (spinner > 0 && !canPullDown()) spinner = 0;
                if (spinner < 0 && !canPullUp()) spinner = 0;
                spinner = Math.max(-(int) (mFooterHeight * mFooterMaxDragRate), Math.min((int) (mHeaderHeight * mHeaderMaxDragRate), spinner));
                moveSpinner(spinner, true);
                updatePullState();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mIsBeingDragged) {
                    mIsBeingDragged = false;
                    overSpinner();
                }
                return true;
        }
        return super.onTouchEvent(ev);
    }

    private void updatePullState() {
        RefreshState next;
        if (mSpinner > 0) next = mEnableRefresh && mSpinner >= mHeaderHeight ? RefreshState.ReleaseToRefresh : RefreshState.PullDownToRefresh;
        else if (mSpinner < 0) next = mEnableLoadMore && !mFooterNoMoreData && -mSpinner >= mFooterHeight ? RefreshState.ReleaseToLoad : RefreshState.PullUpToLoad;
        else next = RefreshState.None;
        if (idleOrPulling()) notifyStateChanged(next);
        else setViceState(next);
    }

    /** The finger left: refresh, load more, or spring back. */
    protected void overSpinner() {
        if (mState == RefreshState.ReleaseToRefresh) startRefresh();
        else if (mState == RefreshState.ReleaseToLoad) startLoadMore();
        else if (mState == RefreshState.Refreshing) animSpinner(mHeaderHeight);
        else if (mState == RefreshState.Loading) animSpinner(-mFooterHeight);
        else {
            animSpinner(0);
            if (idleOrPulling()) notifyStateChanged(RefreshState.None);
            else setViceState(mState);
        }
    }

    // ---- spinner and state ----

    protected void moveSpinner(int spinner, boolean isDragging) {
        mSpinner = spinner;
        applySpinner();
        if (mOnMultiPurposeListener != null) {
            if (spinner >= 0 && mRefreshHeader != null) {
                mOnMultiPurposeListener.onHeaderMoving((RefreshHeader) mRefreshHeader, isDragging, mHeaderHeight == 0 ? 0 : spinner * 1f / mHeaderHeight,
                        spinner, mHeaderHeight, (int) (mHeaderHeight * mHeaderMaxDragRate));
            }
            if (spinner <= 0 && mRefreshFooter != null) {
                mOnMultiPurposeListener.onFooterMoving((RefreshFooter) mRefreshFooter, isDragging, mFooterHeight == 0 ? 0 : -spinner * 1f / mFooterHeight,
                        -spinner, mFooterHeight, (int) (mFooterHeight * mFooterMaxDragRate));
            }
        }
    }

    protected ValueAnimator animSpinner(int endSpinner) {
        if (reboundAnimator != null) reboundAnimator.cancel();
        if (endSpinner == mSpinner) return null;
        final ValueAnimator animator = ValueAnimator.ofInt(mSpinner, endSpinner).setDuration(300);
        animator.addUpdateListener(a -> moveSpinner((Integer) a.getAnimatedValue(), false));
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (reboundAnimator == animator) reboundAnimator = null;
            }
        });
        reboundAnimator = animator;
        animator.start();
        return animator;
    }

    protected void notifyStateChanged(RefreshState state) {
        RefreshState old = mState;
        if (old == state) return;
        mState = state;
        mViceState = state;
        if (mRefreshHeader != null) mRefreshHeader.onStateChanged(this, old, state);
        if (mRefreshFooter != null) mRefreshFooter.onStateChanged(this, old, state);
        if (mOnMultiPurposeListener != null) mOnMultiPurposeListener.onStateChanged(this, old, state);
    }

    /** The state the user's drag suggests while the layout is busy (refreshing/loading). */
    protected void setViceState(RefreshState state) { mViceState = state; }

    protected void startRefresh() {
        notifyStateChanged(RefreshState.RefreshReleased);
        animSpinner(mHeaderHeight);
        notifyStateChanged(RefreshState.Refreshing);
        if (mRefreshListener != null) mRefreshListener.onRefresh(this);
        if (mOnMultiPurposeListener != null) mOnMultiPurposeListener.onRefresh(this);
    }

    protected void startLoadMore() {
        notifyStateChanged(RefreshState.LoadReleased);
        animSpinner(-mFooterHeight);
        notifyStateChanged(RefreshState.Loading);
        if (mLoadMoreListener != null) mLoadMoreListener.onLoadMore(this);
        if (mOnMultiPurposeListener != null) mOnMultiPurposeListener.onLoadMore(this);
    }

    /** With auto load-more, scrolling the content to its end starts loading more. */
    private final android.view.ViewTreeObserver.OnScrollChangedListener mScrollWatcher = () -> {
        if (!mIsBeingDragged && canScroll(content(), -1)) moveSpinnerInfinitely(-1);
    };

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnScrollChangedListener(mScrollWatcher);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnScrollChangedListener(mScrollWatcher);
        super.onDetachedFromWindow();
    }

    /** A fling that runs past the end of the content starts loading more, if allowed. */
    public void moveSpinnerInfinitely(float velocity) {
        if (velocity < 0 && mEnableAutoLoadMore && mEnableLoadMore && !mFooterNoMoreData
                && mState == RefreshState.None && !canScroll(content(), 1)) {
            startLoadMore();
        }
    }

    @Override
    public boolean autoRefresh() { return autoRefresh(0); }

    @Override
    public boolean autoRefresh(int delayed) {
        // After the delay the stub goes straight to RefreshReleased and Refreshing, whereas the
        // library first animates the header down through its pull states before refreshing.
        if (mState != RefreshState.None || !mEnableRefresh) return false;
        postDelayed(() -> {
            if (mState == RefreshState.None) startRefresh();
        }, delayed);
        return true;
    }

    /**
     * With no arguments the stub closes the header after no delay, whereas the library waits so
     * that the header stays open for a minimum time after the refresh started.
     */
    @Override public RefreshLayout finishRefresh() { return finishRefresh(0, true); }
    @Override public RefreshLayout finishRefresh(boolean success) { return finishRefresh(0, success); }

    @Override
    public RefreshLayout finishRefresh(int delayed, final boolean success) {
        postDelayed(() -> {
            if (mState != RefreshState.Refreshing && mState != RefreshState.RefreshReleased) return;
            notifyStateChanged(RefreshState.RefreshFinish);
            int close = mRefreshHeader == null ? 0 : mRefreshHeader.onFinish(this, success);
            postDelayed(() -> {
                if (mState != RefreshState.RefreshFinish) return;
                animSpinner(0);
                notifyStateChanged(RefreshState.None);
            }, Math.max(close, 0));
        }, delayed);
        return this;
    }

    @Override public RefreshLayout finishLoadMore() { return finishLoadMore(0, true, false); }
    @Override public RefreshLayout finishLoadMore(boolean success) { return finishLoadMore(0, success, false); }
    @Override public RefreshLayout finishLoadMoreWithNoMoreData() { return finishLoadMore(0, true, true); }

    @Override
    public RefreshLayout finishLoadMore(int delayed, final boolean success, final boolean noMoreData) {
        postDelayed(() -> {
            if (mState != RefreshState.Loading && mState != RefreshState.LoadReleased) {
                if (noMoreData) setNoMoreData(true);
                return;
            }
            notifyStateChanged(RefreshState.LoadFinish);
            int close = mRefreshFooter == null ? 0 : mRefreshFooter.onFinish(this, success);
            if (noMoreData) setNoMoreData(true);
            postDelayed(() -> {
                if (mState != RefreshState.LoadFinish) return;
                View scroller = scrollableIn(content());
                if (success && mEnableScrollContentWhenLoaded && scroller != null) scroller.scrollBy(0, -mSpinner);
                moveSpinner(0, false);
                notifyStateChanged(RefreshState.None);
            }, Math.max(close, 0));
        }, delayed);
        return this;
    }

    private static View scrollableIn(View view) {
        if (view == null) return null;
        if (view.canScrollVertically(-1) || view.canScrollVertically(1)) return view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = scrollableIn(group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Override
    public RefreshLayout setNoMoreData(boolean noMoreData) {
        mFooterNoMoreData = noMoreData;
        if (mRefreshFooter instanceof RefreshFooter) ((RefreshFooter) mRefreshFooter).setNoMoreData(noMoreData);
        return this;
    }

    // ---- switches and listeners ----

    @Override public RefreshLayout setEnableRefresh(boolean enabled) { mEnableRefresh = enabled; return this; }

    @Override
    public RefreshLayout setEnableLoadMore(boolean enabled) {
        mManualLoadMore = true;
        mEnableLoadMore = enabled;
        return this;
    }

    @Override public boolean isEnableRefresh() { return mEnableRefresh; }
    @Override public boolean isEnableLoadMore() { return mEnableLoadMore; }
    @Override public RefreshLayout setEnableAutoLoadMore(boolean enabled) { mEnableAutoLoadMore = enabled; return this; }
    @Override public RefreshLayout setEnableOverScrollDrag(boolean enabled) { mEnableOverScrollDrag = enabled; return this; }
    /**
     * The stub stores this flag, but nothing in it reads the flag, so a fling that hits an edge
     * never bounces the content as it does in the library.
     */
    @Override public RefreshLayout setEnableOverScrollBounce(boolean enabled) { mEnableOverScrollBounce = enabled; return this; }
    @Override public RefreshLayout setEnableScrollContentWhenLoaded(boolean enabled) { mEnableScrollContentWhenLoaded = enabled; return this; }
    @Override public RefreshLayout setEnableFooterFollowWhenNoMoreData(boolean enabled) { mEnableFooterFollowWhenNoMoreData = enabled; return this; }
    @Override public RefreshLayout setDisableContentWhenRefresh(boolean disable) { mDisableContentWhenRefresh = disable; return this; }
    @Override public RefreshLayout setDisableContentWhenLoading(boolean disable) { mDisableContentWhenLoading = disable; return this; }
    @Override public RefreshLayout setFooterMaxDragRate(float rate) { mFooterMaxDragRate = rate; return this; }

    @Override
    public RefreshLayout setPrimaryColors(int... colors) {
        if (mRefreshHeader != null) mRefreshHeader.setPrimaryColors(colors);
        if (mRefreshFooter != null) mRefreshFooter.setPrimaryColors(colors);
        return this;
    }

    @Override public RefreshLayout setOnRefreshListener(OnRefreshListener listener) { mRefreshListener = listener; return this; }

    @Override
    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
        mEnableLoadMore = mEnableLoadMore || (!mManualLoadMore && listener != null);
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        setOnRefreshListener(listener);
        return setOnLoadMoreListener(listener);
    }

    @Override public RefreshLayout setOnMultiPurposeListener(OnMultiPurposeListener listener) { mOnMultiPurposeListener = listener; return this; }

    /** The kernel the header/footer and subclasses drive the layout through. */
    public class RefreshKernelImpl implements RefreshKernel {
        @Override public RefreshLayout getRefreshLayout() { return SmartRefreshLayout.this; }

        @Override
        public RefreshKernel setState(RefreshState state) {
            if (state == RefreshState.Refreshing && mState != RefreshState.Refreshing) startRefresh();
            else if (state == RefreshState.Loading && mState != RefreshState.Loading) startLoadMore();
            else notifyStateChanged(state);
            return this;
        }

        @Override
        public RefreshKernel moveSpinner(int spinner, boolean isDragging) {
            SmartRefreshLayout.this.moveSpinner(spinner, isDragging);
            return this;
        }

        @Override public ValueAnimator animSpinner(int endSpinner) { return SmartRefreshLayout.this.animSpinner(endSpinner); }

        /** Opens the content fully down (second floor) or closes it. */
        @Override
        public RefreshKernel startTwoLevel(boolean open) {
            if (open) {
                notifyStateChanged(RefreshState.TwoLevelReleased);
                ValueAnimator animator = animSpinner(getMeasuredHeight());
                if (animator != null) {
                    animator.setDuration(mFloorDuration);
                    animator.addListener(new AnimatorListenerAdapter() {
                        @Override public void onAnimationEnd(Animator animation) { notifyStateChanged(RefreshState.TwoLevel); }
                    });
                } else notifyStateChanged(RefreshState.TwoLevel);
            } else {
                notifyStateChanged(RefreshState.TwoLevelFinish);
                animSpinner(0);
                notifyStateChanged(RefreshState.None);
            }
            return this;
        }
    }
}
