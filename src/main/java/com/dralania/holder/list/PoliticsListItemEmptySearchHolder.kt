/*
 * Builds the row shown when a politics search has no results. newInstance inflates the
 * empty-search layout and loads the server-configured no-content image into iv_empty, with the
 * bundled no_content drawable as the fallback. updateData uses neither the item nor the navigation
 * data and only sets a click listener with an empty body.
 */
package com.dralania.holder.list

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.fenralia.app.assembly.util.load
import com.fenralia.app.newsmodule.R
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig
import com.fenralia.app.reslib.interfaces.ICatalogNav
import com.dralania.model.IPoliticsItemHolder
import com.dralania.model.IPoliticsListItem

class PoliticsListItemEmptySearchHolder(itemView: View) : RecyclerView.ViewHolder(itemView), IPoliticsItemHolder {
    companion object {
        fun newInstance(parent: ViewGroup):PoliticsListItemEmptySearchHolder{
            val itemview = LayoutInflater.from(parent.context).inflate(R.layout.politics_list_picitem_empty_search,parent,false)
            val imageView = itemview.findViewById<ImageView>(R.id.iv_empty)
            // The `!!` throws if the no_content drawable cannot be resolved, so the fallback image
            // must exist in the resources.
            imageView.load(AppFactoryGlobalConfig.getAppServerConfigInfo(
                parent.context
            ).getNoContent(),ContextCompat.getDrawable(parent.context, R.drawable.no_content)!!)
            return PoliticsListItemEmptySearchHolder(itemview)
        }
    }

    override fun updateData(data: IPoliticsListItem, navigate: ICatalogNav) {
        itemView.setOnClickListener { null }
    }
}
