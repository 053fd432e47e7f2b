/*
 * Shows the base holder's header, title and footer, hides the photo-count flag, then loads the
 * article's logo into the single image. Items with no articleItem leave that image as it was.
 */
package com.lanmelor.holder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.fenralia.app.assembly.util.load
import com.fenralia.app.newsmodule.R
import com.lanmelor.model.listitem.LanmeLorListItem

class LanmeLor2DynamicLeftRightStyle(itemView: View) :
    LanmeLor2DynamicBaseViewHolder(itemView) {
    val videoImage: ImageView = itemView.findViewById(R.id.videoImage)
    val photoFlag: View = itemView.findViewById(R.id.photoFlag)
    val photoNumb: TextView = itemView.findViewById(R.id.photoNumb)

    init {
        videoImage.scaleType = ImageView.ScaleType.CENTER_CROP
    }

    override fun update(lanmeLorListItem: LanmeLorListItem) {
        super.update(lanmeLorListItem)
        photoFlag.visibility = View.GONE
        val articleItem = lanmeLorListItem.articleItem
        if (articleItem != null) {
            load(videoImage, articleItem.logo)
        }
    }
}
