/*
 * Shows one day's program guide for a live video channel in a RecyclerView, and lets the user
 * replay or join programs and book or cancel reminders for them. updateDate is the main entry
 * point: it stores the channel and date, requests the user's appointments and the program list in
 * parallel, and restores the selected row remembered for that video and date. When the programs
 * arrive, it fills the adapter, marks booked rows, finds the live row and starts a ten-second
 * redraw timer. Taps are routed by item state, and isClick blocks repeat taps while a booking
 * request is pending. initView must run before updateDate, because the adapter is dereferenced
 * with !!.
 */
package com.fenralia.app.newsmodule.fragment.navlive

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fenralia.app.assembly.util.DateParse
import com.fenralia.app.assembly.util.toastCenter
import com.fenralia.app.model.eventbus.event.LoginEvent
import com.fenralia.app.model.fragment.BaseFragment
import com.fenralia.app.model.interfaces.DataInvokeCallBack
import com.fenralia.app.model.news.LiveProgramListReciver
import com.fenralia.app.model.news.ProgramListItem
import com.fenralia.app.model.utils.ViewUtils
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.utils.LoginUtils
import com.fenralia.app.newsmodule.utils.VideoLiveProgramListInvoker
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig
import com.fenralia.app.reslib.util.DataInvokeUtil
import com.fenralia.app.user.model.UserInfo
import com.fenralia.app.user.utils.RxUtils
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.Date
import java.util.HashMap
import java.util.LinkedHashMap
import java.util.concurrent.TimeUnit
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

class NavigateLiveProgramFragment : BaseFragment() {

    var programList: RecyclerView? = null
    /**
     * The adapter holds the rows, the selected row (chooseIndex) and the live row (livingIndex);
     * this fragment writes all three.
     */
    var adapter: NavLiveProgramListAdapter? = null
    var contentID: String? = null
    private var noProgram: TextView? = null
    /**
     * Built in updateDate as videoId followed by date, for example "v1" + "d1" = "v1d1", and used
     * as the key into chooseIndexMap.
     */
    var currentDate: String? = null
    private var programListInvoker: VideoLiveProgramListInvoker? = null
    /**
     * Remembers the selected row for each video and date, so going back to a day selects the same
     * row again; -1 means no selection.
     */
    private val chooseIndexMap: MutableMap<String, Int> =
        HashMap() //map:key:videoId + date; value:index
    /**
     * Set only when a playTime picks a row. scrollToPosition uses it once and then clears it.
     */
    private var needScrollToPosition = false
    /**
     * setPlay acts only while this is true, and tapping a replay or live row clears it.
     */
    var isFirstPlay = true
    var channelName: String? = null

    /**
     * 是否点击按钮状态
     */
    var isClick = false
    /**
     * Filled by getAppointmentList and read when program rows are built; it is cleared at the
     * start of every appointment fetch.
     */
    var appointmentMap: MutableMap<Int, Int> = LinkedHashMap() //<节目单id,预约id>


    override fun getLayoutResID(): Int {
        return R.layout.navigate_liveprogram
    }

