package com.fenralia.app.newsmodule.view

import android.graphics.Point

/**
 * A region of a share poster, in the poster image's pixels (top-left tlP, bottom-right brP), with
 * what it shows (type: text, image, comment, layout, view) and its content (value).
 */
data class PointView(val tlP: Point, val brP: Point, val type: Int, val value: Any?)
