/*
 * Renders one mixed list: String entries become date headers (view type 1) and ListData entries
 * become appointment rows (view type 2), both fed through setMetas and addMetas into metas. When
 * the adapter's type is 1, each row shows an action button whose icon and tap behaviour follow the
 * same choice: live now opens the detail, booked cancels, unbooked books. Booking and cancelling
 * share the isClick flag, update the ListData in place, post an EventBus event and refresh only
 * that row. Opening a type 15 item first fetches its live detail to pick the target screen; other
 * types open directly.
 */
package com.fenralia.app.appfactory.activity.myappointment

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.torvarex.moudle_live.LivePlayActivity
import com.gardavia.HeBeiXMLDetailActivity
import com.gardavia.bean.HeBeiLiveDetail
import com.fenralia.app.appfactory.R
import com.fenralia.app.assembly.util.toastCenter
import com.fenralia.app.assembly.views.CornerBlurView
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.nav2.utils.DateUtils
import com.fenralia.app.newsmodule.activity.VideoLiveDetailActivity
import com.fenralia.app.newsmodule.fragment.baoliao.api.SpiderCmsApi
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig
import com.fenralia.app.reslib.util.DataInvokeUtil
import com.fenralia.app.user.model.UserInfo
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * type is only ever compared with 1; any other value hides the action button, and the row then
 * just opens its detail.
 */
