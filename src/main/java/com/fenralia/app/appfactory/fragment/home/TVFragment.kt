/*
 * Plays live TV channels and shows their program guide. initView sets up the channel strip, the
 * date list and the program list, then calls initInvoker and onRefresh. The list callback picks
 * the first channel, loads its stream lines through setVideoContent, and asks getLiveProgramInfo
 * for the guide over the shown date range. That guide fills each date's programList, and
 * updateLiveProgramUI selects and scrolls to the program airing now. Tapping a replay program goes
 * handleItem → LiveMediaPlayBackInvoker → LivePlayBackUrlReciver, which swaps the player source.
 * setVideoContent writes videoPlayObj, lineMap and cdnEncrypt, and handleItem later reads them, so
 * a channel must load before any program can be played.
 */
package com.fenralia.app.appfactory.fragment.home

import android.content.Intent
import android.graphics.Color
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.Paint
import android.os.CountDownTimer
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.widget.NestedScrollView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.fastjson.JSON
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.torvarex.project.shanshipin.widget.CenterLayoutManagerLive
import com.fenralia.app.appfactory.R
import com.fenralia.app.appfactory.model.ProgramListItem
import com.fenralia.app.appfactory.model.ProgramWeekItem
import com.fenralia.app.appfactory.view.ScaleRecyclerView
import com.fenralia.app.appfactory.view.aligningrecyclerview.AligningRecyclerView
import com.fenralia.app.assembly.util.DateParse
import com.fenralia.app.assembly.util.GlideUtils
import com.fenralia.app.assembly.views.CornerBlurView
import com.fenralia.app.cloud.ijkplayersdk.auth.URLAuth
import com.fenralia.app.datepicker.dp2px
import com.fenralia.app.fbnavsk.navPaddingTopMatch
import com.fenralia.app.model.eventbus.event.TVEvent
import com.fenralia.app.model.eventbus.event.ToggleAudioPlayEvent
import com.fenralia.app.model.interfaces.DataInvokeCallBack
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.model.news.ArticleListData
import com.fenralia.app.model.news.BaseMessageReciver
import com.fenralia.app.model.news.CatalogItem
import com.fenralia.app.nav2.fragment.HqyNavFragment
import com.fenralia.app.newsmodule.service.AudioLivePlayService
import com.fenralia.app.newsmodule.service.AudioVodPlayService
import com.fenralia.app.newsmodule.utils.KillMusicUtils
import com.fenralia.app.newsmodule.utils.LiveMediaPlayBackInvoker
import com.fenralia.app.newsmodule.utils.NewsListDataInvoker
import com.fenralia.app.newsmodule.utils.ToastUtil
import com.fenralia.app.newsmodule.utils.share.ShareWrap
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig
import com.fenralia.app.reslib.util.DataInvokeUtil
import com.fenralia.app.user.utils.RxUtils
import com.fenralia.app.util.BeaconReportManager
import com.fenralia.app.util.ClickUtils
import com.fenralia.app.view.GrayFrameLayout
import com.fenralia.app.view.XSmartRefreshLayout
import com.alveto.appfactnet.PostJsonBody
import com.qmuiteam.qmui.layout.QMUIFrameLayout
import com.tencent.liteav.demo.superplayer.FloatWindowUtil
import com.tencent.liteav.demo.superplayer.ui.videoPlay.VideoPlayObj
import com.tencent.liteav.demo.superplayer.ui.videoPlay.VideoPlayer
import com.tencent.liteav.demo.superplayer.ui.videoPlay.VideoPlayerListenerImpl
import com.tencent.mmkv.MMKV
import com.track.TYReportManager
import com.utils.IToRefresh
import com.utils.TimeUtils

import de.hdodenhof.circleimageview.CircleImageView

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONArray
import org.json.JSONObject

/**
 * Screen that is shown and hidden as a navigation page: choosed and unChosoed start and pause
 * playback, and the lifecycle overrides keep isLeave in step with whether the page is in front.
 */
class TVFragment : HqyNavFragment(), IToRefresh {
    private lateinit var channelAdapter: ChannelRecycler
    private lateinit var dateAdapter: DateAdapter
    private lateinit var programAdapter:ProgramAdapter
    lateinit var recommendAdapter: RecommendAdapter
    private var shareDialog: ShareWrap? = null
    private var item:ArticleItem? = null
    /**
     * Set true by choosed and false by unChosoed. When a fresh channel list arrives while it is
     * true, the success callback starts playback at once.
     */
    private var choose:Boolean = false

    /**
     * Time the view was built, in milliseconds. onDestroyView subtracts it from the current time
     * to report how many whole seconds the screen was open.
     */
    var inTime = 0L
    /**
     * Assigned only inside setVideoContent, from the stream JSON's "cdnConfigEncrypt" field, or ""
     * if that field is absent. handleItem reads it for replay requests. If that happens before any
     * channel has loaded, the uninitialized access throws inside handleItem's inner try and no
     * request is sent.
     */
    private lateinit var cdnEncrypt:String
    private var dataInvoker: NewsListDataInvoker? = null
    /**
     * Catalog id from the fragment arguments, or "" when absent. getData passes it to the article
     * list request.
     */
    private var navigateId: String = ""
    private var catalogItem: CatalogItem? = null

    private var autoPlay = false
    /**
     * Live source for the current channel. setVideoContent clears and refills its lines on every
     * channel change, and the LIVE branch of handleItem hands this same object back to the player
     * after a replay.
     */
    private val videoPlayObj = VideoPlayObj()

    /**
     * Maps each stream line's title to its "reviewUrl". Insertion order is kept, so handleItem's
     * replay branch always uses the first line that was parsed. A duplicate title overwrites the
     * earlier entry but keeps its original position.
     */
    private val lineMap = LinkedHashMap<String,String>()

    /**
     * First and last entries of the date list built in initView. Their date strings become the day
     * and dayEnd bounds of every guide request. Both stay null if that list is empty.
     */
    var startLiveProgramDateItem:ProgramWeekItem? = null
    var endLiveProgramDateItem:ProgramWeekItem? = null
    private lateinit var smoothScroller:TopSmoothScroller

    /**
     * Callback that receives replay URLs. It is created in initView before the invoker that holds
     * it.
     */
    var livePlayBackUrlReciver: LivePlayBackUrlReciver? = null
    var liveMediaPlayBackInvoker: LiveMediaPlayBackInvoker? = null
    var currentLiveArticleItem:ArticleItem? = null

    /**
     * Page of the channel list. onRefresh resets it to 1, and a failed request for a later page
     * decrements it again so a retry asks for the same page.
     */
    private var pageIndex: Int = 1
    private var pageSize = 20

    /**
     * positionx holds the channel index last tapped and lastPostion the one before it. Both are
     * passed to the layout manager's smoothScrollToPosition so it can scroll from the old index to
     * the new one.
     */
    var horizontalBroadcastManager: CenterLayoutManagerLive? = null
    var positionx = 0
    var lastPostion = 0

    private var isFirstPlay = true

    override fun getLayoutResID(): Int {
        return R.layout.tv_fragment
    }

    /**
     * Prefers fresh fragment arguments and saves them as saveInstanceArguments, so a recreated
     * fragment falls back to that saved bundle. In both cases the id defaults to "" and the
     * catalog to an empty CatalogItem.
     */
    override fun initArgs() {
        super.initArgs()
        if (getFragmentArguments() != null) {
            saveInstanceArguments = getFragmentArguments()
            navigateId = saveInstanceArguments?.getString("id") ?: ""
            catalogItem = saveInstanceArguments?.getParcelable("catalog") ?: CatalogItem()
        } else if (saveInstanceArguments != null) {
            navigateId = saveInstanceArguments?.getString("id") ?: ""
            catalogItem = saveInstanceArguments?.getParcelable("catalog") ?: CatalogItem()
        }
    }


