package com.fenralia.app.appfactory.fragment.home

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.lzf.easyfloat.permission.PermissionUtils
import com.fenralia.app.appfactory.R
import com.fenralia.app.appfactory.dialog.FloatPermissionActivity
import com.fenralia.app.appfactory.model.ProgramListItem
import com.fenralia.app.appfactory.model.ProgramWeekItem
import com.fenralia.app.assembly.util.toastCenter
import com.fenralia.app.model.activity.BaseBackActivity
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.newsmodule.utils.CollectionController
import com.fenralia.app.newsmodule.utils.share.OnShareCollectionClickListener
import com.fenralia.app.reslib.util.DataInvokeUtil
import com.fenralia.app.user.model.UserInfo
import com.fenralia.app.util.BeaconReportManager
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.tencent.mmkv.MMKV
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.Timer
import java.util.TimerTask
import org.json.JSONObject

class BroadcastDetailActivity : BaseBackActivity(), OnShareCollectionClickListener {

    private var liveItem: ArticleItem? = null
    private var playItem: ArticleItem? = null
    private var live = false

    val playerStatusListener = AudioLiveManager.PlayerStatusListener()


    override fun moreClicked() {
        super.moreClicked()
    }

    override fun onShareCollectionClick(isCollection: Boolean) {
        audioLiveManager?.apply {
            // Collecting is done only for recorded programs, keyed by the current program's id. In
            // live mode the click does nothing.
            if (!isLive) {
                val params = JSONObject()
                collectionController?.articleItem?.logo = this@BroadcastDetailActivity.logoUrl
                params.put("mediaSpecialId", currentProgramItem?.id)
                collectionController?.collection(true, params)
            }
        }
    }

    private var audioLiveManager:AudioLiveManager?=null
    var datePickerBottomDialog: DatePickerBottomDialog? = null
    var timePickerBottomDialog: TimePickerBottomDialog? = null
    private val compositeDisposable = CompositeDisposable()
    private var collectionController: CollectionController? = null
    private var disposable: Disposable? = null
    private var seekDisposable: Disposable? = null
    private var isFirstResume = true

    private var refreshTimer: Timer? = null
    private var refreshTodayProgramTimer: Timer? = null

    private lateinit var programAdapter: ProgramAdapter
    private lateinit var dateAdapter: DateAdapter

    override fun getFitSystemWindow(): Boolean {
        return false
    }

    override fun getStatusBarColor(): Int {
        return Color.TRANSPARENT
    }

    override fun onPause() {
        super.onPause()
        timePickerBottomDialog?.dismiss()
        datePickerBottomDialog?.dismiss()
        TimedOffDialog.dismiss()
        refreshTodayProgramTimer?.cancel()
    }

    private var clock1: Drawable? = null

    /**
     * When disabled, the icon switches to the gray drawable. When enabled, clock1 is restored;
     * while clock1 is null the image is cleared.
     */
    fun updateClockUI(isEnable: Boolean) {
        if (isEnable) {
            findViewById<ImageView>(R.id.clock).isEnabled = true
            findViewById<ImageView>(R.id.clock).setImageDrawable(clock1)
        } else {
            findViewById<ImageView>(R.id.clock).isEnabled = false
            findViewById<ImageView>(R.id.clock).setImageResource(R.drawable.icon_home_clock_gray)
        }
    }

    private fun appointment(programItem: ProgramListItem?, position: Int) {
        findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE
        val map: MutableMap<String, Any> = mutableMapOf()
        map["user_id"] = UserInfo.userinfo.userid
        audioLiveManager?.currentLiveItem?.apply {
            map["title"] = title
            map["content_id"] = id
        }
        map["type"] = 3
        programItem?.apply {
            map["start_time"] = startDateTime
            map["end_time"] = endDateTime
            map["playbill_id"] = id
            map["name"] = name
        }
        DataInvokeUtil.getLanmeLorApi().appointment(map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<JSONObject> {
                override fun onSubscribe(d: Disposable) {
                    // Every request's Disposable is collected so that finish() can dispose all
                    // in-flight calls at once.
                    compositeDisposable.add(d)
                }

                override fun onNext(t: JSONObject) {
                    // A response that arrives after finish() has been called is ignored, so views
                    // of a closing activity are not touched.
                    if (isFinishing) return
                    findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
                    if (t.optBoolean("state")) {
                        programItem?.appointment = true
                        // The flag is written both to the passed item and to the adapter's entry
                        // at position, because they may be different objects. The row at position
                        // is then redrawn.
                        programAdapter.data?.get(position)?.appointment = true
                        val json = t.optJSONObject("data")
                        // If "state" is true but "data" is absent, optJSONObject returns null and
                        // this call throws inside onNext.
                        programItem?.appointmentId = json.optLong("id")
                        programAdapter.data?.get(position)?.appointmentId = json.optLong("id")
                        programAdapter.notifyItemChanged(position)
                        toastCenter("预约成功")
                    } else toastCenter("预约失败")
                }

                // On failure only the spinner is hidden; no toast is shown, unlike a response with
                // a false "state".
                override fun onError(e: Throwable) {
                    if (isFinishing) return
                    findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
                }

                override fun onComplete() {}
            })
    }

