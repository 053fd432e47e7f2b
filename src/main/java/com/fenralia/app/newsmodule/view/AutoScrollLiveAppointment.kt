/*
 * Shows live-stream articles in a ViewFlipper that cycles through one row per article, each with a
 * title, a start time and a booking button. setData replaces the held articles and bookings.
 * removeAllData clears the flipper and both collections. refreshItemUI inflates one row per
 * article and starts flipping. The button listener set by setPreButtonStyle checks login and the
 * start time, then calls appointment or cancelAppointment; their network results arrive on the
 * main thread and restyle the same button through setPreButtonStyle, while appointmentMap links
 * article ids to the server's booking ids.
 */
package com.fenralia.app.newsmodule.view

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import android.widget.ViewFlipper

import com.fenralia.app.assembly.views.CornerBlurView
import com.fenralia.app.model.component.ComponentItem
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.model.news.CatalogItem
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.utils.LoginUtils
import com.fenralia.app.newsmodule.utils.NewsItemClickUtils
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig
import com.fenralia.app.reslib.util.DataInvokeUtil
import com.fenralia.app.user.model.UserInfo
import com.fenralia.app.util.ClickUtils

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale

import org.json.JSONObject

/**
 * Takes context, attributes and default style; the two secondary constructors at the end chain
 * into this one.
 */
