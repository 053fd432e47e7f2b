/*
 * Draws a text view's normal content turned 30 degrees counterclockwise about the view's centre,
 * by rotating the canvas around the superclass's own drawing.
 */
package com.lanmelor.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/** A text drawn slanted (turned 30 degrees up), as in the chat background watermark. */
public class RotateTextView extends AppCompatTextView {
    private static final float DEGREES = -30f;

    public RotateTextView(Context context) {
        super(context);
    }

    public RotateTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        // The pivot is the view's centre, and a negative angle turns the canvas counterclockwise.
        canvas.rotate(DEGREES, getWidth() / 2f, getHeight() / 2f);
        super.onDraw(canvas);
        // Pairs with save above, so nothing drawn after this view is rotated.
        canvas.restore();
    }
}
