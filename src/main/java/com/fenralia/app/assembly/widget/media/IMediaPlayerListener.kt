package com.fenralia.app.assembly.widget.media

/** What a media kernel reports while it plays (see IMediaKernel.setMediaPlayerListener). */
interface IMediaPlayerListener {
    fun onPrepared()

    fun onSeekComplete()

    fun onCompletion()

    /** true: the error was handled. */
    fun onError(what: Int, extra: Int): Boolean

    fun onBufferingUpdate(percent: Int)
}