open class AutoScrollLiveAppointment @JvmOverloads constructor(context: Context, attrs:AttributeSet?,defaultStyle:Int):
        RelativeLayout(context,attrs,defaultStyle){

    /**
     * Filled from the inflated layout in init and nullable, so every use goes through a safe call.
     */
    var viewFlipper: ViewFlipper? = null
    /**
     * Articles currently shown, in the same order as the flipper rows; cleared and refilled by
     * setData.
     */
    val articleItemList: MutableList<ArticleItem> = ArrayList()
    /**
     * Maps an article id to the booking id the server returned; a present key marks the article as
     * booked for a logged-in user, and the value is what cancelAppointment sends.
     */
    val appointmentMap: MutableMap<Long, Int> by lazy { LinkedHashMap<Long, Int>() }
    var catalogItem:CatalogItem? = null
    var componentItem:ComponentItem? = null

    init {
        // Inflated with a null parent and then added, so the layout's root layout params are not
        // applied inside this RelativeLayout.
        val view = LayoutInflater.from(context).inflate(R.layout.layout_auto_scroll_live_appointment,null)
        viewFlipper = view.findViewById(R.id.viewFlipper)
        addView(view)
    }

    /**
     * Replaces rather than merges: removeAllData runs before the new entries are copied, so a null
     * data or appointments argument leaves that part empty.
     */
    open fun setData(data:List<ArticleItem>?, appointments:Map<Long,Int>?, catalogItem: CatalogItem? = null) {
        this.catalogItem = catalogItem
        removeAllData()
        if (data!=null){
            articleItemList.addAll(data)
        }
        if (appointments!=null){
            for (mutableEntry in appointments.entries){
                appointmentMap[mutableEntry.key] = mutableEntry.value
            }
        }
        refreshItemUI()
    }

    /**
     * Hides every grandchild view before removing the rows, then stops flipping; the two
     * collections are cleared even when viewFlipper is null.
     */
    open fun removeAllData(){
        viewFlipper?.let {
            val childCount = it.childCount
            for (i in 0 until childCount) {
                val childAt = it.getChildAt(i)
                if (childAt is ViewGroup) {
                    for (j in 0 until childAt.childCount) {
                        childAt.getChildAt(j).visibility = View.INVISIBLE
                    }
                }
            }
            viewFlipper?.removeAllViews()
            viewFlipper?.stopFlipping()
        }
        appointmentMap.clear()
        articleItemList.clear()
    }

    /**
     * Appends one row per article without clearing the flipper first, so it relies on
     * removeAllData having run, as setData does; calling it again directly would duplicate rows.
     */
    open fun refreshItemUI() {
        for (item in articleItemList){
            val view = LayoutInflater.from(context).inflate(R.layout.item_component_type62_live_yuyue, null)
            val tv_title = view.findViewById<TextView>(R.id.tv_title)
            val tv_date = view.findViewById<TextView>(R.id.tv_date)
            val iv_yuyue = view.findViewById<ImageView>(R.id.iv_yuyue)
            val logoImageView = view.findViewById<CornerBlurView>(R.id.logo)
            // Reads AppCustomParams.movie.startTime_format from the article's raw JSON; a missing
            // object level makes the value null, while a missing key gives an empty string.
            val jsonObject = item.orginDataObject?.optJSONObject("AppCustomParams")?.optJSONObject("movie")
            val startTimeString = jsonObject?.optString("startTime_format")
            tv_title?.text = item.title
            tv_title?.paint?.isFakeBoldText = true
            tv_date?.text = "直播时间："+startTimeString
            // Booked state needs both a logged-in user and an entry in appointmentMap, so
            // logged-out users always see the unbooked button.
            val isAlreadyYuYue = UserInfo.isLogin(view.context) && appointmentMap.containsKey(item.id)
            item.isLocalAlreadAppointment = isAlreadyYuYue
            // The click listener reads the article back from this tag and opens it together with
            // catalogItem.
            view.tag = item
            view.setOnClickListener {
                if (it.tag!=null){
                    val articleItem = it.tag as ArticleItem
                    NewsItemClickUtils.OpenItemNewsHandle(context,articleItem.type,articleItem,catalogItem)
                }
            }
            logoImageView?.load2("https://aaaa")
            setPreButtonStyle(iv_yuyue, isAlreadyYuYue, item)
            viewFlipper?.addView(view)
        }
        // Flipping starts once, after all rows are added; an empty list adds no children.
        viewFlipper?.startFlipping()
    }

    /**
     * Stops cycling while off screen; onAttachedToWindow restarts it only when rows exist.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        viewFlipper?.stopFlipping()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        viewFlipper?.apply {
            if (childCount>0) startFlipping()
        }
    }

    /**
     * Sets the image for the booked state, writes that state into the article and stores the
     * article on the button's tag. The listener reads the state from the tag at click time, so a
     * later call with the opposite flag changes what the next tap does.
     */
    fun setPreButtonStyle(iv_yuyue: ImageView?, pre: Boolean, articleItem: ArticleItem?) {
        if (pre) {
            iv_yuyue?.setImageResource(R.drawable.icon_live_already_yuyue_button)
        } else {
            iv_yuyue?.setImageResource(R.drawable.icon_live_yuyue_button)
        }
        articleItem?.isLocalAlreadAppointment = pre
        iv_yuyue?.tag = articleItem
        iv_yuyue?.setOnClickListener {
            // Throttles repeated taps through ClickUtils before any check runs.
            ClickUtils.delayClickable(it)
            //未登录状态
            if (!UserInfo.isLogin(context)) {
                // Logged-out users are sent to login, and nothing else happens on this tap.
                LoginUtils.invokeLogin(context, Intent(), 0X77.toByte())
                return@setOnClickListener
            }
            if (it.tag != null) {
                val tag = it.tag as ArticleItem
                if (tag.isLocalAlreadAppointment) {
                    //取消预约
                    cancelAppointment(iv_yuyue, tag)
                } else {
                    //去预约
                    val global = AppFactoryGlobalConfig.getAppServerConfigInfo(
                        context
                    )
                    // Server-configured lead time in minutes; booking is refused inside this
                    // window before the start.
                    val push_appointment_time =
                        global.otherFunction.push_appointment_time
                    val startTime =
                        tag.orginDataObject?.optJSONObject("AppCustomParams")?.optJSONObject("movie")
                    var string = startTime?.optString("startTime")
                    var time: Long = 0L
                    // string is null only when the movie object is missing; time then stays 0,
                    // alreadyTime is negative and the started message shows. A parse failure
                    // instead puts time one minute ahead.
                    if (string != null) {
                        time = try {
                            time = SimpleDateFormat(
                                "yyyy-MM-dd HH:mm:ss",
                                Locale.CHINA
                            ).parse(string)!!.time
                            time
                        } catch (e: ParseException) {
                            e.printStackTrace()
                            //解析失败给1分钟标记时间用来做无法预约的判断
                            time = System.currentTimeMillis() + 60 * 1000
                            time
                        }
                    }
                    // Example: with push_appointment_time 10 the threshold is 600000 ms. A start 5
                    // minutes away gives about 300000 ms, which falls below it, so the too-soon
                    // message shows; a start 30 minutes away passes both checks and books.
                    val alreadyTime = time - System.currentTimeMillis()
                    if (alreadyTime < 0) {
                        //toast提示：精彩内容已开始直播无法预约
                        val toastView = LayoutInflater.from(context)
                            .inflate(R.layout.toast_view, null)
                        val toastContent = toastView.findViewById<TextView>(R.id.tv_content)
                        toastContent.text = "精彩内容已开始直播无法预约"
                        toastCenter(context, toastView)
                        return@setOnClickListener
                    }
                    if (alreadyTime < push_appointment_time * 60 * 1000) {
                        //toast提示：精彩内容即将开始\n距离直播开始x分钟内\n无法预约
                        string = "精彩内容即将开始\n距离直播开始${push_appointment_time}分钟内\n无法预约"
                        val toastView = LayoutInflater.from(context)
                            .inflate(R.layout.toast_view, null)
                        val toastContent = toastView.findViewById<TextView>(R.id.tv_content)
                        toastContent.text = string
                        toastCenter(context, toastView)
                        return@setOnClickListener
                    }
                    if (time != 0L) {
                        //预约
                        appointment(iv_yuyue, tag)
                    }
                }
            }
        }
    }

    /**
     * Shows a caller-built view as a centered toast; used for the start-time messages.
     */
    fun toastCenter(context: Context, view:View){
        val toast = Toast(context)
        toast.view = view
        toast.setGravity(Gravity.CENTER,0,0)
        toast.show()
    }

    /**
     * Builds the toast from toast_custom and shows its image only when hasImage is true.
     */
    fun toastCenter(context: Context, msg:String,hasImage:Boolean=false){
        val toast = Toast(context)
        val toastView = LayoutInflater.from(context).inflate(R.layout.toast_custom, null)
        val toastContent = toastView.findViewById<TextView>(R.id.tv_content)
        val ivContent = toastView.findViewById<ImageView>(R.id.iv)
        toastContent.text = msg
        ivContent.visibility = if (hasImage)View.VISIBLE else View.GONE
        toast.view = toastView
        toast.setGravity(Gravity.CENTER,0,0)
        toast.show()
    }

    /**
     * Sends the stored booking id for this article; the button stays unclickable until a result or
     * an error arrives.
     */
    fun cancelAppointment(iv_yuyue: ImageView?, item: ArticleItem) {
        val params: MutableMap<String, Any> = LinkedHashMap()
        params["id"] = appointmentMap[item.id].toString() + ""
        iv_yuyue?.isClickable = false
        DataInvokeUtil.getLanmeLorApi()
            .cancelAppointment(params)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<JSONObject> {
                override fun onSubscribe(d: Disposable) {}
                override fun onNext(jsonObject: JSONObject) {
                    iv_yuyue?.isClickable = true
                    // A true state means the cancel succeeded, so setPreButtonStyle switches the
                    // button to unbooked and clears the article's flag.
                    if (jsonObject.optBoolean("state")) {
                        setPreButtonStyle(iv_yuyue, false, item)
                        //toast提示
                        toastCenter(context, "取消预约成功",false)
                    } else {
                        //toast提示
                        toastCenter(context, "取消预约失败",false)
                    }
                }

                // Errors only re-enable the button; no message is shown and the booked state is
                // kept.
                override fun onError(e: Throwable) {
                    iv_yuyue?.isClickable = true
                }

                override fun onComplete() {}
            })
    }

    /**
     * Books with the user id, title, type, content id and the start and end times from the same
     * movie JSON.
     */
    fun appointment(
        iv_yuyue: ImageView?,
        item: ArticleItem
    ) {
        val params: MutableMap<String, Any> = LinkedHashMap()
        val uid = UserInfo.userinfo.userid
        params["user_id"] = uid
        val contentTitle = item.title
        params["title"] = contentTitle
        params["type"] = 15
        val contentId = item.id
        params["content_id"] = contentId
        val startTime = item.orginDataObject?.optJSONObject("AppCustomParams")?.optJSONObject("movie")
        val start_time = startTime?.optString("startTime")
        val end_time = startTime?.optString("endTime")
        // The time fields are added only when the movie object exists; a missing key inside it
        // still yields an empty string.
        if (start_time!=null) params["start_time"] = start_time
        if (end_time!=null) params["end_time"] = end_time

        iv_yuyue?.isClickable = false
        DataInvokeUtil.getLanmeLorApi()
            .appointment(params)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<JSONObject> {
                override fun onSubscribe(d: Disposable) {}
                override fun onNext(jsonObject: JSONObject) {
                    iv_yuyue?.isClickable = true
                    // On success, the booking id from data.id is stored under the article id so a
                    // later cancel can send it, and then the button shows booked.
                    if (jsonObject.optBoolean("state")) {
                        val data = jsonObject.optJSONObject("data")
                        val appointmentId: Int = data.optInt("id")
                        appointmentMap[item.id] = appointmentId
                        setPreButtonStyle(iv_yuyue, true, item)
                        //toast提示
                        toastCenter(context, "预约成功",false)
                    } else {
                        val error = jsonObject.optJSONObject("error")
                        // Error code 3001 shows the server's own description, and any other
                        // failure shows a generic message.
                        if ("3001" == error?.getString("code")) {
                            error?.let {
                                //toast提示
                                toastCenter(context, it.optString("description"),false)
                            }
                        } else {
                            //toast提示
                            toastCenter(context, "预约失败",false)
                        }
                    }
                }

                // Network errors only re-enable the button and leave the state unchanged.
                override fun onError(e: Throwable) {
                    iv_yuyue?.isClickable = true
                }

                override fun onComplete() {}
            })
    }

    /**
     * These fill in null attributes and style 0 before reaching the primary constructor.
     */
    constructor(context: Context):this(context,null)
    constructor(context: Context, attrs: AttributeSet?):this(context,attrs,0)

}
