package com.torvarex.project.shanshipin.utils.tiktok

import android.content.Context
import xyz.doikki.videoplayer.controller.BaseVideoController

/**
 * Controller of the full-screen short video players. It has no view of its own: the page's
 * control components draw the controls, and the play position goes to timeProgressListener.
 */
class TikTokController(context: Context) : BaseVideoController(context) {
    var timeProgressListener: TimeProgressListener? = null

    override fun getLayoutId(): Int = 0

    override fun setProgress(duration: Int, position: Int) {
        super.setProgress(duration, position)
        timeProgressListener?.onTimeProgress(duration, position)
    }
}
