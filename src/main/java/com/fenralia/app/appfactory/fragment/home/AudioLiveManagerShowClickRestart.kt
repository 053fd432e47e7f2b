/*
 * Click handler that takes a View and asks the AudioLiveManager to set up its collapse timer
 * again.
 */
package com.fenralia.app.appfactory.fragment.home

import android.view.View
import kotlin.jvm.internal.Lambda

internal  class AudioLiveManagerShowClickRestart(private val audioLiveManager: AudioLiveManager):
    Lambda<Unit>(1), Function1<View, Unit>{

    //点击重新设置定时器
    override fun invoke(p1: View) {
        audioLiveManager.initTimerCollapseEasyFloat()
    }


}
