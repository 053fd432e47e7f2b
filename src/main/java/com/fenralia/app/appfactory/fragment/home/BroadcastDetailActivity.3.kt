package com.fenralia.app.appfactory.fragment.home

import android.graphics.Paint
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fenralia.app.appfactory.R
import com.fenralia.app.appfactory.model.ProgramListItem
import com.fenralia.app.cloud.ijkplayersdk.untils.Tools
import com.fenralia.app.model.activity.BaseBackActivity
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.model.news.CatalogItem
import com.fenralia.app.newsmodule.activity.microlive.x.IMCommentData
import com.fenralia.app.newsmodule.utils.KillMusicUtils
import com.fenralia.app.newsmodule.utils.Parcelables
import com.fenralia.app.newsmodule.utils.share.OnShareClickListener
import com.fenralia.app.newsmodule.utils.share.OnShareCollectionClickListener
import com.fenralia.app.newsmodule.utils.share.ShareWrap
import com.fenralia.app.reslib.config.NewsDetailStyleConfig
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig
import com.fenralia.app.util.DisplayUtils
import com.fenralia.app.view.NewCoordinatorLayout
import com.fenralia.app.view.SeekBarViewOnChangeListener
import com.fenralia.app.view.TextSeekBar
import com.fenralia.app.view.XSmartRefreshLayout
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import java.util.Timer
import java.util.TimerTask

class BroadcastDetailActivity : BaseBackActivity(), OnShareCollectionClickListener {
    private var playItem: ArticleItem? = null
    private var programItem: ArticleItem? = null
    private var liveItem: ArticleItem? = null
    private var audioLiveManager: AudioLiveManager? = null
    private var catalogItem: CatalogItem? = null

    /**
     * 前一期、 日期 、回播推荐
     */
    private lateinit var previousProgramAdapter: PreviousProgramAdapter
    private lateinit var dateAdapter: DateAdapter
    private lateinit var programAdapter: ProgramAdapter
    private lateinit var sayAdapter: SayAdapter// 评论

    private var isFromCollect = false//从收藏进入

    private var isPlaying = false
    private var serverAppConfigInfo: NewsDetailStyleConfig? = null
    // 是否是直播流
    private var live = false
    private var shareWrap: ShareWrap? = null
    var logoUrl: String? = null
    private var playUrl: String? = null
    private var cdn: String? = null
    private var isVodChangePlay = false
    private var refreshTimer = Timer()
    private val playerStatusListener: AudioLiveManager.PlayerStatusListener

    override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracing(javaClass.name)
        super.onCreate(savedInstanceState)
        tintIcon()
        serverAppConfigInfo = AppFactoryGlobalConfig.getAppServerConfigInfo(this).newsDetailConfig
        refreshTimer.schedule(object : TimerTask() {
            override fun run() {
                // This runs on the Timer thread every 10 s, starting 10 s after onCreate. The
                // adapter is assigned further down in onCreate, so the first tick must not touch
                // it before then. Ticks that arrive after the screen is closing are dropped too.
                if (isDestroyed || isFinishing || !this@BroadcastDetailActivity::programAdapter.isInitialized) {
                    return
                }
                val adapter: ProgramAdapter = programAdapter
                val activity = this@BroadcastDetailActivity
                val livePosition: Int = adapter.getLivePosition()
                val data: MutableList<ProgramListItem> = adapter.getData()
                // If no row is LIVE, i stays 0. A live position other than 0 is then treated as
                // changed.
                var i = 0
                val size = data.size
                var i2 = 0
                while (i2 < size) {
                    if (ProgramListItem.getItemState2(data.get(i2)) == ProgramListItem.GuideItemState.LIVE) {
                        i = i2
                        break
                    }
                    i2++
                }
                // The adapter only needs a redraw when the row now in LIVE state differs from the
                // live position the adapter reports.
                if (livePosition != i) {
                    // If the selected row was the old live row, the selection is cleared so the
                    // highlight does not stay on a program that has ended.
                    if (livePosition == adapter.getSelectPosition()) {
                        adapter.setSelectPosition(-1)
                    }
                    // notifyDataSetChanged must run on the UI thread, and the timer callback is
                    // not on it.
                    activity.runOnUiThread(Runnable { adapter.notifyDataSetChanged() })
                }
            }
        }, 10000, 10000)

