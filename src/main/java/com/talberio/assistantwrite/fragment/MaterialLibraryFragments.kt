/*
 * Pages of the material library for pictures and videos: subclasses only name their media type,
 * which picks the list request. Editing is two steps, onEdit remembering the material and opening
 * the window, onSubmit sending the changes for it.
 */
package com.talberio.assistantwrite.fragment

import com.talberio.assistantwrite.utils.HttpUtil
import com.zalsatia.photo.manager.bean.Media
import com.zalsatia.photo.manager.bean.NetMediaMeta

/** A page of the account's material library: loads it (by keyword if one is given), edits and deletes materials. */
abstract class MaterialLibraryPage : BaseMaterialLibraryFragment() {
    /**
     * Stays on the last material opened for editing; null means onSubmit has nothing to send.
     */
    private var editing: NetMediaMeta? = null

    override fun getNetData() {
        // An empty keyword becomes null, so the request carries no keyword field.
        val word = keyword.ifEmpty { null }
        if (getType() == Media.IMAGE) HttpUtil.getMaterialImageList(activity?.application, page, perPage, word, this)
        else HttpUtil.getMaterialVideoList(activity?.application, page, perPage, word, this)
    }

    override fun notifyData() {
        page = 1
        getNetData()
    }

    override fun delete(meta: NetMediaMeta) = HttpUtil.deleteMaterial(activity?.application, meta.material_id, DeleteCallBack())

    override fun onEdit(position: Int) {
        val meta = adapter.metas[position] as NetMediaMeta
        editing = meta
        mRootView?.let { editWin?.show(it, meta.title) }
    }

    override fun onSubmit(title: String, keyword: String, summary: String) {
        val meta = editing ?: return
        showDialog()
        HttpUtil.editMaterial(activity?.application, meta.material_id, title, keyword, summary, editCallback)
    }
}

class MaterialLibraryImageFragment : MaterialLibraryPage() {
    override fun getType() = Media.IMAGE
}

class MaterialLibraryVideoFragment : MaterialLibraryPage() {
    override fun getType() = Media.VIDEO
}
