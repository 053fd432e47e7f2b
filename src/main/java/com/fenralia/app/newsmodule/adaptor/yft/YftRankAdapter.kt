/*
 * Binds RankModel rows for a ranking list: position number, avatar, nickname, and study points
 * shown with an icon and text in the app's tint color.
 */
package com.fenralia.app.newsmodule.adaptor.yft

import android.graphics.PorterDuff
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fenralia.app.assembly.util.load
import com.fenralia.app.model.utils.DefaultBgUtil
import com.fenralia.app.newsmodule.R
import com.nortanix.mod.RankModel

class YftRankAdapter(layoutResId: Int) :
    BaseQuickAdapter<RankModel, BaseViewHolder>(layoutResId) {

    override fun convert(helper: BaseViewHolder, item: RankModel?) {
        if (item != null) {
            // The first three ranks are shown elsewhere, so list numbering starts at 4
            val location = getData().indexOf(item)
            helper.setText(R.id.text_num, "${(location+4)}")

            val head = helper.getView<ImageView>(R.id.image_head)
            // If this drawable is null, the avatar load is skipped entirely.
            val drawable = mContext.getDrawable(R.drawable.new_user_logo_login)
            drawable?.let { load(head, item.getAvatar(), it) }

            helper.setText(R.id.text_name, item.getNickName())

            val drawable2 =
                ContextCompat.getDrawable(helper.itemView.context, R.drawable.point_yft)
            // SRC_ATOP recolors the icon's pixels while keeping its transparency, so its shape is
            // unchanged.
            drawable2?.setColorFilter(
                DefaultBgUtil.getTintColor(helper.itemView.context),
                PorterDuff.Mode.SRC_ATOP
            )
            helper.getView<TextView>(R.id.text_point).setCompoundDrawablesRelativeWithIntrinsicBounds(drawable2, null, null, null)

            // The text uses the same tint as the icon so both match.
            helper.setTextColor(R.id.text_point,DefaultBgUtil.getTintColor(helper.itemView.context))
            helper.setText(R.id.text_point, "${item.getStudyintegral()}分")
        }
    }
}