    /**
     * Only acts when the server config's is_grey is 1. It sets window saturation to 0 while hidden
     * and back to 1 when shown, through useMoAi, which filters the whole activity decor view
     * rather than this fragment alone.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        Log.e("hidden", hidden.toString())
        if (hidden) {
            if (AppFactoryGlobalConfig.getAppServerConfigInfo(activity).is_grey===1){
                useMoAi(0f);
                Log.e("hidden", "hidden1")
            }
        } else {
            if (AppFactoryGlobalConfig.getAppServerConfigInfo(activity).is_grey===1){
                useMoAi(1f);
                Log.e("hidden", "hidden2")
            }
        }
    }

    /**
     * Uses the same is_grey check and saturation values as onHiddenChanged, keyed on menu
     * visibility instead of hidden state.
     */
    override fun setMenuVisibility(menuVisible: Boolean) {
        super.setMenuVisibility(menuVisible)
        if (menuVisible) { //相当于Fragment的onResume
            if (AppFactoryGlobalConfig.getAppServerConfigInfo(activity).is_grey===1){
                useMoAi(1f);
                Log.e("hidden", "hidden3")
            }

        } else { //相当于Fragment的onPause
            if (AppFactoryGlobalConfig.getAppServerConfigInfo(activity).is_grey===1){
                useMoAi(0f);
                Log.e("hidden", "hidden4")
            }
        }
        Log.e("menuVisible", menuVisible.toString())
    }

    /**
     * Order matters here. The adapters must exist before onRefresh, because the list callback
     * writes to channelAdapter, and initInvoker must run first, because getData does nothing while
     * dataInvoker is null.
     */
    override fun initView() {
        inTime = System.currentTimeMillis()

        // In grey mode both gray frames are drawn with 0f, otherwise with 1f. The same 0 and 1
        // values that useMoAi uses as saturation are passed to setDraw1.
        if (AppFactoryGlobalConfig.getAppServerConfigInfo(activity).is_grey===1){
            requireView().findViewById<GrayFrameLayout>(R.id.gray1).setDraw1(0f);
            requireView().findViewById<GrayFrameLayout>(R.id.gray2).setDraw1(0f);
        }else{
            requireView().findViewById<GrayFrameLayout>(R.id.gray1).setDraw1(1f);
            requireView().findViewById<GrayFrameLayout>(R.id.gray2).setDraw1(1f);
        }

        navPaddingTopMatch(this)
        loadingView = requireView().findViewById(R.id.mLoadingView)
        initStateView()
        // Retry from the error or empty view only when a load is not already in progress, so
        // repeated taps do not stack requests.
        loadingImage.setOnClickListener {
            if (currentState != TYPE_LOADING) {
                showStateView(TYPE_LOADING, false)
                onRefresh()
            }
        }

        livePlayBackUrlReciver = LivePlayBackUrlReciver()
        liveMediaPlayBackInvoker = LiveMediaPlayBackInvoker(livePlayBackUrlReciver)
        // Pull-to-refresh and load-more are turned off for the user. The refresh listener still
        // routes any refresh the layout triggers, such as autoRefresh from toRefresh, to
        // onRefresh.
        requireView().findViewById<XSmartRefreshLayout>(R.id.refresh_layout).setEnableRefresh(false)
        requireView().findViewById<XSmartRefreshLayout>(R.id.refresh_layout).setEnableLoadMore(false)
        requireView().findViewById<XSmartRefreshLayout>(R.id.refresh_layout).setOnRefreshListener{ onRefresh()}
        requireView().findViewById<TextView>(R.id.title).paint.isFakeBoldText = true
        //初始化分享相关
        initShare()

        //初始化播放器
        initPlayerView()
        smoothScroller = TopSmoothScroller(requireContext())

        horizontalBroadcastManager = CenterLayoutManagerLive(activity, LinearLayoutManager.HORIZONTAL, false, )
        requireView().findViewById<ScaleRecyclerView>(R.id.channel_recycler).layoutManager = horizontalBroadcastManager
        channelAdapter = ChannelRecycler()
        requireView().findViewById<ScaleRecyclerView>(R.id.channel_recycler).adapter = channelAdapter
        // Channel switch. Tapping the channel that is already selected does nothing. Otherwise the
        // re-fetch timer restarts, current playback pauses, the new channel's lines load with play
        // enabled, and its guide is requested for the same date range.
        channelAdapter.setOnItemClickListener { _, _, position ->
            if (channelAdapter.selectPosition!=position){


                setTimer()

                if (requireView().findViewById<VideoPlayer>(R.id.videoPlayer).isPlaying){
                    requireView().findViewById<VideoPlayer>(R.id.videoPlayer).pause()
                }

                requireView().findViewById<ImageView>(R.id.play_btn).visibility = View.VISIBLE

                val item = channelAdapter.getItem(position)
                if (item!=null){

                    this.item=item
                    getTopicData(item)
                    requireView().findViewById<TextView>(R.id.title).text = item.title
                    // play defaults to true, so the new channel starts on its own unless isLeave
                    // is set or no usable line was found.
                    setVideoContent(item.video, item)
                    isFirstPlay = false
                    channelAdapter.selectPosition = position

                    // The whole list is rebound so the old row loses its highlight and the new row
                    // gains it, because convert compares each row with selectPosition.
                    channelAdapter.notifyDataSetChanged()
                    var vid=channelAdapter.getItem(position)?.vid

                    getLiveProgramInfo(vid,startLiveProgramDateItem?.date,endLiveProgramDateItem?.date)

                    requireView().findViewById<ScaleRecyclerView>(R.id.channel_recycler).smoothScrollToPosition(position)
                }

                // Net effect: lastPostion always becomes the previous positionx. For example,
                // moving from channel 2 to channel 5 leaves lastPostion 2 and positionx 5 for the
                // scroll call below.
                if (lastPostion!=positionx) {
                    lastPostion = positionx
                }

                positionx = position
                horizontalBroadcastManager?.smoothScrollToPosition(requireView().findViewById<AligningRecyclerView>(R.id.recyclerView), RecyclerView.State(), lastPostion, position)
            }

        }

        requireView().findViewById<TextView>(R.id.recommend).paint.isFakeBoldText = true
        requireView().findViewById<RecyclerView>(R.id.recommend_recycler).layoutManager = GridLayoutManager(requireContext(),2)
        recommendAdapter = RecommendAdapter()
        requireView().findViewById<RecyclerView>(R.id.recommend_recycler).adapter = recommendAdapter
        // Recommendation tap. It reports the view, copies id, name, logo (falling back to
        // imagePath), url and hit count into a new ArticleItem, and opens NewVideoDetailActivity
        // with that item and the catalog. The id must be non-null here, or the !! throws.
        recommendAdapter.setOnItemClickListener { _, _, position ->
            val item = recommendAdapter.getItem(position)
            item?.let {
                BeaconReportManager.getInstance().watch_live_tvshow(it.id.toString(), it.name, it.name, "tvshow_record", "视听电视")
                val articleItem = ArticleItem()
                articleItem.id=it.id!!.toLong()
                articleItem.localAudioProgramId=it.id!!.toLong()
                articleItem.title=it.name
                articleItem.logo = it.logo ?: it.imagePath
                articleItem.url = it.url
                articleItem.hitCount = it.hitCount as Long

                var intent=Intent(requireContext(),NewVideoDetailActivity::class.java)

                intent.putExtra("item",articleItem)
                intent.putExtra("data",catalogItem)
                startActivity(intent)
            }

        }

        requireView().findViewById<RecyclerView>(R.id.date_recycler).layoutManager = LinearLayoutManager(requireContext())
        dateAdapter = DateAdapter()
        requireView().findViewById<RecyclerView>(R.id.date_recycler).adapter = dateAdapter
        // Date tap. It shows the placeholder when that date has no programs and clears the program
        // selection. It then scans for programs in the LIVE state, selecting each one and
        // scheduling a scroll 200 ms later, so if several match, the last one found ends up
        // selected. A null programList shows an empty list.
        dateAdapter.setOnItemClickListener { adapter, view, position ->
            val item = dateAdapter.getItem(position)
            if (item!=null){
                if (item.programList!=null){
                    if (item.programList.isEmpty()){
                        requireView().findViewById<ImageView>(R.id.program_recycler_default).visibility=View.VISIBLE
                    }else{
                        requireView().findViewById<ImageView>(R.id.program_recycler_default).visibility=View.GONE
                    }
                    programAdapter?.selectPosition=-1
                    programAdapter.setNewData(item.programList)

                    for (i in item.programList){
                        if (ProgramListItem.GuideItemState.LIVE== ProgramListItem.getItemState(i)){
                            val indexOf = item.programList.indexOf(i)
                            programAdapter?.selectPosition=indexOf
                            programAdapter?.notifyDataSetChanged()
                            requireView().findViewById<RecyclerView>(R.id.program_recycler).postDelayed(Runnable {

                                smoothScroller.targetPosition = indexOf
                                requireView().findViewById<RecyclerView>(R.id.program_recycler).layoutManager?.startSmoothScroll(smoothScroller)
                            },200)

                        }
                    }   

                }else{
                    programAdapter?.selectPosition=-1
                    programAdapter.setNewData(arrayListOf())
                }
            }

            // The date highlight moves even when the tapped item is null, since this runs outside
            // the null check.
            dateAdapter?.selectPosition = position
            dateAdapter?.notifyDataSetChanged()
        }
        var dateList = arrayListOf<ProgramWeekItem>()

        // Dates come back as strings in TimeUtils.DEFAULT_YYYYMMDD_FORMAT. Today's entry gets a
        // fixed label, the other dates are reformatted with DEFAULT_MD_DOT_FORMAT, and every entry
        // gets a week label from the TimeUtils helpers.
        var listDataForToDayBeforeAndAfter = TimeUtils.getDateListForToDayBeforeAndAfter(3)

        for (i in listDataForToDayBeforeAndAfter){
            var programWeekItem = ProgramWeekItem()
            programWeekItem.date=i
            if (TimeUtils.isToday(i,TimeUtils.DEFAULT_YYYYMMDD_FORMAT)){
                programWeekItem.title="今天"
            }else{
                programWeekItem.title=TimeUtils.toFormat(i,TimeUtils.DEFAULT_YYYYMMDD_FORMAT,TimeUtils.DEFAULT_MD_DOT_FORMAT)
            }
            programWeekItem.week="周"+TimeUtils.getWeekNumberStr(TimeUtils.getWeekOfMonth(i,TimeUtils.DEFAULT_YYYYMMDD_FORMAT))
            dateList.add(programWeekItem)
        }

        dateAdapter.setNewData(dateList)

        // The first and last dates bound the guide request. With an empty list both bounds stay
        // null and are sent as such.
        if (dateList.size>0){
            startLiveProgramDateItem=dateList[0]
            endLiveProgramDateItem=dateList[dateList.size-1]
        }

        requireView().findViewById<RecyclerView>(R.id.program_recycler).layoutManager = LinearLayoutManager(requireContext())
        programAdapter = ProgramAdapter()
        requireView().findViewById<RecyclerView>(R.id.program_recycler).adapter = programAdapter
        // Only the status view of a row raises this click, because ProgramAdapter.convert
        // registers just R.id.status. The click is ignored for the row already selected and for
        // programs that are neither LIVE nor REPLAY. handleItem then plays either the live stream
        // or a replay.
        programAdapter.setOnItemChildClickListener { adapter, view, position ->
            ClickUtils.delayClickable(view)
            if (position != programAdapter.selectPosition) {
                val itemState = ProgramListItem.getItemState(programAdapter.getItem(position))
                if (itemState == ProgramListItem.GuideItemState.LIVE || itemState == ProgramListItem.GuideItemState.REPLAY) {
                    programAdapter.selectPosition = position
                    programAdapter.notifyDataSetChanged()
                    programAdapter.getItem(position)?.let { handleItem(it) }
                }
            }
        }

        // The screen starts with the program panel expanded and the recommendations hidden. The
        // post call waits until the panel is laid out before highlighting the live program.
        requireView().findViewById<ImageView>(R.id.program).isSelected=true
        requireView().findViewById<LinearLayout>(R.id.recommend_layout).visibility=View.GONE
        requireView().findViewById<ConstraintLayout>(R.id.program_layout).visibility=View.VISIBLE
        requireView().findViewById<ImageView>(R.id.program).setImageResource(R.drawable.icon_home_tv_program_expand)
        requireView().findViewById<ConstraintLayout>(R.id.program_layout).post(Runnable{
            updateLiveProgramUI()
        })

        //播放功能，
        requireView().findViewById<ImageView>(R.id.posterImage).setOnClickListener({
            playVideo()
            updateLiveProgramUI()
        })

        requireView().findViewById<ImageView>(R.id.play_btn).setOnClickListener({
            playVideo()
            updateLiveProgramUI()
        })

        initInvoker()
        onRefresh()

        BeaconReportManager.getInstance().view_tvshow_page(navigateId,catalogItem?.name,catalogItem?.catname)

        TYReportManager.getInstance().appViewScreen("电视", true)
    }

