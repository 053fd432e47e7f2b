/*
 * Shows a topic's video detail page: a player at the top and a paged list of the topic's articles
 * below, where picking an article loads its detail and plays its video. onCreate wires the
 * pull-to-refresh list, the player callbacks and a power-state receiver, then getTopicData fetches
 * the first page, and the first non-empty page auto-selects item 0 through getBroadcastDetail. The
 * callback built in initInvoker receives the article detail, fills the poster, header and summary,
 * and passes the video JSON to setVideoContent, which builds the VideoPlayObj lines and starts
 * playback. pageIndex is shared by the list callbacks and the detail error handling, and the audio
 * services are told to stop whenever video starts.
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
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fenralia.app.appfactory.R
import com.fenralia.app.assembly.interfaces.LoadNetworkBack
import com.fenralia.app.assembly.util.DateParse
import com.fenralia.app.assembly.util.GlideUtils
import com.fenralia.app.assembly.views.CornerBlurView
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
import com.fenralia.app.newsmodule.service.AudioLivePlayService
import com.fenralia.app.newsmodule.service.AudioVodPlayService
import com.fenralia.app.newsmodule.utils.KillMusicUtils
import com.fenralia.app.newsmodule.utils.NewsDetailInvoker
import com.fenralia.app.newsmodule.utils.VideoAudioActivityRunningTask
import com.fenralia.app.newsmodule.utils.share.ShareWrap
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig
import com.fenralia.app.reslib.util.DataInvokeUtil
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.tencent.liteav.demo.superplayer.ui.videoPlay.VideoPlayObj
import com.tencent.liteav.demo.superplayer.ui.videoPlay.VideoPlayerListenerImpl

import kotlinx.android.synthetic.main.new_video_detail_activity.*

import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.textColor
import org.json.JSONObject

class NewVideoDetailActivity : BaseBackActivity() {
    @JvmField
    var _nbs_trace: NBSTraceUnit? = null

    private var shareDialog: ShareWrap? = null
    /**
     * Detail of the article last loaded by the invoker; the share dialog reads it, so it is null
     * until the first detail arrives.
     */
    private var articleItem: ArticleItem? = null
    private var autoPlay = false

    /**
     * Set once the first list page has auto-selected its first article, so pulling to refresh does
     * not request item 0's detail again.
     */
    var init = false

    /**
     * Encryption setting from the last video JSON; it is assigned only in setVideoContent, so
     * reading it before any video has loaded throws, and handleItem's catch absorbs that.
     */
    private lateinit var cdnEncrypt: String
    private var isFirstPlay = true
    /**
     * 1-based page of the article list; onLoadMore bumps it before requesting, and a failed
     * load-more steps it back.
     */
    private var pageIndex = 1
    private var pageSize = 20
    /**
     * Topic passed in the intent under "item"; its id keys the list request and its title becomes
     * the header text.
     */
    private var item: ArticleItem? = null
    private var newsDetailInvoker: NewsDetailInvoker? = null

    /**
     * Single media object reused for every article: setVideoContent clears and refills its lines,
     * and the player is handed this same instance.
     */
    private val videoPlayObj: VideoPlayObj = VideoPlayObj()
    /**
     * Maps each line title to its reviewUrl; LinkedHashMap keeps the order in which lines arrived,
     * and a repeated title replaces the earlier value.
     */
    private val lineMap: MutableMap<String, String> = LinkedHashMap()

    private lateinit var programAdapter: ProgramAdapter

    override fun getLayoutResID() = R.layout.new_video_detail_activity

    override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracing(javaClass.name)
        super.onCreate(savedInstanceState)
        // Posts TVEvent(false) on the default bus as the page opens; the same event is posted
        // again whenever a video becomes prepared.
        EventBus.getDefault().post(TVEvent(false))
        VideoAudioActivityRunningTask.clearAllVideoTask()
        VideoAudioActivityRunningTask.clearAllAudioTask()
        // The running-task lists are cleared first, so afterwards this activity is the only video
        // entry registered.
        VideoAudioActivityRunningTask.VideoActivity.add(this)
        item = intent.getParcelableExtra("item")
        titleStr = item?.title
        refresh_layout.setEnableRefresh(true)
        refresh_layout.setEnableLoadMore(true)
        refresh_layout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener{
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Pull-to-refresh always restarts at page 1, which makes the success handler
                // replace the list instead of appending to it.
                pageIndex = 1
                getTopicData()
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Load-more advances the page before the request; if that request fails or returns
                // a bad state, getTopicData's handlers decrement it back, e.g. a failed load of
                // page 3 leaves pageIndex at 2, so the next attempt asks for page 3 again.
                pageIndex++
                getTopicData()
            }

        })
        initShare()
        initPlayerView()
        // The player's back button closes the whole page, which runs finish() and so releases the
        // player.
        this.videoPlayer!!.setBackClick {
            finish()
        }
        //注册电池状态监听广播事件
        val powerStateFilter = IntentFilter()
        powerStateFilter.addAction(Intent.ACTION_POWER_CONNECTED)
        powerStateFilter.addAction(Intent.ACTION_POWER_DISCONNECTED)
        // The receiver records the last power action; onPause reads and clears it, and finish()
        // unregisters the receiver.
        registerReceiver(powerStateReciver, powerStateFilter)
        posterImage.setOnClickListener {
            playVideo()
        }
        play_btn.setOnClickListener {
            playVideo()
        }
        program_recycler.layoutManager = LinearLayoutManager(this)
        programAdapter = ProgramAdapter()
        program_recycler.adapter = programAdapter
        // Clicking a row moves the highlight, requests that article's detail and redraws all rows
        // so the old highlight clears; a null item only moves the highlight.
        programAdapter.setOnItemClickListener { adapter, view, position ->
            programAdapter.selectPosition = position
            val articleItem = programAdapter.getItem(position)
            if (null != articleItem)
                getBroadcastDetail(articleItem)
            programAdapter.notifyDataSetChanged()
        }
        // initInvoker must run before getTopicData, because the first page's success calls
        // getBroadcastDetail, whose safe call on newsDetailInvoker would do nothing while the
        // invoker is still null.
        initInvoker()

        getTopicData()
        NBSAppInstrumentation.activityCreateEndIns()
    }

    var titleStr:String? = null

    private fun initPlayerView() {
        videoPlayer!!.fullScreenAdd2WindowContentLayer = true
        // Once media is prepared, the audio services are stopped and full screen is enabled on the
        // player.
        videoPlayer!!.setOnPlayerListener(object : VideoPlayerListenerImpl() {
            override fun onPrepared(currentMediaIndex: Int) {
                super.onPrepared(currentMediaIndex)
                EventBus.getDefault().post(TVEvent(false))
                stopAudioPlay()
                videoPlayer.toggleFullScreenEnable(true)
            }

            // Entering full screen hides the page content below the player, and leaving it shows
            // that content again.
            override fun ontoggleFullScreen(currentMediaIndex: Int, isFullScreen: Boolean) {
                super.ontoggleFullScreen(currentMediaIndex, isFullScreen)
                if (isFullScreen) {
                    layout_content.visibility = View.GONE
                } else {
                    layout_content.visibility = View.VISIBLE
                }
            }
        })
        // The share dialog is built from the current detail article and an empty CatalogItem; it
        // is set to angle 270 while the player is full screen and to 0 otherwise.
        videoPlayer.setMoreClick { view ->
            shareDialog?.init(articleItem,CatalogItem())
            if (videoPlayer.isFull()) {
                shareDialog?.setAngle(270)
            } else {
                shareDialog?.setAngle(0)
            }
            shareDialog?.show(mRootView)
        }
    }

    private fun initShare() {
        shareDialog = ShareWrap(this, false, false)
    }

    /**
     * Stops any other music first; the poster and play button are hidden even when no lines were
     * loaded, in which case nothing starts.
     */
    private fun playVideo() {
        KillMusicUtils.stopAudioPlay(this)
        play_btn.visibility = View.GONE
        posterImage.visibility = View.GONE
        if (videoPlayObj.getMediaItem().size > 0) {
            videoPlayer.playVideobj(0)
        }
    }

    /**
     * Parses one article's video JSON into player lines and, when play is true and at least one
     * line has a non-empty url, starts the first line. "tsAddress" is used when it is present and
     * non-empty, otherwise "vodAddress"; for example, an empty tsAddress with two vodAddress
     * entries that both have urls yields two lines. Any parse error is logged and turns on the
     * player's error view.
     */
    private fun setVideoContent(videoStr: String, articleItem: ArticleItem, play: Boolean = true) {
        try {
            videoPlayer.isLive = false
            val jsonObject = JSONObject(videoStr)
            // Lines from the previous article are dropped before the new ones are added, since the
            // same VideoPlayObj is reused.
            videoPlayObj.mediaItem.clear()
            videoPlayObj.title = articleItem.title
            videoPlayObj.vid = ""
            val poster = jsonObject.optString("poster", "")
            //直播和回看
            var playlist = jsonObject.optJSONArray("tsAddress")
            if (playlist == null || playlist.length() == 0) {
                playlist = jsonObject.optJSONArray("vodAddress")
            }
            cdnEncrypt = jsonObject.optString("cdnConfigEncrypt")

            // The CDN key and iv come from the app's server config, not from the video JSON.
            videoPlayObj.cdn_iv = AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.vms_cdn_iv
            videoPlayObj.cdn_key = AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.vms_cdn_key

            if (playlist != null && playlist.length() > 0) {
                val len = playlist.length()
                for (i in 0 until len) {
                    val item = playlist.optJSONObject(i)
                    val title = item.optString("title")
                    val link = item.optString("url")
                    val reviewUrl = item.optString("reviewUrl")
                    lineMap[title] = reviewUrl
                    val lineItem = VideoPlayObj.VideoLineItem()

                    lineItem.setAddress(link)
                    lineItem.setQuality(title)
                    lineItem.setCdnEncypt(cdnEncrypt)
                    // An entry without a url is skipped, yet its title and reviewUrl have already
                    // been recorded in lineMap above.
                    if (!TextUtils.isEmpty(lineItem.getAddress())) videoPlayObj.getMediaItem().add(lineItem)
                }
                // The player's list is reset so that it holds only this one object.
                videoPlayer!!.mediaObjs.clear()
                videoPlayer!!.addMediaObjs(videoPlayObj)

                // Audio is stopped and the poster and button are hidden only when playback
                // actually starts here.
                if (videoPlayObj.getMediaItem().size > 0 && play) {
                    stopAudio()
                    posterImage.visibility = View.GONE
                    play_btn.visibility = View.GONE
                    videoPlayer.showLoadingView()
                    videoPlayer.playVideobj(0)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Log.e(TAG, "" + e.message)
            videoPlayer!!.setErrorViewVisible(View.VISIBLE)
        }
    }

    /**
     * Clears the player's error view, stops playback and turns auto play on, then acts on the
     * guide item's state; exceptions are printed and otherwise ignored.
     */
    private fun handleItem(map_date: ProgramListItem) {
        try {
            videoPlayer!!.setErrorViewVisible(View.GONE)
            videoPlayer!!.stop()
            videoPlayer!!.setAutoPlay(true)
            val set = lineMap.entries
            val entryIterator = set.iterator()
            if (ProgramListItem.GuideItemState.REPLAY == ProgramListItem.getItemState(map_date)) {
                val videoItem = VideoPlayObj()
                if (entryIterator.hasNext()) {
                    val (key, value) = entryIterator.next()
                    val start_time = map_date.starttime
                    val startLong = DateParse.parseDate(start_time, null).time
                    val end_time = DateParse.parseDate(map_date.endtime, null).time
                    URLAuth.EncrptMode(cdnEncrypt, AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.vms_cdn_key, AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.vms_cdn_iv)
                }
            } else if (ProgramListItem.GuideItemState.LIVE == ProgramListItem.getItemState(map_date)) {
                // A live item re-adds the shared VideoPlayObj with live replay off and plays its
                // first line when there is one.
                videoPlayer!!.mediaObjs.clear()
                videoPlayer!!.isLiveReplay = false
                videoPlayer!!.addMediaObjs(videoPlayObj)
                if (videoPlayObj.getMediaItem().size > 0) {
                    videoPlayer!!.playVideobj(0)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Sends the same Action extra as stopLivePlay and stopVod to both audio services, then
     * broadcasts "HideAction" locally; the player's onPrepared calls this.
     */
    private fun stopAudioPlay() {
        var intent = Intent()
        intent.putExtra("Action", 4)
        intent.setClass(this, AudioLivePlayService::class.java)
        startService(intent)

        intent = Intent()
        intent.putExtra("Action", 4)
        intent.setClass(this, AudioVodPlayService::class.java)
        startService(intent)
        intent = Intent()
        intent.action = "HideAction"
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
    }

    /**
     * Sends the same two service intents as stopAudioPlay but without the HideAction broadcast; it
     * runs when a detail loads and again before setVideoContent starts playback.
     */
    private fun stopAudio() {
        stopLivePlay()
        stopVod()
    }

    private fun stopLivePlay() {
        val intent = Intent()
        intent.putExtra("Action", 4)
        intent.setClass(this, AudioLivePlayService::class.java)
        startService(intent)
    }

    private fun stopVod() {
        val intent = Intent()
        intent.putExtra("Action", 4)
        intent.setClass(this, AudioVodPlayService::class.java)
        startService(intent)
    }


    /**
     * Requests one page of the topic's articles with pageSize 20; the id comes from item, so a
     * missing intent extra sends the string "null". Page 1 replaces the adapter data and, the
     * first time it is non-empty, selects its first article; later pages are appended.
     */
    private fun getTopicData(){
        DataInvokeUtil.getTopicDetailById(
            item?.id.toString(),
            pageIndex, pageSize, object : LoadNetworkBack<TopicDetailDataReciver>{
                override fun Success(result: TopicDetailDataReciver?) {
                    // Both the refresh and load-more spinners are closed on every response,
                    // whichever one started the request.
                    refresh_layout.finishLoadMore()
                    refresh_layout.finishRefresh()
                    if (result != null&&result.state){
                        // No-more-data follows the response, so the footer stops offering
                        // load-more once the last page arrives.
                        refresh_layout.setNoMoreData(!result.haveMore())
                        result.articleList?.let {
                            if (pageIndex==1){
                                programAdapter.setNewData(it)
                                if (it.isNotEmpty()&&!init){
                                    init = true
                                    getBroadcastDetail(it[0])
                                }
                                programAdapter.notifyDataSetChanged()
                            }else{
                                try {
                                    // Rows are appended after the existing ones, and initSize
                                    // marks where the new page starts.
                                    val initSize = programAdapter.data.size
                                    programAdapter.addData(it)
                                    programAdapter.notifyItemRangeChanged(initSize, programAdapter.itemCount)
                                }catch (e:Exception){
                                    e.printStackTrace()
                                }
                            }
                        }
                    }else{
                        // A bad state on page 1 shows the network state view; on a later page it
                        // only rolls pageIndex back.
                        if (pageIndex==1){
                            showStateView("network",false)
                        }else{
                            pageIndex--
                        }
                    }
                    // The placeholder layout is hidden after any Success callback, bad state
                    // included; the Failure path leaves it as it is.
                    broccoliLayout.visibility = View.GONE
                }

                override fun Failure(obj: Any?) {
                    refresh_layout.finishLoadMore()
                    refresh_layout.finishRefresh()
                    if (pageIndex==1){
                        showStateView("network",false)
                    }else{
                        pageIndex--
                    }
                }

                override fun otherData(time: String?) {
                }
            }, TopicDetailDataReciver()
        )
    }

    /**
     * Only the article id is sent, with the two empty strings passed as they stand; the result
     * arrives in the callback that initInvoker builds.
     */
    private fun getBroadcastDetail(article: ArticleItem) {
        newsDetailInvoker?.getArticleById(article.id.toString(),"","")
    }

    /**
     * Builds the detail invoker whose callback drives the top of the page. On a good result it
     * stores articleItem, stops audio, loads the article logo as the poster, sets the header and
     * summary text and hands the video JSON to setVideoContent with play set to true.
     */
    private fun initInvoker() {
        newsDetailInvoker = NewsDetailInvoker(object : DataInvokeCallBack<ArticleItemReciver?> {
            override fun success(data: ArticleItemReciver?) {
                closeStateView()
                if (data != null && data.state) {
                    articleItem = data.articleItem
                    stopAudio()
                    GlideUtils.loadUrl(
                        data.articleItem?.logo,
                        posterImage,
                        null,
                        AppFactoryGlobalConfig.getDefaultImageLoadDrawable()
                    )
                    // The header shows the topic title from the intent, while the summary shows
                    // the article's own title.
                    video_title.text = titleStr
                    //动态改变画笔宽度，只改变字符宽度，字符边线宽度不会变化。
                    video_title.paint.isFakeBoldText = true
                    summary.text = data.articleItem?.title
                    // Both branches start playback; isFirstPlay only turns false after the first
                    // detail load.
                    if (!isFirstPlay) {
                        setVideoContent(data.articleItem.video, data.articleItem, true)
                    } else {
                        setVideoContent(data.articleItem.video, data.articleItem, true)
                        isFirstPlay = false
                    }
                } else {
                    // A failed detail load shows the network state while the list is on its first
                    // page; the list's page index stays, since no list page was requested here.
                    if (pageIndex == 1) {
                        showStateView("network", false)
                    }
                }
            }

            override fun fault(data: Any?) {
                Log.e("broadcast_detail", "request news detail failure")
                if (pageIndex == 1) {
                    showStateView("network", false)
                }
            }
        })
    }

    var powerStateReciver = PowerStateReciver()

    /**
     * If the last power event seen since the previous pause was ACTION_POWER_CONNECTED, the player
     * is only marked as hand-mode paused; otherwise it is paused as a page pause. The state is
     * cleared every time, so one power event affects a single pause only.
     */
    override fun onPause() {
        super.onPause()
        if (Intent.ACTION_POWER_CONNECTED == powerStateReciver.state){
            videoPlayer.isHandModePause = true
        }else{
            videoPlayer.isHandModePause = false
            videoPlayer.pagePause = true
            videoPlayer.pause()
        }
        powerStateReciver.state = null
    }

    override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(javaClass.name)
        super.onResume()
        // A hand-mode pause set in onPause skips the player's own resume.
        if (!videoPlayer.isHandModePause){
            videoPlayer.onResume()
        }
        NBSAppInstrumentation.activityResumeEndIns()
    }

    override fun getStatusBarColor(): Int {
        // The status bar is transparent while the player is full screen and black otherwise.
        return if (videoPlayer != null && videoPlayer.isFull()) 0x00000000 else Color.BLACK
    }

    /**
     * Back first leaves full screen; only a press while the player is not full screen closes the
     * page.
     */
    override fun onBackPressed() {
        var isFinish = false
        if (videoPlayer!!.isFull) {
            videoPlayer!!.setFullScreen(false)
            isFinish = true
        }
        if (isFinish) return
        super.onBackPressed()
    }

    /**
     * Tears down the player and unregisters the power receiver once the activity finishes; the
     * unregister is wrapped because unregistering a receiver that is not registered throws.
     */
    override fun finish() {
        super.finish()
        videoPlayer!!.stop()
        videoPlayer!!.onUnregisterReceiver()
        if(videoPlayer != null) {
            videoPlayer!!.stop(true)
            videoPlayer!!.release()
        }
        try {
            unregisterReceiver(powerStateReciver)
        }catch (e:Exception){
            e.printStackTrace()
        }
    }

    override fun getBarTextColorIsDefault(): Boolean {
        return false
    }

    override fun getFitSystemWindow(): Boolean {
        return true
    }

    /**
     * Rows for the topic's articles: the row at selectPosition gets the red bold title, and every
     * other row gets the normal colour and weight. selectPosition starts at 0, matching the first
     * article that the first page auto-loads.
     */
    inner class ProgramAdapter : BaseQuickAdapter<ArticleItem, BaseViewHolder>(R.layout.item_tv_program) {
        var selectPosition = 0
        override fun convert(holder: BaseViewHolder, item: ArticleItem?) {
            val iv_logo = holder.getView<CornerBlurView>(R.id.iv_logo)
            val tv_title = holder.getView<TextView>(R.id.tv_title)
            val tv_date = holder.getView<TextView>(R.id.tv_date)
            if (item != null) {
                iv_logo.load2(item.logo)
                tv_title.text = item.title
                tv_date.text = item.publishdate_format
                // Both branches set colour and bold, because a recycled holder keeps the styling
                // of the row it showed before.
                if (selectPosition == holder.adapterPosition) {
                    tv_title.textColor = ContextCompat.getColor(this@NewVideoDetailActivity, R.color.yl_red)
                    tv_title.paint.isFakeBoldText = true
                } else {
                    tv_title.textColor = ContextCompat.getColor(this@NewVideoDetailActivity, R.color.yl_272121)
                    tv_title.paint.isFakeBoldText = false
                }
            }
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        return super.onKeyDown(keyCode, event)
    }

    override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(javaClass.name)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    /**
     * These lifecycle hooks only add tracing calls around the base implementations.
     */
    override fun onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(javaClass.name)
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    override fun onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(javaClass.name)
        super.onStop()
    }

}
