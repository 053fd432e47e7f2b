/*
 * Timed-off dialog listener for BroadcastFragment: it records the index on the fragment, then sets
 * the manager's timer. Position 4 first opens a time picker built with requireContext, which
 * throws if the fragment is not attached.
 */
package com.fenralia.app.appfactory.fragment.home

import com.fenralia.app.appfactory.R

class BroadcastFragmentTimedOffListener(private val broadcastFragment: BroadcastFragment,
                                        private val audioLiveManager: AudioLiveManager) :
        TimedOffDialog.DialogClickListener {
        override fun click(position: Int) {
            broadcastFragment.timedOffIndex = position
            // Only position 4 asks for a custom duration; every other position calls the manager's
            // preset setTimer(position).
            if (position == 4) {
                broadcastFragment.timePickerBottomDialog = TimePickerBottomDialog(
                    broadcastFragment.requireContext(),
                    R.style.MBottomSheetDialog
                ) { value: Long ->
                    broadcastFragment.timePickerBottomDialog?.dismiss()
                    // Truncates to whole seconds, e.g. 61999 becomes 61.
                    val seconds = value / 1000
                    audioLiveManager.setTimer(position, seconds)
                }.showDialog()
            } else {
                audioLiveManager.setTimer(position)
            }
        }

    }
