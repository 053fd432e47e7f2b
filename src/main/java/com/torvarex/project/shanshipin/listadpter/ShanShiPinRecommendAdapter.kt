/*
 * An adapter that lists recommended authors (PageRecords) with a name, a round avatar and a follow
 * button. Each holder observes SpiderKit follow status for its bound record and sets the button's
 * selected state when the ids match. Tapping the button calls SpiderKit.attention. The adapter
 * registers itself on the default EventBus when it is built and unregisters when the host activity
 * reaches ON_DESTROY. Each LoginEvent makes it request the follow status of every record in the
 * list.
 */
package com.torvarex.project.shanshipin.listadpter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.fenralia.app.model.adaptor.ILanmeLor2ListItemInfo
import com.fenralia.app.model.eventbus.event.LoginEvent
import com.fenralia.app.model.utils.ViewUtils
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.activity.microlive.BaseRecyclerAdapterX
import com.fenralia.app.newsmodule.guanzhu.PageRecords
import com.fenralia.app.newsmodule.utils.spider.SpiderKit
import com.fenralia.app.newsmodule.utils.spider.SpiderStatus
import com.lanmelor.details.MediaAuthorDetailActivity

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ShanShiPinRecommendAdapter(context: Context, data: MutableList<PageRecords>) :
    BaseRecyclerAdapterX<PageRecords>(data, context) {

    init {
        // EventBus rejects a second registration of the same subscriber, so registration happens
        // only when the adapter is not yet registered.
        if (EventBus.getDefault().isRegistered(this).not()) {
            EventBus.getDefault().register(this)
        }
        // If no host activity is found, no lifecycle observer is added and nothing triggers the
        // unregister call.
        ViewUtils.searchTintContextHostActivity(context)?.lifecycle?.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) EventBus.getDefault().unregister(this@ShanShiPinRecommendAdapter)
        })
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return VH(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_follow, parent, false)
        )
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        val item = data.get(position)
        if (holder is VH) {
            holder.tvName.text = item.userNickName
            Glide.with(context)
                .load(item.userImage)
                .apply(RequestOptions.bitmapTransform(CircleCrop()))
                .into(holder.iv)
            // This must come before addObserver: both addObserver and onChanged read spiderId from
            // holder.data.
            holder.data = item
            // the avatar click reads the record from this tag
            holder.iv.setTag(R.id.tagSaveId, item)
            // The listener is replaced on every bind so that it captures the item now shown. The
            // tapped view is passed through the vararg.
            holder.tvFollow.setOnClickListener {
                SpiderKit.attention(
                    context,
                    item.spiderId,
                    item.userNickName,
                    null,
                    *arrayOf(it)
                )
            }
            // The observer is keyed by holder.data's spiderId and attached to the activity found
            // from the item view's context.
            holder.addObserver(data[position])
        }
    }

    /**
     * MAIN thread mode runs the handler on the UI thread, so the status request starts from there.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun loginState(loginEvent: LoginEvent) {
        val activity = ViewUtils.searchTintContextHostActivity(context)
        // Statuses are requested only while a host activity exists and is not destroyed.
        if (context != null && activity != null && activity.isDestroyed.not()) {
            SpiderKit.getAttentionStatusList(context, data)
        }
    }

    class VH(view: View) : RecyclerView.ViewHolder(view), Observer<SpiderStatus> {
        val tvName: TextView
        val iv: ImageView
        val tvFollow: TextView
        /**
         * The record currently bound to this holder. It is null until the first bind.
         */
        var data: PageRecords? = null

        init {
            tvFollow = view.findViewById(R.id.tvFollow)
            tvName = view.findViewById(R.id.tvName)
            iv = view.findViewById(R.id.iv)
            iv.setOnClickListener {
                val tag = iv.getTag(R.id.tagSaveId) as PageRecords?
                MediaAuthorDetailActivity.start(
                    it.context, "" + tag?.userId, "" + tag?.userNickName
                )
            }
        }

        /**
         * The activity lookup may return null, and it is passed to SpiderKit as it is.
         */
        fun addObserver(spiderInfo: ILanmeLor2ListItemInfo) {
            var activity =
                ViewUtils.searchTintContextHostActivity(itemView.context)
            SpiderKit.observer(activity, this, data?.spiderId)
        }

        /**
         * Only updates for the bound record change the button. For example, an update with id "a1"
         * and status true selects the button only in the holder whose data.spiderId is "a1".
         * Updates with other ids are ignored.
         */
        override fun onChanged(status: SpiderStatus) {
            val id = data?.spiderId
            if (status.id == id) {
                tvFollow.isSelected = status.status
            }
        }
    }
}
