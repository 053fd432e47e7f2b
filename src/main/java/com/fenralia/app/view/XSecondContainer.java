package com.fenralia.app.view;

import android.content.Context;
import android.util.AttributeSet;

import net.lucode.hackware.magicindicator.MagicIndicator;

/** The tab strip of a second-level navigation. */
public class XSecondContainer extends MagicIndicator {

    public XSecondContainer(Context context) {
        super(context);
    }

    public XSecondContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Whether tabs (e.g. enlarged selected ones) are clipped to the strip. */
    public void setNeedClip(boolean clip) {
        setClipChildren(clip);
        setClipToPadding(clip);
    }
}
