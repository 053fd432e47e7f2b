/*
 * Binds each MediaRecData into a row inflated from item_media_recommend2. The row shows the item's
 * title in a text view and passes its photo to CornerBlurView.load2.
 */
package com.fenralia.app.newsmodule.fragment.imagetext

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fenralia.app.assembly.views.CornerBlurView
import com.fenralia.app.newsmodule.R

class MediaRecommendAdapter : BaseQuickAdapter<MediaRecData, BaseViewHolder>(R.layout.item_media_recommend2) {
    override fun convert(helper:  BaseViewHolder, item: MediaRecData?) {
        helper.apply {  setText(R.id.tv_Title, item?.title) }
        // A null item passes null as the photo argument to load2.
        helper.getView<CornerBlurView>(R.id.guideImg).load2(item?.photo)
    }
}
