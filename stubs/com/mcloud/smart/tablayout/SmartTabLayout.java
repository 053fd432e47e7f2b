// Stands in for the SmartTabLayout tab strip (com.mcloud.smart.tablayout has no artifact).
package com.mcloud.smart.tablayout;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import java.util.ArrayList;
import java.util.List;

/** Tabs filled from a ViewPager's titles (a tab may show a custom view instead), with an indicator line; tabs and pager follow each other. */
public class SmartTabLayout extends HorizontalScrollView {
    public interface OnTabSelectedListener {
        void onTabSelected(Tab tab);
        void onTabUnselected(Tab tab);
        void onTabReselected(Tab tab);
    }

    public static class Tab {
        private SmartTabLayout mParent;
        private FrameLayout mView;
        private TextView mTextView;
        private View mCustomView;
        private int mPosition;

        public int getPosition() { return mPosition; }
        public View getCustomView() { return mCustomView; }

        public Tab setCustomView(int layoutResId) {
            return setCustomView(LayoutInflater.from(mView.getContext()).inflate(layoutResId, mView, false));
        }

        public Tab setCustomView(View view) {
            mCustomView = view;
            mView.removeAllViews();
            mView.addView(view != null ? view : mTextView);
            return this;
        }

        public void select() { mParent.selectTab(this, true); }
    }

    private final LinearLayout mStrip;
    private final Paint mIndicatorPaint = new Paint();
    private final List<Tab> mTabs = new ArrayList<>();
    private OnTabSelectedListener mListener;
    private Tab mSelected;
    private float mScrollPosition;
    private ViewPager mViewPager;
    private PagerAdapter mPagerAdapter;
    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override public void onChanged() { populate(); }
    };

    public SmartTabLayout(Context context) { this(context, null); }

    public SmartTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        mIndicatorPaint.setColor(0xffff4081);
        final int indicatorHeight = (int) (2 * getResources().getDisplayMetrics().density);
        mStrip = new LinearLayout(context) {
            @Override
            protected void dispatchDraw(Canvas canvas) {
                super.dispatchDraw(canvas);
                int index = (int) mScrollPosition;
                if (index < 0 || index >= getChildCount()) return;
                View current = getChildAt(index);
                View next = index + 1 < getChildCount() ? getChildAt(index + 1) : current;
                float offset = mScrollPosition - index;
                float left = current.getLeft() + (next.getLeft() - current.getLeft()) * offset;
                float right = current.getRight() + (next.getRight() - current.getRight()) * offset;
                canvas.drawRect(left, getHeight() - indicatorHeight, right, getHeight(), mIndicatorPaint);
            }
        };
        addView(mStrip, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setOnTabSelectedListener(OnTabSelectedListener listener) { mListener = listener; }

    public Tab getTabAt(int index) { return index >= 0 && index < mTabs.size() ? mTabs.get(index) : null; }

    public void setupWithViewPager(ViewPager viewPager) {
        if (mPagerAdapter != null) mPagerAdapter.unregisterDataSetObserver(mObserver);
        mViewPager = viewPager;
        mPagerAdapter = viewPager.getAdapter();
        if (mPagerAdapter != null) mPagerAdapter.registerDataSetObserver(mObserver);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                mScrollPosition = position + positionOffset;
                mStrip.invalidate();
            }

            @Override
            public void onPageSelected(int position) {
                if (viewPager == mViewPager && position < mTabs.size() && mSelected != mTabs.get(position)) selectTab(mTabs.get(position), false);
            }

            @Override
            public void onPageScrollStateChanged(int state) {}
        });
        populate();
    }

    private void populate() {
        mStrip.removeAllViews();
        mTabs.clear();
        mSelected = null;
        int count = mPagerAdapter == null ? 0 : mPagerAdapter.getCount();
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < count; i++) {
            final Tab tab = new Tab();
            tab.mParent = this;
            tab.mPosition = i;
            tab.mView = new FrameLayout(getContext());
            tab.mView.setPadding(padding, 0, padding, 0);
            tab.mView.setOnClickListener(v -> tab.select());
            tab.mTextView = new TextView(getContext());
            tab.mTextView.setGravity(Gravity.CENTER);
            tab.mTextView.setText(mPagerAdapter.getPageTitle(i));
            tab.setCustomView(null);
            mTabs.add(tab);
            mStrip.addView(tab.mView, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        if (count > 0) selectTab(mTabs.get(Math.min(mViewPager.getCurrentItem(), count - 1)), false);
    }

    void selectTab(Tab tab, boolean fromUser) {
        Tab old = mSelected;
        if (old == tab) {
            if (mListener != null) mListener.onTabReselected(tab);
            return;
        }
        for (Tab t : mTabs) t.mTextView.setTextColor(t == tab ? 0xff000000 : 0xff888888);
        mScrollPosition = tab.mPosition;
        mStrip.invalidate();
        // As the library's: the old tab is told while it is still the selected one, then the new one, then the pager moves.
        if (mListener != null && old != null) mListener.onTabUnselected(old);
        mSelected = tab;
        if (mListener != null) mListener.onTabSelected(tab);
        if (fromUser && mViewPager != null) mViewPager.setCurrentItem(tab.mPosition);
    }
}
