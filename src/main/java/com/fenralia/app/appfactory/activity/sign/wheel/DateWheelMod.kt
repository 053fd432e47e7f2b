/*
 * Pairs a number with the label that toString returns, for a date wheel.
 */
package com.fenralia.app.appfactory.activity.sign.wheel

class DateWheelMod(
        val title:String,
        val value:Int
) {
    override fun toString(): String = title
}
