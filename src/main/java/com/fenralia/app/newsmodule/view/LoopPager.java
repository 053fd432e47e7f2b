/*
 * Wraps a ViewPager whose pages are built by onLooperPagerHandle.createImageView from items.
 * addItem and cleanAll fill items, and updateLayout installs a fresh adapter over them.
 * Auto-switching is a self-posted Runnable. schedule clears any pending run and re-posts only
 * while autoSwitch is on, there are at least two items and the view is attached. Touches, attach
 * and detach pause or resume that cycle. Every page selection is reported through both handle
 * callbacks with the same position.
 */
package com.fenralia.app.newsmodule.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * A banner of pages that the owner (onLooperPagerHandle) draws; it switches by itself every
 * switchInterval ms when autoSwitch, going from the last page back to the first.
 */
public class LoopPager extends FrameLayout implements Runnable {
    public final ViewPager viewPager;
    /**
     * The list order is the page order. Adding items does not refresh the pager; updateLayout must
     * be called.
     */
    public final List<ImageItem> items = new ArrayList<>();
    public boolean autoSwitch;
    public int switchInterval = 4000;
    /**
     * instantiateItem calls this without a null check, so it must be set before updateLayout runs
     * with items.
     */
    public OnLooperPagerHandle onLooperPagerHandle;
    private OnItemClickListener onItemClickListener;

    public static class ImageItem {
        public int index;
        public Object data;

        public ImageItem(int index, Object data) {
            this.index = index;
            this.data = data;
        }
    }

    public interface OnLooperPagerHandle {
        void displayImage(Context context, ImageItem item, View view);

        View createImageView(Context context, ImageItem item);

        void onLoopPageSelected(int position);

        void onLoopPageSelectedReallyReallyIndex(int index);
    }

    public interface OnItemClickListener {
        void onClick(LoopPager pager, int position, Object data);
    }

    public LoopPager(Context context) {
        this(context, null);
    }

    public LoopPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (onLooperPagerHandle != null) {
                    onLooperPagerHandle.onLoopPageSelected(position);
                    // The same ViewPager position goes to both callbacks. No index other than
                    // position is passed.
                    onLooperPagerHandle.onLoopPageSelectedReallyReallyIndex(position);
                }
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener l) {
        onItemClickListener = l;
    }

    public void addItem(int index, Object data) {
        items.add(new ImageItem(index, data));
    }

    public void cleanAll() {
        items.clear();
        updateLayout();
    }

    /** Shows the items added so far, from the first. */
    public void updateLayout() {
        // A new adapter is installed on every call, so all pages are rebuilt and the pager returns
        // to the first page.
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return items.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                ImageItem item = items.get(position);
                View v = onLooperPagerHandle.createImageView(getContext(), item);
                v.setOnClickListener(x -> {
                    // The position and item are captured when the page is created, so a click
                    // reports that page's values.
                    if (onItemClickListener != null) onItemClickListener.onClick(LoopPager.this, position, item.data);
                });
                container.addView(v);
                return v;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        // a looping banner reports its first page as selected (a single page reports nothing)
        if (items.size() > 1 && onLooperPagerHandle != null) {
            onLooperPagerHandle.onLoopPageSelected(0);
            onLooperPagerHandle.onLoopPageSelectedReallyReallyIndex(0);
        }
        schedule();
    }

    private void schedule() {
        // Any pending switch is removed first, so at most one switch is ever queued.
        removeCallbacks(this);
        // With one item, with autoSwitch off or while detached, nothing is posted and the banner
        // stays still.
        if (autoSwitch && items.size() > 1 && isAttachedToWindow()) postDelayed(this, switchInterval);
    }

    @Override
    public void run() {
        // autoSwitch and the item count are checked again here because they may have changed since
        // posting.
        if (!autoSwitch || items.size() < 2) return;
        // The next page wraps around. With 3 items on page 2, (2 + 1) % 3 = 0, an animated move to
        // the first page.
        viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % items.size(), true);
        schedule();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // A press cancels the pending switch, so the page does not move under the finger. Release
        // or cancel restarts the full interval.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) removeCallbacks(this);
        else if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) schedule();
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        schedule();
    }

    @Override
    protected void onDetachedFromWindow() {
        // The pending switch is removed so no run arrives after the view leaves the window.
        // Attaching again reschedules it.
        removeCallbacks(this);
        super.onDetachedFromWindow();
    }
}
