/*
 * Binds the year header row (view type 1) that groups the user's work list. It shows the year of
 * the item's addDate followed by "年".
 */
package com.fenralia.app.quanzi.adapter

import android.widget.TextView

import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.fenralia.app.newsmodule.R
import com.fenralia.app.quanzi.model.DongTaiBean
import com.utils.TimeUtils

class MyZuoGroupItemProvider: BaseItemProvider<DongTaiBean, BaseViewHolder>() {

    override fun viewType(): Int {
        return 1

    }

    override fun layout(): Int {
        return R.layout.item_my_zuopin_group

    }

    override fun convert(helper: BaseViewHolder?, data: DongTaiBean?, position: Int) {

        val tvGroupName = helper?.getView<TextView>(R.id.tv_group_name)

        // If the date cannot be formatted, the header shows only "年".
        tvGroupName?.text = (TimeUtils.toFormat(data?.addDate, TimeUtils.YYYY_FORMAT)?:"") + "年"

    }
}
