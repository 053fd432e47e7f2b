/*
 * Extension functions on EditColumnViewX that fill its channel lists, build its category sections
 * and save edits. initData must run before setAdapters. initData splits channels into shown and
 * hidden lists, and setAdapters spreads the hidden ones over category sections read from MMKV.
 * closeProcess saves the edited order off the main thread through saveChannel and then reports the
 * result.
 */
package com.fenralia.app.xnav

import android.text.TextUtils
import android.util.Log
import android.view.ViewGroup
import android.widget.LinearLayout

import com.alibaba.fastjson.JSON
import com.fenralia.app.model.news.CatalogItem
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.fragment.cebian.NavigateTagBean
import com.fenralia.app.xnav.room.NavChannel
import com.tencent.mmkv.MMKV

import org.jetbrains.anko.doAsync
import org.json.JSONArray
import org.json.JSONObject

/**
 * A null list leaves every list untouched. Otherwise the stored channels are rebuilt only when
 * none exist or the catalogue fingerprint differs from the one saved in MMKV, so user edits last
 * until the server catalogue changes. The fingerprint is built from each item's catid and
 * snavigate_type.
 */
fun EditColumnViewX.initData(mCatalogItems: MutableList<CatalogItem>?) {
    if (mCatalogItems != null) {
        this.mCatalogItems = mCatalogItems

        val channelList = dao.channelList
        val jsonArray = JSONArray()
        for (item in mCatalogItems) {
            val jsonObject = JSONObject()
            jsonObject.put("id", item!!.catid)
            jsonObject.put("snavigate_type", item!!.snavigate_type)
            jsonArray.put(jsonObject)
        }
        val serverConfig = MMKV.defaultMMKV().getString("LAST_SERVER_CONFIG", "")
        if (channelList.isEmpty() || jsonArray.toString() != serverConfig) {
            // 导航变化
            MMKV.defaultMMKV().putString("LAST_SERVER_CONFIG", jsonArray.toString())
            channelList.clear()
            for (item in mCatalogItems) {
                if (item!!.tag_name.isNullOrEmpty()) {
                    item.tag_name = ""
                }
                val channel =
                    NavChannel(item!!.id, item.name, item.tag_name, item.snavigate_type, buildShow(item))
                channelList.add(channel)
            }
        }
        // Splits by the show flag, whether the channels were just rebuilt or came from storage,
        // and appends to the view's existing lists.
        for (channel in channelList) {
            if (channel.show == 1) {
                userChannelList.add(channel)
                Log.e("ididids2", channel.id + "userChannelList" + channel.name)
            } else {
                otherChannelList.add(channel)
                Log.e("ididids2", channel.id + "otherChannelList" + channel.name)
            }
        }
    }

}

/**
 * For example, an item whose id equals parentNid gets 1 whatever its type. Any other item gets 1
 * only for snavigate_type 1 or 2, so type 3 gives 0 and the item goes to otherChannelList.
 */
private fun EditColumnViewX.buildShow(catalog: CatalogItem): Int {
    return if (catalog.id == parentNid) {
        1
    } else {
        if (catalog.snavigate_type == 1 || catalog.snavigate_type == 2) 1 else 0
    }

}
fun EditColumnViewX.setAdapters() {
    userAdapter = DragAdapterX(mContext, userChannelList)
    userAdapter.setOnExchangeListner { boolean ->
        val defaultMMKV = MMKV.defaultMMKV()
        defaultMMKV.putBoolean("IS_EDITING", boolean)
    }
    userAdapter.setOnDeleteListener(this)
    val channelListJson = MMKV.defaultMMKV().getString("CHANNEL_LIST", "")
    if (!TextUtils.isEmpty(channelListJson)) {
        val metaBeans = JSON.parseArray<NavigateTagBean.DataBean.MetaBean>(channelListJson, NavigateTagBean.DataBean.MetaBean::class.java)
        categoryList.addAll(metaBeans)
    }
    // Categories are keyed by name, so a repeated name shares one list and mChannelViewMap keeps
    // only the last view built for it.
    for (metaBean in categoryList) {
        channelMap.put(metaBean!!.name, ArrayList<NavChannel>())
    }
    // A hidden channel whose tag_name matches no category gets no section but stays in
    // otherChannelList, where saveChannel still keeps it.
    for (channel     in otherChannelList) {
        val channels=channelMap[channel.tag_name]
        channels?.add(channel)
    }


    userGridView.setOnItemClickListener(this)
    for (metaBean in categoryList) {
        var mChannelView = ChannelView(mContext)
        mChannelView.setChannelName(metaBean!!.name)
        mChannelView.setGridData(mContext,channelMap.get(metaBean.name) as ArrayList<NavChannel?>)
        mChannelView.setUserAdapter(userAdapter)
        mChannelView.setUserGridView(userGridView)
        mChannelView.setEditColumnView(this)
        mChannelViewMap[metaBean.name] = mChannelView
        val layoutParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        layoutParams.topMargin = (context.resources.getDimensionPixelSize(
            R.dimen.dimen10
        ))
        mRootParentView.addView(mChannelView, layoutParams)
    }
}



/**
 * All stored channels are replaced. User channels are marked shown and come first, followed by
 * every category's channels in map order, then hidden channels that fit no category.
 */
fun EditColumnViewX.saveChannel() {
    dao.deleteAllChannel()
    val channelList = ArrayList<NavChannel>()
    // Marking the kept channels as shown makes initData put them back in the user list on the next
    // load.
    for (channel in userAdapter.channelList) {
        channel.show=1
    }
    channelList.addAll(userAdapter.channelList)
    for (entry in channelMap.entries) {
        channelList.addAll(entry.value)
    }
    // The contains check stops a channel that was already added through the user list from being
    // inserted twice.
    for (channel in otherChannelList) {
        if (!channelMap.containsKey(channel.tag_name) && !channelList.contains(channel)) {
            channelList.add(channel)
        }
    }
    dao.insertChannel(*channelList.toTypedArray())
}

/**
 * 关闭工程进行本地保存并通知改变
 */
fun EditColumnViewX.closeProcess() {
    doAsync {
        saveChannel()
        // The result is read on the worker thread right after saving and then handed to the
        // listener in a posted call.
        val reultData = reultData
        post {
            mChangeListener.onChange(reultData)
        }
    }
}
