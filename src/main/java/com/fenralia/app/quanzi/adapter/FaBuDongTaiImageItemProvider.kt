/*
 * Supplies the selected-image tile, view type 2, in the same multi-type adapter as the add tile.
 * Each bind loads the local media path, registers clicks on the card and the delete icon plus a
 * long click on the card for the owning adapter, and shows the cover label only for a
 * FaBuDongTaiImageBean whose isShowFengmianLabel is true.
 */
package com.fenralia.app.quanzi.adapter

import android.widget.ImageView

import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.fenralia.app.assembly.util.load
import com.fenralia.app.newsmodule.R
import com.fenralia.app.quanzi.model.FaBuDongTaiBean
import com.fenralia.app.quanzi.model.FaBuDongTaiImageBean

class FaBuDongTaiImageItemProvider : BaseItemProvider<FaBuDongTaiBean, BaseViewHolder>() {
    override fun layout(): Int {
        return R.layout.item_fabu_dongtai_image
    }

    override fun convert(helper: BaseViewHolder?, data: FaBuDongTaiBean?, position: Int) {
        helper?.getView<ImageView>(R.id.iv_logo)?.load(data?.localMedia?.path)
        helper?.addOnClickListener(R.id.clayout_cardview)
        helper?.addOnClickListener(R.id.iv_delete)
        helper?.addOnLongClickListener(R.id.clayout_cardview)

        // Every branch sets the label's visibility, so a recycled tile never keeps the label from
        // a previous item.
        if (data is FaBuDongTaiImageBean){
            if (data.isShowFengmianLabel) helper?.setVisible(R.id.iv_fengmian_label,true)
            else helper?.setVisible(R.id.iv_fengmian_label,false)
        }else helper?.setVisible(R.id.iv_fengmian_label,false)
    }

    override fun viewType(): Int {
        return 2
    }


}