    /**
     * Always reloads from the first page. The state view and the channel selection are reset by
     * the success callback.
     */
    fun onRefresh(){
        pageIndex = 1
        getData()
    }


    /**
     * Set by smoothMoveToPosition when the target row lies past the last visible one. It records
     * the target and flags that the scroll has not yet reached it.
     */
    var mShouldScroll = false
    var mToPosition = 0

    /**
     * Configures the player and its listener. The listener stops background audio whenever a
     * stream becomes ready and reports play and error events.
     */
    private fun initPlayerView(){

        requireView().findViewById<VideoPlayer>(R.id.videoPlayer).hideButtonBack()

        requireView().findViewById<VideoPlayer>(R.id.videoPlayer).fullScreenAdd2WindowContentLayer = true

        requireView().findViewById<VideoPlayer>(R.id.videoPlayer).setOnPlayerListener(object :VideoPlayerListenerImpl(){

            // Runs each time a line becomes ready. Stopping the audio services here keeps the
            // audio and video players from sounding together. Reporting is skipped when the guide
            // is empty, and it uses the first channel in the list together with the program at the
            // guide's current selection, or null when nothing is selected.
            override fun onPrepared(currentMediaIndex: Int) {
                super.onPrepared(currentMediaIndex)

                stopAudioPlay()

               requireView().findViewById<VideoPlayer>(R.id.videoPlayer).toggleFullScreenEnable(true)

                updateLiveProgramUI()


                val articleItem = channelAdapter.getItem(0)

                if (programAdapter?.getData()==null||programAdapter?.getData()?.isEmpty()==true){
                    return
                }
                val programListItem = programAdapter.getData()?.getOrNull(programAdapter.selectPosition);

                BeaconReportManager.getInstance().watch_live_tvshow(articleItem?.id.toString(), articleItem?.content, articleItem?.title, "tvshow_live", "视听电视")

                // The mode is reported as automatic or manual, depending on whether the player was
                // started with setAutoPlay(true).
                val playType = if (requireView().findViewById<VideoPlayer>(R.id.videoPlayer).isAutoPlay) "自动播放" else "主动播放"

                TYReportManager.getInstance().videoPlay(true,
                        "feed流",
                        playType,
                        articleItem?.vid,
                        articleItem?.title,
                        articleItem?.id.toString(),
                        articleItem?.title,
                        requireView().findViewById<VideoPlayer>(R.id.videoPlayer).duration,
                        requireView().findViewById<VideoPlayer>(R.id.videoPlayer).duration >= requireView().findViewById<VideoPlayer>(R.id.videoPlayer).getcurrentPlayPosition(),
                        requireView().findViewById<VideoPlayer>(R.id.videoPlayer).getcurrentPlayPosition(),
                        programListItem?.getName(),
                        programListItem?.getStartDateTime()
                )


            }

            override fun ontoggleFullScreen(currentMediaIndex: Int, isFullScreen: Boolean) {
                super.ontoggleFullScreen(currentMediaIndex, isFullScreen)
            }

            override fun onstartBuffer(currentMediaIndex: Int) {
                super.onstartBuffer(currentMediaIndex)
            }

            override fun onVideoTimeUpdate(position: Int, duration: Int) {
                super.onVideoTimeUpdate(position, duration)
            }

            // Reports the failed channel using the fragment's current item and the index of the
            // program airing now, which is -1 when none matches.
            override fun onError(currentMediaIndex: Int, arg1: Int, arg2: Int) {
                super.onError(currentMediaIndex, arg1, arg2)
                //上报
                BeaconReportManager.getInstance().report_tvshow_live_problem(item?.id.toString(), item?.title.toString(), item?.type.toString()
                        , item?.title.toString(), item?.id.toString(), "", "", ""
                        , getCurrentLiveProgramArticlePosition().toString(), "")
            }

        })

        // The share dialog shares the current channel item with an empty catalog.
        requireView().findViewById<VideoPlayer>(R.id.videoPlayer).setMoreClick {
            shareDialog?.init(item, CatalogItem())
            shareDialog?.show(mRootView);
        }
    }
    private  fun  initShare() {
        shareDialog = ShareWrap(requireContext(), false, false)
    }

