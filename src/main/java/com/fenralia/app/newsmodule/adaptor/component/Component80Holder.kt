/*
 * Shows a horizontal strip of recommended articles from a component's "element" array, and hides
 * the container when that array is empty. setViewHolderData builds the layout manager and a new
 * RecommentAdapter on each bind. update is an EventBus subscriber run on the main thread; it
 * refills the same mChannels list and passes it to the existing adapter. Registration follows the
 * view's attach state, so a posted ComponentItem reaches every holder registered at that moment,
 * and each one refills from it. RecommentAdapter binds the summary, the title and a logo image
 * whose load call depends on the item's position.
 */
package com.fenralia.app.newsmodule.adaptor.component

import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fenralia.app.assembly.util.dp2px
import com.fenralia.app.assembly.views.CornerBlurView
import com.fenralia.app.model.component.ComponentItem
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.model.news.CatalogItem
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.utils.NewsItemClickUtils

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class Component80Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    var recommentAdapter: RecommentAdapter? = null
    val mRecyclerView: RecyclerView
    val layout: LinearLayout
    /**
     * Shared by both setViewHolderData and update, and cleared at the start of every fill.
     */
    var mChannels: ArrayList<ArticleItem> = ArrayList()

    init {
        mRecyclerView = itemView.findViewById(R.id.recycle)//猜你喜欢
        layout = itemView.findViewById(R.id.ll_relative)//猜你喜欢
        // Each holder registers on creation and while its view is attached to a window, and
        // unregisters when the view is detached.
        EventBus.getDefault().register(this)
        itemView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                // This check is needed because init has already registered the holder, and
                // EventBus throws when the same subscriber is registered twice.
                if (!EventBus.getDefault().isRegistered(this@Component80Holder)) {
                    EventBus.getDefault().register(this@Component80Holder)
                }
            }

            override fun onViewDetachedFromWindow(v: View) {
                if (EventBus.getDefault().isRegistered(this@Component80Holder)) {
                    EventBus.getDefault().unregister(this@Component80Holder)
                }
            }
        })
    }

    fun setViewHolderData(componentItem: ComponentItem) {
        mChannels.clear()
        val rootData = componentItem.orginDataObject
        val recommend = rootData.optJSONArray("element")
        // Only an empty array hides the layout. A missing array leaves it visible with an empty
        // list.
        if (recommend != null && recommend.length() == 0) {
            layout.visibility = View.GONE
        } else {
            layout.visibility = View.VISIBLE
            if (recommend != null) {
                for (i in 0 until recommend.length()) {
                    val article = recommend.optJSONObject(i)
                    if (article != null) {
                        val item = ArticleItem.parse(article)
                        mChannels.add(item)
                    }
                }
            }
            val linearLayoutManager = LinearLayoutManager(itemView.context)
            linearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
            mRecyclerView.layoutManager = linearLayoutManager
            // A new adapter is created on every bind, so the click listener below is attached to
            // that new instance each time.
            recommentAdapter = RecommentAdapter(R.layout.itemliststyle_dianshiliu, mChannels)
            mRecyclerView.adapter = recommentAdapter
            recommentAdapter?.setNewData(mChannels)
            // The item is read from the adapter's data at the clicked position and opened with a
            // new empty CatalogItem.
            recommentAdapter?.setOnItemClickListener { adapter, view, position ->
                val item: ArticleItem = adapter.data.get(position) as ArticleItem
                NewsItemClickUtils.OpenItemNewsHandle(
                    view.getContext(),
                    item.type,
                    item,
                    CatalogItem()
                )
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun update(componentItem: ComponentItem) {
        mChannels.clear()
        val rootData = componentItem.orginDataObject
        val recommend = rootData.optJSONArray("element")
        // This follows the same rule as setViewHolderData: an empty array hides the layout and a
        // missing one leaves it visible.
        if (recommend != null && recommend.length() == 0) {
            layout.visibility = View.GONE
        } else {
            layout.visibility = View.VISIBLE
            if (recommend != null) {
                for (i in 0 until recommend.length()) {
                    val article = recommend.optJSONObject(i)
                    if (article != null) {
                        val item = ArticleItem.parse(article)
                        mChannels.add(item)
                    }
                }
            }
            recommentAdapter?.setNewData(mChannels)
        }
    }

    /**
     * The data constructor argument is not passed to the superclass, so the items come only from
     * setNewData.
     */
    class RecommentAdapter(layoutResId: Int, data: ArrayList<ArticleItem>) : BaseQuickAdapter<ArticleItem, BaseViewHolder>(layoutResId) {

        override fun convert(
            helper: BaseViewHolder,
            item: ArticleItem?
        ) {
            val tv_tag = helper.getView<TextView>(R.id.tv_name)
            var tv_name = helper.getView<TextView>(R.id.tv_tvname)
            // INVISIBLE keeps the tag's layout space even when the summary is null or empty.
            if (TextUtils.isEmpty(item?.summary)) {
                tv_tag.visibility = View.INVISIBLE
            } else {
                tv_tag.visibility = View.VISIBLE
            }
            tv_tag.includeFontPadding = false
            tv_name.includeFontPadding = false
            tv_tag.text = item?.summary
            tv_name.text = item?.title
            val guideImg = helper.getView<CornerBlurView>(R.id.guideImg)
            val dp2px = dp2px(guideImg.context, 152)!!.toFloat()
            val dp2px1 = dp2px(guideImg.context, 102)!!.toFloat()
            // This value is the trans passed to load2 for the first and last items.
            val trans = guideImg.resources.getDimension(R.dimen.dimen4)
            // For example, with three items, position 0 passes trans as the second and fourth
            // arguments, position 2 passes it as the third and fifth, and position 1 uses the
            // false overload. A single item gets only its logo.
            if (this.data.size == 1) {
                guideImg.load2(item?.logo)
            } else if (helper.adapterPosition == 0) {
                guideImg.load2(item?.logo, trans, 0f, trans, 0f)
            } else if (helper.adapterPosition == this.data.size - 1) {
                guideImg.load2(item?.logo, 0f, trans, 0f, trans)
            } else {
                guideImg.load2(item?.logo, false)
            }
        }
    }
}
