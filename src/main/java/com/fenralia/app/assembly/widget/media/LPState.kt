package com.fenralia.app.assembly.widget.media

/**
 * States of a MediaProxy, in the order a play goes through them (3 prepared, 4 playing, as the
 * state listeners compare).
 */
object LPState {
    const val IDLE = 0
    const val INITIALIZED = 1
    /** preparing (prepareAsync called) */
    const val ASYNC = 2
    const val PREPARED = 3
    const val PLAY = 4
    const val PAUSE = 5
    const val STOP = 6
    const val PLAY_END = 7
    const val ERROR = 8
    const val RELEASE = 9
}
