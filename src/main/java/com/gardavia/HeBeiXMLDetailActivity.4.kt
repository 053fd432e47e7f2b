package com.gardavia

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.gardavia.adapter.HeBeiItemVideoAdapter
import com.gardavia.bean.ListData
import com.gardavia.socket.LiveWSS
import com.fenralia.app.assembly.widget.media.MediaProxy
import com.fenralia.app.controller.live.OnLookBackTimeStampChangedListener
import com.fenralia.app.model.view.WebViewVideoPlay
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.activity.HandleDataCollectActivity
import com.fenralia.app.newsmodule.activity.microlive.BaseRecyclerAdapter
import com.fenralia.app.newsmodule.view.CommentPopupWindow
import com.tencent.liteav.demo.superplayer.SuperPlayerDef
import com.tencent.liteav.demo.superplayer.ui.videoPlay.VideoPlayer
import java.util.Timer
import master.flame.danmaku.controller.DrawHandler
import master.flame.danmaku.danmaku.model.BaseDanmaku
import master.flame.danmaku.danmaku.model.DanmakuTimer
import master.flame.danmaku.danmaku.model.IDanmakus
import master.flame.danmaku.danmaku.model.IDisplayer
import master.flame.danmaku.danmaku.model.android.DanmakuContext
import master.flame.danmaku.danmaku.model.android.Danmakus
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser
import master.flame.danmaku.ui.widget.DanmakuView

