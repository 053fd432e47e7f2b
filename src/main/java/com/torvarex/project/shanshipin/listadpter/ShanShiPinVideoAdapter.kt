/*
 * Binds a mutable list of LanmeLorListItem to ShanShiPinVideoStyle rows and passes the optional
 * play listener to every holder. A click opens the item's article through NewsItemClickUtils with
 * a blank CatalogItem. The adapter registers on the default EventBus when it is built and
 * unregisters when the host activity found from the context reaches ON_DESTROY. While it is
 * registered, each LoginEvent makes SpiderKit re-query attention status for the whole list.
 */
package com.torvarex.project.shanshipin.listadpter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.recyclerview.widget.RecyclerView
import com.fenralia.app.model.eventbus.event.LoginEvent
import com.fenralia.app.model.news.CatalogItem
import com.fenralia.app.model.utils.ViewUtils
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.activity.microlive.BaseRecyclerAdapterX
import com.fenralia.app.newsmodule.fragment.video.vod.PlayClickListener
import com.fenralia.app.newsmodule.utils.NewsItemClickUtils
import com.fenralia.app.newsmodule.utils.spider.SpiderKit
import com.lanmelor.model.listitem.LanmeLorListItem
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Adapter for the vertical short-video list; each row is a ShanShiPinVideoStyle bound from a
 * LanmeLorListItem, and the adapter listens for login events to refresh follow state.
 */
class ShanShiPinVideoAdapter(context:Context, data: MutableList<LanmeLorListItem>, var playClickListener: PlayClickListener?=null) : BaseRecyclerAdapterX<LanmeLorListItem>(data,context) {
    init {
        // The isRegistered guard keeps a second register call on the same instance from throwing,
        // since EventBus rejects duplicate subscribers.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this@ShanShiPinVideoAdapter)
        // The safe calls skip adding the observer when the context does not resolve to a host
        // activity, and then nothing in this class unregisters the adapter.
        ViewUtils.searchTintContextHostActivity(context)?.lifecycle?.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) EventBus.getDefault().unregister(this@ShanShiPinVideoAdapter)
        })
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        var view =LayoutInflater.from(parent.context).inflate(R.layout.shanshipin_videostyle, parent, false)
        return ShanShiPinVideoStyle(view,playClickListener)
    }

    override fun getItemCount(): Int {

        // The list is asserted non-null here, so a null list throws.
        return data!!.size
    }

    override fun onBindViewHolder(holder: androidx.recyclerview.widget.RecyclerView.ViewHolder, position: Int) {
        // The base binding runs first; only ShanShiPinVideoStyle holders then receive the item,
        // always with both flags false.
        super.onBindViewHolder(holder, position)
        val item  = data[position]
        if(holder is ShanShiPinVideoStyle){
            holder.setBaseNewsItemData(item,false,false)
        }
    }
    override fun onItemClick(position: Int, item: LanmeLorListItem?) {
        super.onItemClick(position, item)
        // Items without an article item are ignored, and the article's own type chooses how it
        // opens.
        if(item!=null && item.getGetArticleItem()!=null){
            NewsItemClickUtils.OpenItemNewsHandle(context,item.getGetArticleItem().type,item.getGetArticleItem(),CatalogItem())
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun loginState(loginEvent: LoginEvent){
        var activty: FragmentActivity? = ViewUtils.searchTintContextHostActivity(context)
        // The refresh is skipped when no host activity is found or it is already destroyed.
        if (context!=null&&activty != null && !activty.isDestroyed() && context!=null){
            SpiderKit.getAttentionStatusList(context, data)
        }
    }
}
