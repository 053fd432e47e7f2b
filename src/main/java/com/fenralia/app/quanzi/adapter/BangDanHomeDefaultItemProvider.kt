/*
 * Item provider for view type 2 that draws a HuaTiBean as a numbered ranking row with a rank
 * badge, a title and a date. convert finds the item in the adapter's mData list and shows that
 * place as a one-based rank. It then styles the badge by rank and fills in the name and the
 * formatted addTime.
 */
package com.fenralia.app.quanzi.adapter

import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.fenralia.app.newsmodule.R
import com.fenralia.app.quanzi.model.HuaTiBean
import com.utils.TimeUtils

class BangDanHomeDefaultItemProvider : BaseItemProvider<HuaTiBean, BaseViewHolder>() {
    override fun viewType(): Int {
        return 2
    }

    override fun layout(): Int {
        return R.layout.item_bangdan_home
    }

    override fun convert(helper: BaseViewHolder?, item: HuaTiBean?, position: Int) {

        val tvNum = helper?.getView<TextView>(R.id.tv_num)
        val tvTitle = helper?.getView<TextView>(R.id.tv_title)
        val tvTime = helper?.getView<TextView>(R.id.tv_time)

        // The rank comes from the item's place in the whole data list, not from the position
        // argument. indexOf uses equals, so equal items all get the first match's rank. An item
        // missing from the list gets -1, so it shows 0 with the plain style.
        val index = mData.indexOf(item)

        tvNum?.text = (index + 1).toString()
        // Indices 0 to 2 (ranks 1 to 3) get white text on their own badges. Indices 3 and 4 share
        // the fourth badge with dark text, and all later rows drop the badge. Every branch sets
        // both the color and the background, so a recycled view never keeps an earlier row's
        // style.
        when (index) {
            0 -> {
                tvNum?.setTextColor(ContextCompat.getColor(mContext, R.color.white))
                tvNum?.setBackgroundResource(R.drawable.icon_bangdan_level_1)
            }
            1 -> {
                tvNum?.setTextColor(ContextCompat.getColor(mContext, R.color.white))
                tvNum?.setBackgroundResource(R.drawable.icon_bangdan_level_2)
            }
            2 -> {
                tvNum?.setTextColor(ContextCompat.getColor(mContext, R.color.white))
                tvNum?.setBackgroundResource(R.drawable.icon_bangdan_level_3)
            }
            3, 4 -> {
                tvNum?.setTextColor(ContextCompat.getColor(mContext, R.color.color_333333))
                tvNum?.setBackgroundResource(R.drawable.icon_bangdan_level_4)
            }
            else -> {
                tvNum?.setTextColor(ContextCompat.getColor(mContext, R.color.color_333333))
                tvNum?.setBackgroundColor(
                    ResourcesCompat.getColor(
                        mContext.resources,
                        R.color.transparent,
                        null
                    )
                )
            }
        }

        tvTitle?.text = item?.name
        // addTime is passed as it is, null included, and formatted with the year-month-day pattern
        // from TimeUtils.
        tvTime?.text = TimeUtils.toFormat(
            item?.addTime,
            TimeUtils.DEFAULT_YYYYMMDD_FORMAT
        )
    }
}
