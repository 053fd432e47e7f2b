package com.torvarex.project.shanshipin.utils.tiktok

import android.content.Context
import android.graphics.Bitmap
import android.view.View
import com.torvarex.project.shanshipin.activity.IVideoSizeChange
import xyz.doikki.videoplayer.player.AbstractPlayer
import xyz.doikki.videoplayer.player.VideoView
import xyz.doikki.videoplayer.render.IRenderView
import xyz.doikki.videoplayer.render.TextureRenderView

/**
 * Texture render view whose scale follows the video: in MODE_FIT the whole picture is shown; in
 * MODE_FILL_PORTRAIT an upright video fills the screen (centre crop). The size is reported to
 * sizeChange. The player's own scale type is ignored.
 */
open class TikTokRenderView(context: Context, private val sizeChange: IVideoSizeChange?, private val mode: Int) : IRenderView {
    private val proxy: IRenderView = TextureRenderView(context)

    override fun attachToPlayer(player: AbstractPlayer) = proxy.attachToPlayer(player)

    override fun setVideoSize(videoWidth: Int, videoHeight: Int) {
        if (videoWidth <= 0 || videoHeight <= 0) return
        proxy.setVideoSize(videoWidth, videoHeight)
        proxy.setScaleType(if (mode == MODE_FILL_PORTRAIT && videoHeight > videoWidth) VideoView.SCREEN_SCALE_CENTER_CROP else VideoView.SCREEN_SCALE_DEFAULT)
        sizeChange?.onVideoSize(videoWidth, videoHeight)
    }

    override fun setVideoRotation(degree: Int) = proxy.setVideoRotation(degree)

    override fun setScaleType(scaleType: Int) {}

    override fun getView(): View = proxy.view

    override fun doScreenShot(): Bitmap? = proxy.doScreenShot()

    override fun release() = proxy.release()

    companion object {
        const val MODE_FIT = 1
        const val MODE_FILL_PORTRAIT = 2
    }
}
