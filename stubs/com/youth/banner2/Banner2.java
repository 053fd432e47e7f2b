// Stands in for Banner 2.x's Banner view, renamed Banner2 here (no artifact has this package).
package com.youth.banner2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.MarginPageTransformer;
import androidx.viewpager2.widget.ViewPager2;
import com.youth.banner2.adapter.BannerAdapter;
import com.youth.banner2.config.IndicatorConfig;
import com.youth.banner2.indicator.RectangleIndicator;
import com.youth.banner2.listener.OnBannerListener;
import com.youth.banner2.listener.OnPageChangeListener;
import java.util.ArrayList;
import java.util.List;

/**
 * A ViewPager2 of the adapter's pages that loops (a copy of each end page sits past the other end)
 * and turns itself every loop time while started; page events go out with real positions.
 */
public class Banner2<T, BA extends BannerAdapter<T, ?>> extends FrameLayout {
    private final ViewPager2 mViewPager2;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<OnPageChangeListener> mListeners = new ArrayList<>();
    private final IndicatorConfig mIndicatorConfig = new IndicatorConfig();
    private BA mAdapter;
    private RectangleIndicator mIndicator;
    private boolean mInfiniteLoop = true;
    private boolean mAutoLoop = true;
    private long mLoopTime = 3000;
    private final Runnable mLoopTask = new Runnable() {
        @Override
        public void run() {
            if (mAdapter != null && mAdapter.getItemCount() > 1 && mAutoLoop) {
                mViewPager2.setCurrentItem((mViewPager2.getCurrentItem() + 1) % mAdapter.getItemCount());
                mHandler.postDelayed(this, mLoopTime);
            }
        }
    };

    public Banner2(Context context) { this(context, null); }

    public Banner2(Context context, AttributeSet attrs) { this(context, attrs, 0); }

