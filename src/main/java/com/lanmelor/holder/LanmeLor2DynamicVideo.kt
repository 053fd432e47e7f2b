/*
 * Binds a video-style row on top of the base holder and hides the separate publish date. For a
 * non-article item, the picture is the first video's poster, or "" when there are no videos. For
 * an article, the play button shows only for CMS_VIDEO. CMSBigImg loads the first custom image
 * path, and any other style loads the article logo.
 */
package com.lanmelor.holder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.fenralia.app.assembly.util.load
import com.fenralia.app.newsmodule.R
import com.lanmelor.model.listitem.LanmeLor2PublishStyle
import com.lanmelor.model.listitem.LanmeLorListItem

class LanmeLor2DynamicVideo(view: View) : LanmeLor2DynamicBaseViewHolder(view) {
    val play_center_btn: View = view.findViewById(R.id.play_center_btn)
    val videoImage: ImageView = view.findViewById(R.id.videoImage)
    val publishDate:TextView = view.findViewById<TextView>(R.id.publishDate)
    init {
        videoImage.scaleType = ImageView.ScaleType.CENTER_CROP
    }

    override fun update(lanmeLorListItem: LanmeLorListItem) {
        super.update(lanmeLorListItem)
        publishDate.visibility = View.GONE
        // The scale type is set again on every bind, not only at construction.
        videoImage.scaleType = ImageView.ScaleType.CENTER_CROP

        if (!lanmeLorListItem.isArticleItem) {
            val dynamicVideoDtoList =
                lanmeLorListItem.dynamicContentDto?.dynamicVideoDtoList
            // A null or empty video list, or a null poster, leads to loading an empty string.
            val posterUrl =  if (dynamicVideoDtoList == null || dynamicVideoDtoList.isEmpty())"" else dynamicVideoDtoList[0].poster
            load(videoImage, posterUrl ?: "")
        } else {
            val lanmeLorItemType = LanmeLor2PublishStyle.GetLanmeLorItemType(lanmeLorListItem)
            play_center_btn.visibility =
                if (lanmeLorItemType == LanmeLor2PublishStyle.CMS_VIDEO) View.VISIBLE else View.GONE
            var needLoadLogoIMG = true
            if (LanmeLor2PublishStyle.CMSBigImg == lanmeLorItemType) {
                // A missing style, a missing path list or an empty list throws here and is caught.
                // needLoadLogoIMG then stays true, so the logo is used instead.
                try {
                    val imgPath = lanmeLorListItem.articleItem.cmsCustomStyle.imgPath
                    load(videoImage, imgPath.get(0) as String?)
                    needLoadLogoIMG = false
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            // This covers every article style except a CMSBigImg whose first path loaded without
            // throwing.
            if (needLoadLogoIMG) {
                load(videoImage, lanmeLorListItem.articleItem.logo)
            }
        }
    }
}
