/*
 * Wraps an IMediaKernel in a state machine: each command checks the current LPState, calls the
 * kernel only from states it allows, and otherwise just logs. Kernel callbacks arrive through the
 * listener registered in init and move the state on, for example ASYNC to PREPARED, PLAY to
 * PLAY_END, or any state to ERROR. Every state change, buffering percent and seek completion is
 * pushed to all stateListeners. While playing, a self-reposting UPDATE_POSITION message reports
 * position and duration. The usual order is setUrl, which resets, sets the source and prepares,
 * followed by start, or autoPlay to start once prepared.
 */
package com.fenralia.app.assembly.widget.media

import android.os.Handler
import android.os.Message
import android.util.Log

/**
 * 播放器代理：维护播放状态机，并把状态、进度回调给监听者
 */

open class MediaProxy(private var iPlayer: IMediaKernel) : IMediaPlayer, IMediaPlayerListener, Handler.Callback {

    companion object {
        const val UPDATE_POSITION = 100
    }

    /**
     * Handler(Callback) binds to the Looper of the thread that builds the proxy, so progress ticks
     * and handleMessage run on that thread.
     */
    val handler = Handler(this)

    /**
     * addMediaStateListener does not check for duplicates, so a listener added twice receives each
     * event twice.
     */
    var stateListeners: MutableList<IMediaStateListener> = mutableListOf()

    /**
     * Starts at IDLE, the only state in which setDataSource is accepted.
     */
    var state: Int = LPState.IDLE

    // start playback as soon as the player is prepared
    var autoPlay: Boolean = false
    /**
     * Set by retry so that the next onPrepared starts playback even when autoPlay is false.
     */
    var isRetry: Boolean = false
    /**
     * Written only by setUrl, so retry reloads the last setUrl value and not a source passed
     * straight to setDataSource.
     */
    var sourceUrl: String? = null //save current url

    init {
        iPlayer.setMediaPlayerListener(this)
    }

    override fun getCurrentState(): Int {
        return state
    }

    fun addMediaStateListener(listener: IMediaStateListener) {
        stateListeners.add(listener)
    }

    /**
     * Each UPDATE_POSITION tick reports position and duration to every listener and schedules the
     * next tick 200 ms later, so the loop runs until some method calls removeMessages.
     */
    override fun handleMessage(msg: Message): Boolean {
        when (msg.what) {
            UPDATE_POSITION -> {
                for (listener in stateListeners) {
                    listener.onProgress(getCurrentPosition(), getDuration())
                }
                handler.sendEmptyMessageDelayed(UPDATE_POSITION, 200)
            }
        }
        return true
    }

    override fun start() {
        Log.d("PlayerProxy","start()")
        val tmpState = state
        when (tmpState) {
            // These states call the kernel's start directly and end in PLAY, or in ERROR if it
            // throws.
            LPState.PREPARED, LPState.PAUSE, LPState.PLAY_END -> {
                handler.sendEmptyMessage(UPDATE_POSITION)
                try {
                    iPlayer.start()
                    state = LPState.PLAY
                } catch (e: Exception) {
                    e.printStackTrace()
                    state = LPState.ERROR
                }
                for (listener in stateListeners) {
                    listener.onPlayerStateChanged(state)
                }
            }
            // From here the call only reaches ASYNC, and playback starts in onPrepared only if
            // autoPlay or isRetry is set. Example: with autoPlay false and state STOP, start()
            // leads to ASYNC and then PREPARED, so a second start() is needed to play.
            LPState.INITIALIZED, LPState.STOP -> {
                prepareAsync()
            }
            else -> {
                Log.e("FUN_ERROR", "fun start() -> LPState.CODE:$state")
            }
        }
    }

    override fun pause() {
        Log.d("PlayerProxy","pause()")
        when (state) {
            LPState.PLAY, LPState.PAUSE -> {
                handler.removeMessages(UPDATE_POSITION)
                try {
                    iPlayer.pause()
                    state = LPState.PAUSE
                } catch (e: Exception) {
                    e.printStackTrace()
                    state = LPState.ERROR
                }
                for (listener in stateListeners) {
                    listener.onPlayerStateChanged(state)
                }

            }
            else -> {
                Log.e("FUN_ERROR", "fun pause() -> LPState.CODE:$state")
            }
        }
    }

    override fun stop() {
        Log.d("PlayerProxy","stop()")
        when (state) {
            LPState.PREPARED, LPState.PLAY, LPState.PAUSE, LPState.PLAY_END, LPState.STOP -> {
                handler.removeMessages(UPDATE_POSITION)
                try {
                    iPlayer.stop()
                    state = LPState.STOP
                } catch (e: Exception) {
                    e.printStackTrace()
                    state = LPState.ERROR
                }
                for (listener in stateListeners) {
                    listener.onPlayerStateChanged(state)
                }
            }
            else -> {
                Log.e("FUN_ERROR", "fun stop() -> LPState.CODE:$state")
            }
        }
    }

