package com.fenralia.app.appfactory.fragment.home

import android.content.Intent
import android.graphics.drawable.Drawable
import android.media.AudioManager
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.fenralia.app.appfactory.R
import com.fenralia.app.assembly.util.Utility
import com.fenralia.app.model.interfaces.DataInvokeCallBack
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.model.news.ArticleListData
import com.fenralia.app.model.news.CatalogItem
import com.fenralia.app.nav2.fragment.HqyNavFragment
import com.fenralia.app.newsmodule.utils.CollectionController
import com.fenralia.app.util.ClickUtils
import com.fenralia.app.view.TextSeekBar
import com.tencent.liteav.demo.superplayer.FloatWindowUtil
import com.tencent.mmkv.MMKV
import com.utils.IToRefresh
import com.zhy.autolayout.utils.AutoUtils
import org.json.JSONObject

class BroadcastFragment : HqyNavFragment(), DataInvokeCallBack<ArticleListData>, IToRefresh {

    private var audioLiveManager: AudioLiveManager? = null
    var myArticleItem: ArticleItem? = null
    private var currentLiveArticleItem: ArticleItem? = null
    private var programItem: ArticleItem? = null
    private var catalogItem: CatalogItem? = null
    var isLocalLive = false

    var play0: Drawable? = null
    var play1: Drawable? = null

    //上一期
    var last0: Drawable? = null
    var last1: Drawable? = null

    //下一期
    var next0: Drawable? = null
    var next1: Drawable? = null

    //时钟
    var clock1: Drawable? = null

    private var timedOffIndex = 0
    private var collectionController: CollectionController? =
        null
    /**
     * Focus changes are ignored. The listener only serves as the key to request and abandon the
     * same focus.
     */
    private val afChangeListener = AudioManager.OnAudioFocusChangeListener {

    }

    fun requestFocus() {
        // 3 and 1 are the platform values of STREAM_MUSIC and AUDIOFOCUS_GAIN.
        getAudioManager().requestAudioFocus(afChangeListener, 3, 1)
    }

    private fun tintIcon() {
        //上一期
        last1 = Utility.tintDrawable(
            ContextCompat.getColor(
                requireContext(),
                R.color.yl_red
            ), ContextCompat.getDrawable(requireContext(), R.drawable.icon_home_last)
        )
        // The "0" drawables use the grey colour and mark the disabled state. The "1" drawables use
        // the red colour and mark the enabled state.
        last0 = Utility.tintDrawable(
            ContextCompat.getColor(
                requireContext(),
                R.color.yl_red_g
            ), ContextCompat.getDrawable(requireContext(), R.drawable.icon_home_last_gray)
        )
        //下一期
        next0 = Utility.tintDrawable(
            ContextCompat.getColor(
                requireContext(),
                R.color.yl_red_g
            ), ContextCompat.getDrawable(requireContext(), R.drawable.icon_home_next_gray)
        )
        next1 = Utility.tintDrawable(
            ContextCompat.getColor(
                requireContext(),
                R.color.yl_red
            ), ContextCompat.getDrawable(requireContext(), R.drawable.icon_home_next)
        )
        //播放暂停
        play0 = Utility.tintDrawable(
            ContextCompat.getColor(
                requireContext(),
                R.color.yl_red
            ), ContextCompat.getDrawable(requireContext(), R.drawable.icon_home_broadcast_pause)
        )
        // play0 is the pause icon and play1 is the play icon, both tinted red.
        play1 = Utility.tintDrawable(
            ContextCompat.getColor(
                requireContext(),
                R.color.yl_red
            ), ContextCompat.getDrawable(requireContext(), R.drawable.icon_home_broadcast_play)
        )
        //时钟
        clock1 = Utility.tintDrawable(
            ContextCompat.getColor(
                requireContext(),
                R.color.yl_red
            ), ContextCompat.getDrawable(requireContext(), R.drawable.icon_home_clock)
        )
    }

