/*
 * Single-layout adapter that shows a list of HuaTiBean as ranking rows, using the same
 * item_bangdan_home layout and badge rules as the default ranking provider. For each bound item,
 * convert looks the item up in the adapter's data to get its rank. It picks the text color and
 * badge from that rank, then fills in the title and the formatted add date.
 */
package com.fenralia.app.quanzi.adapter

import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fenralia.app.newsmodule.R
import com.fenralia.app.quanzi.model.HuaTiBean
import com.utils.TimeUtils

class BangDanHomeListAdapter(data: List<HuaTiBean>) :
    BaseQuickAdapter<HuaTiBean, BaseViewHolder>(R.layout.item_bangdan_home, data) {

    override fun convert(helper: BaseViewHolder, item: HuaTiBean) {

        val tvNum = helper.getView<TextView>(R.id.tv_num)
        val tvTitle = helper.getView<TextView>(R.id.tv_title)
        val tvTime = helper.getView<TextView>(R.id.tv_time)

        // Example: the third item in data has index 2, so its badge reads "3" on the level 3
        // background. An equal item placed later in the list would show that same rank.
        val index = data.indexOf(item)

        tvNum.text = (index + 1).toString()
        when (index) {
            0 -> {
                tvNum.setTextColor(ContextCompat.getColor(mContext, R.color.white))
                tvNum.setBackgroundResource(R.drawable.icon_bangdan_level_1)
            }
            1 -> {
                tvNum.setTextColor(ContextCompat.getColor(mContext, R.color.white))
                tvNum.setBackgroundResource(R.drawable.icon_bangdan_level_2)

            }
            2 -> {
                tvNum.setTextColor(ContextCompat.getColor(mContext, R.color.white))
                tvNum.setBackgroundResource(R.drawable.icon_bangdan_level_3)

            }
            // Ranks 4 and 5 share one badge drawable but switch to dark text, since the text sits
            // on a different background.
            3, 4 -> {
                tvNum.setTextColor(ContextCompat.getColor(mContext, R.color.color_333333))
                tvNum.setBackgroundResource(R.drawable.icon_bangdan_level_4)

            }
            else -> {
                tvNum.setTextColor(ContextCompat.getColor(mContext, R.color.color_333333))

                tvNum.setBackgroundColor(
                    ResourcesCompat.getColor(
                        mContext.resources,
                        R.color.transparent,
                        null
                    )
                )
            }
        }

        tvTitle.text = item.name

        tvTime.text = TimeUtils.toFormat(item.addTime, TimeUtils.DEFAULT_YYYYMMDD_FORMAT)
    }
}
