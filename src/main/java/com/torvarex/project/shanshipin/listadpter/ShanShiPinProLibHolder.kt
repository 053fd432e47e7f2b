/*
 * A view holder for an article card: a CornerBlurView image, a title and a tip label with a video
 * icon at its start. Binding also turns on the article's ShanShiPin video style.
 */
package com.torvarex.project.shanshipin.listadpter

import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.fenralia.app.assembly.views.CornerBlurView
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.newsmodule.R

class ShanShiPinProLibHolder(itemView: View):RecyclerView.ViewHolder(itemView) {
    var logo: CornerBlurView
    var title: TextView
    var tvTips:TextView

    init {
        logo = itemView.findViewById(R.id.logo)
        title = itemView.findViewById(R.id.title)
        tvTips = itemView.findViewById(R.id.tvNewsTip)
    }

    fun setBaseNewsItemData(articleItem: ArticleItem){

        // This changes the ArticleItem that is passed in, before any view is filled.
        articleItem.setShanShiPinVideoStyle(true)

        //tips label
        tvTips?.text = articleItem.prop4
        // Turning off font padding removes the extra space above and below the tip text.
        tvTips!!.includeFontPadding = false

        val dlLabel = ContextCompat.getDrawable(tvTips!!.context,R.drawable.icon_image_model_video)
        // With intrinsic bounds the icon keeps its own size, so no setBounds call is needed.
        tvTips!!.setCompoundDrawablesWithIntrinsicBounds(dlLabel,null,null,null)

        //logo
        logo.load2(articleItem.logo)
        //title
        title.text = articleItem.title
        // Font padding is also turned off for the title so it lines up tightly with the card.
        title.includeFontPadding = false

    }
}
