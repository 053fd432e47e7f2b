/*
 * Callback reporting a touch as a percent, tagged DOWN, MOVE or UP.
 */
package com.fenralia.app.view

interface SeekBarViewOnChangeListener {
    companion object{
        const val DOWN = 1
        const val MOVE = 2
        const val UP = 3
    }
    fun touch(percent: Float, eventType: Int)
}
