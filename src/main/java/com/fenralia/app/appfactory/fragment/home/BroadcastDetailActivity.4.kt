/*
 * Runs a broadcast detail screen: a horizontal date strip, the program schedule for the chosen
 * date, a replay list, and playback controls, all backed by an AudioLiveManager taken from the
 * application object. initView builds the three adapters through initList, copies the manager's
 * current tab, live program and replay positions into them, and then refreshes. initListener loads
 * the button drawables and wires the refresh footer and the seek bar. It also calls
 * setLastNextEnable, which needs both the manager and the replay adapter set. Each adapter keeps
 * its own selected index, which click handlers change before asking for the affected rows to be
 * redrawn. The timer and speed dialogs write the user's choice back to the manager.
 */
package com.fenralia.app.appfactory.fragment.home

import android.graphics.drawable.Drawable
import android.os.Build
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fenralia.app.appfactory.R
import com.fenralia.app.appfactory.model.ProgramListItem
import com.fenralia.app.appfactory.model.ProgramWeekItem
import com.fenralia.app.model.activity.BaseBackActivity
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.model.news.CatalogItem
import com.fenralia.app.newsmodule.utils.share.OnShareCollectionClickListener
import com.fenralia.app.newsmodule.utils.share.ShareWrap
import com.fenralia.app.util.BeaconReportManager
import com.fenralia.app.util.ClickUtils
import com.fenralia.app.view.TextSeekBar
import com.scwang.smartrefresh.layout.footer.ClassicsFooter

/**
 * 广播详情卡片
 */