    private fun initView() = requireView().run {
        AutoUtils.auto(requireView())

        smartRefreshLayout.setOnRefreshListener { onRefresh() }
        emptyView.setOnClickListener {
            // This guard ignores taps while already loading, so a refresh is not started twice.
            if (currentState != TYPE_LOADING) {
                showStateView(TYPE_LOADING, false)
                onRefresh()
            }
        }
        tintIcon()
        recyclerview.layoutManager = LinearLayoutManager(requireContext())
        broadcastRecommendAdapter.animationEnable = true
        broadcastRecommendAdapter.setOnItemClickListener { adapter, view, position ->
            ClickUtils.delayClickable(view)

            val dataBean =
                adapter.getItem(position) as BroadcastRecommendData.ResultBean.DataBean

            val articleItem = ArticleItem()
            articleItem.id = dataBean.id
            // This log dereferences currentLiveArticleItem with !!, so a click before that item is
            // set throws.
            Log.e("audiodev:", "${currentLiveArticleItem!!.id}id =====${dataBean.id}")
            articleItem.localAudioProgramId = dataBean.id
            articleItem.title = dataBean.name
            articleItem.logo = dataBean.logo ?: dataBean.imagePath
            articleItem.url = dataBean.url
            articleItem.hitCount = dataBean.hitCount

            if (audioLiveManager != null) {//现在是否有正在播放的点播
                // This compares the clicked item with the manager's current program item. When the
                // on-demand item is already playing (not live and not a live program), this only
                // opens the detail screen and leaves playback running. Any other state stops
                // playback first.
                if (!audioLiveManager!!.isLive && !audioLiveManager!!.isLiveProgram && audioLiveManager!!.currentProgramItem != null && audioLiveManager!!.currentProgramItem == articleItem) {
                    isLocalLive = false
                    toBroadcastDetail(articleItem, catalogItem)
                    return@setOnItemClickListener
                } else {
                    getAudioLiveManager()?.stopLiveOrVodAudioToInit()
                }
            }
            isLocalLive = false
            toBroadcastDetail(articleItem, catalogItem)


            //点播item的点击事件
        }

        liveroomAdapter.animationEnable = true
        liveroomAdapter.setOnItemClickListener { adapter, view, position ->
            //直播间的点击
            ClickUtils.delayClickable(view)


            val dataBean =
                adapter.getItem(position) as BroadcastRecommendData.ResultBean.DataBean

            val articleItem = ArticleItem()
            articleItem.id = dataBean.id
            articleItem.localAudioProgramId = dataBean.id
            articleItem.title = dataBean.name
            articleItem.logo = dataBean.logo ?: dataBean.imagePath
            articleItem.url = dataBean.url
            articleItem.hitCount = dataBean.hitCount


            if (audioLiveManager != null) {//现在是否有正在播放的点播
                // This is the same rule as the recommend list. The detail screen is opened either
                // way, and isLocalLive is always false for an item click.
                if (!audioLiveManager!!.isLive && !audioLiveManager!!.isLiveProgram && audioLiveManager!!.currentProgramItem != null && audioLiveManager!!.currentProgramItem == articleItem) {
                    isLocalLive = false
                    toBroadcastDetail(articleItem, catalogItem)
                    return@setOnItemClickListener
                } else {
                    getAudioLiveManager()?.stopLiveOrVodAudioToInit()
                }
            }
            isLocalLive = false
            toBroadcastDetail(articleItem, catalogItem)

        }


        livemoreroomAdapter.animationEnable = true
        textView87.setOnClickListener {

                toLiveOrVodBroadcastDetailDetail()
        }
        timedOff.setOnClickListener {
            ClickUtils.delayClickable(it)
            audioLiveManager?.let { audiomanager ->
                //当前是第几位
                timedOffIndex = audiomanager.currentTimerPosition
                val list = mutableListOf("不开启","10分钟","30分钟","60分钟","自定义")
                TimedOffDialog.init(
                    requireContext(),
                    "定时关闭",
                    list,
                    timedOffIndex,
                    object : TimedOffDialog.DialogClickListener {
                        override fun callback(index: Int) {
                            timedOffIndex = index
                            audiomanager.currentTimerPosition = index
                            // The branch is chosen by matching the label text, not by index. The
                            // labels here and in the list must stay identical or no branch runs.
                            when (list[index]) {
                                "10分钟" -> {
                                    // 10 minutes in milliseconds is 10 * 60 * 1000 = 600000. The
                                    // name setTimerSeconds does not match this unit. The Int
                                    // product is widened only after multiplying. 60 minutes gives
                                    // 3600000, which fits an Int.
                                    val later: Long = (10 * 60 * 1000).toLong()
//                    タイマーのセット
                                    audiomanager.setTimerSeconds(later)
                                }
                                "30分钟" -> {
                                    val later: Long = (30 * 60 * 1000).toLong()
//                    タイマーのセット
                                    audiomanager.setTimerSeconds(later)
                                }
                                "60分钟" -> {
                                    val later: Long = (60 * 60 * 1000).toLong()
//                    タイマーのセット
                                    audiomanager.setTimerSeconds(later)
                                }
                                "不开启" -> {
                                    // Passing 0 is used for "不开启", meaning no timer.
                                    audiomanager.setTimerSeconds(0)
                                }
                                "自定义" -> {
                                    // "自定义" only opens the custom screen. No timer is set here,
                                    // but the chosen index is still stored.
                                    val intent = Intent(requireContext(), CustomClockActivity::class.java)
                                    startActivity(intent)
                                }
                            }
                            TimedOffDialog.dismiss()
                        }

                        override fun cancel() {
                            TimedOffDialog.dismiss()
                        }

                    })
                TimedOffDialog.show()
            }
        }

        searchIv.setOnClickListener {
            // Opening playback from here first removes any floating player window.
            FloatWindowUtil.getInstance().removeView()

            ClickUtils.delayClickable(it)
            clickPlay()
        }
        playIv.setOnClickListener {

            ClickUtils.delayClickable(it)

            clickPlay()
        }
        last.setOnClickListener {
            ClickUtils.delayClickable(it)
            if (audioLiveManager != null) {
                audioLiveManager!!.playAudioPre()
            }
            // This runs right after the pre/next call, so it reflects whatever state the manager
            // holds once that call returns.
            setLastNextEnable()
        }
        next.setOnClickListener {
            ClickUtils.delayClickable(it)
            if (audioLiveManager != null) {
                audioLiveManager!!.playAudioNext()
            }
            setLastNextEnable()
        }
        // The collect button is hidden but still keeps its listener.
        collect.visibility = View.INVISIBLE

        collect.setOnClickListener {
            if (audioLiveManager != null) {
                if (audioLiveManager!!.isLive) {
                    val jsonObject = JSONObject()
                    jsonObject.put(
                        "liveId",
                        audioLiveManager!!.currentLiveItem?.id
                    )
                    // Live content is collected by liveId and on-demand content by mediaSpecialId.
                    // If the current item is missing, the id is null.
                    collectionController?.collection(true, jsonObject)
                } else {
                    val jsonObject = JSONObject()
                    jsonObject.put(
                        "mediaSpecialId",
                        audioLiveManager!!.currentProgramItem?.id
                    )
                    collectionController?.collection(true, jsonObject)
                }
            }

        }
        setLastNextEnable()
        val find = requireView().findViewById<ConstraintLayout>(R.id.clayout_guide)
        // The guide shows until its first tap. The tap stores false, and the default of true
        // covers first launch.
        if (MMKV.defaultMMKV().decodeBool("broadcast_first_guide", true)) {
            find.visibility = View.VISIBLE
            find.setOnClickListener {
                ClickUtils.delayClickable(it)
                MMKV.defaultMMKV().encode("broadcast_first_guide", false)
                find.visibility = View.GONE
            }
        } else {
            find.visibility = View.GONE
        }
        audioLiveManager?.let {
            val broadcastTitle = findViewById<TextView>(R.id.broadcast_title)
            // When playing live, the title is the live program name. When playing on demand, it is
            // the current live program item's title. In any other state the title stays unchanged.
            if (it.isLive && it.isLiveProgram) {
                broadcastTitle.text = it.currentLiveProgramName
            } else if (!it.isLive && !it.isLiveProgram && it.currentLiveProgramItem != null) {
                broadcastTitle.text = it.currentLiveProgramItem?.title
            }
        }

        findViewById<TextView>(R.id.broadcast_title).setOnClickListener {
            ClickUtils.delayClickable(it)
            if (audioLiveManager == null) {
                return@setOnClickListener
            }
            // Returns when already on the local live stream and that stream is not a live program.
            // A live stream that is a live program still falls through and restarts below.
            if (isLocalLive && audioLiveManager!!.isLive && !(audioLiveManager!!.isLive && audioLiveManager!!.isLiveProgram)) {
                return@setOnClickListener
            }
            isLocalLive = true
            programItem = null
            if (audioLiveManager!!.isPlaying) {
                audioLiveManager!!.pauseAudio()
            }
            // Clearing the current program here means a later item click no longer matches it as
            // the running on-demand item.
            getAudioLiveManager()?.currentProgramItem = null
            val liveManager = audioLiveManager!!
            // The live stream starts 500 ms after the pause. The manager is captured in a local so
            // the delayed block does not read the field again when it runs.
            it.postDelayed({
                liveManager.playLiveAudioForHome(currentLiveArticleItem)
            }, 500L)
        }
        seek.progDrawable =
            ContextCompat.getDrawable(requireContext(), R.drawable.shape_seek_bar1_live)
        seek.thumb =
            ContextCompat.getDrawable(requireContext(), R.drawable.seek_point_bg_live)
        initObserver()
    }


