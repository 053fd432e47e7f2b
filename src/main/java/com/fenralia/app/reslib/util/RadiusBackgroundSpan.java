/*
 * Replaces a text range with a rounded label. getSize reserves room for the text plus padding, and
 * draw paints the background and then the text, both centred between the line's top and bottom.
 */
package com.fenralia.app.reslib.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

/** Draws its text in textColor on a rounded label of bgColor, height px high, centred on the line. */
public class RadiusBackgroundSpan extends ReplacementSpan {
    private final int bgColor, textColor, radius, height, padding;

    public RadiusBackgroundSpan(Context context, int bgColor, int textColor, int radius, int height) {
        this.bgColor = bgColor;
        this.textColor = textColor;
        this.radius = radius;
        this.height = height;
        // Padding is 4dp in pixels, e.g. 8 px at density 2.
        this.padding = Math.round(4 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // Reserves one padding more than the label's two, leaving a gap after it. For example, 40
        // px of text at padding 8 takes 64 px, of which the label is 56. fm is left unchanged, so
        // line height is not affected.
        return Math.round(paint.measureText(text, start, end)) + 3 * padding;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        // The paint is shared with the surrounding text, so its color is saved here and restored
        // at the end.
        int color = paint.getColor();
        float width = paint.measureText(text, start, end) + 2 * padding;
        float centre = (top + bottom) / 2f;
        paint.setColor(bgColor);
        canvas.drawRoundRect(new RectF(x, centre - height / 2f, x + width, centre + height / 2f), radius, radius, paint);
        paint.setColor(textColor);
        Paint.FontMetrics metrics = paint.getFontMetrics();
        // Subtracting the mean of ascent (negative) and descent puts the glyphs' middle on centre.
        // For example, ascent -30 and descent 8 give a baseline at centre + 11.
        canvas.drawText(text, start, end, x + padding, centre - (metrics.ascent + metrics.descent) / 2, paint);
        paint.setColor(color);
    }
}
