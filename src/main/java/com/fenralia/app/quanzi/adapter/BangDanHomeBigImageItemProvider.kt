/*
 * Item provider for a multi-type list that draws a HuaTiBean as one large image. It registers view
 * type 1 with its layout, and convert loads the item's img into iv_logo through the project's load
 * extension.
 */
package com.fenralia.app.quanzi.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.fenralia.app.assembly.util.load
import com.fenralia.app.newsmodule.R
import com.fenralia.app.quanzi.model.HuaTiBean

class BangDanHomeBigImageItemProvider : BaseItemProvider<HuaTiBean, BaseViewHolder>() {
    override fun viewType(): Int {
        return 1
    }

    override fun layout(): Int {
        return R.layout.item_bangdan_home_big_image
    }

    override fun convert(helper: BaseViewHolder?, item: HuaTiBean?, position: Int) {
        helper?.getView<ImageView>(R.id.iv_logo)?.load(item?.img)
    }
}