    override fun initView() {
        // Registered here and unregistered in onDestroy, so loginState and update only fire while
        // the fragment exists.
        EventBus.getDefault().register(this)
        programList = findViewById(R.id.programList) as RecyclerView?
        noProgram = findViewById(R.id.noProgram) as TextView?
        programList?.layoutManager = ViewUtils.generateRecyclerLinearLayoutManager(
            activity, true)
        adapter = NavLiveProgramListAdapter(activity)
        programList?.adapter = adapter
        // The click handler dispatches on the tapped item's state: booked rows cancel, replay and
        // live rows switch playback, and upcoming rows book.
        adapter?.setItemClickListener { position, isTextView, adapter ->
            val item = this@NavigateLiveProgramFragment.adapter!!.getItem(position)
            when (ProgramListItem.getItemState(item)) {
                ProgramListItem.GuideItemState.APPOINTMENTED -> {
                    // isClick stays true while an appointment or cancel request is pending, so
                    // repeated taps are ignored until onNext or onError clears it.
                    if (isClick) {
                        return@setItemClickListener
                    } else {
                        cancelAppointment(item, position)
                    }
                }
                ProgramListItem.GuideItemState.REPLAY, ProgramListItem.GuideItemState.LIVE -> {

                    // Tapping the row that is already selected does nothing, so the parent is not
                    // asked to restart the same program.
                    if (position != this@NavigateLiveProgramFragment.adapter!!.chooseIndex) {
                        this@NavigateLiveProgramFragment.isFirstPlay = false
                        this@NavigateLiveProgramFragment.adapter!!.chooseIndex = position
                        // currentDate is set by updateDate before any rows exist, so the selection
                        // is recorded under the day being shown.
                        chooseIndexMap[currentDate!!] = position
                        val parentFragment = this@NavigateLiveProgramFragment.parentFragment
                        if (parentFragment is NavigateLiveFragment) {
                            parentFragment.handleReplay(item)
                        }
                    }

                }
                ProgramListItem.GuideItemState.COMING_SOON -> {
                    if (!UserInfo.isLogin(context)) {
                        // After a login, the LoginEvent reaches loginState, which reloads the list
                        // together with the user's appointments.
                        LoginUtils.invokeLogin(activity, Intent(), 119)
                    } else {
                        // Booking is refused inside the push_appointment_time window, given in
                        // minutes and converted to milliseconds. For example, a value of 5 gives
                        // 300000 ms, so a program that starts in 4 minutes (240000 ms) shows the
                        // toast and one that starts in 10 minutes is booked. A start time already
                        // in the past gives a negative difference and also shows the toast.
                        if (DateParse.parseDate(item.starttime, null).time - Date(System.currentTimeMillis()).time < AppFactoryGlobalConfig.getAppServerConfigInfo(
                                context
                            ).otherFunction.push_appointment_time * 60 * 1000
                        ) {
                            val inflate = LayoutInflater.from(
                                context).inflate(R.layout.toast_view, null)
                            val tvContent = inflate.findViewById<TextView>(R.id.tv_content)
                            tvContent.text = "精彩内容即将开始\n距离直播开始" + AppFactoryGlobalConfig.getAppServerConfigInfo(
                                context
                            ).otherFunction.push_appointment_time + "分钟内\n无法预约"
                            toastCenter(requireActivity(), inflate)
                        } else {
                            if (isClick) {
                                return@setItemClickListener
                            } else {
                                appointment(item, position)
                            }
                        }
                        // This redraw runs as soon as the request is sent, before any reply;
                        // onNext refreshes the row again later.
                        this@NavigateLiveProgramFragment.adapter!!.notifyDataSetChanged()
                    }
                }
                else -> {}
            }
        }
    }

