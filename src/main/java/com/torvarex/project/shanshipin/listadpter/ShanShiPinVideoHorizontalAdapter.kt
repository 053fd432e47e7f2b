/*
 * Shows ArticleItem rows as ShanShiPinVideoStyle views, with an optional header view placed at
 * position 0. When a header is set, positions shift by one: getItemCount adds one, getItemViewType
 * marks 0 as the header, and getItem maps position p to data[p-1]. EventBus registration follows
 * the RecyclerView: the adapter registers when built and when attached to the list or its window,
 * and unregisters on detach. While it is registered, a LoginEvent refreshes attention status
 * through SpiderKit. Left-image mode is read once from the server config.
 */
package com.torvarex.project.shanshipin.listadpter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.fenralia.app.model.eventbus.event.LoginEvent
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.model.news.CatalogItem
import com.fenralia.app.model.utils.ViewUtils
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.activity.microlive.BaseRecyclerAdapterX
import com.fenralia.app.newsmodule.fragment.video.vod.PlayClickListener
import com.fenralia.app.newsmodule.utils.NewsItemClickUtils
import com.fenralia.app.newsmodule.utils.spider.SpiderKit
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ShanShiPinVideoHorizontalAdapter(context:Context, var playClickListener: PlayClickListener?=null) : BaseRecyclerAdapterX<ArticleItem>(context) {

    init {
        if (!EventBus.getDefault().isRegistered(this@ShanShiPinVideoHorizontalAdapter))
            EventBus.getDefault().register(this@ShanShiPinVideoHorizontalAdapter)
    }

    /**
     * View type codes returned by getItemViewType and checked in onCreateViewHolder.
     */
    val TYPE_HEADER = 0

    private var mHeaderView: View? = null
    val TYPE_NORMAL = 1

    private var isLeftImgMode = false;

    init {
        // True only when the server config's content_list is exactly "1"; it is read once, so a
        // config change needs a new adapter.
        isLeftImgMode = "1" == AppFactoryGlobalConfig.getAppServerConfigInfo(context).content_list;

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The header is returned only for TYPE_HEADER while a header view exists; otherwise every
        // type gets a video row.
        if (mHeaderView != null && viewType == TYPE_HEADER) {
            return Holder(mHeaderView!!)
        }
        val view =LayoutInflater.from(context).inflate(R.layout.shanshipin_videostyle, parent, false)
        return ShanShiPinVideoStyle(view,playClickListener)
    }

    override fun onBindViewHolder(holder: androidx.recyclerview.widget.RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        if(holder is ShanShiPinVideoStyle){

            // Comments default to shown when the item has no mShowSwitch; otherwise its
            // allowShowComment decides. The header row never reaches this, because its holder is
            // not a ShanShiPinVideoStyle.
            var showswitch = if(getItem(position)!!.mShowSwitch==null) true else getItem(position)!!.mShowSwitch.allowShowComment
            holder.setBaseNewsItemData(getItem(position), showswitch, isLeftImgMode)
        }

    }
    override fun onItemClick(position: Int, item: ArticleItem?) {
        super.onItemClick(position, item)
        // Position 0 is skipped only when a header is set, since it is then the header slot.
        if ((mHeaderView == null || position > 0) && item != null) {
            // For types 3, 5, 9, 10, 11, 12 and 13 the host activity is finished first, which
            // requires that the context resolve to an activity. The item is still opened
            // afterwards.
            if (item!!.type == 5 || item!!.type == 3 || item!!.type == 11
                || item!!.type == 10 || item!!.type == 9 || item!!.type == 12 || item!!.type == 13) {
                val activity = ViewUtils.searchTintContextHostActivity(context)
                activity!!.finish()
            }
            NewsItemClickUtils.OpenItemNewsHandle(context, item!!.type, item, CatalogItem())
        }
    }

    /**
     * Example: with a header and three items, positions 0 to 3 give HEADER, NORMAL, NORMAL,
     * NORMAL.
     */
    override fun getItemViewType(position: Int): Int {
        return if (mHeaderView == null) {
            TYPE_NORMAL
        } else if (position == 0) {
            TYPE_HEADER
        } else {
            TYPE_NORMAL
        }
    }

    /**
     * With a header, position 2 returns data[1], and position 0 returns a blank ArticleItem.
     * Without a header, the base lookup is used unchanged.
     */
    override fun getItem(position: Int): ArticleItem {
        if (mHeaderView == null) {
            return super.getItem(position)
        } else if (position == 0) {
            return ArticleItem()
        } else {
            return if (data != null && data.size > 0) data[position - 1] else ArticleItem()
        }
    }

    //添加一个顶部view
    fun setHeaderView(headerView: View) {
        // notifyItemInserted(0) lets RecyclerView shift the existing rows down by one instead of
        // rebinding the whole list.
        mHeaderView = headerView
        notifyItemInserted(0)
    }

    fun getHeaderView(): View? {
        return mHeaderView
    }

    override fun getItemCount(): Int {
        var count: Int
        // Example: five items plus a header gives a count of six; a null list counts as zero.
        count = if (data != null) data.size else 0
        if (mHeaderView != null) {
            count++
        }
        return count
    }

    /**
     * Ties bus registration to the RecyclerView's window attachment, so a list that leaves the
     * window stops getting login events until it returns.
     */
    private val busAttachListener = object : View.OnAttachStateChangeListener {
        override fun onViewAttachedToWindow(v: View) {
            if (!EventBus.getDefault().isRegistered(this@ShanShiPinVideoHorizontalAdapter))
                EventBus.getDefault().register(this@ShanShiPinVideoHorizontalAdapter)
        }

        override fun onViewDetachedFromWindow(v: View) {
            EventBus.getDefault().unregister(this@ShanShiPinVideoHorizontalAdapter)
        }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        if (!EventBus.getDefault().isRegistered(this@ShanShiPinVideoHorizontalAdapter))
            EventBus.getDefault().register(this@ShanShiPinVideoHorizontalAdapter)
        // The listener is added after registering, so later window attach and detach events keep
        // the registration in step.
        recyclerView.addOnAttachStateChangeListener(busAttachListener)
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        // The listener is removed before unregistering, so a later window attach of this
        // RecyclerView cannot re-register a detached adapter.
        recyclerView.removeOnAttachStateChangeListener(busAttachListener)
        EventBus.getDefault().unregister(this@ShanShiPinVideoHorizontalAdapter)
    }

    /**
     * A plain holder that only wraps the header view.
     */
    inner class Holder(itemView: View) : RecyclerView.ViewHolder(itemView)

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun loginState(loginEvent: LoginEvent){
        var activty: FragmentActivity? = ViewUtils.searchTintContextHostActivity(context)
        /**
         * As in the vertical adapter, the refresh runs on the main thread and only while the host
         * activity is alive.
         */
        if (context!=null&&activty != null && !activty.isDestroyed() && context!=null){
            SpiderKit.getAttentionStatusList(context, data)
        }
    }
}
