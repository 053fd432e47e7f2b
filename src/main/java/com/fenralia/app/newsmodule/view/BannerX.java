/*
 * Extends Banner2 with an overlaid title TextView and an optional RectangleIndicator. Both
 * setAdapter overloads finish in afterAdapter, which adds the indicator, raises the title above
 * the other children and shows the first page's title. A page-change listener then refreshes the
 * title on each selection. The title shows only when the page's data is an ArticleItem with a
 * non-empty title; otherwise it is hidden.
 */
package com.fenralia.app.newsmodule.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.fenralia.app.model.news.ArticleItem;
import com.youth.banner2.Banner2;
import com.youth.banner2.adapter.BannerAdapter;
import com.youth.banner2.indicator.RectangleIndicator;
import com.youth.banner2.listener.OnPageChangeListener;

/** A banner that shows the title of the current page (bottom, top or over the image) and an indicator. */
public class BannerX<T, BA extends BannerAdapter<T, ?>> extends Banner2<T, BA> {
    /** the current page's title */
    public TextView titleTv;
    /**
     * This is read only in afterAdapter, so it must be false before setAdapter is called to keep
     * the indicator off.
     */
    public boolean showIndicator = true;

    public BannerX(Context context) {
        this(context, null);
    }

    public BannerX(Context context, AttributeSet attrs) {
        super(context, attrs);
        titleTv = new TextView(context);
        titleTv.setTextColor(Color.WHITE);
        titleTv.setEllipsize(TextUtils.TruncateAt.END);
        // The horizontal padding is twice the vertical padding. At density 2.75, 12 dp gives 33 px
        // and 6 dp gives 17 px.
        titleTv.setPadding(dp2Px(12), dp2Px(6), dp2Px(12), dp2Px(6));
        addView(titleTv, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        setLines(1);
        addOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                showTitle(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    public static int dp2Px(int dp) {
        // Adding 0.5 before the int cast rounds to the nearest pixel. For example, 6 × 2.75 =
        // 16.5, plus 0.5 is 17.0, which gives 17.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    /** 1 bottom, 2 top, 3 over the image */
    public void setTitlePosition(int position) {
        ((FrameLayout.LayoutParams) titleTv.getLayoutParams()).gravity = position == 2 ? Gravity.TOP : Gravity.BOTTOM;
        // Only position 3 gets the translucent black (alpha 0x66) background. Any other value
        // clears it. Any value but 2 keeps the title at the bottom.
        titleTv.setBackgroundColor(position == 3 ? 0x66000000 : 0);
        titleTv.requestLayout();
    }

    public void setLines(int lines) {
        titleTv.setMaxLines(Math.max(lines, 1));
    }

    @Override
    public Banner2 setAdapter(BA adapter, boolean isInfiniteLoop) {
        Banner2 b = super.setAdapter(adapter, isInfiniteLoop);
        afterAdapter();
        return b;
    }

    @Override
    public Banner2 setAdapter(BA adapter) {
        Banner2 b = super.setAdapter(adapter);
        afterAdapter();
        return b;
    }

    private void afterAdapter() {
        if (showIndicator) setIndicator(new RectangleIndicator(getContext()));
        // bringToFront moves titleTv last in child order, so it is drawn over the views and
        // indicator present once the adapter is set.
        titleTv.bringToFront();
        showTitle(0);
    }

    private void showTitle(int position) {
        BA adapter = getAdapter();
        // The modulo maps a looping position onto the real data. With 3 real items, position 4
        // reads item 1. An absent or empty adapter yields null, which hides the title.
        Object data = adapter == null || adapter.getRealCount() == 0 ? null : adapter.getData(position % adapter.getRealCount());
        String title = data instanceof ArticleItem ? ((ArticleItem) data).getTitle() : null;
        titleTv.setText(title);
        titleTv.setVisibility(TextUtils.isEmpty(title) ? GONE : VISIBLE);
    }
}
