/*
 * Coordinates one audio session, which is a live radio channel, a lookback of one of its
 * program-guide entries or an on-demand episode, by sending start-service intents with an Action
 * extra to AudioLivePlayService or AudioVodPlayService. playAudio drops the other mode's receiver,
 * binding and service before it registers its own. startPlay then sends the URL, item and
 * encryption settings, and the services report back through AudioLiveBroadcast or
 * AudioVodBroadcast into updateCurrentTime, audioComplete, seekComplete and togglePauseAudio. The
 * session state lives in mutable fields such as the current items, URL, isLive, isPlaying,
 * isComplete, replay and isReStart. Those callbacks share these fields with three RxJava tickers
 * (live progress, sleep timer and auto-collapse) and with the EasyFloat floating player.
 * PlayerStatusListener objects are told of each change, and a ToggleAudioPlayEvent on EventBus
 * ends the session.
 */
package com.fenralia.app.appfactory.fragment.home

import android.annotation.SuppressLint
import android.app.Activity
import android.app.NotificationManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.ServiceConnection
import android.os.Build
import android.os.IBinder
import android.text.TextUtils
import android.util.DisplayMetrics
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView

import com.alibaba.fastjson.JSON
import com.lzf.easyfloat.EasyFloat
import com.lzf.easyfloat.enums.ShowPattern
import com.lzf.easyfloat.enums.SidePattern
import com.fenralia.app.appfactory.model.ProgramListItem
import com.fenralia.app.appfactory.model.ProgramWeekItem
import com.fenralia.app.assembly.interfaces.LoadNetworkBack
import com.fenralia.app.cloud.ijkplayersdk.auth.URLAuth
import com.fenralia.app.cloud.ijkplayersdk.untils.Tools
import com.fenralia.app.model.eventbus.event.ToggleAudioPlayEvent
import com.fenralia.app.model.interfaces.DataInvokeCallBack
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.model.news.ArticleItemReciver
import com.fenralia.app.model.news.BaseMessageReciver
import com.fenralia.app.model.news.CatalogItem
import com.fenralia.app.model.news.TopicDetailDataReciver
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.broadcast.AudioLiveBroadcast
import com.fenralia.app.newsmodule.broadcast.AudioVodBroadcast
import com.fenralia.app.newsmodule.service.AbsAudioPlayService
import com.fenralia.app.newsmodule.service.AudioLivePlayService
import com.fenralia.app.newsmodule.service.AudioVodPlayService
import com.fenralia.app.newsmodule.service.servicenotification.MediaNotificationManager
import com.fenralia.app.newsmodule.utils.LiveMediaPlayBackInvoker
import com.fenralia.app.newsmodule.utils.NewsDetailInvoker
import com.fenralia.app.newsmodule.utils.ToastUtil
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig
import com.fenralia.app.reslib.util.DataInvokeUtil
import com.utils.read.ReadPlayView4

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

/**
 * Built only through getInstance. It is the handler of both broadcast receivers it registers and
 * the click listener of every view bound in the floating player, so one object holds all playback
 * state shared across screens.
 */
