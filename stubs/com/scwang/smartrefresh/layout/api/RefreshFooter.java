// Stands in for SmartRefreshLayout 1.x's RefreshFooter (not served by Maven Central).
package com.scwang.smartrefresh.layout.api;

public interface RefreshFooter extends RefreshInternal {
    /** Shows (or stops showing) the "no more data" look; returns whether the footer handles it. */
    boolean setNoMoreData(boolean noMoreData);
}
