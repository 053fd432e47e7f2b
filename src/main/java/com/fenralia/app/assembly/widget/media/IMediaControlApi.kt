package com.fenralia.app.assembly.widget.media

/**
 * Playback controls shared by every player layer; setUrl and retry default to doing nothing.
 */
interface IMediaControlApi {
    /**
     * @param url 地址
     */
    fun setUrl(url: String?) {}

    /**
     * 重试
     */
    fun retry() {}

    /**
     * @param looping 是否循环
     */
    fun setLooping(looping: Boolean)

    /**
     * start
     */
    fun start()

    /**
     * stop
     */
    fun stop()

    /**
     * pause
     */
    fun pause()

    /**
     * @param msec position in milliseconds
     */
    fun seekTo(msec: Long)

    /**
     * return current position
     */
    fun getCurrentPosition(): Long

    /**
     *  return duration
     */
    fun getDuration(): Long

    /**
     * return current state
     */
    fun getCurrentState(): Int

    /**
     *使用硬件加速
     */
    fun setEnableMediaCodec(isEnable: Boolean)

    /**
     *  reset player
     */
    fun reset()

    /**
     * release player
     */
    fun release()

}
