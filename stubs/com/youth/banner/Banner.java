// Stands in for Banner 1.x's Banner view (Banner 1.x is not served by Maven Central).
package com.youth.banner;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoaderInterface;
import java.util.ArrayList;
import java.util.List;

/**
 * A looping ViewPager of pages made by the image loader, one per item of setImages, with optional
 * dots and title; auto play moves to the next page every delay ms. start() (re)builds it.
 */
public class Banner extends FrameLayout {
    private final ViewPager mViewPager;
    private final LinearLayout mIndicator;
    private final TextView mTitleView;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<View> mPages = new ArrayList<>();
    private List<?> mImages = new ArrayList<>();
    private List<String> mTitles;
    private ImageLoaderInterface mImageLoader;
    private int mStyle = BannerConfig.CIRCLE_INDICATOR;
    private int mIndicatorGravity = BannerConfig.CENTER;
    private boolean mAutoPlay = true;
    private int mDelayTime = 2000;
    private int mCount;
    private OnBannerListener mBannerListener;
    private ViewPager.OnPageChangeListener mPageListener;
    private final Runnable mTask = new Runnable() {
        @Override
        public void run() {
            if (mCount > 1 && mAutoPlay) {
                mViewPager.setCurrentItem(mViewPager.getCurrentItem() % (mCount + 1) + 1);
                mHandler.postDelayed(this, mDelayTime);
            }
        }
    };

    public Banner(Context context) { this(context, null); }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        mViewPager = new ViewPager(context);
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        LinearLayout bottom = new LinearLayout(context);
        bottom.setGravity(Gravity.CENTER_VERTICAL);
        int pad = dp(8);
        bottom.setPadding(pad, pad / 2, pad, pad / 2);
        mTitleView = new TextView(context);
        mTitleView.setTextColor(0xffffffff);
        mTitleView.setSingleLine();
        bottom.addView(mTitleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        mIndicator = new LinearLayout(context);
        bottom.addView(mIndicator);
        addView(bottom, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (mPageListener != null) mPageListener.onPageScrolled(toRealPosition(position), positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                showSelection(toRealPosition(position));
                if (mPageListener != null) mPageListener.onPageSelected(toRealPosition(position));
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (state == ViewPager.SCROLL_STATE_IDLE && mCount > 1) {
                    int current = mViewPager.getCurrentItem();
                    if (current == 0) mViewPager.setCurrentItem(mCount, false);
                    else if (current == mCount + 1) mViewPager.setCurrentItem(1, false);
                }
                if (mPageListener != null) mPageListener.onPageScrollStateChanged(state);
            }
        });
    }

    private int dp(int dp) { return (int) (dp * getResources().getDisplayMetrics().density); }

    private int toRealPosition(int position) {
        if (mCount <= 1) return Math.max(0, Math.min(position, mCount - 1));
        int real = (position - 1) % mCount;
        return real < 0 ? real + mCount : real;
    }

    public Banner setImages(List<?> images) {
        mImages = images == null ? new ArrayList<>() : images;
        return this;
    }

    public Banner setBannerTitles(List<String> titles) {
        mTitles = titles;
        return this;
    }

    public Banner setImageLoader(ImageLoaderInterface imageLoader) {
        mImageLoader = imageLoader;
        return this;
    }

    public Banner setBannerStyle(int bannerStyle) {
        mStyle = bannerStyle;
        return this;
    }

    public Banner setIndicatorGravity(int gravity) {
        mIndicatorGravity = gravity;
        return this;
    }

    public Banner setBannerAnimation(Class<? extends ViewPager.PageTransformer> transformer) {
        try {
            mViewPager.setPageTransformer(true, transformer.newInstance());
        } catch (Exception ignored) {
        }
        return this;
    }

    public Banner isAutoPlay(boolean isAutoPlay) {
        mAutoPlay = isAutoPlay;
        return this;
    }

    public Banner setDelayTime(int delayTime) {
        mDelayTime = delayTime;
        return this;
    }

    public Banner setOnBannerListener(OnBannerListener listener) {
        mBannerListener = listener;
        return this;
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) { mPageListener = listener; }

    @SuppressWarnings("unchecked")
    public Banner start() {
        stopAutoPlay();
        mCount = mImages.size();
        mPages.clear();
        int pages = mCount > 1 ? mCount + 2 : mCount;
        for (int i = 0; i < pages; i++) {
            final int real = toRealPosition(i);
            View page = mImageLoader.createImageView(getContext());
            mImageLoader.displayImage(getContext(), mImages.get(real), page);
            page.setOnClickListener(v -> {
                if (mBannerListener != null) mBannerListener.OnBannerClick(real);
            });
            mPages.add(page);
        }
        // Only the three circle styles get dots. NUM_INDICATOR and NUM_INDICATOR_TITLE show no
        // page number in this stub, unlike Banner 1.x, which shows the current page out of the
        // page count for those styles.
        boolean dots = mStyle == BannerConfig.CIRCLE_INDICATOR || mStyle == BannerConfig.CIRCLE_INDICATOR_TITLE
                || mStyle == BannerConfig.CIRCLE_INDICATOR_TITLE_INSIDE;
        mIndicator.removeAllViews();
        for (int i = 0; dots && mCount > 1 && i < mCount; i++) {
            View dot = new View(getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dp(6), dp(6));
            lp.leftMargin = dp(3);
            lp.rightMargin = dp(3);
            mIndicator.addView(dot, lp);
        }
        ((LinearLayout) mIndicator.getParent()).setGravity(Gravity.CENTER_VERTICAL | (mIndicatorGravity == BannerConfig.LEFT
                ? Gravity.LEFT : mIndicatorGravity == BannerConfig.RIGHT ? Gravity.RIGHT : Gravity.CENTER_HORIZONTAL));
        mTitleView.setVisibility(mStyle >= BannerConfig.NUM_INDICATOR_TITLE && mTitles != null ? VISIBLE : GONE);
        mViewPager.setAdapter(new PagerAdapter() {
            @Override public int getCount() { return mPages.size(); }
            @Override public boolean isViewFromObject(View view, Object object) { return view == object; }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View page = mPages.get(position);
                if (page.getParent() instanceof ViewGroup) ((ViewGroup) page.getParent()).removeView(page);
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) { container.removeView((View) object); }
        });
        mViewPager.setCurrentItem(mCount > 1 ? 1 : 0, false);
        showSelection(0);
        startAutoPlay();
        return this;
    }

    private void showSelection(int real) {
        for (int i = 0; i < mIndicator.getChildCount(); i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(i == real ? 0xffffffff : 0x88ffffff);
            mIndicator.getChildAt(i).setBackground(dot);
        }
        if (mTitles != null && real < mTitles.size()) mTitleView.setText(mTitles.get(real));
    }

    public void startAutoPlay() {
        mHandler.removeCallbacks(mTask);
        if (mAutoPlay) mHandler.postDelayed(mTask, mDelayTime);
    }

    public void stopAutoPlay() { mHandler.removeCallbacks(mTask); }
}
