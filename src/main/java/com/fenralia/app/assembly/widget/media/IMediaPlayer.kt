package com.fenralia.app.assembly.widget.media

import java.io.IOException

/**
 * Adds loading a source and async preparation to the playback controls.
 */
interface IMediaPlayer : IMediaControlApi {
    /**
     * @param url 地址
     */
    @Throws(IOException::class)
    fun setDataSource(url: String?)

    /**
     *  prepare player async
     */
    fun prepareAsync()
}
