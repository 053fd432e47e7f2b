package com.gardavia

import android.graphics.Color
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.ImageView
import androidx.viewpager.widget.ViewPager
import com.gardavia.adapter.HeBeiItemVideoAdapter
import com.gardavia.bean.Answer
import com.gardavia.bean.HeBeiLiveDetail
import com.gardavia.bean.ListData
import com.gardavia.bean.PageList
import com.gardavia.socket.LiveWSS
import com.gardavia.socket.mod.MSG_BulletScreenFlag
import com.gardavia.socket.mod.MSG_Comment
import com.gardavia.socket.mod.MSG_CommentFlag
import com.gardavia.socket.mod.MSG_RedPackage
import com.gardavia.socket.mod.MSG_UserInfo
import com.gardavia.view.RedPackage
import com.fenralia.app.assembly.util.GlideUtils
import com.fenralia.app.assembly.widget.media.MediaProxy
import com.fenralia.app.controller.live.OnLookBackTimeStampChangedListener
import com.fenralia.app.newsmodule.activity.HandleDataCollectActivity
import com.fenralia.app.newsmodule.activity.microlive.BaseRecyclerAdapter
import com.fenralia.app.newsmodule.utils.LogUtils
import com.fenralia.app.newsmodule.view.CommentPopupWindow
import com.tencent.liteav.demo.superplayer.ui.player.FullScreenPlayer
import com.tencent.liteav.demo.superplayer.ui.player.WindowPlayer
import com.tencent.liteav.demo.superplayer.ui.videoPlay.VideoPlayer
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.Timer
import java.util.concurrent.TimeUnit
import master.flame.danmaku.danmaku.model.BaseDanmaku
import master.flame.danmaku.danmaku.model.android.DanmakuContext
import master.flame.danmaku.danmaku.model.android.SpannedCacheStuffer
import master.flame.danmaku.ui.widget.DanmakuView

