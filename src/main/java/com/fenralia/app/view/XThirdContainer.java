package com.fenralia.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** The bar of a third-level navigation. */
public class XThirdContainer extends FrameLayout {

    public XThirdContainer(Context context) {
        super(context);
    }

    public XThirdContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Whether the tabs are clipped to the bar. */
    public void setNeedClip(boolean clip) {
        setClipChildren(clip);
        setClipToPadding(clip);
    }
}