    fun setLastNextEnable() {
        // Live mode toggles last with isClickable but next with isEnabled. The on-demand branch
        // uses isEnabled for both, so a switch between modes can leave last unclickable while it
        // is enabled.
        if (audioLiveManager != null && audioLiveManager!!.isLive) {
            if (audioLiveManager != null && audioLiveManager!!.isLiveProgramArticlePre) {
                // The drawable is set only when the state flips, which keeps repeated calls from
                // resetting the image.
                if (!requireView().findViewById<ImageView>(R.id.last).isClickable) {
                    requireView().findViewById<ImageView>(R.id.last).isClickable = true
                    requireView().findViewById<ImageView>(R.id.last).setImageDrawable(last1)
                }
            } else {
                if (requireView().findViewById<ImageView>(R.id.last).isClickable) {
                    requireView().findViewById<ImageView>(R.id.last).isClickable = false
                    requireView().findViewById<ImageView>(R.id.last).setImageDrawable(last0)
                }
            }
            if (audioLiveManager != null && audioLiveManager!!.isLiveProgramArticleNext) {
                if (!requireView().findViewById<ImageView>(R.id.next).isEnabled) {
                    requireView().findViewById<ImageView>(R.id.next).isEnabled = true
                    requireView().findViewById<ImageView>(R.id.next).setImageDrawable(next1)
                }
            } else {
                if (requireView().findViewById<ImageView>(R.id.next).isEnabled) {
                    requireView().findViewById<ImageView>(R.id.next).isEnabled = false
                    requireView().findViewById<ImageView>(R.id.next).setImageDrawable(next0)
                }
            }
        } else {
            if (audioLiveManager != null && audioLiveManager!!.isVodProgramArticlePre) {
                if (!requireView().findViewById<ImageView>(R.id.last).isEnabled) {
                    requireView().findViewById<ImageView>(R.id.last).isEnabled = true
                    requireView().findViewById<ImageView>(R.id.last).setImageDrawable(last1)
                }
            } else {
                if (requireView().findViewById<ImageView>(R.id.last).isEnabled) {
                    requireView().findViewById<ImageView>(R.id.last).isEnabled = false
                    requireView().findViewById<ImageView>(R.id.last).setImageDrawable(last0)
                }

            }
            if (audioLiveManager != null && audioLiveManager!!.isVodProgramArticleNext) {

                if (!requireView().findViewById<ImageView>(R.id.next).isEnabled) {
                    requireView().findViewById<ImageView>(R.id.next).isEnabled = true
                    requireView().findViewById<ImageView>(R.id.next).setImageDrawable(next1)
                }
            } else {
                if (requireView().findViewById<ImageView>(R.id.next).isEnabled) {
                    requireView().findViewById<ImageView>(R.id.next).isEnabled = false
                    requireView().findViewById<ImageView>(R.id.next).setImageDrawable(next0)
                }
            }
        }
    }

