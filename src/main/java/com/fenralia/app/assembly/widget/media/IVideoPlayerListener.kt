package com.fenralia.app.assembly.widget.media

/** Told the video's size (never 0) when the kernel learns or changes it. */
interface IVideoPlayerListener {
    fun onVideoSizeChanged(width: Int, height: Int)
}
