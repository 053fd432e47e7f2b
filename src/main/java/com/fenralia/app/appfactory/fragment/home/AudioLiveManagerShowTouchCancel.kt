/*
 * Touch handler that cancels the AudioLiveManager's collapse timer on every event it receives,
 * whatever its action.
 */
package com.fenralia.app.appfactory.fragment.home

import android.view.MotionEvent
import android.view.View
import kotlin.jvm.internal.Lambda

internal class AudioLiveManagerShowTouchCancel(private val audioLiveManager: AudioLiveManager) :
    Lambda<Unit>(2), Function2<View, MotionEvent, Unit> {

    override fun invoke(p1: View, p2: MotionEvent) {

        //是否开启了计时定时器  执行一次  删除此定时器
        audioLiveManager.cancelTimerCollapseEasyFloat()

    }


}
