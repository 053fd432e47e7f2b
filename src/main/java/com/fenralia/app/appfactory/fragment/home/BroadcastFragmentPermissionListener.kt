/*
 * Permission dialog listener: either button writes false under broadcast_open_app_first_play in
 * MMKV, so the flag ends up false whether the user accepts or declines. Accepting also shows the
 * manager's float on the fragment's activity.
 */
package com.fenralia.app.appfactory.fragment.home

import com.fenralia.app.appfactory.dialog.OpenPermissionDialog
import com.tencent.mmkv.MMKV

class BroadcastFragmentPermissionListener(private val audioLiveManager: AudioLiveManager ,
                                          private val fragment: BroadcastFragment)
    : OpenPermissionDialog.ClickListener {
        override fun onClick() {
            MMKV.defaultMMKV().encode("broadcast_open_app_first_play", false)
            audioLiveManager.showEasyFloat(fragment.activity)

        }

        override fun onDisClick() {
            MMKV.defaultMMKV().encode("broadcast_open_app_first_play", false)
        }

    }
