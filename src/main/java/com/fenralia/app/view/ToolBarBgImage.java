package com.fenralia.app.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/** An image shown in the top bar; it keeps its picture's proportions. */
public class ToolBarBgImage extends AppCompatImageView {

    public ToolBarBgImage(Context context) {
        this(context, null);
    }

    public ToolBarBgImage(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAdjustViewBounds(true);
    }
}
