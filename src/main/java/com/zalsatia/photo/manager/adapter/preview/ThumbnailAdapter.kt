/*
 * Binds a list of media items to thumbnail rows, loading each image with Glide and marking the row
 * whose index equals the selected position. A tap reads the row's index from its view tag and
 * stores it as the selected position, which redraws every row. It then reports that index to the
 * listener.
 */
package com.zalsatia.photo.manager.adapter.preview

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.zalsatia.photo.manager.R
import com.zalsatia.photo.manager.bean.Media

class ThumbnailAdapter(
    val context: Context,
    private val mediaList: List<Media>,
    private val selectedListener: OnThumbnailSelectedListener
) : RecyclerView.Adapter<ThumbnailAdapter.ThumbnailHolder>(), View.OnClickListener {
    /**
     * Index of the highlighted thumbnail. Assigning it redraws all rows, so moving from 2 to 5
     * hides the mark on row 2 and shows it on row 5.
     */
    var position = 0
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun onClick(v: View?) {
        position = v?.tag as Int
        selectedListener.onSelected(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ThumbnailHolder {
        return ThumbnailHolder(LayoutInflater.from(context).inflate(R.layout.thumbnail_item, parent, false))
    }

    override fun getItemCount(): Int = mediaList.size

    override fun onBindViewHolder(holder: ThumbnailHolder, position: Int) {
        // Items with network data use its logo as the image source; other items use their local
        // path.
        val url: String = if (mediaList[position].netMedia!=null){
            mediaList[position].netMedia.logo
        }else{
            mediaList[position].path
        }
        Glide.with(context).load(url).into(holder.thumbnailImage)
        // The tag carries the bound index, which onClick casts back to Int.
        holder.itemView.tag = position
        holder.itemView.setOnClickListener(this)
        if (position == this.position) {
            holder.thumbnailSelectedView.visibility = View.VISIBLE
        } else {
            holder.thumbnailSelectedView.visibility = View.GONE
        }

    }

    interface OnThumbnailSelectedListener {
        fun onSelected(position: Int)
    }


    class ThumbnailHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val thumbnailSelectedView: View = itemView.findViewById(R.id.thumbnailSelectedView)
        val thumbnailImage: ImageView = itemView.findViewById(R.id.thumbnailImage)


    }
}