    fun releaseAudioFocus() {
        getAudioManager().abandonAudioFocus(
            afChangeListener
        )

    }

    /**
     * A selected program opens as on demand. With no program it falls back to the current live
     * item and marks the detail screen as live.
     */
    fun toLiveOrVodBroadcastDetailDetail() {
        if (programItem != null) {
            isLocalLive = false
            toBroadcastDetail(programItem, catalogItem)
        } else {
            isLocalLive = true
            toBroadcastDetail(currentLiveArticleItem, catalogItem)
        }
    }

    fun toBroadcastDetail(articleItem: ArticleItem?, catalogItem: CatalogItem?) {
        val intent = Intent(requireContext(), BroadcastDetailActivity::class.java).apply {
            putExtra("live", isLocalLive)
            putExtra("item", articleItem)
            putExtra("data", catalogItem)
            // The seek bar percent and thumb text go along so the detail screen opens at the same
            // position shown here.
            putExtra("PERCENT", requireView().findViewById<TextSeekBar>(R.id.seek).getPercent())
            putExtra("THUMB_TEXT", requireView().findViewById<TextSeekBar>(R.id.seek).getThumbText().trim())
            putExtra("from", "broadcast_fragment")
        }
        startActivity(intent)
        // This runs after startActivity, so the extras above already carry the old isLocalLive and
        // item. Only a live open drops programItem, so the next title-bar click opens the live
        // item.
        if (isLocalLive) programItem = null
        myArticleItem = articleItem
    }

}
