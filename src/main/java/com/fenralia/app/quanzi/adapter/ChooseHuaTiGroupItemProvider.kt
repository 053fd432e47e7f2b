/*
 * Item provider for view type 1 that draws a HuaTiBean as a group header, writing only its name
 * into tv_huati_subtitle. Topic rows in the same list use the type 2 provider.
 */
package com.fenralia.app.quanzi.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.fenralia.app.newsmodule.R
import com.fenralia.app.quanzi.model.HuaTiBean

class ChooseHuaTiGroupItemProvider : BaseItemProvider<HuaTiBean, BaseViewHolder>() {
    override fun viewType(): Int {
        return 1
    }

    override fun layout(): Int {
        return R.layout.item_choose_huati_group
    }

    override fun convert(helper: BaseViewHolder?, item: HuaTiBean?, position: Int) {
        helper?.getView<TextView>(R.id.tv_huati_subtitle)?.text = item?.name
    }
}
