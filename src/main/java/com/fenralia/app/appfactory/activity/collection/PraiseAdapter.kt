/*
 * Binds each praise record to one row of the list in MyPraiseActivity: time, avatar, nickname, an
 * action line, and the title, image and count of the related item. Rows are reused by the list, so
 * the typeNew branch and the ralaInfo branch each either set or clear every view they touch. A
 * null item leaves the row's views as they were.
 */
package com.fenralia.app.appfactory.activity.collection

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fenralia.app.appfactory.R
import com.fenralia.app.appfactory.activity.collection.PraiseBean.ResultBean.DataBeanX.DataBean.PageRecordsBean
import com.fenralia.app.assembly.util.GlideUtils
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig

class PraiseAdapter(layoutResId: Int) : BaseQuickAdapter<PageRecordsBean, BaseViewHolder>(layoutResId) {
    override fun convert(helper: BaseViewHolder, item: PageRecordsBean?) {
        val text_time = helper.getView<TextView>(R.id.text_time)
        val img_avatar = helper.getView<ImageView>(R.id.img_avatar)
        val img_news = helper.getView<ImageView>(R.id.img_news)
        val text_name = helper.getView<TextView>(R.id.text_name)
        val text_action = helper.getView<TextView>(R.id.text_action)
        val text_comment = helper.getView<TextView>(R.id.text_comment)
        val text_news = helper.getView<TextView>(R.id.text_news)
        val text_praise_count = helper.getView<TextView>(R.id.text_praise_count)
        if (null != item) {
            text_time.text = item.addTime
            // The default user icon is shown while the avatar loads and again if loading fails.
            val option = RequestOptions().placeholder(R.drawable.icon_default_user)
                .error(R.drawable.icon_default_user)
            Glide.with(img_avatar).load(item.avatar).apply(option).into(img_avatar)
            text_name.text = item.nickname
            // typeNew 7, 8 and 9 get the comment wording and show the record's content. Any other
            // value hides the comment line, so a reused row drops an earlier row's comment.
            if (item.typeNew == 7 || item.typeNew == 8 || item.typeNew == 9) {
                text_action.text = "  赞了你的评论"
                text_comment.text = item.content
                text_comment.visibility = View.VISIBLE
            } else {
                text_action.text = "  赞了你的内容"
                text_comment.visibility = View.GONE
            }
            // With no ralaInfo, the title, image and count are cleared so that a reused view does
            // not keep values from an earlier row.
            if (null != item.ralaInfo) {
                text_news.text = item.ralaInfo.title
                GlideUtils.loadUrl(
                    item.ralaInfo.logo,
                    img_news,
                    null,
                    AppFactoryGlobalConfig.getDefaultImageLoadDrawable()
                )
                // The count shown comes from ralaInfo, not from the praise record itself.
                text_praise_count.text = item.ralaInfo.uvCount.toString()
            } else {
                text_news.text = ""
                // clear cancels any pending load into img_news, so an image requested for an
                // earlier row can't arrive after the row is rebound.
                Glide.with(img_news).clear(img_news)
                text_praise_count.text = ""
            }
        }
    }
}
