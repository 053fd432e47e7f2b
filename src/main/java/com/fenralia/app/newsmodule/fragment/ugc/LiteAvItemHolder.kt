/*
 * Fills one grid cell of the video list from an ArticleItem. It looks each view up once at
 * construction, then setViewHolderData overwrites every field on each bind.
 */
package com.fenralia.app.newsmodule.fragment.ugc

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.fenralia.app.assembly.util.loadRound
import com.fenralia.app.assembly.views.CornerBlurView
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.adaptor.component.BaseViewHolder

class LiteAvItemHolder(view: View) : BaseViewHolder(view) {
    /**
     * The !! makes construction throw if the item layout lacks any of these ids.
     */
    val logo = view.findViewById<CornerBlurView?>(R.id.logo)!!
    val duration = view.findViewById<TextView?>(R.id.duration)!!
    val like = view.findViewById<TextView?>(R.id.like)!!
    val title = view.findViewById<TextView?>(R.id.title)!!
    val avatar = view.findViewById<ImageView?>(R.id.avatar)!!
    val author = view.findViewById<TextView?>(R.id.author)!!
    val catalog = view.findViewById<TextView?>(R.id.catalog)!!

    fun setViewHolderData(item: ArticleItem) {
        logo.load2(item.tipImage)
        duration.text = item.duration
        // The count arrives already formatted from the item, and only the suffix is appended.
        like.text = item.favorCount_format + "赞"
        title.text = item.title
        avatar.loadRound(item.avatar)
        author.text = item.tipPerson

        // The catalog tag is hidden for a null or empty name, so a recycled cell never shows the
        // previous item's tag.
        if (item.catalogName.isNullOrEmpty()) {
            catalog.visibility = View.GONE
        } else {
            catalog.visibility = View.VISIBLE
            catalog.text = "#" + item.catalogName
        }

    }
}
