/*
 * Builds a wait dialog in code without XML. A vertical box with a translucent black rounded
 * background holds a ProgressBar above a white TextView, and updateText changes that text before
 * or while the dialog is shown.
 */
package com.fenralia.app.reslib.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/** A small wait dialog: a spinner over a line of text. */
public class SimpleDialog extends Dialog {
    private final TextView text;

    public SimpleDialog(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        // 20dp in pixels, e.g. 40 px at density 2. The text sits half of that below the spinner.
        int pad = Math.round(20 * density);
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        box.setPadding(pad, pad, pad, pad);
        GradientDrawable bg = new GradientDrawable();
        // The alpha byte 0xCC makes the black about 80 percent opaque.
        bg.setColor(0xCC000000);
        bg.setCornerRadius(8 * density);
        box.setBackground(bg);
        box.addView(new ProgressBar(context));
        text = new TextView(context);
        text.setTextColor(Color.WHITE);
        text.setPadding(0, pad / 2, 0, 0);
        box.addView(text);
        setContentView(box);
        // A transparent window background lets only the rounded box show, without the dialog's
        // default frame.
        if (getWindow() != null) getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    /**
     * Takes a string resource id. The String overload below sets text directly.
     */
    public void updateText(int resId) {
        text.setText(resId);
    }

    public void updateText(String message) {
        text.setText(message);
    }
}