class MyAppointmentListAdapter(var context: Context, var type: Int) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Holds Strings for headers and ListData for rows; an element of any other class would be
     * given the row type and fail the ListData cast in onBindViewHolder.
     */
    var metas = ArrayList<Any>()

    /**
     *   防止重复点击的标识
     */
    var isClick = false

    /**
     * viewType comes from getItemViewType: 1 inflates the date header, and every other value
     * inflates the appointment row.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        var holder: RecyclerView.ViewHolder
        if (viewType == 1) {
            val view = LayoutInflater.from(context).inflate(R.layout.item_date, parent, false)
            holder = DateHolder(view)
        } else {
            val view = LayoutInflater.from(context).inflate(R.layout.item_appointment, parent, false)
            holder = Holder(view)
        }
        return holder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val itemViewType = getItemViewType(position)
        if (itemViewType == 1) {
            val holder1 = holder as DateHolder
            // A header equal to today's date formatted as yyyy.MM.dd gets the today text and icon,
            // so headers must use that same pattern to ever match; any other string is shown
            // unchanged.
            if (DateUtils.getDate("yyyy.MM.dd") == metas[position] as String) {
                holder1.ivStatus.setBackgroundResource(R.drawable.yuyue_today_icon)
                holder1.tvDate.text = "今天"
            } else {
                holder1.ivStatus.setBackgroundResource(R.drawable.yuyue_other_day_icon)
                holder1.tvDate.text = metas[position] as String
            }
        } else {
            val holder1 = holder as Holder
            val data: ListData = metas[position] as ListData
            // Type 15 rows show their title, and all other rows show their name.
            if (data.type == 15) {
                holder1.tvTitle.text = data.title
            } else {
                holder1.tvTitle.text = data.name
            }
            // start_time and end_time are in seconds; the factor 1000 converts them to
            // milliseconds for the formatter and the clock checks below.
            holder1.tvTime.text = DateUtils.getDate(data.start_time * 1000, "HH:mm")
            holder1.logoIv.load2("xxx")
            if (type == 1) {
                // timeCnt is true only inside the half-open window start_time ≤ now < end_time. It
                // is computed once per bind, so a row keeps its state until it is rebound.
                var timeCnt = false

                if (System.currentTimeMillis() >= data.start_time * 1000 && System.currentTimeMillis() < data.end_time * 1000)
                    timeCnt = true

                holder1.tvClick.visibility = View.VISIBLE
                if (timeCnt) { // 直播 中
                    holder1.tvClick.setImageResource(R.drawable.hebei_myappointment_zhibozhong2)
                } else {
                    if (data.isAppointment) { // 已预约
                        holder1.tvClick.setImageResource(R.drawable.icon_live_already_yuyue_button)
                    } else { // 去预约
                        holder1.tvClick.setImageResource(R.drawable.icon_live_yuyue_button)
                    }
                }
                // The listener captures data, position and timeCnt from this bind, so a tap acts
                // on the state that was current when the row was last drawn.
                holder1.tvClick.setOnClickListener { v ->
                    if (timeCnt) {
                        toDetail(data)
                    } else {
                        if (data.isAppointment) {
                            if (isClick) {
                                return@setOnClickListener
                            }
                            // Cancelling is not time-limited; only an in-flight request blocks it.
                            cancelAppointment(context, data, position)
                        } else {
                            val appServerConfigInfo =
                                AppFactoryGlobalConfig.getAppServerConfigInfo(context)
                            val otherFunction = appServerConfigInfo.otherFunction
                            val push_appointment_time =
                                otherFunction.push_appointment_time
                            // Booking is refused when the start is less than push_appointment_time
                            // minutes away. For example, with a setting of 10 and a start 5
                            // minutes ahead, 300000 < 600000, so the toast shows and no request is
                            // sent. A start that has already passed gives a negative gap and is
                            // refused as well.
                            if (((data.start_time * 1000 - System.currentTimeMillis()) < push_appointment_time * 60 * 1000)) {
                                val inflate = LayoutInflater.from(context)
                                    .inflate(com.fenralia.app.newsmodule.R.layout.toast_view, null)
                                inflate.findViewById<TextView>(com.fenralia.app.newsmodule.R.id.tv_content).text =
                                    "精彩内容即将开始\n距离直播开始${push_appointment_time}分钟内\n无法预约"
                                toastCenter(context, inflate)
                                return@setOnClickListener
                            }
                            // This check comes after the time check, so a tap that is too late
                            // still shows its toast while another request is pending.
                            if (isClick) {
                                return@setOnClickListener
                            }
                            appointment(context, data, position)
                        }
                    }
                }
            } else {
                holder1.tvClick.visibility = View.GONE
            }
            // The rest of the row opens the detail whatever the type or booking state.
            holder1.toDetail.setOnClickListener { v -> toDetail(data) }
        }
    }

    /**
     * Other types open VideoLiveDetailActivity straight away with an ArticleItem carrying only the
     * content id.
     */
    private fun toDetail(data: ListData) {
        // 点击跳转详情
        if (data.type == 15) {
            getLiveDetail(data.content_id)
        } else {
            val articleItem = ArticleItem()
            articleItem.id = data.content_id
            val intent = Intent()
            intent.putExtra("data", articleItem)
            intent.setClass(context, VideoLiveDetailActivity::class.java)
            context.startActivity(intent)
        }
    }

    /**
     * The intent is built before the request so every outcome reuses it and only swaps the target
     * class. HeBeiXMLDetailActivity is used for an error state, an exception, a network failure
     * and any liveStyle other than 2. A response with a null body opens nothing.
     */
    private fun getLiveDetail(contentId: Long) {
        val articleItem = ArticleItem()
        articleItem.id = contentId
        val intent = Intent()
        intent.putExtra("data", articleItem)

        val call = SpiderCmsApi.getSpiderCmsApi(context).getLiveDetail(contentId.toString())
        call.enqueue(object : Callback<HeBeiLiveDetail> {
            override fun onResponse(
                call: Call<HeBeiLiveDetail>,
                response: Response<HeBeiLiveDetail>
            ) {
                // The cast requires context to be an Activity; the check stops a late response
                // from starting a screen after that activity is destroyed.
                if ((context as Activity).isDestroyed) {
                    return
                }
                try {
                    val body = response.body()
                    if (body != null) {
                        if (body.state == 200) {
                            val s = body.data.liveStyle
                            if (s != null) {
                                // Only liveStyle 2 goes to LivePlayActivity, with IS_LANDSCAPE
                                // true when screenStyleFlag is 1; a null or other liveStyle falls
                                // through to the detail below.
                                if (s == 2) {
                                    val isLandscape = body.data.screenStyleFlag == 1
                                    intent.setClass(context, LivePlayActivity::class.java)
                                    intent.putExtra("IS_LANDSCAPE", isLandscape)
                                    context.startActivity(intent)
                                    return
                                }
                            }
                            intent.setClass(context, HeBeiXMLDetailActivity::class.java)
                            context.startActivity(intent)
                        } else {
                            intent.setClass(context, HeBeiXMLDetailActivity::class.java)
                            context.startActivity(intent)
                        }
                    }
                } catch (e: Exception) {
                    // An exception while reading the body still opens the fallback detail, so the
                    // tap is never lost once a response arrives.
                    e.printStackTrace()
                    intent.setClass(context, HeBeiXMLDetailActivity::class.java)
                    context.startActivity(intent)
                }
            }

            override fun onFailure(call: Call<HeBeiLiveDetail>, t: Throwable) {
                intent.setClass(context, HeBeiXMLDetailActivity::class.java)
                context.startActivity(intent)
            }
        })
    }

    override fun getItemCount(): Int {
        return metas.size
    }

    /**
     * The type is decided only by the element's class, so every String is a header.
     */
    override fun getItemViewType(position: Int): Int {
        if (metas[position] is String) {
            return 1
        }
        return 2
    }

    class DateHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        var tvDate: TextView
        var ivStatus: View

        init {
            tvDate = itemView.findViewById(R.id.tv_date)
            ivStatus = itemView.findViewById(R.id.iv_status)
        }
    }

    class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        var tvTime: TextView
        var tvTitle: TextView
        var tvClick: ImageView
        var toDetail: View
        var logoIv: CornerBlurView

        init {
            tvTime = itemView.findViewById(R.id.tv_time)
            tvTitle = itemView.findViewById(R.id.tv_title)
            tvClick = itemView.findViewById(R.id.clickTv)
            toDetail = itemView.findViewById(R.id.ll_click)
            logoIv = itemView.findViewById(R.id.logoIv)
        }
    }

    /**
     * setMetas replaces the content and addMetas appends to it; both end in one full
     * notifyDataSetChanged.
     */
    fun setMetas(metas: List<Any>) {
        this.metas.clear()
        addMetas(metas)
    }

    fun addMetas(metas: List<Any>) {
        this.metas.addAll(metas)
        notifyDataSetChanged()
    }

    // 预约
    fun appointment(context: Context, data: ListData, position: Int) {
        // Set before the request and cleared in onNext or onError. It is one flag for the whole
        // adapter, so while a request runs, taps on every row's button are ignored.
        isClick = true

        val hashMap = LinkedHashMap<String, Any>()
        hashMap["user_id"] = UserInfo.userinfo.userid
        hashMap["title"] = data.title
        hashMap["type"] = data.type
        hashMap["content_id"] = data.content_id
        // The formatted start and end times are sent, not the raw seconds used for display.
        hashMap["start_time"] = data.start_time_format
        hashMap["end_time"] = data.end_time_format
        hashMap["playbill_id"] = data.playbill_id

        // name is added only when non-null, so the request omits that key rather than sending
        // null.
        val name = data.name
        if (name != null) {
            hashMap["name"] = name
        }

        DataInvokeUtil.getLanmeLorApi()
            .appointment(hashMap)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<JSONObject> {
                override fun onSubscribe(d: Disposable) {

                }

                override fun onNext(t: JSONObject) {
                    isClick = false

                    // optBoolean treats a missing state field as false, so it counts as a failure.
                    if (t.optBoolean("state")) {
                        // 预约成功
                        data.isAppointment = true
                        val `object` = t.optJSONObject("data")
                        // The id returned by the server is stored on data because
                        // cancelAppointment sends it back as its only parameter.
                        data.id = `object`.optInt("id")
                        toastCenter(context, "预约成功")
                        // The returned data object is posted on EventBus, and notifyItemChanged
                        // rebinds just this row so its icon switches to the booked state.
                        EventBus.getDefault().post(`object`)
                        notifyItemChanged(position)
                    } else {
                        toastCenter(context, "预约失败")
                    }
                }

                // An error only releases the click flag; no toast is shown and isAppointment stays
                // unchanged.
                override fun onError(e: Throwable) {
                    isClick = false
                }

                override fun onComplete() {

                }

            })
    }

    // 取消预约
    fun cancelAppointment(context: Context, data: ListData, position: Int) {
        isClick = true

        val hashMap = LinkedHashMap<String, Any>()
        // The appointment is identified only by the id saved from a booking or already present on
        // the loaded data.
        hashMap["id"] = data.id
        DataInvokeUtil.getLanmeLorApi()
            .cancelAppointment(hashMap)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<JSONObject> {
                override fun onSubscribe(d: Disposable) {

                }

                override fun onNext(t: JSONObject) {
                    isClick = false

                    if (t.optBoolean("state")) {
                        // 取消成功
                        data.isAppointment = false
                        // An empty JSONObject is posted, so subscribers to JSONObject are told
                        // about cancellations as well as the bookings posted above.
                        EventBus.getDefault().post(JSONObject())
                        toastCenter(context, "取消预约成功")
                        notifyItemChanged(position)
                    } else {
                        toastCenter(context, "取消预约失败")
                    }
                }

                override fun onError(e: Throwable) {
                    // As with booking, an error only clears isClick and leaves the row as it was.
                    isClick = false
                }

                override fun onComplete() {

                }
            })
    }
}
