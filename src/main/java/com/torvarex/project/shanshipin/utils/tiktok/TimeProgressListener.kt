package com.torvarex.project.shanshipin.utils.tiktok

/**
 * Told the length and the play position (both in ms) on each progress tick of the player.
 */
interface TimeProgressListener {
    fun onTimeProgress(duration: Int, position: Int)
}
