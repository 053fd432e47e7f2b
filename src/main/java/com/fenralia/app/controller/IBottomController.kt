package com.fenralia.app.controller

import android.widget.SeekBar

/**
 * 功能接口
 * @see NewVodControlView 实现类：底部控制栏（可以随意扩展自己的，比如添加弹幕按钮等），点播/微直播
 * @see NewLiveControlView 实现类：底部控制栏（可以随意扩展自己的，比如添加弹幕按钮等），点播/直播
 */
interface IBottomController {
    /**
     * 横竖屏状态改变
     * @param fullScreen
     */
    fun onScreenModChange(fullScreen: Boolean)

    /**
     * 播放状态改变
     * @param isPlaying
     */
    fun onPlayerStateChange(isPlaying: Boolean)

    /**
     * 更新进度条
     * @param position 当前播放进度
     * @param duration 总时长
     */
    fun onUpdateVideoTimes(position: Int, duration: Int)

    /**
     * 清晰度
     * 该方法仅对点播有效，不需要可不实现
     *
     * @param quality
     */
    fun setQualityTitle(quality: String)

    /**
     * 设置播放倍数
     * @param times
     */
    fun setTimesTitle(times: String)

    /**
     * 获取seekbar
     *
     * @return
     */
    fun getSeekBar(): SeekBar?

    /**
     * 反馈管理类
     * 点击全屏，清晰度，回调给管理类处理
     */
    fun getListener(): IControllerListener

    /**
     * 切换全屏按钮visiable
     * 该方法仅对LiveControlActivity管用，没有可不实现
     * @param visibility
     */
    fun changFullScreenButtonVisibility(visibility: Int)

    /**
     * 设置微直播时间
     * @param time 时间
     * @param limit 时间限制
     */
    fun setMircoPlayerTime(time: Long, limit: Int)

    /**
     * 设置直播进度条的时间范围（小时）
     */
    fun setLiveProgressBarTimeLimit(hour: Int)

    /**
     * 弹幕显示控制
     */
    fun setDanmuVisiable()
    /**
     * Sets the initial danmu visibility from isShow, separately from the setDanmuVisiable toggle.
     */
    fun setFirstDanmuVisiable(isShow: Boolean)
}