class AudioLiveManager private constructor(val context: Context) : AudioLiveBroadcast.AudioLiveBroad,
    AudioVodBroadcast.AudioVodBroad, View.OnClickListener {
    /**
     * Set true when togglePauseAudio pauses through the service and false when it resumes;
     * pauseAudio and the stop functions leave it unchanged.
     */
    var isPause = false
    /**
     * Keeps the articleItem last passed to collectionToBroadcastDetail, together with tempLogo,
     * tempLiveId and tempMediaSpecialId below.
     */
    var tempArticleItem: ArticleItem? = null
    /**
     * Program that the on-demand episodes belong to. playAudio serialises it with fastjson into
     * the episode's localProgramJsonStr, and isCurrentLastToGetVodList pages episodes by its id.
     * collectionToBroadcastDetail clears it for live requests and replaces it with a placeholder
     * built from mediaSpecialId for on-demand ones.
     */
    var currentProgramItem: ArticleItem? = null
    /**
     * Sent to the play services as the cdnEncrypt extra and to URLAuth.EncrptMode. initData
     * derives it from the current item, and playAudio then overwrites it with the cdnConfigEncrypt
     * field of the item's audio JSON, which is empty when that field is absent.
     */
    var cdnEncrypt: String = ""
    /**
     * URL that startPlay sends. When it is null or empty, startPlay sets isPlaying false and
     * replay true, so the next togglePauseAudio rebuilds playback instead of resuming.
     */
    var currentPlayUrl: String? = ""
    /**
     * Item being played. Its localAudioTime and localAudioTotalTime fields hold on-demand progress
     * in seconds, and localAudioLiveTime and localAudioLiveTotalTime hold live progress in
     * seconds; the tickers, broadcasts, seeks and the floating player all read and write them.
     */
    var currentArticleItem: ArticleItem? = null
    var currentCatalogItem: CatalogItem? = null
    /**
     * Channel item of the live stream. playLiveAudio sets it, program lookbacks copy its URL into
     * the item they build, and playAudioNext returns to it when the next guide entry is LIVE.
     */
    var currentLiveItem: ArticleItem? = null
    /**
     * Day of the program guide in use, picked from liveProgramDateList by tabPosition; all
     * program-position logic scans its programList.
     */
    var currentPlayLiveProgramDateItem: ProgramWeekItem? = null
    var isPlaying: Boolean = false
    var isCollectionToBroadcastDetail: Boolean = false
    /**
     * Index into liveProgramDateList of the day being played. playLiveAudioForHome resets both
     * this and tempBroadcastDetailDatePosition to 6, and playAudioPre and playAudioNext report the
     * new entry index to mPositionListener only while the two are equal.
     */
    var tabPosition: Int = 6
    var tempBroadcastDetailDatePosition: Int = 6

    /**
     * Receivers for the two services. Each is created on registration and set to null when
     * unregistered, so at most one of each exists.
     */
    var broadcastLive: AudioLiveBroadcast? = null
    var broadcastVod: AudioVodBroadcast? = null

    var isBroadcastHomeToPosition: Boolean = false
    var programAdapterPosition: Int = 0
    var tempLogo: String? = null
    var tempLiveId: Long = 0
    var tempMediaSpecialId: Long = 0
    /**
     * Created on the first getBroadcastDetail call and reused afterwards, so its callback is
     * always the one built on that first call.
     */
    var newsDetailInvoker: NewsDetailInvoker? = null

    /**
     * Binders of the two play services, assigned by the connections below once bindService
     * completes and reset to null on disconnect. togglePauseAudio calls stopUpdateTimeLabel on
     * both through ?. because either one may not be connected.
     */
    protected var serviceBinderLive: AbsAudioPlayService.AudioPlayBinder? = null
    protected var serviceBinderVod: AbsAudioPlayService.AudioPlayBinder? = null

    /**
     * Connection used by registerLiveReceiver and unRegisterLiveReceiver. The cast needs the live
     * service to return an AbsAudioPlayService.AudioPlayBinder; any other binder throws
     * ClassCastException here.
     */
    protected var audioServiceConnectLive: ServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            serviceBinderLive = service as AbsAudioPlayService.AudioPlayBinder
        }

        override fun onServiceDisconnected(name: ComponentName) {
            serviceBinderLive = null
        }
    }

    /**
     * Same contract as audioServiceConnectLive, for AudioVodPlayService.
     */
    protected var audioServiceConnectVod: ServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            serviceBinderVod = service as AbsAudioPlayService.AudioPlayBinder
        }

        override fun onServiceDisconnected(name: ComponentName) {
            serviceBinderVod = null
        }
    }

    /**
     * true:是直播
     * false:是点播
     */
    var isLive = true

    /**
     * Set by audioComplete and seekComplete and cleared by startPlay. While it is set, seekToVod
     * and seekToLiveVod send nothing, and togglePauseAudio restarts the item through the play
     * functions instead of only sending the resume Action.
     */
    var isComplete = false
    /**
     * Each flag pairs a bindService with a registerReceiver, so the register functions run once
     * and the unregister functions undo only what was done. Android throws
     * IllegalArgumentException when unbinding a connection or unregistering a receiver that is not
     * registered.
     */
    var isRegisterLiveReceiver = false
    var isRegisterVodReceiver = false

    /**
     * Binds the live service, creating it if needed, and listens for its time, completion and
     * toggle actions, which arrive in this object's callbacks. Calling it again while registered
     * does nothing.
     */
    private fun registerLiveReceiver() {
        if (!isRegisterLiveReceiver) {
            val intent = Intent(context, AudioLivePlayService::class.java)
            context.bindService(intent, audioServiceConnectLive, Context.BIND_AUTO_CREATE)
            val filter = IntentFilter()
            filter.addAction("AudioLive_UpdateTime")
            filter.addAction("AudioLiveComplete")
            filter.addAction("toggle_live_audio")
            broadcastLive = AudioLiveBroadcast()
            broadcastLive?.registed = true
            context.registerReceiver(broadcastLive, filter)
            broadcastLive?.audioLiveBroadHanlder = this
            isRegisterLiveReceiver = true
        }
    }

    /**
     * On-demand counterpart of registerLiveReceiver, with the AudioVod actions and
     * audioServiceConnectVod.
     */
    private fun registerVodReceiver() {
        if (!isRegisterVodReceiver) {
            val intent = Intent(context, AudioVodPlayService::class.java)
            context.bindService(intent, audioServiceConnectVod, Context.BIND_AUTO_CREATE)
            val filter = IntentFilter()
            filter.addAction("AudioVod_UpdateTime")
            filter.addAction("AudioVodComplete")
            filter.addAction("toggle_vod_audio")
            broadcastVod = AudioVodBroadcast()
            context.registerReceiver(broadcastVod, filter)
            broadcastVod?.isRegits = true
            broadcastVod?.audioLiveBroadHanlder = this
            isRegisterVodReceiver = true
        }
    }

    /**
     * Undoes registerLiveReceiver: it unbinds first, then unregisters and drops the receiver.
     * playAudio calls it when switching to on-demand, and togglePlayStatus calls it when stopping
     * live playback.
     */
    private fun unRegisterLiveReceiver() {
        if (isRegisterLiveReceiver) {
            context.unbindService(audioServiceConnectLive)
            broadcastLive?.let {
                context.unregisterReceiver(it)
                broadcastLive = null
            }
            isRegisterLiveReceiver = false
        }
    }

    /**
     * On-demand counterpart of unRegisterLiveReceiver.
     */
    private fun unRegisterVodReceiver() {
        if (isRegisterVodReceiver) {
            context.unbindService(audioServiceConnectVod)
            broadcastVod?.let {
                context.unregisterReceiver(it)
                broadcastVod = null
            }
            isRegisterVodReceiver = false
        }
    }


    /**
     * On-demand playlist. Previous, next and position lookups use indexOf(currentArticleItem), so
     * they depend on ArticleItem.equals and always land on the first of any equal entries.
     */
    val currentAudioList = ArrayList<ArticleItem>()
    /**
     * Speed for on-demand audio, passed to the service by setSpeed and startPlay. playLiveAudio
     * resets it to 1.
     */
    private var mSpeedValue = 1.0f
    var isInitBroadcastFragment: Boolean = false
    /**
     * Touch-down coordinates of the floating player, recorded by its touchEvent callback.
     */
    var downX = 0f
    var downY = 0f
    /**
     * Pixel margin read from R.dimen.dimen181 in bindView. dragEnd pulls the view's right edge out
     * to widthPixels minus this value when it ends further left, and caps the view's top at
     * heightPixels minus this value.
     */
    private var trans = 0f
    /**
     * Per-second live progress ticker from createLiveTimer. It is only created while null, so
     * every path that restarts it (pauseAudio, initData, cancelLiveTimer) must dispose it and set
     * it back to null.
     */
    private var seekDisposable: Disposable? = null
    /**
     * Sleep-timer ticker started by setTimer and disposed by cancelTimer.
     */
    private var timerDisposable: Disposable? = null

    /**
     * Seconds left on the sleep timer; the ticker lowers it by one on each emission while the
     * timer is enabled.
     */
    private var countDownNumber = 0L


    /**
     * Views of the floating player, found in bindView when EasyFloat inflates the layout. They
     * stay null until the first show, so every access goes through ?.
     */
    private var mContainer: View? = null
    private var mTitleText: TextView? = null
    private var mTimeText: TextView? = null
    var mPlayCheckBox: CheckBox? = null
    private var mCloseView: ImageView? = null
    private var playIcon: ReadPlayView4? = null

    private var rootView: View? = null


    /**
     * Receives the new guide index after playAudioPre or playAudioNext changes the program, but
     * only while tempBroadcastDetailDatePosition equals tabPosition.
     */
    var mPositionListener: PositionListener? = null

    /**
     * Set by togglePlayStatus after a stop. While it is true, togglePauseAudio rebuilds playback
     * instead of resuming, and initData keeps the item's stored progress if replay is false and no
     * reset is asked. It is cleared by playAudio's non-lookback path and by the stop functions.
     */
    private var isReStart = false
    /**
     * When false, incoming times and ticker counts still update the current item, but listeners
     * and the floating time text are not refreshed. The lookback ticker then also neither
     * recomputes its total nor advances to the next entry.
     */
    private var isUpdateSeekUI = true

    fun setUpdateSeekUI(
        updateSeekUI: Boolean
    ) {
        isUpdateSeekUI = updateSeekUI
    }

    /**
     * Whether the sleep timer is counting; the ticker decrements and fires only while this is
     * true.
     */
    private var isTimerEnable = false
    /**
     * Last position given to setTimer, reset to 0 when the countdown fires. It can be read from
     * outside but is written only by this class.
     */
    var currentTimerPosition: Int = 0
        private set
    /**
     * Days of the live program guide. playLiveProgramAudioForDeatil and
     * playLiveProgramAudioForDeatil2 index it directly, so their position must be below its size
     * or IndexOutOfBoundsException is thrown.
     */
    val liveProgramDateList: MutableList<ProgramWeekItem> = ArrayList()
    /**
     * Set true by the first startPlay; while it is false, togglePauseAudio starts playback from
     * scratch.
     */
    var isHavePlayAudio = false
    /**
     * Preset form with a custom duration of 0, so position 4 through this overload switches the
     * timer off.
     */
    fun setTimer(
        timerTypePosition: Int
    ) {
        setTimer(timerTypePosition, 0)
    }

    /**
     * Positions 1, 2 and 3 count down 10, 30 and 60 minutes in seconds, position 4 uses
     * customDuration seconds when positive, and any other value switches the timer off. For
     * position 2, countDownNumber is 1800; the ticker emits at once and then every second, reaches
     * 0 on its 1800th emission and stops playback on the next one, 1800 seconds after the call.
     */
    fun setTimer(
        timerTypePosition: Int, customDuration: Long
    ) {
        currentTimerPosition = timerTypePosition
        when (timerTypePosition) {
            1 -> {
                countDownNumber = 10 * 60
                isTimerEnable = true
            }

            2 -> {
                countDownNumber = 30 * 60
                isTimerEnable = true
            }

            3 -> {
                countDownNumber = 60 * 60
                isTimerEnable = true
            }

            4 -> {
                if (customDuration <= 0) {
                    isTimerEnable = false
                    countDownNumber = 0
                } else {
                    isTimerEnable = true
                    countDownNumber = customDuration
                }
            }

            else -> {
                isTimerEnable = false
                countDownNumber = 0
            }

        }
        // A disabled timer pushes one update straight away. The ticker below still starts and
        // keeps reporting (false, 0) every second until cancelTimer runs.
        if (isTimerEnable) {
            Log.e(TAG, "定时器----开始:$countDownNumber")
        } else {
            for (listener in listeners) {
                listener?.onCountDownProgress(isTimerEnable, countDownNumber)
            }
        }

        // Disposing first makes the null check below always pass, so each call replaces any
        // running countdown with a fresh ticker.
        cancelTimer()
        if (timerDisposable == null) {
            timerDisposable =
                Observable.interval(0, 1, TimeUnit.SECONDS).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe {
                        if (isTimerEnable) {
                            if (countDownNumber > 0) {
                                countDownNumber--
                                Log.e(TAG, "定时器--执行中--countDownNumber:$countDownNumber")
                            } else {
                                // On reaching zero, togglePlayStatus is called directly, which
                                // hides the float and unregisters the current mode, and
                                // stopAllAudio stops both services. stopAllAudio's cancelTimer
                                // disposes this very ticker, so this emission is the last one; the
                                // resets and the listener loop below still run for it.
                                togglePlayStatus(ToggleAudioPlayEvent(false))
                                stopAllAudio()
                                // initData registers this object with EventBus again after
                                // stopAllAudio unregistered it. With isResetTime true it zeroes
                                // both progress fields and announces the same item to listeners
                                // once more.
                                initData(
                                    currentCatalogItem,
                                    currentArticleItem,
                                    isLive,
                                    currentLiveItem,
                                    currentProgramItem,
                                    true
                                )

                                countDownNumber = 0
                                isTimerEnable = false
                                currentTimerPosition = 0
                                Log.e(TAG, "定时器----结束:$countDownNumber")
                            }
                        }

                        // Runs on every emission, enabled or not, so listeners see each second's
                        // remaining count.
                        for (listener in listeners) {
                            listener?.onCountDownProgress(isTimerEnable, countDownNumber)
                        }
                    }
        }


    }

    /**
     * Only asks listeners to refresh their previous and next controls, exactly as
     * initUpdateLiveProgramDateListToOther does.
     */
    fun initLiveProgramDate() {

        for (listener in listeners) {
            listener?.onUpdatePreAndNextUI(isLive)
        }
    }

    fun initUpdateLiveProgramDateListToOther() {
        for (listener in listeners) {
            listener?.onUpdatePreAndNextUI(isLive)
        }
    }


    /**
     * 暂停播放
     */
    fun pauseAudio() {
        // Sends the pause request to both services whatever the mode and clears isPlaying. It
        // disposes the progress ticker regardless of isLive, where cancelLiveTimer would skip it
        // in on-demand mode, and then syncs listeners and the checkbox. Receivers and bindings
        // stay registered.
        Log.e("broadcast", "pauseAudio")
        pauseAudioLiveAndVod()
        if (isPlaying) {
            isPlaying = false
        }
        seekDisposable?.dispose()
        seekDisposable = null
        updateToggleUI()
    }

    /**
     * 特殊情况下初始化数据
     */
    fun initData(
        catalogItem: CatalogItem? = null,
        articleItem: ArticleItem?,
        isLive: Boolean = false,
        liveItem: ArticleItem? = null,
        programItem: ArticleItem? = null,
        isResetTime:Boolean = false
    ) {
        // Resets the session to an item without starting playback. It registers for the sticky
        // ToggleAudioPlayEvent once, since EventBus rejects a second register of the same
        // subscriber, then stores the items and derived URLs. It also zeroes progress unless a
        // restart keeps it, stops the progress ticker and announces the item to listeners and the
        // floating player.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        currentLiveItem = liveItem
        currentArticleItem = articleItem
        currentProgramItem = programItem
        currentCatalogItem = catalogItem
        // The three string fields turn a null result into an empty string, while currentPlayUrl
        // keeps null; startPlay treats null and empty alike.
        reviewUrl = getReviewUrl(articleItem) ?: ""
        originalUrl = getUrl(currentArticleItem) ?: ""
        cdnEncrypt = getCdnConfigEncrypt(currentArticleItem) ?: ""
        currentPlayUrl = getUrl(currentArticleItem)
        // Assigned before cancelLiveTimer, which checks this field, so the cancel acts on the new
        // mode.
        this.isLive = isLive
        // Progress survives only when isReStart is true, isResetTime is false and replay is false.
        // Example: after togglePlayStatus sets isReStart, togglePauseAudio replays the on-demand
        // item through playAudio; this check keeps localAudioTime, and startPlay receives it times
        // 1000 as the seek value.
        if (!isReStart || isResetTime || replay) {
            currentArticleItem?.localAudioLiveTime = 0
            currentArticleItem?.localAudioTime = 0
        }
        cancelLiveTimer()
        // The progress ticker is disposed whatever the mode, and the reference is then dropped.
        seekDisposable?.dispose()
        seekDisposable = null

        // Listeners get the call with isRefreshNextLive left at false.
        for (listener in listeners) {
            listener?.onPlayPrepareToUpdateUI(currentArticleItem)
        }
        initEasyFloatUI()
    }

    /**
     * Replaces the playlist. A null list in on-demand mode falls back to a single entry holding
     * the current item; in live mode a null list leaves the playlist empty.
     */
    fun setVodAudioList(
        vodAudioList: List<ArticleItem>?
    ) {
        currentAudioList.clear()
        if (vodAudioList != null) {
            currentAudioList.addAll(vodAudioList)
        } else {
            if (!isLive) {
                if (currentArticleItem != null) {
                    currentAudioList.add(currentArticleItem!!)
                }
            }
        }
    }


    /**
     * Appends without removing duplicates; isCurrentLastToGetVodList uses it for each newly loaded
     * page.
     */
    fun addVodAudioList(vodAudioList: List<ArticleItem>?) {
        if (vodAudioList != null) {
            currentAudioList.addAll(vodAudioList)
        }
    }


    /**
     * Returns -1 in live mode or when the current item is not in the playlist.
     */
    val currentVodArticlePosition: Int
        get() = if (!isLive) {
            currentAudioList.indexOf(currentArticleItem)
        } else -1

    val isVodProgramArticlePre: Boolean
        get() = currentVodArticlePosition > 0

    /**
     * False on an empty list; otherwise the index is compared with the last slot. With 3 items,
     * index 1 gives true and index 2 gives false; an item missing from the list, or live mode,
     * gives index -1 and therefore true.
     */
    val isVodProgramArticleNext: Boolean
        get() {
            if (currentAudioList.size == 0) return false
            return currentVodArticlePosition < currentAudioList.size - 1

        }

    /**
     * 直播  来至电台为电台播放数据。
     */


    fun playLiveAudioForHome(
        articleItem: ArticleItem?,
        isLookBack: Boolean = false
    ) {
        // Both positions get the same value, so later previous and next changes are reported to
        // mPositionListener.
        tabPosition = 6
        tempBroadcastDetailDatePosition = 6
        playLiveAudio(articleItem, isLookBack)
    }

    /**
     * 直播  只播电台为电台播放数据。
     */
    fun playLiveAudio(articleItem: ArticleItem?, isLookBack: Boolean = false) {
        // Plays the channel stream: clears isLiveProgram so createLiveTimer picks the clock-based
        // ticker, forces speed 1 and records the channel. With isLookBack true, playAudio skips
        // initData and sends the line-switch request before starting.
        isLiveProgram = false
        mSpeedValue = 1f
        currentLiveItem = articleItem
        playAudio(currentCatalogItem, articleItem, true, mSpeedValue, 0, isLookBack)
    }

    /**
     * 直播  来至电台，为回播数据。
     */
    fun playLiveProgramAudioForHome(programItem: ProgramListItem?) {
        // Uses the day already selected by tabPosition and plays the entry's recordUrl through
        // playLiveProgramAudioForDeatil2.
        playLiveProgramAudioForDeatil2(programItem, tabPosition)
    }

    /**
     * 直播  来至Deatil页面  Logo列表  为回播数据。
     */
    fun playLiveProgramAudioForDeatil(programItem: ProgramListItem?, postion: Int) {
        // Unlike playLiveProgramAudioForDeatil2, this asks LiveMediaPlayBackInvoker for a lookback
        // URL covering the entry's start and end, and playback begins when LivePlayBackUrlReciver
        // receives the answer. The date lookup throws IndexOutOfBoundsException for a postion
        // outside liveProgramDateList.
        isLiveProgram = true
        tabPosition = postion
        currentPlayLiveProgramDateItem = liveProgramDateList[postion]
        getLiveProgramAudioDeatil(programItem)
    }

    /**
     * 直播  来至Deatil页面  Logo列表  为回播数据。
     */
    fun playLiveProgramAudioForDeatil2(programItem: ProgramListItem?, postion: Int) {
        // Selects the day and plays the entry's recordUrl with no network request.
        isLiveProgram = true
        tabPosition = postion
        currentPlayLiveProgramDateItem = liveProgramDateList[postion]
        getLiveProgramAudioDeatil2(programItem)
    }

    /**
     * 获取播放Url
     */


    private fun getLiveProgramAudioDeatil2(programItem: ProgramListItem?) {
        // A null programItem does nothing. Otherwise the entry becomes a new current item: id and
        // title come from the guide, url comes from the channel, and appCustomParams and logo come
        // from the previous item.
        programItem?.let {
            val param = currentArticleItem?.appCustomParams
            val logo = currentArticleItem?.logo
            currentArticleItem = ArticleItem().apply {
                id = programItem.id
                title = programItem.name
                url = getUrl(currentLiveItem)
                appCustomParams = param
                this.logo = logo
            }

            //刷新 按钮UI
            for (listener in listeners) {
                listener?.onUpdatePreAndNextUI(isLive)
            }
            URLAuth.EncrptMode(
                cdnEncrypt, AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.vms_cdn_key,
                AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.vms_cdn_iv
            )

            // reHear stores the URL on the new item and takes playAudio's lookback path, which
            // skips initData, so listeners get no onPlayPrepareToUpdateUI here. A null recordUrl
            // leaves currentPlayUrl null, and startPlay then marks the session for replay.
            reHear(programItem.recordUrl)
        }
    }

    /**
     * 获取播放Url
     */
    var livePlayBackUrlReciver: LivePlayBackUrlReciver? = LivePlayBackUrlReciver()
    /**
     * Built once with the receiver above, so every lookback URL request made through it reports to
     * that same LivePlayBackUrlReciver.
     */
    @SuppressLint("StaticFieldLeak")
    var liveMediaPlayBackInvoker: LiveMediaPlayBackInvoker? = LiveMediaPlayBackInvoker(livePlayBackUrlReciver)


    private fun getLiveProgramAudioDeatil(programItem: ProgramListItem?) {
        // Builds the same new item as getLiveProgramAudioDeatil2 but fetches the URL. The request
        // carries the entry's url (or currentPlayUrl when that is null), the encryption code (an
        // empty string when absent) and the entry's start and end.
        programItem?.let {
            val param = currentArticleItem?.appCustomParams
            val logo = currentArticleItem?.logo
            currentArticleItem = ArticleItem().apply {
                id = programItem.id
                title = programItem.name
                url = getUrl(currentLiveItem)
                appCustomParams = param
                this.logo = logo
            }

            //刷新 按钮UI
            for (listener in listeners) {
                listener?.onUpdatePreAndNextUI(isLive)
            }
            val encrptMode = URLAuth.EncrptMode(
                cdnEncrypt, AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.vms_cdn_key,
                AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.vms_cdn_iv
            )
            liveMediaPlayBackInvoker?.getLiveUrlPlayBackUrl(
                programItem.url?:currentPlayUrl,
                encrptMode?.code?:"",
                programItem.start,
                programItem.end
            )
        }
    }

    /**
     * Handles the answer to the lookback URL request. With state true it plays data.url when
     * present; otherwise it falls back to the current item's url (the channel URL copied in
     * getLiveProgramAudioDeatil) and shows an error toast. State false does nothing. A fault shows
     * a toast and plays the same fallback, and exceptions in success are printed and dropped.
     */
    inner class LivePlayBackUrlReciver : DataInvokeCallBack<BaseMessageReciver> {
        override fun success(data: BaseMessageReciver) {
            context?.let {
                Log.d("AudioLiveOrVodManager","LivePlayBackUrlReciver success")
                try {
                    if (data.state) {
                        val json = data.orginData.optJSONObject("data")
                        if (json != null && !TextUtils.isEmpty(json.optString("url"))) {
                            val url = json.optString("url");
                            reHear(url)
                        } else {
                            //播放原始流
                            reHear(currentArticleItem?.getUrl())
                            ToastUtil.show(context, R.string.getplaybackurlerror)
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
        }

        override fun fault(data: Any) {
            context?.let {
                Log.d("AudioLiveOrVodManager","LivePlayBackUrlReciver fault")
                ToastUtil.show(context, "出了点小问题，请稍后重试！")
                reHear(currentArticleItem?.getUrl())
            }
        }
    }

    /**
     * Callbacks go out in insertion order through plain for-in loops over this ArrayList, so a
     * listener must not add or remove listeners inside a callback, or
     * ConcurrentModificationException is thrown. Null entries are skipped by ?., and a listener
     * added twice receives every call twice.
     */
    var listeners: MutableList<PlayerStatusListener?> = ArrayList()
    val isLiveProgramArticlePre: Boolean
        get() = currentLiveProgramArticlePosition > 0

    /**
     * Scans the day's guide and returns the first index that either matches the current item's
     * positive id or is in LIVE state. For [A replay, B LIVE, C], it returns 0 while A plays and 1
     * while an item matching no entry plays; C is never returned because B comes first. It returns
     * -1 in on-demand mode, without a day or list, or with no match, and rescans on every read.
     */
    val currentLiveProgramArticlePosition: Int
        get() {
            if (isLive && currentPlayLiveProgramDateItem != null && currentPlayLiveProgramDateItem!!.programList != null) {

                currentPlayLiveProgramDateItem!!.programList.forEachIndexed { index, programListItem ->
                    if (programListItem.id > 0 && programListItem.id == currentArticleItem?.id) {
                        return index
                    }
                    if (ProgramListItem.getItemState(programListItem) == ProgramListItem.GuideItemState.LIVE) {
                        return index
                    }
                }
            }

            return -1
        }

    /**
     * Decided by the state of the current entry. REPLAY gives true, and LIVE, COMING_SOON and
     * APPOINTMENTED give false. Any other state gives true only when a later entry exists, so with
     * 5 entries and the current one at index 4 it is false. It is always false in on-demand mode
     * or at position -1.
     */
    val isLiveProgramArticleNext: Boolean
        get() {
            if (isLive && currentLiveProgramArticlePosition >= 0) {
                if (currentPlayLiveProgramDateItem != null && currentPlayLiveProgramDateItem!!.programList != null) {
                    val programList = currentPlayLiveProgramDateItem!!.programList
                    if (ProgramListItem.getItemState(programList[currentLiveProgramArticlePosition]) == ProgramListItem.GuideItemState.REPLAY) {
                        return true
                    }
                    if (ProgramListItem.getItemState(programList[currentLiveProgramArticlePosition]) == ProgramListItem.GuideItemState.LIVE || ProgramListItem.getItemState(programList[currentLiveProgramArticlePosition]) == ProgramListItem.GuideItemState.COMING_SOON || ProgramListItem.getItemState(
                            programList[currentLiveProgramArticlePosition]
                        ) == ProgramListItem.GuideItemState.APPOINTMENTED
                    ) {
                        return false
                    }
                }
                if (currentPlayLiveProgramDateItem != null && currentPlayLiveProgramDateItem!!.programList != null) {
                    val programList = currentPlayLiveProgramDateItem!!.programList
                    //游标之前
                    if (programList.size - 1 > currentLiveProgramArticlePosition) {
                        return true
                    }
                }
            }
            return false
        }


    /**
     * 上一首
     */
    fun playAudioPre() {
        // In live mode it steps one guide entry back, and one more when that entry has record 0
        // and is not the first: from 3 it goes to 2, or to 1 if entry 2 has record 0. Only one
        // such entry is skipped, and the chosen entry is played as a lookback of the current day.
        // In on-demand mode it does nothing at the first item or when the current item is missing;
        // otherwise it fetches and plays the previous item.
        Log.e("isLive", isLive.toString() + "")
        if (isLive) {
            var curPosition = currentLiveProgramArticlePosition
            val programArticleNext = isLiveProgramArticlePre
            if (programArticleNext) {
                pauseAudioLiveAndVod()

                curPosition--

                if (curPosition > 0) {
                    if (currentPlayLiveProgramDateItem?.programList?.get(curPosition)?.record == 0) {
                        curPosition--
                    }
                }
                for (listener in listeners) {
                    listener?.onAudioPlayPre()
                }


                // pauseAudio also disposes the progress ticker, so the lookback started next gets
                // its own ticker from startPlay.
                pauseAudio()

                currentPlayLiveProgramDateItem?.programList?.let {
                    playLiveProgramAudioForHome(it[curPosition])
                }


                for (listener in listeners) {
                    listener?.onUpdatePreAndNextUI(
                        isLive
                    )
                }
                if (tempBroadcastDetailDatePosition == tabPosition) {
                    mPositionListener?.onPositionChange(curPosition)
                }

            }
        } else {
            if (currentAudioList.size > 0) {
                var nextPosition = currentAudioList.indexOf(currentArticleItem)
                if (nextPosition <= 0) {
                    return
                }
                pauseAudioLiveAndVod()
                nextPosition--
                if (nextPosition < 0) {
                    nextPosition = currentAudioList.size - 1
                }

                currentArticleItem = currentAudioList[nextPosition]
                for (listener in listeners) {
                    listener?.onAudioPlayPre()
                }


                // With true, playVodAudio fetches the article detail first; getBroadcastDetail's
                // callback replaces the list entry and plays it.
                playVodAudio(currentArticleItem, true)

                for (listener in listeners) {
                    listener?.onUpdatePreAndNextUI(
                        isLive
                    )
                }
            }
        }
    }


    /**
     * 点播 获取播放Url
     */
    fun playVodAudio(
        articleItem: ArticleItem?,
        isGetDetailToPlay: Boolean = false
    ) {
        // Keeps the current speed and starts from position 0.
        playVodAudio(articleItem, isGetDetailToPlay, mSpeedValue, 0)
    }

    /**
     * 点播 获取播放Url
     */
    fun playVodAudio(
        articleItem: ArticleItem?,
        isGetDetailToPlay: Boolean = false,
        speedValue: Float,
        seekNumber: Long
    ) {
        // Clears isLiveProgram before either path. With isGetDetailToPlay the article is fetched
        // by id and played from the callback with seek 0, and a null item makes the id string
        // "null". Otherwise the item plays at once with the given speed and seek.
        isLiveProgram = false
        for (listener in listeners) {
            listener?.onUpdatePreAndNextUI(
                isLive
            )
        }
        if (isGetDetailToPlay) {
            getBroadcastDetail(articleItem?.id.toString())
        } else {
            playAudio(currentCatalogItem, articleItem, false, speedValue, seekNumber)
        }
    }



    /**
     * 点播/直播
     */
    private fun playAudio(
        catalogItem: CatalogItem? = null,
        articleItem: ArticleItem?,
        isLive: Boolean = false,
        speedValue: Float,
        seekNumber: Long,
        isLookBack: Boolean = false
    ) {

        // Switches mode first: the other mode's receiver and binding are dropped and its service
        // stopped before this mode registers. The live lookback path then requests a line switch
        // and starts at once, skipping initData, the audio JSON and the isReStart reset. Other
        // calls run initData and start only when the item carries audio JSON; a malformed audio
        // string throws JSONException to the caller.
        if (isLive) {
            unRegisterVodReceiver()
            stopVodAudio()
            registerLiveReceiver()
            if (isLookBack) {
                changeLineLiveAudio()
                startPlay(articleItem, true, speedValue, seekNumber)
                return
            }
        } else {
            unRegisterLiveReceiver()
            stopLiveAudio()
            registerVodReceiver()

            // Needs both to be non-null. The program is serialised into localProgramJsonStr, which
            // reaches the service with the item in the data extra.
            if (currentProgramItem != null && articleItem != null) {
                articleItem.localProgramJsonStr = JSON.toJSONString(currentProgramItem)
            }
        }

        initData(
            catalogItem,
            articleItem,
            isLive,
            currentLiveItem,
            currentProgramItem,
            false
        )

        // A null audio field means nothing is started, although initData has already reset the
        // state and notified listeners.
        val audioData = articleItem?.audio
        if (audioData != null) {
            Log.e("broadcast", "playAudio")
            val jsonObject = JSONObject(audioData)

            // optString yields an empty string when cdnConfigEncrypt is missing, and this value
            // replaces the one initData derived.
            cdnEncrypt = jsonObject.optString("cdnConfigEncrypt").toString()
            currentPlayUrl = getUrl(articleItem)
            startPlay(articleItem, false, speedValue, seekNumber)
        }
        isReStart = false
    }


    /**
     * Paging state for loading more episodes of currentProgramItem, reset by initVodParam;
     * pageSize is sent as perPage.
     */
    var pageIndex = 1
    val pageSize = 20

    /**
     * Optional filters sent as startTime and endTime; sortOrder false adds order=asc. haveMore
     * comes from the last page response.
     */
    var startTime: String? = null
    var endTime: String? = null
    var sortOrder = true
    var haveMore = false
    /**
     * In live mode, when isLiveProgramArticleNext allows it, it moves one entry forward and skips
     * one more if that entry has record 0 and is not LIVE; at index 2 with such an entry 3, entry
     * 4 plays. A LIVE target plays the channel stream, any other plays a lookback, and a target
     * past the end plays nothing. In on-demand mode it stops at the last item; otherwise it plays
     * the next one through a detail fetch and may request another page.
     */
    fun playAudioNext() {
        Log.e("isLive", isLive.toString() + "")
        if (this.isLive) {
            var nextPosition = currentLiveProgramArticlePosition
            val programArticleNext = isLiveProgramArticleNext

            if (programArticleNext) {
                if (currentPlayLiveProgramDateItem == null) return
                if (currentPlayLiveProgramDateItem!!.programList == null) return

                pauseAudioLiveAndVod()

                nextPosition++
                if (nextPosition < currentPlayLiveProgramDateItem?.programList!!.size) {
                    if (currentPlayLiveProgramDateItem?.programList?.get(nextPosition)?.record == 0) {
                        if (ProgramListItem.getItemState(currentPlayLiveProgramDateItem!!.programList[nextPosition]) != ProgramListItem.GuideItemState.LIVE) {
                            nextPosition++
                        }
                    }
                }


                for (listener in listeners) {
                    listener?.onAudioPlayNext()
                }


                // This bound covers the extra skip above, which can step past the last entry.
                if (currentPlayLiveProgramDateItem!!.programList.size > nextPosition) {
                    if (ProgramListItem.getItemState(currentPlayLiveProgramDateItem!!.programList[nextPosition])
                        == ProgramListItem.GuideItemState.LIVE
                    ) {
                        playLiveAudio(currentLiveItem, false)
                    } else {
                        playLiveProgramAudioForHome(currentPlayLiveProgramDateItem!!.programList[nextPosition])
                    }
                }


                for (listener in listeners) {
                    listener?.onUpdatePreAndNextUI(
                        isLive
                    )

                }
                if (tempBroadcastDetailDatePosition == tabPosition) {
                    mPositionListener?.onPositionChange(nextPosition)
                }
            }
        } else {
            if (currentAudioList.size > 0) {

                var nextPosition = currentAudioList.indexOf(currentArticleItem)
                if (nextPosition >= currentAudioList.size - 1) {
                    return
                }
                pauseAudioLiveAndVod()
                nextPosition++
                if (nextPosition >= currentAudioList.size) {
                    nextPosition = 0
                }
                currentArticleItem = currentAudioList[nextPosition]


                for (listener in listeners) {
                    listener?.onAudioPlayNext()
                }


                playVodAudio(currentArticleItem, true)

                for (listener in listeners) {
                    listener?.onUpdatePreAndNextUI(
                        isLive
                    )
                }

                // Runs after the move, so when the new item is the last one loaded and more pages
                // exist, the next page is requested.
                isCurrentLastToGetVodList()

            }
        }

    }

    /**
     * Jumps to a playlist index through a detail fetch. An index beyond the list, or equal to the
     * current one, does nothing. The index must not be negative: a negative index that differs
     * from the current one reaches currentAudioList[current] and throws.
     */
    fun playAudio(current: Int) {
        if (currentAudioList.size > current && current != currentAudioList.indexOf(currentArticleItem)) {
            currentArticleItem = currentAudioList[current]
            playVodAudio(currentArticleItem, true)

        }

    }

    /**
     * Relative seek by postion seconds, clamped to the range 0 to total for the current mode's
     * fields. At 50 of 60 seconds, +30 gives 80 and is clamped to 60, and -70 gives -20 and
     * becomes 0. The service receives milliseconds, and listeners and the float text update at
     * once, without waiting for a broadcast.
     */
    fun seekToBeforeOrAfter(
        postion: Long
    ) {
        if (isLive) {
            val articleItem = currentArticleItem
            if (articleItem != null) {
                val targetTime = articleItem.localAudioLiveTime + postion
                articleItem.localAudioLiveTime = if (targetTime < 0) {
                    0
                } else if (targetTime > articleItem.localAudioLiveTotalTime) {
                    articleItem.localAudioLiveTotalTime
                } else {
                    targetTime
                }
                seekToLiveVod(articleItem.localAudioLiveTime)
                for (listener in listeners) {
                    listener?.onTimeProgress(
                        articleItem.localAudioLiveTime,
                        articleItem.localAudioLiveTotalTime
                    )
                }
                updateEasyFloatTimeUI()
            }
        } else {
            val articleItem = currentArticleItem
            if (articleItem != null) {
                val targetTime = articleItem.localAudioTime + postion
                articleItem.localAudioTime = if (targetTime < 0) {
                    0
                } else if (targetTime > articleItem.localAudioTotalTime) {
                    articleItem.localAudioTotalTime
                } else {
                    targetTime
                }
                seekToVod(articleItem.localAudioTime)
                for (listener in listeners) {
                    listener?.onTimeProgress(
                        articleItem.localAudioTime,
                        articleItem.localAudioTotalTime
                    )
                }
                updateEasyFloatTimeUI()
            }
        }
    }

    /**
     * Ignored in live mode or when the value is unchanged; otherwise it is stored and sent to the
     * on-demand service in the speed extra.
     */
    fun setSpeed(speedValue: Float) {
        if (isLive || mSpeedValue == speedValue) return
        mSpeedValue = speedValue
        val intent = Intent()
        intent.putExtra("Action", 11)
        intent.setClass(context, AudioVodPlayService::class.java)
        intent.putExtra("speed", speedValue)
        context.startService(intent)
    }

    fun getSpeed(): Float {
        return mSpeedValue
    }

    /**
     * 暂停音频播放
     */
    fun pauseAudioLiveAndVod() {

        // Sends the same pause Action to both services whatever the mode; startService starts a
        // service that is not running so it can deliver the intent.
        val intentVod = Intent()
        intentVod.putExtra("Action", 2)
        intentVod.setClass(context, AudioVodPlayService::class.java)
        context.startService(intentVod)


        val intentLive = Intent()
        intentLive.putExtra("Action", 2)
        intentLive.setClass(context, AudioLivePlayService::class.java)
        context.startService(intentLive)
    }

    /**
     * 停止音频播放,并清空当前播放界面,切换列表播放
     */
    fun stopLiveOrVodAudioToInit() {
        // Same as stopAllAudio, except that the sleep timer keeps running. The event is posted
        // before unregistering, so when this is called on the main thread EventBus delivers it
        // synchronously to this object's togglePlayStatus. replay true makes the next
        // togglePauseAudio rebuild playback and the next initData zero the progress.
        EventBus.getDefault().post(ToggleAudioPlayEvent(false))
        isReStart = false
        replay = true
        cancelLiveTimer()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        unRegisterLiveReceiver()
        unRegisterVodReceiver()

        stopLiveAudio()
        stopVodAudio()
    }

    /**
     * 停止音频播放,并清空当前播放界面
     */
    fun stopAllAudio() {
        // Full stop, used by the close button and the sleep timer. It also cancels the sleep
        // timer, then drops both receivers and bindings and stops both services.
        EventBus.getDefault().post(ToggleAudioPlayEvent(false))
        isReStart = false
        replay = true
        cancelTimer()
        cancelLiveTimer()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        unRegisterLiveReceiver()
        unRegisterVodReceiver()

        stopLiveAudio()
        stopVodAudio()
    }
    /**
     * Set by the stop functions, and by startPlay when it has no URL; cleared when startPlay has
     * one. While true, togglePauseAudio rebuilds playback and initData resets progress.
     */
    var replay = false
     fun stopLiveAudio() {
        // Sends the stop Action, the same value stopVodAudio uses, to the live service only.
        val intent = Intent()
        intent.putExtra("Action", 4)
        intent.setClass(context, AudioLivePlayService::class.java)
        // On O and later the intent is sent with startForegroundService when notifications are
        // enabled, and with startService otherwise.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val mgr =
                context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            if (mgr.areNotificationsEnabled()) {
                context.startForegroundService(intent)
            } else {
                context.startService(intent)
            }
        } else {
            context.startService(intent)
        }
    }

    /**
     * 切换线路播放
     */
     fun changeLineLiveAudio() {
        // Sent only on playAudio's lookback path, right before startPlay.
        val intent = Intent()
        intent.putExtra("Action", 5)
        intent.setClass(context, AudioLivePlayService::class.java)
        context.startService(intent)
    }

     fun stopVodAudio() {
        // Unlike stopLiveAudio, this always uses startService.
        val intent = Intent()
        intent.putExtra("Action", 4)
        intent.setClass(context, AudioVodPlayService::class.java)
        context.startService(intent)
    }

    private fun startPlay(
        articleItem: ArticleItem?,
        isReplay: Boolean,
        speedValue: Float,
        seekNumber: Long
    ) {
        // isPlaying comes from the URL alone. A null or empty currentPlayUrl gives isPlaying false
        // and replay true, so the service is still started but the next toggle rebuilds playback.
        isPlaying = !TextUtils.isEmpty(currentPlayUrl)
        replay = !isPlaying
        isComplete = false
        val intent = Intent()
        // The branch follows the isLive field as last set by initData.
        if (isLive) {
            val appCustomParams = currentArticleItem?.appCustomParams
            // A null URL is passed on as empty. convertUrl is applied only to live URLs.
            val convertUrl = convertUrl(currentPlayUrl ?: "", currentArticleItem)

            intent.putExtra("url",convertUrl)
            Log.e("yxk","播的是："+convertUrl)
        } else {
            intent.putExtra("url", currentPlayUrl)
            Log.e("yxk","播的是："+currentPlayUrl)
        }
        intent.putExtra("data", articleItem)
        intent.putExtra("cdnEncrypt", cdnEncrypt)
        intent.putExtra(
            "cdn_iv",
            AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.vms_cdn_iv
        )
        intent.putExtra(
            "cdn_key",
            AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.vms_cdn_key
        )

        // Live requests carry isReplay under Intent.ACTION_ATTACH_DATA. On-demand requests carry
        // the catalog, speed, the on-demand audio type, the seek value as given, and the total
        // converted from seconds to milliseconds, so 180 becomes 180000.
        if (isLive) {
            intent.putExtra(Intent.ACTION_ATTACH_DATA, isReplay)
            intent.putExtra("Action", 1)
            intent.setClass(context, AudioLivePlayService::class.java)
        } else {
            intent.putExtra("Action", 7)
            intent.putExtra("catalog", currentCatalogItem)
            intent.putExtra("speed", speedValue)
            intent.putExtra("audioType", MediaNotificationManager.TYPE_VOD)
            intent.putExtra("seek", seekNumber)
            currentArticleItem?.let {
                intent.putExtra("total", it.localAudioTotalTime * 1000)
            }
            intent.setClass(context, AudioVodPlayService::class.java)
        }
        context.startService(intent)
        if (!isHavePlayAudio) {
            isHavePlayAudio = true
        }
        // createLiveTimer acts only in live mode and only when no progress ticker is running.
        createLiveTimer()
        updateToggleUI()
    }

    /**
     * Applies a time report only when the id in Intent.EXTRA_LOCUS_ID matches the current item, so
     * reports about a previous item are dropped. time and total arrive in milliseconds and are
     * stored as whole seconds (93500 becomes 93). Only the on-demand progress fields are written.
     */
    override fun updateCurrentTime(intent: Intent?) {
        val currentArticleItemOrNull = currentArticleItem
        if (currentArticleItemOrNull != null && intent != null) {
            val intExtra = intent.getLongExtra(Intent.EXTRA_LOCUS_ID, 0)
            if (intExtra == currentArticleItemOrNull.id) {
                val longExtra = intent.getLongExtra("time", 0)
                currentArticleItemOrNull.localAudioTime = longExtra / 1000
                val total = intent.getLongExtra("total", 0)
                currentArticleItemOrNull.localAudioTotalTime = total / 1000
                if (isUpdateSeekUI) {
                    for (listener in listeners) {
                        listener?.onTimeProgress(
                            currentArticleItemOrNull.localAudioTime,
                            currentArticleItemOrNull.localAudioTotalTime
                        )
                    }
                    updateEasyFloatTimeUI()
                }

            }

        }
    }

    /**
     * Absolute seek given in seconds and sent as milliseconds; ignored in live mode or after
     * completion.
     */
    fun seekToVod(postion: Long) {
        if (!isLive && !isComplete) {
            val intent = Intent()
            intent.putExtra("Action", 9)
            intent.setClass(context, AudioVodPlayService::class.java)
            intent.putExtra("time", postion * 1000)
            context.startService(intent)
        }
    }

    /**
     * Live counterpart of seekToVod, sent to the live service; ignored in on-demand mode.
     */
    fun seekToLiveVod(postion: Long) {
        if (isLive && !isComplete) {
            val intent = Intent()
            intent.putExtra("Action", 9)
            intent.setClass(context, AudioLivePlayService::class.java)
            intent.putExtra("time", postion * 1000)
            context.startService(intent)
        }
    }


    /**
     * Marks the item finished and advances. A lookback entry moves to the next guide entry and an
     * on-demand item to the next playlist item, while the channel stream only stops its ticker.
     * playAudioNext runs before onAudioComplete, so when a next item exists, currentArticleItem
     * already points to it when listeners are told.
     */
    override fun audioComplete(intent: Intent?) {
        if (isPlaying) {
            isPlaying = false
        }
        if (!isComplete) {
            isComplete = true
        }
        //一个item播放完成后 发送播放完成提示  进行播放下一条
        if (isLive) {
            cancelLiveTimer()
            if (isLiveProgram) {
                playAudioNext()
            }
        } else {
            playAudioNext()
        }


        for (listener in listeners) {
            listener?.onAudioComplete()
        }
    }

    /**
     * After a seek completes, the item counts as complete: later seeks are ignored and
     * togglePauseAudio restarts the item, until startPlay clears the flag.
     */
    override fun seekComplete() {
        isComplete = true
    }

    /**
     * Toggle requested by a service broadcast; it is acted on only while a receiver is registered.
     */
    override fun togglePauseAudio(intent: Intent?) {
        if (isRegisterLiveReceiver || isRegisterVodReceiver) {
            togglePauseAudio()
        }
    }

    /**
     * Toggles only when an activity is given.
     */
    fun requestPermissionToTogglePauseAudio(activity: Activity?, isToShow: Boolean = false) {
        activity?.let {
            togglePauseAudio()
        }

    }

    /**
     * Playback is rebuilt when nothing has played yet, after togglePlayStatus set isReStart, or
     * after a stop or missing URL set replay. A lookback replays the entry at the current guide
     * position, the channel stream restarts, and an on-demand item restarts at its stored second,
     * passed in milliseconds. Exceptions there, including IndexOutOfBoundsException at guide
     * position -1, are printed and dropped. In every other case the service is paused or resumed,
     * and the live ticker follows the new state.
     */
    fun togglePauseAudio() {
        if (!isHavePlayAudio || isReStart || replay) {
            try {
                if (isLive) {
                    if (isLiveProgram) {
                        playLiveProgramAudioForHome(
                            currentPlayLiveProgramDateItem?.programList?.get(
                                currentLiveProgramArticlePosition
                            )
                        )
                    } else {
                        playLiveAudio(this@AudioLiveManager.currentLiveItem, false)
                    }
                } else {
                    if (currentArticleItem != null) {
                        playVodAudio(
                            currentArticleItem,
                            false,
                            mSpeedValue,
                            currentArticleItem!!.localAudioTime * 1000
                        )
                    }
                }
                isReStart = false
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {

            val intent = Intent()
            if (isLive) {
                intent.setClass(context, AudioLivePlayService::class.java)
            } else {
                intent.setClass(context, AudioVodPlayService::class.java)
            }
            // Pausing stops the time label updates of whichever bound services are connected.
            if (isPlaying) {
                isPause = true
                serviceBinderLive?.stopUpdateTimeLabel()
                serviceBinderVod?.stopUpdateTimeLabel()
                isPlaying = false
                intent.putExtra("Action", 2)
            } else {
                isPause = false
                isPlaying = true
                // A completed item cannot be resumed, so it is started again through the play
                // functions, which reach startPlay.
                if (!isComplete) {
                    if (isLiveProgram) {
                        intent.putExtra("Action", 3)
                    } else {
                        intent.putExtra("Action", 3)
                    }
                } else {
                    if (isLive) {
                        playLiveAudio(currentArticleItem, false)
                    } else {
                        playVodAudio(currentArticleItem, false)
                    }
                }

            }

            context.startService(intent)
            updateToggleUI()

            if (isPlaying) {
                createLiveTimer()
            } else {
                cancelLiveTimer()
            }
        }
    }

    /**
     * Starts the live progress ticker once; on-demand mode gets none. A lookback counts elapsed
     * seconds itself, while the channel stream recomputes them from the clock. The lookback path
     * needs currentLiveProgramArticlePosition to be a valid index into the day's list whenever
     * isUpdateSeekUI is true.
     */
    private fun createLiveTimer() {
        if (isLive) {
            if (isLiveProgram) {
                if (seekDisposable == null) {
                    seekDisposable =
                        Observable.interval(0, 1, TimeUnit.SECONDS).subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe {
                                val articleItem = currentArticleItem
                                if (articleItem != null) {
                                    articleItem.localAudioLiveTime += 1
                                    if (isUpdateSeekUI) {
                                        val programListItems =
                                            currentPlayLiveProgramDateItem?.programList
                                        val programListItem =
                                            programListItems?.get(currentLiveProgramArticlePosition)
                                        // The total is the entry's length: start 0 and end
                                        // 1,800,000 ms give 1800 seconds, and the tick that brings
                                        // the count to 1800 takes the else branch.
                                        articleItem.localAudioLiveTotalTime =
                                            (programListItem!!.end - programListItem.start) / 1000
                                        if (articleItem.localAudioLiveTime < articleItem.localAudioLiveTotalTime) {
                                            for (listener in listeners) {
                                                listener?.onTimeProgress(
                                                    articleItem.localAudioLiveTime,
                                                    articleItem.localAudioLiveTotalTime
                                                )
                                            }
                                        } else {
                                            // At the end of an entry the count restarts at 0 with
                                            // the next entry's length as total, and then
                                            // playAudioNext moves on.
                                            val index = currentLiveProgramArticlePosition + 1
                                            // When the current program is the last entry of the
                                            // day there is no next item, and the total is kept.
                                            val programListItem = programListItems?.getOrNull(index)
                                            if (programListItem != null) {
                                                articleItem.localAudioLiveTotalTime =
                                                    (programListItem.end - programListItem.start) / 1000
                                            }
                                            articleItem.localAudioLiveTime = 0
                                            for (listener in listeners) {
                                                listener?.onTimeProgress(
                                                    articleItem.localAudioLiveTime,
                                                    articleItem.localAudioLiveTotalTime
                                                )
                                            }
                                            Log.e(
                                                "yxk",
                                                "liveProgramDateList:" + liveProgramDateList
                                            )
                                            playAudioNext()
                                        }
                                        updateEasyFloatTimeUI()
                                    }
                                }
                            }
                }
            } else {
                if (seekDisposable == null) {
                    seekDisposable =
                        Observable.interval(0, 1, TimeUnit.SECONDS).subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe {
                                val articleItem = currentArticleItem
                                if (articleItem != null) {
                                    articleItem.localAudioLiveTime += 1
                                    if (isUpdateSeekUI) {
                                        // Runs only when the guide has a matching entry; otherwise
                                        // the count just grows by one each second.
                                        if (currentLiveProgramArticlePosition >= 0) {
                                            val programListItems =
                                                currentPlayLiveProgramDateItem?.programList
                                            val programListItem =
                                                programListItems?.get(
                                                    currentLiveProgramArticlePosition
                                                )
                                            // Uses the count and total from before this tick's
                                            // recomputation. When the next second would reach the
                                            // total, listeners get onPlayPrepareToUpdateUI with
                                            // the channel item and isRefreshNextLive true.
                                            if (articleItem.localAudioLiveTime + 1
                                                >= articleItem.localAudioLiveTotalTime
                                            ) {
                                                for (listener in listeners) {
                                                    listener?.onPlayPrepareToUpdateUI(
                                                        currentLiveItem, true
                                                    )
                                                }
                                            }
                                            articleItem.localAudioLiveTotalTime =
                                                (programListItem!!.end - programListItem.start) / 1000


                                            // Elapsed time is the clock minus the entry start,
                                            // which overwrites the increment above; 600,000 ms
                                            // after the start it is 600.
                                            articleItem.localAudioLiveTime =
                                                (System.currentTimeMillis() - programListItem.start) / 1000
                                            for (listener in listeners) {
                                                listener?.onTimeProgress(
                                                    articleItem.localAudioLiveTime,
                                                    articleItem.localAudioLiveTotalTime
                                                )
                                            }
                                        }
                                        updateEasyFloatTimeUI()
                                    }
                                }
                            }
                }
            }
        }
    }

    /**
     * Disposes only in live mode; pauseAudio and initData dispose the ticker whatever the mode.
     */
    private fun cancelLiveTimer() {
        if (isLive) {
            seekDisposable?.dispose()

            seekDisposable = null
        }
    }

    private fun cancelTimer() {
        timerDisposable?.dispose()
        timerDisposable = null
    }

    /**
     * Stop handler for ToggleAudioPlayEvent, whatever the event carries. It clears isPlaying,
     * syncs the UI, drops the current mode's receiver and binding, cancels the live ticker, sets
     * isReStart and hides the float. As a sticky subscriber, it also receives the latest
     * postSticky event of this type when initData registers it.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun togglePlayStatus(toggleAudioPlayEvent: ToggleAudioPlayEvent) {
        isPlaying = false
        updateToggleUI()

        if (isLive) {
            unRegisterLiveReceiver()
            if (!isPlaying) {
                cancelLiveTimer()
            }
        } else {
            unRegisterVodReceiver()
        }
        isReStart = true
        hideEasyFloat()
    }

    /**
     * Tells every listener to resume or pause according to isPlaying, then mirrors that on the
     * floating checkbox.
     */
    fun updateToggleUI() {
        for (listener in listeners) {
            if (isPlaying) {
                listener?.onAudioResume()
            } else {
                listener?.onAudioPause()
            }
        }

        updateEasyFloatUI()
    }

    fun addListener(listener: PlayerStatusListener?) {
        listeners.add(listener)
    }

    fun removeListener(listener: PlayerStatusListener?) {
        listeners.remove(listener)
    }


    companion object {
        private var instance: AudioLiveManager? = null
        /**
         * Creates the instance on the first call with the application context, so it holds no
         * Activity; later calls ignore their context argument.
         */
        @JvmStatic
        fun getInstance(context: Context): AudioLiveManager {
            if (instance == null) {
                instance = AudioLiveManager(context.applicationContext)
            }
            return instance!!
        }

        const val TAG = "AudioLiveOrVodManager"
    }

    interface PositionListener {
        fun onPositionChange(position: Int)
    }

    /**
     * isRefreshNextLive is passed as true only by the channel-stream ticker near the end of a
     * guide entry.
     */
    interface PlayerStatusListener {
        fun onAudioPause()
        fun onAudioResume()
        fun onAudioComplete()
        fun onAudioPlayPre()
        fun onAudioPlayNext()
        fun toCurrentLastToGetVodListUI(list: List<ArticleItem>?)
        fun onPlayPrepareToUpdateUI(articleItem: ArticleItem?, isRefreshNextLive: Boolean = false )
        fun onTimeProgress(current: Long, total: Long)
        fun onCountDownProgress(isTimerEnable: Boolean, duration: Long)
        fun onUpdatePreAndNextUI(isLive: Boolean)
    }

    /**
     * Auto-collapse ticker from initTimerCollapseEasyFloat.
     */
    private var timerCollapseEasyFloatDisposable: Disposable? = null

    /**
     * True while the floating player is expanded. collapseEasyFloat and expandEasyFloat act only
     * on a change, and hideEasyFloat and bindView set it back to true.
     */
    private var openState = true

    /**
     * Does nothing while the float with this tag is visible. The layout callback binds and fills
     * the views, and dragging cancels auto-collapse. dragEnd keeps the view on screen and
     * collapses it when expanded.
     */
    private fun show(activity: Activity) {

        if (EasyFloat.appFloatIsShow(TAG)) {
            return
        }


        EasyFloat.with(activity)
            .setTag(TAG)
            .setLocation(0, 1000)
            .setLayout(R.layout.layout_read_news_player) {
                bindView(it)
                initEasyFloatUI()
            }
            .setDragEnable(true)
            .setSidePattern(SidePattern.LEFT)
            .setShowPattern(ShowPattern.FOREGROUND)
            .registerCallback {


                touchEvent { _, event ->
                    when (event.action) {
                        MotionEvent.ACTION_DOWN -> {
                            downX = event.x
                            downY = event.y
                        }
                    }
                }
                dismiss {
                }
                drag { _, _ ->
                    cancelTimerCollapseEasyFloat()
                }

                dragEnd { it ->
                    val display = it.rootView.display
                    val metrics = DisplayMetrics()
                    display.getMetrics(metrics)
                    val view = it.rootView
                    // With widthPixels 1080, trans 300 and a 400-pixel view, a right edge left of
                    // 780 is animated to x 380, which puts the edge at 780; a view further right
                    // stays where it is. Vertically, the top is kept between 0 and heightPixels
                    // minus trans.
                    if (view.x + view.width < metrics.widthPixels - trans) {
                        view.animate().x(metrics.widthPixels - trans - view.width)
                            .setDuration(500).start()
                    }

                    if (view.y > metrics.heightPixels - trans) {
                        view.animate().y((metrics.heightPixels - trans).toFloat())
                            .setDuration(500).start()
                    }
                    if (view.y < 0) {
                        view.animate().y(0f).setDuration(500).start()
                    }
                    if (openState) {
                        collapseEasyFloat()
                    }
                }


            }.show()
    }

    /**
     * Writes current/total through Tools.convertTimeFormat, using the live or on-demand fields for
     * the current mode. It is skipped without an item or while isUpdateSeekUI is false.
     */
    fun updateEasyFloatTimeUI() {
        val articleItem = currentArticleItem
        if (articleItem != null && isUpdateSeekUI) {
            if (isLive) {
                mTimeText?.text =
                    "${Tools.convertTimeFormat(articleItem.localAudioLiveTime)}/${Tools.convertTimeFormat(articleItem.localAudioLiveTotalTime)}"
            } else {
                mTimeText?.text =
                    "${Tools.convertTimeFormat(articleItem.localAudioTime)}/${Tools.convertTimeFormat(articleItem.localAudioTotalTime)}"
            }
        }
    }

    /**
     * Called from initData and when the float layout is inflated; it also starts auto-collapse if
     * that ticker is not running.
     */
    fun initEasyFloatUI() {
        updateEasyFloatTimeUI()
        updateEasyFloatUI()
        initTimerCollapseEasyFloat()
    }

    // 悬浮窗展开 5 秒后自动收起
    fun initTimerCollapseEasyFloat() {
        // The interval repeats every five seconds until cancelled, so collapse is tried each time;
        // collapseEasyFloat does nothing once collapsed. Only one such ticker is kept.
        if (timerCollapseEasyFloatDisposable == null) {
            timerCollapseEasyFloatDisposable =
                Observable.interval(5, TimeUnit.SECONDS).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe {
                        collapseEasyFloat()
                    }
        }
    }

    fun cancelTimerCollapseEasyFloat() {
        timerCollapseEasyFloatDisposable?.dispose()
        timerCollapseEasyFloatDisposable = null
    }

    fun updateEasyFloatUI() {
        mPlayCheckBox?.isChecked = isPlaying
    }

    /**
     * Shrinks the float and swaps the close button and checkbox for the animated play icon.
     */
    fun collapseEasyFloat() {
        if (openState) {
            openState = false
            EasyFloat.packUp(TAG)
            mCloseView?.visibility = View.INVISIBLE
            mPlayCheckBox?.visibility = View.INVISIBLE
            playIcon?.visibility = View.VISIBLE
            playIcon?.start()
        }
    }

    /**
     * A collapsed container, or the play icon, expands the float. The close button acts only when
     * expanded, dismissing the float and stopping all audio, and the checkbox toggles playback.
     * The title or time text opens BroadcastDetailActivity with the current item, mode and
     * catalog.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.mContainer -> {
                if (!openState) {
                    expandEasyFloat()
                }
            }

            R.id.mCloseView -> {
                if (openState) {
                    cancelTimerCollapseEasyFloat()
                    EasyFloat.dismissAppFloat(TAG)
                    stopAllAudio()

                }

            }

            R.id.mPlayCheckBox -> {
                // A CheckBox flips its own checked state on click; togglePauseAudio then sets it
                // back to isPlaying through updateToggleUI.
                togglePauseAudio()
            }

            R.id.playicon -> {
                expandEasyFloat()
            }

            else -> {

                val intent = Intent(context, BroadcastDetailActivity::class.java)
                intent.putExtra("item", currentArticleItem)
                if (isLive) {
                    intent.putExtra("live", true)
                } else {
                    intent.putExtra("live", false)
                }

                if (currentCatalogItem != null) {
                    intent.putExtra("data", currentCatalogItem)
                }

                context.startActivity(intent)
            }
        }
    }

    /**
     * Reverses collapseEasyFloat.
     */
    private fun expandEasyFloat() {
        if (!openState) {
            EasyFloat.open(TAG)
            mCloseView?.visibility = View.VISIBLE
            mPlayCheckBox?.visibility = View.VISIBLE
            playIcon?.pause()
            playIcon?.visibility = View.GONE
            openState = true
        }

    }

    fun showEasyFloat(activity: Activity?) {
        activity?.let {
            show(it)
        }
    }

    /**
     * Resets openState so the next show starts expanded, and stops auto-collapse.
     */
    fun hideEasyFloat() {
        if (EasyFloat.appFloatIsShow(TAG)) {
            openState = true
            cancelTimerCollapseEasyFloat()
            EasyFloat.dismissAppFloat(TAG)
        }
    }


    /**********************************************
     **直播
     */
    var isLiveProgram = false
    /**
     * isLiveProgram above is true while a guide entry plays as a lookback; it selects the ticker,
     * the completion behaviour and togglePauseAudio's rebuild path. isTempLive copies is_live from
     * collectionToBroadcastDetail and is written back into isLive at its end.
     */
    var isTempLive: Boolean = false

    /**
     * Called from the float's layout callback. It wires each view to onClick and starts expanded.
     * The title is the guide entry at the current position when that is valid, else the channel
     * title in live mode, and the item title in on-demand mode.
     */
    private fun bindView(rootView: View): AudioLiveManager {
        this.rootView = rootView
        trans = rootView.resources.getDimension(R.dimen.dimen181)
        mContainer = rootView.findViewById(R.id.mContainer)
        mTitleText = rootView.findViewById(R.id.mTitleText)
        mTimeText = rootView.findViewById(R.id.mTimeText)
        mPlayCheckBox = rootView.findViewById(R.id.mPlayCheckBox)
        mCloseView = rootView.findViewById(R.id.mCloseView)
        playIcon = rootView.findViewById(R.id.playicon)
        mContainer?.setOnClickListener(this)
        mCloseView?.setOnClickListener(this)
        mPlayCheckBox?.setOnClickListener(this)
        mTitleText?.setOnClickListener(this)
        mTimeText?.setOnClickListener(this)
        playIcon?.setOnClickListener(this)
        openState = true
        if (isLive) {
            // let runs even for a null list; the condition below handles that case, and the
            // position getter rescans the guide at each use.
            mTitleText?.text = currentPlayLiveProgramDateItem?.programList.let {
                if (it != null && it.size > 0 && currentLiveProgramArticlePosition >= 0 && currentLiveProgramArticlePosition < it.size) {
                    val programListItem = it[currentLiveProgramArticlePosition]
                    programListItem?.name
                } else {
                    currentLiveItem?.title
                }
            }
        } else {
            mTitleText?.text = currentArticleItem?.title
        }
        return this
    }

    /**
     * Stores the request in the temp fields, then handles it here when there is no channel item,
     * the broadcast fragment is not initialised or no listener is set. In every other case it
     * passes the request to onCollectionToBroadcastDetailListener, and
     * isCollectionToBroadcastDetail stays true.
     */
    fun collectionToBroadcastDetail(
        is_live: Boolean, logo: String?,
        liveId: Long, mediaSpecialId: Long, articleItem: ArticleItem?
    ) {


        this.isTempLive = is_live
        this.isBroadcastHomeToPosition = true
        this.isCollectionToBroadcastDetail = true
        this.tempLiveId = liveId
        this.tempLogo = logo
        this.tempMediaSpecialId = mediaSpecialId
        this.tempArticleItem = articleItem

        val listener = onCollectionToBroadcastDetailListener
        if (currentLiveItem == null || !this@AudioLiveManager.isInitBroadcastFragment || listener == null) {
            if (is_live) {
                //直播暂停
                if (is_live != this@AudioLiveManager.isLive || !this@AudioLiveManager.isPlaying) {
                    //不是直播
                } else {
                    // Reached only while live audio is playing; a missing or different channel is
                    // paused before the requested one starts.
                    if (this@AudioLiveManager.currentLiveItem == null) {
                        this@AudioLiveManager.pauseAudio()
                    } else if (!this@AudioLiveManager.currentLiveItem!!.equals(articleItem)) {
                        this@AudioLiveManager.pauseAudio()
                    }
                }
                if (is_live != this@AudioLiveManager.isLive) {
                    this@AudioLiveManager.pauseAudio()
                }
                this@AudioLiveManager.currentProgramItem = null

                // Starts the requested channel when coming from on-demand, when no channel is set,
                // or when another channel is current; the same channel keeps playing.
                if (is_live != this@AudioLiveManager.isLive) {
                    this@AudioLiveManager.playLiveAudio(articleItem, false)
                } else if (this@AudioLiveManager.currentLiveItem == null) {
                    this@AudioLiveManager.playLiveAudio(articleItem, false)
                } else if (!this@AudioLiveManager.currentLiveItem!!.equals(articleItem)) {
                    this@AudioLiveManager.playLiveAudio(articleItem, false)
                }

                val intent = Intent(this@AudioLiveManager.context, BroadcastDetailActivity::class.java)
                intent.putExtra("live", is_live)
                intent.putExtra("item", articleItem)
                // An empty CatalogItem goes in the data extra.
                intent.putExtra("data", CatalogItem())
                this@AudioLiveManager.context.startActivity(intent)
            } else {
                // Placeholder program identified by mediaSpecialId. It is compared with
                // currentProgramItem through equals and stored as the new currentProgramItem at
                // the end.
                val programItem = ArticleItem()
                programItem.id = mediaSpecialId
                programItem.localAudioProgramId = mediaSpecialId
                programItem.title = ""
                programItem.logo = logo
                programItem.url = ""
                programItem.hitCount = 0

                var isTempPlay = false
                //点播暂停
                if (is_live != this@AudioLiveManager.isLive) {
                    this@AudioLiveManager.pauseAudio()
                    isTempPlay = true
                } else if (is_live == this@AudioLiveManager.isLive) {
                    if (!this@AudioLiveManager.isLive) {
                        if (!programItem.equals(this@AudioLiveManager.currentProgramItem)) {
                            this@AudioLiveManager.pauseAudio()
                            isTempPlay = true
                        } else {
                            if (!articleItem!!.equals(this@AudioLiveManager.currentArticleItem)) {
                                this@AudioLiveManager.pauseAudio()
                                isTempPlay = true
                            }
                        }
                    }
                }

                val intent = Intent(this@AudioLiveManager.context, BroadcastDetailActivity::class.java)
                intent.putExtra("live", is_live)
                intent.putExtra("VOD_LOGO", logo)
                if (articleItem?.fromComponent != 1) {
                    intent.putExtra("fromCollect", true)
                }
                intent.putExtra("mediaSpecialId", mediaSpecialId)
                intent.putExtra("data", CatalogItem())

                // Continuing the same episode of the same program passes its progress: at 30 of
                // 120 seconds PERCENT is 0.25 and THUMB_TEXT holds both times formatted, and a
                // zero total gives 0. Every other case passes only the requested item.
                if (currentAudioList.size > 0) {
                    if (currentProgramItem != null && programItem.equals(
                            currentProgramItem
                        )
                    ) {
                        if (currentArticleItem != null) {
                            if (currentArticleItem!!.equals(articleItem) && !isTempPlay) {
                                intent.putExtra("item", currentArticleItem)
                                intent.putExtra("isVodChangePlay", false)
                                intent.putExtra(
                                    "PERCENT",
                                    if (currentArticleItem!!.localAudioTotalTime > 0) 1f * currentArticleItem!!.localAudioTime / currentArticleItem!!.localAudioTotalTime else 0f
                                )
                                intent.putExtra(
                                    "THUMB_TEXT",
                                    "${Tools.convertTimeFormat(currentArticleItem!!.localAudioTime)}/${Tools.convertTimeFormat(
                                        currentArticleItem!!.localAudioTotalTime
                                    )}"
                                )
                            } else {
                                intent.putExtra("item", articleItem)
                            }
                        } else {
                            intent.putExtra("item", articleItem)
                        }
                    } else {
                        intent.putExtra("item", articleItem)
                    }
                } else {
                    intent.putExtra("item", articleItem)
                }
                this@AudioLiveManager.context.startActivity(intent)


                this@AudioLiveManager.currentProgramItem = programItem
            }

            this.isCollectionToBroadcastDetail = false
        } else {
            listener.collectionToBroadcastDetailBefore(is_live, logo, liveId, mediaSpecialId, articleItem)
        }
        // Runs on both branches, so the mode follows is_live even when the listener handles the
        // request.
        isLive = isTempLive
    }

    var onCollectionToBroadcastDetailListener: OnCollectionToBroadcastDetailListener? = null

    /**
     * Resets paging and filters to the first page, with no time filters and the default order.
     */
    fun initVodParam() {
        haveMore = false
        pageIndex = 1
        startTime = null
        endTime = null
        sortOrder = true
        autoLoadingVodList = false
    }

    /**
     * Set while a page request is in flight, so a second one is not sent.
     */
    var autoLoadingVodList = false

    /**
     * Loads the next page when on-demand playback has reached the last loaded episode of
     * currentProgramItem and haveMore is set. pageIndex is raised before the request and lowered
     * on failure, so a failed page 2 returns it to 1 and the next try asks for page 2 again.
     * Success replaces haveMore, appends the articles and tells listeners, even for a null result.
     */
    fun isCurrentLastToGetVodList() {
        if (isLive) return
        if (currentProgramItem == null) return
        if (!haveMore) return
        if (currentAudioList.size > 0 && currentAudioList.size > 0 && !isVodProgramArticleNext) {
            if (autoLoadingVodList) return
            Log.e(
                "APPTAG",
                "isCurrentLastToGetVodList-isLive:$isLive--currentProgramItem:${currentProgramItem != null}-haveMore:$haveMore-isNext:${currentAudioList.size <= 0 || currentAudioList.size <= 0 || isVodProgramArticleNext}-autoLoadingVodList:$autoLoadingVodList"
            )
            pageIndex++
            autoLoadingVodList = true
            val paramsMap: MutableMap<String, String> = HashMap()
            paramsMap["page"] = pageIndex.toString()
            paramsMap["perPage"] = pageSize.toString()
            if (startTime != null) {
                paramsMap["startTime"] = startTime!!
            }
            if (endTime != null) {
                paramsMap["endTime"] = endTime!!
            }
            if (!sortOrder) {
                paramsMap["order"] = "asc"
            }
            // The request path is the program id, and the params carry page, perPage and any
            // filters.
            DataInvokeUtil.getTopicDetailByIdV2(
                "${currentProgramItem?.id}",
                paramsMap,
                object : LoadNetworkBack<TopicDetailDataReciver> {
                    override fun Failure(obj: Any?) {
                        if (context == null) return
                        try {
                            autoLoadingVodList = false
                            if (pageIndex > 1) {
                                pageIndex--
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }

                    override fun Success(result: TopicDetailDataReciver?) {
                        if (context == null) return
                        try {
                            haveMore = false
                            if (result != null && result.state) {
                                haveMore = result.haveMore()

                                val articleList = result.articleList
                                if (articleList != null) {
                                    addVodAudioList(articleList)
                                }
                            }
                            for (listener in listeners) {
                                listener?.toCurrentLastToGetVodListUI(result?.articleList)
                            }
                            autoLoadingVodList = false
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }

                    override fun otherData(result: String?) {

                    }
                },
                TopicDetailDataReciver()
            )
        }
    }

    /**
     * Fetches the full article. The callback replaces each equal playlist entry with the result,
     * carrying the program's logo, and plays it. A null article stops there, and a fault plays the
     * current item as it is.
     */
    private fun getBroadcastDetail(articleId: String) {
        if (newsDetailInvoker == null) {
            newsDetailInvoker = NewsDetailInvoker(object : DataInvokeCallBack<ArticleItemReciver> {
                override fun success(result: ArticleItemReciver) {
                    if (context == null) return
                    if (result.articleItem == null) return
                    for ((index, value) in currentAudioList.withIndex()) {
                        if (value.equals(result.articleItem)) {
                            result.articleItem?.logo = currentProgramItem?.logo
                            // Replaced in place, so once initData makes the result current,
                            // indexOf(currentArticleItem) finds this slot.
                            currentAudioList[index] = result.articleItem
                            playVodAudio(result.articleItem, false)
                        }
                    }
                }

                override fun fault(data: Any) {
                    try {
                        playVodAudio(currentArticleItem, false)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            })
        }
        newsDetailInvoker?.getArticleById(articleId, "", "")

    }

    interface OnCollectionToBroadcastDetailListener {
        fun collectionToBroadcastDetailBefore(
            is_live: Boolean,
            logo: String?,
            liveId: Long,
            mediaSpecialId: Long,
            articleItem: ArticleItem?
        )
    }

    /**
     * reviewUrl and originalUrl are set by initData from the current item; each is an empty string
     * when nothing is derived.
     */
    var reviewUrl: String = ""
    var originalUrl: String = ""
    var replayUrl: String = ""

    /**
     * Plays a URL as a live lookback of the current item. It stores the URL as currentPlayUrl and
     * on the item, then takes playAudio's live lookback path with mSpeedValue and seek 0, dropping
     * on-demand registration first if it was active.
     */
    fun reHear(reaHearUrl: String?) {
        currentPlayUrl = reaHearUrl
        currentArticleItem?.setUrl(currentPlayUrl)
        playAudio(currentCatalogItem, currentArticleItem, true, mSpeedValue, 0,true)
    }

}
