package com.fenralia.app.quanzi.adapter

import android.app.Activity
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.MultipleItemRvAdapter
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.fenralia.app.quanzi.model.DongTaiBean

/** The posts of a topic: a post with one video shows as a video row, any other as an image-text row. */
class QuanZiDongTaiAdapterV2(private val activity: Activity, data: List<DongTaiBean>?) :
    MultipleItemRvAdapter<DongTaiBean, BaseViewHolder>(data) {

    /** Which list the detail screens are opened from (1: recommended posts). */
    var mFromType = 1
        set(value) { field = value; imageTextProvider.mFromType = value }
    private lateinit var imageTextProvider: QuanZiDongTaiImageTextItemProvider

    override fun getViewType(bean: DongTaiBean): Int = if (bean.videoNum == 1) TYPE_VIDEO else TYPE_IMAGE_TEXT

    override fun registerItemProvider() {
        mProviderDelegate.registerProvider(
            QuanZiDongTaiImageTextItemProvider(activity, mFromType).also { imageTextProvider = it } as BaseItemProvider<DongTaiBean, BaseViewHolder>
        )
        mProviderDelegate.registerProvider(
            QuanZiDongTaiVideoItemProvider(activity) as BaseItemProvider<DongTaiBean, BaseViewHolder>
        )
    }

    companion object {
        const val TYPE_IMAGE_TEXT = 0
        const val TYPE_VIDEO = 1
    }

    init {
        finishInitialize()
    }
}
