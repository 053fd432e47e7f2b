/*
 * Adds spacing around cells of a RecyclerView grid. It derives each item's column from its adapter
 * position, taking position modulo spanCount, then splits the column spacing across the cell's
 * left and right insets. This keeps every cell the same width and every gap the same size. With
 * includeEdge, the outer borders and the top of the first row also get spacing; without it, only
 * gaps between cells do.
 */
package com.fenralia.app.quanzi.recyclerview;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
    private int mSpanCount;
    private int mColumnSpacing;
    private int mRowSpacing;
    private boolean includeEdge;
    public GridSpacingItemDecoration(int spanCount, int rowSpacing, int columnSpacing, boolean includeEdge) {
        mSpanCount = spanCount;
        mRowSpacing = rowSpacing;
        mColumnSpacing = columnSpacing;
        this.includeEdge = includeEdge;
    }
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view); // item position
        // The column is found from position alone, which assumes every item occupies exactly one
        // span.
        int column = position % mSpanCount; // item column
        if (includeEdge) {
            // Multiplying before dividing keeps integer rounding small. With spanCount 3 and
            // spacing 30, the left/right insets per column are 30/10, 20/20 and 10/30. Each inner
            // gap is then 10+20=30, and each cell loses 40 in total.
            outRect.left = mColumnSpacing - column * mColumnSpacing / mSpanCount; // mColumnSpacing - column * ((1f / mSpanCount) * mColumnSpacing)
            outRect.right = (column + 1) * mColumnSpacing / mSpanCount; // (column + 1) * ((1f / mSpanCount) * mColumnSpacing)
            // The first spanCount positions form the top row, so only they get a top inset; every
            // row gets a bottom inset.
            if (position < mSpanCount) { // top edge
                outRect.top = mRowSpacing;
            }
            outRect.bottom = mRowSpacing; // item bottom
        } else {
            // With spanCount 3 and spacing 30, the left/right insets per column are 0/20, 10/10
            // and 20/0. Each gap is 20+10=30, the outer edges get nothing, and each cell loses 20.
            outRect.left = column * mColumnSpacing / mSpanCount; // column * ((1f / mSpanCount) * mColumnSpacing)
            outRect.right = mColumnSpacing - (column + 1) * mColumnSpacing / mSpanCount; // mColumnSpacing - (column + 1) * ((1f / mSpanCount) * mColumnSpacing)
            // From the second row on, items get top spacing only, and no bottom offset is set. The
            // first row's top and the last row's bottom stay flush.
            if (position >= mSpanCount) {
                outRect.top = mRowSpacing; // item top
            }
        }
    }

}
