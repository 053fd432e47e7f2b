package com.fenralia.app.appfactory.fragment.home

import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.os.Bundle
import android.os.CountDownTimer
import android.text.TextUtils
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearSnapHelper
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.torvarex.project.shanshipin.widget.CenterLayoutManager
import com.fenralia.app.appfactory.R
import com.fenralia.app.appfactory.view.aligningrecyclerview.AligningRecyclerView
import com.fenralia.app.assembly.util.load
import com.fenralia.app.cloud.ijkplayersdk.untils.Tools
import com.fenralia.app.fbnavsk.SecondNav
import com.fenralia.app.model.eventbus.event.ToggleAudioPlayEvent
import com.fenralia.app.model.interfaces.DataInvokeCallBack
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.model.news.ArticleListData
import com.fenralia.app.model.news.CatalogItem
import com.fenralia.app.nav2.fragment.HqyNavFragment
import com.utils.IToRefresh
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class BroadcastFragment : HqyNavFragment(), DataInvokeCallBack<ArticleListData>, IToRefresh {

    private var isClickPlay: Boolean? = false
    private var move = false
    private var pageIndex = 1
    private var programItem: ArticleItem? = null
    var timer: CountDownTimer? = null
    var inTime: Long = 0
    private var isOtherSmoothScrollToPosition = false
    var currentLiveArticleItem: ArticleItem? = null
    var audioLiveManager: AudioLiveManager? = null
    private var isLocalLive = false

    private var snapHelper = LinearSnapHelper()
    var horizontalBroadcastManager: CenterLayoutManager? = null
    private val audioManager: AudioManager by lazy {
        requireActivity().getSystemService(Context.AUDIO_SERVICE) as AudioManager
    }

    override fun getLayoutResID(): Int = R.layout.broadcast_fragment

    private var myArticleItem: ArticleItem? = null



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        tintIcon()
    }


    override fun initArgs() {
        super.initArgs()
        // Fresh arguments win and are copied into saveInstanceArguments; otherwise values saved
        // earlier are reused. Missing id and catalog fall back to "" and an empty CatalogItem.
        if (fragmentArguments != null) {
            saveInstanceArguments = fragmentArguments
            navigateId = (saveInstanceArguments?.getString("id") ?: "")
            catalogItem = (saveInstanceArguments?.getParcelable<CatalogItem>("catalog") ?: CatalogItem())
        } else if (saveInstanceArguments != null) {
            navigateId = (saveInstanceArguments?.getString("id") ?: "")
            catalogItem = (saveInstanceArguments?.getParcelable<CatalogItem>("catalog") ?: CatalogItem())
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Flagged before saving state so the manager repositions to the broadcast home when this
        // fragment is recreated.
        audioLiveManager?.setBroadcastHomeToPosition(true)
        super.onSaveInstanceState(outState)
    }

    /**
     * Sticky, so a toggle posted before registration is still delivered and resets isClickPlay.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun togglePlayStatus(toggleAudioPlayEvent: ToggleAudioPlayEvent) {
        isClickPlay = false
    }


    override fun onResume() {
        super.onResume()
        // 页面恢复时，更新监听器和悬浮窗信息
        audioLiveManager?.let {
            // 隐藏悬浮窗
            mRootView?.postDelayed({
                // Inside a SecondNav the window is hidden only when that nav is chosen and this
                // fragment is chosen and visible; elsewhere either condition is enough.
                if (rootFragment is SecondNav) {
                    if ((rootFragment as SecondNav).isChoosed && hadChoosed && isVisible) {
                        it.hideEasyFloat()
                    }
                } else if (hadChoosed || isVisible) {
                    it.hideEasyFloat()
                }
            }, 500)

            //当前是否点播
            if (!it.isLive) {
                //设置播放音频时保存的节目信息
                if (!TextUtils.isEmpty(it.currentArticleItem?.localProgramJsonStr)) {
                    programItem = ArticleItem.parse(
                        it.currentArticleItem?.localProgramJsonStr
                    )
                } else {
                    programItem = null
                }
            } else {
                programItem = null
            }
            playerStatusListener.onPlayPrepareToUpdateUI(audioLiveManager?.currentArticleItem)
        }

        // Recommendations are requested only once the broadcast list has data and the recommend
        // list is still empty, so resuming does not refetch them.
        if (broadcastAdapter.data != null && broadcastAdapter.data.size > 0 && (recommendAdapter.data == null || recommendAdapter.data.size == 0)) {
            getTingYouZuiAiJieMu()
        }

        audioLiveManager?.setOnCollectionToBroadcastDetailListener(object :
            AudioLiveManager.OnCollectionToBroadcastDetailListener {
            override fun collectionToBroadcastDetailBefore(
                isLive: Boolean,
                logo: String?,
                liveId: Long,
                mediaSpecialId: Long,
                articleItem: ArticleItem?
            ) {
                collectionToPosition(isLive, logo, liveId, mediaSpecialId, articleItem)
            }
        })

    }

    fun collectionToPosition(
        isLive: Boolean,
        logo: String?,
        liveId: Long,
        mediaSpecialId: Long,
        articleItem: ArticleItem?
    ) {
        val centerView = snapHelper.findSnapView(
            view!!
                .findViewById<AligningRecyclerView>(R.id.recyclerView).layoutManager
        )
        var position = 0
        var center = 0
        if (centerView != null && broadcastAdapter.data.size != 0) {
            center =
                view!!.findViewById<AligningRecyclerView>(R.id.recyclerView)
                    .getChildAdapterPosition(centerView)
            // The snap view's adapter position can exceed the data size, so the modulo maps it
            // back to a data index; e.g. center 1003 with 10 items gives index 3.
            position = center % broadcastAdapter.data.size
        }
        var isLinkedCurrentLive = false
        val size = broadcastAdapter.data.size
        for (i in 0 until size) {
            if ((broadcastAdapter.data[i]).id == liveId) {
                // Shifts center by the distance from the current index to the matching live item
                // so the scroll target stays near the snapped view instead of jumping back to the
                // start.
                center += i - position
                isLinkedCurrentLive = true
                break
            }
        }
        if (isLive) {
            if (isLinkedCurrentLive) {
                move = true
                isOtherSmoothScrollToPosition = true
                checkedItem(center)
                if (audioLiveManager != null && audioLiveManager!!.isCollectionToBroadcastDetail) {
                    toBroadcastDetail(
                        currentLiveArticleItem,
                        catalogItem
                    )
                    audioLiveManager!!.isCollectionToBroadcastDetail = false
                }
            } else {
                audioLiveManager?.setBroadcastHomeToPosition(false)
            }
        } else {
            val item = ArticleItem()
            item.id = mediaSpecialId
            item.localAudioProgramId = mediaSpecialId
            item.title = ""
            item.logo = logo
            item.url = ""
            item.hitCount = 0
            var otherProgram = false
            if (audioLiveManager != null && audioLiveManager!!.isLive != isLive) {
                otherProgram = true
            }
            // Reaches audioLiveManager and articleItem with !!, so this branch throws if either is
            // null; callers must supply both for on-demand items.
            if (!audioLiveManager!!.isLive && item.equals(
                    audioLiveManager!!.currentProgramItem
                )
                &&
                articleItem!!.equals(
                    audioLiveManager!!.currentArticleItem
                )
            ) {
            } else {
                // Any mismatch with the current program or article pauses playback and marks
                // otherProgram, which later keeps the saved progress out of the intent.
                if (audioLiveManager != null) {
                    audioLiveManager!!.pauseAudio()
                    otherProgram = true
                }
            }
            val intent = Intent(
                context,
                BroadcastDetailActivity::class.java
            )
            intent.putExtra("live", isLive)
            intent.putExtra("VOD_LOGO", logo)
            // Items with fromComponent == 1 skip the fromCollect flag; every other item, including
            // null, is opened as coming from a collection.
            if (articleItem != null && articleItem.fromComponent == 1) {
            } else {
                intent.putExtra("fromCollect", true)
            }
            intent.putExtra("mediaSpecialId", mediaSpecialId)
            intent.putExtra("data", CatalogItem())
            if (audioLiveManager != null) {
                // Progress extras are passed only when the same program and article are already
                // loaded, non-empty, and not switched; otherwise the detail page gets the plain
                // articleItem.
                if (audioLiveManager!!.currentAudioList
                        .size > 0 && audioLiveManager!!.currentProgramItem != null && item.equals(
                        audioLiveManager!!.currentProgramItem
                    )
                    && audioLiveManager!!.currentArticleItem != null && audioLiveManager!!.currentArticleItem!!.equals(
                        articleItem
                    ) && !otherProgram
                ) {
                    intent.putExtra("item", audioLiveManager!!.currentArticleItem)
                    intent.putExtra("isVodChangePlay", false)
                    //进度条
                    val percent = if (audioLiveManager!!.currentArticleItem!!.localAudioTotalTime > 0)
                        audioLiveManager!!.currentArticleItem!!.localAudioTime * 1.0F / audioLiveManager!!.currentArticleItem!!.localAudioTotalTime
                    else 0f
                    intent.putExtra("PERCENT", percent)
                    //00:00/00:00
                    intent.putExtra(
                        "THUMB_TEXT",
                        Tools.convertTimeFormat(
                            audioLiveManager!!.currentArticleItem!!.localAudioTime
                        )
                            .toString() + "/" + Tools.convertTimeFormat(
                            audioLiveManager!!.currentArticleItem!!.localAudioTotalTime
                        )
                    )
                } else {
                    intent.putExtra("item", articleItem)
                }
            }
            startActivity(intent)
            isLocalLive = false
            audioLiveManager?.setBroadcastHomeToPosition(false)
            myArticleItem = item
        }
    }

    fun onRefresh() {
        // Resets paging and both load flags so getData starts again from page 1.
        pageIndex = 1
        recommend = false
        news = false
        getData()
    }

    private fun setTimer(isStop: Boolean = false) {
        if (!isStop) {
            timer?.cancel()
            timer = null
            // 定时切换直播节目后重新拉取直播音频
            timer = object : CountDownTimer(7140000L, 7140000L) {
                override fun onFinish() {
                    audioLiveManager?.let {
                        setLocalLive(true)
                        programItem = null
                        it.currentProgramItem = null
                        // The 500 ms delay runs the live-audio reload after the program reset
                        // above has taken effect; it only reloads when live audio is playing and
                        // not a live program.
                        view!!.findViewById<TextView>(R.id.broadcast_title).postDelayed({
                            if (!it.isLiveProgram && it.isPlaying && it.isLive) {
                                it.pauseAudio()
                                it.playLiveAudioForHome(currentLiveArticleItem)
                            }
                        }, 500)
                    }
                    // Restarting from onFinish makes the countdown repeat every 119 minutes until
                    // setTimer(true) cancels it.
                    timer?.cancel()
                    timer?.start()
                }

                override fun onTick(millisUntilFinished: Long) {}
            }
            timer?.start()
        } else {
            timer?.cancel()
        }
    }


    inner class BroadcastAdapter :
        BaseQuickAdapter<ArticleItem, BaseViewHolder>(
            R.layout.layout_broadcast_item
        ) {
        override fun convert(
            helper: BaseViewHolder,
            item: ArticleItem
        ) {
            helper.getView<ImageView>(R.id.image).apply {
                // An id of 0 marks a placeholder item, shown as plain white instead of loading a
                // logo.
                if (item.id != 0L) load(item.logo) else setImageResource(
                    com.fenralia.app.appfactory.R.color.white
                )
            }
        }
    }


    public var catalogItem: CatalogItem? = null
    private lateinit var navigateId: String
    private var news = false
    private var recommend = false
    private lateinit var broadcastAdapter: BroadcastAdapter
    private lateinit var recommendAdapter: RecommendAdapter

}
