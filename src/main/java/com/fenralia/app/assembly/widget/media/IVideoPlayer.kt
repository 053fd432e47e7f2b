/*
 * Extends IMediaPlayer so video output can be sent to a SurfaceHolder or a Surface.
 */
package com.fenralia.app.assembly.widget.media

import android.view.Surface
import android.view.SurfaceHolder

interface IVideoPlayer : IMediaPlayer {
    /**
     * @param holder   SurfaceHolder
     */
    fun setDisplay(holder: SurfaceHolder)

    fun setSurface(surface: Surface?)
}
