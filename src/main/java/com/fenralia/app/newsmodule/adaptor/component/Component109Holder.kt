/*
 * Renders a component as a vertical list of article titles. setViewHolderData parses the
 * component's element string as a JSON array into ArticleItem objects and hands them to the nested
 * BaseQuickAdapter, which binds only each title. A tap on a row opens that article through
 * NewsItemClickUtils, using the article's type and the holder's catalog.
 */
package com.fenralia.app.newsmodule.adaptor.component

import android.content.Context
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.fenralia.app.model.component.ComponentItem
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.model.news.CatalogItem
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.utils.NewsItemClickUtils

import org.json.JSONArray

class Component109Holder : BaseViewHolder {
    var componentItem: ComponentItem? = null
    lateinit var recyclerView: RecyclerView
    lateinit var adapter: Adapter
    constructor(v: View):this(v,null)
    constructor(v: View, catalogItem: CatalogItem?) : super(v, catalogItem) {
        recyclerView = v.findViewById(R.id.recyclerView)
        adapter = Adapter(v.context)
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = adapter

        adapter.setOnItemClickListener { adapter, view, position ->
            val item = adapter.data[position] as ArticleItem
            // Without a catalog from the constructor, an empty CatalogItem is passed, so the open
            // handler always gets a non-null catalog.
            NewsItemClickUtils.OpenItemNewsHandle(v.context, item.type, item, catalogItem ?: CatalogItem())
        }
    }

    override fun setViewHolderData(componentItem: ComponentItem?) {
        // Rebinding the same item, compared with equals, skips reparsing and resetting the list.
        if (this.componentItem == componentItem) {
            return
        }

        this.componentItem = componentItem
        componentItem?.let {
            try {
                val array = JSONArray(it.element)
                val list = arrayListOf<ArticleItem>()
                for (i in 0 until array.length()) {
                    val jsonObject = array.optJSONObject(i)
                    list.add(ArticleItem().apply {
                        // Missing keys fall back to 0 for numbers and to an empty string for text
                        // through the opt getters.
                        id = jsonObject.optLong("id")
                        type = jsonObject.optInt("type")
                        title = jsonObject.optString("title")
                        url = jsonObject.optString("url")
                        logo = jsonObject.optString("logo")
                    })
                }
                adapter.setNewData(list)
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }

    class Adapter(val context: Context) :
        BaseQuickAdapter<ArticleItem, com.chad.library.adapter.base.BaseViewHolder>(R.layout.item_c109) {
        override fun convert(holder: com.chad.library.adapter.base.BaseViewHolder, item: ArticleItem?) {
            holder.getView<TextView>(R.id.titleTv).text = item?.title
        }
    }
}
