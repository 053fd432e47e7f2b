/*
 * Binds each string item, treated as an image address, to the CornerBlurView with id image in the
 * supplied layout by passing it to load2.
 */
package com.gardavia.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fenralia.app.assembly.views.CornerBlurView
import com.fenralia.app.newsmodule.R

class HeBeiLiveItemDetailAdapter(var layoutResId:Int):BaseQuickAdapter<String, BaseViewHolder>(layoutResId) {
    override fun convert(helper: BaseViewHolder, item: String) {
        val view = helper.getView<CornerBlurView>(R.id.image)
        view.load2(item)
    }

}
