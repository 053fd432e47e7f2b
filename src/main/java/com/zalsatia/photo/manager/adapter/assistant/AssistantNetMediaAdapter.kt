package com.zalsatia.photo.manager.adapter.assistant

import android.content.Context
import com.zalsatia.photo.manager.bean.NetMediaMeta
import com.zalsatia.photo.manager.interfaces.SelectListener

/** The server's material library (pictures or videos, shown by their logo) to choose from, page by page. */
class AssistantNetMediaAdapter(context: Context?, mediaType: Int, spanCount: Int, max: Int, listener: SelectListener) :
    PickGridAdapter<NetMediaMeta>(context, spanCount, max, listener) {

    override fun picture(item: NetMediaMeta): String? = item.logo

    /** Shows the first page; those of selected (same logo and video) start chosen. */
    fun setMediaList(meta: List<NetMediaMeta>, selected: List<NetMediaMeta>?) {
        items.clear()
        selectedMedias.clear()
        addMediaList(meta)
        selected?.forEach { s -> meta.find { it.logo == s.logo && it.videoUrl == s.videoUrl }?.let { selectedMedias.add(it) } }
        notifyDataSetChanged()
    }

    fun addMediaList(meta: List<NetMediaMeta>) {
        items.addAll(meta)
        notifyDataSetChanged()
    }
}