    /**
     * Stops other audio and hides the poster and play button before starting. Playback begins only
     * if setVideoContent put at least one non-empty line into videoPlayObj, otherwise the screen
     * is left without a poster.
     */
    private fun playVideo(){
        KillMusicUtils.stopAudioPlay(context)
        requireView().findViewById<ImageView>(R.id.play_btn).visibility=View.GONE
        requireView().findViewById<ImageView>(R.id.posterImage).visibility=View.GONE
        if (videoPlayObj.mediaItem.size>0){
            requireView().findViewById<VideoPlayer>(R.id.videoPlayer).playVideobj(0);
        }
    }

    /**
     * Re-fetch timer. Its length is 119 * 60 * 1000 = 7,140,000 ms, about two hours, and the tick
     * interval equals the total, so only onFinish does any work.
     */
    var timer: CountDownTimer? = null
    private fun setTimer(isStop:Boolean=false){
        if (!isStop){
            //启动定时
            timer?.cancel()
            timer = null
            timer = object : CountDownTimer(119*60*1000, 119*60*1000) {
                override fun onTick(millisUntilFinished: Long) {

                }

                override fun onFinish() {

                    // Rebuilds the current item's lines and keeps the playing state: it restarts
                    // the stream only if the player was playing, otherwise it just refreshes the
                    // sources. When the JSON has lines, setVideoContent has by then already
                    // replaced timer, so the two calls below act on that new instance.
                    setVideoContent(item!!.video,item!!,requireView().findViewById<VideoPlayer>(R.id.videoPlayer).isPlaying)

                    timer?.cancel()
                    timer?.start()
                }
            }

            timer?.start()
        }else{
            timer?.cancel()
        }
    }

    /**
     * Turns the item's video JSON into player lines. The source array is picked in order:
     * tsAddress if non-empty, else vodAddress, else ANDROID. For example, an empty tsAddress with
     * two vodAddress entries gives two lines. Lines with an empty converted address are dropped.
     * Invalid JSON throws before the lists are cleared, so the old lines stay and the player's
     * error view is shown.
     */
    private fun setVideoContent(videoStr: String, articleItem: ArticleItem, play: Boolean =true) {
        currentLiveArticleItem = articleItem
        try {
            // The player is put in live mode before any line is added.
            requireView().findViewById<VideoPlayer>(R.id.videoPlayer).setLive(true)
            val videoJO = JSONObject(videoStr)
            videoPlayObj.mediaItem.clear()
            lineMap.clear()
            videoPlayObj.title = articleItem.title
            videoPlayObj.setVID(articleItem.vid)
            // Poster comes from the JSON's "poster" field, with the app's default drawable while
            // it loads or if it fails.
            GlideUtils.loadUrl(videoJO.optString("poster", ""), requireView().findViewById<ImageView>(R.id.posterImage), null, AppFactoryGlobalConfig.getDefaultImageLoadDrawable())
            var jsonArray : JSONArray? = videoJO.optJSONArray("tsAddress")
            if (jsonArray == null || jsonArray.length() == 0)	{
                jsonArray = videoJO.optJSONArray("vodAddress")
                if (jsonArray == null || jsonArray.length() == 0){
                    jsonArray = videoJO.optJSONArray("ANDROID")
                }
            }

            cdnEncrypt=videoJO.optString("cdnConfigEncrypt")
            // Every line of this source shares the CDN key and iv taken from the server config,
            // plus the cdnConfigEncrypt value read above.
            videoPlayObj.cdn_iv= AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.vms_cdn_iv
            videoPlayObj.cdn_key= AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.vms_cdn_key

            if (jsonArray != null && jsonArray.length() > 0) {

                for (i in 0 until jsonArray.length()) {
                    val `object` = jsonArray.optJSONObject(i)
                    val key = `object`.optString("title")
                    val value = `object`.optString("url")
                    // The address goes through convertUrl together with the fragment's current
                    // item, not the articleItem parameter.
                    val pat = convertUrl(value, item)

                    //定时重新设置播放地址
                    setTimer()

                    lineMap[key] = `object`.optString("reviewUrl")
                    val videoLineObj = VideoPlayObj.VideoLineItem()
                    videoLineObj.address = pat
                    videoLineObj.quality = key
                    videoLineObj.cdnEncypt= cdnEncrypt
                    if (!TextUtils.isEmpty(videoLineObj.address) ) {
                        videoPlayObj.mediaItem.add(videoLineObj)
                    }
                }


                // The player's media list is replaced, not appended to, so lines from the previous
                // channel cannot remain.
                requireView().findViewById<VideoPlayer>(R.id.videoPlayer).getMediaObjs().clear()
                requireView().findViewById<VideoPlayer>(R.id.videoPlayer).addMediaObjs(videoPlayObj)


                // Autoplay needs at least one line, the page in front (isLeave false) and the play
                // flag. Audio playback and any floating window are removed first. If the player is
                // in fullscreen, it leaves and re-enters fullscreen before the first line plays.
                if (videoPlayObj.getMediaItem().size > 0 && !isLeave && play) {
                    stopAudio()
                    FloatWindowUtil.getInstance().removeView()
                    requireView().findViewById<VideoPlayer>(R.id.videoPlayer).setAutoPlay(true)
                    requireView().findViewById<ImageView>(R.id.posterImage).visibility=View.GONE
                    requireView().findViewById<ImageView>(R.id.play_btn).visibility=View.GONE
                    if (requireView().findViewById<VideoPlayer>(R.id.videoPlayer).isFull) {
                        requireView().findViewById<VideoPlayer>(R.id.videoPlayer).setFullScreen(false)
                        requireView().findViewById<VideoPlayer>(R.id.videoPlayer).setFullScreen(true)
                    }
                    requireView().findViewById<VideoPlayer>(R.id.videoPlayer).playVideobj(0)
                }
            }

        } catch (e: Exception) {
            e.printStackTrace()
            Log.e(TAG, "" + e.message)
            requireView().findViewById<VideoPlayer>(R.id.videoPlayer).setErrorViewVisible(View.VISIBLE)
        }
    }

