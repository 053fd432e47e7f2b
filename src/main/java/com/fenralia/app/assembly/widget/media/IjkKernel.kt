/*
 * Adapts IjkMediaPlayer to IMediaKernel by passing control and query calls to one player created
 * with the object. Playback events are forwarded to IMediaPlayerListener, and size changes are
 * forwarded to IVideoPlayerListener. The looping flag and the hardware decoding flag are stored in
 * fields each time they are set. After every reset, these fields are used to restore the player's
 * configuration.
 */
package com.fenralia.app.assembly.widget.media

import android.view.Surface
import android.view.SurfaceHolder
import tv.danmaku.ijk.media.player.IjkMediaPlayer
import java.io.IOException

class IjkKernel : IMediaKernel {

    val player: IjkMediaPlayer = IjkMediaPlayer()
    /**
     * Holds the last value given to setLooping, so reset can apply it again.
     */
    var mIsLooping = false
    /**
     * Holds the last value given to setEnableMediaCodec, so reset can rebuild the options from it.
     */
    var mIsEnableMediaCodec = false

    override fun setLooping(looping: Boolean) {
        mIsLooping = looping
        player.setLooping(looping)
    }

    @Throws(IOException::class)
    override fun setDataSource(url: String?) {
        player.dataSource = url
    }

    override fun prepareAsync() {
        player.prepareAsync()
    }

    override fun start() {
        player.start()
    }

    override fun pause() {
        player.pause()
    }

    override fun stop() {
        player.stop()
    }

    override fun release() {
        player.release()
    }

    /**
     * Reset is followed by reapplying the stored looping flag and the full option set, so the
     * player keeps the same settings across resets.
     */
    override fun reset() {
        player.reset()
        player.setLooping(mIsLooping)
        setEnableMediaCodec(mIsEnableMediaCodec)
    }

    /**
     * The position goes through as a Long with no narrowing.
     */
    override fun seekTo(msec: Long) {
        player.seekTo(msec)
    }

    override fun getCurrentPosition(): Long {
        return player.currentPosition
    }

    override fun getDuration(): Long {
        return player.duration
    }

    /**
     * Always returns -1, because this kernel keeps no state of its own.
     */
    override fun getCurrentState(): Int {
        return -1
    }

    /**
     * The three mediacodec options get 1 when isEnable is true and 0 when it is false. The format
     * and player options after them are fixed values and are set whichever way the flag goes.
     */
    override fun setEnableMediaCodec(isEnable: Boolean) {
        mIsEnableMediaCodec = isEnable
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec", (if (isEnable) 1 else 0).toLong()) //开启硬解
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-auto-rotate", (if (isEnable) 1 else 0).toLong()) //开启硬解
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-handle-resolution-change", (if (isEnable) 1 else 0).toLong()) //开启硬解
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "analyzemaxduration", 100L)
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "probesize", 200L)
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "flush_packets", 1L)
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "packet-buffering", 0L)
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "framedrop", 1L)
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "max-fps", 30L)
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER,"enable-accurate-seek",1L)
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER,"framedrop",5L);
    }

    override fun setDisplay(holder: SurfaceHolder) {
        player.setDisplay(holder)
    }

    override fun setMediaPlayerListener(listener: IMediaPlayerListener) {
        player.setOnPreparedListener {
            listener.onPrepared()
        }
        player.setOnSeekCompleteListener {
            listener.onSeekComplete()
        }
        player.setOnCompletionListener {
            listener.onCompletion()
        }
        // The Boolean from onError is returned to the ijk player as its error result.
        player.setOnErrorListener { mp, what, extra ->
            return@setOnErrorListener listener.onError(what, extra)
        }
        player.setOnBufferingUpdateListener { _, percent ->
            listener.onBufferingUpdate(percent)
        }
    }

    override fun setSurface(surface: Surface?) {
        player.setSurface(surface)
    }

    override fun setOnVideoSizeChangedListener(listener: IVideoPlayerListener) {
        // The ijk callback passes five arguments, which are all ignored; the size is read from the
        // player, and a 0 width or height is dropped.
        player.setOnVideoSizeChangedListener { _, _, _, _, _ ->
            val width = player.videoWidth
            val height = player.videoHeight
            if (width == 0 || height == 0) return@setOnVideoSizeChangedListener
            listener.onVideoSizeChanged(width, height)
        }
    }
}
