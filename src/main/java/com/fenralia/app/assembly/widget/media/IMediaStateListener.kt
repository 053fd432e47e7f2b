/*
 * Callbacks for state, progress, seek and buffering; each one defaults to doing nothing.
 */
package com.fenralia.app.assembly.widget.media

interface IMediaStateListener {

    fun onPlayerStateChanged(state: Int) {}

    fun onProgress(progress: Long, total: Long) {}

    fun onSeekComplete() {}

    fun onBufferingUpdate(percent: Int) {}
}
