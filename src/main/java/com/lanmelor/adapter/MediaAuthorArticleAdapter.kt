/*
 * Binds media-account articles into the item_media_author_article layout, setting title, author
 * nickname, publish date and a cover loaded into a CornerBlurView.
 */
package com.lanmelor.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fenralia.app.assembly.views.CornerBlurView
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.newsmodule.R

/**
 *@Description: 媒体号-文章列表适配器
 */
class MediaAuthorArticleAdapter(data: List<ArticleItem>?) :
    BaseQuickAdapter<ArticleItem, BaseViewHolder>(R.layout.item_media_author_article, data) {
    override fun convert(helper: BaseViewHolder, item: ArticleItem) {

        val mImage = helper.getView<CornerBlurView>(R.id.image)
        val mTitle = helper.getView<TextView>(R.id.title)
        val mAuthor = helper.getView<TextView>(R.id.author)
        val mAddTime = helper.getView<TextView>(R.id.addTime)

        mTitle.text = item.title
        // When the item has no spider, the safe call yields null and the author text is left
        // empty.
        mAuthor.text = item.spider?.userNickName
        mAddTime.text = item.publishdate
        mImage.load2(item.logo)

    }
}
