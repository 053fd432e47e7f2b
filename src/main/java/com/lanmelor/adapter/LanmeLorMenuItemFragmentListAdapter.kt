/*
 * Lists menu items in two row styles. Items whose type is 5 get view type 1, which pairs with the
 * ShanShiPin author layout and holder. All other items use MViewHolder with a left-text,
 * right-image layout. The adapter registers itself as its own item click listener in init. On a
 * click it copies the list item into a new ArticleItem and opens it through NewsItemClickUtils.
 */
package com.lanmelor.adapter

import android.content.Context
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.recyclerview.widget.RecyclerView
import com.torvarex.project.shanshipin.listadpter.ShanShiPinAuthorItemHolder
import com.fenralia.app.assembly.util.load
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.model.news.CatalogItem
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.activity.microlive.BaseRecyclerAdapter
import com.fenralia.app.newsmodule.activity.microlive.BaseRecyclerAdapterX
import com.fenralia.app.newsmodule.fragment.video.vod.PlayClickListener
import com.fenralia.app.newsmodule.utils.NewsItemClickUtils
import com.lanmelor.details.adapter.MViewHolder
import com.lanmelor.details.been.menufragmentlist.IMenuItemList

class LanmeLorMenuItemFragmentListAdapter(
    context: Context,
    var playerListener: PlayClickListener? = null
) : BaseRecyclerAdapterX<IMenuItemList>(context), BaseRecyclerAdapter.ItemClickListener {
    init {
        // This registration lets the base class's click dispatch arrive at onItemClick below.
        itemClickListener = this
    }

    override fun onItemClick(
        position: Int,
        isFromAdaptor: Boolean,
        adapter: BaseRecyclerAdapter<*>
    ) {
        Log.w("APPTAG", "onItemClick")
        // Type, id, url, title and logo are copied from the list item. The summary also takes the
        // title.
        val item = ArticleItem()
        item.setType(getItem(position).type)
        item.setId(getItem(position).id)
        item.setUrl(getItem(position).url)
        item.setTitle(getItem(position).getTitle())
        item.setLogo(getItem(position).logo)
        item.setSummary(getItem(position).getTitle())
        // A new empty CatalogItem is passed because this list has no catalog of its own.
        NewsItemClickUtils.OpenItemNewsHandle(
            context,
            item.getType(),
            item,
            CatalogItem()
        )
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemlayoutId = R.layout.lanmelor2_adapter_lefttxt_rigntimg_item
        // View type 1 is the value getItemViewType returns for type-5 items.
        return if (viewType == 1) {
            val layout = inflate(R.layout.shanshipin_authorpage_listitem, parent)
            ShanShiPinAuthorItemHolder(layout, playerListener)
        } else {
            val layout = inflate(itemlayoutId, parent)
            MViewHolder(layout)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        if (holder is MViewHolder) {
            val item = getItem(position)
            holder.mPublishTime.text = item.publishDate_format
            holder.mTitle.text = item.getTitle()
            // For type 2 the photo flag is shown and the count gets a fixed suffix, so a count of
            // 6 becomes "6" followed by that suffix.
            if (getItem(position).getType() == 2) {
                holder.photoFlag.visibility = View.VISIBLE
                holder.photoNumb.text = getItem(position).getImage_counts().toString() + "图"
            } else if (getItem(position).getType() == 5) {
                // This re-anchors the publish time under the logo, start-aligned, with a dimen10
                // top margin. Width 0 means the width follows the constraints.
                val parent = holder.mPublishTime.parent as ConstraintLayout
                val constraintSet = ConstraintSet()
                constraintSet.connect(
                    holder.mPublishTime.id, ConstraintSet.START,
                    holder.mLogo.id, ConstraintSet.START
                )
                constraintSet.connect(
                    holder.mPublishTime.id,
                    ConstraintSet.TOP,
                    holder.mLogo.id,
                    ConstraintSet.BOTTOM,
                    context.resources.getDimensionPixelSize(R.dimen.dimen10)
                )
                constraintSet.constrainHeight(holder.mPublishTime.id, ConstraintSet.WRAP_CONTENT)
                constraintSet.constrainWidth(holder.mPublishTime.id, 0)
                constraintSet.applyTo(parent)
            } else {
                holder.photoFlag.visibility = View.GONE
            }
            // The logo and publish time are set for every MViewHolder row, whatever its type.
            holder.mLogo.scaleType = ImageView.ScaleType.CENTER_CROP
            holder.mLogo.load(item.logo)
            holder.mPublishTime.visibility = View.VISIBLE
        } else if (holder is ShanShiPinAuthorItemHolder) {
            // The author holder receives the raw list entry at this position.
            val holder = holder as ShanShiPinAuthorItemHolder?
            holder!!.setData(data[position])
        }
    }

    override fun getItemViewType(position: Int): Int {
        // The itemCount guard stops getItem from being called on an empty list. Type 5 maps to
        // view type 1, and every other type keeps the base class's view type.
        return if (itemCount > 0 && getItem(position).getType() == 5) {
            1
        } else {
            super.getItemViewType(position)
        }
    }
}
