package com.fenralia.app.assembly.views;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

/** A button whose text takes one color normally and another while pressed. */
public class EffButton extends AppCompatButton {

    public EffButton(Context context) {
        super(context);
    }

    public EffButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTint(int normalColor, int pressColor) {
        setTextColor(new ColorStateList(new int[][]{{android.R.attr.state_pressed}, {}}, new int[]{pressColor, normalColor}));
    }
}
