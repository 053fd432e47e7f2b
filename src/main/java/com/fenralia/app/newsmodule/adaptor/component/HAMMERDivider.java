package com.fenralia.app.newsmodule.adaptor.component;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Spacing between the items of a horizontal list: every item but the first gets {@code space}
 * pixels on its left.
 */
public class HAMMERDivider extends RecyclerView.ItemDecoration {
    private final int space;

    public HAMMERDivider(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        outRect.left = position > 0 ? space : 0;
        outRect.right = 0;
        outRect.top = 0;
        outRect.bottom = 0;
    }
}
