/*
 * Shows the live appointment block, built from the component's JSON "element" array, as a vertical
 * auto-scrolling banner. setViewHolderData parses the array into ArticleItems and hides the block
 * when nothing parses. Otherwise getAppointmentList sends all item ids in one request and maps
 * each returned content_id to its appointment id. It then passes the items and that map to the
 * banner adapter. The holder registers itself with EventBus when bound, refetches on every login
 * change, and destroy must be called to unregister it.
 */
package com.fenralia.app.newsmodule.adaptor.component

import android.content.Intent
import android.os.Build
import android.view.View
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

import com.fenralia.app.model.component.ComponentItem
import com.fenralia.app.model.eventbus.event.LoginEvent
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.model.news.CatalogItem
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.activity.LivingListActivity
import com.fenralia.app.reslib.util.DataInvokeUtil
import com.fenralia.app.user.model.UserInfo
import com.fenralia.app.util.ClickUtils
import com.youth.banner2.Banner2

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

/**
 * 模版62 直播预约
 */
class Component62Holder(itemView: View) : RecyclerView.ViewHolder(itemView), IEvent {
    var clayout_type62: ConstraintLayout = itemView.findViewById<ConstraintLayout>(R.id.clayout_type62)
    var tvTitle: TextView = itemView.findViewById<TextView>(R.id.tv_title)
    var tvMore: TextView = itemView.findViewById<TextView>(R.id.tv_more)
    var auto_scroll_live_appointment_list: Banner2<ArticleItem, HomeNewsBannerAdapter>

    init {
        auto_scroll_live_appointment_list = itemView.findViewById<Banner2<ArticleItem, HomeNewsBannerAdapter>>(R.id.auto_scroll_live_appointment_list)
    }

    /**
     * Refilled on every bind and read by getAppointmentList both for the id list and for the
     * banner data, so it must be parsed before the fetch starts.
     */
    var elements: MutableList<ArticleItem> = ArrayList()
    var adapter: HomeNewsBannerAdapter? = HomeNewsBannerAdapter(ArrayList<ArticleItem>())
    /**
     * Keys are article content ids and values are appointment ids. It is cleared at the start of
     * every fetch.
     */
    var appointmentMap: MutableMap<Long, Int> = mutableMapOf()
    var catalogItem: CatalogItem? = null

