/*
 * Timed-off dialog listener for the detail activity: it records the index, then either sets the
 * manager's timer for that position or, for position 4, opens a time picker first.
 */
package com.fenralia.app.appfactory.fragment.home

import com.fenralia.app.appfactory.R

class BroadcastDetailTimedOffListener(
        private val activity: BroadcastDetailActivity,
        private val audioLiveManager: AudioLiveManager
    ) :
        TimedOffDialog.DialogClickListener {
        override fun click(position: Int) {
            activity.timedOffIndex = position
            if (position == 4) {
                activity.timePickerBottomDialog = TimePickerBottomDialog(
                    activity,
                    R.style.MBottomSheetDialog
                ) { value: Long ->
                    activity.timePickerBottomDialog?.dismiss()
                    // The division truncates to whole seconds, e.g. 90500 becomes 90, which is
                    // passed along with position 4.
                    val seconds = value / 1000
                    audioLiveManager.setTimer(position, seconds)
                }.showDialog()
            } else {
                audioLiveManager.setTimer(position)
            }

        }

    }
