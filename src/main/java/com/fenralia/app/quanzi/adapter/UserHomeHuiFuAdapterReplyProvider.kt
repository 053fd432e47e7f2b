/*
 * Binds one reply row in the user's reply list: the replier's avatar, name, relative time and
 * reply text, the parent comment line, and a block for the post the exchange belongs to, with its
 * topic, comment and like counts. UserHomeHuiFuAdapterV2 sends items here when their view type
 * resolves to 2. convert runs on every bind, including for recycled holders, so each field it sets
 * is written on every path. Taps on the reply button and the post block are only registered here;
 * the adapter's listener handles them.
 */
package com.fenralia.app.quanzi.adapter

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.fenralia.app.assembly.util.Utility
import com.fenralia.app.assembly.util.load
import com.fenralia.app.newsmodule.R
import com.fenralia.app.quanzi.model.UserHomeHuiFu
import com.utils.TimeUtils

import de.hdodenhof.circleimageview.CircleImageView

class UserHomeHuiFuAdapterReplyProvider : BaseItemProvider<UserHomeHuiFu, BaseViewHolder>() {
    override fun layout(): Int {
        return R.layout.item_user_home_replay
    }

    /**
     * Must stay equal to UserHomeHuiFuAdapterV2.TYPE_REPLY, or items classified as replies find no
     * provider with this type.
     */
    override fun viewType(): Int {
        return 2
    }

    /**
     * Every view access goes through safe calls, so a null helper turns the whole bind into a
     * no-op.
     */
    override fun convert(helper: BaseViewHolder?, item: UserHomeHuiFu?, position: Int) {
        val civHead: CircleImageView? = helper?.getView(R.id.civ_head)
        val tvName: TextView? = helper?.getView(R.id.tv_name)
        val tvHuifuTitle: TextView? = helper?.getView(R.id.tv_huifu_title)
        val tvTime: TextView? = helper?.getView(R.id.tv_time)
        val tvHuifu: TextView? = helper?.getView(R.id.tv_huifu)

        val tvHuifuContent: TextView? = helper?.getView(R.id.tv_huifu_content)
        val tvPinglunContent: TextView? = helper?.getView(R.id.tv_pinglun_content)
        val clayoutDongtaiContent = helper?.getView<ConstraintLayout>(R.id.clayout_dongtai_content)
        val tvTitle: TextView? = helper?.getView(R.id.tv_title)

        val layoutHuatiTag = helper?.getView<LinearLayout>(R.id.layout_huati_tag)
        val ivHuatiIcon: ImageView? = helper?.getView(R.id.iv_huati_icon)
        val tvHuati: TextView? = helper?.getView(R.id.tv_huati)
        val layoutComment = helper?.getView<LinearLayout>(R.id.layout_comment)
        val ivComment: ImageView? = helper?.getView(R.id.iv_comment)
        val tvCommentCount: TextView? = helper?.getView(R.id.tv_commentCount)
        val layoutLike = helper?.getView<LinearLayout>(R.id.layout_like)
        val ivLike: ImageView? = helper?.getView(R.id.iv_like)
        val tvLikeCount: TextView? = helper?.getView(R.id.tv_likeCount)

        civHead?.load(item?.reply?.avatar, ContextCompat.getDrawable(mContext, R.drawable.default_head))
        tvName?.text = item?.reply?.nickName
        tvTime?.text = TimeUtils.getFriendlyTimeSpanByNow(item?.reply?.addTime)
        tvHuifuTitle?.text = "回复了你"
        // 回复内容
        tvHuifuContent?.text = item?.reply?.content
        // Reset on every bind because the removed-post branch below hides this view; without it a
        // recycled holder would keep it gone.
        tvHuifuContent?.visibility = View.VISIBLE

        // 评论内容
        tvPinglunContent?.text = "${item?.commentMain?.nickName ?: ""}：${item?.commentMain?.content ?: ""}"

        // With no circleDynamic, the post views are reset below, so a recycled holder does not keep
        // what it last showed.
        item?.circleDynamic?.let { bean ->
            // 状态 2 / 6：帖子已下线或已删除
            if (bean.status == 2 || bean.status == 6) {
                tvTitle?.text = "帖子已下线或已删除！"
                // A removed post also hides the reply text, leaving the header, the comment line
                // and the notice title.
                tvHuifuContent?.visibility = View.GONE
            } else {
                // TextUtils.isEmpty treats null and "" alike, so a post with no title shows its
                // body text instead.
                tvTitle?.text = if (!TextUtils.isEmpty(bean.title)) bean.title else bean.content
            }

            // 话题图标着色
            val rawDrawable =
                ContextCompat.getDrawable(mContext, R.drawable.icon_quanzi_huati_jinghao)!!
            // mutate gives this drawable its own state, so tinting it does not recolor other
            // drawables loaded from the same resource.
            val wrappedDrawable: Drawable = rawDrawable.mutate()
            val themeColor = Color.parseColor("#EB721F")
            val tintDrawable = Utility.tintDrawable(themeColor, wrappedDrawable)
            ivHuatiIcon?.setImageDrawable(tintDrawable)

            tvHuati?.text = bean.topicName
            // Counts of zero or below show the placeholder label, e.g. 0 shows the label and 12
            // shows "12".
            tvCommentCount?.text =
                if (bean.commentCount > 0) bean.commentCount.toString() else "评论"
            tvLikeCount?.text = if (bean.praiseCount > 0) bean.praiseCount.toString() else "点赞"
            // Only praiseFlag 1 marks the like icon selected; any other value clears it.
            ivLike?.isSelected = bean.praiseFlag == 1
        }
        if (item?.circleDynamic == null) {
            tvTitle?.text = ""
            tvHuati?.text = ""
            tvCommentCount?.text = "评论"
            tvLikeCount?.text = "点赞"
            ivLike?.isSelected = false
        }

        // These taps are reported to the adapter as item-child clicks, separate from whole-row
        // clicks.
        helper?.addOnClickListener(R.id.tv_huifu)
        helper?.addOnClickListener(R.id.clayout_dongtai_content)
    }
}
