package com.dralania.holder.detail

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

/** Adds a text line to a detail row's (generated, empty) root layout. */
internal fun View.addLine(size: Float, color: Int): TextView {
    val tv = TextView(context).apply { textSize = size; setTextColor(color) }
    val dp = resources.displayMetrics.density
    tv.setPadding((15 * dp).toInt(), (4 * dp).toInt(), (15 * dp).toInt(), (4 * dp).toInt())
    (this as LinearLayout).orientation = LinearLayout.VERTICAL
    addView(tv)
    return tv
}
