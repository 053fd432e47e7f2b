/*
 * Builds one bottom control bar chosen by type, adds it to viewGroup, and forwards every
 * IBottomController call to it through the nullable controller field. Switching type removes the
 * current view and builds a new instance. The IProgramList calls reach the bar only when it
 * implements that interface and are ignored otherwise.
 */
package com.fenralia.app.controller

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar

import com.fenralia.app.controller.live.IProgram
import com.fenralia.app.controller.live.IProgramList
import com.fenralia.app.controller.live.NewLiveControlView
import com.fenralia.app.controller.microlive.MicroLiveControlView

/**
 * 播放器控制类的工厂封装
 */
class ControllerWarp(val context: Context, val viewGroup: ViewGroup, private val listener: IControllerListener, var type: Int) : IBottomController ,IProgramList{
    override fun getListener() = listener
    /**
     * Read only when a TYPE_NORMAL bar is built, where it is passed to setQualityTitleHide. It
     * keeps its value across later setControllerType(type) calls.
     */
    var isFromXml:Boolean=false
    /**
     * 根据不同类型添加不同的播放器控制类
     */
    private fun addController(type: Int) {
        val bottomController: IBottomController?
        bottomController = when (type) {
            TYPE_LIVE -> NewLiveControlView(context, listener)
            TYPE_MICRO_LIVE -> MicroLiveControlView(context, listener)
            TYPE_NORMAL -> NewVodControlView(context, listener).apply {
                setQualityTitleHide(isFromXml)
            }
            else -> NewVodControlView(context, listener)
        }
        this.controller = bottomController
        // Width -1 and height -2 are ViewGroup.LayoutParams MATCH_PARENT and WRAP_CONTENT. The
        // cast requires every bar to be a View.
        viewGroup.addView(bottomController as View, -1, -2)
    }

    /**
     * 切换控制栏类型
     */
    fun setControllerType(type: Int) {
        // The argument is used only to build the new bar; the type property keeps its constructor
        // value.
        viewGroup.removeView(controller as View)
        addController(type)
    }

    fun setControllerType(type: Int,fromXml:Boolean) {
        // Set before rebuilding, because addController reads it.
        this.isFromXml=fromXml
        viewGroup.removeView(controller as View)
        addController(type)
    }

    //当前使用的播放器控制类，根据具体的播放类型来定
    var controller: IBottomController? = null

    /**
     * This init must stay below the controller declaration. Kotlin runs initializers in source
     * order, so an earlier init would have its bar overwritten by the null initializer.
     */
    init {
        addController(type)
    }

    companion object {
        const val TYPE_NORMAL = 0
        const val TYPE_MICRO_LIVE = 1
        const val TYPE_LIVE = 2
    }

    /**
     * 横竖屏切换
     * @param fullScreen
     */
    override fun onScreenModChange(fullScreen: Boolean) {
        controller?.onScreenModChange(fullScreen)
    }

    /**
     * 播放状态切换
     * @param isPlaying 当前是否正在播放
     */
    override fun onPlayerStateChange(isPlaying: Boolean) {
        controller?.onPlayerStateChange(isPlaying)
    }

    /**
     * 更新视频时长
     * @param position 当前播放进度
     * @param duration 总时长
     */
    override fun onUpdateVideoTimes(position: Int, duration: Int) {
        controller?.onUpdateVideoTimes(position, duration)
    }

    /**
     * 播放码率
     * 该方法仅对点播有效，不需要可不实现
     *
     * @param quality 当前播放码率
     */
    override fun setQualityTitle(quality: String) {
        controller?.setQualityTitle(quality)
    }

    /**
     * 播放倍数
     * @param times 当前播放倍数
     */
    override fun setTimesTitle(times: String) {
        controller?.setTimesTitle(times)
    }

    /**
     * 获取seekbar
     * @return
     */
    override fun getSeekBar(): SeekBar? {
        return controller?.getSeekBar()
    }

    /**
     * 切换全屏控制操作
     * 该方法仅对LiveControlActivity管用，没有可不实现
     * @param visibility 该值只有{View.VISIBLE}和{View.GONE}两种
     */
    override fun changFullScreenButtonVisibility(visibility: Int) {
        controller?.changFullScreenButtonVisibility(visibility)
    }

    override fun setMircoPlayerTime(time: Long, limit: Int) {
        controller?.setMircoPlayerTime(time, limit)
    }

    override fun setProgramList(programs: List<IProgram>) {
        // controller is a mutable property, so the type check cannot smart-cast it and an explicit
        // cast follows.
        if (controller is IProgramList){
            (controller as IProgramList).setProgramList(programs)
        }
    }

    override fun setProgramComponentLookBack(startFormat: String?) {
        if (controller is IProgramList){
            (controller as IProgramList).setProgramComponentLookBack(startFormat)
        }
    }
    override fun onLookBackResult(success: Boolean) {
        if (controller is IProgramList){
            (controller as IProgramList).onLookBackResult(success)
        }
    }

    override fun setLiveProgressBarTimeLimit(hour: Int) {
        controller?.setLiveProgressBarTimeLimit(hour)
    }


    override fun setDanmuVisiable() {
       controller?.setDanmuVisiable()
    }

    override fun setFirstDanmuVisiable(isShow: Boolean) {
        controller?.setFirstDanmuVisiable(isShow)
    }

}
