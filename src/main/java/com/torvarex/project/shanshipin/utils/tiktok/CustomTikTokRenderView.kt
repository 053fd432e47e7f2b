package com.torvarex.project.shanshipin.utils.tiktok

import android.content.Context
import com.torvarex.project.shanshipin.activity.IVideoSizeChange

/**
 * TikTokRenderView for players that also know the stream's original size (before its sample
 * aspect ratio is applied); the shown size is what lays the picture out.
 */
class CustomTikTokRenderView(context: Context, sizeChange: IVideoSizeChange?, mode: Int) :
    TikTokRenderView(context, sizeChange, mode) {

    fun setVideoSizeOrigin(width: Int, height: Int, originWidth: Int, originHeight: Int) {
        setVideoSize(width, height)
    }
}
