package com.gardavia

import android.util.Log
import android.view.View
import android.view.ViewStub
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.gardavia.adapter.HeBeiItemVideoAdapter
import com.gardavia.bean.ListData
import com.gardavia.socket.LiveWSS
import com.fenralia.app.assembly.widget.media.MediaProxy
import com.fenralia.app.controller.live.OnLookBackTimeStampChangedListener
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.activity.HandleDataCollectActivity
import com.fenralia.app.newsmodule.activity.microlive.BaseRecyclerAdapter
import com.fenralia.app.newsmodule.utils.LogUtils
import com.fenralia.app.newsmodule.view.CommentPopupWindow
import com.fenralia.app.newsmodule.view.RotateLayout
import com.tencent.liteav.demo.superplayer.OnResumeAndPauseCallBack
import com.tencent.liteav.demo.superplayer.SuperPlayerDef
import com.tencent.liteav.demo.superplayer.ui.videoPlay.VideoPlayer
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale
import master.flame.danmaku.ui.widget.DanmakuView

class HeBeiXMLDetailActivity : HandleDataCollectActivity(), BaseRecyclerAdapter.ItemClickListener,
    OnLookBackTimeStampChangedListener, LiveWSS.OnSocketMessageListener, CommentPopupWindow.OnCommentPublishListener {
    var data: ListData? = null
    private var microLiveData: MutableList<ListData>? = null
    private var runnable: Runnable? = null
    private var isPlayObjViewInit = false
    var microAdapter: HeBeiItemVideoAdapter? = null
    protected var musicPlayer: MediaProxy? = null
    var microState = -1
    var endTime: String? = null
    var startTime: String? = null
    var endLong: Long = 0
    var startLong: Long = 0
    private var jumpFromPre = false
    var isAutoPlay = false
    private var livePlayCdnController: LivePlayCdnController? = null
    private var rotateLayout: RotateLayout? = null
    private var danMuView: DanmakuView? = null


    // Shows the live or replay video header and refills the micro live list for the current state
    private fun initItemVideoPlaying() {
        findViewById<ImageView>(R.id.xmHeaderVideoPoster)?.setVisibility(View.VISIBLE)

        // A ViewStub is gone from the hierarchy once it has been inflated, so a null stub means
        // the video layout already exists and only needs to be shown.
        if (findViewById<ViewStub>(R.id.vsHeaderVideo) == null) {
            findViewById<FrameLayout>(R.id.xmHeaderVideoLayout).setVisibility(View.VISIBLE)
        } else {
            if (!isPlayObjViewInit) {
                val vsHeaderVideo = findViewById<ViewStub>(R.id.vsHeaderVideo)
                if (null != vsHeaderVideo) {
                    vsHeaderVideo.inflate()
                }
                isPlayObjViewInit = true
            }
        }

        // Times are parsed as "yyyy-MM-dd HH:mm:ss" in the device's default time zone, so endTime
        // must use exactly this pattern.
        val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)

        try {
            val xmHeaderPreLayout = findViewById<ConstraintLayout>(R.id.xmHeaderPreLayout)
            if (xmHeaderPreLayout != null) {
                xmHeaderPreLayout.setVisibility(View.GONE)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Once a stub has been inflated, its layout exists and is hidden here. An uninflated stub
        // has nothing to hide.
        if (findViewById<ViewStub>(R.id.vsHeaderOver) == null) {
            findViewById<RelativeLayout>(R.id.xmHeaderOverLayout).setVisibility(View.GONE)
        }
        if (findViewById<ViewStub>(R.id.vsHeaderPre) == null) {
            findViewById<ConstraintLayout>(R.id.xmHeaderPreLayout).setVisibility(View.GONE)
        }
        if (!jumpFromPre) {
            // A stub with a parent has not been inflated yet, so the footer is inflated, and its
            // tabs set up, only once.
            if (findViewById<ViewStub>(R.id.vsFooterNor)?.parent != null) {
                inflateVsFooterNor()
                initTabBase()
            }

        }

        rotateLayout = findViewById<RotateLayout>(R.id.rotateLayout)
        danMuView = findViewById<DanmakuView>(R.id.danmakuView)
        // The player is placed in FLOAT mode and its small floating window is turned off before
        // live, full-screen and item data are set.
        findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer).onBackPressed(SuperPlayerDef.PlayerMode.FLOAT, this)
        findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer)?.fullScreenAdd2WindowContentLayer = true

        findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer).setSmallFloatShow(false)
        findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer)?.setIsLving(true)
        // The player is handed to the controller first, so controller.player is already set when
        // the callback is attached below.
        if (livePlayCdnController != null) {
            livePlayCdnController!!.setPlayInfo(findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer))
        }
        if (livePlayCdnController != null && livePlayCdnController!!.player != null) {
            livePlayCdnController!!.player.setOnResumeAndPauseCallBack(object : OnResumeAndPauseCallBack {
                override fun onResumeCallBack() {
                    // While the live is playing (state 1), the music player follows the video's
                    // pause and resume. In other states it is left alone.
                    if (microState == 1 && musicPlayer != null) {
                        musicPlayer!!.start()
                    }

                }

                override fun onPauseCallBack() {
                    if (microState == 1 && musicPlayer != null) {
                        musicPlayer!!.pause()
                    }

                }
            })
        }
        Log.e("IndexPlay", "2microAdapter" + microAdapter?.data?.size)
        // Only state 1 is treated as live; state 3 plays as a replay.
        findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer).setLive(microState == 1)

        Log.e("videoPlay", "microState" + (microState == 1))
        findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer).toggleFullScreenEnable(true)
        findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer).setArticleItem(articleItem)

        if (articleItem != null)
            findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer).showVideoTitleInfo(articleItem!!.title)

        articleItem?.logo

        if (articleItem?.cmsCustomStyle != null && articleItem?.cmsCustomStyle!!.imgPath != null
                && articleItem!!.cmsCustomStyle!!.imgPath!!.isNotEmpty()) {
            val define_video = articleItem!!.cmsCustomStyle!!.imgPath!!.get(0)
        }
        /*回看的列表传回来的list 也要判断集合是否为空*/
        if (microLiveData != null) {
            if (test_index > 0) {
                val index = test_index
            }

            if (!isAutoPlay) {
                findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer).data = 0
            }
            Log.e("microState:", microLiveData!!.size.toString() + "????" + microState)
            // States 3 and 1 clear the adapter before refilling it. Other states append to
            // whatever the adapter already holds.
            if (microState == 3) {
                if (microAdapter != null && microAdapter!!.data != null) {
                    microAdapter!!.data!!.clear()
                }
                findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer).setLiveTypeReply()
                if (this.data != null) {
                    try {
                        val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)
                        // If parsing fails, endLong keeps its earlier value (0 at first), so the
                        // check below treats the live as ended.
                        endLong = simpleDateFormat.parse(this.data?.endTime).getTime()

                    } catch (e: Exception) {
                    }

                    // The current item is pinned at the top only when the replay time has passed,
                    // playbackFlag is 1 and playbackUrl is not empty. In every other case only the
                    // list is shown.
                    if (System.currentTimeMillis() >= endLong) {
                        /*3,直播结束*/
                        if (this.data != null && this.data!!.playbackFlag == 1) {
                            if (this.data?.playbackUrl!!.length > 0) {
                                /*回看直播*/
                                val articleItem = ArticleItem()
                                articleItem.url = this.data!!.playbackUrl
                                articleItem.logo = this.data!!.imagepath
                                articleItem.title = this.data!!.title
                                articleItem.secLivePath = this.data!!.secLivePath
                                articleItem.audioUrl = this.data!!.audioUrl
                                articleItem.startTime = this.data!!.startTime
                                articleItem.endTime = this.data!!.endTime
                                articleItem.playbackFlag = this.data!!.playbackFlag
                                articleItem.playbackUrl = this.data!!.playbackUrl
                                if (microAdapter != null && microAdapter!!.data != null) {
                                    // The current item is put at position 0, ahead of the list.
                                    // this.data is then cleared, so a later call only appends
                                    // microLiveData.
                                    microAdapter!!.data!!.add(0, this.data)
                                }

                                microAdapter?.data?.addAll(microLiveData!!)
                                LogUtils.e("microState：2:", microAdapter?.data.toString() + "????" + microState)
                                this.data = null
                            } else {
                                /*直播列表*/
                                microAdapter?.data?.addAll(microLiveData!!)
                                Log.e("microState：3:", microAdapter?.data!!.size.toString() + "????" + microState)
                            }
                        } else {
                            /*直播列表*/
                            microAdapter?.data?.addAll(microLiveData!!)
                            Log.e("microState：3:", microAdapter?.data!!.size.toString() + "????" + microState)
                        }
                    } else {
                        /*直播列表*/
                        microAdapter?.data?.addAll(microLiveData!!)
                        Log.e("microState：4:", microAdapter?.data!!.size.toString() + "????" + microState)
                    }
                } else {
                    Log.e("microState：5:", microAdapter?.data!!.size.toString() + "????" + microState)
                    /*直播列表*/
                    microAdapter?.data?.addAll(microLiveData!!)
                    Log.e("microState：15:", microAdapter?.data!!.size.toString() + "????" + microState)
                }
            } else if (microState == 1) {
                Log.e("microState2:", microAdapter?.data!!.size.toString() + "????" + microState)
                if (microAdapter != null && microAdapter!!.data != null) {
                    microAdapter!!.data!!.clear()
                }
                findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer).setLiveTypePlaing()
                if (this.data != null) {
                    Log.e("microState2:", "????" + microState)
                    val articleItem = ArticleItem()
                    articleItem.url = this.data!!.livePath
                    articleItem.logo = this.data!!.imagepath
                    articleItem.title = this.data!!.title
                    articleItem.secLivePath = this.data!!.secLivePath
                    articleItem.audioUrl = this.data!!.audioUrl

                    if (microAdapter != null && microAdapter!!.data != null) {
                        microAdapter!!.data!!.add(0, this.data)
                    }

                    microAdapter?.data?.addAll(microLiveData!!)
                    this.data = null
                } else if (microAdapter != null && microAdapter!!.data != null) {
                    /*直播列表*/
                    microAdapter!!.data!!.addAll(microLiveData!!)
                }
            } else {
                /*microState != 3 && microState != 1*/
                if (microAdapter != null && microAdapter!!.data != null) {
                    /*直播列表*/
                    microAdapter!!.data!!.addAll(microLiveData!!)
                }
            }
            if (microAdapter != null) {
                microAdapter!!.notifyDataSetChanged()
            }

            if (microAdapter != null) {
                // The camera list is shown when it has at least two items, or when zi is set.
                if (microAdapter!!.itemCount >= 2) {
                    findViewById<RecyclerView>(R.id.xmFooterNorCamera).visibility = View.VISIBLE
                } else {
                    if (!zi) {
                        findViewById<RecyclerView>(R.id.xmFooterNorCamera).visibility = View.GONE
                    } else {
                        findViewById<RecyclerView>(R.id.xmFooterNorCamera).visibility = View.VISIBLE
                    }
                }
            }

            findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer).showWeiBo()

        }
        var currentTime = 0L
        try {
            // Only ParseException is caught here; on that path currentTime stays 0, isLiveing is
            // negative, and any pending runnable is only removed.
            currentTime = simpleDateFormat.parse(endTime!!)!!.time
        } catch (e1: ParseException) {
            e1.printStackTrace()
        }

        // This is the number of milliseconds until endTime. For example, an end of 10:00:00
        // checked at 09:58:00 gives 120000, which becomes the delay for the runnable.
        val isLiveing = currentTime - System.currentTimeMillis()
        // The runnable is always removed before it is posted, so at most one copy is pending on
        // the poster view. A positive cycleTime gives a fixed delay that does not depend on
        // endTime.
        if (openFlag) {
            if (cycleTime > 0) {
                findViewById<ImageView>(R.id.xmHeaderVideoPoster).removeCallbacks(runnable)
                findViewById<ImageView>(R.id.xmHeaderVideoPoster).postDelayed(runnable, cycleTime)
            } else {
                if (isLiveing > 0) {
                    findViewById<ImageView>(R.id.xmHeaderVideoPoster).removeCallbacks(runnable)
                    findViewById<ImageView>(R.id.xmHeaderVideoPoster).postDelayed(runnable, isLiveing)
                    Log.e("chuans:::", isLiveing.toString() + "runable" + microState)
                } else {
                    findViewById<ImageView>(R.id.xmHeaderVideoPoster).removeCallbacks(runnable)
                }
            }
        } else {
            if (isLiveing > 0) {
                findViewById<ImageView>(R.id.xmHeaderVideoPoster).removeCallbacks(runnable)
                findViewById<ImageView>(R.id.xmHeaderVideoPoster).postDelayed(runnable, isLiveing)
            } else {
                findViewById<ImageView>(R.id.xmHeaderVideoPoster).removeCallbacks(runnable)
            }
        }
    }

    /**
     * Dispatches on microState: 0 shows the preview, 1 (live) and 3 (replay) show the video, and
     * any other value shows the ended view. Outside the video states the music player is paused
     * and reset, so no audio keeps playing.
     */
    fun updateItmeDetail() {
        Log.e("currentTime", "index????" + startLong + "endLong:" + endLong + "mi" + microState)
        when (microState) {
            0//第一个是预告
            -> {
                initMicroLivePre()
                if (musicPlayer != null) {
                    musicPlayer!!.pause()
                }
                if (musicPlayer != null) {
                    musicPlayer!!.reset()
                }
            }
            1//直播中
            , 3//直播回放中
            -> initItemVideoPlaying()
            else
            -> {
                initMicroLiveOver()
                if (musicPlayer != null) {
                    musicPlayer!!.pause()
                }
                if (musicPlayer != null) {
                    musicPlayer!!.reset()
                }

            }
        }
    }

}