    fun setViewHolderData(componentItem: ComponentItem) {
        // The check lets the same holder be bound many times, because EventBus throws if one
        // subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            //注册
            EventBus.getDefault()?.register(this)
        }
        // A parse or view error is printed and swallowed, which skips the visibility and click
        // setup below it.
        try {
            elements.clear()
            val json = componentItem.orginDataObject
            if (null != json) {
                val jsonArrayElement = json.optJSONArray("element")
                if (null != jsonArrayElement) {
                    for (i in 0 until jsonArrayElement!!.length()) {
                        val jsonObject = jsonArrayElement.optJSONObject(i)
                        val logo = jsonObject.optString("logo")
                        val articleItem: ArticleItem = ArticleItem.parse(jsonObject)
                        articleItem.mShowSwitch = componentItem.mShowSwitch
                        // The logo read straight from the element JSON overwrites whatever
                        // ArticleItem.parse set on the item.
                        articleItem.logo = logo.toString()
                        elements.add(articleItem)
                    }
                }
            }
            // Only a non-empty list triggers the network request. An empty one hides the whole
            // block without any call.
            if (elements.size > 0) {
                getAppointmentList(itemView)
                clayout_type62.visibility = View.VISIBLE
            } else {
                clayout_type62.visibility = View.GONE
            }
            tvTitle.setText(componentItem.getTitle())
            tvTitle?.paint?.isFakeBoldText = true
            // A new listener replaces the old one on each bind, so the list screen always opens
            // with the latest component's title and navigate id.
            tvMore.setOnClickListener(View.OnClickListener { v ->
                ClickUtils.delayClickable(v)
                val mIntent = Intent()
                mIntent.setClass(itemView.context, LivingListActivity::class.java)
                mIntent.putExtra("title", componentItem.title)
                mIntent.putExtra("catId", componentItem.navigate_id.toString())
                mIntent.putExtra("POSITION", 1)
                itemView.context.startActivity(mIntent)
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * Delivered on the main thread, so the banner can be updated directly from the refetch.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun changeLoginStatus(loginEvent: LoginEvent) {
        if (itemView?.context == null) {
            return
        }
        getAppointmentList(itemView)
    }

    override fun destroy() {
        if (EventBus.getDefault()?.isRegistered(this) == true) {
            //注销
            EventBus.getDefault()?.unregister(this)
        }
    }


    /**
     * Joins the element ids with commas and no trailing separator. For example, ids 12, 34 and 56
     * give "12,34,56".
     */
    fun getAppointmentList(itemView: View) {
        val contentId = StringBuffer()
        elements.forEachIndexed { index, articleItem ->
            if (index == 0) {
                contentId.append(articleItem.id.toLong().toString())
            } else {
                contentId.append(",")
                contentId.append(articleItem.id.toLong().toString())
            }
        }
        // Clearing before the request means no appointments from an earlier user or bind survive
        // into this result.
        appointmentMap.clear()
        DataInvokeUtil.getLanmeLorApi().getAppointmentList(UserInfo.getUserInfo(itemView.context).userid, 1, contentId.toString(), 1, 20)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<JSONObject> {
                    override fun onSubscribe(d: Disposable) {

                    }

                    // When state is false or data is missing, the map stays empty, but the banner
                    // below is still filled, so the items show with no appointments.
                    override fun onNext(t: JSONObject) {
                        if (t.optBoolean("state")) {
                            var data = t.optJSONObject("data")
                            if (data != null) {
                                var meta = data.optJSONArray("meta")
                                if (meta != null) {
                                    for (index in 0 until meta.length()) {
                                        var contentId = meta.getJSONObject(index).optLong("content_id")
                                        var appointmentId = meta.getJSONObject(index).optInt("id")
                                        // If a content_id repeats, the later entry's appointment
                                        // id overwrites the earlier one.
                                        appointmentMap.put(contentId, appointmentId)
                                    }
                                }
                            }
                        }
                        // The banner is configured only on Lollipop and later, so older devices
                        // never get an adapter set.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            adapter?.setDatas(elements)
                            adapter?.setData(appointmentMap, catalogItem)
                            // The item view's context must be an AppCompatActivity for this cast.
                            // The chain sets vertical scrolling, blocks swiping and shrinks the
                            // indicator to zero size.
                            auto_scroll_live_appointment_list?.addBannerLifecycleObserver(itemView.context as AppCompatActivity)
                                    ?.setAdapter(adapter)
                                    ?.setIndicatorRadius(0)
                                    ?.setUserInputEnabled(false)
                                    ?.setOrientation(ViewPager2.ORIENTATION_VERTICAL)
                                    ?.setIndicatorWidth(0, 0)
                                    ?.setIndicatorHeight(0)
                        }
                    }

                    // A failed request still fills the banner with the items, using the map that
                    // was cleared before the call, so no appointments are marked.
                    override fun onError(e: Throwable) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            adapter?.setDatas(elements)
                            adapter?.setData(appointmentMap, catalogItem)
                            auto_scroll_live_appointment_list?.addBannerLifecycleObserver(itemView.context as AppCompatActivity)
                                    ?.setAdapter(adapter)
                                    ?.setIndicatorRadius(0)
                                    ?.setUserInputEnabled(false)
                                    ?.setOrientation(ViewPager2.ORIENTATION_VERTICAL)
                                    ?.setIndicatorWidth(0, 0)
                                    ?.setIndicatorHeight(0)
                        }
                    }

                    override fun onComplete() {

                    }
                })
    }

}
