package com.fenralia.app.newsmodule.view.recyclerview;

/** The grid spacing decoration of quanzi, under the name these lists import. */
public class GridSpacingItemDecoration extends com.fenralia.app.quanzi.recyclerview.GridSpacingItemDecoration {
    public GridSpacingItemDecoration(int spanCount, int rowSpacing, int columnSpacing, boolean includeEdge) {
        super(spanCount, rowSpacing, columnSpacing, includeEdge);
    }
}
