/*
 * Builds a pressed/normal background from two public drawables, applied only when
 * updateEffDrawable is called, and a pressed/normal text colour through setTint.
 */
package com.fenralia.app.assembly.views;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

/** A button whose text takes one color normally and another while pressed. */
public class EffButton extends AppCompatButton {
    /** The backgrounds shown normally and while pressed, applied by updateEffDrawable. */
    public Drawable normalDrawable, pressDrawable;

    public EffButton(Context context) {
        super(context);
    }

    public EffButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void updateEffDrawable() {
        StateListDrawable states = new StateListDrawable();
        // The pressed entry goes first because a StateListDrawable uses the first state that
        // matches, and the empty state set below matches every state.
        if (pressDrawable != null) states.addState(new int[]{android.R.attr.state_pressed}, pressDrawable);
        if (normalDrawable != null) states.addState(new int[0], normalDrawable);
        // With both drawables null the list is empty, so the button shows no background.
        setBackground(states);
    }

    public void setTint(int normalColor, int pressColor) {
        setTextColor(new ColorStateList(new int[][]{{android.R.attr.state_pressed}, {}}, new int[]{pressColor, normalColor}));
    }
}
