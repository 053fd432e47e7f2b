/*
 * Fetches a recommended-account list and shows up to three of its records in three slots, each
 * pairing an image ViewFlipper with a name ViewFlipper. setViewHolderData styles the title, may
 * collapse the row, and then asks SpiderKit for the list, with this holder as the OkHttp callback.
 * onResponse caches the records and, on the main thread, fills child 0 of each flipper. The
 * refresh button writes other records into the hidden flipper children and flips. AttentionEvent
 * repeats that flip with the same records, and LoginEvent forces a refetch. The holder registers
 * with EventBus in init, and destroy unregisters it.
 */
package com.fenralia.app.newsmodule.adaptor.component

import android.graphics.Color
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.ViewFlipper

import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.fenralia.app.assembly.util.ConfiguRation
import com.fenralia.app.assembly.util.loadRound
import com.fenralia.app.assembly.util.otherLoad
import com.fenralia.app.model.component.ComponentItem
import com.fenralia.app.model.eventbus.event.LoginEvent
import com.fenralia.app.model.news.CatalogItem
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.guanzhu.GuanZhuModel
import com.fenralia.app.newsmodule.guanzhu.PageRecords
import com.fenralia.app.newsmodule.utils.spider.SpiderKit
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig
import com.lanmelor.controler.AttentionEvent