        live = intent.getBooleanExtra("live", false)
        playItem = intent.getParcelableExtra<ArticleItem>("item")
        // When no parcelable "item" extra is present, the item is rebuilt from the "item_byte"
        // array. If that fails, the exception is only printed and playItem stays null.
        if (playItem == null) {
            val byteArrayExtra = intent.getByteArrayExtra("item_byte")
            try {
                playItem = Parcelables.toParcelable(
                    byteArrayExtra, object : Parcelable.Creator<ArticleItem> {
                        override fun createFromParcel(source: Parcel): ArticleItem {
                            return ArticleItem.CREATOR.createFromParcel(source)
                        }

                        override fun newArray(size: Int): Array<ArticleItem?> {
                            return arrayOfNulls(size)
                        }
                    }
                ) as ArticleItem?
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        logoUrl = playItem?.logo.toString()
        playUrl = getUrl(playItem)
        cdn = getCdnConfigEncrypt(playItem)
        // A "VOD_LOGO" extra overrides the logo taken from the item.
        val vodLogo: String? = intent.getStringExtra("VOD_LOGO")
        if (vodLogo != null) {
            logoUrl = vodLogo
        }
        catalogItem = intent.getParcelableExtra<CatalogItem>("data")
        // The manager is fetched for this Activity, and this screen's status listener is added to
        // it. The position listener below moves the program highlight when playback changes
        // program.
        audioLiveManager = AudioLiveManager.getInstance(this)
        audioLiveManager?.initLiveProgramDate()
        audioLiveManager?.addListener(playerStatusListener)
        audioLiveManager?.setMPositionListener(object :
            AudioLiveManager.PositionListener {
            override fun onPositionChange(position: Int) {
                var programListItem =
                    programAdapter!!.getItem(position)
                // Only REPLAY and LIVE rows can be selected. Rows in any other state leave the
                // selection unchanged.
                when (ProgramListItem.getItemState2(programListItem)) {
                    ProgramListItem.GuideItemState.REPLAY, ProgramListItem.GuideItemState.LIVE -> {
                        programAdapter!!.setSelectPosition(position)
                        programAdapter!!.notifyDataSetChanged()
                    }
                }
            }
        })

        loadingView = findViewById(R.id.mLoadingView)
        showStateView("loading", false)
        isFromCollect = intent.getBooleanExtra("fromCollect", false)
        isVodChangePlay = intent.getBooleanExtra("isVodChangePlay", true)
        //从收藏或者单独详情进入
        if (isFromCollect) {
            audioLiveManager?.setCurrentArticleItem(playItem)
            if (live) {
                audioLiveManager?.setCurrentLiveItem(playItem)
            } else {
                // For on-demand entries from a collection, the program item is built from the
                // played item's fields. Its id and localAudioProgramId both come from
                // "mediaSpecialId", which is 0 when the extra is missing.
                programItem = ArticleItem()
                programItem?.title = playItem?.title
                programItem?.logo = logoUrl
                programItem?.url = playItem?.url
                programItem?.hitCount = playItem?.hitCount ?: 0
                programItem?.id = intent.getLongExtra("mediaSpecialId", 0)
                programItem?.localAudioProgramId = intent.getLongExtra("mediaSpecialId", 0)
            }
        }

        // For live entries, the manager's current live item takes priority over the intent item.
        // playItem is swapped for the manager's copy only when the two are equal.
        if (live) {
            liveItem = playItem
            if (audioLiveManager != null && audioLiveManager!!.currentLiveItem != null) {
                liveItem = audioLiveManager?.currentLiveItem
            }
            if (audioLiveManager != null && audioLiveManager!!.currentArticleItem != null && audioLiveManager!!.currentArticleItem == playItem) {
                playItem = audioLiveManager?.currentArticleItem
            }
            closeStateView()
        } else {
            // On-demand: the program comes from the embedded JSON when there is one. Otherwise,
            // outside the collection path, the passed item is treated as the program and playItem
            // is cleared.
            if (!TextUtils.isEmpty(playItem?.localProgramJsonStr)) {
                programItem = ArticleItem.parse(playItem?.localProgramJsonStr)
            } else {
                if (!isFromCollect) {
                    programItem = playItem
                    playItem = null
                }
            }
        }
        loadingImage.setOnClickListener {

        }
        // Pull-to-refresh is off. Only load-more is enabled, and it calls onRefresh(true).
        findViewById<XSmartRefreshLayout>(R.id.refresh_layout).setEnableRefresh(false)
        findViewById<XSmartRefreshLayout>(R.id.refresh_layout).setEnableLoadMore(true)
        findViewById<XSmartRefreshLayout>(R.id.refresh_layout).setOnLoadMoreListener {
            onRefresh(
                true
            )
        }

        (findViewById<ImageView>(R.id.back).layoutParams as ViewGroup.MarginLayoutParams).apply {
            // Pushes the back button below the status bar.
            topMargin = DisplayUtils.getStatusBarHeight(this@BroadcastDetailActivity)
            findViewById<ImageView>(R.id.back).layoutParams = this
        }

        // The title prefers the program's title and falls back to the played item's title.
        findViewById<TextView>(R.id.page_title).text = programItem?.title ?: playItem?.title

        findViewById<TextView>(R.id.tv_subtitle_previous).paint.isFakeBoldText = true
        // A fill-and-stroke style with a 1.5 px stroke thickens these titles beyond what fake bold
        // gives.
        findViewById<TextView>(R.id.broadcast_title).paint.strokeWidth = 1.5F
        findViewById<TextView>(R.id.broadcast_title).paint.style = Paint.Style.FILL_AND_STROKE
        findViewById<TextView>(R.id.title_text).paint.strokeWidth = 1.5F
        findViewById<TextView>(R.id.title_text).paint.style = Paint.Style.FILL_AND_STROKE

        findViewById<NewCoordinatorLayout>(R.id.content_layout).listener = {
            finish()
        }

        initShowHideUI(live)

        //前一期
        findViewById<RecyclerView>(R.id.previous_recycler).layoutManager = LinearLayoutManager(this)
        previousProgramAdapter = PreviousProgramAdapter()
        findViewById<RecyclerView>(R.id.previous_recycler).adapter = previousProgramAdapter
        previousProgramAdapter.setOnItemClickListener { adapter, view, position ->
        }

        // 日期 推荐的回播节目单
        findViewById<RecyclerView>(R.id.date_recycler).layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        dateAdapter = DateAdapter()
        findViewById<RecyclerView>(R.id.date_recycler).adapter = dateAdapter
        // The date tabs are copied from the manager's list. The manager's tabPosition is kept in
        // tempBroadcastDetailDatePosition, and the list scrolls to that tab.
        audioLiveManager?.apply {
            mDateList.clear()
            dateAdapter.setSelectPosition(this.tabPosition)
            tempBroadcastDetailDatePosition = tabPosition
            mDateList.addAll(this.liveProgramDateList)
            dateAdapter.setNewData(mDateList)
            findViewById<RecyclerView>(R.id.date_recycler).scrollToPosition(this.tabPosition)
        }
        dateAdapter.setOnItemClickListener { adapter, view, position ->
            if (position >= dateAdapter.data.size) {
                return@setOnItemClickListener
            }
            if (dateAdapter.selectPosition == position) return@setOnItemClickListener
            dateAdapter.setSelectPosition(position)
        }

        findViewById<RecyclerView>(R.id.program_recycler).layoutManager = LinearLayoutManager(this)
        programAdapter = ProgramAdapter()
        findViewById<RecyclerView>(R.id.program_recycler).adapter = programAdapter

        programAdapter.setOnItemClickListener { adapter, view, position ->
        }

        programAdapter.setOnItemChildClickListener { adapter, view, position ->
            if (isFinishing || programAdapter!!.data.isNullOrEmpty() || programAdapter!!.data.size <= position) {
                return@setOnItemChildClickListener
            }
            // Program rows only react while the selected date tab is the manager's tab, the one
            // whose program list is loaded.
            audioLiveManager?.tabPosition?.let {
                if (dateAdapter.selectPosition != it) return@setOnItemChildClickListener
            }
            // Only LIVE and REPLAY rows change the selection. Tapping a future or other row does
            // nothing.
            if (programAdapter!!.itemViewType == ProgramListItem.ITEM_TYPE) {
                val programItem: ProgramListItem = programAdapter.getItem(position) as ProgramListItem
                when (ProgramListItem.getItemState2(programItem)) {
                    ProgramListItem.GuideItemState.LIVE -> {
                        programAdapter!!.selectPosition = position
                        programAdapter!!.notifyDataSetChanged()
                        isPlaying = false


                    }
                    ProgramListItem.GuideItemState.REPLAY -> {
                        programAdapter!!.selectPosition = position
                        programAdapter!!.notifyDataSetChanged()
                        isPlaying = false
                    }
                    else -> return@setOnItemChildClickListener
                }
            }
        }

        findViewById<RecyclerView>(R.id.say_recycler).layoutManager = LinearLayoutManager(this)
        sayAdapter = SayAdapter()
        findViewById<RecyclerView>(R.id.say_recycler).adapter = sayAdapter
        //弹幕
        sayAdapter.data.add(
            IMCommentData(
                "",
                "欢迎来到直播间，直播间提倡给健康的直播环境，对直播内容24小时巡查，任何传播违法、违规、低俗等不良信息时即将被封号。",
                ""
            )
        )

        // eventType: 1 按下, 2 拖动, 3 抬起
        findViewById<TextSeekBar>(R.id.seek).addOnChangeListener(object : SeekBarViewOnChangeListener {
            // eventType 1 stops the manager from updating the seek bar, so playback progress does
            // not fight the finger. 2 previews a position and 3 commits it.
            override fun touch(percent: Float, eventType: Int) {
                when (eventType) {
                    1 -> {
                        getAudioLiveManager()?.setUpdateSeekUI(false)
                    }

                    3 -> {
                        getAudioLiveManager()?.apply manager@{
                            currentArticleItem?.apply {
                                if (this@manager.isLive) {
                                    // The target position is percent × total time. For example,
                                    // 0.25 of 3 600 000 ms gives 900 000 ms.
                                    var position: Long =
                                        (percent * currentArticleItem!!.localAudioLiveTotalTime).toLong()
                                    currentArticleItem!!.localAudioLiveTime = position
                                    findViewById<TextSeekBar>(R.id.seek).setPercent(
                                        percent,
                                        "${Tools.convertTimeFormat(position)}/${
                                            Tools.convertTimeFormat(
                                                currentArticleItem!!.localAudioLiveTotalTime
                                            )
                                        }"
                                    )
                                    // Dragging a live replay to its very end moves on to the next
                                    // program. It does this by firing the child-click handler with
                                    // a null view on the next row, if one exists.
                                    if (position == currentArticleItem!!.localAudioLiveTotalTime) {
                                        if ((programAdapter!!.data.size - 1) > programAdapter!!.selectPosition) {
                                            programAdapter!!.selectPosition =
                                                programAdapter!!.selectPosition + 1
                                            programAdapter!!.onItemChildClickListener?.onItemChildClick(
                                                programAdapter,
                                                null,
                                                programAdapter!!.selectPosition
                                            )
                                        }
                                    } else {
                                        findViewById<ImageView>(R.id.play_status).setImageDrawable(
                                            play1!!
                                        )
                                        findViewById<ImageView>(R.id.broadcast_status).setImageDrawable(
                                            play1
                                        )
                                        // Any other position seeks within the live replay, and the
                                        // play icon is shown on both buttons.
                                        seekToLiveVod(position)
                                    }
                                    Log.e("APPTAG", "${Tools.convertTimeFormat(position)}/${Tools.convertTimeFormat(currentArticleItem!!.localAudioLiveTotalTime)}")
                                    // Progress updates resume 500 ms after release, giving the
                                    // seek time to take effect before the bar is redrawn.
                                    findViewById<TextSeekBar>(R.id.seek).postDelayed({ getAudioLiveManager()?.setUpdateSeekUI(true) }, 500)
                                } else {
                                    // On-demand audio: the time is written to playItem. It is
                                    // mirrored to the manager's current item and seeked only when
                                    // the manager is not in live mode.
                                    this@BroadcastDetailActivity.playItem?.let {
                                        var position: Long =
                                            (percent * it.localAudioTotalTime).toLong()
                                        it.localAudioTime = position
                                        if (getAudioLiveManager()?.isLive == false) {
                                            getAudioLiveManager()?.currentArticleItem?.let { item2 ->
                                                item2.localAudioTime = position
                                            }
                                            findViewById<ImageView>(R.id.play_status).setImageDrawable(
                                                play1!!
                                            )
                                            findViewById<ImageView>(R.id.broadcast_status).setImageDrawable(
                                                play1
                                            )
                                            getAudioLiveManager()?.seekToVod(position)
                                        }
                                        // The bar keeps its current percent. Only the time text is
                                        // updated here.
                                        findViewById<TextSeekBar>(R.id.seek).setPercent(
                                            findViewById<TextSeekBar>(R.id.seek).percent,
                                            Tools.convertTimeFormat(position) + "/" + Tools.convertTimeFormat(
                                                it.localAudioTotalTime
                                            )
                                        )
                                        Log.e("APPTAG","touch--UP--percent:${percent}-position:${position}-total:${it.localAudioTotalTime}")
                                        findViewById<TextSeekBar>(R.id.seek).postDelayed({ getAudioLiveManager()?.setUpdateSeekUI(true) }, 500)
                                    }
                                }
                            }
                        }
                    }

                    // During a drag, only the stored time and label change. No seek is issued
                    // until the finger is lifted.
                    2 -> {
                        getAudioLiveManager()?.apply manager@{
                            currentArticleItem?.apply {
                                if (this@manager.isLive) {
                                    var position: Long =
                                        (percent * currentArticleItem!!.localAudioLiveTotalTime).toLong()
                                    currentArticleItem!!.localAudioLiveTime = position
                                    findViewById<TextSeekBar>(R.id.seek).setPercent(
                                        percent,
                                        "${Tools.convertTimeFormat(position)}/${
                                            Tools.convertTimeFormat(
                                                currentArticleItem!!.localAudioLiveTotalTime
                                            )
                                        }"
                                    )
                                    Log.e("APPTAG", "${Tools.convertTimeFormat(position)}/${Tools.convertTimeFormat(currentArticleItem!!.localAudioLiveTotalTime)}")
                                } else {
                                    this@BroadcastDetailActivity.playItem?.let {
                                        var position: Long =
                                            (percent * it.localAudioTotalTime).toLong()
                                        it.localAudioTime = position
                                        if (getAudioLiveManager()?.isLive == false) {
                                            getAudioLiveManager()?.currentArticleItem?.let { item2 ->
                                                item2.localAudioTime = position
                                            }
                                        }
                                        findViewById<TextSeekBar>(R.id.seek).setPercent(
                                            findViewById<TextSeekBar>(R.id.seek).percent,
                                            Tools.convertTimeFormat(position) + "/" + Tools.convertTimeFormat(
                                                it.localAudioTotalTime
                                            )
                                        )
                                        Log.e("APPTAG","touch--MOVE--percent:${percent}-position:${position}-total:${it.localAudioTotalTime}")
                                    }
                                }
                            }
                        }
                    }

                }
            }
        })


