package com.fenralia.app.appfactory.fragment.home

import android.graphics.Paint
import android.os.Handler
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.torvarex.project.shanshipin.widget.CenterLayoutManager
import com.facebook.drawee.view.SimpleDraweeView
import com.fenralia.app.appfactory.R
import com.fenralia.app.appfactory.view.MyImageView
import com.fenralia.app.appfactory.view.aligningrecyclerview.AligningRecyclerView
import com.fenralia.app.assembly.util.Utility
import com.fenralia.app.assembly.util.load
import com.fenralia.app.cloud.ijkplayersdk.untils.Tools
import com.fenralia.app.fbnavsk.SecondNav
import com.fenralia.app.fbnavsk.navPaddingTopMatch
import com.fenralia.app.model.interfaces.DataInvokeCallBack
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.model.news.ArticleListData
import com.fenralia.app.nav2.fragment.HqyNavFragment
import com.fenralia.app.newsmodule.utils.NewsListDataInvoker
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig
import com.fenralia.app.util.ClickUtils
import com.fenralia.app.view.CanScrollEvent
import com.fenralia.app.view.SeekBarViewOnChangeListener
import com.fenralia.app.view.TextSeekBar
import com.fenralia.app.view.XSmartRefreshLayout
import com.tencent.mmkv.MMKV
import com.track.TYReportManager
import com.utils.IToRefresh
import org.greenrobot.eventbus.EventBus
import java.lang.reflect.Field

class BroadcastFragment : HqyNavFragment(), DataInvokeCallBack<ArticleListData>, IToRefresh {
    var audioLiveManager: AudioLiveManager? = null
        private set
    private lateinit var broadcastAdapter: BroadcastAdapter
    private lateinit var dataInvoker: NewsListDataInvoker
    private lateinit var horizontalBroadcastManager: CenterLayoutManager
    private var inTime: Long = 0
    private var myArticleItem: ArticleItem? = null
    private lateinit var newsAdapter: NewsAdapter
    private var playItem: ArticleItem? = null
    private var programItem: ArticleItem? = null
    private lateinit var recommendAdapter: RecommendAdapter
    private lateinit var smoothScroller: TopSmoothScroller
    private var snapHelper = LinearSnapHelper()
    private var isLocalLive = false
    private val playerStatusListener: AudioLiveManager.PlayerStatusListener = object : AudioLiveManager.PlayerStatusListener {}

