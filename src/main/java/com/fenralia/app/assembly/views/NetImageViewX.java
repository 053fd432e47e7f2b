package com.fenralia.app.assembly.views;

import android.content.Context;
import android.util.AttributeSet;

/** The URL image view, as the layouts of this kind name it. */
public class NetImageViewX extends NetImageView {
    /** Set in a RecyclerView row, where a detach is no end: the image is then kept. */
    public boolean isRecyclerViewUse;

    public NetImageViewX(Context context) {
        super(context);
    }

    public NetImageViewX(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NetImageViewX(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDetachedFromWindow() {
        boolean clear = whenDisopsedClear;
        if (isRecyclerViewUse) whenDisopsedClear = false;
        super.onDetachedFromWindow();
        whenDisopsedClear = clear;
    }
}
