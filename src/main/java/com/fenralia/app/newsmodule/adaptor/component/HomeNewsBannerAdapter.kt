/*
 * Binds live-stream booking cards in a banner carousel and sends booking and cancel requests for
 * them. Each card shows a title, a start time, a logo and a toggle button. setData merges
 * article-id to booking-id pairs into appointmentMap, and onBindView combines that map with the
 * login state to choose the button state. setPreButtonStyle then wires the button so a tap checks
 * login and timing and calls appointment or cancelAppointment. On success, those methods update
 * appointmentMap and restyle the button, so the map is the shared record of which articles are
 * booked.
 */
package com.fenralia.app.newsmodule.adaptor.component

import android.content.Context
import android.content.Intent
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.RecyclerView

import com.fenralia.app.assembly.views.CornerBlurView
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.model.news.CatalogItem
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.utils.LoginUtils
import com.fenralia.app.newsmodule.utils.NewsItemClickUtils
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig
import com.fenralia.app.reslib.util.DataInvokeUtil
import com.fenralia.app.user.model.UserInfo
import com.fenralia.app.util.ClickUtils
import com.youth.banner2.adapter.BannerAdapter

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale

import org.json.JSONObject

class HomeNewsBannerAdapter(items: MutableList<ArticleItem>?) :
    BannerAdapter<ArticleItem, HomeNewsBannerAdapter.HomeNewsBannerViewHolder>(items) {

    /**
     * Entries are merged into appointmentMap and never removed here, so an id left out of a later
     * call stays marked as booked. A null catalogItem replaces any earlier one.
     */
    fun setData(
        idToAppointmentIds: MutableMap<Long, Int>?,
        catalogItem: CatalogItem? = null
    ) {
        this.catalogItem = catalogItem
        idToAppointmentIds?.forEach {
            appointmentMap.put(it.key, it.value)
        }
    }


    class HomeNewsBannerViewHolder(view: View) :
        RecyclerView.ViewHolder(view) {

        var yuyue: ImageView? = view.findViewById(R.id.iv_yuyue)
        var logo: CornerBlurView? = view.findViewById(R.id.logo)
        var tv_title: TextView? = view.findViewById(R.id.tv_title)
        var tv_date: TextView? = view.findViewById(R.id.tv_date)

    }

    /**
     * A copy of the constructor list taken once in init, so later changes to the caller's list do
     * not show up here.
     */
    val articleItemList: MutableList<ArticleItem> = mutableListOf()
    /**
     * Maps article id to the booking id the server returned. A key's presence marks the article as
     * booked, and cancelAppointment sends the stored value rather than the article id.
     */
    val appointmentMap: MutableMap<Long, Int> = linkedMapOf()
    /**
     * Passed along to NewsItemClickUtils when a card is tapped.
     */
    var catalogItem: CatalogItem? = null

    init {
        if (items != null) articleItemList.addAll(items)
    }

    override fun onCreateHolder(parent: ViewGroup?, viewType: Int): HomeNewsBannerViewHolder {
        val view = LayoutInflater.from(parent?.context)
            .inflate(R.layout.item_component_type62_live_yuyue, parent, false)
        return HomeNewsBannerViewHolder(view)
    }

    override fun onBindView(
        holder: HomeNewsBannerViewHolder?,
        data: ArticleItem?,
        position: Int,
        size: Int
    ) {
        // Walks AppCustomParams, then movie, then startTime_format in the item's raw JSON. A
        // missing object at any level makes the whole chain null.
        val startTimeFormat = data?.orginDataObject?.optJSONObject("AppCustomParams")
            ?.optJSONObject("movie")?.optString("startTime_format")

        holder?.tv_title?.text = data?.title
        holder?.tv_title?.paint?.setFakeBoldText(true)
        holder?.tv_date?.text = "直播时间：" + startTimeFormat


        val isLogin = UserInfo.isLogin(holder?.itemView?.context)

        // A logged-out user always sees the unbooked button, even when appointmentMap holds the
        // id.
        val isAlreadAppointment = isLogin && appointmentMap.containsKey(data?.id)//是否已预约

        // Stores the state on the item itself, because the button's click handler reads it from
        // the item at tap time rather than from this binding.
        data?.isLocalAlreadAppointment = isAlreadAppointment

        holder?.itemView?.setOnClickListener {
            data?.let { it1 ->
                NewsItemClickUtils.OpenItemNewsHandle(
                    holder.itemView.context, data.type,
                    it1, catalogItem
                )
            }
        }

        holder?.logo?.load2(data?.logo)

        // setPreButtonStyle needs a Context, so it is skipped for a null holder.
        holder?.itemView?.context?.let {
            setPreButtonStyle(it, holder.yuyue, isAlreadAppointment, data)
        }

    }

    /**
     * Sets the icon from pre, records pre on the item and attaches the item as the button's tag.
     * The click handler reads isLocalAlreadAppointment from that tag when tapped, so a restyle
     * after a request changes what the next tap does.
     */
    fun setPreButtonStyle(
        context: Context,
        iv_yuyue: ImageView?,
        pre: Boolean,
        articleItem: ArticleItem?
    ) {
        if (pre) {
            iv_yuyue?.setImageResource(R.drawable.icon_live_already_yuyue_button)
        } else {
            iv_yuyue?.setImageResource(R.drawable.icon_live_yuyue_button)
        }

        articleItem?.isLocalAlreadAppointment = pre

        iv_yuyue?.tag = articleItem
        iv_yuyue?.setOnClickListener {

            ClickUtils.delayClickable(it)

            val login = UserInfo.isLogin(context)
            // When logged out, the handler only opens login and returns, so the booking is not
            // resumed after login.
            if (!login) {
                //先登录
                LoginUtils.invokeLogin(context, Intent(), 119)
                return@setOnClickListener
            }

            // The tag is null when the binding had no item, and nothing happens then.
            if (it.tag == null) return@setOnClickListener

            val item = it.tag as ArticleItem

            if (!item.isLocalAlreadAppointment) {
                //预约

                //预约开始时间设置（精彩内容开始前 xxx 分钟）
                val push_appointment_time = AppFactoryGlobalConfig.getAppServerConfigInfo(context).otherFunction.push_appointment_time

                // If the start time string fails to parse, startTime is set to one minute from
                // now. If there is no movie object at all, startTime is 0, which makes d negative
                // below.
                val startTime = item.orginDataObject?.optJSONObject("AppCustomParams")?.optJSONObject("movie")?.let {
                    val startTime = it.optString("startTime")
                    var dat: Long
                    try {
                        val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)
                        val date = simpleDateFormat.parse(startTime)
                        dat = date!!.time
                    } catch (e: ParseException) {
                        e.printStackTrace()
                        dat = System.currentTimeMillis() + 1000 * 60
                    }
                    dat
                }?:0

                // Worked example: with push_appointment_time 10, millis is 600000. A start 5
                // minutes away gives d = 300000, which is below millis, so the "starting soon"
                // toast appears. A parse failure gives d of about 60000, which is refused whenever
                // the setting is at least 1.
                val d = startTime - System.currentTimeMillis()
                if(d<0){
                    val view = LayoutInflater.from(context).inflate(R.layout.toast_view, null)
                    view.findViewById<TextView>(R.id.tv_content).text = "精彩内容已开始直播无法预约"
                    toastCenter(context,view)
                    return@setOnClickListener
                }
                val millis = push_appointment_time * 60 * 1000
                if(d<millis){
                    val view = LayoutInflater.from(context).inflate(R.layout.toast_view, null)
                    view.findViewById<TextView>(R.id.tv_content).text = "精彩内容即将开始\n距离直播开始${push_appointment_time}分钟内\n无法预约"
                    toastCenter(context,view)
                    return@setOnClickListener
                }

                if (startTime != 0L){
                    appointment(context, iv_yuyue, item)
                }

            } else {
                //取消预约
                cancelAppointment(context, iv_yuyue, item)
            }
        }
    }

    /**
     * Shows a caller-built view in the centre of the screen, used for the two timing refusals.
     */
    fun toastCenter(context: Context,view: View){
        val toast = Toast(context)
        toast.setView(view)
        toast.setGravity(Gravity.CENTER, 0, 0)
        toast.show()
    }
    /**
     * Inflates toast_custom and shows the iv icon only when show is true. Every call in this file
     * passes false or leaves the default.
     */
    fun toastCenter(context: Context,content:String, show:Boolean = false){
        val toast = Toast(context)
        val view = LayoutInflater.from(context).inflate(R.layout.toast_custom, null)
        view.findViewById<TextView>(R.id.tv_content).text = content
        view.findViewById<ImageView>(R.id.iv).visibility = if(show) View.VISIBLE else View.GONE
        toast.setView(view)
        toast.setGravity(Gravity.CENTER, 0, 0)
        toast.show()
    }

    /**
     * The button is made unclickable for the request and made clickable again in either onNext or
     * onError.
     */
    fun cancelAppointment(
        context: Context,
        iv_yuyue: ImageView?,
        item: ArticleItem
    ) {

        val map: MutableMap<String, Any> = mutableMapOf()
        map["id"] = appointmentMap.get(item.id).toString()
        iv_yuyue?.isClickable = false
        DataInvokeUtil.getLanmeLorApi().cancelAppointment((map)).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<JSONObject> {
                override fun onSubscribe(d: Disposable) {

                }

                override fun onNext(t: JSONObject) {
                    iv_yuyue?.isClickable = true
                    // Only a true "state" counts as cancelled. The map entry is removed and the
                    // button restyled, so later binds and taps see the article as unbooked.
                    if (t.optBoolean("state")) {
                        //取消预约成功
                        appointmentMap.remove(item.id)
                        setPreButtonStyle(context, iv_yuyue, false, item)
                        toastCenter(context,"取消预约成功",false)
                    } else {
                        //取消预约失败
                        toastCenter(context,"取消预约失败",false)
                    }
                }

                // A network or stream error only re-enables the button, with no toast.
                override fun onError(e: Throwable) {
                    iv_yuyue?.isClickable = true
                }

                override fun onComplete() {

                }
            })
    }

    /**
     * Sends user id, title, type 15 and the article id as content_id. It also sends the raw
     * startTime and endTime strings from the movie object when that object exists.
     */
    fun appointment(
        context: Context,
        iv_yuyue: ImageView?,
        item: ArticleItem
    ) {

        val map: MutableMap<String, Any> = mutableMapOf()
        map["user_id"] = UserInfo.userinfo.userid
        map["title"] = item.title
        map["type"] = 15
        map["content_id"] = item.id

        item.orginDataObject?.optJSONObject("AppCustomParams")?.optJSONObject("movie")?.let {
            val startTime = it.optString("startTime")
            val endTime = it.optString("endTime")
            if (startTime != null) {
                map.put("start_time", startTime)
            }
            if (endTime != null) {
                map.put("end_time", endTime)
            }
        }

        iv_yuyue?.isClickable = false
        DataInvokeUtil.getLanmeLorApi().appointment((map)).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<JSONObject> {
                override fun onSubscribe(d: Disposable) {

                }

                override fun onNext(t: JSONObject) {
                    iv_yuyue?.isClickable = true
                    if (t.optBoolean("state")) {
                        //预约成功
                        val dataObject = t.optJSONObject("data")
                        // The server's booking id is saved under the article id so
                        // cancelAppointment can send it later.
                        val appointmentId = dataObject.optInt("id")
                        appointmentMap[item.id] = appointmentId
                        setPreButtonStyle(context, iv_yuyue, true, item)
                        toastCenter(context,"预约成功",false)
                    } else {
                        //预约失败
                        val errorObject = t.optJSONObject("error")
                        // Error code "3001" shows the server's own description. Any other failure
                        // shows the generic failure text.
                        if("3001" == errorObject?.getString("code")){
                            errorObject?.let {
                                toastCenter(context, it.optString("description"))
                            }
                        }else{
                            toastCenter(context,"预约失败",false)
                        }
                    }
                }

                override fun onError(e: Throwable) {
                    iv_yuyue?.isClickable = true
                }

                override fun onComplete() {

                }
            })
    }

}
