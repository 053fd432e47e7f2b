/*
 * Fills one content-card layout per article through BaseQuickAdapter's convert. A blurred,
 * downscaled copy of the cover fills the background, and the cover itself sits fit-centred on top.
 * The card also shows the title, play count, author, optional location, duration and avatar.
 * Setting catalogId turns on rank badges for the first three adapter positions.
 */
package com.fenralia.app.newsmodule.fragment.ugc

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fenralia.app.assembly.util.loadRound
import com.fenralia.app.assembly.views.BlurTransformation
import com.fenralia.app.assembly.views.CornerBlurView
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.newsmodule.R

class LiteAvListAdapter3(val context: Context) :
    BaseQuickAdapter<ArticleItem, LiteAvListAdapter3.LiteAvListHolder>(R.layout.item_lite_av_content2) {
    var catalogId: String? = null

    class LiteAvListHolder(itemView: View) : BaseViewHolder(itemView) {
        val logo: CornerBlurView = itemView.findViewById(R.id.logo)
        val mIvBg: CornerBlurView = itemView.findViewById(R.id.bgImage)
        val location: TextView = itemView.findViewById(R.id.location)
        val avatar: ImageView = itemView.findViewById(R.id.avatar)
        val duration: TextView = itemView.findViewById(R.id.duration)
        val title: TextView = itemView.findViewById(R.id.title)
        val nickName: TextView = itemView.findViewById(R.id.nickName)
        val likes: TextView = itemView.findViewById(R.id.likes)
        var rankTag: ImageView = itemView.findViewById(R.id.rankTag)
        var hitCount: TextView = itemView.findViewById(R.id.hitCount)
    }

    override fun convert(holder: LiteAvListHolder, articleItem: ArticleItem) {
        // 背景使用封面的模糊图
        val options: RequestOptions =
            RequestOptions().transform(BlurTransformation(context)).override(100, 100)
        // The cover is loaded at 100 by 100 before the blur transform runs, so the background
        // image is decoded small and then stretched by its view.
        Glide.with(context).load(articleItem.tipImage).apply(options)
            .into(holder.mIvBg)
        // FIT_CENTER shows the whole cover, with any leftover space revealing the blurred
        // background behind it. It is set on every bind, so a recycled view always gets the same
        // scale type.
        holder.logo.scaleType = ImageView.ScaleType.FIT_CENTER
        holder.logo.load2(articleItem.tipImage)
        val title = articleItem.getTitle().trimEnd().toString()
        holder.title.text = title
        holder.hitCount.setText(articleItem.getHitCount_format() + "次播放")
        holder.nickName.text = articleItem.tipPerson
        if (articleItem.location.isNotEmpty()) {
            holder.location.visibility = View.VISIBLE
            holder.location.text = articleItem.location
        } else {
            holder.location.visibility = View.GONE
        }
        holder.duration.text = articleItem.duration
        holder.avatar.loadRound(articleItem.avatar)
        if (catalogId != null) {
            // adapterPosition is the holder's position in the adapter. Rows the base adapter
            // places before the data, if any, count toward the top three. When the position is
            // unavailable, it is -1 and falls to the else branch.
            when (holder.adapterPosition) {
                0 -> {
                    holder.rankTag.visibility = View.VISIBLE
                    holder.rankTag.setImageResource(R.drawable.liteav_rank1)
                }
                1 -> {
                    holder.rankTag.visibility = View.VISIBLE
                    holder.rankTag.setImageResource(R.drawable.liteav_rank2)
                }
                2 -> {
                    holder.rankTag.visibility = View.VISIBLE
                    holder.rankTag.setImageResource(R.drawable.liteav_rank3)
                }
                else -> {
                    holder.rankTag.visibility = View.GONE
                }
            }
        } else {
            // The badge is hidden explicitly so that a recycled holder drops any badge from a
            // previous bind.
            holder.rankTag.visibility = View.GONE
        }
    }

}
