/*
 * Builds the rows of a followed-content list on top of ComponentRecyclerAdapter. The view type
 * picks a layout and a dynamic holder, but only for rows the base class leaves as a
 * BlankViewHolder. Binding passes the catalog item and then the row item to the holder. A click
 * either hands an article to NewsItemClickUtils or opens LanmeLorAttentionDetail with the whole
 * item.
 */
package com.lanmelor.adapter

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.fenralia.app.adapter.ComponentRecyclerAdapter
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.utils.NewsItemClickUtils
import com.lanmelor.activity.LanmeLorAttentionDetail
import com.lanmelor.holder.LanmeLor2DynamicBaseViewHolder
import com.lanmelor.holder.LanmeLor2DynamicGridImageHolder
import com.lanmelor.holder.LanmeLor2DynamicImageCol3Holder
import com.lanmelor.holder.LanmeLor2DynamicLeftRightStyle
import com.lanmelor.holder.LanmeLor2DynamicVideo
import com.lanmelor.model.listitem.LanmeLor2PublishStyle
import com.lanmelor.model.listitem.LanmeLorListItem

class LanmeLor2Style1AttentionListAdapter(context: Context) :
    ComponentRecyclerAdapter<LanmeLorListItem>(context) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder? {
        val vholder: RecyclerView.ViewHolder = super.onCreateViewHolder(parent, viewType)
        // Custom holders are built only when the base class returned a BlankViewHolder. Types the
        // base recognises keep their holder. A blank holder whose type matches no branch below is
        // returned unchanged.
        if (vholder is BlankViewHolder) {
            // 1: pure text, 2: image grid, 3: video
            if (viewType == LanmeLor2PublishStyle.CMS3OnlyTitle || viewType == 1) {
                val layout = inflate(R.layout.lanmelor2_adapter_dynamic_puretxt_item, parent)
                return LanmeLor2DynamicBaseViewHolder(
                    layout
                )
            } else if (viewType == 2) {
                val layout = inflate(R.layout.lanmelor2_adapter_dynamicimg_item, parent)
                return LanmeLor2DynamicGridImageHolder(
                    layout
                )
            } else if (LanmeLor2PublishStyle.CMS_VIDEO == viewType
                || LanmeLor2PublishStyle.CMSBigImg == viewType || viewType == 3
            ) {
                val layout =
                    inflate(R.layout.lanmelor2_adapter_dynamic_videoitem, parent)
                return LanmeLor2DynamicVideo(
                    layout
                )
            } else if (LanmeLor2PublishStyle.CMSThreeImg == viewType
                || LanmeLor2PublishStyle.CMS_PHOTOS == viewType
            ) {
                val layout = inflate(
                    R.layout.lanmelor2_adapter_dynamic_groupimg_item,
                    parent
                )
                return LanmeLor2DynamicImageCol3Holder(
                    layout
                )
            } else if (LanmeLor2PublishStyle.CMS_IMG_TXT == viewType) {
                val layout = inflate(
                    R.layout.lanmelor2_adapter_dynamic_lefttxt_rigntimg_item,
                    parent
                )
                return LanmeLor2DynamicLeftRightStyle(
                    layout
                )
            }
        }

        return vholder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        // Only LanmeLor2DynamicBaseViewHolder instances, including subclasses, are bound here. The
        // catalog item is set before update receives the row item.
        if (holder is LanmeLor2DynamicBaseViewHolder) {
            (holder as LanmeLor2DynamicBaseViewHolder?)!!.setCatalogItem(catalogItem)
            (holder as LanmeLor2DynamicBaseViewHolder?)!!.update(getItem(position))
        }
    }

    override fun getItemViewType(position: Int): Int {
        return super.getItemViewType(position)
    }

    override fun onClick(v: View) {
        super.onClick(v)
        // The row position comes from the R.id.recyclerItemTag tag on the clicked view. The cast
        // throws if that tag is absent or is not an Int.
        val position = v.getTag(R.id.recyclerItemTag) as Int
        val item = getItem(position)
        // Rows flagged as articles that carry an articleItem go through the shared news handler
        // with their own type. Every other row opens the detail screen.
        if (item.isArticleItem && item.articleItem != null) {
            NewsItemClickUtils.OpenItemNewsHandle(
                context, item.articleItem.type, item.articleItem, getCatalogItem()
            )
        } else {
            val inent = Intent()
            // Empty or null content is replaced with the publish_news string before the item is
            // packed, so the detail screen gets text to show.
            if (TextUtils.isEmpty(item.getDynamicContentDto().content)) {
                val string: String = v.resources.getString(R.string.publish_news)
                item.getDynamicContentDto().content = string
            }
            // The item travels under the "data" key, so this putExtra call requires it to be
            // Parcelable or Serializable.
            inent.putExtra("data", item)
            inent.setClass(context!!, LanmeLorAttentionDetail::class.java)
            context.startActivity(inent)
        }
    }
}
