package com.fenralia.app.scroller;

/** Told the scroll-state flags of a page when they change. */
public interface IScrollerRangeChangeListener {
    void onScrollRangeChange(int scrollFlag);
}
