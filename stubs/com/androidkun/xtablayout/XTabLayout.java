// Stands in for XTabLayout (com.androidkun:XTabLayout is not served by Maven Central).
package com.androidkun.xtablayout;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import java.util.ArrayList;
import java.util.List;

/** A row of text tabs with a sliding indicator line; setupWithViewPager fills it from the pager's titles and keeps both in step. */
public class XTabLayout extends HorizontalScrollView {
    public static final int MODE_SCROLLABLE = 0;
    public static final int MODE_FIXED = 1;

    public interface OnTabSelectedListener {
        void onTabSelected(Tab tab);
        void onTabUnselected(Tab tab);
        void onTabReselected(Tab tab);
    }

    /** One tab: its text, position and view. */
    public static final class Tab {
        private XTabLayout mParent;
        private TabView mView;
        private CharSequence mText;
        private int mPosition;

        public int getPosition() { return mPosition; }
        public CharSequence getText() { return mText; }

        public Tab setText(CharSequence text) {
            mText = text;
            if (mView != null) mView.mTextView.setText(text);
            return this;
        }

        public void select() { if (mParent != null) mParent.selectTab(this, true); }
    }

    class TabView extends LinearLayout {
        final TextView mTextView;

        TabView(Context context, final Tab tab) {
            super(context);
            setGravity(Gravity.CENTER);
            int padding = (int) (12 * getResources().getDisplayMetrics().density);
            setPadding(padding, 0, padding, 0);
            mTextView = new TextView(context);
            mTextView.setSingleLine();
            addView(mTextView);
            setOnClickListener(v -> tab.select());
        }
    }

    private final LinearLayout mStrip;
    private final Paint mIndicatorPaint = new Paint();
    private final List<Tab> mTabs = new ArrayList<>();
    private final List<OnTabSelectedListener> mListeners = new ArrayList<>();
    private Tab mSelected;
    private int mMode = MODE_SCROLLABLE;
    private int mNormalColor = 0xff666666;
    private int mSelectedColor = 0xff000000;
    private int mIndicatorHeight;
    private int mDividerWidth, mDividerHeight, mDividerColor, mDividerGravity;
    private float mScrollPosition;
    private boolean xTabTextSelectedBold;
    private boolean xTabTextBold;
    private float mTabSelectedTextSize;
    private float mTabTextSize;
    private ViewPager mViewPager;
    private PagerAdapter mPagerAdapter;
    private final DataSetObserver mPagerObserver = new DataSetObserver() {
        @Override public void onChanged() { populateFromPager(); }
    };

    public XTabLayout(Context context) { this(context, null); }

    /**
     * The attribute set is only handed to HorizontalScrollView; unlike XTabLayout, which reads its
     * xTab styling attributes from XML, this stub reads none of them, so bold text stays off and
     * both text sizes stay zero, which leaves each TextView at its own default size.
     */
    public XTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        mIndicatorHeight = (int) (2 * getResources().getDisplayMetrics().density);
        mIndicatorPaint.setColor(mSelectedColor);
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
                canvas.drawRect(left, getHeight() - mIndicatorHeight, right, getHeight(), mIndicatorPaint);
            }
        };
        mStrip.setWillNotDraw(false);
        addView(mStrip, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setTabMode(int mode) {
        mMode = mode;
        setFillViewport(mode == MODE_FIXED);
        for (Tab tab : mTabs) tab.mView.setLayoutParams(tabLayoutParams());
    }

    private LinearLayout.LayoutParams tabLayoutParams() {
        return mMode == MODE_FIXED ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)
                : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
    }

    public void setTabTextColors(int normalColor, int selectedColor) {
        mNormalColor = normalColor;
        mSelectedColor = selectedColor;
        updateTabViews();
    }

    public void setSelectedTabIndicatorColor(int color) {
        mIndicatorPaint.setColor(color);
        mStrip.invalidate();
    }

    /** Space (and colour) between tabs, drawn as the strip's divider. */
    public void setDividerSize(int width, int height) {
        mDividerWidth = width;
        mDividerHeight = height;
        updateDivider();
    }

    public void setDividerColor(int color) {
        mDividerColor = color;
        updateDivider();
    }

    public void setDividerGravity(int gravity) {
        mDividerGravity = gravity;
        mStrip.setGravity(gravity == 1 ? Gravity.CENTER_VERTICAL : Gravity.NO_GRAVITY);
    }

    private void updateDivider() {
        GradientDrawable divider = new GradientDrawable();
        divider.setColor(mDividerColor);
        divider.setSize(mDividerWidth, mDividerHeight);
        mStrip.setDividerDrawable(divider);
        mStrip.setShowDividers(mDividerWidth > 0 ? LinearLayout.SHOW_DIVIDER_MIDDLE : LinearLayout.SHOW_DIVIDER_NONE);
    }

    public void addOnTabSelectedListener(OnTabSelectedListener listener) { mListeners.add(listener); }

    /** The tab at index, or null when there is none. */
    public Tab getTabAt(int index) { return index >= 0 && index < mTabs.size() ? mTabs.get(index) : null; }

    public void setupWithViewPager(ViewPager viewPager) {
        if (mPagerAdapter != null) mPagerAdapter.unregisterDataSetObserver(mPagerObserver);
        mViewPager = viewPager;
        mPagerAdapter = viewPager.getAdapter();
        if (mPagerAdapter != null) mPagerAdapter.registerDataSetObserver(mPagerObserver);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                mScrollPosition = position + positionOffset;
                mStrip.invalidate();
            }

            @Override
            public void onPageSelected(int position) {
                if (viewPager == mViewPager && position < mTabs.size()) selectTab(mTabs.get(position), false);
            }

            @Override
            public void onPageScrollStateChanged(int state) {}
        });
        populateFromPager();
    }

    private void populateFromPager() {
        mStrip.removeAllViews();
        mTabs.clear();
        mSelected = null;
        int count = mPagerAdapter == null ? 0 : mPagerAdapter.getCount();
        for (int i = 0; i < count; i++) {
            Tab tab = new Tab();
            tab.mParent = this;
            tab.mPosition = i;
            tab.mView = new TabView(getContext(), tab);
            tab.setText(mPagerAdapter.getPageTitle(i));
            mTabs.add(tab);
            mStrip.addView(tab.mView, tabLayoutParams());
        }
        if (count > 0) selectTab(mTabs.get(Math.min(mViewPager.getCurrentItem(), count - 1)), false);
    }

    void selectTab(Tab tab, boolean fromUser) {
        Tab old = mSelected;
        if (old == tab) {
            for (OnTabSelectedListener l : new ArrayList<>(mListeners)) l.onTabReselected(tab);
            return;
        }
        mSelected = tab;
        updateTabViews();
        if (fromUser && mViewPager != null) mViewPager.setCurrentItem(tab.mPosition);
        mScrollPosition = tab.mPosition;
        mStrip.invalidate();
        post(() -> smoothScrollTo(tab.mView.getLeft() - (getWidth() - tab.mView.getWidth()) / 2, 0));
        for (OnTabSelectedListener l : new ArrayList<>(mListeners)) {
            if (old != null) l.onTabUnselected(old);
            l.onTabSelected(tab);
        }
    }

    private void updateTabViews() {
        for (Tab tab : mTabs) {
            boolean selected = tab == mSelected;
            TextView text = tab.mView.mTextView;
            text.setTextColor(selected ? mSelectedColor : mNormalColor);
            text.setTypeface((selected ? xTabTextSelectedBold : xTabTextBold) ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            float size = selected ? mTabSelectedTextSize : mTabTextSize;
            if (size > 0) text.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }
    }
}