    public Banner2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mViewPager2 = new ViewPager2(context);
        addView(mViewPager2, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mViewPager2.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (mAdapter == null) return;
                int real = mAdapter.getRealPosition(position);
                if (mIndicator != null) mIndicator.onPageScrolled(real, positionOffset, positionOffsetPixels);
                for (OnPageChangeListener l : mListeners) l.onPageScrolled(real, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                if (mAdapter == null) return;
                int real = mAdapter.getRealPosition(position);
                if (mIndicator != null) mIndicator.onPageSelected(real);
                for (OnPageChangeListener l : mListeners) l.onPageSelected(real);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (state == ViewPager2.SCROLL_STATE_IDLE && mInfiniteLoop && mAdapter != null && mAdapter.getRealCount() > 1) {
                    int current = mViewPager2.getCurrentItem();
                    if (current == 0) mViewPager2.setCurrentItem(mAdapter.getRealCount(), false);
                    else if (current == mAdapter.getRealCount() + 1) mViewPager2.setCurrentItem(1, false);
                }
                if (mIndicator != null) mIndicator.onPageScrollStateChanged(state);
                for (OnPageChangeListener l : mListeners) l.onPageScrollStateChanged(state);
            }
        });
    }

    public Banner2 setAdapter(BA adapter) { return setAdapter(adapter, true); }

    public Banner2 setAdapter(BA adapter, boolean isInfiniteLoop) {
        mAdapter = adapter;
        mInfiniteLoop = isInfiniteLoop;
        adapter.setIncreaseCount(isInfiniteLoop ? 2 : 0);
        mViewPager2.setAdapter(adapter);
        mViewPager2.setCurrentItem(isInfiniteLoop && adapter.getRealCount() > 1 ? 1 : 0, false);
        updateIndicator();
        start();
        return this;
    }

    /** Shows indicator at the bottom centre (in place of any earlier one): a bar per page, following the pages. */
    public Banner2 setIndicator(RectangleIndicator indicator) {
        if (mIndicator != null) removeView(mIndicator);
        mIndicator = indicator;
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        lp.bottomMargin = dp(5);
        addView(indicator, lp);
        updateIndicator();
        return this;
    }

    private void updateIndicator() {
        if (mIndicator == null) return;
        mIndicator.getIndicatorConfig().setIndicatorSize(mAdapter == null ? 0 : mAdapter.getRealCount());
        mIndicator.onPageSelected(mAdapter == null ? 0 : mAdapter.getRealPosition(mViewPager2.getCurrentItem()));
    }

    /** Lets the neighbour pages show: leftItemWidth / rightItemWidth dp of them at the sides, pageMargin dp between pages. */
    public Banner2 setBannerGalleryEffect(int leftItemWidth, int rightItemWidth, int pageMargin) {
        RecyclerView pages = (RecyclerView) mViewPager2.getChildAt(0);
        int margin = dp(pageMargin);
        if (mViewPager2.getOrientation() == ViewPager2.ORIENTATION_VERTICAL) {
            pages.setPadding(0, dp(leftItemWidth) + margin, 0, dp(rightItemWidth) + margin);
        } else {
            pages.setPadding(dp(leftItemWidth) + margin, 0, dp(rightItemWidth) + margin, 0);
        }
        pages.setClipToPadding(false);
        mViewPager2.setOffscreenPageLimit(2);
        mViewPager2.setPageTransformer(new MarginPageTransformer(margin));
        return this;
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    public BA getAdapter() { return mAdapter; }

    public ViewPager2 getViewPager2() { return mViewPager2; }

    public Banner2 setOnBannerListener(OnBannerListener<T> listener) {
        if (mAdapter != null) mAdapter.setOnBannerListener(listener);
        return this;
    }

    public Banner2 addOnPageChangeListener(OnPageChangeListener listener) {
        mListeners.add(listener);
        return this;
    }

    public Banner2 setOrientation(int orientation) {
        mViewPager2.setOrientation(orientation);
        return this;
    }

    public Banner2 setUserInputEnabled(boolean enabled) {
        mViewPager2.setUserInputEnabled(enabled);
        return this;
    }

    public Banner2 isAutoLoop(boolean autoLoop) {
        mAutoLoop = autoLoop;
        return this;
    }

    public Banner2 setLoopTime(long loopTime) {
        mLoopTime = loopTime;
        return this;
    }

    /**
     * The radius, widths and height set below go into this view's own IndicatorConfig, which this
     * class never hands to the indicator. In Banner 2.x they are written into the indicator's own
     * config, so they change how it is drawn.
     */
    public IndicatorConfig getIndicatorConfig() { return mIndicatorConfig; }

    public Banner2 setIndicatorRadius(int radius) {
        mIndicatorConfig.setRadius(radius);
        return this;
    }

    public Banner2 setIndicatorWidth(int normalWidth, int selectedWidth) {
        mIndicatorConfig.setNormalWidth(normalWidth).setSelectedWidth(selectedWidth);
        return this;
    }

    public Banner2 setIndicatorHeight(int height) {
        mIndicatorConfig.setHeight(height);
        return this;
    }

    /** Starts looping on ON_START, stops on ON_STOP, and lets go of the adapter's pages on ON_DESTROY. */
    public Banner2 addBannerLifecycleObserver(LifecycleOwner owner) {
        owner.getLifecycle().addObserver((LifecycleEventObserver) (source, event) -> {
            if (event == Lifecycle.Event.ON_START) start();
            else if (event == Lifecycle.Event.ON_STOP) stop();
            else if (event == Lifecycle.Event.ON_DESTROY) destroy();
        });
        return this;
    }

    public Banner2 start() {
        mHandler.removeCallbacks(mLoopTask);
        if (mAutoLoop) mHandler.postDelayed(mLoopTask, mLoopTime);
        return this;
    }

    public Banner2 stop() {
        mHandler.removeCallbacks(mLoopTask);
        return this;
    }

    public void destroy() {
        stop();
        mListeners.clear();
    }
}
