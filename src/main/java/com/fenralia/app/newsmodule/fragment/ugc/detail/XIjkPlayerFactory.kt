/*
 * Creates XIjkPlayer instances, each with the hardware decoding choice given to the factory.
 */
package com.fenralia.app.newsmodule.fragment.ugc.detail

import android.content.Context
import xyz.doikki.videoplayer.player.PlayerFactory

class XIjkPlayerFactory(val hardware: Boolean) : PlayerFactory<XIjkPlayer>() {

    override fun createPlayer(context: Context?): XIjkPlayer {
        return XIjkPlayer(context, hardware)
    }
}
