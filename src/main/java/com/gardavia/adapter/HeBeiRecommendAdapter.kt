/*
 * Binds each FinalData item into a list row: it loads the logo, title, the user's avatar and
 * nickname, and then styles a live-state badge from livetype. The badge is a LinearLayout. Its
 * tinted background, label, leading icon and the animated ReadPlayView2 are all set together
 * inside one when-branch. Rows are reused across items, so each branch overwrites what a previous
 * item may have set.
 */
package com.gardavia.adapter

import android.annotation.SuppressLint
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.gardavia.bean.FinalData
import com.fenralia.app.assembly.util.load
import com.fenralia.app.assembly.util.Utility
import com.fenralia.app.newsmodule.R
import com.utils.read.ReadPlayView2

/**
 * layoutResId is passed to BaseQuickAdapter to inflate every row, so that layout must contain each
 * view id looked up in convert, or the casts and lookups fail.
 */
class HeBeiRecommendAdapter(var layoutResId: Int) :  BaseQuickAdapter<FinalData,BaseViewHolder>(layoutResId)    {
    @SuppressLint("SetTextI18n")
    override fun convert(helper: BaseViewHolder, item: FinalData) {
        var ivLogo = helper.getView<View>(R.id.iv_logo) as ImageView
        ivLogo.load(item.logo)
        helper.getView<TextView>(R.id.tv_title).text = item.title

        var ivHead = helper.getView<View>(R.id.iv_head) as ImageView
        // The login user logo drawable is passed with userPic to load, next to the avatar URL.
        ivHead.load(item.userPic,ContextCompat.getDrawable(mContext,R.drawable.new_user_logo_login))
        // The safe call skips the nickname when this lookup yields null, unlike the title lookup
        // above, which is called directly.
        helper.getView<TextView>(R.id.tv_nickName)?.text = item.userNick

        var stateLayout = helper.getView<View>(R.id.stateLayout) as LinearLayout
        var readPlayView = helper.getView<View>(R.id.readPlayView) as ReadPlayView2
        var stateText = helper.getView<View>(R.id.stateText) as TextView
        // livetype 0 and 1 get an orange background (#FF8714), 2 and 3 get a grey one (#666666),
        // and any other value hides the badge. For example, livetype 1 is the only case that shows
        // and starts the play animation.
        when (item.livetype) {
            0 -> {
                readPlayView.visibility = View.GONE
                stateText.text = "预约"
                // The !! asserts that the icon drawable exists, so a missing resource throws here
                // instead of leaving the icon blank.
                stateText.setCompoundDrawablesRelativeWithIntrinsicBounds(ContextCompat.getDrawable(stateLayout.context, R.drawable.icon_image_live_yuyue)!!, null, null, null)
                stateLayout.background = Utility.tintDrawable(Color.parseColor("#FF8714"), ContextCompat.getDrawable(stateLayout.context, R.drawable.micro_live_play_state_bg))
            }
            1 -> {
                readPlayView.visibility = View.VISIBLE
                // The paint colour is set before start(), so the animation draws in white from its
                // first frame.
                readPlayView.setPaintColor(Color.WHITE)
                readPlayView.start()
                stateText.text = "直播中"
                // Clearing the compound drawables removes an icon left by a reused row that showed
                // livetype 0 or 3.
                stateText.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null)
                stateLayout.background = Utility.tintDrawable(Color.parseColor("#FF8714"), ContextCompat.getDrawable(stateLayout.context, R.drawable.micro_live_play_state_bg))
            }
            2 -> {
                readPlayView.visibility = View.GONE
                stateText.text = "结束"
                stateText.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null)
                stateLayout.background = Utility.tintDrawable(Color.parseColor("#666666"), ContextCompat.getDrawable(stateLayout.context, R.drawable.micro_live_play_state_bg))
            }
            3 -> {
                readPlayView.visibility = View.GONE
                stateText.text = "回看"
                stateText.setCompoundDrawablesRelativeWithIntrinsicBounds(ContextCompat.getDrawable(stateLayout.context, R.drawable.icon_live_huikan_tag)!!, null, null, null)
                stateLayout.background = Utility.tintDrawable(Color.parseColor("#666666"), ContextCompat.getDrawable(stateLayout.context, R.drawable.micro_live_play_state_bg))
            }
            else -> {
                // Only the whole badge is hidden here, and readPlayView and stateText keep
                // whatever state an earlier item gave them.
                stateLayout.visibility = View.GONE
            }
        }
    }
}
