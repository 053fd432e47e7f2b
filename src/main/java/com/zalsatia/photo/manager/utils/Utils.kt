package com.zalsatia.photo.manager.utils

import android.content.Context
import java.math.BigDecimal
import java.math.RoundingMode

object Utils {
    /** value rounded half up to digits decimals (2.345, 2 -> 2.35). */
    @JvmStatic
    fun formatPoint(value: Double, digits: Int): Double = BigDecimal.valueOf(value).setScale(digits, RoundingMode.HALF_UP).toDouble()

    @JvmStatic
    fun dip2px(context: Context?, dp: Float): Int = ((context?.resources?.displayMetrics?.density ?: 1f) * dp + 0.5f).toInt()
}
