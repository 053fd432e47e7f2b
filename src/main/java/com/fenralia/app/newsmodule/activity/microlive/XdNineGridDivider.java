/*
 * Spaces the cells of a picture grid evenly. Each cell's left and right offsets are shares of one
 * gap, sized so that every column keeps the same width, and each row after the first gets the gap
 * above it. Without a GridLayoutManager the span is taken as one.
 */
package com.fenralia.app.newsmodule.activity.microlive;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/** Gaps of one size between the cells of a picture grid (none on the outer edges). */
public class XdNineGridDivider extends RecyclerView.ItemDecoration {
    private final int space;

    public XdNineGridDivider(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int span = parent.getLayoutManager() instanceof GridLayoutManager ? ((GridLayoutManager) parent.getLayoutManager()).getSpanCount() : 1;
        int position = parent.getChildAdapterPosition(view);
        int column = position % span;
        // Example with span 3 and space 30: column 0 gets 0 left and 20 right, column 1 gets 10
        // and 10, column 2 gets 20 and 0, so each cell gives up 20 and every inner gap is 30.
        outRect.left = column * space / span;
        outRect.right = space - (column + 1) * space / span;
        if (position >= span) outRect.top = space;
    }
}
