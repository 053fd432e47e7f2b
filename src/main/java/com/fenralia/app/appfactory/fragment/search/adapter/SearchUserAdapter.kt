/*
 * Binds user search results: each row shows the avatar, nickname, fan count and a follow button
 * whose look depends on isAttention. The follow button is hidden when the result is the signed-in
 * user. Clicks on the user-info area and on the follow button go to the adapter's item-child click
 * listener for the host to handle.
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
import com.fenralia.app.appfactory.model.SearchUserItem
import com.fenralia.app.assembly.util.load
import com.fenralia.app.user.model.UserInfo

import org.jetbrains.anko.textColor

class SearchUserAdapter(data: MutableList<SearchUserItem>) :
    BaseQuickAdapter<SearchUserItem, BaseViewHolder>(R.layout.item_search_user, data) {
    override fun convert(helper: BaseViewHolder, item: SearchUserItem) {


        var pos = data.indexOf(item)

        val civ_head = helper.getView<ImageView>(R.id.civ_head)
        val tv_name = helper.getView<TextView>(R.id.tv_name)
        val tv_number = helper.getView<TextView>(R.id.tv_number)
        val layout_guanzhu = helper.getView<LinearLayout>(R.id.layout_guanzhu)
        val iv_guanzhu_add = helper.getView<ImageView>(R.id.iv_guanzhu_add)
        val tv_guanzhu = helper.getView<TextView>(R.id.tv_guanzhu)

        civ_head.load(item.avatar, ContextCompat.getDrawable(mContext, R.drawable.default_head))
        tv_name.text = item.nickName
        tv_number.text = "粉丝数：${item.fansCount}"
        // Both branches set icon visibility, text, color and background, so a reused row never
        // mixes the followed and not-followed looks.
        if (item.isAttention) {
            iv_guanzhu_add.visibility = View.GONE
            tv_guanzhu.text = mContext.getString(R.string.yiguanzhu)
            tv_guanzhu.textColor = ContextCompat.getColor(mContext, R.color.color_b3b3b4)
            layout_guanzhu.setBackgroundResource(R.drawable.shape_huait_guanzhu_gray_bg_2)
        } else {
            iv_guanzhu_add.visibility = View.VISIBLE
            tv_guanzhu.text = mContext.getString(R.string.guanzhu)
            tv_guanzhu.textColor = ContextCompat.getColor(mContext, R.color.color_eb721f)
            layout_guanzhu.setBackgroundResource(R.drawable.shape_huait_guanzhu_blue_bg_2)
        }

        // The button is hidden only when authorId is non-empty and equals spider_userid from
        // UserInfo; a null authorInfo or empty id always shows it.
        if (!TextUtils.isEmpty(item.authorInfo?.authorId) && (item.authorInfo?.authorId == UserInfo.getUserInfo(
                mContext
            ).spider_userid)
        ) {
            // 当前用户和自己不能关注
            layout_guanzhu.visibility = View.GONE
        } else {
            layout_guanzhu.visibility = View.VISIBLE
        }


        // Registers both views for BaseQuickAdapter's item-child click callback; the handler tells
        // them apart by view id.
        helper.addOnClickListener(R.id.clayout_user_info)
        helper.addOnClickListener(R.id.layout_guanzhu)

    }
}
