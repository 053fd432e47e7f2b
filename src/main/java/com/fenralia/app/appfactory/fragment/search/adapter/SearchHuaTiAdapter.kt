/*
 * Binds one topic search result: cover image, name, member and photo counts, latest post time, and
 * a follow button styled by follow state. The topic info area and the follow button are registered
 * as child clicks. Taps on them go to the adapter's item-child click listener and are not handled
 * here.
 */
package com.fenralia.app.appfactory.fragment.search.adapter

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fenralia.app.appfactory.R
import com.fenralia.app.assembly.util.load
import com.fenralia.app.quanzi.model.HuaTiBean
import org.jetbrains.anko.textColor

/**
 * 话题搜索结果adapter
 */

class SearchHuaTiAdapter(data: MutableList<HuaTiBean>) :
    BaseQuickAdapter<HuaTiBean, BaseViewHolder>(R.layout.item_search_huati,data) {

    override fun convert(helper: BaseViewHolder, item: HuaTiBean) {
        // Each view is looked up as nullable and filled only when the layout contains it.
        val ivHead: ImageView? = helper.getView(R.id.civ_head)
        val tvTitle: TextView? = helper.getView(R.id.tv_title)
        val tvNumber: TextView? = helper.getView(R.id.tv_number)
        val tvTime: TextView? = helper.getView(R.id.tv_time)

        val clayoutGuanZHu: LinearLayout = helper.getView(R.id.layout_guanzhu)
        val ivAdd: ImageView = helper.getView(R.id.iv_guanzhu_add)
        val tvType: TextView = helper.getView(R.id.tv_guanzhu)

        ivHead?.let {
            it.load(item.img)
        }
        tvTitle?.let {
            it.text = item.name
        }
        tvNumber?.let {
            it.text = "已有${item.memberCount}人参与 ${item.imageCount}张照片"
        }
        tvTime?.let {
            // With no latest post date, the row shows a no-posts text instead of a time.
            it.text = if (TextUtils.isEmpty(item.latestDynamicPublishDate)) "暂无帖子" else "帖子最后发布时间 ${item.latestDynamicPublishDate ?: ""}"
        }
        helper.addOnClickListener(R.id.clayout_huati_info)
        helper.addOnClickListener(R.id.layout_guanzhu)
        item.let {

            // Both branches set the plus icon, text, text color and background, so a recycled row
            // never keeps the other state's look. Followed rows hide the plus icon and use the
            // gray background.
            if (it.isFllowed()) {
                ivAdd.visibility = View.GONE
                tvType.text = mContext.getString(R.string.yiguanzhu)
                tvType.textColor = ContextCompat.getColor(mContext, R.color.color_b3b3b4)
                clayoutGuanZHu.setBackgroundResource(R.drawable.shape_huait_guanzhu_gray_bg_2)
            } else {
                ivAdd.visibility = View.VISIBLE
                tvType.text = mContext.getString(R.string.guanzhu)
                tvType.textColor = ContextCompat.getColor(mContext, R.color.color_eb721f)
                clayoutGuanZHu.setBackgroundResource(R.drawable.shape_huait_guanzhu_blue_bg_2)
            }
        }
    }
}
