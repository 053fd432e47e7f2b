package com.fenralia.app.assembly.views;

import android.content.Context;
import android.util.AttributeSet;

/** The URL image view, as the layouts of this kind name it. */
public class NetImageViewE extends NetImageView {
    public NetImageViewE(Context context) {
        super(context);
    }

    public NetImageViewE(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NetImageViewE(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
