/*
 * Adapts the platform MediaPlayer to the IMediaKernel contract by passing each control call to one
 * MediaPlayer created with the object. A caller sets a data source, calls prepareAsync, and starts
 * playback after onPrepared arrives through the listener installed by setMediaPlayerListener.
 * Platform callbacks are forwarded to IMediaPlayerListener and IVideoPlayerListener, and release
 * ends the player's use.
 */
package com.fenralia.app.assembly.widget.media

import android.media.MediaPlayer
import android.view.Surface
import android.view.SurfaceHolder
import java.io.IOException

class AndroidKernel : IMediaKernel {

    val player: MediaPlayer = MediaPlayer()

    override fun setLooping(looping: Boolean) {
        player.isLooping = looping
    }

    @Throws(IOException::class)
    override fun setDataSource(url: String?) {
        player.setDataSource(url)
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

    override fun reset() {
        player.reset()
    }

    /**
     * The Long position is narrowed with toInt, so values beyond the Int range wrap instead of
     * clamping.
     */
    override fun seekTo(msec: Long) {
        player.seekTo(msec.toInt())
    }

    override fun getCurrentPosition(): Long {
        return player.currentPosition.toLong()
    }

    override fun getDuration(): Long {
        return player.duration.toLong()
    }

    /**
     * Always returns -1, because this kernel keeps no state of its own.
     */
    override fun getCurrentState(): Int {
        return -1
    }

    /**
     * Left empty, so the hardware decoding flag is ignored by this kernel.
     */
    override fun setEnableMediaCodec(isEnable: Boolean) {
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
        // The Boolean from onError goes back to MediaPlayer as "handled"; when it is false,
        // MediaPlayer then calls the completion listener as well.
        player.setOnErrorListener { mp, what, extra ->
            return@setOnErrorListener listener.onError(what, extra)
        }
        player.setOnBufferingUpdateListener { mp, percent ->
            listener.onBufferingUpdate(percent)
        }
    }

    override fun setOnVideoSizeChangedListener(listener: IVideoPlayerListener) {
        // The callback's own arguments are ignored and the size is read from the player; a 0 width
        // or height, such as 0x0, is dropped and not reported.
        player.setOnVideoSizeChangedListener { _, _, _ ->
            val width = player.videoWidth
            val height = player.videoHeight
            if (width == 0 || height == 0) return@setOnVideoSizeChangedListener
            listener.onVideoSizeChanged(width, height)
        }
    }

    override fun setSurface(surface: Surface?) {
        player.setSurface(surface)
    }
}
