/*
 * Binds one appeal record per row: order number, content, time and source text, plus a state icon
 * picked by matching the state name against a fixed set of labels.
 */
package com.dralania.adapter

import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.fragment.baoliao.model.add.PoliticsRankBean

class PoliticsRankAdapter(layoutResId:Int) : BaseQuickAdapter<PoliticsRankBean.DataDTO.ContentDTO, BaseViewHolder>(layoutResId){
    override fun convert(helper: BaseViewHolder, item: PoliticsRankBean.DataDTO.ContentDTO?) {
        val orderTv = helper.getView<TextView>(R.id.orderNumber)
        val textTitle = helper.getView<TextView>(R.id.text_title)
        val time = helper.getView<TextView>(R.id.dateTv)
        val source = helper.getView<TextView>(R.id.sourceTv)

        val state = helper.getView<ImageView>(R.id.stateName)
        // Through the ?. calls, a null item sets these texts to null, which a TextView shows as
        // empty.
        orderTv.text=item?.orderNumber
        textTitle.text=item?.content
        time.text=item?.addTime
        // The string template prints a null item or a null sourceInfo as the word "null" after the
        // prefix.
        source.text="诉求来源:${item?.sourceInfo}"

        // Labels must match exactly. A null item or an unlisted label runs no branch, so
        // setImageResource is not called and the ImageView keeps the drawable it already had.
        when(item?.stateName){

            "处理中" ->{
                state.setImageResource(R.drawable.state_icon_clz)
            }
            "重办" ->{
                state.setImageResource(R.drawable.state_icon_cb)
            }
            "待接收" ->{
                state.setImageResource(R.drawable.state_icon_djs)
            }
            "已归档" ->{
                state.setImageResource(R.drawable.state_icon_ygd)
            }
            "退回" ->{
                state.setImageResource(R.drawable.state_icon_th)
            }
            "已回访" ->{
                state.setImageResource(R.drawable.state_icon_yhf)
            }
            "暂存" ->{
                state.setImageResource(R.drawable.state_icon_zc)
            }
            "待回访" ->{
                state.setImageResource(R.drawable.state_icon_dhf)
            }
            "待审核" ->{
                state.setImageResource(R.drawable.state_icon_dsh)
            }
            "逾期" ->{
                state.setImageResource(R.drawable.state_icon_yq)
            }
            "分转岗退回" ->{
                state.setImageResource(R.drawable.state_icon_fzgzh)
            }
            "新事务" ->{
                state.setImageResource(R.drawable.state_icon_xsw)
            }

        }

    }

}
