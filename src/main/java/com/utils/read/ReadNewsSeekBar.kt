package com.utils.read

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.util.TypedValue
import androidx.appcompat.widget.AppCompatSeekBar
import java.util.Locale

/**
 * The read-aloud progress bar: a SeekBar (max and progress in ms) that writes "played/total" as
 * mm:ss on its thumb once initTextProgress has been called.
 */
class ReadNewsSeekBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = android.R.attr.seekBarStyle) :
    AppCompatSeekBar(context, attrs, defStyleAttr) {

    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
        textAlign = Paint.Align.CENTER
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 9f, resources.displayMetrics)
    }
    private val thumbPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#FFF93D45") }
    private var showText = false

    /** Starts writing the time text on the thumb (with room made for it). */
    fun initTextProgress() {
        showText = true
        thumb = null
        val pad = (textPaint.measureText("00:00/00:00") / 2).toInt() + 8
        setPadding(pad, paddingTop, pad, paddingBottom)
        invalidate()
    }

    private fun format(ms: Int): String {
        val s = (if (ms < 0) 0 else ms) / 1000
        return String.format(Locale.CHINA, "%02d:%02d", s / 60, s % 60)
    }

    @Synchronized
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (!showText) return
        val text = format(progress) + "/" + format(max)
        val track = width - paddingLeft - paddingRight
        val x = paddingLeft + if (max > 0) track * progress.toFloat() / max else 0f
        val halfW = textPaint.measureText(text) / 2 + 6
        val fm = textPaint.fontMetrics
        val halfH = (fm.descent - fm.ascent) / 2 + 2
        val cy = height / 2f
        canvas.drawRoundRect(x - halfW, cy - halfH, x + halfW, cy + halfH, halfH, halfH, thumbPaint)
        canvas.drawText(text, x, cy - (fm.ascent + fm.descent) / 2, textPaint)
    }
}
