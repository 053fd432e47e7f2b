package com.fenralia.app.assembly.views;

import android.content.Context;
import android.util.AttributeSet;

/** A URL image view clipped to a circle. */
public class CircularImageViewX extends NetImageViewX {
    public CircularImageViewX(Context context) {
        super(context);
        CircularImageView.clipToCircle(this);
    }

    public CircularImageViewX(Context context, AttributeSet attrs) {
        super(context, attrs);
        CircularImageView.clipToCircle(this);
    }

    public CircularImageViewX(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        CircularImageView.clipToCircle(this);
    }
}
