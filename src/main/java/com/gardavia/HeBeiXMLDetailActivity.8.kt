package com.gardavia

import android.content.res.Configuration
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.torvarex.project.shanshipin.widget.CenterLayoutManagerLive
import com.gardavia.adapter.HeBeiItemVideoAdapter
import com.gardavia.bean.ListData
import com.gardavia.socket.LiveWSS
import com.fenralia.app.assembly.widget.media.MediaProxy
import com.fenralia.app.controller.live.OnLookBackTimeStampChangedListener
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.activity.HandleDataCollectActivity
import com.fenralia.app.newsmodule.activity.microlive.BaseRecyclerAdapter
import com.fenralia.app.newsmodule.view.CommentPopupWindow
import com.tencent.liteav.demo.superplayer.SuperPlayerDef
import com.tencent.liteav.demo.superplayer.SuperPlayerGlobalConfig
import com.tencent.liteav.demo.superplayer.ui.videoPlay.VideoPlayObj
import com.tencent.liteav.demo.superplayer.ui.videoPlay.VideoPlayer

class HeBeiXMLDetailActivity : HandleDataCollectActivity(), BaseRecyclerAdapter.ItemClickListener,
    OnLookBackTimeStampChangedListener, LiveWSS.OnSocketMessageListener,
    CommentPopupWindow.OnCommentPublishListener {
    private var livePlayCdnController: LivePlayCdnController? = null

    private var position = 0
    private var lastPostion = 0
    /**
     * 顶部空间管理者
     */
    private var horizontalBroadcastManager: CenterLayoutManagerLive? = null
    private var microAdapter: HeBeiItemVideoAdapter? = null
    private var isAutoPlay = false
    private var isOnBack = false
    private var autoPlayFromBack = false
    private var playIndex = -1
    private var needAutoPlay = false //相关课程进来自动播放。
    private var jumpFromPre = false //是否加载图文跳转而来
    private var microState = -1 //直播状态
    private var data: ListData? = null
    private var startTime: String? = null
    private var endTime: String? = null
    private var musicPlayer: MediaProxy? = null // 音频播放器

    private var isMoreVideo = false //是否有两个直播
    private var isHost = true //当前播放直播流是否为主直播,-----true:主直播 , false:副直播
    private var rePlayErr = false
    private var isFist = false

    // Switches the header player to the tapped list item and sets up its playback and audio.
    override fun onItemClick(index: Int, isFromAdaptor: Boolean, adapter: BaseRecyclerAdapter<*>?) {
        val vedioErr = findViewById<LinearLayout>(R.id.video_err)
        vedioErr?.visibility = View.GONE
        Log.e("IndexPlay", "rePlayErr" + rePlayErr)
        // lastPostion keeps the index shown before this click, so the scroll at the end can run
        // from the old item to the new one.
        if (lastPostion != this.position) {
            lastPostion = this.position
        }
        val overLayout = findViewById<RelativeLayout>(R.id.xmHeaderOverLayout)
        overLayout?.visibility = View.GONE
        val preLayout = findViewById<ConstraintLayout>(R.id.xmHeaderPreLayout)
        preLayout?.visibility = View.GONE
        Log.e("IndexPlay", "adapterALL" + microAdapter?.getItem(index))
        Log.e("IndexPlay", "${index}playIndex2$playIndex")
        // Blank ListData with empty strings and -1 values. Only the time and playback fields are
        // filled below from the tapped item; if they stay empty, no state change is applied.
        val data = ListData("", "", "", "",
                "", -1, "", "", -1, -1, "",
                "", "", "", "",
                "", "", -1, "",
                "", "", "", "",
                -1, -1, -1, -1,
                "", "", "", "", -1,
                "", "", "", -1, "", "", "", "", "", "", "", "",
                0)

        // Items after the first take their times from liveSeatStartTime/liveSeatEndTime. Item 0
        // prefers startTime/endTime and falls back to the live-seat pair.
        if (index > 0) {
            if (!TextUtils.isEmpty(microAdapter?.getItem(index)?.liveSeatStartTime) &&
                    !TextUtils.isEmpty(microAdapter?.getItem(index)?.liveSeatEndTime)) {
                // Both times were checked non-empty above. playbackFlag and playbackUrl are
                // force-unwrapped, so the item must have them non-null.
                data.startTime = microAdapter?.getItem(index)?.liveSeatStartTime!!
                data.endTime = microAdapter?.getItem(index)?.liveSeatEndTime!!
                data.playbackFlag = microAdapter?.getItem(index)?.playbackFlag!!
                data.playbackUrl = microAdapter?.getItem(index)?.playbackUrl!!
                playIndex = index
                microAdapter?.setCurrentIndex(index)
                changeState2(data)
                updateItmeDetail()
                // For microState 0 or 2 after changeState2 and updateItmeDetail, the rest of the
                // method is skipped: no header player setup, no index update, no scroll.
                if (microState == 0 || microState == 2) {
                    return
                }
                Log.e("IndexPlay", "${data.startTime}playIndexTime${data.endTime}")
            }
        } else {
            // On the first call playIndex is still -1, so tapping item 0 skips this block and goes
            // straight to player setup.
            if (playIndex > -1) {
                playIndex = index
                Log.e("microAdapter", microAdapter?.getItemCount().toString() + "//" + microAdapter?.data?.size)
                // Needs at least two items and a single live stream. Otherwise the footer camera
                // list is hidden and no state change is made.
                if (microAdapter?.data?.size!! >= 2 && !isMoreVideo) {
                    if (!TextUtils.isEmpty(getMicroAdapter()?.getItem(index)?.startTime) && !TextUtils.isEmpty(getMicroAdapter()?.getItem(index)?.endTime)) {
                        data.startTime = getMicroAdapter()?.getItem(index)?.startTime!!
                        data.endTime = getMicroAdapter()?.getItem(index)?.endTime!!
                    } else if (!TextUtils.isEmpty(getMicroAdapter()?.getItem(index)?.liveSeatStartTime) && !TextUtils.isEmpty(getMicroAdapter()?.getItem(index)?.liveSeatEndTime)) {
                        data.startTime = getMicroAdapter()?.getItem(index)?.liveSeatStartTime!!
                        data.endTime = getMicroAdapter()?.getItem(index)?.liveSeatEndTime!!
                    }
                    data.playbackFlag = getMicroAdapter()?.getItem(index)?.playbackFlag!!
                    data.playbackUrl = getMicroAdapter()?.getItem(index)?.playbackUrl!!
                    if (!TextUtils.isEmpty(data.startTime) && !TextUtils.isEmpty(data.endTime)) {
                        changeState(data)
                        Log.e("currentTime", "${data.startTime}index????" + getStartLong() + "endLong:" + getEndLong() + "endTime:" + data.endTime + "mi${getMicroState()}")
                        Log.e("IndexPlay", "${getPlayIndex()}" + "playIndexINdex$index")
                        changeBackground(index, adapter)
                        updateItmeDetail()
                    }
                } else {
                    findViewById<RecyclerView>(R.id.xmFooterNorCamera).visibility = View.GONE
                }
            }

        }

        // Every click returns to the main live stream and clears the replay-error flag.
        isHost = true
        val vedio = findViewById<LinearLayout>(R.id.video_err)
        vedio?.visibility = View.GONE
        rePlayErr = false
        findViewById<FrameLayout>(R.id.xmHeaderVideoLayout).visibility = View.VISIBLE
        findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer).visibility = View.VISIBLE

        playIndex = index
        Log.e("playindex", "IndexPlay" + index)
        findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer).setChildIndex(index)
        var item: VideoPlayObj.VideoLineItem? = null

        var clickItem = microAdapter?.getItem(index)
        Log.e("microState:", "${microAdapter?.getItem(index)?.playbackUrl}这里什么????$microState")

        findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer).setErrorViewVisible(View.GONE)
        // The player is stopped before its media list is cleared and refilled with the tapped
        // item.
        findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer).stop()
        findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer).setvideoQualityTitleViseble(View.GONE)

        // Unless the screen was opened from a related course or a preview jump, autoplay follows
        // the adapter click or isAutoPlay.
        if (!jumpFromPre && !needAutoPlay) {
            findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer).setAutoPlay(isFromAdaptor || isAutoPlay)
        } else {
            findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer).setAutoPlay(true)
        }

        val videoPlayObj = VideoPlayObj()
        videoPlayObj.title = clickItem?.title
        item = VideoPlayObj.VideoLineItem()
        item.quality = getString(R.string.standard_quility)
        item.cdnKey = clickItem?.cdnKey
        item.cdnUri = clickItem?.cdnUri
        // Audio always comes from item 0, whatever item was tapped.
        item.audioUrl = microAdapter?.getItem(0)?.audioUrl
        item.microState = microState
        videoPlayObj.mediaItem.add(item)
        findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer).getMediaObjs().clear()
        findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer).addMediaObjs(videoPlayObj)
        findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer).setTopControlViewVisible(View.VISIBLE)
        findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer).showVideoTitle()
        // Status 3 plays the playback URL, and every other status plays pclivePath. The address is
        // set after item was added to videoPlayObj, and the check below reads it back through
        // mediaItem[0].
        if (microState == 3) {
            Log.e("microState:", "${clickItem?.playbackUrl}这里什么时候????$microState")
            item.address = clickItem?.playbackUrl
        } else {
            item.address = clickItem?.pclivePath
        }
        Log.e("microState:", "${item.address}这里什么时候????" + microState)
        findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer).setPoster(clickItem?.imagepath, false, false)
        if (TextUtils.isEmpty(clickItem?.livePath)) {
            findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer).showPlayCenterButton(false)
        } else {
            findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer).showPlayCenterButton(true)
        }


        if (isAutoPlay || isFromAdaptor || jumpFromPre || needAutoPlay) {
            findViewById<ImageView>(R.id.xmHeaderVideoPoster).visibility = View.GONE
            findViewById<ImageView>(R.id.xmHeaderVideoButton).visibility = View.GONE
            findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer).showLoadingView()
        } else {
            findViewById<LinearLayout>(R.id.video_err)?.visibility = View.GONE
        }

        if (videoPlayObj.mediaItem.isNotEmpty()) {
            // While the screen is in the background, playback is only flagged through
            // autoPlayFromBack and nothing is started.
            if (isOnBack) {
                autoPlayFromBack = true
            } else {
                if (!TextUtils.isEmpty((videoPlayObj.mediaItem[0] as VideoPlayObj.VideoLineItem).address)) {
                    // isFist makes the switch to WINDOW mode happen once for the life of this
                    // screen.
                    if (!isFist) {
                        findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer)?.switchPlayMode(SuperPlayerDef.PlayerMode.WINDOW)
                        isFist = true
                    }
                    Log.e("shezheiziyuan2", "${playIndex}url:" + microAdapter?.getItem(playIndex)?.audioUrl)
                    // The secondary view is shown only for a live item 0 that has secLivePath. A
                    // live item 0 without it leaves the current view setting unchanged.
                    if (microState == 1 && playIndex == 0) {
                        if (!TextUtils.isEmpty(clickItem?.secLivePath))
                            findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer)?.setViewShow(true)
                    } else {
                        findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer)?.setViewShow(false)
                    }

                    Log.e("currentTime", "microState:" + microState)
                    findViewById<ImageView>(R.id.xmHeaderVideoPoster).visibility = View.GONE
                    // Statuses 0 and 2 are treated as not playable. Every other status enables the
                    // player and starts the CDN controller.
                    if (microState != 0 && microState != 2) {
                        findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer)?.discover(true)
                        livePlayCdnController?.play1()
                    } else {
                        findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer)?.discover(false)
                    }
                    Log.e("IndexPlay", "enDmicroAdapter" + microAdapter?.data?.size)
                    if (!TextUtils.isEmpty(microAdapter?.getItem(0)?.audioUrl)) {
                        microAdapter?.getItem(0)?.audioUrl?.let {
                            setAudioResource(it)
                            if (microState == 1 && TextUtils.isEmpty(clickItem?.pclivePath)) getMusicPlayer()?.start()
                        }

                    } else {
                        Log.e("shezheiziyuan", "null")
                    }
                } else {
                    // With no video address, only item 0's audio is loaded. It starts only when
                    // live and the tapped item has no secLivePath.
                    if (!TextUtils.isEmpty(microAdapter?.getItem(0)?.audioUrl)) {
                        microAdapter?.getItem(0)?.audioUrl?.let {
                            setAudioResource(it)
                            if (microState == 1 && TextUtils.isEmpty(clickItem?.secLivePath)) getMusicPlayer()?.start()
                        }
                    }
                    if (microState != 0 && microState != 2) {
                        findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer)?.discover(true)
                    } else {
                        findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer)?.discover(false)
                    }
                    // In landscape, back is passed to the global back listener if one is set. In
                    // portrait it closes the screen.
                    findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer)?.setBackClick {
                        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                            if (SuperPlayerGlobalConfig.mBackClickListener != null) {
                                SuperPlayerGlobalConfig.mBackClickListener!!.onBackClickListener()
                            }
                        } else {
                            finish()
                        }
                    }
                }
            }
        }
        microAdapter?.setCurrentIndex(index)

        this.position = index
        // Scrolls the header list from the previous index to the tapped one, using a fresh
        // RecyclerView.State.
        horizontalBroadcastManager?.smoothScrollToPosition(findViewById(R.id.mRecyclerView), RecyclerView.State(), lastPostion,
                this.position)
        // The player's data holds the index of the item now shown.
        findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer).data = index

    }
}
