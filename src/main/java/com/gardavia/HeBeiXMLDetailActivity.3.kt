package com.gardavia

import android.app.Activity
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.torvarex.project.shanshipin.widget.CenterLayoutManagerLive
import com.gardavia.adapter.HeBeiItemVideoAdapter
import com.gardavia.bean.ListData
import com.gardavia.socket.LiveWSS
import com.jeremyliao.liveeventbus.LiveEventBus
import com.fenralia.app.assembly.widget.media.MediaProxy
import com.fenralia.app.controller.live.OnLookBackTimeStampChangedListener
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.model.view.WebViewVideoPlay
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.activity.HandleDataCollectActivity
import com.fenralia.app.newsmodule.activity.microlive.BaseRecyclerAdapter
import com.fenralia.app.newsmodule.utils.LogUtils
import com.fenralia.app.newsmodule.view.CommentPopupWindow
import com.fenralia.app.newsmodule.view.RotateLayout
import com.fenralia.app.util.BeaconReportManager
import com.tencent.liteav.demo.superplayer.OnResumeAndPauseCallBack
import com.tencent.liteav.demo.superplayer.SuperPlayerDef
import com.tencent.liteav.demo.superplayer.ui.videoPlay.VideoPlayer
import com.tencent.liteav.demo.superplayer.ui.videoPlay.VideoPlayerListenerImpl
import com.utils.DisplayUtil

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale
import master.flame.danmaku.danmaku.model.android.DanmakuContext
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser
import master.flame.danmaku.ui.widget.DanmakuView

/**
 * Screen for one live item. A header video player sits above a horizontal strip of camera feeds,
 * with a danmaku overlay that moves between portrait and full-screen hosts. It also listens for
 * socket messages, comment publishing and look-back time changes.
 */
