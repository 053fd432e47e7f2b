/*
 * Gives each player a fresh TikTokRenderView sharing one size listener and mode.
 */
package com.torvarex.project.shanshipin.utils.tiktok

import android.content.Context
import com.torvarex.project.shanshipin.activity.IVideoSizeChange
import xyz.doikki.videoplayer.render.IRenderView
import xyz.doikki.videoplayer.render.RenderViewFactory

/** Makes a TikTokRenderView for each player; mode is TikTokRenderView.MODE_FIT or MODE_FILL_PORTRAIT. */
class TikTokRenderViewFactory(private val sizeChange: IVideoSizeChange?, private val mode: Int) : RenderViewFactory() {
    override fun createRenderView(context: Context): IRenderView = TikTokRenderView(context, sizeChange, mode)

    companion object {
        // With JvmOverloads below, Java gets both create(sizeChange) and create(sizeChange, mode).
        // The one-argument form uses MODE_FILL_PORTRAIT.
        @JvmStatic
        @JvmOverloads
        fun create(sizeChange: IVideoSizeChange?, mode: Int = TikTokRenderView.MODE_FILL_PORTRAIT) =
            TikTokRenderViewFactory(sizeChange, mode)
    }
}
