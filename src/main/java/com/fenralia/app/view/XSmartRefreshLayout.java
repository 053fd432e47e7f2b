/*
 * Extends the SmartRefreshLayout pull-to-refresh container with a fixed header and footer, a
 * kernel whose two-level opening differs from the library's, and switches that gate touch
 * handling. Both constructors call init, which installs XRefreshKernelImpl as mKernel, attaches a
 * YLRefreshHeader and YLRefreshFooter and sets the over-scroll and footer flags. The public fields
 * touchEnable, appfac and whenHideNavHeight are read later, during touch dispatch and when the
 * two-level panel opens, so callers set them beforehand. setState writes the main and vice state
 * fields directly instead of going through the kernel.
 */
package com.fenralia.app.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.fenralia.app.reslib.R;
import com.fenralia.app.view.basicstyle.YLRefreshFooter;
import com.fenralia.app.view.basicstyle.YLRefreshHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshContent;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

public class XSmartRefreshLayout extends SmartRefreshLayout{


    Context mContext;
    YLRefreshFooter footer;

    /**
     * Guards init so the kernel, header and footer are installed at most once per instance.
     */
    boolean isInit = false;


    public XSmartRefreshLayout(Context context) {
        super(context);
        init(context);
    }


    public XSmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }


    /**
     * Exposes the library's protected header height to callers outside the layout.
     */
    public int getHeaderHeight() {
        return mHeaderHeight;
    }

    public int getFooterHeight() {
        return mFooterHeight;
    }


    private void init(Context context) {


        if (isInit) {
            return;
        } else {
            isInit = true;
        }
        // Replacing mKernel makes the library use the startTwoLevel override below when it drives
        // the kernel.
        mKernel = new XRefreshKernelImpl();
        mContext = context;
        setRefreshHeader(header = new YLRefreshHeader(mContext));
        setRefreshFooter(footer = new YLRefreshFooter(mContext));
        setEnableOverScrollDrag(false); //禁止越界拖动
        setEnableOverScrollBounce(false);
        setEnableScrollContentWhenLoaded(true);
        setEnableFooterFollowWhenNoMoreData(true);
        setFooterBackgroundColor(Color.WHITE);

    }

    /**
     * Target spinner height for opening the two-level panel when it exceeds the measured height;
     * with a measured height of 1800 and a value of 1920, the spinner animates to 1920.
     */
    public int whenHideNavHeight = 0;
    /**
     * When false, dispatchTouchEvent reports every event as handled without passing it to the
     * layout or its children.
     */
    public boolean touchEnable = true;


    class XRefreshKernelImpl extends SmartRefreshLayout.RefreshKernelImpl {

        @Override
        public RefreshKernel setState(RefreshState state) {

            return super.setState(state);
        }

        // 拖拽操作
        public RefreshKernel moveSpinner(int spinner, boolean isDragging) {
            return super.moveSpinner(spinner, isDragging);
        }


        /**
         * Opening animates the spinner to the larger of whenHideNavHeight and the measured height
         * and sets TwoLevel once that animation ends; closing animates back to 0 and, if no
         * animator is returned, moves the state to None directly.
         */
        public RefreshKernel startTwoLevel(boolean open) {

            if (open) {
                AnimatorListenerAdapter listener = new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        mKernel.setState(RefreshState.TwoLevel);
                    }
                };

                ValueAnimator animator = animSpinner(whenHideNavHeight >= getMeasuredHeight() ? whenHideNavHeight : getMeasuredHeight());
                if (animator != null) {
                    // Only the shared rebound animator gets the floor duration and the listener;
                    // any other animator, or none, sets TwoLevel at once.
                    if (animator == reboundAnimator) {
                        animator.setDuration(mFloorDuration);
                        animator.addListener(listener);
                    } else {
                        listener.onAnimationEnd(null);
                    }
                } else {
                    listener.onAnimationEnd(null);
                }
            } else if (animSpinner(0) == null) {
                notifyStateChanged(RefreshState.None);
            }
            return this;
        }

    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (touchEnable) {
            boolean ret = super.dispatchTouchEvent(event);
            // In TwoLevel with appfac set, the event still reaches super first, but touches above
            // a bottom strip of dimen10 height then report false, so only that strip keeps the
            // gesture.
            if (appfac) {
                if (mState == RefreshState.TwoLevel) {
                    if (mTouchY < getMeasuredHeight() - getResources().getDimensionPixelOffset(R.dimen.dimen10)) {
                        return false;
                    }
                }
            }
            return ret;
        } else {
            return true;
        }

    }


    @Override
    protected void setViceState(RefreshState state) {
        // On leaving PullUpToLoad for None, the multi-purpose listener hears of the transition
        // before the library updates the vice state.
        if (mViceState == RefreshState.PullUpToLoad) {//打断上拉加载逻辑
            if (state == RefreshState.None) {//不保存状态不跳转到加载状态
                if (mOnMultiPurposeListener != null) {
                    mOnMultiPurposeListener.onStateChanged(this, mViceState, state);
                }
            }
        }
        super.setViceState(state);

    }

    public boolean appfac = false;


    /**
     * Lets callers set the library's dragging flag from outside.
     */
    public void isBeingDragged(boolean isBeingDragged) {
        this.mIsBeingDragged = isBeingDragged;
    }


    public RefreshKernel getRefreshKernel() {
        return mKernel;
    }

    public RefreshContent getRefreshContent() {
        return mRefreshContent;
    }

    @Override
    public void moveSpinnerInfinitely(float velocity) {

        super.moveSpinnerInfinitely(velocity);
    }

    public void setState(RefreshState state) {
        mState = state;
        mViceState = state;
    }

    public YLRefreshHeader header;



    public void setHeaderTextColor(int headerColor) {
    }

    /**
     * Colors the header view created in init.
     */
    public void setHeaderBackgroundColor(int headerBackgroundColor) {
        header.setBackgroundColor(headerBackgroundColor);
    }

    public void setFooterTextColor(int footerColor) {
    }

    public void setFooterBackgroundColor(int footerBackgroundColor) {
        footer.setBackgroundColor(footerBackgroundColor);
    }


    public String name;

    @Override
    public RefreshLayout finishLoadMore(final int delayed, final boolean success, boolean noMoreData) {
        return super.finishLoadMore(delayed, success, noMoreData);
    }

}
