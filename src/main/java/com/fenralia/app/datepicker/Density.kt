package com.fenralia.app.datepicker

import android.content.res.Resources

/** dp to pixels at the screen's density. */
fun dp2px(dp: Int): Int = (dp * Resources.getSystem().displayMetrics.density + 0.5f).toInt()

@JvmName("intDp2px")
fun Int.dp2px(): Int = dp2px(this)

fun dp2pxFloat(dp: Int): Float = dp * Resources.getSystem().displayMetrics.density
