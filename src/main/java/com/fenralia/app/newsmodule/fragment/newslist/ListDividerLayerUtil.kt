package com.fenralia.app.newsmodule.fragment.newslist

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable

/**
 * The divider of a timeline-style list: a line of [color], [width] px wide, the height of the
 * list's divider.
 */
fun generateDividerDrawable(context: Context, width: Int, color: Int): Drawable {
    val line = GradientDrawable()
    line.setColor(color)
    line.setSize(width, (context.resources.displayMetrics.density + 0.5f).toInt())
    return line
}
