// Stands in for the banner library's pager (zhpan BannerViewPager, kept under com.jalbeno).
package com.jalbeno;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.zhpan.indicator.IndicatorView;

import java.util.ArrayList;
import java.util.List;

/** Pages through its items (one page each, from the adapter's layout), moving on by itself when auto-play is on. */
public class BannerViewPager<T> extends FrameLayout {
    public interface OnPageClickListener {
        void onPageClick(View clickedView, int position);
    }

    private final ViewPager2 pager;
    private final List<T> items = new ArrayList<>();
    private BaseBannerAdapter<T> adapter;
    private OnPageClickListener clickListener;
    private IndicatorView indicator;
    private int interval = 3000;
    private boolean canLoop = true, autoPlay;
    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            int n = items.size();
            if (n > 1) {
                int to = pager.getCurrentItem() + 1;
                // Past the last page this jumps back to page 0 without animation, where the
                // library loops on smoothly.
                if (to < n || canLoop) pager.setCurrentItem(to % n, to < n);
            }
            schedule();
        }
    };

    public BannerViewPager(Context context) {
        this(context, null);
    }

    /**
     * The banner's XML attributes are not read here, unlike the library, so it can only be
     * configured through the setters.
     */
    public BannerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager2(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        pager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                if (indicator != null) indicator.onPageSelected(position);
            }
        });
    }

    public BannerViewPager<T> setAdapter(BaseBannerAdapter<T> a) {
        adapter = a;
        return this;
    }

    public BannerViewPager<T> setInterval(int ms) {
        interval = ms;
        return this;
    }

    public BannerViewPager<T> setCanLoop(boolean loop) {
        canLoop = loop;
        return this;
    }

    public BannerViewPager<T> setAutoPlay(boolean play) {
        autoPlay = play;
        return this;
    }

    public BannerViewPager<T> setIndicatorView(IndicatorView view) {
        indicator = view;
        return this;
    }

    // The dots' look (style, slide mode, gap, radius, colours, size, gravity) and the page style are the indicator's and pager's defaults here.
    public BannerViewPager<T> setIndicatorStyle(int style) { return this; }

    public BannerViewPager<T> setIndicatorSlideMode(int mode) { return this; }

    public BannerViewPager<T> setIndicatorSliderGap(int gap) { return this; }

    public BannerViewPager<T> setIndicatorSliderRadius(int radius) { return this; }

    public BannerViewPager<T> setIndicatorSliderColor(int normal, int checked) { return this; }

    public BannerViewPager<T> setIndicatorHeight(int height) { return this; }

    public BannerViewPager<T> setIndicatorSliderWidth(int width) { return this; }

    public BannerViewPager<T> setIndicatorGravity(int gravity) { return this; }

    public BannerViewPager<T> setPageStyle(int style) { return this; }

    public BannerViewPager<T> setOnPageClickListener(OnPageClickListener l) {
        clickListener = l;
        return this;
    }

    /** Shows the items (the adapter must be set). */
    public void create(List<T> data) {
        pager.setAdapter(new RecyclerView.Adapter<BaseViewHolder<T>>() {
            @Override
            public BaseViewHolder<T> onCreateViewHolder(ViewGroup parent, int viewType) {
                View v = LayoutInflater.from(parent.getContext()).inflate(adapter.getLayoutId(viewType), parent, false);
                v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                return new BaseViewHolder<>(v);
            }

            @Override
            public void onBindViewHolder(BaseViewHolder<T> holder, int position) {
                adapter.bindData(holder, items.get(position), position, items.size());
                holder.itemView.setOnClickListener(v -> {
                    if (clickListener != null) clickListener.onPageClick(v, holder.getAdapterPosition());
                });
            }

            @Override
            public int getItemCount() {
                return items.size();
            }
        });
        refreshData(data);
    }

    /** Replaces the items and starts again from the first. */
    public void refreshData(List<T> data) {
        List<T> copy = new ArrayList<>(data);
        items.clear();
        items.addAll(copy);
        if (pager.getAdapter() != null) pager.getAdapter().notifyDataSetChanged();
        pager.setCurrentItem(0, false);
        if (indicator != null) {
            indicator.setPageSize(items.size());
            indicator.onPageSelected(0);
        }
        schedule();
    }

    private void schedule() {
        removeCallbacks(next);
        if (autoPlay && items.size() > 1 && isAttachedToWindow()) postDelayed(next, interval);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        schedule();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(next);
        super.onDetachedFromWindow();
    }
}
