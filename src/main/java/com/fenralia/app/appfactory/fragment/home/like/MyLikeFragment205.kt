/*
 * Lists liked news items of kind 205 in the same row layout as liked posts. Each row fills in the
 * title, source name, like time and cover, and some items get a play icon. The base fragment gets
 * the row adapter, the Gson type for MyLikeMod<LikeInfo205> pages and the kind number. A tap turns
 * the liked record into an ArticleItem and hands it to NewsItemClickUtils.OpenItemNewsHandle
 * together with its type and an empty CatalogItem.
 */
package com.fenralia.app.appfactory.fragment.home.like

import android.graphics.Paint
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.gson.reflect.TypeToken
import com.fenralia.app.appfactory.R
import com.fenralia.app.appfactory.fragment.home.LikeInfo205
import com.fenralia.app.appfactory.fragment.home.MyLikeMod
import com.fenralia.app.appfactory.fragment.home.PageRecords
import com.fenralia.app.assembly.views.CornerBlurView
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.model.news.CatalogItem
import com.fenralia.app.newsmodule.utils.NewsItemClickUtils
import java.lang.reflect.Type

/**
 * 资讯
 */
class MyLikeFragment205 : BaseMyLikeFragment<LikeInfo205>() {
    override fun setAdapter(): BaseQuickAdapter<PageRecords<LikeInfo205>, BaseViewHolder> {
        return ContentAdapter()
    }

    override fun genericType(): Type {
        return object : TypeToken<MyLikeMod<LikeInfo205>>() {}.type
    }

    override fun typeNew(): Int {
        return 205
    }

    inner class ContentAdapter : BaseQuickAdapter<PageRecords<LikeInfo205>, BaseViewHolder>(R.layout.my_like_item) {
        override fun convert(helper: BaseViewHolder, item: PageRecords<LikeInfo205>?) {
            val header = helper.getView<TextView>(R.id.header)
            val itemLayout = helper.getView<ConstraintLayout>(R.id.item_layout)
            val titleText = helper.getView<TextView>(R.id.title)
            val author = helper.getView<TextView>(R.id.author)
            val time = helper.getView<TextView>(R.id.time)
            val cover = helper.getView<CornerBlurView>(R.id.image)
            val playIcon = helper.getView<ImageView>(R.id.play_icon)

            if (item != null) {
                // Visibility is set in both branches because holders are recycled and would
                // otherwise keep an older row's header.
                if (item.showDateTitle) {
                    header.visibility = View.VISIBLE
                    header.paint.strokeWidth = 1.5f
                    header.paint.style = Paint.Style.FILL_AND_STROKE
                    header.text = item.dateTypeString
                } else {
                    header.visibility = View.GONE
                }

                // Without ralaInfo the row's texts, cover and play icon are cleared.
                item.ralaInfo?.let {
                    titleText.text = it.title
                    // The author view shows the item's referName.
                    author.text = it.referName
                    time.text = item.addTime
                    cover.load2(it.logo)

                    // Only type 5 shows the play icon, and a record of type 1, or any other value,
                    // hides it.
                    if (it.type == 5) {
                        playIcon.visibility = View.VISIBLE
                    } else {
                        playIcon.visibility = View.GONE
                    }
                }
                if (item.ralaInfo == null) {
                    titleText.text = ""
                    author.text = ""
                    time.text = ""
                    Glide.with(cover).clear(cover)
                    // The play icon must be hidden here too, or a recycled row that last showed a
                    // type 5 item would keep it.
                    playIcon.visibility = View.GONE
                }

                itemLayout.setOnClickListener {
                    val ralaInfo = item.ralaInfo
                    if (ralaInfo != null) {
                        // Only type, title, summary, url, logo and id are copied, and null title,
                        // summary, url or logo become empty strings.
                        val articleItem = ArticleItem()
                        articleItem.type = ralaInfo.type
                        articleItem.title = ralaInfo.title ?: ""
                        articleItem.summary = ralaInfo.summary ?: ""
                        articleItem.url = ralaInfo.url ?: ""
                        articleItem.logo = ralaInfo.logo ?: ""
                        articleItem.id = ralaInfo.id

                        // it is the clicked view, so its context is used here rather than the
                        // fragment's.
                        NewsItemClickUtils.OpenItemNewsHandle(
                            it.context, articleItem.type, articleItem, CatalogItem()
                        )
                    }
                }
            }
        }

    }
}
