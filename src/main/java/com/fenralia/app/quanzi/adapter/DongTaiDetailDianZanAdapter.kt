/*
 * Binds each PraiseUserInfo into one row holding the user's logo, nickname and add time, with the
 * user block registered as a clickable child.
 */
package com.fenralia.app.quanzi.adapter

import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fenralia.app.assembly.util.load
import com.fenralia.app.newsmodule.R
import com.fenralia.app.quanzi.model.PraiseUserInfo
import com.utils.TimeUtils

class DongTaiDetailDianZanAdapter : BaseQuickAdapter<PraiseUserInfo, BaseViewHolder>(R.layout.item_huati_detail_dianzan) {
    override fun convert(helper: BaseViewHolder, item: PraiseUserInfo) {
        var iv_head: ImageView = helper.getView(R.id.civ_head)
        var tv_username: TextView = helper.getView(R.id.tv_name)
        var tv_number: TextView = helper.getView(R.id.tv_number)
        tv_username.includeFontPadding = false
        tv_number.includeFontPadding = false
        // The login user drawable is passed as the placeholder for the avatar image.
        load(iv_head,item.userLogo,ContextCompat.getDrawable(mContext, R.drawable.new_user_logo_login))
        tv_username.text = item.userNickName
        // Taps on the user block go to the adapter's child-click listener, not to an item click.
        helper.addOnClickListener(R.id.clayout_user_info)
        // addTime is reformatted from one TimeUtils pattern to the other before display.
        tv_number.text = TimeUtils.toFormat(item.addTime, TimeUtils.DEFAULT_FORMAT_V2, TimeUtils.DEFAULT_FORMAT)
    }
}
