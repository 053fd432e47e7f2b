package com.torvarex.moudle_live.view.wheel

/** One wheel entry: the text shown and the millisecond value it adds to the picked time. */
class XWheelMod(val title: String, val value: Long) {
    /** The wheel shows each entry through toString. */
    override fun toString(): String = title
}
