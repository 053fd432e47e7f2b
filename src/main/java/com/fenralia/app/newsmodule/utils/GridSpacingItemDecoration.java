package com.fenralia.app.newsmodule.utils;

/** Grid spacing with the same gap between rows and between columns. */
public class GridSpacingItemDecoration extends com.fenralia.app.quanzi.recyclerview.GridSpacingItemDecoration {
    public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
        super(spanCount, spacing, spacing, includeEdge);
    }
}