class
BroadcastDetailActivity :
    BaseBackActivity(), OnShareCollectionClickListener {

    // Assigned only in initView, and only when the application is an AppContext; many handlers
    // dereference it with !!, so they assume that branch ran.
    private var audioLiveManager: AudioLiveManager? = null
    private val TAG = "BroadcastDetailActivity"

    var keepPlay = false
    private lateinit var previousProgramAdapter: BroadcastDetailActivity.PreviousProgramAdapter
    private lateinit var programAdapter: BroadcastDetailActivity.ProgramAdapter
    private lateinit var dateAdapter: BroadcastDetailActivity.DateAdapter
    private lateinit var pausePlay: Drawable
    private lateinit var startPlay: Drawable

    // Read only by ProgramAdapter.convert, to show the pause icon on the selected schedule row
    // while playback is on.
    private var isPlaying = false
    // The "0" icons are the greyed versions shown while next/last is disabled and the "1" icons
    // the active ones. They stay null until initListener loads them.
    private var next0: Drawable? = null
    private var next1: Drawable? = null
    private var last0: Drawable? = null
    private var last1: Drawable? = null

    // Index into the timer options: 0 means off, 1 to 3 are fixed lengths and 4 opens the custom
    // dialog.
    private var timedOffIndex: Int = 0
    // Index into the speed list; it becomes -1 when the manager's speed is not one of the six
    // listed values.
    private var speedPosition: Int = 0
    private var playItem: ArticleItem? = null
    private var isSelectedDate = false
    private var isCollected = false
    private var shareWrap: ShareWrap? = null
    private var live = false// 点击的是直播还是点播"直播中"或者"直播"
    // Picks one of four states from the manager's replay list and position. With 5 items, position
    // 0 enables only next, position 4 enables only last, and position 2 enables both. A null or
    // empty list disables both. A one-item list at position 0 matches the position <= 0 branch
    // first, so next stays enabled. The method ends by redrawing the whole replay list.
    fun setLastNextEnable() {
        val vodList = audioLiveManager!!.getCurrentVodList()
        val position = audioLiveManager!!.currentVodArticlePosition
        when {
            vodList.isNullOrEmpty() -> {
                findViewById<ImageView>(R.id.next).setImageDrawable(next0)
                findViewById<ImageView>(R.id.next).isEnabled = false
                findViewById<ImageView>(R.id.last).setImageDrawable(last0)
                findViewById<ImageView>(R.id.last).isEnabled = false
            }
            position <= 0 -> {
                findViewById<ImageView>(R.id.next).isEnabled = true
                findViewById<ImageView>(R.id.next).setImageDrawable(next1)
                findViewById<ImageView>(R.id.last).setImageDrawable(last0)
                findViewById<ImageView>(R.id.last).isEnabled = false
            }
            position >= vodList.size - 1 -> {
                findViewById<ImageView>(R.id.next).setImageDrawable(next0)
                findViewById<ImageView>(R.id.next).isEnabled = false
                findViewById<ImageView>(R.id.last).setImageDrawable(last1)
                findViewById<ImageView>(R.id.last).isEnabled = true
            }
            else -> {
                findViewById<ImageView>(R.id.next).isEnabled = true
                findViewById<ImageView>(R.id.next).setImageDrawable(next1)
                findViewById<ImageView>(R.id.last).isEnabled = true
                findViewById<ImageView>(R.id.last).setImageDrawable(last1)
            }
        }
        previousProgramAdapter.notifyDataSetChanged()
    }

    // Clears the replay highlight with -1, which matches no row, so that only the schedule shows a
    // selection. It then plays the schedule item's video_url under the manager's current tab. The
    // position must be inside programAdapter.data.
    fun onItemClick(position: Int) {
        previousProgramAdapter.setSelectPosition(-1)
        previousProgramAdapter.notifyDataSetChanged()
        val playUrl = programAdapter.data[position].video_url
        audioLiveManager!!.playAudio(audioLiveManager!!.getTabPosition(), position, playUrl)
    }


    override fun getLayoutId(): Int {
        return R.layout.activity_broadcast_detail
    }

    override fun titleId(): ContentItem {
        return ContentItem()
    }

    /**
     * 日期 adapter
     */
    inner class DateAdapter(layoutResId: Int, data: MutableList<ProgramWeekItem>?) :
        BaseQuickAdapter<ProgramWeekItem, BaseViewHolder>(layoutResId, data) {
        /**
         * Starts at 0. convert marks the row's content view as selected when its adapter position
         * equals this value, so the layout's selected state shows the chosen date.
         */
        private var selectPosition = 0
        override fun convert(helper: BaseViewHolder?, item: ProgramWeekItem?) {
            helper?.setText(R.id.weekDay, item?.weekDay ?: "")
            helper?.setText(R.id.date, item?.date ?: "")
            val view = helper?.getView<LinearLayout>(R.id.content)
            view?.isSelected = helper?.adapterPosition == selectPosition
        }

        fun setSelectPosition(position: Int) {
            this.selectPosition = position
        }

        fun getSelectPosition(): Int {
            return selectPosition
        }
    }

    /**
     * 回听
     */
    inner class PreviousProgramAdapter(
        layoutResId: Int,
        data: MutableList<ArticleItem>?
    ) : BaseQuickAdapter<ArticleItem, BaseViewHolder>(layoutResId, data) {
        /**
         * A value of -1 leaves every row with the default color and pause icon.
         */
        private var selectPosition = -1
        /**
         * The selected row gets the highlight color on both texts and the startPlay icon; every
         * other row gets pausePlay. A null item shows empty text.
         */
        override fun convert(helper: BaseViewHolder?, item: ArticleItem?) {
            helper?.setText(R.id.time, item?.getListTime() ?: "")
            helper?.setText(R.id.title, item?.title ?: "")
            helper?.setTextColor(
                R.id.time,
                if (helper.adapterPosition == selectPosition) {
                    -0xff804a
                } else {
                    -0x333334
                }
            )
            helper?.setTextColor(
                R.id.title,
                if (helper.adapterPosition == selectPosition) {
                    -0xff804a
                } else {
                    -0x333334
                }
            )
            helper?.setImageDrawable(
                R.id.audio_status,
                if (helper.adapterPosition == selectPosition) startPlay else pausePlay
            )
        }

        fun setSelectPosition(position: Int) {
            this.selectPosition = position
        }

        fun getSelectPosition(): Int {
            return selectPosition
        }
    }

    /**
     * 节目单
     */
    inner class ProgramAdapter(
        layoutResId: Int,
        data: MutableList<ProgramListItem>?
    ) : BaseQuickAdapter<ProgramListItem, BaseViewHolder>(layoutResId, data) {
        /**
         * The default -1 means no schedule row is highlighted until initView or onDateClick sets
         * one.
         */
        private var selectPosition = -1
        /**
         * Only the title is recolored here. The startText view's visibility is set by whether the
         * row is selected, and the pause icon needs both selection and isPlaying.
         */
        override fun convert(helper: BaseViewHolder?, item: ProgramListItem?) {
            helper?.setText(R.id.time, item?.time ?: "")
            helper?.setText(R.id.title, item?.title ?: "")
            helper?.setTextColor(
                R.id.title,
                if (helper.adapterPosition == selectPosition) {
                    -0xff804a
                } else {
                    -0x333334
                }
            )
            helper?.setGone(R.id.startText, helper.adapterPosition == selectPosition)
            helper?.setImageDrawable(
                R.id.audio_status,
                if (helper.adapterPosition == selectPosition && isPlaying) {
                    pausePlay
                } else {
                    startPlay
                }
            )
        }

        fun setSelectPosition(position: Int) {
            this.selectPosition = position
        }

        fun getSelectPosition(): Int {
            return selectPosition
        }
    }

    // initList has to run first, because the selection calls below use the adapters it creates. If
    // the application is not an AppContext, the method returns without a manager, so no selections
    // are synced and no refresh is started.
    override fun initView() {
        setIsWhiteBackground(false)
        hideNavigation()
        findViewById<ShapeView>(R.id.shape).setOnClickListener { onBackPressed() }
        initList()

        audioLiveManager = if (((application is AppContext?))) {
            (application as AppContext).getRadioHelper().audioLiveManager
        } else {
            return
        }
        previousProgramAdapter.setSelectPosition(audioLiveManager!!.getCurrentPreviousPosition())
        programAdapter.setSelectPosition(audioLiveManager!!.getCurrentLiveProgramArticlePosition())
        dateAdapter.setSelectPosition(audioLiveManager!!.getTabPosition())

        // A selected listen position of 0 labels the play list "直播中"; any other value labels it
        // "直播".
        if (audioLiveManager!!.getCurrentSelectedListenPosition() == 0) {
            findViewById<TextView>(R.id.playList).text = "直播中"
        } else {
            findViewById<TextView>(R.id.playList).text = "直播"
        }
        // loadState is "loading" at this point, so the loading view shows until onRefresh
        // finishes.
        showStateView(loadState, false)
        onRefresh()

    }

    /**
     * 获取节目单
     */
    private fun getLiveListFromModel() {
        // Selects and scrolls to the last date. With 7 dates, index 6 is chosen. The recycled view
        // pool is cleared so that pooled holders get rebound with the new selection. An empty or
        // null list only resets the selection to 0, with no redraw.
        dateAdapter.setNewData(audioLiveManager!!.getLiveProgramDateList())
        val scrollPositionList = LinearSnapHelper()
        val liveList = audioLiveManager!!.getLiveProgramDateList()
        if (liveList.isNullOrEmpty()) {
            dateAdapter.setSelectPosition(0)
        } else {
            dateAdapter.setSelectPosition(liveList.size - 1)
            dateAdapter.notifyDataSetChanged()
            findViewById<RecyclerView>(R.id.dateList).recycledViewPool.clear()
            scrollPositionList.attachToRecyclerView(findViewById<RecyclerView>(R.id.dateList))
            findViewById<RecyclerView>(R.id.dateList).scrollToPosition(liveList.size - 1)
        }
    }


    // Builds a new ShareWrap on every call, wrapping a placeholder ArticleItem. id.toInt() keeps
    // only the low 32 bits, so 4294967297L becomes 1.
    fun setShareBar(id: Long, titleText: String, audioTitle: String) {
        shareWrap = ShareWrap(this, this)
        shareWrap!!.init(
            ArticleItem().apply {
                this.title = titleText
                this.id = id.toInt()
                this.audio_title = audioTitle
            }, CatalogItem(), isCollected
        )


    }

    // Shares with id 0 and an empty audio title.
    fun setShareTitle(shareTitle: String) {
        setShareBar(0L, shareTitle, "")
    }

    // Called back with the new collection state. The flag is stored before the share UI is
    // updated, so a later onShareClick passes the current value. shareWrap must already exist.
    override fun setCollectOnResult(b: Boolean) {
        isCollected = b
        shareWrap!!.setCollectionState(isCollected)
        if (b) {
            ToastUtils.showToast("收藏成功")
        } else {
            ToastUtils.showToast("取消收藏成功")
        }
    }

    private fun initList() {
        previousProgramAdapter = PreviousProgramAdapter(
            R.layout.item_previous_program,
            ArrayList()
        )
        // Plays the tapped replay item and then moves the highlight, redrawing only the new row
        // and, if one was selected before, the old row. Next/last are then re-evaluated for the
        // new position.
        previousProgramAdapter.setOnItemClickListener { adapter, view, position ->
            ClickUtils.delayClickable(view)
            audioLiveManager?.playAudio(position)
            val previous = previousProgramAdapter.getSelectPosition()
            previousProgramAdapter.setSelectPosition(position)
            previousProgramAdapter.notifyItemChanged(position)
            if (previous >= 0) {
                previousProgramAdapter.notifyItemChanged(previous)
            }
            setLastNextEnable()
            audioLiveManager?.isCurrentLastToGetVodList()
        }
        findViewById<RecyclerView>(R.id.previousProgram).let {
            it.adapter = previousProgramAdapter
            it.layoutManager = LinearLayoutManager(this@BroadcastDetailActivity)
        }

        programAdapter = ProgramAdapter(
            R.layout.item_program,
            ArrayList()
        )
        findViewById<RecyclerView>(R.id.program).let {

            it.adapter = programAdapter
            it.layoutManager = LinearLayoutManager(this@BroadcastDetailActivity)
        }
        // Before playing, copies the date shown in the strip into the manager's tab. onItemClick
        // plays under getTabPosition(), so the item is resolved against the date the user is
        // looking at.
        programAdapter.setOnItemClickListener { adapter, view, position ->
            ClickUtils.delayClickable(view)
            if (audioLiveManager != null) {
                if (audioLiveManager!!.getTabPosition() != dateAdapter.getSelectPosition()) {
                    audioLiveManager!!.setTabPosition(dateAdapter.getSelectPosition())
                }
            }
            onItemClick(position)
            //如果点击的是最后一个节目 只有上一个按钮可用
            if (position == programAdapter.data.size - 1) {
                findViewById<ImageView>(R.id.next).isEnabled = false
                findViewById<ImageView>(R.id.next).setImageDrawable(next0)
            } else {
                setLastNextEnable()
            }
        }
        // The date strip takes 75% of the screen width, for example 810 px on a 1080 px screen.
        val width = (BannerUtils.getScreenWidth(this) * 0.75).toInt()
        val dateLayoutManager = LinearLayoutManager(this@BroadcastDetailActivity).let {
            it.orientation = LinearLayoutManager.HORIZONTAL
            it
        }
        findViewById<RecyclerView>(R.id.dateList).let {
            it.adapter = DateAdapter(
                R.layout.item_live_date,
                ArrayList()
            ).let { me ->
                dateAdapter = me
                me.setOnItemClickListener { adapter, view, position ->
                    onDateItemNoop(adapter, view, position)
                }
                me
            }
            it.layoutParams.width = width
            it.layoutManager = dateLayoutManager
        }

        // This listener replaces the one set while the adapter was built, so date taps go to
        // onDateClick.
        dateAdapter.setOnItemClickListener { adapter, view, position ->
            onDateClick(adapter, view, position)
        }
    }

    // The play and pause icons are non-null asserted because both adapters' convert methods read
    // them directly. setLastNextEnable here needs audioLiveManager and previousProgramAdapter
    // already set.
    override fun initListener() {
        pausePlay = AppCompatResources.getDrawable(this, R.drawable.pause_play)!!
        startPlay = AppCompatResources.getDrawable(this, R.drawable.start_play)!!
        next0 = AppCompatResources.getDrawable(
            this,
            R.drawable.next_audio_d
        )
        next1 = AppCompatResources.getDrawable(this, R.drawable.next_audio)
        last0 = AppCompatResources.getDrawable(this, R.drawable.last_audio_d)
        last1 = AppCompatResources.getDrawable(this, R.drawable.last_audio)
        setLastNextEnable()
        // Load-more runs only when the footer is pulled, never automatically.
        refreshLayout.setEnableLoadMore(true)
        refreshLayout.setEnableAutoLoadMore(false)
        refreshLayout.setRefreshFooter(ClassicsFooter(this).setDrawableSize(16F))
        refreshLayout.setOnLoadMoreListener {
            onLoadMore()
        }
        // Progress is a percentage. While the user drags, the preview time is progress × duration
        // / 100: 25 on a 240000 ms track gives 60000. Without a manager the preview shows 0.
        findViewById<TextSeekBar>(R.id.seek).onProgressChanged = { r, progress ->
            if (r) {
                var currentPosition = 0L
                (audioLiveManager?.apply {
                    currentPosition =
                        (progress * getDuration() / 100).toLong()
                })
                findViewById<TextSeekBar>(R.id.seek).endString =
                    BannerUtils.formatMinLessDuration(currentPosition.toInt())
            }
        }
        findViewById<TextSeekBar>(R.id.seek).onStartTrackingTouch = {
            findViewById<TextSeekBar>(
                R.id.seek
            ).stopDrawable()
        }
        // On release, the manager's own progress percentage is turned into milliseconds. While
        // playing, the target is applied with seekTo; otherwise it is passed to
        // setPlayAudioProgress with 0 as the first argument.
        findViewById<TextSeekBar>(R.id.seek).onStopTrackingTouch = {
            findViewById<TextSeekBar>(R.id.seek).startDrawable()
            audioLiveManager?.let {
                if (it.isPlaying()) {
                    val currentPosition = (it.getDuration() * it.getProgress()) / 100
                    it.seekTo(currentPosition.toInt())
                } else {
                    val currentPosition = (it.getDuration() * it.getProgress()) / 100
                    it.setPlayAudioProgress(0, currentPosition)
                }
            }
        }

    }

    /**
     * 当前播放的音频
     */
    private val playingPlayer by lazy {
        (application as AppContext).radioHelper.getRadioMode()?.radioMusicPlayer
    }

    // The first state key given to showStateView in initView.
    private var loadState = "loading"


    // Releases the share wrapper and unregisters this activity from the manager before the base
    // class tears down.
    override fun onDestroy() {
        shareWrap?.destroy()
        audioLiveManager?.run {
            this.unRegisterInserListener(this@BroadcastDetailActivity)
        }
        super.onDestroy()
    }


    /**
     * 重试点击事件
     */
    private fun onRetryClick(view: View) {
        // Taps are ignored while a load is already running. A date-selected screen refreshes with
        // false; otherwise the default refresh runs.
        if (currentState != "loading") {
            showStateView("loading", false)
            if (isSelectedDate) {
                onRefresh(false)
            } else {
                onRefresh()
            }

        }
    }

    private fun onDateItemNoop(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        ClickUtils.delayClickable(view)
    }

    // Runs only for a different date. The tapped index is stored as the temporary date, and the
    // strip is redrawn. When that date is the playing tab and live audio is playing, the current
    // live program is highlighted. On any other date the highlight is cleared to -1. The date's
    // programList, or an empty list, becomes the schedule, followed by the content view or the
    // "noContent" view.
    private fun onDateClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        if (position != dateAdapter.getSelectPosition()) {
            audioLiveManager?.apply {
                setTempBroadcastDetailDatePosition(position)
                dateAdapter.setSelectPosition(position)
                dateAdapter.notifyDataSetChanged()
                if (getTempBroadcastDetailDatePosition() == getTabPosition()) {
                    if (getAudioLiveManager()?.isPlaying() == true && getAudioLiveManager()?.isLive() == true) {
                        programAdapter.setSelectPosition(
                            getCurrentLiveProgramArticlePosition()
                        )

                    }
                } else {
                    programAdapter.setSelectPosition(-1)
                }
                // A null date list yields a null item and so an empty schedule. An index past the
                // list's end throws.
                val programWeekItem = getLiveProgramDateList()?.get(position)
                if (programWeekItem?.programList != null) {
                    programAdapter.setNewData(programWeekItem.programList)
                } else {
                    programAdapter.setNewData(ArrayList())
                }
                if (programAdapter.data != null) {
                    if (programAdapter.data.size > 0) {
                        closeStateView()

                    } else {
                        showStateView("noContent", false)
                    }
                } else {
                    showStateView("noContent", false)
                }
            }
        }
    }


    private fun onFinishClick(view: View) {
        finish()
    }

    // Rebuilds the share data from playItem and the current collection flag before showing the
    // panel on the root view.
    private fun onShareClick(view: View) {
        shareWrap?.init(
            playItem,
            CatalogItem(),
            isCollected
        )
        shareWrap?.show(mRootView)
    }

    // Opens the timer dialog at the manager's current choice.
    private fun onTimedOffClick(view: View) {
        ClickUtils.delayClickable(view)
        if (audioLiveManager != null) {

            timedOffIndex = audioLiveManager!!.getCurrentTimerPosition()
            TimedOffDialog.init(
                this,
                "定时关闭",
                mutableListOf("不开启", "10分钟", "30分钟", "60分钟", "自定义"),
                timedOffIndex,
                object : TimedOffDialog.DialogClickListener {
                    override fun getIndex(value: Int) {
                        timedOffIndex = value
                        // Index 0 cancels the timer. Indexes 1, 2 and 3 start 600000, 1800000 and
                        // 3600000 ms. Index 4 falls to null and opens the custom dialog.
                        if (value == 0) {
                            audioLiveManager!!.cancelCountDown()
                        } else {
                            val time = when (value) {
                                1 -> {
                                    10 * 1000 * 60
                                }
                                2 -> {
                                    30 * 1000 * 60
                                }
                                3 -> {
                                    60 * 1000 * 60
                                }
                                else -> {
                                    null
                                }
                            }
                            if (time != null) {
                                audioLiveManager!!.startCountDown(time)
                            } else {
                                TimeOffCustomDialog.libraryUrl = ""
                                // The custom time is converted to milliseconds: 1 h 30 min gives
                                // (3600 + 1800) × 1000 = 5400000.
                                TimeOffCustomDialog.init { view, hour, minute ->
                                    audioLiveManager!!.startCountDown(
                                        ((hour * 60 * 60) + (minute * 60)) * 1000
                                    )
                                }
                                TimeOffCustomDialog.show(supportFragmentManager)
                            }
                        }
                    }

                    override fun getSpeedIndex(speed: Float) {}
                })
            TimedOffDialog.show()
        }
    }

    private fun onSpeedClick(view: View) {
        ClickUtils.delayClickable(view)
        // Labels and values are parallel lists. indexOf on exact Float values maps the current
        // speed to its label: 1.25f gives 2.
        val list = mutableListOf("2.0 X", "1.5 X", "1.25 X", "1.0 X(正常)", "0.75 X", "0.5 X")
        val v = mutableListOf(2f, 1.5f, 1.25f, 1f, 0.75f, 0.5f)
        if (audioLiveManager != null) {
            val speed = audioLiveManager!!.getSpeed()
            speedPosition = v.indexOf(speed)
        }
        TimedOffDialog.init(
            this,
            "倍速播放",
            list,
            speedPosition,
            object : TimedOffDialog.DialogClickListener {
                override fun getIndex(value: Int) {}
                // The dialog hands back the speed value itself; its index is looked up again so
                // the next opening starts on it.
                override fun getSpeedIndex(speed: Float) {
                    speedPosition = v.indexOf(speed)
                    audioLiveManager!!.setSpeed(speed)
                }
            }
        )
        TimedOffDialog.show()

    }

    private fun onPlayToggleClick(view: View) {
        ClickUtils.delayClickable(view)
        if (audioLiveManager != null) {
            audioLiveManager!!.requestPermissionToTogglePauseAudio(this)
        }
    }

    // Both branches toggle playback the same way and differ only in which listen event is
    // reported. A null playItem reports the id as the string "null".
    private fun onListenClick(view: View) {
        ClickUtils.delayClickable(view)
        if (live) {

            if (audioLiveManager != null) {
                //播放正在播放的直播节目

                audioLiveManager!!.requestPermissionToTogglePauseAudio(this)
            }
            BeaconReportManager.getInstance()
                .listen_radio_live(playItem?.id.toString(), playItem?.title, playItem?.audio_title)
        } else {
            if (audioLiveManager != null) {
                //播放正在播放的文件
                audioLiveManager!!.requestPermissionToTogglePauseAudio(this)
            }

            BeaconReportManager.getInstance()
                .listen_radio_record(
                    playItem?.id.toString(),
                    playItem?.title,
                    playItem?.audio_title
                )

        }

    }


    // Asks the manager for the previous item, then moves the replay highlight up by one. Redrawing
    // two rows from pre - 1 covers the new and old rows: pre 3 redraws rows 2 and 3. At 0 or -1
    // the highlight is left unchanged.
    private fun onPreviousClick(view: View) {
        ClickUtils.delayClickable(view)
        audioLiveManager?.playAudioPre()
        if (::previousProgramAdapter.isInitialized) {
            val pre = previousProgramAdapter.getSelectPosition()
            if (previousProgramAdapter.getSelectPosition() > 0) {
                previousProgramAdapter.setSelectPosition(previousProgramAdapter.getSelectPosition() - 1)
                previousProgramAdapter.notifyItemRangeChanged(
                    pre - 1,
                    2
                )
            }
        }
        setLastNextEnable()
    }

    // On API 19 and up, the status bar becomes translucent and a stable layout is requested, so
    // the content is laid out beneath the status bar.
    override fun onViewCreated() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            val window = window
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            val option = window.decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            window.decorView.systemUiVisibility = option
        }
    }

}