    /**
     * 预约
     */
    private fun appointment(item: ProgramListItem, index: Int) {
        //开启预约进行isClick状态判断  处理进度条显示逻辑
        isClick = true
        requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE
        val params: MutableMap<String, Any> = LinkedHashMap()
        params["user_id"] = UserInfo.userinfo.userid
        channelName?.let {
            params["title"] = it
        }
        params["type"] = 3
        contentID?.let {
            params["content_id"] = it
        }
        params["start_time"] = item.starttime
        params["end_time"] = item.endtime
        params["playbill_id"] = item.id
        params["name"] = item.name

        // The request runs on the io scheduler, and its results are delivered on the main thread,
        // where views can be touched.
        DataInvokeUtil.getLanmeLorApi().appointment(params)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<JSONObject> {
                override fun onSubscribe(d: Disposable) {}
                override fun onNext(t: JSONObject) {
                    // If the fragment's view is already gone, the reply is dropped and none of the
                    // lines below run.
                    val root = view ?: return
                    root.findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
                    isClick = false
                    if (t.optBoolean("state")) {
                        item.appointment = true
                        toastCenter(requireActivity(), "预约成功")
                        adapter!!.notifyItemChanged(index)
                        // The booking id returned in data.id is stored on the item, because
                        // cancelAppointment sends it back to the server as "id".
                        item.appointmentId = t.optJSONObject("data").optInt("id")
                    } else {
                        toastCenter(requireActivity(), "预约失败")
                    }
                }

                // A failed request only hides the spinner and resets isClick; no toast is shown.
                override fun onError(e: Throwable) {
                    view?.findViewById<ProgressBar>(R.id.progressBar)?.visibility = View.GONE
                    isClick = false
                }

                override fun onComplete() {
                }
            })
    }

    /**
     * 取消预约
     */
    private fun cancelAppointment(item: ProgramListItem, index: Int) {
        requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE
        isClick = true
        val params: MutableMap<String, Any> = LinkedHashMap()
        params["id"] = item.appointmentId

        DataInvokeUtil.getLanmeLorApi().cancelAppointment(params)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<JSONObject> {
                override fun onSubscribe(d: Disposable) {}
                override fun onNext(t: JSONObject) {
                    val root = view ?: return
                    root.findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
                    isClick = false
                    if (t.optBoolean("state")) {
                        // On success only the flag is cleared; appointmentId keeps its old value
                        // until the next appointment fetch replaces it.
                        item.appointment = false
                        toastCenter(requireActivity(), "取消预约成功")
                        adapter!!.notifyItemChanged(index)
                    } else {
                        toastCenter(requireActivity(), "取消预约失败")
                    }
                }

                override fun onError(e: Throwable) {
                    view?.findViewById<ProgressBar>(R.id.progressBar)?.visibility = View.GONE
                    isClick = false
                }
                override fun onComplete() {}
            })
    }

    override fun initOther() {
        super.initOther()
        // The arguments are read with the companion keys. A missing or empty videoId or date shows
        // the empty state and skips loading.
        val videoId = fragmentArguments.getString(VideoID)
        val date = fragmentArguments.getString(Date)
        contentID = fragmentArguments.getString(ContentID)
        channelName = fragmentArguments.getString(ChannelName)
        if (videoId.isNullOrEmpty() || date.isNullOrEmpty()) {
            setNoProgramListVisible(View.VISIBLE)
        } else {
            updateDate(videoId, date, false, contentID, channelName)
        }
    }

    /**
     * Reloads the guide for one video and day. A non-zero playTime selects the program that was
     * playing at that time.
     */
    @JvmOverloads
    fun updateDate(
        videoId: String,
        date: String,
        isChangeChannel: Boolean = false,
        contentID: String?,
        channelName: String?,
        playTime: Long = 0L
    ) {
        this.contentID = contentID
        this.channelName = channelName
        this.videoId = videoId
        this.date = date
        // The appointment list is requested at the same time as the program list and is not
        // awaited. If it arrives after the programs, the shown programs are updated when it
        // arrives.
        if (UserInfo.isLogin(context)) {
            getAppointmentList(contentID)
        }
        needScrollToPosition = false
        currentDate = videoId + date
        programListInvoker?.destory()
        val key = currentDate!!
        //切换频道时重置所有选中位置
        if (isChangeChannel) {
            // When the channel changes, every remembered selection is dropped and the new key
            // starts with no selection.
            adapter!!.chooseIndex = -1
            chooseIndexMap.clear()
            chooseIndexMap[key] = -1
        } else {
            // Restores the remembered selection: if the map holds "v1d1" -> 3, row 3 is selected;
            // a missing value or -1 is stored as -1.
            val index = chooseIndexMap[key]
            if (index != null && index > -1) {
                adapter!!.chooseIndex = index
            } else {
                chooseIndexMap[key] = -1
                adapter!!.chooseIndex = -1
            }
        }

        // Old rows and the redraw timer are cleared first, so the previous day is not shown while
        // the new list loads.
        adapter?.data?.clear()
        adapter?.notifyDataSetChanged()
        clearTimer()
        programListInvoker =
            VideoLiveProgramListInvoker(object : DataInvokeCallBack<LiveProgramListReciver> {
                // findLive is held as a function value so it can be passed straight to
                // forEachIndexed below.
                var findLive: (Int, ProgramListItem) -> Unit = this@NavigateLiveProgramFragment::findLive

                // A failed load prints the error data and shows the empty state.
                override fun fault(data: Any?) {
                    println(data)
                    setNoProgramListVisible(View.VISIBLE)
                }

                override fun success(reciver: LiveProgramListReciver) {
                    // programListItems holds one entry per day. Only the entry whose date equals
                    // the requested date fills the adapter, and a day with no programs shows the
                    // empty state.
                    if (reciver.state && reciver.programListItems!!.size > 0) {
                        for (i in reciver.programListItems.indices) {
                            if (date == reciver.programListItems[i].date) {
                                if (reciver.programListItems[i].programList.size == 0) {
                                    setNoProgramListVisible(View.VISIBLE)
                                } else {
                                    val allProgram = reciver.programListItems[i].programList
                                    for (program in allProgram) {
                                        // Rows are marked as booked from whatever appointmentMap
                                        // holds at this moment. If the appointment reply comes
                                        // later, getAppointmentList marks them again.
                                        if (appointmentMap.containsKey(program.id)) {
                                            program.appointment = true
                                            program.appointmentId = appointmentMap[program.id]!!
                                        } else {
                                            program.appointment = false
                                        }
                                    }
                                    adapter!!.data.addAll(allProgram)
                                    if (playTime != 0L) {
                                        // Selects the last program that starts before playTime.
                                        // With starts of 100, 200 and 300 and a playTime of 250,
                                        // index becomes 1 and the scroll flag is set. If no
                                        // program starts before playTime, index stays 0 and the
                                        // flag stays false.
                                        var index = 0
                                        for (i in allProgram.indices) {
                                            if (allProgram[i].startLong < playTime) {
                                                index = i
                                                needScrollToPosition = true
                                            } else {
                                                break
                                            }
                                        }
                                        adapter!!.chooseIndex = index
                                    }
                                    adapter!!.notifyDataSetChanged()
                                    adapter!!.data.run {
                                        // Checks every row against the clock; only the first row
                                        // that findLive matches becomes livingIndex.
                                        forEachIndexed(findLive)
                                    }
                                    // Starts the periodic redraw only after rows exist, so their
                                    // state labels follow the clock.
                                    timerUpdateProgramList()
                                    setNoProgramListVisible(View.GONE)
                                }
                            }
                        }
                        //把所有时间的所有节目单结合起来
                        val result = mutableListOf<ProgramListItem>()
                        reciver.programListItems?.run {
                            forEach {
                                result.addAll(it.programList)
                            }
                        }
                        (parentFragment as? NavigateLiveFragment)?.setPrograms(result)
                        return
                    }
                    // Reached when state is false or the reply has no days.
                    setNoProgramListVisible(View.VISIBLE)
                }
            })
        programListInvoker?.getLiveVideoProgramList(videoId, date)
    }

    private fun getAppointmentList(contentID: String?) {
        // The map is emptied before the request, so until the reply arrives all rows appear
        // unbooked.
        appointmentMap.clear()
        DataInvokeUtil.getLanmeLorApi()
            .getAppointmentList(UserInfo.getUserInfo(context).userid, 1, contentID, 1, 50)
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<JSONObject> {
                override fun onSubscribe(d: Disposable) {
                }

                override fun onNext(t: JSONObject) {
                    if (t.optBoolean("state")) {
                        val json = t.optJSONObject("data")
                        if (json != null) {
                            val array = json.optJSONArray("meta")
                            if (array != null) {
                                for (i in 0 until array.length()) {
                                    val playbillId = array.getJSONObject(i).optInt("playbill_id")
                                    val id = array.getJSONObject(i).optInt("id")
                                    // Maps playbill_id to the booking id. optInt returns 0 for a
                                    // missing field.
                                    appointmentMap[playbillId] = id
                                }
                            }
                        }
                    }
                    // Applies the bookings to rows already on screen. This covers the case where
                    // the program list arrived before this reply.
                    adapter?.data?.forEach { program ->
                        program.appointment = appointmentMap.containsKey(program.id)
                        appointmentMap[program.id]?.let { program.appointmentId = it }
                    }
                    adapter?.notifyDataSetChanged()
                }

                // Errors are ignored, so the map stays empty and no row shows as booked.
                override fun onError(e: Throwable) {
                }

                override fun onComplete() {
                }
            })
    }

    private fun setNoProgramListVisible(value: Int) {
        noProgram?.visibility = value
    }

    /**
     * Marks the row that is live now. Its start time plus 2 seconds must already have passed, and
     * the current time must lie inside the row's start and end seconds, or the row must be the
     * last one with its end plus 1 second not yet passed. For example, with start 1000 s and end
     * 1600 s, a time of 1001 s does not match because 1002 is not earlier than 1001, while 1300 s
     * does match. For the last row, a time of 1601 s still matches because 1601 ≥ 1601.
     */
    private fun findLive(index: Int, item: ProgramListItem) {
        // 节目流程为正常顺序排列，某个状态的结束即为下个状态的开始   e.g. a状态( startTime = 3 endTime = 4 ); b状态( startTime = 4 endTime = 6 )

        // Get the current time in seconds.
        val currentTime = System.currentTimeMillis() / 1000L

        val found = (index == adapter!!.data.size - 1
                && (DateParse.parseDate(item.endtime, null).time / 1000L + 1) * 1000 >= System.currentTimeMillis())
        if ((DateParse.parseDate(item.starttime, null).time / 1000L + 2) * 1000 < System.currentTimeMillis()
            && ((currentTime in DateParse.parseDate(item.starttime, null).time / 1000L..DateParse.parseDate(item.endtime, null).time / 1000L)
                    || found)
        ) {
            // 记录正在直播的节目位置
            if (adapter!!.livingIndex == -1) {
                adapter!!.livingIndex = index
                adapter!!.notifyDataSetChanged()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        // The program invoker, the rows and the timer are released together with the event
        // registration.
        programListInvoker?.destory()
        adapter?.data?.clear()
        clearTimer()
    }

    companion object {
        /**
         * These are the argument keys that initOther reads.
         */
        const val VideoID = "VideoId"
        const val Date = "Date"
        const val ContentID = "ContentID"
        const val ChannelName = "ChannelName"
    }

    private var disposeAble: Disposable? = null
    /**
     * The timer period in seconds. The interval fires once immediately and then every 10 seconds.
     */
    private val interval: Long = 10

    private fun timerUpdateProgramList() {
        clearTimer()
        // Each tick redraws every row through the adapter; the returned Disposable is kept so
        // clearTimer can stop it.
        disposeAble = Observable.interval(0, interval, TimeUnit.SECONDS)
            .compose(RxUtils.schedulersTransformer()) //线程调度
            .subscribe {
                adapter?.notifyDataSetChanged()
            }
    }

    private fun clearTimer() {
        // Disposes of the timer only when it exists and is still running, so calling this
        // repeatedly is harmless.
        disposeAble?.run {
            if (!isDisposed) {
                dispose()
            }
        }
    }

    /**
     * 如果进来的时候有播放的时间，则需要滚动到对应的位置
     */
    fun scrollToPosition() {
        // Called from outside after a load, and acts only once per load that set the flag. The 400
        // ms delay gives the list time to lay out the new rows before it scrolls.
        if (needScrollToPosition) {
            needScrollToPosition = false
            programList?.postDelayed({
                programList?.scrollToPosition(adapter!!.chooseIndex)
            }, 400)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun loginState(loginEvent: LoginEvent) {
        // Reloads only when the user is now logged in, so that their appointments are fetched and
        // shown.
        if (UserInfo.isLogin(context)) {
            updateDate(videoId, date, false, contentID, channelName)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun update(data: JSONObject) {
        updateDate(videoId, date, false, contentID, channelName)
    }

    /**
     * Holds the last video and date passed to updateDate; the EventBus handlers reload with these
     * values.
     */
    var videoId: String = ""
    var date: String = ""

    /**
     * Runs only on the first play. If a live row was found, it becomes the selected row and
     * livingIndex is reset to -1.
     */
    fun setPlay() {
        if (!isFirstPlay) return
        isFirstPlay = false
        // 若当前节目单列表中存在正在直播的节目，则将其设置为选中播放状态
        if (adapter?.livingIndex != -1){
            adapter?.chooseIndex = adapter!!.livingIndex
            adapter?.livingIndex = -1
            adapter?.notifyDataSetChanged()
        }
    }


}
