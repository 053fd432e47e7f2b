/*
 * Shows a list of PublicNumber accounts, each row with a circular avatar, a nickname and a follow
 * button. Tapping the avatar opens MediaAuthorDetailActivity for that user. Tapping the button
 * passes the account's spiderId to SpiderKit.attention. Each ViewHolder registers itself through
 * SpiderKit.observer, so incoming SpiderStatus values set the button's selected state.
 */
package com.torvarex.project.shanshipin.listadpter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.fenralia.app.model.adaptor.ILanmeLor2ListItemInfo
import com.fenralia.app.model.utils.ViewUtils
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.utils.spider.SpiderKit
import com.fenralia.app.newsmodule.utils.spider.SpiderStatus
import com.lanmelor.details.MediaAuthorDetailActivity
import com.lanmelor.model.attentionlist.PublicNumber

class FollowTypeAdapter(private val context: Context, data: List<PublicNumber>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Keeps the caller's list reference itself, so the item count and binding follow whatever that
     * list holds at call time.
     */
    private val list = data

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val view: View = LayoutInflater.from(parent.context).inflate(R.layout.item_follow, parent, false)

        return VH(view)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val bean = list[position]
        if (holder is VH) {
            val vh = holder
            // data must be set before addObserver runs, because addObserver reads the spiderId
            // from data rather than from its argument. onChanged also compares incoming statuses
            // against data.
            vh.data = bean
            vh.tvName.text = bean.userNickName
            Glide.with(context)
                .load(bean.userImage)
                .apply(RequestOptions.bitmapTransform(CircleCrop()))
                .into(vh.iv);
            vh.iv.setOnClickListener { v ->
                MediaAuthorDetailActivity.start(
                    v.context,
                    bean.userId,
                    bean.userName
                )
            }
            // The tapped view is passed as a vararg to SpiderKit.attention, together with the
            // context and the account's ids.
            vh.tvFollow.setOnClickListener { view ->
                SpiderKit.attention(
                    context,
                    bean.spiderId,
                    bean.userName,
                    null,
                    *arrayOf(view)
                )
            } //关注

            vh.addObserver(bean)
        }
    }

    class VH(itemView: View) : RecyclerView.ViewHolder(itemView), Observer<SpiderStatus> {
        var data: ILanmeLor2ListItemInfo? = null
        val tvName: TextView
        val tvFollow: TextView
        val iv: ImageView

        fun addObserver(spiderInfo: ILanmeLor2ListItemInfo) {
            // The host found from the item view's context is cast to LifecycleOwner, and the cast
            // throws unless it is one.
            SpiderKit.observer(
                ViewUtils.searchTintContextHostActivity(itemView.context) as LifecycleOwner,
                this,
                data?.spiderId
            )
        }

        init {
            tvName = itemView.findViewById<View>(R.id.tvName) as TextView
            tvFollow = itemView.findViewById<View>(R.id.tvFollow) as TextView
            iv = itemView.findViewById(R.id.iv)
        }

        override fun onChanged(status: SpiderStatus) {
            // Statuses for other ids are ignored, so a holder reused for a new item follows only
            // that item's spiderId.
            if (status.id == data?.spiderId) {
                tvFollow.setSelected(status.status)
            }
        }
    }
}
