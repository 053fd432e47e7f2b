/*
 * Speed dialog listener: it stores the chosen index, applies speedValues[position] to the audio
 * manager and shows a toast with the new speed.
 */
package com.fenralia.app.appfactory.fragment.home

import com.fenralia.app.appfactory.R
import com.fenralia.app.assembly.util.toastCenterV2
import com.fenralia.app.view.TextSeekBar

class BroadcastDetailSpeedListener(private val activity: BroadcastDetailActivity , private val speedValues: List<Float>) : TimedOffDialog.DialogClickListener {

        override fun click(position: Int) {
            // Seek bar UI updates are switched off during the speed change and turned back on 500
            // ms later through a post on the seek view.
            activity.audioLiveManager?.setUpdateSeekUI(false)
            activity.speedPosition = position
            activity.audioLiveManager?.setSpeed(speedValues[position])
            val seekBar = activity.findViewById<TextSeekBar>(R.id.seek)
            seekBar.postDelayed(
                {
                    activity.audioLiveManager?.setUpdateSeekUI(true)
                },
                500
            )
            activity.toastCenterV2("已切换为" + speedValues[position] + "倍速度播放")
        }

    }
