/*
 * Plays the videos of one topic. The topic id comes from the "item" extra, and getTopicData loads
 * the topic's article list into ProgramAdapter one page at a time. On page one the first article
 * is fetched through newsDetailInvoker, and so is any row the user taps. The fetched article's
 * video JSON is parsed by setVideoContent into videoPlayObj, whose lines are handed to videoPlayer
 * and started at index 0. pageIndex is shared by the list callbacks and the detail callbacks, and
 * both step it back on failure beyond page one. Playback is preceded by requests that stop the
 * audio services, and a power-state receiver registered in onCreate decides in onPause whether the
 * player is paused.
 */
package com.fenralia.app.appfactory.fragment.home

import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fenralia.app.appfactory.R
import com.fenralia.app.assembly.interfaces.LoadNetworkBack
import com.fenralia.app.assembly.util.DateParse
import com.fenralia.app.assembly.util.GlideUtils
import com.fenralia.app.cloud.ijkplayersdk.auth.URLAuth
import com.fenralia.app.model.activity.BaseBackActivity
import com.fenralia.app.model.eventbus.event.TVEvent
import com.fenralia.app.model.interfaces.DataInvokeCallBack
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.model.news.ArticleItemReciver
import com.fenralia.app.model.news.CatalogItem
import com.fenralia.app.model.news.ProgramListItem
import com.fenralia.app.model.news.TopicDetailDataReciver
import com.fenralia.app.newsmodule.broadcast.PowerStateReciver
import com.fenralia.app.newsmodule.model.VideoPlayObj
import com.fenralia.app.newsmodule.model.VideoPlayerListenerImpl
import com.fenralia.app.newsmodule.service.AudioLivePlayService
import com.fenralia.app.newsmodule.service.AudioVodPlayService
import com.fenralia.app.newsmodule.utils.KillMusicUtils
import com.fenralia.app.newsmodule.utils.NewsDetailInvoker
import com.fenralia.app.newsmodule.utils.VideoAudioActivityRunningTask
import com.fenralia.app.newsmodule.utils.share.ShareWrap
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig
import com.fenralia.app.reslib.util.DataInvokeUtil
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

import kotlinx.android.synthetic.main.video_detail_activity.*

import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.textColor
import org.json.JSONObject

/**
 * At creation the activity posts TVEvent(false), clears every running video and audio task in
 * VideoAudioActivityRunningTask, and then adds itself to VideoActivity.
 */
class VideoDetailActivity : BaseBackActivity() {

    override fun getLayoutResID(): Int {
        return R.layout.video_detail_activity
    }

    private var autoPlay = false
    private var item: ArticleItem? = null
    private var shareDialog: ShareWrap? = null
    var titleStr: String? = null
    /**
     * Reused for every article: setVideoContent clears and refills its mediaItem list, so it
     * always holds the lines of the last parsed video.
     */
    private var videoPlayObj: VideoPlayObj =  VideoPlayObj()
    /**
     * Maps each line title to that line's reviewUrl. Insertion order is kept. A repeated title
     * overwrites its value, and setVideoContent never clears the map between articles.
     */
    private var lineMap: LinkedHashMap<String, String> = LinkedHashMap()
    private var newsDetailInvoker: NewsDetailInvoker? = null
    /**
     * Set to false after the first successful detail load.
     */
    private var isFirstPlay = true
    /**
     * 1-based page number. onRefresh resets it to 1, onLoadMore raises it before the request, and
     * failure callbacks lower it again, so the next load-more asks for the same page.
     */
    private var pageIndex = 1
    private var pageSize = 20
    /**
     * Sent as the topic id for every page request.
     */
    private var topicId: String = ""
    private lateinit var programAdapter: ProgramAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //事件：停止电视直播
        EventBus.getDefault().post(TVEvent(false))
        //停止所有音视频后台
        VideoAudioActivityRunningTask.clearAllVideoTask()
        VideoAudioActivityRunningTask.clearAllAudioTask()
        VideoAudioActivityRunningTask.VideoActivity.add(this)

