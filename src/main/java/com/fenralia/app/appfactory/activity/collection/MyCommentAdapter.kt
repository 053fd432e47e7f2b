/*
 * Fills one list row from a comment-notification record: time, avatar, nickname, an action label,
 * the comment text, and the related item's title, image and count. convert reads each view from
 * the holder, then copies values from the record. When the record has no related info, it clears
 * the related views so the row does not show another record's values.
 */
package com.fenralia.app.appfactory.activity.collection

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fenralia.app.appfactory.R
import com.fenralia.app.assembly.util.GlideUtils
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig

class MyCommentAdapter(layoutResId: Int) : BaseQuickAdapter<PraiseBean.ResultBean.DataBeanX.DataBean.PageRecordsBean, BaseViewHolder>(layoutResId) {
    override fun convert(helper: BaseViewHolder, item: PraiseBean.ResultBean.DataBeanX.DataBean.PageRecordsBean?) {
        val textTime = helper.getView<TextView>(R.id.text_time)
        val imageAvatar = helper.getView<ImageView>(R.id.img_avatar)
        val imageNews = helper.getView<ImageView>(R.id.img_news)
        val textName = helper.getView<TextView>(R.id.text_name)
        val textAction = helper.getView<TextView>(R.id.text_action)
        val textComment = helper.getView<TextView>(R.id.text_comment)
        val textNews = helper.getView<TextView>(R.id.text_news)
        val textPraiseCount = helper.getView<TextView>(R.id.text_praise_count)
        // A null item changes nothing, so a reused row keeps the text and images it showed before.
        if (item != null) {
            textTime.text = item.addTime
            GlideUtils.loadUrl(item.avatar, imageAvatar, null, AppFactoryGlobalConfig.getDefaultImageLoadDrawable())
            textName.text = item.nickname
            // A typeNew of 7, 8 or 9 picks the reply label; every other value picks the
            // commented-work label. Both branches set the same text and make it visible.
            if (item.typeNew == 7 || item.typeNew == 8 || item.typeNew == 9) {//回复评论
                textAction.text = "  回复了你的评论"
                textComment.text = item.content
                textComment.visibility=View.VISIBLE
            } else {//评论的稿件
                textAction.text = "  评论了你的作品"
                textComment.text = item.content
                textComment.visibility=View.VISIBLE
            }
            // Without ralaInfo the title, image and count views are cleared so a recycled row
            // shows nothing stale.
            val ralaInfo = item.ralaInfo
            if (ralaInfo != null) {
                textNews.text = ralaInfo.title
                GlideUtils.loadUrl(ralaInfo.logo, imageNews, null, AppFactoryGlobalConfig.getDefaultImageLoadDrawable())
                // uvCount goes through toString, so a count of 0 shows as "0", not as an empty
                // field.
                textPraiseCount.text = ralaInfo.uvCount.toString()
            } else {
                textNews.text = ""
                Glide.with(imageNews).clear(imageNews)
                textPraiseCount.text = ""
            }
        }
    }
    /**
     * The fragment copies its own type here before binding; convert never reads it.
     */
    var type=1
}