    private fun cancelAppointment(programItem: ProgramListItem?, position: Int) {
        findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE
        val map: MutableMap<String, Any> = mutableMapOf()
        programItem?.apply {
            // With a null programItem the map stays empty and the cancel request goes out with no
            // id.
            map["id"] = programItem.appointmentId
        }
        DataInvokeUtil.getLanmeLorApi().cancelAppointment(map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<JSONObject> {
                override fun onSubscribe(d: Disposable) {
                    compositeDisposable.add(d)
                }

                override fun onNext(t: JSONObject) {
                    if (isFinishing) return
                    findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
                    if (t.optBoolean("state")) {
                        programItem?.appointment = false
                        programAdapter.data?.get(position)?.appointment = false
                        programAdapter.notifyItemChanged(position)
                        toastCenter("取消预约成功")
                    } else toastCenter("取消预约失败")
                }

                override fun onError(e: Throwable) {
                    if (isFinishing) return
                    findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
                }

                override fun onComplete() {}
            })
    }

    override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(javaClass.name)
        super.onResume()
        // Refresh today's program list every five minutes while the screen is visible
        refreshTodayProgramTimer = Timer()
        // run() executes on the Timer's background thread, not the main thread. The callback in
        // refreshTodayProgram touches the adapters, so it relies on AudioLiveKit delivering
        // results where view updates are allowed.
        refreshTodayProgramTimer?.schedule(object : TimerTask(){
            override fun run() {
                refreshTodayProgram()
            }
        }, 0L, 5 * 60 * 1000L)
        NBSAppInstrumentation.activityResumeEndIns()
    }

    private fun refreshTodayProgram() {
        // The very first timer tick is skipped
        if(isFirstResume) {
            isFirstResume = false;
            return;
        }
        AudioLiveKit.getProgramList(liveItem, object : AudioLiveKit.OnProgramResultListener {
            override fun onProgramResult(programWeekItem: ProgramWeekItem?, programWeekList: MutableList<ProgramWeekItem>?) {
                programWeekList?.apply {
                    // Index 6 is treated as today's entry in the seven-entry week list. The
                    // refresh replaces only that day and throws away the other six returned days.
                    audioLiveManager?.liveProgramDateList?.set(6, programWeekList[6])
                    // The adapter is swapped only when today's tab is selected, so a user browsing
                    // another day keeps that day's list.
                    if(dateAdapter.selectPosition == 6) {
                        programAdapter.setNewData(audioLiveManager?.liveProgramDateList?.get(6)?.programList)
                        programAdapter.notifyDataSetChanged()
                    }
                }
            }
        })
    }

    fun updateCommentRedDotUI(number: Long) {
        // The count badge shows only when the comment icon is visible and the number is positive.
        // Zero or a negative number hides it.
        if (findViewById<ImageView>(R.id.comment).visibility == View.VISIBLE && number > 0) {
            findViewById<TextView>(R.id.tv_comment_count).text = number.toString()
            findViewById<TextView>(R.id.tv_comment_count).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.tv_comment_count).visibility = View.GONE
        }
    }

    override fun finish() {
        super.finish()
        // finish() cancels both timers. onDestroy cancels only refreshTimer, since
        // refreshTodayProgramTimer is also cancelled in onPause.
        try {
            refreshTimer?.cancel()
            refreshTodayProgramTimer?.cancel()
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
        // The exit event reported depends on whether the live stream or a recording was playing.
        if (live) {
            BeaconReportManager.getInstance().quit_radio_live(playItem?.id.toString(), playItem?.title, playItem?.audio_title)
        } else {
            BeaconReportManager.getInstance().quit_play_radio_record(playItem?.id.toString(), playItem?.title, playItem?.audio_title)
        }
        audioLiveManager?.removeListener(playerStatusListener)
        seekDisposable?.dispose()
        seekDisposable = null
        disposable?.dispose()
        // A disposed CompositeDisposable disposes anything added later, so a request started after
        // finish() is cancelled as soon as it subscribes.
        compositeDisposable.dispose()

        audioLiveManager?.apply {
            // A floating player is offered only when audio is still playing and the screen was not
            // opened from "broadcast_fragment".
            if(isPlaying && intent.getStringExtra("from") != "broadcast_fragment") {
                val isFirstPlay = MMKV.defaultMMKV().getBoolean("broadcast_open_app_first_play", true)
                if (PermissionUtils.checkPermission(this@BroadcastDetailActivity)) {
                    showEasyFloat(this@BroadcastDetailActivity)
                } else {
                    // Without overlay permission, the permission screen is shown only while
                    // "broadcast_open_app_first_play" is still true (the default when the key is
                    // unset). This code never writes that flag.
                    if(isFirstPlay)startActivity(Intent(this@BroadcastDetailActivity, FloatPermissionActivity::class.java))
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        try {
            refreshTimer?.cancel()
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
    }

    private fun initBroadCastView(item: ArticleItem) {
    }

    private fun seekTo() {

    }
}
