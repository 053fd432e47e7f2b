/*
 * A RecyclerView adapter for a list of IMenuItemList entries. Each row is drawn by a
 * ShanShiPinAuthorItemHolder that receives the optional playerListener. A row click copies the
 * entry's fields into a new ArticleItem and passes it to NewsItemClickUtils to open.
 */
package com.torvarex.project.shanshipin.listadpter

import android.content.Context
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.model.news.CatalogItem
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.activity.microlive.BaseRecyclerAdapterX
import com.fenralia.app.newsmodule.fragment.video.vod.PlayClickListener
import com.fenralia.app.newsmodule.utils.NewsItemClickUtils
import com.lanmelor.details.been.menufragmentlist.IMenuItemList

class ShanShiPinAuthorPageAdapter(context: Context, var playerListener:PlayClickListener? = null) : BaseRecyclerAdapterX<IMenuItemList>(context) {
    override fun onItemClick(position: Int, item: IMenuItemList?) {
        super.onItemClick(position, item)

        // The fields are read again from getItem(position), not from the nullable item argument.
        var bean = ArticleItem()
        bean.type = getItem(position).type
        bean.id = getItem(position).id
        bean.url = getItem(position).url
        bean.title =getItem(position).title
        bean.logo =getItem(position).logo
        // The summary is filled from the entry's title.
        bean.summary = getItem(position).title
        // The open call gets the adapter's context, the copied type and a new default CatalogItem.
        NewsItemClickUtils.OpenItemNewsHandle(this@ShanShiPinAuthorPageAdapter.context, bean.type, bean, CatalogItem())
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
       return ShanShiPinAuthorItemHolder(inflate(R.layout.shanshipin_authorpage_listitem,parent),playerListener)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        // Only ShanShiPinAuthorItemHolder rows are bound. Their data comes from the base adapter's
        // list at the same position.
        if(holder is ShanShiPinAuthorItemHolder){
            holder.setData(data.get(position))
        }
    }





}
