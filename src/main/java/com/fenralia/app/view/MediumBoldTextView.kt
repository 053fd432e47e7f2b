/*
 * Draws text heavier than normal by stroking the glyph outlines as well as filling them, and can
 * cut long text to a set number of characters followed by three dots. The constructor reads both
 * settings from XML attributes and puts the stroke on the view's own paint. setText then applies
 * the cut on each later text assignment.
 */
package com.fenralia.app.view

import android.content.Context
import android.graphics.Paint
import android.text.SpannableStringBuilder
import android.util.AttributeSet
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import com.fenralia.app.reslib.R

open class MediumBoldTextView : AppCompatTextView {
    //加粗宽度
    private var mStrokeWidth: Float = 0.9f

    private var mMaxLength = 0//最大显示长度

    @JvmOverloads
    constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
    ) : super(context, attrs, defStyleAttr) {
        val array = context.obtainStyledAttributes(attrs, R.styleable.MediumBoldTextView, defStyleAttr, 0)
        mStrokeWidth = array.getFloat(R.styleable.MediumBoldTextView_strokeWidth, 0.9f)
        mMaxLength = array.getInt(R.styleable.MediumBoldTextView_mediumMaxLength, 0)

        val paint = paint
        paint.strokeWidth = mStrokeWidth
        paint.style = Paint.Style.FILL_AND_STROKE

        array.recycle()
    }

    override fun setText(text: CharSequence?, type: BufferType) {
        // A max length of 0 turns cutting off; null, empty or short enough text passes through
        // unchanged.
        if (mMaxLength == 0 || text == null || text.isEmpty() || text.length <= mMaxLength) {
            super.setText(text, type)
        } else {
            // Keeps the first mMaxLength characters with their spans and adds dots, e.g. limit 5
            // on "abcdefgh" shows "abcde...".
            val basIndexOf = SpannableStringBuilder(text.subSequence(0, mMaxLength))
            basIndexOf.append("...")
            super.setText(
                basIndexOf, type
            )
        }
    }

    /**
     * Unlike the constructor, this redraws at once via invalidate, and mStrokeWidth is left as it
     * was.
     */
    fun setStrokeWidth(strokeWidth: Float) {
        val paint = paint
        paint.strokeWidth = strokeWidth
        paint.style = Paint.Style.FILL_AND_STROKE
        invalidate()
    }
}