        findViewById<ImageView>(R.id.back).setOnClickListener {
            finish()
        }

        shareWrap = ShareWrap(this, false, false, true)
        findViewById<ImageView>(R.id.more).setOnClickListener {
            if (isFinishing) {
                return@setOnClickListener
            }
            // Sharing shows the played item, which may be null on the on-demand path where it was
            // cleared.
            shareWrap?.show(findViewById(R.id.more), false, "", playItem)
        }
        shareWrap?.setOnShareClickListener(object : OnShareClickListener {
            override fun onShare() {
                // Starting a share stops audio playback first.
                KillMusicUtils.stopAudioPlay(this@BroadcastDetailActivity)
            }
        })
        shareWrap?.setOnShareCollectionClickListener(this@BroadcastDetailActivity)

        updateClockUI(false)
        findViewById<ImageView>(R.id.clock).setOnClickListener {
            if (isFinishing) {
                return@setOnClickListener
            }
            // The timer, program and skip panels need an existing media player. Without one, a
            // toast is shown and the panel stays closed.
            if (getAudioLiveManager() == null || getAudioLiveManager()!!.mediaPlayer == null) {
                Toast.makeText(applicationContext, "播放才能定时", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            // The anchor list is hidden before another panel toggles, so only one panel shows at a
            // time.
            if (findViewById<ListView>(R.id.anchor_list).visibility == View.VISIBLE) {
                findViewById<ListView>(R.id.anchor_list).visibility = View.GONE
            }
            showHide(findViewById<ListView>(R.id.time_list))
        }

        findViewById<ImageView>(R.id.speed).setOnClickListener {
            if (findViewById<ListView>(R.id.anchor_list).visibility == View.VISIBLE) {
                findViewById<ListView>(R.id.anchor_list).visibility = View.GONE
            }
            showHide(findViewById<ListView>(R.id.speed_list))
        }

        findViewById<ImageView>(R.id.play_status).setOnClickListener {
            getAudioLiveManager()?.let {
                // Pausing a live stream releases the player entirely, while on-demand audio is
                // paused and marked released. Both buttons then show the play2 icon, and the
                // listener is told the status changed.
                if (isPlaying) {//调整播放暂停状态
                    if (live) {
                        it.releasePlayer()
                    } else {
                        if(getAudioLiveManager()?.mediaPlayer != null){
                            getAudioLiveManager()?.mediaPlayer?.pause()
                        }else{
                            getAudioLiveManager()?.setRelease(true)
                        }
                        getAudioLiveManager()?.setRelease(true)
                    }
                    isPlaying = false
                    it.currentArticleItem?.let {
                        it.isPlaying = false
                    }
                    getPlayerStatusListener()?.onPlayStatus(true)
                    previousProgramAdapter.notifyDataSetChanged()
                    findViewById<ImageView>(R.id.play_status)!!.setImageDrawable(play2)
                    findViewById<ImageView>(R.id.broadcast_status)!!.setImageDrawable(play2)
                } else {
                    // Resuming replays the selected row by firing the child-click handler with a
                    // null view, the same path a tap takes.
                    programAdapter!!.onItemChildClickListener?.onItemChildClick(
                        programAdapter,
                        null,
                        programAdapter.selectPosition
                    )
                }
            }
        }
        findViewById<ImageView>(R.id.broadcast_status).setOnClickListener {
            getAudioLiveManager()?.let {
                if (isPlaying) {//调整播放暂停状态
                    if (live) {
                        it.releasePlayer()
                    } else {
                        getAudioLiveManager()?.mediaPlayer?.pause()
                        getAudioLiveManager()?.setRelease(true)
                    }
                    isPlaying = false
                    it.currentArticleItem?.let {
                        it.isPlaying = false
                    }
                    getPlayerStatusListener()?.onPlayStatus(true)
                    previousProgramAdapter.notifyDataSetChanged()
                    findViewById<ImageView>(R.id.play_status)!!.setImageDrawable(play2)
                    findViewById<ImageView>(R.id.broadcast_status)!!.setImageDrawable(play2)
                } else {
                    programAdapter!!.onItemChildClickListener?.onItemChildClick(programAdapter, null, programAdapter.selectPosition)
                }
            }
        }

        findViewById<ImageView>(R.id.last)!!.setOnClickListener {
            localVod()
        }

        findViewById<ImageView>(R.id.next).setOnClickListener {
            localnext()
        }

        findViewById<ImageView>(R.id.icon_collect).setOnClickListener {
        }

        findViewById<ImageView>(R.id.comment).setOnClickListener {
        }

        findViewById<ImageView>(R.id.program).setOnClickListener {
            if (isFinishing) {
                return@setOnClickListener
            }
            if (getAudioLiveManager() == null || getAudioLiveManager()!!.mediaPlayer == null) {
                Toast.makeText(applicationContext, "播放才能跳转", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            if (findViewById<ListView>(R.id.anchor_list).visibility == View.VISIBLE) {
                findViewById<ListView>(R.id.anchor_list).visibility = View.GONE
            }
            showHide(findViewById<ListView>(R.id.program_list))
        }

        findViewById<ImageView>(R.id.backoff).setOnClickListener {
            if (isFinishing) {
                return@setOnClickListener
            }
            if (getAudioLiveManager() == null || getAudioLiveManager()!!.mediaPlayer == null) {
                Toast.makeText(applicationContext, "播放才能跳转", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            if (findViewById<ListView>(R.id.anchor_list).visibility == View.VISIBLE) {
                findViewById<ListView>(R.id.anchor_list).visibility = View.GONE
            }
            showHide(findViewById<ListView>(R.id.program_list))
        }
        // 展示节目单
        findViewById<ImageView>(R.id.forward).setOnClickListener {
            // The program list panel opens only once the manager has date data.
            if (getAudioLiveManager()?.dateList.isNullOrEmpty()) {
                return@setOnClickListener
            }
            if (isFinishing) {
                return@setOnClickListener
            }
            if (getAudioLiveManager() == null || getAudioLiveManager()!!.mediaPlayer == null) {
                Toast.makeText(applicationContext, "播放才能跳转", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            if (findViewById<ListView>(R.id.anchor_list).visibility == View.VISIBLE) {
                findViewById<ListView>(R.id.anchor_list).visibility = View.GONE
            }
            showHide2(findViewById<LinearLayout>(R.id.program_list_left), 0)
        }

        findViewById<ImageView>(R.id.sort).setOnClickListener {
            if (isFinishing) {
                return@setOnClickListener
            }
            if (getAudioLiveManager() == null || getAudioLiveManager()!!.mediaPlayer == null) {
                Toast.makeText(applicationContext, "播放才能跳转", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            if (findViewById<ListView>(R.id.anchor_list).visibility == View.VISIBLE) {
                findViewById<ListView>(R.id.anchor_list).visibility = View.GONE
            }
            showHide(findViewById<ListView>(R.id.program_list))
        }
        findViewById<ImageView>(R.id.time_quantum).setOnClickListener {
            if (isFinishing) {
                return@setOnClickListener
            }
            if (getAudioLiveManager() == null || getAudioLiveManager()!!.mediaPlayer == null) {
                Toast.makeText(applicationContext, "播放才能跳转", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            if (findViewById<ListView>(R.id.anchor_list).visibility == View.VISIBLE) {
                findViewById<ListView>(R.id.anchor_list).visibility = View.GONE
            }
            showHide(findViewById<ListView>(R.id.program_list))
        }

        // The program list is only built up front for live entries.
        if (live) {
            initProgramList()
        }
        audioLiveManager?.hideEasyFloat()

        //进详情页加载数据刷新界面
        playerStatusListener.onPlayPrepareToUpdateUI(audioLiveManager?.currentArticleItem)

        val thumbText: String? = intent?.getStringExtra("THUMB_TEXT")
        val percent: Float = intent?.getFloatExtra("PERCENT", 0f)!!
        try {
            findViewById<TextSeekBar>(R.id.seek).initSetWidthAndHeight(
                DisplayUtils.getScreenWidth(this) - resources.getDimension(R.dimen.dimen60),
                resources.getDimension(R.dimen.dimen30)
            )
        } catch (e:Exception){
            e.printStackTrace()
        }

        // When the intent carries both a non-zero PERCENT and a THUMB_TEXT, the bar starts at a 10
        // % placeholder with zeroed times. Otherwise the progress is taken from the manager.
        if (percent != 0.0f && !TextUtils.isEmpty(thumbText)) {
            findViewById<TextSeekBar>(R.id.seek).setPercent(.1f, "00:00/00:00")
        } else {
            audioLiveManager?.let {
                if (it.currentArticleItem != null && it.isPlaying) {
                    // For live, the live time is passed as both position and total. For on-demand,
                    // position and total time are passed.
                    if (it.isLive) {
                        getPlayerStatusListener()?.onTimeProgress(
                            it.currentArticleItem?.localAudioLiveTime!!, it.currentArticleItem?.localAudioLiveTime!!
                        )
                    } else {
                        getPlayerStatusListener()?.onTimeProgress(
                            it.currentArticleItem?.localAudioTime!!, it.currentArticleItem?.localAudioTotalTime!!
                        )
                    }
                }
            }
        }
        initInvoker()
        onRefresh()

        //从收藏进入时，初始化节目并播放点播音频
        if (isFromCollect && !live && isVodChangePlay) {
            audioLiveManager?.let { manager ->
                if (getAudioLiveManager()?.tempArticleItem != null && getAudioLiveManager()?.tempArticleItem != manager.currentArticleItem) {
                    getAudioLiveManager()?.let {
                        it.initData(
                            catalogItem,
                            getAudioLiveManager()?.tempArticleItem,
                            false,
                            getAudioLiveManager()?.currentLiveItem,
                            programItem
                        )
                    }
                    getAudioLiveManager()?.playVodAudio(getAudioLiveManager()?.tempArticleItem, true)
                }
            }
        }
        NBSAppInstrumentation.activityCreateEndIns()
    }

    override fun getPageNameTag(): String {
        // Page name reported to analytics for this screen.
        return "音频聚合页"
    }

    override fun getPageNameParam(): MutableMap<String, Any> {
        val params = mutableMapOf<String, Any>()
        return params
    }

}
