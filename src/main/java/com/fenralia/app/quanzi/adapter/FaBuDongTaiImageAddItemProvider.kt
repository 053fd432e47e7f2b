/*
 * Supplies the "add image" tile, view type 1, to a multi-type BaseQuickAdapter; its only binding
 * is to register the card as a clickable child, so the owning adapter's listener handles the tap.
 */
package com.fenralia.app.quanzi.adapter

import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.fenralia.app.newsmodule.R
import com.fenralia.app.quanzi.model.FaBuDongTaiBean

class FaBuDongTaiImageAddItemProvider : BaseItemProvider<FaBuDongTaiBean, BaseViewHolder>() {
    override fun layout(): Int {
        return R.layout.item_fabu_dongtai_add_image
    }

    override fun convert(helper: BaseViewHolder?, data: FaBuDongTaiBean?, position: Int) {
        helper?.addOnClickListener(R.id.clayout_cardview)
    }

    /**
     * Must differ from the image tile's type 2 so the adapter picks the right provider.
     */
    override fun viewType(): Int {
        return 1
    }


}
