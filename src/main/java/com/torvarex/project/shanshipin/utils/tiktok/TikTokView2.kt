package com.torvarex.project.shanshipin.utils.tiktok

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.fenralia.app.newsmodule.R

/**
 * TikTokView whose first-frame image (thumbIv) covers the player until the video plays, and
 * comes back when the player is reset.
 */
class TikTokView2 @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    TikTokView(context, attrs, defStyleAttr) {

    override fun onPlayStateChanged(playState: Int) {
        // VideoView.STATE_IDLE and STATE_PLAYING
        when (playState) {
            0 -> findViewById<View>(R.id.thumbIv)?.visibility = View.VISIBLE
            3 -> findViewById<View>(R.id.thumbIv)?.visibility = View.GONE
        }
    }
}