    override fun initView() {
        inTime = System.currentTimeMillis()
        TYReportManager.getInstance().appViewScreen("广播", true)
        navPaddingTopMatch(this)
        setTimer()
        // The seek bar is published on the event bus before it is disabled, so other listeners
        // hold a reference while it still ignores touches until playback state is known.
        EventBus.getDefault().post(CanScrollEvent(requireView().findViewById<TextSeekBar>(R.id.seek)))
        requireView().findViewById<TextSeekBar>(R.id.seek).setEnable(false)

        audioLiveManager = AudioLiveManager.getInstance(requireContext())
        audioLiveManager?.addListener(playerStatusListener)
        audioLiveManager?.initLiveProgramDate()

        audioLiveManager?.setInitBroadcastFragment(true)
        // With no manager the fragment treats itself as live, matching the default the seek
        // handlers fall back to.
        isLocalLive = audioLiveManager?.isLive() ?: true
        // On-demand playback only restores the saved programme when the manager asks the home to
        // jump to a position; in live mode programItem stays null until data loads.
        if (audioLiveManager?.isLive() == false && audioLiveManager!!.isBroadcastHomeToPosition()) {
            programItem = audioLiveManager!!.currentProgramItem
            myArticleItem = programItem
        }
        requireView().findViewById<XSmartRefreshLayout>(R.id.refresh_layout).setEnableRefresh(true)
        requireView().findViewById<XSmartRefreshLayout>(R.id.refresh_layout).setEnableLoadMore(false)
        requireView().findViewById<XSmartRefreshLayout>(R.id.refresh_layout).setOnRefreshListener { onRefresh() }

        loadingView = requireView().findViewById(R.id.mLoadingView)
        initStateView()
        loadingImage.setOnClickListener { onRefresh() }

        resetWidgetSize()
        requireView().findViewById<TextView>(R.id.tv_subtitle_recommend).paint.isFakeBoldText = true
        requireView().findViewById<TextView>(R.id.tv_subtitle_news).paint.isFakeBoldText = true
        requireView().findViewById<TextView>(R.id.broadcast_title).paint.strokeWidth = 1.5f
        requireView().findViewById<TextView>(R.id.broadcast_title).paint.style = Paint.Style.FILL_AND_STROKE
        requireView().findViewById<TextView>(R.id.title).paint.strokeWidth = 1.5f
        requireView().findViewById<TextView>(R.id.title).paint.style = Paint.Style.FILL_AND_STROKE
        dataInvoker = NewsListDataInvoker(this)
        smoothScroller = TopSmoothScroller(requireContext())
        horizontalBroadcastManager = CenterLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
        requireView().findViewById<AligningRecyclerView>(R.id.recyclerView).layoutManager = horizontalBroadcastManager
        try {
            // Reflection on the RecyclerView superclass field caps fling velocity at 3000 px/s so
            // a fast swipe moves the channel strip only a short way; if the field name is not
            // found the exception is caught and the platform default stays.
            val field: Field? = requireView().findViewById<AligningRecyclerView>(R.id.recyclerView).javaClass.superclass?.getDeclaredField("mMaxFlingVelocity")
            field?.isAccessible = true
            field?.set(requireView().findViewById<AligningRecyclerView>(R.id.recyclerView), 3000) // 修改横向滚动速度
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // The snap helper is attached before the adapter is bound so that every scroll, including
        // the first layout, settles with one channel centred.
        snapHelper.attachToRecyclerView(requireView().findViewById(R.id.recyclerView))
        broadcastAdapter = BroadcastAdapter()
        broadcastAdapter.bindToRecyclerView(requireView().findViewById(R.id.recyclerView))
        setBroadCastRecycler()
        initRecyclerViewBroadCastIndicator()
        requireView().findViewById<RecyclerView>(R.id.recommend_recycler).layoutManager = GridLayoutManager(context, 3, RecyclerView.HORIZONTAL, false)
        recommendAdapter = RecommendAdapter()
        requireView().findViewById<RecyclerView>(R.id.recommend_recycler).adapter = recommendAdapter
        recommendAdapter.setOnItemClickListener { _, _, position ->
            ActivitySlideUtil.singleTopGoToActivity(requireActivity(), RouterBroadcastActivity(recommendAdapter.data[position].programId))
        }
        requireView().findViewById<RecyclerView>(R.id.news_recycler).layoutManager = GridLayoutManager(context, 3, RecyclerView.VERTICAL, false)
        newsAdapter = NewsAdapter()
        requireView().findViewById<RecyclerView>(R.id.news_recycler).adapter = newsAdapter
        newsAdapter.setOnItemClickListener { _, _, position ->
            ActivitySlideUtil.singleTopGoToActivity(requireActivity(), RouterBroadcastActivity(newsAdapter.data[position].programId))
        }
        requireView().findViewById<TextSeekBar>(R.id.seek).setPercent(0f, "00:00/00:00")
        requireView().findViewById<TextSeekBar>(R.id.seek).addOnChangeListener(object : SeekBarViewOnChangeListener {
            // Event 1 is touch down, 2 is move, 3 is release; only release actually seeks the
            // player, while move just updates the label.
            override fun touch(percent: Float, eventType: Int) {
                when (eventType) {
                    1 -> {
                        // While the finger is on the seek bar the parent ViewPager must not take
                        // horizontal drags, and progress updates from the player are paused so the
                        // thumb does not jump back.
                        if (rootFragment is SecondNav) {
                            (rootFragment as SecondNav).getViewPager()?.allowLeftRightTouch = false
                        }
                        audioLiveManager?.setUpdateSeekUI(false)
                    }
                    3 -> {
                        // Paging is restored 500 ms after release so the tail of the same gesture
                        // does not flip the page.
                        requireView().findViewById<MyImageView>(R.id.iv_big_logo).postDelayed({
                            // 恢复ViewPager的滑动
                            if (rootFragment is SecondNav) {
                                (rootFragment as SecondNav).getViewPager()?.allowLeftRightTouch = true
                            }
                        }, 500)
                        if (audioLiveManager?.isLive() == true) {
                            audioLiveManager?.let {
                                // Live seeking scales the percent by the live total time; for
                                // example 0.25 of 3,600,000 ms gives 900,000 ms. The not-null
                                // assertion throws if there is no current item.
                                val seekTime = (percent * it.getCurrentArticleItem()?.localAudioLiveTotalTime!!).toLong()
                                it.getCurrentArticleItem()?.localAudioLiveTime = seekTime
                                requireView().findViewById<TextSeekBar>(R.id.seek).setPercent(percent, "${Tools.convertTimeFormat(seekTime)}/${Tools.convertTimeFormat(it.getCurrentArticleItem()?.localAudioLiveTotalTime!!)}")
                                it.seekToLiveVod(seekTime)
                                Log.e("APPTAG", "${Tools.convertTimeFormat(seekTime)}/${Tools.convertTimeFormat(it.getCurrentArticleItem()?.localAudioLiveTotalTime!!)}")
                                // Player updates resume 500 ms after the seek so a stale position
                                // report does not overwrite the new one.
                                requireView().findViewById<TextSeekBar>(R.id.seek).postDelayed({ audioLiveManager?.setUpdateSeekUI(true) }, 500)
                            }
                        } else {
                            playItem?.let {
                                // On-demand seeking uses the item's own total; with a total of 0
                                // every seek lands at 0.
                                val seekTime = (percent * it.localAudioTotalTime).toLong()
                                it.localAudioTime = seekTime
                                // The player is only seeked when the manager is not live;
                                // otherwise only the stored time on playItem changes.
                                if (audioLiveManager?.isLive() == false) {
                                    audioLiveManager?.getCurrentArticleItem()?.localAudioTime = seekTime
                                    val colorDrawable = Utility.tintDrawable(ContextCompat.getColor(requireContext(), R.color.yl_red), ContextCompat.getDrawable(
                                        requireContext(), R.drawable.icon_home_broadcast_play))
                                    requireView().findViewById<ImageView>(R.id.play_status).setImageDrawable(colorDrawable)
                                    requireView().findViewById<ImageView>(R.id.broadcast_status).setImageDrawable(colorDrawable)
                                    audioLiveManager?.seekToVod(seekTime)
                                }
                                // The bar keeps the percent it already shows and only its text is
                                // rewritten, so the thumb stays where the finger left it.
                                requireView().findViewById<TextSeekBar>(R.id.seek).setPercent(requireView().findViewById<TextSeekBar>(R.id.seek).getPercent(), "${Tools.convertTimeFormat(seekTime)}/${Tools.convertTimeFormat(it.localAudioTotalTime)}")
                                Log.e("APPTAG", "touch--UP--percent:$percent-position:$seekTime-total:${it.localAudioTotalTime}")
                                requireView().findViewById<TextSeekBar>(R.id.seek).postDelayed({ audioLiveManager?.setUpdateSeekUI(true) }, 500)
                            }
                        }
                    }
                    2 -> {
                        playItem?.let {
                            val seekTime = (percent * it.localAudioTotalTime).toLong()
                            it.localAudioTime = seekTime
                            // During a drag the position is stored but nothing is sent to the
                            // player until release.
                            if (audioLiveManager?.isLive() != true) {
                                audioLiveManager?.getCurrentArticleItem()?.localAudioTime = seekTime
                            }
                            requireView().findViewById<TextSeekBar>(R.id.seek).setPercent(requireView().findViewById<TextSeekBar>(R.id.seek).getPercent(), "${Tools.convertTimeFormat(seekTime)}/${Tools.convertTimeFormat(it.localAudioTotalTime)}")
                            Log.e("APPTAG", "touch--MOVE--percent:$percent-position:$seekTime-total:${it.localAudioTotalTime}")
                        }
                    }
                }
            }
        })
        requireView().findViewById<CardView>(R.id.current_broadcast).setOnClickListener {
            // An id of 0 marks a placeholder item, so tapping the card does nothing until a real
            // channel is current.
            if (audioLiveManager?.getCurrentArticleItem()?.id != 0L) {
                toLiveOrVodBroadcastDetailDetail()
            }
        }
        updateClockUI(false)
        requireView().findViewById<ImageView>(R.id.clock).setOnClickListener {
            // Clock taps within 3 s of the last one, shared across screens through LiveUtils, are
            // ignored so a reminder is not set and cleared twice.
            if (System.currentTimeMillis() - LiveUtils.sClockSetTime < 3000) return@setOnClickListener
            LiveUtils.sClockSetTime = System.currentTimeMillis()
            // The selected state mirrors whatever clockSet reports, and nothing happens until a
            // programme item exists.
            if (programItem != null) requireView().findViewById<ImageView>(R.id.clock).isSelected = LiveUtils.clockSet(
                requireContext(), audioLiveManager?.getCurrentProgramItem(), audioLiveManager?.getCurrentChannelItem())
        }
        requireView().findViewById<ImageView>(R.id.play_status).setOnClickListener {
            if (AudioPlayerManager.getInstance(requireContext()).isPlaying()) {
                audioLiveManager?.pause()
            } else {
                audioLiveManager?.start()
            }
            // The icon state is read back 1.5 s later because start and pause take effect
            // asynchronously; setting it at once could show the wrong state.
            Handler().postDelayed({ requireView().findViewById<ImageView>(R.id.play_status).isSelected = AudioPlayerManager.getInstance(requireContext()).isPlaying() }, 1500)
        }
        requireView().findViewById<ImageView>(R.id.broadcast_status).setOnClickListener {
            if (AudioPlayerManager.getInstance(requireContext()).isPlaying()) {
                audioLiveManager?.pause()
            } else {
                audioLiveManager?.start()
            }
            Handler().postDelayed({ requireView().findViewById<ImageView>(R.id.broadcast_status).isSelected = AudioPlayerManager.getInstance(requireContext()).isPlaying() }, 1500)
        }
        requireView().findViewById<ImageView>(R.id.last).setOnClickListener {
            // Previous and next share lastTime, so any two presses less than 1 s apart are
            // ignored.
            if (System.currentTimeMillis() - lastTime < 1000) return@setOnClickListener
            lastTime = System.currentTimeMillis()
            // Live mode switches channel and reloads the programme date first; on-demand mode
            // skips back 15 s instead.
            if (audioLiveManager?.isLive() == true) {
                audioLiveManager?.getNextOrLastChannelItem(false)?.let {
                    audioLiveManager?.initLiveProgramDate()
                    audioLiveManager?.changeProgramItem(it)
                }
            } else {
                audioLiveManager?.seekTo(-15000)
            }
        }
        requireView().findViewById<ImageView>(R.id.next).setOnClickListener {
            if (System.currentTimeMillis() - lastTime < 1000) return@setOnClickListener
            lastTime = System.currentTimeMillis()
            // Same as previous, but forward one channel or 15 s ahead.
            if (audioLiveManager?.isLive() == true) {
                audioLiveManager?.getNextOrLastChannelItem(true)?.let {
                    audioLiveManager?.initLiveProgramDate()
                    audioLiveManager?.changeProgramItem(it)
                }
            } else {
                audioLiveManager?.seekTo(15000)
            }
        }
        requireView().findViewById<ImageView>(R.id.icon_collect).setOnClickListener { }
        // The big logo is disabled as a view, yet its slide listener still takes single clicks and
        // opens the detail page.
        requireView().findViewById<MyImageView>(R.id.iv_big_logo)?.setEnabled(false)
        requireView().findViewById<MyImageView>(R.id.iv_big_logo).setImageDrawable(AppFactoryGlobalConfig.getDefaultImageLoadDrawable())
        requireView().findViewById<MyImageView>(R.id.iv_big_logo).setOnHorizontalSlideListener(object : MyImageView.OnHorizontalSlideListener {
            override fun onDown() {
            }

            override fun onUp() {
            }

            override fun onSlideLeft(v: View, leftDistance: Float) {
                Log.e("sunyinchuan:", leftDistance.toString())
            }

            override fun onSlideRight(v: View, rightDistance: Float) {
                Log.e("sunyinchuanright:", rightDistance.toString())
            }

            override fun onSingleClick(v: View) {
                // delayClickable blocks repeated taps so the detail page is not opened twice.
                ClickUtils.delayClickable(v)
                toLiveOrVodBroadcastDetailDetail()
            }
        })
        requireView().findViewById<AligningRecyclerView>(R.id.recyclerView).setOnClickListener { }
        requireView().findViewById<ConstraintLayout>(R.id.clayout_guide).setOnClickListener {
            requireView().findViewById<ConstraintLayout>(R.id.clayout_guide).setVisibility(View.GONE)
            // Dismissing the guide stores false so it is never shown again; the key defaults to
            // true for first launch.
            MMKV.defaultMMKV().putBoolean("broadcast_first_guide", false)
        }
        if (MMKV.defaultMMKV().getBoolean("broadcast_first_guide", true)) requireView().findViewById<ConstraintLayout>(R.id.clayout_guide).setVisibility(View.VISIBLE)
        requireView().findViewById<ImageView>(R.id.iv_to_current_live).setOnClickListener {
            // Returning to the current live programme reloads data only when a programme item was
            // restored.
            programItem?.let { loadData() }
        }
        Glide.with(requireContext()).asGif().load(R.drawable.icon_broadcast_guide).into(requireView().findViewById<SimpleDraweeView>(R.id.simple_drawee_view_guide))

        // Loading starts only after every adapter and listener is in place, so the callbacks have
        // views to fill.
        onRefresh()
    }

    inner class BroadcastAdapter : BaseQuickAdapter<ArticleItem, BaseViewHolder>(R.layout.layout_broadcast_item) {
        override fun convert(helper: BaseViewHolder, item: ArticleItem) {
            // Items with id 0 are padding slots at the ends of the strip; they show plain white so
            // real channels can still be centred.
            if (item.getId() != 0L) helper.getView<ImageView>(R.id.image).load(item.getLogo()) else helper.getView<ImageView>(R.id.image).setImageResource(R.color.white)
        }
    }
}
