package com.gardavia.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * Text of a live image-text post, folded to a few lines; a tap unfolds it and a second tap folds
 * it again.
 */
class ExpandLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {
    private val foldedLines = 4
    private var expanded = false

    init {
        setOnClickListener {
            expanded = !expanded
            maxLines = if (expanded) Int.MAX_VALUE else foldedLines
        }
    }

    fun setContent(content: String?) {
        expanded = false
        maxLines = foldedLines
        text = content
    }
}
