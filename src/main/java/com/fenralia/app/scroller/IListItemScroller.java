package com.fenralia.app.scroller;

/** A page whose list can be scrolled on request (e.g. back to the top when its tab is tapped again). */
public interface IListItemScroller {
    /** Scrolls this page's own list; true when it did. */
    boolean handleScroller();

    /** Passes the request to the page that should scroll; true when one did. */
    boolean dispatchScroller();
}
