/*
 * Shows a component's articles as a vertical nested list with a shared label. On each bind, it
 * parses the "element" JSON into ArticleItem objects and copies the component's mShowSwitch onto
 * each item. It then builds a new LinearLayoutManager and TopArticleAdapter, sets the label from
 * other_field and loads the items. A tap on a row opens that article through NewsItemClickUtils.
 */
package com.fenralia.app.newsmodule.adaptor.component

import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.fastjson.JSON
import com.chad.library.adapter.base.BaseQuickAdapter
import com.fenralia.app.model.component.ComponentItem
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.model.news.CatalogItem
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.adaptor.TopArticleAdapter
import com.fenralia.app.newsmodule.utils.NewsItemClickUtils

class Component36Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    var recyclerView: RecyclerView = itemView.findViewById(R.id.recyclerview)

    fun setViewHolderData(componentItem: ComponentItem) {
        try {
            val eleArray = componentItem.orginDataObject.optJSONArray("element")
            val s = componentItem.element
            val newslist = JSON.parseArray(s, ArticleItem::class.java)
            // Each item gets the component's mShowSwitch, so the adapter can read it per row.
            for (item in newslist) {
                item.mShowSwitch = componentItem.mShowSwitch
            }
            val otherField = componentItem.orginDataObject.optJSONObject("other_field")
            // A missing other_field leaves the label empty; the list is still rebuilt for this bind.
            val lable = otherField?.optString("lable") ?: ""
            // A new layout manager and adapter replace the previous ones on every bind, instead of
            // reusing them.
            recyclerView.layoutManager = LinearLayoutManager(itemView.context)
            val adapter = TopArticleAdapter(R.layout.item_top_article)
            adapter.bindToRecyclerView(recyclerView)
            adapter.setLabel(lable)
            adapter.setNewData(newslist)
            //item点击事件
            adapter.onItemClickListener = BaseQuickAdapter.OnItemClickListener { adapter, _, position ->
                val articleItem = adapter.getItem(position) as ArticleItem?
                NewsItemClickUtils.OpenItemNewsHandle(
                    itemView.context,
                    articleItem!!.type,
                    articleItem,
                    CatalogItem()
                )
            }
        } catch (e: Exception) {
            // A parse or binding error is only printed, and the list shown by the previous bind
            // stays.
            e.printStackTrace()
        }
    }
}
