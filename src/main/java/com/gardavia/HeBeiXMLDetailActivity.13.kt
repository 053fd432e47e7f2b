package com.gardavia

import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.gardavia.adapter.HeBeiItemVideoAdapter
import com.gardavia.bean.ListData
import com.gardavia.socket.LiveWSS
import com.fenralia.app.assembly.widget.media.AndroidKernel
import com.fenralia.app.assembly.widget.media.IMediaStateListener
import com.fenralia.app.assembly.widget.media.MediaProxy
import com.fenralia.app.controller.live.OnLookBackTimeStampChangedListener
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.activity.HandleDataCollectActivity
import com.fenralia.app.newsmodule.activity.microlive.BaseRecyclerAdapter
import com.fenralia.app.newsmodule.fragment.baoliao.api.CMCAppApi
import com.fenralia.app.newsmodule.view.CommentPopupWindow
import com.fenralia.app.quanzi.model.Read
import com.fenralia.app.util.BeaconReportManager
import com.tencent.liteav.demo.superplayer.ui.videoPlay.VideoPlayObj
import com.tencent.liteav.demo.superplayer.ui.videoPlay.VideoPlayObj.VideoLineItem
import com.tencent.liteav.demo.superplayer.ui.videoPlay.VideoPlayer
import com.umeng.analytics.MobclickAgent
import java.util.HashMap
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class HeBeiXMLDetailActivity: HandleDataCollectActivity(), BaseRecyclerAdapter.ItemClickListener, OnLookBackTimeStampChangedListener, LiveWSS.OnSocketMessageListener, CommentPopupWindow.OnCommentPublishListener {

    private var livePlayCdnController: LivePlayCdnController? = null
    private var microState = -1
    private var playIndex = -1
    private var articleData: ListData? = null
    private var data: ListData? = null
    private var isAutoPlay = false // 是否直接播放
    private var jumpFromPre = false
    private var needAutoPlay = false
    private var rePlayErr = false // 是否重新播放
    private var autoPlayFromBack = false

    // 是否是host，是则取pclivePath字段，否则取secLivePath字段
    private var isHost = true
    private var bottomLayout: LinearLayout? = null // 底部布局
    private var isOnBack = false // 是否在后台
    private var microAdapter: HeBeiItemVideoAdapter? = null
    protected var musicPlayer: MediaProxy? = null

    //添加评论
    override fun onComment(content: String) {
        // A local copy, so every field below is read from the same object. A null value's
        // toString() yields the text "null".
        val articleData = this.articleData
        MobclickAgent.onEvent(this, "send_video_danmu")

        BeaconReportManager.getInstance().send_video_danmu(articleData?.liveSourceId.toString(),
                articleData?.articleId.toString(),
                articleData?.title, articleItem?.catalogName,
                articleData?.authorId.toString(), articleData?.userNick,
                articleData?.type)
    }

    /**
     * 重新排列底部布局
     */
    fun orderView() {

        findViewById<LinearLayout>(R.id.linear_comment_layout).visibility = View.GONE
        var viewmap = prepareOriginalViewMap()
        // The addView order decides the bar order: comment box, share, collect, like. The comment
        // button is hidden and not re-added.
        bottomLayout?.removeAllViews()
        bottomLayout?.addView(viewmap["comment_box"])
        bottomLayout?.addView(viewmap["share_button"])
        bottomLayout?.addView(viewmap["collection_button"])
        bottomLayout?.addView(viewmap["good_button"])
    }

    /**
     * Keys must match those read in orderView. comment_button is collected but orderView does not
     * use it.
     */
    fun prepareOriginalViewMap(): HashMap<String, View> {
        val viewmap = HashMap<String, View>()
        viewmap["collection_button"] = findViewById<LinearLayout>(R.id.linear_collect_layout)
        viewmap["share_button"] = findViewById<LinearLayout>(R.id.linear_share_layout)
        viewmap["good_button"] = findViewById<LinearLayout>(R.id.linear_like_layout)
        viewmap["comment_button"] = findViewById<LinearLayout>(R.id.linear_comment_layout)
        viewmap["comment_box"] = findViewById<TextView>(R.id.tv_letme_say)
        return viewmap
    }

    fun disCommont(forbidden: Int) {
        // Only 1 disables input; any other value enables it.
        if (forbidden == 1) {
            val cd = findViewById<TextView>(R.id.tv_letme_say)
            cd?.text = "禁言中..."
            findViewById<TextView>(R.id.tv_letme_say).isEnabled = false
        } else {
            findViewById<TextView>(R.id.tv_letme_say).text ="发表观点，参与讨论"
            findViewById<TextView>(R.id.tv_letme_say).isEnabled = true
        }
    }

    /**
     * 评论底部布局
     * */
    fun setCommentFalg(flag: Int) {
        // Here the sense is inverted compared with disCommont: 0 disables, any other value
        // enables.
        if (flag == 0) {
            findViewById<TextView>(R.id.tv_letme_say)?.text = "全员禁言中..."
            findViewById<TextView>(R.id.tv_letme_say)?.isEnabled = false
        } else {
            findViewById<TextView>(R.id.tv_letme_say)?.text = "发表观点，参与讨论"
            findViewById<TextView>(R.id.tv_letme_say)?.isEnabled = true
        }
    }

    /**
     * 刷新观看数
     * */
    fun refreshWatchView() {
        CMCAppApi.getCmcAppApi(this).sysreadStatisticsCMS(articleData?.articleId.toString(), "0").enqueue(object : Callback<Read> {
            override fun onResponse(call: Call<Read>, response: Response<Read>) {
                val read = response.body()
                // The label changes only on a non-empty reads_format. A failure or empty body
                // leaves the current text.
                if (!TextUtils.isEmpty(read?.data?.reads_format)) {
                    findViewById<TextView>(R.id.lookNum).text = "${read?.data?.reads_format}人次观看"
                }
            }

            override fun onFailure(call: Call<Read>, t: Throwable) {
                t.localizedMessage
            }
        })
    }

    fun playItem(index: Int) {
        // The error view stays visible for one call after a replay error, because rePlayErr is
        // cleared right after.
        if (!rePlayErr) {
            var linear_err = findViewById<LinearLayout>(R.id.video_err)
            linear_err?.visibility = View.GONE
        }
        rePlayErr = false
        findViewById<FrameLayout>(R.id.xmHeaderVideoLayout).visibility = View.VISIBLE
        findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer).visibility = View.VISIBLE
        Log.e("playindex", playIndex.toString() + "")
        val pID: ListData? = microAdapter?.getItem(index)
        findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer).setErrorViewVisible(View.GONE)
        findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer).stop()
        findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer).setvideoQualityTitleViseble(View.GONE)
        // jumpFromPre or needAutoPlay forces autoplay regardless of isAutoPlay.
        if (jumpFromPre || needAutoPlay) {
            findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer).setAutoPlay(true)
        } else {
            findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer).setAutoPlay(isAutoPlay)
        }
        val mo = VideoPlayObj()
        mo.title = pID?.title
        val line = VideoLineItem()
        line.quality = getString(R.string.standard_quility)
        line.cdnKey = pID?.cdnKey
        line.cdnUri = pID?.cdnUri
        // 直播的音频地址
        line.audioUrl = microAdapter?.getItem(0)?.audioUrl
        line.microState = microState
        mo.mediaItem.add(line)
        // Clearing first keeps the player holding exactly one media object per playItem call.
        findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer).getMediaObjs().clear()
        findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer).addMediaObjs(mo)
        findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer).setTopControlViewVisible(View.VISIBLE)
        findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer).showVideoTitle()
        Log.e("hezuo", isHost.toString()+"hezuo"+pID?.secLivePath)
        // Hosts play pclivePath and everyone else plays secLivePath. The address is set on the
        // line after it was already added to mo.
        if (isHost) {
            line.address = pID?.pclivePath
        } else {
            // The overlay is shown only for microState 1 at playIndex 0 with a non-empty
            // secLivePath. If that branch matches but secLivePath is empty, setViewShow is not
            // called and the previous state stays.
            if (microState == 1 && playIndex == 0){
                if (!TextUtils.isEmpty(pID?.secLivePath)) {
                    findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer).setViewShow(true)
                }
            } else {
                findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer).setViewShow(false)
            }
            line.address = pID?.secLivePath
        }
        Log.e("microState:",""+line.address+"这里什么时候????"+microState)
        findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer).setPoster(pID?.imagepath, false, false)
        if (TextUtils.isEmpty(pID?.livePath)) findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer).showPlayCenterButton(false) else  findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer).showPlayCenterButton(true)
        // The poster and start button are hidden whenever any autoplay flag is set, so the loading
        // view replaces them.
        if (isAutoPlay || jumpFromPre || needAutoPlay) {
            findViewById<ImageView>(R.id.xmHeaderVideoPoster).visibility = View.GONE
            findViewById<ImageView>(R.id.xmHeaderVideoButton).visibility = View.GONE
            findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer).showLoadingView()
        } else {
            findViewById<ImageView>(R.id.xmHeaderVideoPoster).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.xmHeaderVideoButton).visibility = View.VISIBLE
            val linear_err = findViewById<LinearLayout>(R.id.video_err)
            linear_err?.visibility = View.GONE
        }
        if (mo.mediaItem.size > 0) {
            // While in the background, playback is not started; autoPlayFromBack records that it
            // should resume.
            if (isOnBack) {
                autoPlayFromBack = true
            } else if (!TextUtils.isEmpty((mo.mediaItem[0] as VideoLineItem).address)) {
                livePlayCdnController?.play1()
            } else {
                findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer).setBackClick { this.finish() }
            }
        }

        // Keeps the selected item in view and stores its index on the player.
        findViewById<RecyclerView>(R.id.xmFooterNorCamera)?.smoothScrollToPosition(index)
        findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer).data = index
    }

    protected var isAudioPrepared = false

    /**
     * 音频 初始化
     */
    fun initAudioPlayer() {
        musicPlayer = MediaProxy(AndroidKernel())
        musicPlayer!!.setLooping(true)
        musicPlayer!!.addMediaStateListener(object : IMediaStateListener {
            override fun onPlayerStateChanged(playerState: Int) {
                super.onPlayerStateChanged(playerState)
                // Callbacks arriving after the screen is finishing are ignored.
                if (isFinish) {
                    return
                }
                // Only state 3 marks the audio as prepared, and it starts playing only when
                // getMicroState() is 1.
                if (playerState == 3) {

                    isAudioPrepared = true
                    Log.e("shezheiziyuan333", "" +isAudioPrepared)

                    if (musicPlayer != null) {

                        if (getMicroState() == 1) {
                            musicPlayer?.start()

                        }
                    }
                }
            }
        })
    }

    /**
     * 音频播放鏈接
     * @param url
     */
    fun setAudioResource(url: String) {
        // Call initAudioPlayer first, because musicPlayer is dereferenced with !! and throws if
        // null. A null articleData still sets the source, and vrLiveFlag 1 skips it.
        if (articleData == null) {
            musicPlayer!!.setDataSource(url)
        }else {
            if (articleData!!.vrLiveFlag == 1) {
                return
            } else {
                musicPlayer!!.setDataSource(url)
            }
        }



    }


}