    /**
     * If the kernel throws, the state stays as it was and listeners are not told.
     */
    override fun release() {
        Log.d("PlayerProxy","release()")
        try {
            handler.removeMessages(UPDATE_POSITION)
            iPlayer.reset()
            iPlayer.release()
            state = LPState.RELEASE
            for (listener in stateListeners) {
                listener.onPlayerStateChanged(state)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    override fun retry() {
        Log.d("PlayerProxy","retry()")

        // reset puts the state at IDLE so that setDataSource accepts sourceUrl. If reset ends in
        // ERROR, setDataSource only logs and isRetry stays set.
        isRetry = true
        reset()
        setDataSource(sourceUrl)
    }

    override fun reset() {
        handler.removeMessages(UPDATE_POSITION)
        try {
            Log.d("PlayerProxy","reset()")
            iPlayer.reset()
            state = LPState.IDLE
        } catch (e: Exception) {
            e.printStackTrace()
            state = LPState.ERROR
        }
        for (listener in stateListeners) {
            listener.onPlayerStateChanged(state)
        }
    }

    override fun seekTo(msec: Long) {
        when (state) {
            // Seeking is forwarded only once prepared; in other states the request is dropped with
            // a log.
            LPState.PLAY, LPState.PAUSE, LPState.PLAY_END, LPState.PREPARED -> {
                iPlayer.seekTo(msec)
            }
            else -> {
                Log.e("FUN_ERROR", "fun seek() -> LPState.CODE:$state")
            }
        }
    }

    override fun setDataSource(url: String?) {
        Log.d("PlayerProxy","setDataSource: $url")

        // On success, listeners see two changes in a row: INITIALIZED, then ASYNC from
        // prepareAsync.
        if (state == LPState.IDLE) {
            try {
                iPlayer.setDataSource(url)
                state = LPState.INITIALIZED
                for (listener in stateListeners) {
                    listener.onPlayerStateChanged(state)
                }
                prepareAsync()
            } catch (e: Exception) {
                e.printStackTrace()
                state = LPState.ERROR
                for (listener in stateListeners) {
                    listener.onPlayerStateChanged(state)
                }
            }
        } else {
            Log.e("FUN_ERROR", "fun setDataSource() -> LPState.CODE:$state")
        }
    }

    override fun prepareAsync() {
        Log.d("PlayerProxy","prepareAsync")

        try {
            iPlayer.prepareAsync()
            state = LPState.ASYNC
        } catch (e: Exception) {
            e.printStackTrace()
            state = LPState.ERROR
        }
        for (listener in stateListeners) {
            listener.onPlayerStateChanged(state)
        }
    }

    override fun setUrl(url: String?) {
        Log.d("PlayerProxy","setUrl")

        sourceUrl = url
        // Any state other than IDLE, including ERROR, is reset first so that setDataSource accepts
        // the new url.
        if (state != LPState.IDLE) {
            reset()
        }
        setDataSource(url)
    }

    override fun setLooping(looping: Boolean) {
        if (state != LPState.ERROR) {
            iPlayer.setLooping(looping)
        }
    }

    override fun getDuration(): Long {
        return when (state) {
            // Outside these states the kernel is not asked and -1 is returned, for example while
            // ASYNC.
            LPState.PREPARED, LPState.PLAY, LPState.PAUSE, LPState.STOP, LPState.PLAY_END -> iPlayer.getDuration()
            else -> -1
        }
    }

    override fun setEnableMediaCodec(isEnable: Boolean) {
        iPlayer.setEnableMediaCodec(isEnable)
    }

    override fun getCurrentPosition(): Long {
        return iPlayer.getCurrentPosition()
    }

    override fun onPrepared() {
        Log.d("PlayerProxy","onPrepared()")

        state = LPState.PREPARED
        for (listener in stateListeners) {
            listener.onPlayerStateChanged(state)
        }

        // isRetry is cleared before start so that one retry leads to one automatic start.
        if (autoPlay || isRetry) {
            isRetry = false
            start()
        }
    }

    override fun onSeekComplete() {
        Log.d("PlayerProxy","onSeekComplete()")

        // While playing, restarts the tick so the UI shows the new position at once after a seek.
        handler.removeMessages(UPDATE_POSITION)
        if (state == LPState.PLAY) {
            handler.sendEmptyMessage(UPDATE_POSITION)
        }
        for (listener in stateListeners) {
            listener.onSeekComplete()
        }
    }

    override fun onCompletion() {
        Log.d("PlayerProxy","onCompletion()")

        state = LPState.PLAY_END
        handler.removeMessages(UPDATE_POSITION)
        for (listener in stateListeners) {
            listener.onPlayerStateChanged(state)
        }
    }

    override fun onError(what: Int, extra: Int): Boolean {
        Log.d("PlayerProxy","onError() what:$what extra:$extra")

        handler.removeMessages(UPDATE_POSITION)
        // Apart from release, ERROR is left only through reset, retry or setUrl. Start, pause,
        // stop and seekTo just log in this state.
        state = LPState.ERROR
        for (listener in stateListeners) {
            listener.onPlayerStateChanged(state)
        }
        return true
    }

    override fun onBufferingUpdate(percent: Int) {
        Log.d("PlayerProxy", "onBufferingUpdate $percent")

        for (listener in stateListeners) {
            listener.onBufferingUpdate(percent)
        }
    }

}
