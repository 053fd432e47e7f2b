package com.fenralia.app.scroller;

/** A page holding other scrollable pages. */
public interface IListItemScrollerParent {
    /** True when this page scrolls itself instead of passing the request to its current child page. */
    boolean onInterceptScroller();
}
