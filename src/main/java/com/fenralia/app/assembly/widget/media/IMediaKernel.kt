/*
 * Adds listener registration to IVideoPlayer so a kernel can report playback and size events.
 */
package com.fenralia.app.assembly.widget.media

interface IMediaKernel : IVideoPlayer {

    fun setMediaPlayerListener(listener: IMediaPlayerListener)

    fun setOnVideoSizeChangedListener(listener: IVideoPlayerListener)

}
