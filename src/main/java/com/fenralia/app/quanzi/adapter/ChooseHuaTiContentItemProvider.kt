/*
 * Item provider for view type 2 that shows a HuaTiBean as a selectable topic row with an avatar, a
 * name, a photo count and the last post time. It sits in the same list as the group header
 * provider, which uses type 1.
 */
package com.fenralia.app.quanzi.adapter

import android.text.TextUtils
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.fenralia.app.assembly.util.load
import com.fenralia.app.newsmodule.R
import com.fenralia.app.quanzi.model.HuaTiBean

class ChooseHuaTiContentItemProvider : BaseItemProvider<HuaTiBean, BaseViewHolder>() {
    override fun viewType(): Int {
        return 2
    }

    override fun layout(): Int {
        return R.layout.item_choose_huati_content
    }

    override fun convert(helper: BaseViewHolder?, item: HuaTiBean?, position: Int) {

        val ivHead = helper?.getView<ImageView>(R.id.civ_head)
        val tvTitle = helper?.getView<TextView>(R.id.tv_title)
        val tvNumber = helper?.getView<TextView>(R.id.tv_number)
        val tvTime = helper?.getView<TextView>(R.id.tv_time)

        ivHead?.load(item?.img)
        tvTitle?.text = item?.name
        tvNumber?.text = "${item?.imageCount}张照片"

        // A null or empty latestDynamicPublishDate shows the no-posts text. Otherwise the date
        // string is shown after the last-post label.
        tvTime?.text = if (TextUtils.isEmpty(item?.latestDynamicPublishDate ?: "")) {
            "暂无帖子"
        } else {
            "帖子最后发布时间 ${if (item != null) item?.latestDynamicPublishDate else ""}"
        }

    }


}
