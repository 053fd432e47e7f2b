package com.torvarex.moudle_live.view.player.v;

import android.content.Context;
import android.util.AttributeSet;

/** The corner-clipped frame the player views of this package build on, under the name they use. */
public class CornerFrameLayout extends com.leaf.corner.CornerFrameLayout {
    public CornerFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