class HeBeiXMLDetailActivity: HandleDataCollectActivity(), BaseRecyclerAdapter.ItemClickListener,
    CommentPopupWindow.OnCommentPublishListener, LiveWSS.OnSocketMessageListener,
    OnLookBackTimeStampChangedListener {
    private var liveFragment: HeBeiLiveFragment? = null

    private var microAdapter:HeBeiItemVideoAdapter?=null
    private  var danMuView: DanmakuView?=null
    private var startTime:String?=null
    private var endTime:String?=null
    private var startLong:Long = 0
    private var endLong:Long = 0
    private var fragmentIntroduce: HeBeiMicroImageTextDetailFragment? = null //图文介绍
    private var data: ListData? = null //微直播的相关数据
    private var articleData: ListData? = null //微直播的相关数据

    private var microState:Int = -1//微直播的状态
    private var isAudioPrepared:Boolean = false
    private var musicPlayer:MediaProxy? = null
    private var imCommentFragment:HeBeiCommentFragment? = null
    var lastRed:String? = null
    var currentTime:Long = 0
    val redPackage:RedPackage = RedPackage()
    private var livePlayCdnController: LivePlayCdnController?= null
    private var playIndex:Int = -1
    private var mContext: DanmakuContext? = null
    val commentListData = mutableListOf<String>()//待显示为弹幕的评论
    private var timerDisposable: Disposable? = null//定时任务

    var timer: Timer? = null

    //是否开始播放视频 默认false不播放
    var isStartPlayVideo = false

    private var answer: Answer? = null


    fun addDanmuToUpdateUI(data: MutableList<MSG_Comment>?){

        data?.forEach {
            if (!TextUtils.isEmpty(it.content))
                commentListData.add(it.content)
        }

        Log.e("commentListData:", commentListData.toString())
        // The interval is started only once; later calls just append to the queue, and the single
        // running timer drains it.
        if (timerDisposable == null) {
            timerDisposable = Observable.interval(
                0,
                1000,
                TimeUnit.MILLISECONDS
            )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // Stops the ticks once the activity is finishing, so no danmaku are added to
                    // views that are going away.
                    if (this@HeBeiXMLDetailActivity.isFinishing){
                        cancelTimer()
                        return@subscribe
                    }
                    // Drains one comment per one-second tick, and only after playback has started,
                    // so comments that arrive earlier stay queued until then.
                    if (commentListData.size > 0 && isStartPlayVideo) {
                        showDanmuUI(commentListData.removeAt(0), false)
                    }
                }
        }
    }
    /**
     * 取消定时器
     */
    fun cancelTimer() {
        timerDisposable?.dispose()
        // Cleared so that the next addDanmuToUpdateUI call starts a new interval instead of
        // assuming one is still running.
        timerDisposable = null
    }
    fun showDanmuUI(text: String, isSelf:Boolean) {
        mContext?.let {
            it.setCacheStuffer(SpannedCacheStuffer(), null)
            var danmaku: BaseDanmaku? = it.mDanmakuFactory.createDanmaku(1)
            if (danmaku != null) {
                danmaku.text = text
                danmaku.priority = 1
                danmaku.isLive = true
                // Scheduled 1200 ms ahead of the danmaku view's own clock; with the view at 5000
                // ms, the item is due at 6200 ms.
                danmaku.time = findViewById<DanmakuView>(com.fenralia.app.newsmodule.R.id.danmakuView).currentTime + 1200
                danmaku.textSize = resources.getDimension(com.fenralia.app.newsmodule.R.dimen.dimen16)
                danmaku.textColor = Color.WHITE
                danmaku.textShadowColor = Color.GRAY
                // Only the sender's own comments get a visible green border.
                danmaku.borderColor = if (isSelf) Color.GREEN else Color.TRANSPARENT
                findViewById<DanmakuView>(com.fenralia.app.newsmodule.R.id.danmakuView).addDanmaku(danmaku)
            }
        }

    }

    override fun onSocketMessage(o: Any?, i: Int) {
        // All message handling is posted to the UI thread because every branch touches views or
        // fragments. Each message type expects one payload class, and the cast throws if a
        // different one arrives.
        runOnUiThread {
            Log.e("typesAny::","any"+o+":type"+i)
            Log.e("IndexPlay","playIndexMsg"+playIndex)
            when (i) {
                1 -> {
                    setCommentFalg((o as MSG_CommentFlag).commentFlag)
                }

                2 -> {
                    val msg = o as MSG_BulletScreenFlag
                    //弹幕开关：显示或隐藏弹幕控件
                    findViewById<VideoPlayer>(com.fenralia.app.newsmodule.R.id.xmHeaderVideoPlayer).setDanmuVisibility(if (msg.bulletscreenFlag==1)View.VISIBLE else View.GONE)
                    //1开启弹幕，其它关闭弹幕
                    if (msg.bulletscreenFlag == 1){
                        var isFullSelected = false
                        val windowPlayer: WindowPlayer? = findViewById<VideoPlayer>(com.fenralia.app.newsmodule.R.id.xmHeaderVideoPlayer).getmWindowPlayer()
                        // The full-screen player's toggle is read only when the window player's
                        // toggle is not selected.
                        val isNorFullSelected = windowPlayer?.getIv_danmu()?.isSelected == true
                        if (!isNorFullSelected) {
                            val fullScreenPlayer: FullScreenPlayer? = findViewById<VideoPlayer>(com.fenralia.app.newsmodule.R.id.xmHeaderVideoPlayer).getmFullScreenPlayer()
                            val fullDanmu: View? = fullScreenPlayer?.getIv_danmu()
                            isFullSelected = fullDanmu?.isSelected == true
                        }
                        if (isNorFullSelected || isFullSelected) {
                            danMuView?.show()
                        } else {
                            danMuView?.hide()
                        }
                    }else{

                        danMuView?.hide()
                    }


                }

                3 -> {
                    val msg = o as MSG_UserInfo
                    disCommont(msg.forbidden)
                    Log.e("typesAny::",msg.forbidden.toString()+"msg.forbidden"+o)
                }
                4 -> {
                    initRedPackage(o as MSG_RedPackage)
                }

                5 -> {//评论
                    val comment = o as MSG_Comment
                    Log.e("typesAny::",comment.toString()+"any"+o)
                    addDanmuToUpdateUI(arrayListOf(comment))
                    imCommentFragment?.setComment(comment)
                    findViewById<ViewPager>(com.fenralia.app.newsmodule.R.id.xmFooterNorPager)?.setCurrentItem(2)
                }
                6 -> {
                    val msg= o as PageList
                    liveFragment?.onMessageFresh(msg)

                }

                7 -> {//微直播进来
                    data = (o as HeBeiLiveDetail).data
                    // articleData still holds the previous message here, so the intro is refreshed
                    // only when its text changed. On the first message it is null, so the intro is
                    // updated unless the new text is null as well.
                    if (articleData?.textIntro!=data!!.textIntro){
                        fragmentIntroduce?.updateIntro(data!!.textIntro)
                    }
                    microAdapter?.let{
                        it.getItem(0).startTime = getData()?.startTime!!
                        it.getItem(0).endTime = getData()?.endTime!!
                    }
                    LogUtils.e("microState：110:",microAdapter?.data.toString()+"????"+microState)
                    articleData = data
                    Log.e("microAdapter%%",data?.startTime.toString()+"time:"+data?.endTime)
                    changeState(data!!)
                    // The detail view is rebuilt only while the first item is the one playing.
                    if (playIndex == 0){
                        updateDetail()
                    }
                }
                8 -> {//答题
                    answer =  o as Answer
                    val answer = this.answer!!
                    if (answer.status == 1) {
                        findViewById<ImageView>(com.fenralia.app.newsmodule.R.id.iv_answer).visibility = View.VISIBLE
                        GlideUtils.loadUrl(answer.socket_show_icon, findViewById<ImageView>(com.fenralia.app.newsmodule.R.id.iv_answer))
                    }else{
                        // INVISIBLE keeps the icon's layout space; only status 1 shows it.
                        findViewById<ImageView>(com.fenralia.app.newsmodule.R.id.iv_answer).visibility = View.INVISIBLE
                    }

                }

            }
        }
    }
    /**
     * Maps the times to microState: 0 not started (start is at or after now), 1 live, 2 ended
     * without playback, 3 ended with playback. With start 10:00, end 11:00 and now 10:30, the
     * state is 1.
     */
    fun changeState(data:ListData){
        startTime = data.startTime
        endTime = data.endTime
        // If parsing fails, startLong and endLong keep their previous values. While both are still
        // 0, any current time counts as ended.
        try {
            // The times are read as wall-clock text in the device's default time zone.
            val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)
            startLong = simpleDateFormat.parse(startTime).time
            endLong = simpleDateFormat.parse(endTime).time
        } catch (e2: Exception) {
        }

        val currentTimeMillis = System.currentTimeMillis()
        if (startLong >= currentTimeMillis) {
            //未开始直播
            microState = 0
            var players = livePlayCdnController?.getPlayer()
            players?.quitFullScreen();//退出全屏播放
        } else if (currentTimeMillis >= endLong) {
            if (data.playbackFlag ==  1){
                microState = 3//回放
            }else{
                //直播已结束且无回放
                microState = 2
                var players = livePlayCdnController?.getPlayer()
                players?.quitFullScreen();//退出全屏播放
            }
        } else {
            //直播中
            microState = 1
        }

        Log.e("microStatetype:@", "playbackFlag:"+data.playbackFlag+"playbackFlag:"+data.playbackUrl+" microState: "+microState)
        // Background audio is stopped and marked unprepared, with looping set ahead of the next
        // prepare.
        isAudioPrepared=false;
        musicPlayer?.pause()
        musicPlayer?.reset();
        musicPlayer?.setLooping(true);
    }
    /**
     * Same state calculation as changeState, but it leaves the background audio player untouched.
     */
    fun changeState2(data:ListData){
        startTime = data.startTime
        endTime = data.endTime
        try {
            val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)
            startLong = simpleDateFormat.parse(startTime).time
            endLong = simpleDateFormat.parse(endTime).time
        } catch (e2: Exception) {
        }

        val currentTimeMillis = System.currentTimeMillis()
        if (startLong >= currentTimeMillis) {
            //未开始直播
            microState = 0
            var players = livePlayCdnController?.getPlayer()
            players?.quitFullScreen();//退出全屏播放
        } else if (currentTimeMillis >= endLong) {
            if (data.playbackFlag ==  1){
                microState = 3//回放
            }else{
                //直播已结束且无回放
                microState = 2
                var players = livePlayCdnController?.getPlayer()
                players?.quitFullScreen();//退出全屏播放
            }
        } else {
            //直播中
            microState = 1
        }

        Log.e("microStatetype:@", "playbackFlag:"+data.playbackFlag+"playbackFlag:"+data.playbackUrl+" microState: "+microState)
    }
    fun updateDetail() {
        when (microState) {
            0 -> {
                initMicroLivePre();//预播放视图
                //停止背景音播放
                musicPlayer?.pause();
                musicPlayer?.reset();
            }
            // Live and playback share the video view. A VR live item, or articleData still null,
            // shows no video view here.
            1, 3 -> {
                val articleData = articleData
                if (articleData != null && articleData.vrLiveFlag != 1){
                    initVideoPlaying();//播放视频的视图
                }
            }

            else -> {
                initMicroLiveOver();//停止播放的视图
                //停止背景音播放
                musicPlayer?.pause();
                musicPlayer?.reset();
            }
        }
    }

    fun updateCurrentTime(current: Long) {
        currentTime = current
    }
}