class HeBeiXMLDetailActivity : HandleDataCollectActivity(), BaseRecyclerAdapter.ItemClickListener ,
    OnLookBackTimeStampChangedListener, LiveWSS.OnSocketMessageListener ,CommentPopupWindow.OnCommentPublishListener{
    var microAdapter: HeBeiItemVideoAdapter? = null
    var startTime: String? = null
    var endTime: String? = null
    var data: ListData? = null
    var articleData: ListData? = null
    var horizontalBroadcastManager: CenterLayoutManagerLive? = null
    var rotateLayout: RotateLayout? = null
    var danMuView: DanmakuView? = null
    var mContext // 弹幕内容
            : DanmakuContext? = null
    private var mParser // 弹幕数据解析器
            : BaseDanmakuParser? = null
    var isStartPlayVideo = false
    var isAudioPrepared = false
    var isAutoPlay = false
    var isFist = false
    private var isPlayObjViewInit = false
    private var jumpFromPre = false
    var livePlayCdnController: LivePlayCdnController? = null
    private var microLiveData: MutableList<ListData>? = null
    var musicPlayer: MediaProxy? = null
    var microState = -1
    private var runnable: Runnable? = null

    /**
     * Builds the header player, the danmaku view, player callbacks, the camera strip and the
     * end-of-show timer. It can run more than once. Stub inflation and adapter creation are
     * guarded, but each run appends microLiveData to the adapter again.
     */
    private fun initVideoPlaying() {
        findViewById<View>(R.id.xmHeaderVideoPoster)?.visibility = View.VISIBLE
        val vsHeaderVideo: ViewStub? = findViewById(R.id.vsHeaderVideo)
        // After a ViewStub is inflated it leaves the hierarchy, so findViewById returns null. A
        // null stub therefore means the layout already exists and only needs to be shown again.
        if (vsHeaderVideo == null) {
            findViewById<View>(R.id.xmHeaderVideoLayout).visibility = View.VISIBLE
        } else {
            // A stub that has left its parent throws on a second inflate(). This flag keeps it to
            // a single inflate.
            if (!isPlayObjViewInit) {
                val viewStub: ViewStub? = findViewById(R.id.vsHeaderVideo)
                viewStub?.inflate()
                isPlayObjViewInit = true
            }
        }
        val player = findViewById<View>(R.id.xmHeaderVideoPlayer)
        player?.visibility = View.VISIBLE
        // One formatter is shared by the completion callback and the endTime parse at the end of
        // this method. The pattern must match how startTime and endTime are stored, or parsing
        // fails.
        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)
        try {
            val vsHeaderPre1: ConstraintLayout? =
                findViewById<ConstraintLayout>(R.id.xmHeaderPreLayout)
            if (vsHeaderPre1 != null) {
                vsHeaderPre1.visibility = View.GONE
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        val vsHeaderOver: ViewStub? = findViewById<ViewStub>(R.id.vsHeaderOver)
        if (vsHeaderOver == null) {
            findViewById<View>(R.id.xmHeaderOverLayout).visibility = View.GONE
        }
        val vsHeaderPre: ViewStub? = findViewById<ViewStub>(R.id.vsHeaderPre)
        if (vsHeaderPre == null) {
            findViewById<View>(R.id.xmHeaderPreLayout).visibility = View.GONE
        }
        if (!jumpFromPre) {
            val vs_footer_nor: ViewStub? = findViewById<ViewStub>(R.id.vsFooterNor)
            // A stub still attached to a parent has not been inflated yet. Checking this keeps the
            // footer and tabs from being built twice. When jumpFromPre is set, this step is
            // skipped entirely.
            if (vs_footer_nor?.parent != null) {
                inflateVsFooterNor()
                initTabBase()
            }
        }
        rotateLayout = findViewById<RotateLayout>(R.id.rotateLayout)
        danMuView = findViewById(R.id.danmakuView)
        initDanmakuView()
        (findViewById<View>(R.id.xmHeaderVideoPlayer) as VideoPlayer).onBackPressed(
            SuperPlayerDef.PlayerMode.FLOAT,
            this
        )
        (findViewById<View>(R.id.xmHeaderVideoPlayer) as VideoPlayer?)?.fullScreenAdd2WindowContentLayer =
            true
        findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer).setSmallFloatShow(false)
        findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer)?.also {
            it.setIsLving(true)
        }
        livePlayCdnController?.also {
            it.setPlayInfo(findViewById(R.id.xmHeaderVideoPlayer))
        }
        // Background audio follows the video player's resume and pause, but only in state 1. The
        // same state also makes setLive(true) below.
        livePlayCdnController?.also {
            it.player?.also {
                it.setOnResumeAndPauseCallBack(object : OnResumeAndPauseCallBack {
                    override fun onResumeCallBack() {
                        if (microState == 1) musicPlayer?.start()
                    }

                    override fun onPauseCallBack() {
                        if (microState == 1) musicPlayer?.pause()
                    }
                })
            }
        }
        findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer)?.also {
            it.setMoreClick(object : View.OnClickListener {
                override fun onClick(v: View) {
                    moreClicked()
                }
            })
        }
        findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer).setBackClick {
            finish()
        }
        findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer).setStandbyUrl(object :View.OnClickListener{
            override fun onClick(v: View) {
                Log.e("shezheklkk","setStandbyUrl使用了备用线路"+v.context.javaClass.simpleName)
            }
        })
        findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer).setSmallFloat(object :View.OnClickListener{
            override fun onClick(v: View) {
                LiveEventBus.get<WebViewVideoPlay>("WebViewVideoPlay")
                    .post(
                        WebViewVideoPlay()
                    )
            }
        })
        LiveEventBus.get("WebViewVideoPlay", WebViewVideoPlay::class.java)
            .observe(this, object : Observer<WebViewVideoPlay?> {
                override fun onChanged(webViewVideoPlay: WebViewVideoPlay?) {
                }
            })
        findViewById<View>(R.id.xmHeaderVideoButton).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                startPlayVideo()
            }
        })
        val activity: Activity = this
        // The adapter and layout manager are created only once, so later calls reuse the same
        // strip and its list.
        if (microAdapter == null) {
            microAdapter = HeBeiItemVideoAdapter(activity, findViewById(R.id.xmHeaderVideoPlayer))
            microAdapter?.itemClickListener = this
            val linearLayoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
            linearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
            horizontalBroadcastManager = CenterLayoutManagerLive(
                activity,
                LinearLayoutManager.HORIZONTAL, false
            )
            (findViewById<View>(R.id.xmFooterNorCamera) as RecyclerView).layoutManager =
                horizontalBroadcastManager
            (findViewById<View>(R.id.xmFooterNorCamera) as RecyclerView).adapter = microAdapter
        }

        Log.e("microAdapter", "/?/?" + microAdapter?.data?.size)
        (findViewById<View>(R.id.xmHeaderVideoPlayer) as VideoPlayer).setLive(microState == 1)
        Log.e("videoPlay", "microState" + (microState == 1))
        (findViewById<View>(R.id.xmHeaderVideoPlayer) as VideoPlayer).toggleFullScreenEnable(true)
        (findViewById<View>(R.id.xmHeaderVideoPlayer) as VideoPlayer)?.setArticleItem(
            articleItem
        )
        (findViewById<View>(R.id.xmHeaderVideoPlayer) as VideoPlayer)
            .setOnPlayerListener(object : VideoPlayerListenerImpl() {
                override fun onPrepared(currentMediaIndex: Int) {
                    super.onPrepared(currentMediaIndex)
                    findViewById<View>(R.id.video_err)?.visibility = View.GONE
                    findViewById<View>(R.id.xmHeaderVideoPoster).visibility = View.GONE
                    findViewById<View>(R.id.xmHeaderVideoButton).visibility = View.GONE
                    Log.e("qiqicancan", "估计是开始预备播放就出错了吧")
                    (findViewById<View>(R.id.xmHeaderVideoButton) as ImageView).setImageResource(
                        R.drawable.hebei_icon_play
                    )
                    // Restores a saved position once, then clears it so later prepares start from
                    // the beginning.
                    if (currentPlay > 0) {
                        findViewById<View>(R.id.xmHeaderVideoPlayer)?.also {
                            (it as VideoPlayer).seek(currentPlay)
                        }
                        currentPlay = 0
                    }
                    // Audio is stopped whenever video becomes ready. It is started again at the
                    // end of this callback only if it is prepared and the state is 1.
                    stopAudio(this@HeBeiXMLDetailActivity)
                    (findViewById<View>(R.id.xmHeaderVideoPlayer) as VideoPlayer).toggleFullScreenEnable(
                        true
                    )
                    initDanmu()
                    // isStartPlayVideo turns true 500 ms after a prepare. So only prepares before
                    // that point restart the danmaku and prepare it with mParser and mContext.
                    // Later prepares leave it running.
                    if (!isStartPlayVideo) {
                        danMuView?.also {
                            if (it.isPrepared) {
                                it.restart()
                            }
                            it.prepare(mParser, mContext)
                        }
                        findViewById<View>(R.id.xmHeaderVideoPlayer).postDelayed(Runnable { onPlayStart() }, 500)
                    }
                    // State 3 is the one that puts the player into setLiveTypeReply below. Every
                    // other state is reported as a live view.
                    if (microState == 3) {
                        BeaconReportManager.getInstance().live_play_video()
                    } else {
                        BeaconReportManager.getInstance()
                            .watch_live_show(
                                articleData?.articleId.toString(),
                                articleData?.title,
                                articleItem?.catalogName,
                                articleData?.authorId.toString(),
                                articleData?.author
                            )
                    }
                    Log.e(
                        "shezheiziyuan",
                        "" + (musicPlayer != null) + "isAudioPrepared:" + isAudioPrepared + "isAudioPrepare" + (microState == 1)
                    )
                    if (isAudioPrepared && musicPlayer != null && microState == 1) musicPlayer?.start()
                }

                private fun onPlayStart() {
                    isStartPlayVideo = true
                }

                override fun oncomplete(currentMediaIndex: Int) {
                    super.oncomplete(currentMediaIndex)
                    musicPlayer?.also {
                        it.pause()
                    }
                    danMuView?.also {
                        it.clear()
                        it.clearDanmakusOnScreen()
                    }
                    danMuView?.also {
                        it.hide()
                    }
                    BeaconReportManager.getInstance().close_video_danmu(
                        articleData?.liveSourceId.toString(),
                        articleData?.articleId.toString(),
                        articleData?.title,
                        articleData?.type,
                        articleData?.authorId.toString(),
                        articleData?.userNick
                    )
                    // When the scheduled end has passed, the player view itself is hidden. Poster
                    // and play button are shown below in every case. A parse failure only skips
                    // hiding the player.
                    try {
                        if (sdf.parse(endTime).time <= System.currentTimeMillis()) {
                            findViewById<View>(R.id.xmHeaderVideoPoster).visibility =
                                View.VISIBLE
                            findViewById<View>(R.id.xmHeaderVideoButton).visibility =
                                View.VISIBLE
                            findViewById<View>(R.id.xmHeaderVideoPlayer).visibility =
                                View.GONE
                            findViewById<View>(R.id.video_err)?.visibility = View.GONE
                        }
                    } catch (e: ParseException) {
                        e.printStackTrace()
                    }
                    findViewById<View>(R.id.xmHeaderVideoPoster).visibility = View.VISIBLE
                    findViewById<View>(R.id.xmHeaderVideoButton).visibility = View.VISIBLE
                    findViewById<View>(R.id.video_err)?.visibility = View.GONE
                    livePlayCdnController?.also { it.player?.quitFullScreen() }
                    changeBackground(playIndex, microAdapter)
                }

                override fun onResume(currentMediaIndex: Int) {
                    super.onResume(currentMediaIndex)
                    stopAudio(this@HeBeiXMLDetailActivity)
                }

                override fun onpause(currentMediaIndex: Int) {
                    super.onpause(currentMediaIndex)
                }

                override fun ontoggleFullScreen(
                    currentMediaIndex: Int,
                    isFullScreen: Boolean
                ) {
                    // Full screen hides the publish button and reports the switch. Leaving full
                    // screen brings back the publish button and footer.
                    if (isFullScreen) {
                        findViewById<View>(R.id.publishArticle).visibility = View.GONE
                        BeaconReportManager.getInstance()
                            .fullscreen_play_video(
                                articleData?.liveSourceId.toString(),
                                articleData?.type.toString() + "",
                                articleData?.articleId.toString(),
                                articleData?.title,
                                articleData?.articleId.toString(),
                                articleData?.title,
                                articleData?.addUser,
                                articleData?.authorId.toString(),
                                articleData?.userNick ?: null ,
                                ""
                            )
                    } else {
                        showPublishButton()
                        findViewById<View>(R.id.footerLayout).visibility = View.VISIBLE
                    }
                    // Full screen turns the danmaku layer 270 degrees and gives it 40 dp side
                    // margins. Portrait turns it back to 0 and returns it to
                    // flayout_danmu_container with 40 dp top and bottom margins.
                    if (isFullScreen) {
                        if (rotateLayout != null) {
                            rotateLayout?.setAngle(270)
                        }
                        rotateLayout?.also {

                            // 清除view时，需要移除之前添加的view，否则会因为重复添加view而报错
                            val parent = it.parent
                            if (parent != null && parent is ViewGroup) {
                                parent.removeView(rotateLayout)
                            }

                            val layoutParams = RelativeLayout.LayoutParams(
                                RelativeLayout.LayoutParams.MATCH_PARENT,
                                RelativeLayout.LayoutParams.MATCH_PARENT
                            )

                            if ((activity.findViewById<View>(R.id.xmHeaderVideoPlayer) as VideoPlayer).fullScreenAdd2WindowContentLayer) {
                                activity.window.decorView.findViewById<ViewGroup>(android.R.id.content)
                                    .addView(it, layoutParams)
                            } else {
                                (activity.findViewById<View>(R.id.xmHeaderVideoPlayer) as VideoPlayer).addView(
                                    it,
                                    layoutParams
                                )
                            }

                            // addView may turn the params into the new parent's own type, copying
                            // margins across. So the params read back here can be RelativeLayout
                            // or FrameLayout params, and both cases are handled.
                            val marginParams = it.layoutParams

                            if (marginParams is RelativeLayout.LayoutParams) {
                                val lp = marginParams as RelativeLayout.LayoutParams
                                lp.leftMargin = DisplayUtil.dip2px(activity, 40f)
                                lp.rightMargin = DisplayUtil.dip2px(activity, 40f)
                                lp.topMargin = 0
                                lp.bottomMargin = 0
                            } else if (marginParams is FrameLayout.LayoutParams) {
                                val lp = marginParams as FrameLayout.LayoutParams
                                lp.leftMargin = DisplayUtil.dip2px(activity, 40f)
                                lp.rightMargin = DisplayUtil.dip2px(activity, 40f)
                                lp.topMargin = 0
                                lp.bottomMargin = 0
                            }
                            it.layoutParams = marginParams
                        }
                    } else {
                        if (rotateLayout != null) {
                            rotateLayout?.setAngle(0)
                        }
                        rotateLayout?.also {

                            // 清除view时，需要移除之前添加的view，否则会因为重复添加view而报错
                            val parent = it.parent
                            if (parent != null && parent is ViewGroup) {
                                parent.removeView(rotateLayout)
                            }

                            // No params are passed here, so the layer keeps the params from its
                            // previous parent, converted if the container needs it. The margin
                            // pass below then resets them for portrait.
                            activity.findViewById<FrameLayout>(R.id.flayout_danmu_container)
                                .addView(it)

                            val marginParams = it.layoutParams

                            if (marginParams is RelativeLayout.LayoutParams) {
                                val lp = marginParams as RelativeLayout.LayoutParams
                                lp.topMargin = DisplayUtil.dip2px(activity, 40f)
                                lp.bottomMargin = DisplayUtil.dip2px(activity, 40f)
                                lp.leftMargin = 0
                                lp.rightMargin = 0

                            } else if (marginParams is FrameLayout.LayoutParams) {
                                val lp = marginParams as FrameLayout.LayoutParams
                                lp.topMargin = DisplayUtil.dip2px(activity, 40f)
                                lp.bottomMargin = DisplayUtil.dip2px(activity, 40f)
                                lp.leftMargin = 0
                                lp.rightMargin = 0
                            }
                            it.layoutParams = marginParams
                        }
                    }
                }

                override fun onError(currentMediaIndex: Int, arg1: Int, arg2: Int) {
                    super.onError(currentMediaIndex, arg1, arg2)
                    Log.e("qiqicancan", "err估计是开始预备播放就出错了吧")
                    findViewById<View>(R.id.video_err)?.visibility = View.VISIBLE
                    BeaconReportManager.getInstance().report_live_show_problem(
                        articleData?.articleId.toString(),
                        articleData?.title,
                        articleData?.type + "",
                        articleData?.title,
                        articleData?.articleId.toString(),
                        "",
                        "",
                        "",
                        currentMediaIndex.toString(),
                        arg1.toString()
                    )
                }
            })

        if (articleItem != null)
            (findViewById<View>(R.id.xmHeaderVideoPlayer) as VideoPlayer).showVideoTitleInfo(
                articleItem!!.title
            )
        if (articleItem?.logo != null) {
        }
        if (articleItem?.cmsCustomStyle?.imgPath != null) {
            if (articleItem!!.cmsCustomStyle.imgPath.isNotEmpty()) {
                articleItem!!.cmsCustomStyle.imgPath[0]
            }
        }
        // A local copy of the field allows a smart cast. It is still the same list, so removals
        // below also change the field.
        val microLiveData = this.microLiveData
        if (microLiveData != null) {
            if (test_index > 0) {
            }
            if (!isAutoPlay) {
                (findViewById<View>(R.id.xmHeaderVideoPlayer) as VideoPlayer).data = 0
            }
            Log.e("microState:", "" + microLiveData.size + "????" + microState)
            if (microState == 3) {
                (findViewById<View>(R.id.xmHeaderVideoPlayer) as VideoPlayer).setLiveTypeReply()
                if (data != null) {
                    try {
                        val sdf1 = SimpleDateFormat(
                            "yyyy-MM-dd HH:mm:ss",
                            Locale.CHINA
                        )
                        // If parsing fails, endLong keeps whatever value it had before, and the
                        // comparison below uses that.
                        endLong = sdf1.parse(data!!.endTime).time
                    } catch (e: Exception) {
                    }

                    // Once the end time is reached, playback is used only when the flag is 1 and
                    // the playback URL is non-empty. Otherwise the list is shown without data at
                    // the front.
                    if (System.currentTimeMillis() >= endLong) {
                        if (data != null && data!!.getPlaybackFlag() == 1 && data!!.getPlaybackUrl()?.length!! > 0) {
                            val mArticleItem = ArticleItem()
                            mArticleItem.url = data!!.getPlaybackUrl()
                            mArticleItem.logo = data!!.getImagepath()
                            mArticleItem.title = data!!.getTitle()
                            mArticleItem.secLivePath = data!!.getSecLivePath()
                            mArticleItem.audioUrl = data!!.getAudioUrl()
                            mArticleItem.startTime = data!!.getStartTime()
                            mArticleItem.endTime = data!!.getEndTime()
                            mArticleItem.playbackFlag = data!!.getPlaybackFlag()
                            mArticleItem.playbackUrl = data!!.getPlaybackUrl()
                            microAdapter?.data?.add(0, data)
                            // data has just been put at position 0. Unless isFist is set, the
                            // first entry of microLiveData is dropped, so for example a 3-item
                            // list adds only 2 after data. The removal also shortens the field's
                            // list.
                            if (!isFist) {
                                if (microLiveData.size > 0) microLiveData.removeAt(0)
                            }
                            microAdapter?.data?.addAll(microLiveData)
                            LogUtils.e(
                                "microState：2:",
                                "" + microAdapter?.data + "????" + microState
                            )
                            // data is cleared so a later call does not put the same item at the
                            // front again.
                            data = null
                        } else {
                            microAdapter?.data?.addAll(microLiveData)
                            Log.e(
                                "microState：3:",
                                "" + microAdapter?.data!!.size + "????" + microState
                            )
                        }
                    } else {
                        microAdapter?.data?.addAll(microLiveData)
                        Log.e(
                            "microState：4:",
                            "" + microAdapter?.data!!.size + "????" + microState
                        )
                    }
                } else {
                    Log.e(
                        "microState：5:",
                        "" + microAdapter?.data!!.size + "????" + microState
                    )
                    microAdapter?.data?.addAll(microLiveData)
                    Log.e(
                        "microState：15:",
                        "" + microAdapter?.data!!.size + "????" + microState
                    )
                }
            } else if (microState == 1) {
                Log.e("microState2:", "" + microAdapter?.data!!.size + "????" + microState)
                (findViewById<View>(R.id.xmHeaderVideoPlayer) as VideoPlayer).setLiveTypePlaing()
                if (data != null) {
                    Log.e("microState2:", "????$microState")
                    val mArticleItem = ArticleItem()
                    mArticleItem.url = data!!.getLivePath()
                    mArticleItem.logo = data!!.getImagepath()
                    mArticleItem.title = data!!.getTitle()
                    mArticleItem.secLivePath = data!!.getSecLivePath()
                    mArticleItem.audioUrl = data!!.getAudioUrl()
                    mArticleItem.startTime = data!!.getStartTime()
                    mArticleItem.endTime = data!!.getEndTime()
                    mArticleItem.playbackFlag = data!!.getPlaybackFlag()
                    mArticleItem.playbackUrl = data!!.getPlaybackUrl()
                    microAdapter?.data?.add(0, data)
                    if (!isFist) {
                        if (microLiveData.size > 0) microLiveData.removeAt(0)
                    }
                    microAdapter?.data?.addAll(microLiveData)
                    if (playIndex > -1) {
                        microAdapter?.getItem(0)?.startTime = data!!.getStartTime()!!
                        microAdapter?.getItem(0)?.endTime = data!!.getEndTime()
                        microAdapter?.getItem(0)?.livePath = data!!.getLivePath()
                        microAdapter?.getItem(0)?.imagepath = data!!.getImagepath()
                        microAdapter?.getItem(0)?.title = data!!.getTitle()
                        microAdapter?.getItem(0)?.secLivePath = data!!.getSecLivePath()
                        microAdapter?.getItem(0)?.audioUrl = data!!.getAudioUrl()
                        microAdapter?.getItem(0)?.startTime = data!!.getStartTime()
                        microAdapter?.getItem(0)?.endTime = data!!.getEndTime()
                        microAdapter?.getItem(0)?.playbackFlag = data!!.getPlaybackFlag()
                        microAdapter?.getItem(0)?.playbackUrl = data!!.getPlaybackUrl()
                        Log.e(
                            "microAdapter||",
                            (microAdapter?.getItem(0)?.startTime ?: null).toString() + "??" + microAdapter?.getItem(
                                0
                            )?.endTime ?: null
                        )
                    }
                    // Cleared for the same reason as in the state-3 branch.
                    data = null
                } else {
                    microAdapter?.data?.addAll(microLiveData)
                }
            } else {
                microAdapter?.data?.addAll(microLiveData)
                Log.e(
                    "microState：6:",
                    "" + microAdapter?.data!!.size + "????" + microState
                )
            }
            LogUtils.e(
                "microState：7:",
                "" + microAdapter?.data + "????" + microState
            )
            // One full refresh after all appends. Items were added straight to the adapter's list,
            // with no per-item notifications.
            microAdapter?.notifyDataSetChanged()
            Log.e(
                "microAdapter", "/?/"
                        + microAdapter?.data?.size + "zi" + zi
            )
            // The camera strip shows when there are two or more items, or when zi is true. It is
            // hidden only for fewer than two items with zi false. Without an adapter, visibility
            // is left alone.
            if (microAdapter != null) {
                if (microAdapter!!.itemCount >= 2) {
                    findViewById<View>(R.id.xmFooterNorCamera).visibility = View.VISIBLE
                } else if (!zi) {
                    findViewById<View>(R.id.xmFooterNorCamera).visibility = View.GONE
                } else {
                    findViewById<View>(R.id.xmFooterNorCamera).visibility = View.VISIBLE
                }
            }
            (findViewById<View>(R.id.xmHeaderVideoPlayer) as VideoPlayer).showWeiBo()
            Log.e("IndexPlay", "xxmicroAdapter" + microAdapter?.data?.size)
            // A positive playIndex reopens that item. Otherwise test_index is used, which may be
            // 0, the first item.
            if (playIndex > 0) {
                onItemClick(playIndex, false, microAdapter)
                Log.e("IndexPlay", "initPlay$playIndex" + "playIndex")
            } else {
                onItemClick(test_index, false, microAdapter)
                Log.e("IndexPlay", "initPlay$test_index" + "test_index")
            }
        }
        // If endTime does not parse, endLong1 stays 0. reTime is then negative, and any pending
        // end callback is removed rather than scheduled, except when the fixed-cycle path applies.
        var endLong1: Long = 0
        try {
            endLong1 = sdf.parse(endTime!!)!!.time
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        // Time until the end, in ms. For example, an end 90 seconds away gives reTime = 90000, so
        // runnable is posted 90000 ms later.
        val reTime = endLong1 - System.currentTimeMillis()
        // When openFlag is set, a positive cycleTime wins over the end time, and runnable fires
        // after cycleTime ms. Any pending copy is removed first, so only one stays queued.
        if (openFlag) {
            if (cycleTime > 0) {
                findViewById<View>(R.id.xmHeaderVideoPoster).removeCallbacks(runnable)
                findViewById<View>(R.id.xmHeaderVideoPoster).postDelayed(runnable, cycleTime)
            } else {
                if (reTime > 0) {
                    findViewById<View>(R.id.xmHeaderVideoPoster).removeCallbacks(
                        runnable
                    )
                    findViewById<View>(R.id.xmHeaderVideoPoster).postDelayed(runnable, reTime)
                } else {
                    findViewById<View>(R.id.xmHeaderVideoPoster).removeCallbacks(
                        runnable
                    )
                }
            }
        } else {
            // When openFlag is not set, only the end time decides. There is no removeCallbacks
            // before posting here.
            if (reTime > 0) {
                findViewById<View>(R.id.xmHeaderVideoPoster).postDelayed(runnable, reTime)
            } else {
                findViewById<View>(R.id.xmHeaderVideoPoster).removeCallbacks(runnable)
            }
        }
    }
}
