/*
 * Callbacks a control bar sends back to its owner: button clicks, seek drag start and end, show
 * and hide requests, and the inherited look-back timestamp events.
 */
package com.fenralia.app.controller

import com.fenralia.app.controller.live.OnLookBackTimeStampChangedListener

/**
 * 当前播放器的控制监听
 */
interface IControllerListener : OnLookBackTimeStampChangedListener {
    fun onPlayButtonClick()
    fun onQualityClick()
    fun onStartTrackingTouch()
    fun onFullScreenButtonClick()
    fun hideController()
    fun showController()
    //直播seekbar拖动
    fun onStopTrackingTouch(seekPosition: Long)
    fun onPlayTimesClick()
    fun timeShowHour(): Boolean
    fun setDanmuVisiable(visibility: Int)

}