class HeBeiXMLDetailActivity : HandleDataCollectActivity(),  BaseRecyclerAdapter.ItemClickListener, OnLookBackTimeStampChangedListener, LiveWSS.OnSocketMessageListener, CommentPopupWindow.OnCommentPublishListener {
    /**
     * -1 means nothing is playing yet. Valid values are indexes into microAdapter's data.
     */
    private var playIndex = -1
    private var microState = -1//当前显示内容//1=直播2=结束3=回放
    private var mContext: DanmakuContext? = null
    private var mParser: BaseDanmakuParser? = null
    /**
     * This holds the player's playing state as captured when replay was tapped.
     */
    private var needAutoPlay = false
    private fun initVideoPlayingLambda11(view: View){
        finish()
    }
    private fun initVideoPlayingLambda15(view:View){

        var videoPlayer:VideoPlayer? = null
        var currentPlayItem:ListData?=null
        // -1 means no item has been selected, so no source menu is shown.
        if (playIndex >= 0) {
            currentPlayItem = microAdapter?.getItem(playIndex)
            if (currentPlayItem != null) {

                Log.e("currentPlayItem.h5Url", "${currentPlayItem.h5Url}//${currentPlayItem.secLivePath}")
                var urlList = ArrayList<String>()

                // The primary path always comes first and the secondary path is added only when
                // non-empty. So list position 0 is the primary source and position 1 is the
                // secondary one.
                urlList.add(currentPlayItem.pclivePath)
                if (!TextUtils.isEmpty(currentPlayItem.secLivePath)){
                    urlList.add(currentPlayItem.secLivePath)
                }
                videoPlayer = findViewById(R.id.xmHeaderVideoPlayer)
                // Outside fullscreen, the source list is shown as a popup at the bottom of the
                // root view. In fullscreen, it goes into the player's own full-tag view instead.
                if (videoPlayer?.getPlayerMode() != SuperPlayerDef.PlayerMode.FULLSCREEN){
                    val lllview = LayoutInflater.from(this).inflate(R.layout.standby_url_view, null)
                    val recycler = lllview.findViewById<RecyclerView>(R.id.standby_recycler)
                    Log.e("getPlayerMode",""+videoPlayer?.getPlayerMode())
                    if(videoPlayer?.getPlayerMode() == SuperPlayerDef.PlayerMode.FULLSCREEN){
                    }
                    val linearLayoutManager = GridLayoutManager(this,1)
                    linearLayoutManager.setOrientation(GridLayoutManager.HORIZONTAL)
                    recycler?.layoutManager = linearLayoutManager
                    val headerQueuSmallAdp = standbyAdapter2()
                    recycler?.adapter = headerQueuSmallAdp
                    headerQueuSmallAdp.addData(urlList)
                    var popupWindow: PopupWindow? =null
                    // A focusable popup takes key and touch input. The transparent background
                    // drawable lets it close on outside touch.
                    popupWindow = PopupWindow(lllview, ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT,true)
                    popupWindow.setTouchable(true)
                    popupWindow.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                    var fullTag = videoPlayer?.getFullTagView()

                    popupWindow?.showAtLocation(mRootView, Gravity.BOTTOM, 0, 0)
                    /*默认选中第一个源，当前为备源时选中第二个*/
                    Log.e("currentPosition",isHost.toString()+"currentPositionwww RRRRRRRRRRRRRRRRRR")
                    // isHost false means the secondary source is in use, so its entry is
                    // preselected.
                    if(!isHost){
                        headerQueuSmallAdp.setcurrentPosition(1)
                    }
                    headerQueuSmallAdp?.setOnItemClickListener { adapter, view, position ->
                        headerQueuSmallAdp?.setcurrentPosition(position)

                        // The chosen position becomes the source flag. playItem then reloads the
                        // same item, so the switch takes effect without changing playIndex.
                        if (position == 0){
                            isHost = true
                        }else{
                            isHost = false
                        }
                        Log.e("currentPosition",isHost.toString()+"currentPositionwww"+position)
                        playItem(playIndex)
                    }

                }else{
                    var fullTag:View? = null
                    fullTag = videoPlayer?.getFullTagView()
                    // The fullscreen source list stays visible only while it holds focus. It hides
                    // itself as soon as focus leaves.
                    fullTag?.setOnFocusChangeListener { v, hasFocus ->
                        if (hasFocus){
                            fullTag?.visibility = View.VISIBLE
                            Log.e("viewvi","sdlfdjal")
                        }else{
                            fullTag?.visibility = View.GONE
                            Log.e("viewvi","gogo")
                        }
                    }
                    val recycler = fullTag?.findViewById<RecyclerView>(R.id.standby_recycler)
                    Log.e("getPlayerMode",""+videoPlayer?.getPlayerMode())
                    if(videoPlayer?.getPlayerMode() == SuperPlayerDef.PlayerMode.FULLSCREEN){
                    }
                    val linearLayoutManager = GridLayoutManager(this,1)
                    linearLayoutManager.setOrientation(GridLayoutManager.HORIZONTAL)
                    recycler?.layoutManager = linearLayoutManager
                    val standbyAdapter2 = standbyAdapter2()
                    recycler?.adapter = standbyAdapter2
                    standbyAdapter2.addData(urlList)
                    /*默认选中第一个源，当前为备源时选中第二个*/
                    Log.e("currentPosition",isHost.toString()+"currentPositionwww RRRRRRRRRRRRRRRRRR")
                    if(!isHost){
                        standbyAdapter2.setcurrentPosition(1)
                    }
                    standbyAdapter2.setOnItemClickListener { adapter, view, position ->
                        standbyAdapter2.setcurrentPosition(position)
                        if (position == 0){
                            isHost = true
                        }else{
                            isHost = false
                        }
                        Log.e("currentPosition",isHost.toString()+"currentPositionwww"+position)
                        playItem(playIndex)
                    }
                    // It is made visible before requesting focus, so the focus listener receives
                    // hasFocus = true.
                    fullTag?.visibility = View.VISIBLE
                    fullTag?.requestFocus()
                }

            }
        }
    }
    private fun initVideoPlayingLambda16(view:View){
        showflat()
    }
    private fun initVideoPlayingLambda17(play:WebViewVideoPlay){
        findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer).pause()
    }
    private fun initVideoPlayingLambda18(view:View){
        findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer).setLiveReplayLoading()
        findViewById<ImageView>(R.id.xmHeaderVideoButton).setImageResource(com.tencent.liteav.demo.superplayer.R.drawable.superplayer_ic_vod_pause_normal)
        findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer).visibility = View.VISIBLE
        findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer).resume_button_playstatus()
        findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer).centerBigPlayClick()
    }
    var runnable: Runnable = Runnable { runnableLambda25() }
    private var microAdapter: HeBeiItemVideoAdapter? = null
    private var articleData: ListData? = null

    fun initDanmakuView(){
        // 设置最大显示行数



        val maxLinesPair: MutableMap<Int, Int?> = HashMap()
        maxLinesPair[BaseDanmaku.TYPE_SCROLL_RL] = 1// 滚动弹幕最大显示1行
        // 设置是否禁止重叠
        val overlappingEnablePair: MutableMap<Int, Boolean?> = HashMap()
        // Overlap is prevented only for right-to-left scrolling and top-fixed items. Other types
        // may overlap.
        overlappingEnablePair[BaseDanmaku.TYPE_SCROLL_RL] = true
        overlappingEnablePair[BaseDanmaku.TYPE_FIX_TOP] = true
        mContext = DanmakuContext.create()
        mContext?.apply {


            setDanmakuStyle(IDisplayer.DANMAKU_STYLE_STROKEN, 3f)
                .setDuplicateMergingEnabled(false)
                .setScrollSpeedFactor(1.5f)
                .setScaleTextSize(1f)
                .setMaximumLines(null)
                .preventOverlapping(overlappingEnablePair).setDanmakuMargin(40)

        }
        // The parser yields an empty set, so the view starts with no items and comments are only
        // added while it runs.
        mParser =  object : BaseDanmakuParser() {
            override fun parse(): IDanmakus {
                return Danmakus()
            }
        }
        findViewById<DanmakuView>(R.id.danmakuView).setCallback(object : DrawHandler.Callback{
            override fun danmakuShown(danmaku: BaseDanmaku) {

            }

            // Drawing starts only after the view reports it is prepared.
            override fun prepared() {
                findViewById<DanmakuView>(R.id.danmakuView).start()
            }
            override fun updateTimer(timer: DanmakuTimer) {

            }

            override fun drawingFinished() {

            }
        })
        findViewById<DanmakuView>(R.id.danmakuView).showFPS(false)
        findViewById<DanmakuView>(R.id.danmakuView).enableDanmakuDrawingCache(true)
        findViewById<DanmakuView>(R.id.danmakuView).release()
    }

    /**
     * true selects the primary stream (source list position 0), and false selects the secondary
     * stream (position 1).
     */
    private var isHost = true

    private var timer: Timer? = null

    private var musicPlayer: MediaProxy? = null
    private var data: ListData? = null
    private var livePlayCdnController: LivePlayCdnController? = null

    private fun runnableLambda25(){

        // The runnable can still fire after the screen is finishing or destroyed, so it must not
        // touch views then.
        if (isDestroyed || isFinish) {
            return
        }

        // Auto-advance happens only when the open flag is set and the cycle time is positive.
        // Every other case falls through to the ended state below.
        if (getOpenFlag()) {
            if (getCycleTime() <= 0) {

            }else{
                Log.e("playIndex", "playIndex:$playIndex//////")
                // Cycling order, for example with 3 items: playIndex 0 or 1 advances to the next
                // item, and playIndex 2 wraps to 0. Both microAdapter and its data must be
                // non-null here, or the !! throws.
                if (microAdapter?.data?.size!! > playIndex + 1) {
                    playNext(playIndex + 1)
                    return
                }else{
                    if ((microAdapter?.data?.size!!)>= playIndex+1){
                        playNext(0)
                        return
                    }

                }
            }

        }

        // 2 means ended (1 = live, 3 = replay). It is set before the views are switched, so later
        // code sees the ended state.
        microState = 2
        findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer).stop()
        changeBackground(playIndex, microAdapter as BaseRecyclerAdapter<*>?)
        if (musicPlayer != null) {
            musicPlayer!!.pause()
            musicPlayer!!.reset()
        }
        initMicroLiveOver()
        // A playbackFlag of 0 always hides the replay entry. Otherwise the entry shows only when
        // playbackUrl is non-empty, and a null URL counts as empty.
        if (articleData?.playbackFlag == 0) {
            findViewById<TextView>(R.id.tobackplay).visibility = View.GONE
            Log.e("chuans:","runnable????怎么走的${articleData?.playbackFlag.toString()}")
        } else {
            if (!(articleData?.playbackUrl?.isEmpty() ?: true)) {
                findViewById<TextView>(R.id.tobackplay).visibility = View.VISIBLE
            } else {
                findViewById<TextView>(R.id.tobackplay).visibility = View.GONE
                Log.e("chuans:","runnable????怎么走的${articleData?.playbackFlag.toString()}")
            }
        }
        Log.e("chuans:","runnable????${articleData?.playbackFlag}////${microState}")
        // Tapping replay switches the header from the ended overlay back to the player, sets state
        // 3 and restarts the current item as a non-live stream.
        findViewById<TextView>(R.id.tobackplay).setOnClickListener { v ->
            findViewById<FrameLayout>(R.id.xmHeaderVideoLayout).visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id.xmHeaderOverLayout).visibility = View.GONE
            microState = 3
            Log.e("chuans::","runnable&&$microState")
            findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer).setLive(false)
            // This records whether the player was running before onItemClick restarts it.
            needAutoPlay = if (findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer)==null) {
                false
            } else {
                findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer).isPlaying()
            }
            findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer).showWeiBo()
            Log.e("IndexPlay", "runnable" + playIndex)
            onItemClick(playIndex, false, microAdapter as BaseRecyclerAdapter<*>?)
            findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer).setLiveTypeReply()
        }
        // Fullscreen is left whenever the ended state is reached, so the ended layout is visible.
        livePlayCdnController?.getPlayer()?.quitFullScreen()
    }

}
