/*
 * Spaces the items of a horizontal RecyclerView, putting edge before the first item and after the
 * last and gap before every other item. A list of n items thus gets two edges and n-1 gaps.
 */
package com.fenralia.app.newsmodule.adaptor.topic;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/** A horizontal list's spacing: padding before the first and after the last item, a gap between items. */
public class HorizonalRecyclerViewDividerX extends RecyclerView.ItemDecoration {
    private final int edge;
    private final int gap;

    public HorizonalRecyclerViewDividerX(int edge, int gap) {
        this.edge = edge;
        this.gap = gap;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int count = parent.getAdapter() == null ? 0 : parent.getAdapter().getItemCount();
        outRect.left = position == 0 ? edge : gap;
        // Example with 3 items: position 0 gets left edge, positions 1 and 2 get left gap, and
        // position 2 also gets right edge.
        if (position == count - 1) outRect.right = edge;
    }
}
