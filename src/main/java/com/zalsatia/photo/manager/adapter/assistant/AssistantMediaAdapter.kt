package com.zalsatia.photo.manager.adapter.assistant

import android.content.Context
import com.zalsatia.photo.manager.bean.Media
import com.zalsatia.photo.manager.interfaces.OpenCameraListener
import com.zalsatia.photo.manager.interfaces.SelectListener

/** The device's pictures or videos to choose from; for pictures a camera cell comes first. */
class AssistantMediaAdapter(context: Context?, spanCount: Int, max: Int, private val camera: Boolean, listener: SelectListener) :
    PickGridAdapter<Media>(context, spanCount, max, listener) {
    private var cameraListener: OpenCameraListener? = null
    override val head get() = if (camera) 1 else 0

    fun setOpenCameraListener(listener: OpenCameraListener) {
        cameraListener = listener
    }

    override fun onHeadClick() {
        cameraListener?.onCamera()
    }

    override fun picture(item: Media): String? = item.path

    /** Shows mediaList; those of selected (same file) start chosen. */
    fun setMediaList(mediaList: List<Media>, selected: List<Media>?) {
        items.clear()
        items.addAll(mediaList)
        selectedMedias.clear()
        selected?.forEach { s -> mediaList.find { it.path == s.path }?.let { selectedMedias.add(it) } }
        notifyDataSetChanged()
    }

    /** A photo just taken: first in the grid, and chosen if there is room. */
    fun onCamera(media: Media) {
        items.add(0, media)
        toggle(media)
        notifyDataSetChanged()
    }
}
