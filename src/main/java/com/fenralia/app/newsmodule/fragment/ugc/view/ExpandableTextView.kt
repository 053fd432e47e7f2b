package com.fenralia.app.newsmodule.fragment.ugc.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/** A summary shown in three lines; a tap shows all of it, another folds it again. */
class ExpandableTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatTextView(context, attrs) {
    init {
        maxLines = 3
        setOnClickListener { maxLines = if (maxLines == 3) Int.MAX_VALUE else 3 }
    }
}
