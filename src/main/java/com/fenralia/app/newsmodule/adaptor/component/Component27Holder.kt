/*
 * Shows a component's article elements in a ListView and opens the tapped article with catalog
 * details built from the component. BaseComponentHolder receives each bound item and supplies the
 * element list. setViewHolderData copies that list into bannerData, fills catalogItem and
 * refreshes the adapter. The click listener set in init reads the adapter's current list and the
 * catalogItem field, so both reflect the most recent bind.
 */
package com.fenralia.app.newsmodule.adaptor.component

import android.text.TextUtils
import android.view.View
import android.widget.AdapterView
import android.widget.ListView

import androidx.recyclerview.widget.RecyclerView

import com.fenralia.app.model.component.ComponentItem
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.model.news.CatalogItem
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.adaptor.NewsListItemStyleAdaptor
import com.fenralia.app.newsmodule.utils.NewsItemClickUtils

class Component27Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    lateinit var adapter: NewsListItemStyleAdaptor;
    lateinit var mListView: ListView;
    lateinit var holder: BaseComponentHolder

    var bannerData = ArrayList<ArticleItem>();
    var catalogItem = CatalogItem()
    var componentItem: ComponentItem? = null

    init {
        // The adapter gets its own empty CatalogItem, while the catalogItem field that is filled
        // on each bind is what gets passed to article clicks.
        adapter = NewsListItemStyleAdaptor(itemView.getContext(), CatalogItem())
        this.holder = BaseComponentHolder(itemView, R.layout.component_type27)
        mListView = itemView.findViewById(R.id.mListView)
        mListView.adapter = adapter
        mListView.onItemClickListener = AdapterView.OnItemClickListener { parent, view, position, id ->
            val articleItem: ArticleItem = adapter.getListContentData().get(position) as ArticleItem
            articleItem.let {
                NewsItemClickUtils.OpenItemNewsHandle(
                    view.context,
                    articleItem.type,
                    articleItem,
                    catalogItem
                )

            }

        }
    }

    fun setViewHolderData(componentItem: ComponentItem): Unit {
        // Rebinding the same item returns before bannerData is cleared, so the list stays as it is
        // shown.
        if(this.componentItem == componentItem){
            return
        }
        bannerData.clear()
        this.componentItem = componentItem
        holder.setComponent(componentItem)

        catalogItem.setCatid(componentItem.navigate_id.toString() + "")
        catalogItem.setCatalog_type(componentItem.category.toString() + "")
        catalogItem.setCatalogStyle(componentItem.style)

        // The short name is preferred, and the full name is used when sname is null or empty.
        val compName = if (TextUtils.isEmpty(componentItem.sname)) componentItem.name else componentItem.sname
        catalogItem.setCatname(compName)

        // The !! throws if setComponent left elementList null.
        bannerData.addAll(holder.elementList!!)

        adapter.setListContentData(bannerData);
        adapter.notifyDataSetChanged();
    }
}
