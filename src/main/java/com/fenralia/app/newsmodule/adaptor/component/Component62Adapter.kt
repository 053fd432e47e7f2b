/*
 * Binds one ArticleItem per row of the layout the caller supplies, showing its title in fake bold
 * above its formatted publish date.
 */
package com.fenralia.app.newsmodule.adaptor.component

import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.newsmodule.R

class Component62Adapter(layoutResId: Int, ) : BaseQuickAdapter<ArticleItem, BaseViewHolder>(layoutResId) {
    /**
     * Holds the constructor's layout id as a mutable property; the base adapter is built from the
     * constructor value, so changing this later does not change the inflated layout.
     */
    var layoutResId = layoutResId
    override fun convert(helper: BaseViewHolder, item: ArticleItem) {
        //标题
        val tvTitle = helper.getView<TextView>(R.id.tv_title)
        //时间
        val tvDate = helper.getView<TextView>(R.id.tv_date)
        //预约按钮
        val ivYuYue = helper.getView<ImageView>(R.id.iv_yuyue)
        // Turning off font padding removes the extra space above and below the glyphs, so title
        // and date sit tightly together.
        tvTitle?.includeFontPadding = false
        tvTitle?.paint?.isFakeBoldText = true
        tvDate?.includeFontPadding = false
        tvTitle?.setText(item.title)
        tvDate?.setText(item.publishdate_format)
    }
}
