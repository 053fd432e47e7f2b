package com.fenralia.app.newsmodule.adaptor.topic;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/** A gap of the given width between the items of a horizontal list. */
public class HorizonalRecyclerViewDivider extends RecyclerView.ItemDecoration {
    private final int space;

    public HorizonalRecyclerViewDivider(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (parent.getChildAdapterPosition(view) > 0) outRect.left = space;
    }
}