        item =  intent.getParcelableExtra<ArticleItem>("item")
        titleStr = item?.title
        topicId = item?.id.toString()
        refresh_layout.setEnableRefresh(true)
        refresh_layout.setEnableLoadMore(true)
        refresh_layout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                pageIndex = 1
                getTopicData()
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Example: while page 2 is shown, this asks for page 3. If that request fails,
                // pageIndex returns to 2.
                pageIndex++
                getTopicData()
            }
        })

        initShare()

        initPlayerView()

        //电池模式监听
        val filter = IntentFilter()
        // The receiver records the most recent of these actions in its state field, which onPause
        // reads and then resets.
        filter.addAction("android.intent.action.ACTION_POWER_CONNECTED")
        filter.addAction("android.intent.action.ACTION_POWER_DISCONNECTED")
        registerReceiver(powerStateReciver, filter)

        // The poster and the play button both go through playVideo, which hides both views.
        posterImage.setOnClickListener {
            playVideo()
        }

        play_btn.setOnClickListener {
            playVideo()
        }

        program_recycler.layoutManager = LinearLayoutManager(this)
        programAdapter = ProgramAdapter()
        program_recycler.adapter = programAdapter
        // Marks the tapped row as selected and requests that article's detail. It then redraws
        // every row so that convert highlights only the new selection.
        programAdapter.setOnItemClickListener { adapter, view, position ->
            programAdapter.selectPosition = position
            val item = programAdapter.getItem(position)
            item?.let {
                getBroadcastDetail(it)
            }
            programAdapter.notifyDataSetChanged()
        }

        // Must run before getTopicData. Page one's success calls getBroadcastDetail, which does
        // nothing while newsDetailInvoker is still null.
        initInvoker()

        getTopicData()

    }

    private fun initPlayerView(){

        videoPlayer.flag = false

        videoPlayer.setLoadingViewBgTransparent()
        videoPlayer.setPlayControllerType(0) //控制器样式
        videoPlayer.allowHardDecode = false //是否开启硬解码
        videoPlayer.fullScreenAdd2WindowContentLayer = true
        videoPlayer.setOnPlayerListener(object : VideoPlayerListenerImpl() {

            // Runs when a media item is ready. It stops TV live playback and the audio services,
            // and only then allows switching to full screen.
            override fun onPrepared(currentMediaIndex: Int) {
                super.onPrepared(currentMediaIndex)
                //事件：停止电视直播
                EventBus.getDefault().post(TVEvent(false))

                stopAudioPlay()

                //支持全屏切换
                videoPlayer.toggleFullScreenEnable(true)
            }

            // The list area below the player is hidden while the player is full screen and shown
            // again on exit.
            override fun ontoggleFullScreen(currentMediaIndex: Int, isFullScreen: Boolean) {
                super.ontoggleFullScreen(currentMediaIndex, isFullScreen)

                if (isFullScreen) {
                    //隐藏底部列表
                    layout_content.visibility = View.GONE
                }else{
                    //显示底部列表
                    layout_content.visibility = View.VISIBLE
                }

            }


        })
        videoPlayer.setSmallView(0)
        videoPlayer.setSmallBacBtnActivity(this)
        // Shares the current item, which initInvoker replaces with each loaded article, together
        // with an empty CatalogItem.
        videoPlayer.setOnShareClickListener {
            shareDialog?.init(item, CatalogItem())
            shareDialog?.show(mRootView)
        }
    }

    private fun initShare(){
        shareDialog = ShareWrap(this, showDeletedMenu = false, showUpDateMenu = false)

    }

    private fun playVideo(){

        KillMusicUtils.stopAudioPlay(this@VideoDetailActivity)
        play_btn.visibility = View.GONE
        posterImage.visibility = View.GONE

        if(videoPlayObj.mediaItem.size > 0){
            videoPlayer.setBegin(true)
            videoPlayer.playVideobj(0)
            videoPlayer.showButtonBack()
        }
    }


    //加载video
    private fun setVideoContent(videoStr: String, articleItem: ArticleItem, isAuto: Boolean = true){
        // Example: {"vodAddress":[{"title":"HD","url":"u","reviewUrl":"r"}]} has no tsAddress, so
        // vodAddress is used. This sets lineMap["HD"]="r" and adds one line with address "u". Any
        // JSON error shows the player's error view instead.
        try {

            videoPlayer.isLive = false
            val videoJson = JSONObject(videoStr)

            videoPlayObj.mediaItem.clear()
            videoPlayObj.title = articleItem.title
            videoPlayObj.vid = articleItem.vid

            val photourl = videoJson.optString("poster", "")

            // tsAddress is preferred. vodAddress is read only when tsAddress is absent or empty.
            var lineItemArray = videoJson.optJSONArray("tsAddress")
            if(lineItemArray == null || lineItemArray.length() == 0){
                lineItemArray = videoJson.optJSONArray("vodAddress")
            }

            // Read once per video from the top-level "cdnConfigEncrypt" key and copied into every
            // line item below.
            cdnEncrypt = videoJson.optString("cdnConfigEncrypt")
            videoPlayObj.cdn_iv = AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.vms_cdn_iv
            videoPlayObj.cdn_key = AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.vms_cdn_key

            if(lineItemArray != null && lineItemArray.length() > 0){
                val lineItemLen = lineItemArray.length()
                for (index in 0 until lineItemLen){
                    val lineObj = lineItemArray.optJSONObject(index)
                    val quality = lineObj.optString("title")
                    val address = lineObj.optString("url")
                    val cdnEncypt = lineObj.optString("reviewUrl")
                    lineMap[quality] = cdnEncypt

                    val vi = VideoPlayObj.VideoLineItem()
                    vi.address = address
                    vi.quality = quality
                    vi.cdnEncypt = cdnEncrypt
                    // A line with an empty url is not played, but its title has already been added
                    // to lineMap.
                    if(!TextUtils.isEmpty(vi.address)){
                        videoPlayObj.mediaItem.add(vi)
                    }
                }

                // The player's list is replaced, so lines from the previous article do not remain
                // queued.
                videoPlayer.mediaObjs.clear()
                videoPlayer.addMediaObjs(videoPlayObj)

                // Autoplay needs at least one line. The default isAuto of true is what initInvoker
                // relies on, so each loaded article starts at once.
                if(videoPlayObj.mediaItem.size > 0 && isAuto){
                    stopAudio()
                    videoPlayer.setAutoPlay(true)

                    posterImage.visibility = View.GONE
                    play_btn.visibility = View.GONE

                    videoPlayer.playVideobj(0)
                    videoPlayer.showButtonBack()
                }
            }
        }catch (e: Exception){
            e.printStackTrace()
            Log.e(TAG, ""+e.message)
            videoPlayer.setErrorViewVisible(View.VISIBLE)
        }
    }


    /**
     * Assigned only in setVideoContent. Reading it before any video has been parsed throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var cdnEncrypt: String

    private fun handleItem(item: ProgramListItem){

        try {
            videoPlayer.setErrorViewVisible(View.GONE)
            videoPlayer.stop()
            videoPlayer.setAutoPlay(true)

            val set: Set<Map.Entry<String, String>> = lineMap.entries
            val iterator = set.iterator()

            if(ProgramListItem.GuideItemState.REPLAY == ProgramListItem.getItemState(item)){

                val videoPlayObj = VideoPlayObj()
                if(iterator.hasNext()){
                    val next = iterator.next()
                    val quality = next.key
                    val cdnEncypt = next.value

                    //开始时间
                    val startTime = item.starttime
                    val st = DateParse.parseDate(startTime, null)
                    val et = DateParse.parseDate(item.endtime, null)
                    val stime = st.time
                    val etime = et.time

                    val address: String = URLAuth.EncrptMode(cdnEncrypt, AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.vms_cdn_key, AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.vms_cdn_iv)

                }

            }else if(ProgramListItem.GuideItemState.LIVE == ProgramListItem.getItemState(item)){

                videoPlayer.mediaObjs.clear()
                videoPlayer.isLiveReplay = false
                videoPlayer.addMediaObjs(videoPlayObj)
                if(videoPlayObj.mediaItem.size > 0){
                    videoPlayer.setBegin(true)
                    videoPlayer.playVideobj(0)
                }
            }

        }catch (e: Exception){
            e.printStackTrace()
        }
    }

    /**
     * Sends the same "Action" extra, 4, to the live and the on-demand audio services, then sends a
     * local "HideAction" broadcast. stopAudio sends the two service intents without the broadcast.
     */
    private fun stopAudioPlay(){
        var sendIntent = Intent()
        sendIntent.putExtra("Action", 4)
        sendIntent.setClass(this, AudioLivePlayService::class.java)
        startService(sendIntent)

        sendIntent = Intent()
        sendIntent.putExtra("Action", 4)
        sendIntent.setClass(this, AudioVodPlayService::class.java)
        startService(sendIntent)


        //隐藏音频
        val LocalIntent = Intent()
        LocalIntent.setAction("HideAction")
        LocalBroadcastManager.getInstance(this).sendBroadcast(LocalIntent)
    }


    private fun stopAudio(){
        stopLivePlay()
        stopVod()
    }

    private fun stopLivePlay() {
        val sendIntent = Intent()
        sendIntent.putExtra("Action", 4)
        sendIntent.setClass(this, AudioLivePlayService::class.java)
        startService(sendIntent)
    }

    private fun stopVod() {
        val sendIntent = Intent()
        sendIntent.putExtra("Action", 4)
        sendIntent.setClass(this, AudioVodPlayService::class.java)
        startService(sendIntent)
    }


    /**
     * Requests page pageIndex of the topic, pageSize rows at a time. Both callbacks end the
     * refresh and load-more animations before anything else.
     */
    private fun getTopicData(){
        // When the intent carries no `item`, the id sent is the string "null".
        DataInvokeUtil.getTopicDetailById(topicId, pageIndex, pageSize, object : LoadNetworkBack<TopicDetailDataReciver>{
            override fun Success(result: TopicDetailDataReciver?) {
                refresh_layout.finishLoadMore()
                refresh_layout.finishRefresh()
                if(result != null && result.state){

                    // When the result reports no more pages, load-more is disabled until the next
                    // refresh.
                    refresh_layout.setNoMoreData(!result.haveMore())
                    val articleList: List<ArticleItem>? = result.articleList
                    // Only the first page replaces the list. Later pages append their
                    // `articleList`, and only the first page picks item 0 to play.
                    if(articleList != null && pageIndex == 1){
                        programAdapter.setNewData(articleList)
                        if(articleList.isNotEmpty()) {
                            getBroadcastDetail(articleList.get(0))
                        }
                    }else if(articleList != null){
                        programAdapter.addData(articleList)
                    }

                }else{
                    // A result with state false is handled like a network failure. Page one shows
                    // the network state view; a later page lowers pageIndex so that the same page
                    // is retried.
                    if(pageIndex == 1) {
                        showStateView("network", false)
                    }else{
                        pageIndex--
                    }
                }

                // The placeholder layout is hidden after any Success, including a state-false
                // result, but not after Failure.
                findViewById<View>(R.id.broccoliLayout).visibility = View.GONE

            }

            override fun otherData(result: String?) {
            }

            override fun Failure(obj: Any?) {
                refresh_layout.finishLoadMore()
                refresh_layout.finishRefresh()
                if(pageIndex == 1) {
                    showStateView("network", false)
                }else{
                    pageIndex--
                }
            }


        }, TopicDetailDataReciver())
    }


    /**
     * Registered in onCreate and unregistered in finish. Its state holds the last power action
     * received since the previous onPause.
     */
    var  powerStateReciver:PowerStateReciver = PowerStateReciver();

    override fun onPause() {
        super.onPause()

        // Example: if the charger was connected while the page was showing, state equals the
        // CONNECTED action, isHandModePause becomes true and pause() is not called. Any other
        // state, including null, pauses the player.
        if ("android.intent.action.ACTION_POWER_CONNECTED" == powerStateReciver.state) {
            videoPlayer.isHandModePause = true
        } else {
            videoPlayer.isHandModePause = false
            videoPlayer.pagePause = true
            videoPlayer.pause()
        }
        // Reset so that the next onPause sees only actions received after this one.
        powerStateReciver.state = null
    }

    override fun onResume() {
        super.onResume()

        // adResume runs only when isHandModePause is false, which is the value the pausing branch
        // of onPause leaves.
        if(!videoPlayer.isHandModePause){
            videoPlayer.adResume()
        }

    }

    override fun getStatusBarColor(): Int {
        // The status bar is transparent while the player is full screen and black otherwise.
        return if(null != videoPlayer && videoPlayer.isFullScreen) Color.TRANSPARENT else Color.BLACK
    }

    override fun onBackPressed() {
        // Back first leaves full screen. The activity closes only on a back press made outside
        // full screen.
        if(videoPlayer.isFullScreen){
            videoPlayer.toggleFullScreen()
            return
        }
        super.onBackPressed()
    }

    /**
     * Stops playback and removes the player's receivers and the power receiver registered in
     * onCreate.
     */
    override fun finish() {
        super.finish()
        videoPlayer.stop()
        videoPlayer.onUnregisterReceiver()
        unregisterReceiver(powerStateReciver)
    }

    override fun getBarTextColorIsDefault(): Boolean {
        return false
    }

    override fun getFitSystemWindow(): Boolean {
        return true
    }
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return super.onKeyDown(keyCode, event)
    }

    /**
     * The result arrives in the success or fault callback set up by initInvoker. Nothing is sent
     * before initInvoker has run.
     */
    private fun getBroadcastDetail(articleItem: ArticleItem){
        newsDetailInvoker?.getArticleById(articleItem.id.toString(), "", "")
    }

    private fun initInvoker(){
        newsDetailInvoker = NewsDetailInvoker(object : DataInvokeCallBack<ArticleItemReciver> {
            // The state view is closed in every case. On a good result, item is replaced, so
            // sharing uses the loaded article. video_title keeps the topic title captured in
            // onCreate, while summary shows the article's own title.
            override fun success(data: ArticleItemReciver?) {
                closeStateView()

                if(data != null && data.state){
                    item = data.articleItem

                    stopAudio()
                    GlideUtils.loadUrl(data?.articleItem?.logo, posterImage, defaultImgRsid = AppFactoryGlobalConfig.getDefaultImageLoadDrawable())
                    video_title.text = titleStr
                    video_title.paint.isFakeBoldText = true
                    summary.text = data?.articleItem?.title
                    if(!isFirstPlay) {
                        setVideoContent(data.articleItem.video, data.articleItem)
                    }else{
                        setVideoContent(data.articleItem.video, data.articleItem)
                        isFirstPlay = false
                    }

                }else {
                    // A failed detail request applies the same pageIndex rule as getTopicData's
                    // failure path.
                    if(pageIndex == 1) {
                        showStateView("network", false)
                    }else{
                        pageIndex--
                    }
                }

            }

            override fun fault(data: Any?) {
                Log.e("broadcast_detail", "request news detail failure")
                if(pageIndex == 1) {
                    showStateView("network", false)
                }else{
                    pageIndex--
                }

            }
        })
    }

    /**
     * adapter
     */
    inner class ProgramAdapter: BaseQuickAdapter<ArticleItem, BaseViewHolder>(R.layout.item_tv_program) {

        /**
         * Starts at 0, which matches the first row that page one loads automatically.
         */
        var selectPosition: Int = 0

        override fun convert(helper: BaseViewHolder, item: ArticleItem?) {

            val iv_logo: ImageView = helper.getView(R.id.iv_logo)
            val tv_title: TextView = helper.getView(R.id.tv_title)
            val tv_date: TextView = helper.getView(R.id.tv_date)

            if(item != null){

                GlideUtils.loadUrl(item.logo, iv_logo, defaultImgRsid = AppFactoryGlobalConfig.getDefaultImageLoadDrawable())

                tv_title.text = item.title
                tv_date.text = item.publishdate_format

                // Compared with the holder's adapter position, so only the row at selectPosition
                // is colored and bold. Every other row is reset, because recycled holders keep
                // their earlier styling.
                if(selectPosition == helper.adapterPosition){
                    tv_title.textColor = Color.parseColor("#ff011a9e")
                    tv_title.paint.isFakeBoldText = true
                }else{
                    tv_title.textColor = Color.parseColor("#333333")
                    tv_title.paint.isFakeBoldText = false
                }

            }
        }

    }

}
