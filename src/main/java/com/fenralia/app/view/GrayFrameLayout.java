package com.fenralia.app.view;

import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** A container that can draw its content in grey (e.g. on days of mourning). */
public class GrayFrameLayout extends FrameLayout {

    private final Paint grayPaint = new Paint();

    public GrayFrameLayout(Context context) {
        this(context, null);
    }

    public GrayFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        ColorMatrix cm = new ColorMatrix();
        cm.setSaturation(0);
        grayPaint.setColorFilter(new ColorMatrixColorFilter(cm));
    }

    /** 0 draws the content in grey, any other mode in color. */
    public void setDraw1(int mode) {
        boolean gray = mode == 0;
        setLayerType(gray ? LAYER_TYPE_HARDWARE : LAYER_TYPE_NONE, gray ? grayPaint : null);
    }

    public void setDraw1(float mode) {
        setDraw1((int) mode);
    }
}