import java.io.IOException
import java.util.ArrayList
import java.util.Random

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class Component21Holder(itemView: View) : RecyclerView.ViewHolder(itemView), Callback, View.OnClickListener,
    IEvent {
    /**
     * Last bound item, compared by equality in setViewHolderData to skip repeated binds.
     */
    var componentItem: ComponentItem? = null
    var catalogItem: CatalogItem? = null
    /**
     * Keeps its value when a later item has no other_field, so that item reuses the previous
     * item's colour.
     */
    var title_color = "#FF000000"
    var titleLine: ImageView = itemView.findViewById(R.id.line_title)
    var title: TextView = itemView.findViewById(R.id.title)
    var refresh: View = itemView.findViewById(R.id.refresh)
    var first: View
    var second: View
    var third: View
    /**
     * This array and the holders, imageSwitchers and textSwitchers arrays share slot order, so
     * index i always means the same slot.
     */
    var childArr: Array<View>

    var firstHolder: CptSwitchItemHolder
    var secondHolder: CptSwitchItemHolder
    var thirdHolder: CptSwitchItemHolder

    var holders: Array<CptSwitchItemHolder>

    var attentions: Array<TextView>
    var imageSwitchers: Array<ViewFlipper>
    var textSwitchers: Array<ViewFlipper>

    /**
     * Full record list from the last successful response; refresh draws new picks from it.
     */
    var cacheData: List<PageRecords>? = null
    /**
     * Records currently shown, where index i is in slot i.
     */
    private var currentData: List<PageRecords>? = null

    companion object {
        @JvmStatic
        var access_token: String? = null
    }

    lateinit var sharedPreferences: ConfiguRation
    init {
        first = itemView.findViewById(R.id.first)
        second = itemView.findViewById(R.id.second)
        third = itemView.findViewById(R.id.third)
        childArr = arrayOf(first, second, third)

        firstHolder = CptSwitchItemHolder(first)
        secondHolder = CptSwitchItemHolder(second)
        thirdHolder = CptSwitchItemHolder(third)

        holders = arrayOf(firstHolder, secondHolder, thirdHolder)

        attentions = arrayOf(firstHolder.attention, secondHolder.attention, thirdHolder.attention)
        imageSwitchers = arrayOf(
            firstHolder.imageSwitcher,
            secondHolder.imageSwitcher,
            thirdHolder.imageSwitcher
        )

        textSwitchers = arrayOf(
            firstHolder.textSwitcher,
            secondHolder.textSwitcher,
            thirdHolder.textSwitcher
        )
        sharedPreferences = ConfiguRation(itemView.context)
        // Each constructed holder subscribes here, so destroy must run for it to stop receiving
        // events.
        EventBus.getDefault().register(this)
        refresh.setOnClickListener(this)
    }


    /**
     * Requested page size, taken from the item's page or 12 when that is null.
     */
    var perPageSize = 12
    var cancelable: Call? = null


    /**
     * Passes the same child index to all three slot holders; after a fresh fill it is called with
     * 0.
     */
    private fun resetAll(childIndex: Int = 0) {
        firstHolder.reset(childIndex)
        secondHolder.reset(childIndex)
        thirdHolder.reset(childIndex)
    }

    override fun onClick(v: View) {
        when (v) {
            this.refresh -> refresh()
        }
    }

    var flag = false

    /**
     *  @param hold 为 true 时保持当前数据，不重新随机选取（关注事件刷新时使用）
     */
    fun refresh(hold: Boolean = false) {
        // Without hold, three distinct records are drawn again; the refresh button is only made
        // visible when there are more than three.
        if (!hold) {
            currentData = random(3, cacheData!!)
        }

        currentData?.forEachIndexed { index, item ->

            imageSwitchers[index].let {
                val currentView = it.getCurrentView()
                // Defaults to 0. With two children, if child 0 is showing this becomes 1, and if
                // child 1 is showing the loop picks 0.
                var next = 0

                // 取第一个不是当前显示的子 View
                for (i in 0 until it.childCount) {

                    val childView = it.getChildAt(i)
                    if (childView != currentView) {
                        next = i
                        break
                    }

                }

                // The image and name flippers use the same child index, so avatar and name change
                // together.
                val imageView = it.getChildAt(next) as ImageView
                val textView = textSwitchers[index].getChildAt(next) as TextView

                setChildData(item, imageView, textView, holders[index])
                // Flipping makes the just-filled child visible; with hold the same records are
                // rewritten first, so a changed isFollowed shows up.
                imageSwitchers[index].showNext()
                textSwitchers[index].showNext()
            }

        }
    }

    private fun setChildData(
        item: PageRecords,
        imageView: ImageView,
        accountName: TextView,
        holder: CptSwitchItemHolder
    ) {

        // The slot holder keeps the record and shows its follow state from isFollowed.
        holder.pageRecord = item
        imageView.loadRound(item.userImage)
        accountName.text = item.userNickName

        holder.attentionStatus(item.isFollowed)

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun attention(event: AttentionEvent) {
        // Runs on the main thread, keeps the records and only redraws them.
        refresh(true)
        Log.e("AAAAAXXXXXC", "attention ${System.currentTimeMillis()} " + hashCode())
    }

    override fun destroy() {
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this)
        if (cancelable?.isCanceled()?.not() == true) {
            cancelable?.cancel()
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun loginState(loginEvent: LoginEvent) {
        // When nothing has been bound yet, item and componentItem are both null, so
        // setViewHolderData returns at once and nothing is fetched.
        val item = componentItem
        componentItem = null
        setViewHolderData(item)
    }

    fun setViewHolderData(viewHolderData: ComponentItem?) {


        // Same item as last bind skips all work, so rebinding does not refetch. loginState clears
        // componentItem first, so a login or logout refetches.
        if (componentItem == viewHolderData) return


        componentItem = viewHolderData
        title.text = viewHolderData?.title
        title.includeFontPadding = false
        title.paint.run {
            isFakeBoldText = true
        }
        // text_align 1 centres the title; any other value or null aligns it to the start.
        if (componentItem?.text_align == 1) {
            title.gravity = Gravity.CENTER
        } else {
            title.gravity = Gravity.START or Gravity.CENTER_VERTICAL
        }
        try {
            // Reads other_field.trigger, using 1 when other_field or trigger is missing.
            val trigger =
                if (componentItem?.orginDataObject?.optJSONObject("other_field") != null) {
                    componentItem?.orginDataObject?.optJSONObject("other_field")?.optInt(
                        "trigger",
                        1
                    )
                } else 1

            // Trigger 2 outside the first launch of the day shrinks the row to 1px and returns
            // before the request, so no data or title colour is applied.
            if (trigger == 2 && !AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.isTodayFirst) {
                if (itemView.getLayoutParams() != null) {
                    itemView.getLayoutParams().height = 1
                    itemView.requestLayout()
                }
                return
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // A recycled holder may have been collapsed by an earlier bind, so the height is restored.
        if (itemView.getLayoutParams() != null) {
            itemView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT
            itemView.requestLayout()
        }

        perPageSize = (viewHolderData?.page ?: 12)
        // The result comes back in onResponse or onFailure on this holder.
        SpiderKit.getGuessYouLikeList(itemView.context, perPageSize, this)

        val otherInfo = componentItem?.orginDataObject?.optJSONObject("other_field")

        otherInfo?.run {
            // Falls back to opaque black when other_field has no title_color; a value that
            // Color.parseColor cannot read also falls back to opaque black.
            title_color = optString("title_color", "#FF000000")
        }
        val parseColor = try {
            Color.parseColor(title_color)
        } catch (e: Exception) {
            Color.BLACK
        }
        CMPKit.showLine(titleLine, otherInfo, parseColor, componentItem)
        title.setTextColor(parseColor)


    }

    /**
     * Picks needSize distinct records by repeated random draws, where distinct means not equal by
     * equals. If needSize is larger than the list, the list itself is returned.
     */
    fun random(
        needSize: Int,
        originList: List<PageRecords>
    ): List<PageRecords> {
        val reult: MutableList<PageRecords> = ArrayList()

        // When needSize equals the size, sampling still runs and returns all records in random
        // order.
        if (needSize > originList.size) {
            return originList
        }

        val random = Random()
        while (reult.size < needSize) {
            var nextInt = random.nextInt(originList.size)
            while (reult.indexOf(originList[nextInt]) != -1) {
                nextInt = random.nextInt(originList.size)
            }
            reult.add(originList[nextInt])

        }

        return reult
    }

    /**
     * Only logged; the slots keep what they showed before.
     */
    override fun onFailure(call: Call, e: IOException) {
        e.printStackTrace()
    }

    override fun onResponse(call: Call, response: Response) {

        try {
            val gson = Gson()
            // The body can be read only once; any parse or null error is caught below and logged.
            val guanZhuModel = gson.fromJson(response.body()!!.string(), GuanZhuModel::class.java)


            guanZhuModel?.run records@{
                // A missing record list leaves cacheData and the views unchanged.
                val pageRecords = this.data.pageRecords ?: return@records
                // Set on the callback thread before posting, so a refresh after the post sees the
                // new list.
                cacheData = pageRecords
                // View work is posted to the main thread.
                itemView.post {
                    pageRecords.forEach {
                        // Loads every avatar, not only the three shown.
                        otherLoad(itemView.context, it.userImage)
                    }

                    // For example, 4 records show the refresh button and three random picks, while
                    // exactly 3 go to the else branch and show all three in order with no refresh.
                    if (pageRecords.size > 3) {

                        this@Component21Holder.refresh.visibility = View.VISIBLE

                        currentData = random(3, pageRecords)
                        childArr.forEachIndexed inner@{ index, view ->
                            view.visibility = View.VISIBLE

                            // A fresh fill always writes child 0 of each flipper, and resetAll()
                            // then resets the slots to child 0.
                            val records = currentData!![index]
                            val imageView =
                                imageSwitchers[index].getChildAt(0) as ImageView
                            val textView =
                                textSwitchers[index].getChildAt(0) as TextView

                            setChildData(records, imageView, textView, holders[index])

                        }

                        resetAll()


                    } else {

                        this@Component21Holder.refresh.visibility = View.GONE
                        currentData = pageRecords
                        childArr.forEachIndexed inner@{ index, view ->
                            if (index >= pageRecords.size) {
                                view.visibility = View.INVISIBLE
                                return@inner
                            }
                            view.visibility = View.VISIBLE

                            val records = currentData!![index]
                            val imageView =
                                imageSwitchers[index].getChildAt(0) as ImageView
                            val textView =
                                textSwitchers[index].getChildAt(0) as TextView

                            setChildData(records, imageView, textView, holders[index])

                        }

                        // Same reset to child 0 as in the branch above.
                        resetAll()
                    }
                }


            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


}