    /**
     * True after unChosoed or onPause and false after choosed or onResume. While it is true,
     * setVideoContent loads lines without playing them.
     */
    private var isLeave = false

    /**
     * Stops the player and sets autoplay before switching. A REPLAY program asks for a playback
     * URL built from the first reviewUrl in lineMap and the program's start and end times in
     * milliseconds. The answer arrives later in LivePlayBackUrlReciver, and if lineMap is empty
     * nothing is requested. A LIVE program puts the channel's live videoPlayObj back and plays its
     * first line.
     */
    private fun handleItem(item: ProgramListItem){

        try {
            requireView().findViewById<VideoPlayer>(R.id.videoPlayer).setErrorViewVisible(View.GONE)
            requireView().findViewById<VideoPlayer>(R.id.videoPlayer).stop()
            requireView().findViewById<VideoPlayer>(R.id.videoPlayer).setAutoPlay(true)
            val entrySet = lineMap.entries
            val it= entrySet.iterator()

            if (ProgramListItem.GuideItemState.REPLAY== ProgramListItem.getItemState(item)){
                //获取回播地址
                val videoPlayObj = VideoPlayObj()
                if (it.hasNext()){
                    val element = it.next()
                    val key = element.key
                    val value = element.value
                    try {
                        // Start and end are parsed with the "yyyy-MM-dd HH:mm" pattern. A parse
                        // failure or a null date is caught just below, so no request is sent.
                        val startDate = DateParse.parseDate(item?.startDateTime, "yyyy-MM-dd HH:mm")
                        val endDate = DateParse.parseDate(item?.endDateTime, "yyyy-MM-dd HH:mm")
                        var startTime=startDate.time
                        var endTime=endDate.time
                        // The stored cdnConfigEncrypt is run through URLAuth.EncrptMode with the
                        // config key and iv. If the result or its code is null, an empty string is
                        // sent.
                        val cdnEncrypt1 = URLAuth.EncrptMode(cdnEncrypt, AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.vms_cdn_key, AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.vms_cdn_iv)
                        liveMediaPlayBackInvoker!!.getLiveUrlPlayBackUrl(value,cdnEncrypt1?.code?:"",startDate.time,endDate.time)
                    }catch (e:Exception){
                        e.printStackTrace()
                    }
                }
            }else if (ProgramListItem.GuideItemState.LIVE == ProgramListItem.getItemState(item)){
                requireView().findViewById<VideoPlayer>(R.id.videoPlayer).getMediaObjs().clear()
                // Clearing isLiveReplay tells the player the source is live again after a replay
                // set it to true.
                requireView().findViewById<VideoPlayer>(R.id.videoPlayer).isLiveReplay = false
                requireView().findViewById<VideoPlayer>(R.id.videoPlayer).addMediaObjs(videoPlayObj)
                if (videoPlayObj.getMediaItem().size > 0) {
                    requireView().findViewById<VideoPlayer>(R.id.videoPlayer).playVideobj(0)
                }
            }
        }catch (e: Exception){
            e.printStackTrace()

        }
    }


    /**
     * Sends the same Action extra that stopLivePlay and stopVod use to both audio services, then
     * broadcasts the local "HideAction" intent.
     */
    private fun stopAudioPlay(){
        var intent = Intent()
        intent.putExtra("Action", 4)
        intent.setClass(requireContext(), AudioLivePlayService::class.java)
        requireContext().startService(intent)

        var intent1 = Intent()
        intent1.putExtra("Action", 4)
        intent1.setClass(requireContext(), AudioVodPlayService::class.java)
        requireContext().startService(intent1)

        val intent2= Intent()
        intent2.setAction("HideAction")
        LocalBroadcastManager.getInstance(requireContext()).sendBroadcast(intent2)
    }

    /**
     * Sticky delivery means the most recent TVEvent reaches this method as soon as it is
     * registered. An event with isPlaying set resumes the player; otherwise the player pauses if
     * it is playing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun togglePlayStatus(tvEvent: TVEvent) {
        if (tvEvent.isPlaying) {
            requireView().findViewById<VideoPlayer>(R.id.videoPlayer).onResume()
        } else {
            if (requireView().findViewById<VideoPlayer>(R.id.videoPlayer).isPlaying) {
                requireView().findViewById<VideoPlayer>(R.id.videoPlayer).pause()
            }
        }
    }

    /**
     * Posts ToggleAudioPlayEvent(false) on the event bus, then sends the stop intents to both
     * audio services.
     */
    private fun stopAudio(){
        EventBus.getDefault().post(ToggleAudioPlayEvent(false))
        stopLivePlay()
        stopVod()
    }

    private fun stopLivePlay() {
        val intent = Intent()

        //标志位
        intent.putExtra("Action", 4)

        //传递直播类
        intent.setClass(requireContext(), AudioLivePlayService::class.java)
        requireContext().startService(intent)
    }

    private fun stopVod(){
        val intent = Intent()

        //标志位
        intent.putExtra("Action", 4)

        intent.setClass(requireContext(), AudioVodPlayService::class.java)
        requireContext().startService(intent)
    }


    /**
     * The request always asks for up to 200 items on the current page.
     */
    private fun getData(){
        dataInvoker?.getArticleListById(navigateId, pageIndex, 200)
    }

