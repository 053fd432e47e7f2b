/*
 * Builds, entirely in code, a dim full-size frame holding a white box with a title, a message and
 * a right-aligned cancel/OK button row. attachView adds the frame to a container, and dismiss
 * removes it from whatever parent it has. Both buttons dismiss first and then tell the optional
 * listener, so the listener may show the dialog again.
 */
package com.fenralia.app.assembly.views;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/** A dialog drawn inside a page (over its content view) instead of in a window: title, text, OK and cancel. */
public class InnerDialogView extends FrameLayout {

    public interface InnerDialogListener {
        void innerDialogOkAction();

        void innerDialogCancelAction();
    }

    public InnerDialogListener dialogListener;
    private final TextView title, content;
    private final Button okay, cancel;

    public InnerDialogView(Context context) {
        super(context);
        // A translucent black backdrop. Because it is clickable, it takes touches, so views
        // beneath the dialog do not react.
        setBackgroundColor(0x66000000);
        setClickable(true);
        // 16 dp in pixels, for example 48 px at density 3; the box then sits 96 px from each side.
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setBackgroundColor(Color.WHITE);
        box.setPadding(pad, pad, pad, pad);
        title = new TextView(context);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        content = new TextView(context);
        content.setPadding(0, pad / 2, 0, pad / 2);
        LinearLayout buttons = new LinearLayout(context);
        buttons.setGravity(Gravity.END);
        cancel = new Button(context);
        okay = new Button(context);
        cancel.setOnClickListener(v -> {
            dismiss();
            if (dialogListener != null) dialogListener.innerDialogCancelAction();
        });
        okay.setOnClickListener(v -> {
            dismiss();
            if (dialogListener != null) dialogListener.innerDialogOkAction();
        });
        buttons.addView(cancel);
        buttons.addView(okay);
        box.addView(title);
        box.addView(content);
        box.addView(buttons);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        lp.leftMargin = lp.rightMargin = pad * 2;
        addView(box, lp);
    }

    public void setTitle(String text) {
        title.setText(text);
    }

    public void setDialogContent(int resId) {
        content.setText(resId);
    }

    public void setOkayLabel(int resId) {
        okay.setText(resId);
    }

    public void setCancelLabel(int resId) {
        cancel.setText(resId);
    }

    /** Shows the dialog over container. */
    public void attachView(ViewGroup container) {
        // A null container is ignored, and a second call with the current parent changes nothing.
        if (container == null || getParent() == container) return;
        // A view may have only one parent, so it is first taken off any other container; otherwise
        // addView would throw.
        dismiss();
        container.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void dismiss() {
        // Does nothing when the view is not attached.
        if (getParent() instanceof ViewGroup) ((ViewGroup) getParent()).removeView(this);
    }
}
