package com.dralania.adapter

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fenralia.app.assembly.views.CornerBlurView
import com.fenralia.app.newsmodule.R

/** One cell of a question's picture grid: the cover, and for a video its play marks and duration. */
class MediaAlbumItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val image: CornerBlurView = itemView.findViewById(R.id.image)
    val videoIcon: View = itemView.findViewById(R.id.iv_play)
    val videoIconlb: View = itemView.findViewById(R.id.iv_lb)
    val tvVideoTime: TextView = itemView.findViewById(R.id.duration_video)
}