    /**
     * Callback for the channel list. Every branch first checks that the activity still exists and
     * is not finishing, so a late response does not touch a dead view.
     */
    private fun initInvoker() {
        dataInvoker = NewsListDataInvoker(object : DataInvokeCallBack<ArticleListData?> {
            override fun success(data: ArticleListData?) {

                if (activity!=null&&!requireActivity().isFinishing){

                    // The old stream is paused and stopped before the list is replaced, since the
                    // channel lines are about to change.
                    if (requireView().findViewById<VideoPlayer>(R.id.videoPlayer).isPlaying){
                        requireView().findViewById<VideoPlayer>(R.id.videoPlayer).pause()
                        requireView().findViewById<VideoPlayer>(R.id.videoPlayer).stop(true)
                    }

                    if (pageIndex == 1) {
                        //刷新
                        requireView().findViewById<XSmartRefreshLayout>(R.id.refresh_layout).finishRefresh()
                    } else {
                        requireView().findViewById<XSmartRefreshLayout>(R.id.refresh_layout).finishLoadMore()
                    }

                    // A response with state false leaves the channel list as it was; on the first
                    // page the state view then shows that list or the network error.
                    if (data != null && !data.state) {
                        if (pageIndex == 1) {
                            if (channelAdapter.getData().isNotEmpty()) closeStateView() else showStateView(TYPE_NET_NOT_GIVE_FORCE, false)
                        }
                        return
                    }

                    // A non-empty list always selects channel 0. Its lines load with play set to
                    // false, so loading a list never autoplays on its own. The guide is requested
                    // only for the first page, and playback starts here only when the page is
                    // chosen.
                    if (data!=null && data.articleList!=null && data.articleList.isNotEmpty()){
                        //设置标题，logo等相关数据
                        channelAdapter.selectPosition = 0
                        // articleList is not empty here, so the first channel can be read.
                        item = data.articleList[0]
                        getTopicData(data.articleList[0])
                        requireView().findViewById<TextView>(R.id.title).text = data.articleList[0].title
                        GlideUtils.loadUrl(data.articleList[0].logo, requireView().findViewById<ImageView>(R.id.posterImage))
                        setVideoContent(data.articleList[0].video,data.articleList[0],false)
                        channelAdapter.setNewData(data.articleList)

                        if (pageIndex==1){
                            var vid=data.articleList[0].vid
                            getLiveProgramInfo(vid,startLiveProgramDateItem?.date,endLiveProgramDateItem?.date)
                        }

                        if(choose) playVideo()
                    }

                    // When the page-1 response has state true, the state view is decided by the
                    // list now held: closed if it has channels, otherwise the empty-content view.
                    // A null response or an empty list leaves the previous channels, if any, in
                    // place.
                    if (pageIndex == 1) {
                        if(channelAdapter.getData()!=null&&channelAdapter.getData().size!=0){
                            closeStateView()
                        }else{
                            showStateView(TYPE_NO_CONTENT, false)
                        }

                    }
                }


            }

            // On page 1 the network error view is shown. On a later page the page number is
            // decremented, so the next load repeats the failed page.
            override fun fault(data: Any?) {
                if (activity!=null&&!requireActivity().isFinishing){
                    requireView().findViewById<XSmartRefreshLayout>(R.id.refresh_layout).finishRefresh()
                    if (pageIndex == 1) {
                        //刷新
                        requireView().findViewById<XSmartRefreshLayout>(R.id.refresh_layout).finishRefresh()
                        showStateView(TYPE_NET_NOT_GIVE_FORCE, false)
                    } else {
                        requireView().findViewById<XSmartRefreshLayout>(R.id.refresh_layout).finishLoadMore()
                        pageIndex--
                    }
                }
            }
        })
    }
    /**
     * Called when this page becomes the selected one. It stops audio, clears isLeave, sets choose
     * and starts playback. With the AUTO_PLAY flag in MMKV set, playVideo runs a second time.
     * Otherwise the player resumes, and 500 ms later the music is stopped again if video is
     * actually playing.
     */
    override fun choosed() {
        super.choosed()
        stopAudio()
        isLeave=false
        choose=true
        playVideo()
        if (MMKV.defaultMMKV().decodeBool("AUTO_PLAY",false)) {
            playVideo()
        }else{
            requireView().findViewById<VideoPlayer>(R.id.videoPlayer).onResume()

            requireView().findViewById<VideoPlayer>(R.id.videoPlayer).postDelayed(Runnable {
                if (requireView().findViewById<VideoPlayer>(R.id.videoPlayer).isPlaying){
                    KillMusicUtils.stopAudioPlay(context)
                }
            },500)


        }
    }
    /**
     * Marks the page as left and pauses playback. The view?. calls skip the pause when the view is
     * already gone.
     */
    override fun unChosoed() {
        super.unChosoed()
        isLeave=true
        choose=false
        view?.findViewById<VideoPlayer>(R.id.videoPlayer)?.pause()
    }

    override fun onResume() {
        // isLeave is cleared before super.onResume so that any load triggered from here may
        // autoplay. The player resumes only if this page is the chosen one.
        isLeave=false
        super.onResume()
        if(choose)
            requireView().findViewById<VideoPlayer>(R.id.videoPlayer)?.onResume()
    }

    override fun onPause() {
        super.onPause()

        // The page is marked as left after the pause, so lines that load while it is in the
        // background do not autoplay.
        if(requireView().findViewById<VideoPlayer>(R.id.videoPlayer)!=null)
            requireView().findViewById<VideoPlayer>(R.id.videoPlayer).pause()

        isLeave=true
    }
    /**
     * Stops playback and reports leaving the screen before super.onDestroyView, because both steps
     * still need requireView. The stay time is computed with integer division: entered at
     * 1,000,000 ms and left at 1,095,500 ms gives 95 seconds.
     */
    override fun onDestroyView() {

        requireView().findViewById<VideoPlayer>(R.id.videoPlayer).stop()
        BeaconReportManager.getInstance().quit_play_live_tvshow(item?.id.toString(), item?.content, item?.title)

        TYReportManager.getInstance().appViewScreen("电视", false)

        //获取程表单项
        val selectArticleItem: ArticleItem? = channelAdapter.getData()?.getOrNull(channelAdapter.selectPosition)
        // Duration is end minus start of the first program on the selected date, or null when
        // there is none.
        val selectProgramItem: ProgramListItem? = dateAdapter.getData()?.getOrNull(dateAdapter.selectPosition)?.programList?.getOrNull(0)

        val seconds: Long? = selectProgramItem?.let { it.end - it.start }
        TYReportManager.getInstance().commodityDetailExit(
                "宫格",
                selectArticleItem?.articleId.toString(),
                selectArticleItem?.title,
                selectArticleItem?.articleId.toString(),
                selectArticleItem?.title,
                22,
                selectArticleItem?.authorId,
                selectArticleItem?.nickName,
                selectArticleItem?.publishDate_format,
                selectArticleItem?.articleId.toString(),
                selectArticleItem?.title,
                (System.currentTimeMillis() - inTime)/1000,
                selectProgramItem?.name,
                seconds,
        )

        // Cancelling the timer here stops a later onFinish from calling requireView after the view
        // is gone.
        timer?.cancel()
        timer = null

        super.onDestroyView()
    }

    /**
     * Channel strip adapter. The row at selectPosition gets the stroke background, the check mark
     * and a 1.2 scale. Every other row is reset to scale 1 with no background, which is needed
     * because rows are recycled.
     */
    inner class ChannelRecycler : BaseQuickAdapter<ArticleItem, BaseViewHolder>(R.layout.tv_channel_item){
        var selectPosition = 0
        override fun convert(helper: BaseViewHolder, item: ArticleItem?) {
            val content_layout = helper.getView<ConstraintLayout>(R.id.content_layout)
            val logo = helper.getView<CircleImageView>(R.id.logo)
            val checked = helper.getView<CircleImageView>(R.id.checked)
            val title = helper.getView<TextView>(R.id.title)
            val qmuiLayout = helper.getView<QMUIFrameLayout>(R.id.qmuiLayout)
            qmuiLayout.setRadiusAndShadow(dp2px(4), 0, dp2px(2), Color.parseColor("#999999"), 1.0f)

            if (item != null) {

                if(selectPosition == helper.adapterPosition){
                    content_layout.setBackgroundResource(R.drawable.shape_stroke_ff8714_corner_2_bg)
                    checked.visibility = View.VISIBLE
                    ViewCompat.animate(helper.itemView).scaleX(1.2f).scaleY(1.2f).translationZ(1.2f.toFloat()).start();
                }else{
                    content_layout.setBackgroundResource(0)
                    checked.visibility = View.GONE
                    ViewCompat.animate(helper.itemView).scaleX(1f).scaleY(1f).translationZ(1f.toFloat()).start();
                }
                GlideUtils.loadUrl(item.logo, logo, null, AppFactoryGlobalConfig.getDefaultImageLoadDrawable())
                title.text = item.title
            }
        }
    }

    /**
     * Date list adapter. selectPosition starts at index 3. The selected row shows the check mark
     * with red text on white, and the others show dark text on a light grey background.
     */
    inner class DateAdapter : BaseQuickAdapter<ProgramWeekItem, BaseViewHolder>(R.layout.tv_date_item){
        var selectPosition = 3
        override fun convert(helper: BaseViewHolder, item: ProgramWeekItem?) {
            val date = helper.getView<TextView>(R.id.date)
            val checked = helper.getView<ImageView>(R.id.checked)

            if (item != null) {
                if(selectPosition == helper.adapterPosition){
                    checked.visibility = View.VISIBLE
                    date.setTextColor(ContextCompat.getColor(mContext, R.color.yl_red))
                    date.setBackgroundResource(R.color.white)
                }else{
                    checked.visibility = View.GONE
                    date.setTextColor(ContextCompat.getColor(mContext, R.color.color333333))
                    date.setBackgroundResource(R.color.color_f9)
                }
                date.text = item.title
                date.paint.isFakeBoldText = true
            }
        }
    }

