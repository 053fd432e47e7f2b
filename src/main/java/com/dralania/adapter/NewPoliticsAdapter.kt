/*
 * Binds one work-order record to a list row through a quick-adapter base class, which calls
 * convert once per row with that row's holder and item. The title and a shortened add time plus
 * question area go into text views. Two image views then pick a drawable by matching the record's
 * state name and business classification against fixed labels.
 */
package com.dralania.adapter

import android.content.Context
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fenralia.app.newsmodule.R
import com.dralania.model.KXTData

/**
 * layoutResId is passed to the base class as the row layout, so that layout has to contain
 * titleTv, infoTv, typeIv and stateName, since convert fetches all four.
 */
class NewPoliticsAdapter(
    val context: Context,
    val layoutResId: Int
) : BaseQuickAdapter<KXTData, BaseViewHolder>(layoutResId) {

    override fun convert(helper: BaseViewHolder, item: KXTData?)
    {

        val titleTv:TextView =  helper.getView(R.id.titleTv)
        val infoTv:TextView =  helper.getView(R.id.infoTv)
        val typeIv:ImageView =  helper.getView(R.id.typeIv)
        val stateName:ImageView =  helper.getView(R.id.stateName)
        titleTv.text = item?.title
        try{

            // The regex drops a trailing colon and two digits, which cuts the seconds from the
            // time, so "08:15:30" becomes "08:15"; four spaces then separate it from the question
            // area.
            infoTv.text = item?.addTime?.replace(":\\d{2}$".toRegex(),"")+"    "+item?.questionArea
        }catch (e:Exception){
            e.printStackTrace()
        }
        // Matching is by exact string only: a state name outside these twelve labels, or a null
        // item, sets no image here.
        when(item?.stateName)
        {
            "分转岗退回"-> stateName.setImageResource(R.drawable.state_icon_fzgzh)
            "暂存"->stateName.setImageResource(R.drawable.state_icon_zc)
            "退回"-> stateName.setImageResource(R.drawable.state_icon_th)
            "逾期"-> stateName.setImageResource(R.drawable.state_icon_yq)
            "重办"-> stateName.setImageResource(R.drawable.state_icon_cb)
            "处理中"->stateName.setImageResource(R.drawable.state_icon_clz)
            "已回访"-> stateName.setImageResource(R.drawable.state_icon_yhf)
            "已归档"-> stateName.setImageResource(R.drawable.state_icon_ygd)
            "待回访"-> stateName.setImageResource(R.drawable.state_icon_dhf)
            "待审核"-> stateName.setImageResource(R.drawable.state_icon_dsh)
            "待接收"-> stateName.setImageResource(R.drawable.state_icon_djs)
            "新事务"-> stateName.setImageResource(R.drawable.state_icon_xsw)
        }
        // The classification likewise picks one of five type icons, and any other value leaves
        // typeIv unchanged.
        when(item?.businessClassify)
        {
            "意见建议工单"->typeIv.setImageResource(R.drawable.politics_type2)
            "求助工单" -> typeIv.setImageResource(R.drawable.politics_type1)
            "投诉工单" -> typeIv.setImageResource(R.drawable.politics_type3)
            "咨询工单" -> typeIv.setImageResource(R.drawable.politics_type4)
            "举报工单" -> typeIv.setImageResource(R.drawable.politics_type5)
        }
    }
}
