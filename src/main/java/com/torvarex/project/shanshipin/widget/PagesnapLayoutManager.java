/*
 * Pairs a LinearLayoutManager with a PagerSnapHelper, which is attached when the list joins a
 * window. It turns RecyclerView callbacks into page events: a child attaching to an empty list is
 * the first page, a detached child is a released page, and the snapped view when scrolling stops
 * is the selected page. drift keeps the latest scroll delta, so a release can tell whether the
 * list moved forward.
 */
package com.torvarex.project.shanshipin.widget;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

/** A LinearLayoutManager that turns the list into pages, one at a time, and tells a listener about them. */
public class PagesnapLayoutManager extends LinearLayoutManager {
    private final PagerSnapHelper snapHelper = new PagerSnapHelper();
    private OnViewPagerListener listener;
    /** Which way the last drag went: positive to the next page. */
    private int drift;

    public PagesnapLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public void setOnViewPagerListener(OnViewPagerListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        snapHelper.attachToRecyclerView(view);
        view.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View child) {
                // The child count is 1 only when a child attaches to an empty layout, such as the
                // first page at start.
                if (listener != null && getChildCount() == 1) listener.onInitComplete();
            }

            @Override
            public void onChildViewDetachedFromWindow(View child) {
                // A drift of 0 or more counts as moving to the next page; a scroll by dy 15
                // reports isNext true.
                if (listener != null) listener.onPageRelease(drift >= 0, getPosition(child));
            }
        });
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state != RecyclerView.SCROLL_STATE_IDLE || listener == null) return;
        View snap = snapHelper.findSnapView(this);
        if (snap == null) return;
        int position = getPosition(snap);
        // With 5 items, settling on position 4 reports isBottom true.
        listener.onPageSelected(position, position == getItemCount() - 1);
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        drift = dx;
        return super.scrollHorizontallyBy(dx, recycler, state);
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        drift = dy;
        return super.scrollVerticallyBy(dy, recycler, state);
    }
}
