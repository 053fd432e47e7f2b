package com.fenralia.app.assembly.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatRadioButton;

/**
 * A tab button with a drawable beside its text that changes when checked; drawableType says on
 * which side: 1 left, 2 top, 3 right, 4 bottom.
 */
public class RadioButtonX extends AppCompatRadioButton {

    public Drawable checkedDrawable, uncheckedDrawable;
    public int drawableType = 4;

    public RadioButtonX(Context context) {
        this(context, null);
    }

    public RadioButtonX(Context context, AttributeSet attrs) {
        super(context, attrs);
        setButtonDrawable(null);
    }

    @Override
    public void setChecked(boolean checked) {
        super.setChecked(checked);
        Drawable d = checked ? checkedDrawable : uncheckedDrawable;
        if (d == null) return;
        if (d.getBounds().isEmpty()) d.setBounds(0, 0, Math.max(d.getIntrinsicWidth(), 0), Math.max(d.getIntrinsicHeight(), 0));
        setCompoundDrawables(drawableType == 1 ? d : null, drawableType == 2 ? d : null,
                drawableType == 3 ? d : null, drawableType == 4 ? d : null);
    }
}
