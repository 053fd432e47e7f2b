/*
 * Builds a state-list image from a normal and a pressed drawable, each with an optional tint
 * colour, where 0 means untinted. The XML image fills both slots, setImageResource refills them,
 * and updateEffDrawable reassembles the list after the fields change.
 */
package com.fenralia.app.assembly.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.core.graphics.drawable.DrawableCompat;

/** An image button showing one picture normally and another while pressed, each optionally tinted. */
public class ImageButtonX extends AppCompatImageButton {

    public Drawable normalImg;
    public Drawable pressImg;
    private int normalTint;
    private int pressTint;

    public ImageButtonX(Context context) {
        this(context, null);
    }

    public ImageButtonX(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.imageButtonStyle);
    }

    public ImageButtonX(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        normalImg = pressImg = getDrawable();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        normalImg = pressImg = getDrawable();
        // Without any tint the plain resource image stays. With a tint, the state list is rebuilt
        // so the new picture keeps it.
        if (normalTint != 0 || pressTint != 0) updateEffDrawable();
    }

    public void setTint(int normalColor, int pressColor) {
        normalTint = normalColor;
        pressTint = pressColor;
        updateEffDrawable();
    }

    /** Shows normalImg and pressImg, with their tints, as the button's picture. */
    public void updateEffDrawable() {
        if (normalImg == null) {
            setImageDrawable(null);
            return;
        }
        StateListDrawable states = new StateListDrawable();
        // A missing pressed image falls back to the normal one, so a press then changes only the
        // tint.
        Drawable press = pressImg == null ? normalImg : pressImg;
        states.addState(new int[]{android.R.attr.state_pressed}, tinted(press, pressTint));
        // Added after the pressed entry because the empty state set matches everything and the
        // first match wins.
        states.addState(new int[0], tinted(normalImg, normalTint));
        setImageDrawable(states);
    }

    private static Drawable tinted(Drawable d, int color) {
        if (color == 0 || d.getConstantState() == null) return d;
        // The copy is mutated so the tint does not reach drawables sharing its constant state; a
        // drawable without constant state comes back untinted.
        Drawable copy = DrawableCompat.wrap(d.getConstantState().newDrawable().mutate());
        DrawableCompat.setTint(copy, color);
        return copy;
    }
}
