package com.fenralia.app.appfactory.view.aligningrecyclerview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/** The stations carousel and its indicator: a RecyclerView (callers tune its fling speed through RecyclerView's fields). */
public class AligningRecyclerView extends RecyclerView {
    public AligningRecyclerView(Context context) {
        super(context);
    }

    public AligningRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
