/*
 * Binds a "评论了你" row (view type 1) in the user's home reply list. The commenter's avatar, name,
 * relative time and text come from commentMain. Below that is a summary of the commented post from
 * circleDynamic: its title, topic, comment and like counts, and like state. The reply button and
 * the post area forward taps to the adapter's child-click listener.
 */
package com.fenralia.app.quanzi.adapter

import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.fenralia.app.assembly.util.load
import com.fenralia.app.assembly.util.Utility
import com.fenralia.app.newsmodule.R
import com.fenralia.app.quanzi.model.UserHomeHuiFu
import com.utils.TimeUtils

import de.hdodenhof.circleimageview.CircleImageView

class UserHomeHuiFuAdapterCommentProvider : BaseItemProvider<UserHomeHuiFu, BaseViewHolder>() {
    override fun layout(): Int {

        return R.layout.item_user_home_comment

    }

    override fun viewType(): Int {
        return 1

    }

    override fun convert(helper: BaseViewHolder?, item: UserHomeHuiFu?, position: Int) {

        val civHead = helper?.getView<CircleImageView>(R.id.civ_head)
        val tvName = helper?.getView<TextView>(R.id.tv_name)
        val tvHuifuTitle = helper?.getView<TextView>(R.id.tv_huifu_title)
        val tvTime = helper?.getView<TextView>(R.id.tv_time)
        val ivHuiFu = helper?.getView<TextView>(R.id.tv_huifu)
        val tvHuifuContent = helper?.getView<TextView>(R.id.tv_huifu_content)
        val clayout_dongtai_content = helper?.getView<ConstraintLayout>(R.id.clayout_dongtai_content)
        val tvTitle = helper?.getView<TextView>(R.id.tv_title)

        //话题、评论、点赞
        val layout_huati_tag = helper?.getView<LinearLayout>(R.id.layout_huati_tag)
        val ivHuatiIcon = helper?.getView<ImageView>(R.id.iv_huati_icon)
        val tvHuati = helper?.getView<TextView>(R.id.tv_huati)
        val layout_comment = helper?.getView<LinearLayout>(R.id.layout_comment)
        val iv_comment = helper?.getView<ImageView>(R.id.iv_comment)
        val tv_commentCount = helper?.getView<TextView>(R.id.tv_commentCount)
        val layout_like = helper?.getView<LinearLayout>(R.id.layout_like)
        val iv_like = helper?.getView<ImageView>(R.id.iv_like)
        val tv_likeCount = helper?.getView<TextView>(R.id.tv_likeCount)

        //头像
        civHead?.load(item?.commentMain?.avatar, ContextCompat.getDrawable(mContext, R.drawable.default_head))

        //名字
        tvName?.text = item?.commentMain?.nickName

        //时间
        tvTime?.text = TimeUtils.getFriendlyTimeSpanByNow(item?.commentMain?.addTime)

        //回复标题
        tvHuifuTitle?.text = "评论了你"

        //回复内容
        tvHuifuContent?.text = item?.commentMain?.content

        // The reply text is made visible on every bind because an offline or deleted post hides it
        // below. Without this reset, a recycled row would keep it hidden.
        tvHuifuContent?.visibility = View.VISIBLE

        val dongTaiBean = item?.circleDynamic
        // With no circleDynamic, the title, topic, counts and like state are reset in the else
        // branch, so a recycled row does not keep the values of an earlier item.
        if (dongTaiBean != null) {

            //内容
            if (dongTaiBean?.status == 2 || dongTaiBean?.status == 6) {

                // Status 2 or 6 replaces the post title with a notice and hides the comment text.
                // Every other status shows the post's title, or its content when the title is
                // empty.
                tvTitle?.text = "帖子已下线或已删除！"

                tvHuifuContent?.visibility = View.GONE


            } else {

                tvTitle?.text = if (TextUtils.isEmpty(dongTaiBean.title)) dongTaiBean.content else dongTaiBean.title

            }

            // The topic icon is tinted the same way as in the work list. mutate() keeps the tint
            // off the shared drawable state.
            val drawable1 = ContextCompat.getDrawable(mContext, R.drawable.icon_quanzi_huati_jinghao)
            val drawable2 = drawable1!!.mutate()
            val drawable3 = drawable2?.let {
                Utility.tintDrawable(
                    Color.parseColor("#EB721F"),
                    it
                )
            }
            ivHuatiIcon?.setImageDrawable(drawable3)
            tvHuati?.text = dongTaiBean.topicName
            // Counts above zero show as numbers. For example, a commentCount of 12 shows "12",
            // while 0 or a negative value shows the word label.
            tv_commentCount?.text = if (dongTaiBean.commentCount > 0) dongTaiBean.commentCount.toString() else "评论"
            tv_likeCount?.text = if (dongTaiBean.praiseCount > 0) dongTaiBean.praiseCount.toString() else "点赞"

            // The like icon is selected only when praiseFlag is exactly 1.
            iv_like?.isSelected = dongTaiBean.praiseFlag == 1

        } else {
            tvTitle?.text = ""
            tvHuati?.text = ""
            tv_commentCount?.text = "评论"
            tv_likeCount?.text = "点赞"
            iv_like?.isSelected = false
        }

        // Only the reply button and the post area are wired for clicks. Taps on the avatar or name
        // do not reach the adapter.
        helper?.addOnClickListener(R.id.tv_huifu)
        helper?.addOnClickListener(R.id.clayout_dongtai_content)

    }
}