    /**
     * Program list adapter. The red bold highlight goes to whichever row's time window contains
     * the current time, through isEffectiveDate, not to selectPosition. Other rows show the replay
     * label only in the REPLAY state and are otherwise left invisible, so the layout width stays
     * the same. selectPosition -1 means nothing is selected.
     */
    inner class ProgramAdapter : BaseQuickAdapter<ProgramListItem, BaseViewHolder>(R.layout.tv_program_item){
        var selectPosition = -1
        override fun convert(helper: BaseViewHolder, item: ProgramListItem?) {
            val time = helper.getView<TextView>(R.id.time)
            val title = helper.getView<TextView>(R.id.title)
            val status = helper.getView<TextView>(R.id.status)
            val playing = helper.getView<TextView>(R.id.playing)

            if (item != null) {

                val startDateTime = item.startDateTime
                val endDateTime = item.endDateTime

                val effectiveDate = isEffectiveDate(startDateTime, endDateTime)
                Log.e("selectPosition：", "aaa" + effectiveDate + item?.state)
                if (effectiveDate) {
                    playing.visibility = View.VISIBLE
                    status.visibility = View.GONE

                    val color = ContextCompat.getColor(requireContext(), R.color.yl_red)
                    time.setTextColor(color)
                    title.setTextColor(color)
                    title.paint.isFakeBoldText = true
                } else {
                    playing.visibility = View.GONE

                    if (ProgramListItem.GuideItemState.REPLAY == ProgramListItem.getItemState(item)) {
                        status.visibility = View.VISIBLE
                        status.setText("回看")
                    } else {
                        status.visibility = View.INVISIBLE
                    }

                    time.setTextColor(ContextCompat.getColor(requireContext(), R.color.yl_gray))
                    title.setTextColor(ContextCompat.getColor(requireContext(), R.color.yl_272121))
                    title.paint.isFakeBoldText = false
                }
                time.text = item.time
                title.text = item.name

                helper.addOnClickListener(R.id.status)
            }
        }

    }

    //推荐列表
    inner class RecommendAdapter : BaseQuickAdapter<BroadcastRecommendData.ResultBean.DataBean, BaseViewHolder>(R.layout.tv_recommend_item){
        /**
         * Shows imagePath when it is non-empty and falls back to logo. The date view is looked up
         * but never filled.
         */
        override fun convert(helper: BaseViewHolder, item: BroadcastRecommendData.ResultBean.DataBean?) {
            val logo = helper.getView<CornerBlurView>(R.id.logo)
            val title = helper.getView<TextView>(R.id.title)
            val day = helper.getView<TextView>(R.id.date)
            if (item != null) {
                logo.load2(if (TextUtils.isEmpty(item.imagePath)) item.logo else item.imagePath)
                title.text = item.name
            }
        }

    }

    /**
     *  请求获取节目信息单
     */
    fun getLiveProgramInfo(sourceId:String?,startDate:String?,endDate:String?) {
        //query tenantId day dayEnd
        val params = JSONObject()
        // Guide request: tenant id from resources, sourceId set to the channel's vid, and the
        // first and last dates of the date list as day and dayEnd.
        params.put("tenantId", getString(R.string.tenantid))
        params.put("sourceId", sourceId)
        params.put("day", startDate)
        params.put("dayEnd",endDate)

        val lanmelorApi = DataInvokeUtil.getLanmeLorApi()
        lanmelorApi.getProgramInfo(PostJsonBody(params.toString()))
            .compose(RxUtils.schedulersTransformer())
            .subscribe({ jo: JSONObject ->
                if(activity!=null&&!requireActivity().isFinishing){
                    // When state is true, result.data is read as an object keyed by date string.
                    // Each date item gets the array stored under its own date parsed into
                    // ProgramListItem objects, or an empty list when the key is missing. When
                    // state is false, every date gets an empty list.
                    val state = jo.optBoolean("state")
                    var jsonObject:JSONObject? =null
                    if(state){
                        jsonObject = jo.optJSONObject("result")?.optJSONObject("data")
                    }

                    val programisitem = dateAdapter?.data
                    //绑定数据
                    programisitem?.let {
                        for (item in programisitem){

                            if (jsonObject!=null){
                                var fromJson = jsonObject?.optString(item.date)
                                if (!TextUtils.isEmpty(fromJson)){
                                    item.programList = JSON.parseArray(fromJson, ProgramListItem::class.java)
                                }else{
                                    item.programList = arrayListOf<ProgramListItem>();
                                }
                            }else{
                                item.programList = arrayListOf<ProgramListItem>();
                            }

                        }

                    }

                    // The program list then shows the date at dateAdapter.selectPosition, with the
                    // selection cleared. updateLiveProgramUI re-selects the live program at the
                    // end.
                    programisitem?.let {
                        if(it.size>0){
                            requireView().findViewById<ImageView>(R.id.program_recycler_default).visibility=View.GONE
                            programAdapter?.selectPosition=-1
                            programAdapter.setNewData(programisitem[dateAdapter.selectPosition].programList)
                        }else{
                            requireView().findViewById<ImageView>(R.id.program_recycler_default).setImageResource(R.drawable.no_content)
                            requireView().findViewById<ImageView>(R.id.program_recycler_default).visibility=View.VISIBLE
                        }
                    }

                    //获取程表单项
                    val selectArticleItem: ArticleItem? = channelAdapter.getData()?.getOrNull(channelAdapter.selectPosition)
                    // Reports the selected channel together with the first program of the selected
                    // date.
                    val selectProgramItem: ProgramListItem? = dateAdapter.getData()[dateAdapter.selectPosition].programList?.getOrNull(0)
                    TYReportManager.getInstance().commodityDetail(
                            "宫格",
                            selectArticleItem?.articleId.toString(),
                            selectArticleItem?.title,
                            22,
                            selectArticleItem?.authorId,
                            selectArticleItem?.nickName,
                            selectArticleItem?.publishDate_format,
                            selectArticleItem?.articleId.toString(),
                            selectArticleItem?.title,
                            selectProgramItem?.name,
                            selectProgramItem?.startDateTime,
                            )
                    updateLiveProgramUI()
                }
            }, { throwable: Throwable? ->
                if(activity!=null&&!requireActivity().isFinishing){
                    // On a request error only the visible program list is emptied. The date items
                    // keep their previous programList values.
                    programAdapter.setNewData(arrayListOf<ProgramListItem>())
                }
            }, {

            }, { disposable -> compositeDisposable.add(disposable) })
    }

    /**
     * Shows the placeholder when the program list is empty. It then selects the program airing now
     * and scrolls to it after 200 ms, leaving the list time to bind first. When nothing is airing,
     * the old selection stays. Any view exception is caught and only printed.
     */
    fun updateLiveProgramUI(){
        try{
            if (programAdapter?.getData()!=null&&programAdapter?.getData()?.size!=0){
                requireView().findViewById<ImageView>(R.id.program_recycler_default).visibility=View.GONE
            }else{
                requireView().findViewById<ImageView>(R.id.program_recycler_default).visibility=View.VISIBLE
            }

            //获取当前节目的位置
            activity?.runOnUiThread(Runnable {
                val liveDate = getCurrentLiveProgramArticlePosition()
                if (liveDate!=-1){
                    programAdapter?.selectPosition=liveDate
                    programAdapter?.notifyDataSetChanged()
                    requireView().findViewById<RecyclerView>(R.id.program_recycler).postDelayed(Runnable{
                        smoothScroller.targetPosition = liveDate
                        requireView().findViewById<RecyclerView>(R.id.program_recycler).layoutManager?.startSmoothScroll(smoothScroller)
                    },200)
                }
            });
        }catch (e:Exception){
            e.printStackTrace()
        }

    }

