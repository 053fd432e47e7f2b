/*
 * Replaces the horizontal bar's drawing, since super.onDraw is not called. It draws a grey full
 * ring, then a coloured arc clockwise from the top, then the whole-number percentage centred
 * inside.
 */
package com.talberio.common.internal.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.widget.ProgressBar

/** A ring filled to the progress (of max), with the percentage written in its middle. */
class RoundProgressBarWidthNumber(context: Context, attrs: AttributeSet?) :
    ProgressBar(context, attrs, android.R.attr.progressBarStyleHorizontal) {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { textAlign = Paint.Align.CENTER }
    private val density = resources.displayMetrics.density

    override fun onDraw(canvas: Canvas) {
        val stroke = 3 * density
        // Inset by the 3dp stroke so the ring is not clipped at the edges.
        val ring = RectF(stroke, stroke, width - stroke, height - stroke)
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = stroke
        paint.color = Color.LTGRAY
        canvas.drawArc(ring, 0f, 360f, false, paint)
        paint.color = Color.parseColor("#00A0E9")
        // Example: progress 30 of max 120 sweeps 90° and reads 25%; a max of 0 is treated as 1.
        canvas.drawArc(ring, -90f, 360f * progress / max.coerceAtLeast(1), false, paint)
        paint.style = Paint.Style.FILL
        paint.textSize = 12 * density
        // Moving the baseline by half of ascent plus descent centres the text vertically.
        canvas.drawText("${progress * 100 / max.coerceAtLeast(1)}%", width / 2f, height / 2f - (paint.descent() + paint.ascent()) / 2, paint)
    }
}
