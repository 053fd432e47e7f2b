/*
 * Touch handler that collapses the manager's float on a leftward swipe. ACTION_DOWN stores the
 * start point on the manager, and ACTION_UP compares it with the end point.
 */
package com.fenralia.app.appfactory.fragment.home

import android.view.MotionEvent
import android.view.View
import com.lzf.easyfloat.EasyFloat
import kotlin.jvm.internal.Lambda
import kotlin.math.abs

internal class AudioLiveManagerShowTouchListener(private val audioLiveManager: AudioLiveManager) :
    Lambda<Unit>(2), Function2<View, MotionEvent, Unit> {

    override fun invoke(p1: View, event: MotionEvent) {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                audioLiveManager.downX = event.x
                audioLiveManager.downY = event.y
            }

            // Example: down at (300,100) and up at (120,140) gives 180 > 40 with x decreasing, so
            // the collapse is posted 100 ms later on the float named AudioLiveOrVodManager.
            MotionEvent.ACTION_UP -> {
              val upX =  event.x
              val upY =  event.y

                //横向滑动   ///按下和抬起的x轴间距   大于   y轴间的间距   为横向滑动
                if (audioLiveManager.downX - upX > 0 &&
                        abs(audioLiveManager.downX - upX) > abs(audioLiveManager.downY - upY)) {
                        //手指头左滑
                      EasyFloat.getAppFloatView("AudioLiveOrVodManager")!!.postDelayed({
                          audioLiveManager.collapseEasyFloat()
                      },100)
                }

            }
        }
    }


}
