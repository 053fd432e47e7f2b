package com.fenralia.app.newsmodule.utils;

/** The short-video grid's spacing: the same gap between rows and between columns. */
public class GridItemDecoration extends GridSpacingItemDecoration {
    public GridItemDecoration(int spanCount, int spacing, boolean includeEdge) {
        super(spanCount, spacing, includeEdge);
    }
}
