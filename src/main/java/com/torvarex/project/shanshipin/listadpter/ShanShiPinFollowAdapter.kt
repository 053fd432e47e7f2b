/*
 * An adapter that shows followed accounts from a PublicNumber list as round avatars. At bind time
 * the avatar is loaded with CircleCrop and the bound PublicNumber is stored in the ImageView tag.
 * The click listener is set once per holder in init and reads that tag when clicked. A recycled
 * holder therefore opens the account it currently shows, not the one it first held.
 */
package com.torvarex.project.shanshipin.listadpter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.fenralia.app.newsmodule.R
import com.lanmelor.details.MediaAuthorDetailActivity
import com.lanmelor.model.attentionlist.PublicNumber

class ShanShiPinFollowAdapter(private var context: Context, var data: List<PublicNumber>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return VH(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_follow_headimg, parent, false)
        )
    }

    override fun getItemCount(): Int {
        // The count follows the size of the data list held by this adapter.
        return data.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = data.get(position)
        if (holder is VH) {
            Glide.with(context)
                .load(item.userImage)
                .apply(RequestOptions.bitmapTransform(CircleCrop()))
                .into(holder.iv)
            // The tag key R.id.tagSaveId must match the key read in the VH click listener.
            holder.iv.setTag(R.id.tagSaveId, data[position])
        }
    }

    class VH(view: View) : RecyclerView.ViewHolder(view) {
        val iv: ImageView
        init {
            iv = view.findViewById(R.id.iv)
            iv.setOnClickListener {
                // With no tag, tag?.userId is null and the string concatenation passes the text
                // "null" on to the detail screen.
                val tag = iv.getTag(R.id.tagSaveId) as PublicNumber?
                MediaAuthorDetailActivity.start(
                    it.context, "" + tag?.userId, "" + tag?.userName
                )
            }
        }
    }
}
