/*
 * Gives each player a fresh render view carrying the same size listener and mode.
 */
package com.torvarex.project.shanshipin.utils.tiktok

import android.content.Context
import com.torvarex.project.shanshipin.activity.IVideoSizeChange
import xyz.doikki.videoplayer.render.IRenderView
import xyz.doikki.videoplayer.render.RenderViewFactory

/** Makes a CustomTikTokRenderView for each player; mode is TikTokRenderView.MODE_FIT or MODE_FILL_PORTRAIT. */
class CustomRenderViewFactory(private val sizeChange: IVideoSizeChange?, private val mode: Int) : RenderViewFactory() {
    override fun createRenderView(context: Context): IRenderView = CustomTikTokRenderView(context, sizeChange, mode)

    companion object {
        // Lets Java call CustomRenderViewFactory.create directly, without going through Companion.
        @JvmStatic
        fun create(sizeChange: IVideoSizeChange?, mode: Int) = CustomRenderViewFactory(sizeChange, mode)
    }
}
