/*
 * Supplies the add-video cell (view type 3) of a multi-type FaBuDongTaiBean list; it binds no item
 * data and only routes taps on the card to the adapter's child-click listener.
 */
package com.fenralia.app.quanzi.adapter

import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.fenralia.app.newsmodule.R
import com.fenralia.app.quanzi.model.FaBuDongTaiBean

class FaBuDongTaiVideoAddItemProvider : BaseItemProvider<FaBuDongTaiBean, BaseViewHolder>() {

    override fun viewType(): Int {
        return 3

    }

    override fun layout(): Int {
        return R.layout.item_fabu_dongtai_add_video

    }

    override fun convert(helper: BaseViewHolder?, data: FaBuDongTaiBean?, position: Int) {

        helper?.addOnClickListener(R.id.clayout_cardview)

    }
}
