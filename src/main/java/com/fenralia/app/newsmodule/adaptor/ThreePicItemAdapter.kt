/*
 * Article adapter with an empty convert, so rows show only the layout given to the constructor,
 * with no item data.
 */
package com.fenralia.app.newsmodule.adaptor

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fenralia.app.model.news.ArticleItem

class ThreePicItemAdapter(layout_it: Int) : BaseQuickAdapter<ArticleItem, BaseViewHolder>(layout_it) {

    override fun convert(helper: BaseViewHolder, item: ArticleItem?) {
    }
}