    /**
     *  获取当前直播节目的位置
     */
    fun getCurrentLiveProgramArticlePosition():Int{
        // Linear scan that returns the first program whose window contains now, or -1 when none
        // does or the list is empty. Both ends are inclusive, so at the exact instant one program
        // ends and the next starts, the earlier index wins.
        val liveprogramItem = programAdapter?.getData()
        if (liveprogramItem!=null){
            for (index  in 0 until  liveprogramItem.size){
                val item = liveprogramItem[index]
                var startDateTime = item.startDateTime
                var endDateTime = item.endDateTime
                if(isEffectiveDate(startDateTime,endDateTime)){
                    return index
                }
            }
        }
        return -1
    }

    inner class LivePlayBackUrlReciver : DataInvokeCallBack<BaseMessageReciver> {
        /**
         * With state true and a non-empty data.url, a single-line source with no encrypted CDN
         * value and the standard quality label replaces the player's media. It is then played as a
         * replay (isLiveReplay true). With state true but no URL, a toast is shown; with state
         * false, nothing happens.
         */
        override fun success(data: BaseMessageReciver) {
            if (activity!=null&&!requireActivity().isFinishing){
                Log.d(TAG, "LivePlayBackUrlReciver success")
                if (data.state) {
                    val jsonObject = data.orginData.optJSONObject("data")
                    if (jsonObject != null && !TextUtils.isEmpty(jsonObject.optString("url"))) {
                        val playBackUrl = jsonObject.optString("url")
                        requireView().findViewById<VideoPlayer>(R.id.videoPlayer).setErrorViewVisible(View.GONE)
                        requireView().findViewById<VideoPlayer>(R.id.videoPlayer).stop()
                        val playBackVideoPlayObj = VideoPlayObj()
                        val playObj = VideoPlayObj.VideoLineItem()
                        playObj.cdnEncypt = null
                        playBackVideoPlayObj.cdn_iv= AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.vms_cdn_iv
                        playBackVideoPlayObj.cdn_key= AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.vms_cdn_key
                        playObj.address = playBackUrl
                        playObj.quality = getString(R.string.standard_quility)
                        playBackVideoPlayObj.mediaItem.add(playObj)
                        requireView().findViewById<VideoPlayer>(R.id.videoPlayer).mediaObjs.clear()
                        requireView().findViewById<VideoPlayer>(R.id.videoPlayer).addMediaObjs(playBackVideoPlayObj)
                        requireView().findViewById<VideoPlayer>(R.id.videoPlayer).setAutoPlay(true)
                        if (playBackVideoPlayObj.getMediaItem().size > 0) {
                            requireView().findViewById<VideoPlayer>(R.id.videoPlayer).isLiveReplay = true
                            requireView().findViewById<VideoPlayer>(R.id.videoPlayer).playVideobj(0)
                        }
                    } else {
                        ToastUtil.show(requireContext(), R.string.getplaybackurlerror)
                    }
                }
            }

        }

        /**
         * A failed request shows the same playback-URL error toast, unless the activity is gone.
         */
        override fun fault(data: Any) {
            if (activity!=null&&!requireActivity().isFinishing){
                Log.d(TAG, "LivePlayBackUrlReciver fault")
                ToastUtil.show(requireContext(), R.string.getplaybackurlerror)
            }

        }

    }


    /**
     * Scrolls to the top after 100 ms, then starts the refresh layout's auto refresh 200 ms later,
     * so the refresh begins about 300 ms after the call.
     */
    override fun toRefresh() {
        if (activity==null||requireActivity().isFinishing){
            return
        }
        mRootView?.postDelayed(Runnable {
            requireView().findViewById<NestedScrollView>(R.id.nested_scroll_view)?.smoothScrollTo(0,0)
            requireView().findViewById<NestedScrollView>(R.id.nested_scroll_view)?.postDelayed(Runnable{
                requireView().findViewById<XSmartRefreshLayout>(R.id.refresh_layout).autoRefresh()
            },200)

        }, 100)
    }

    /**
     * 判断当前时间是否在[startTime, endTime]区间，注意时间格式要一致
     *
     * @param startTime 开始时间
     * @param endTime 结束时间
     */
    private fun isEffectiveDate(startTime: String, endTime: String): Boolean {
        // Program times must use the full "yyyy-MM-dd HH:mm:ss" pattern. A string such as
        // "2020-01-01 10:00" fails to parse here, leaves its date null, and the three-date
        // overload then returns false.
        val formatter = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)
        // The current time is formatted and parsed back so it drops milliseconds and sits on the
        // same whole-second scale as the parsed start and end. That is what lets the equality
        // checks in the three-date overload match.
        val nowTime = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(Date())
        var now: Date? = null
        var start: Date? = null
        var end: Date? = null
        try {
            now = formatter.parse(nowTime)
            start = formatter.parse(startTime)
            end = formatter.parse(endTime)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return isEffectiveDate(now, start, end)
    }

    /**
     * 判断时间是否在时间段内
     */
    private fun isEffectiveDate(nowTime: Date?, startTime: Date?, endTime: Date?): Boolean {
        // Returns false when any of the three dates is null (for example a start or end string
        // that failed to parse).
        if (nowTime == null || startTime == null || endTime == null) {
            return false
        }
        // Both bounds count as inside. For example, now 10:00:00 against a 10:00:00 to 11:00:00
        // program returns true here.
        if (nowTime!!.time == startTime!!.time
                || nowTime.time == endTime!!.time) {
            return true
        }
        // Apart from the exact bounds, now must lie strictly after the start and strictly before
        // the end.
        return if (nowTime.after(startTime) && nowTime.before(endTime)) {
            true
        } else false
    }

    /**
     * Compares the target with the visible rows. A target above the first visible row scrolls
     * there directly. A visible target, for example rows 4 to 9 shown with target 6, scrolls by
     * child 2's top so row 6 reaches the top. A target below the last visible row scrolls toward
     * it and records mToPosition and mShouldScroll.
     */
    fun smoothMoveToPosition(mRecyclerView: RecyclerView, position: Int) {

        // 第一个可见位置
        val firstItem = mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(0))
        // 最后一个可见位置
        val lastItem = mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(
                mRecyclerView.childCount - 1))
        if (position < firstItem) {
            // 第一种可能:跳转位置在第一个可见位置之前
            mRecyclerView.smoothScrollToPosition(position)
        } else if (position <= lastItem) {
            // 第二种可能:跳转位置在第一个可见位置之后
            val movePosition = position - firstItem
            if (movePosition >= 0 && movePosition < mRecyclerView.childCount) {
                val top = mRecyclerView.getChildAt(movePosition).top
                mRecyclerView.smoothScrollBy(0, top)
            }
        } else {
            // 第三种可能:跳转位置在最后可见项之后
            mRecyclerView.smoothScrollToPosition(position)
            mToPosition = position
            mShouldScroll=true
        }
    }


    /**
     * Puts a hardware layer with a saturation color filter on the activity's decor view, so the
     * whole window is affected, not just this fragment.
     */
    fun useMoAi(alf: Float){
        val paint = Paint()
        val cm = ColorMatrix()
        //设置饱和度（取值范围0-1）
        cm.setSaturation(alf);//参数为0时是黑白图像，参数为1时是原图像
        val f = ColorMatrixColorFilter(cm)
        paint.setColorFilter(f)
        getActivity()?.getWindow()?.getDecorView()?.setLayerType(View.LAYER_TYPE_HARDWARE, paint);
    }


    private fun getTopicData(articleItem: ArticleItem) {

    }
}
