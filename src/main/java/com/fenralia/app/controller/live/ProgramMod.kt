/*
 * A plain IProgram holding a title and start time, with both caches starting empty.
 */
package com.fenralia.app.controller.live

class ProgramMod(override val programTitle: String?, override val startPlayTime: String?) : IProgram {
    override var startStamp: Long = 0L
    override var startFormat: String? = null
}
