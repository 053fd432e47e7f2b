/*
 * Binds one LanmeLorListItem into a list row that shows an author header, a title and footer
 * counts, and is the base for the holders that add images. Subclasses override update and call
 * super first, then fill their own views. The click listeners are attached once, at construction.
 * They read the current item from the view tag that update stores, so update must run before a
 * click can be handled. Tapping the header opens MediaAuthorDetailActivity for the item's userId.
 * Tapping icon1 opens the share popup for the item's article.
 */
package com.lanmelor.holder

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fenralia.app.assembly.util.load
import com.fenralia.app.model.news.CatalogItem
import com.fenralia.app.model.news.payTips
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.utils.ShareGridPopUtils
import com.lanmelor.details.MediaAuthorDetailActivity
import com.lanmelor.model.listitem.LanmeLorListItem

open class LanmeLor2DynamicBaseViewHolder(itemView: View) :
    RecyclerView.ViewHolder(itemView) {
    val authorIcon: ImageView = itemView.findViewById(R.id.authorIcon)
    val sbLanmeLor2Header: View = itemView.findViewById(R.id.sbLanmeLor2Header)
    val authorTitle: TextView = itemView.findViewById(R.id.authorTitle)
    val publishDate_Des: TextView = itemView.findViewById(R.id.publishDate_Des)
    val videoTitle: TextView = itemView.findViewById(R.id.videoTitle)
    val footerTxt1: TextView = itemView.findViewById(R.id.footerTxt1)
    val footerTxt2: TextView = itemView.findViewById(R.id.footerTxt2)
    val footerTxt3: TextView = itemView.findViewById(R.id.footerTxt3)
    val appfac_footer_layout: View = itemView.findViewById(R.id.appfac_footer_layout)
    val icon1: View = itemView.findViewById(R.id.icon1)
    /**
     * Passed to the share popup as-is, so the popup gets whatever was last assigned here, possibly
     * null.
     */
    var catalogItem:CatalogItem? = null

    init {
        // The footer layout is hidden once here, and no update method in these holders makes it
        // visible again.
        appfac_footer_layout.visibility = View.GONE
        authorIcon.scaleType = ImageView.ScaleType.CENTER_CROP

        sbLanmeLor2Header.setOnClickListener {
            // The cast depends on update having stored the bound item under recyclerItemTag on
            // this view.
            val lanmeLorListItem = it.getTag(R.id.recyclerItemTag) as LanmeLorListItem
            val intent = Intent(itemView.context, MediaAuthorDetailActivity::class.java)
            intent.putExtra("author_id", lanmeLorListItem.userId)
            itemView.context.startActivity(intent)
        }

        icon1.setOnClickListener {
            val lanmeLorListItem = it.getTag(R.id.recyclerItemTag) as LanmeLorListItem
            val articleItem = lanmeLorListItem.articleItem
            // Items with no articleItem have nothing to share, so the tap does nothing.
            if (articleItem != null) {
                ShareGridPopUtils.show(itemView.context,
                    articleItem,
                    catalogItem,
                    false,
                    false,
                    (itemView.context as Activity).window.decorView)
            }
        }
    }

    open fun update(lanmeLorListItem: LanmeLorListItem) {
        // Storing the item as a tag lets the listeners set in init act on whichever item is bound
        // now, even after the row is recycled.
        icon1.setTag(R.id.recyclerItemTag, lanmeLorListItem)
        authorIcon.setTag(R.id.recyclerItemTag, lanmeLorListItem)
        sbLanmeLor2Header.setTag(R.id.recyclerItemTag, lanmeLorListItem)

        load(authorIcon, lanmeLorListItem.userImage)
        authorTitle.text = lanmeLorListItem.userNickName
        // The format string receives two arguments: the formatted create time, then the
        // description.
        publishDate_Des.text = itemView.resources.getString(R.string.lanmelor2_publisher_time_formatstr, lanmeLorListItem.createTime_formate, lanmeLorListItem.description)

        footerTxt2.text = lanmeLorListItem.commentNumber.toString() + ""
        val pressNumber_formate = lanmeLorListItem.pressNumber_formate
        // A null or empty press count is shown as "0", and any other value is shown unchanged.
        footerTxt3.text = if (pressNumber_formate.isNullOrEmpty()) "0" else pressNumber_formate

        setItemTitle(lanmeLorListItem)
    }

    private fun setItemTitle(lanmeLorListItem: LanmeLorListItem) {
        // Article items get their title through payTips, which is given the label text, the
        // article, the label text size in pixels as a float and the background radius in pixels.
        // Other items use the dynamic content title, or "" when either the dto or its title is
        // null.
        if (lanmeLorListItem.isArticleItem) {
            val resources = itemView.resources
            videoTitle.payTips(
                resources.getText(R.string.pay_a_pei),
                lanmeLorListItem.articleItem,
                resources.getDimensionPixelSize(R.dimen.pay_label_size).toFloat(),
                resources.getDimensionPixelSize(R.dimen.pay_label_bgradius)
            )
        } else {
            videoTitle.text = lanmeLorListItem.dynamicContentDto?.title?:""
        }
    }
}
