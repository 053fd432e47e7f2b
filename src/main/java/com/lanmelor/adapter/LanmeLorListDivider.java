/*
 * Reserves width pixels at the right and bottom of every cell and paints those strips in the given
 * colour, so neighbouring cells are split by lines.
 */
package com.lanmelor.adapter;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** Lines of the given width and colour between the cells of the self-media grid. */
public class LanmeLorListDivider extends RecyclerView.ItemDecoration {
    private final int width;
    private final Paint paint = new Paint();

    public LanmeLorListDivider(int width, int color) {
        this.width = width;
        paint.setColor(color);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Only the right and bottom get space, so the left column and top row have no outer line.
        outRect.set(0, 0, width, width);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View v = parent.getChildAt(i);
            // The right strip reaches bottom + width, so it also fills the corner below and to the
            // right.
            c.drawRect(v.getRight(), v.getTop(), v.getRight() + width, v.getBottom() + width, paint);
            c.drawRect(v.getLeft(), v.getBottom(), v.getRight(), v.getBottom() + width, paint);
        }
    }
}
