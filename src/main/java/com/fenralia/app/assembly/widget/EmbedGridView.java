package com.fenralia.app.assembly.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/** A grid shown inside a scrolling list: it takes the full height of all its rows instead of scrolling. */
public class EmbedGridView extends GridView {

    public EmbedGridView(Context context) {
        super(context);
    }

    public EmbedGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
