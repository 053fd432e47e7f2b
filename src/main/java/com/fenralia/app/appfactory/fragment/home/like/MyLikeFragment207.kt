/*
 * Lists liked short videos of kind 207 in the small_video_item layout, where each row shows a
 * cover image and a hit count. The base fragment gets the row adapter, the Gson type for
 * MyLikeMod<LikeInfo205> pages and the kind number. Tapping a row wraps the liked record in a
 * one-item ArticleItem list and opens TikTokActivity on it.
 */
package com.fenralia.app.appfactory.fragment.home.like

import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.torvarex.project.shanshipin.activity.TikTokActivity
import com.google.gson.reflect.TypeToken
import com.fenralia.app.appfactory.R
import com.fenralia.app.appfactory.fragment.home.LikeInfo205
import com.fenralia.app.appfactory.fragment.home.MyLikeMod
import com.fenralia.app.appfactory.fragment.home.PageRecords
import com.fenralia.app.assembly.util.GlideUtils
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig
import java.lang.reflect.Type
import java.util.ArrayList

/**
 * 小视频
 */
class MyLikeFragment207 : BaseMyLikeFragment<LikeInfo205>() {
    override fun setAdapter(): BaseQuickAdapter<PageRecords<LikeInfo205>, BaseViewHolder> {
        return ContentAdapter()
    }

    override fun genericType(): Type {
        return object : TypeToken<MyLikeMod<LikeInfo205>>() {}.type
    }

    override fun typeNew(): Int {
        return 207
    }

    inner class ContentAdapter : BaseQuickAdapter<PageRecords<LikeInfo205>, BaseViewHolder>(R.layout.small_video_item) {
        override fun convert(helper: BaseViewHolder, item: PageRecords<LikeInfo205>?) {
            val root = helper.getView<ConstraintLayout>(R.id.root)
            val checkbox = helper.getView<ImageView>(R.id.checkbox)
            val logoImage = helper.getView<ImageView>(R.id.logo)
            val watchCount = helper.getView<TextView>(R.id.watch_count)

            if (item != null) {
                item.ralaInfo?.let {
                    // The cover loads through GlideUtils, with the app's default image-load
                    // drawable passed in.
                    GlideUtils.loadUrl(
                        it.logo, logoImage, null,
                        AppFactoryGlobalConfig.getDefaultImageLoadDrawable(),
                    )
                    watchCount.text = it.hitCount
                }
                // Clearing the image and the count keeps a recycled holder from showing the
                // previous video.
                if (item.ralaInfo == null) {
                    Glide.with(logoImage).clear(logoImage)
                    watchCount.text = ""
                }

                root.setOnClickListener {
                    val ralaInfo = item.ralaInfo
                    // A record without ralaInfo makes the tap do nothing.
                    if (ralaInfo != null) {
                        // The ArticleItem is filled the same way as for liked news: six fields are
                        // copied, and null texts become empty strings.
                        val articleItem = ArticleItem()
                        articleItem.type = ralaInfo.type
                        articleItem.title = ralaInfo.title ?: ""
                        articleItem.summary = ralaInfo.summary ?: ""
                        articleItem.url = ralaInfo.url ?: ""
                        articleItem.logo = ralaInfo.logo ?: ""
                        articleItem.id = ralaInfo.id
                        // The list holds only this video, so the index 0 passed below always
                        // points at it.
                        val list = ArrayList<ArticleItem>()
                        list.add(articleItem)
                        TikTokActivity.startActivity(requireContext(), list, 0, "", 1, 1)
                    }
                }
            }
        }

    }
}
