/*
 * Draws a rounded track with a round thumb, at the left end when off and the right end when on.
 * The state changes only through toggleSwitch. That call comes either from performClick, when no
 * state listener is set, or from the listener the click is forwarded to.
 */
package com.fenralia.app.appfactory.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * An on/off switch. With a state listener a tap does not flip it: it tells the listener, which
 * decides and calls toggleSwitch with the new state. Without one a tap flips it before the click
 * listeners see it.
 */
public class Switchview extends View {

    public interface OnStateChangedListener {
        void toggleToOn(Switchview view);

        void toggleToOff(Switchview view);
    }

    private boolean opened;
    private int onColor = 0xFF4CD864;
    private int thumbColor = 0xFFFFFFFF;
    private static final int OFF_COLOR = 0xFFE3E3E3;
    private OnStateChangedListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public Switchview(Context context) {
        this(context, null);
    }

    public Switchview(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A later setOnClickListener on this view replaces this forwarding listener, and the state
        // listener would then no longer hear taps.
        setOnClickListener(v -> {
            if (listener == null) return;
            if (opened) listener.toggleToOff(this);
            else listener.toggleToOn(this);
        });
    }

    /** Track color when on, and the thumb color. */
    public void setColor(int onColor, int thumbColor) {
        this.onColor = onColor;
        this.thumbColor = thumbColor;
        invalidate();
    }

    public void setOnStateChangedListener(OnStateChangedListener listener) {
        this.listener = listener;
    }

    public void toggleSwitch(boolean open) {
        opened = open;
        invalidate();
    }

    public boolean isOpened() {
        return opened;
    }

    @Override
    public boolean performClick() {
        // super.performClick runs the click listener, so the flip happens first. With a listener
        // set, nothing changes here and the listener decides.
        if (listener == null) toggleSwitch(!opened);
        return super.performClick();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float dp = getResources().getDisplayMetrics().density;
        // Asks for 48 by 28 dp, and resolveSize lets the parent's exact or at-most size take
        // precedence.
        setMeasuredDimension(resolveSize((int) (48 * dp), widthMeasureSpec), resolveSize((int) (28 * dp), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // r is half the height, so the track's ends are semicircles. inset h/14 leaves a ring
        // around the thumb: h 28 gives a thumb of radius 12, centred r from the chosen end.
        float w = getWidth(), h = getHeight(), r = h / 2, inset = h / 14;
        rect.set(0, 0, w, h);
        paint.setColor(opened ? onColor : OFF_COLOR);
        canvas.drawRoundRect(rect, r, r, paint);
        paint.setColor(thumbColor);
        canvas.drawCircle(opened ? w - r : r, r, r - inset, paint);
    }
}
