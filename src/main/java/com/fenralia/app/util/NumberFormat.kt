package com.fenralia.app.util

import java.math.BigDecimal
import java.math.RoundingMode

/** A count as shown to users: as is below 10 000, else in 万 (or 亿) with up to `digits` decimals, e.g. 12345 -> "1.2万". */
fun formatNumber(count: Number, digits: Int = 1): String {
    val n = count.toLong()
    val (unit, divisor) = when {
        n >= 100_000_000L -> "亿" to 100_000_000L
        n >= 10_000L -> "万" to 10_000L
        else -> return n.toString()
    }
    val value = BigDecimal(n).divide(BigDecimal(divisor), digits, RoundingMode.DOWN).stripTrailingZeros()
    return value.toPlainString() + unit
}

/** A count on a post's buttons (asks, comments, likes), in 万 from 10 000 on. */
fun formatNumber2(count: Int): String = formatNumber(count)
