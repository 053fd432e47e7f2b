/*
 * Runs the home radio page: a snapping horizontal strip of live stations, a now-playing card with
 * seek bar, play, previous/next and clock controls, and two recommendation grids. success()
 * receives the station list, pads it with two empty ArticleItems at each end and gives it to both
 * the station strip and the indicator strip. When a scroll settles with the move flag set, the
 * centred station becomes currentLiveArticleItem, getMoreData() fetches its schedule and related
 * lists, and live audio can start on the shared AudioLiveManager. That manager reports back
 * through playerStatusListener, which initView() registers and onDestroy() removes; the listener
 * redraws titles, logos, progress and button states.
 */
package com.fenralia.app.appfactory.fragment.home

import android.content.Context
import android.graphics.drawable.Drawable
import android.media.AudioManager
import android.media.AudioManager.OnAudioFocusChangeListener
import android.os.CountDownTimer
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearSnapHelper
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.torvarex.project.shanshipin.widget.CenterLayoutManager
import com.fenralia.app.appfactory.R
import com.fenralia.app.appfactory.adaptor.HorizontalBroadcastIndicatorAdapter
import com.fenralia.app.appfactory.view.MyImageView
import com.fenralia.app.assembly.util.load
import com.fenralia.app.assembly.util.GlideUtils
import com.fenralia.app.assembly.views.GlideRoundTransform
import com.fenralia.app.cloud.ijkplayersdk.untils.Tools.convertTimeFormat
import com.fenralia.app.cloud.ijkplayersdk.untils.Tools.convertTimeFormatV2
import com.fenralia.app.model.interfaces.DataInvokeCallBack
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.model.news.ArticleListData
import com.fenralia.app.model.news.CatalogItem
import com.fenralia.app.nav2.fragment.HqyNavFragment
import com.fenralia.app.newsmodule.utils.CollectionController
import com.fenralia.app.newsmodule.utils.NewsListDataInvoker
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig.getDefaultImageLoadDrawable
import com.fenralia.app.view.TextSeekBar
import com.utils.IToRefresh
import io.reactivex.disposables.Disposable
import android.content.Intent
import android.os.Bundle
import com.fenralia.app.appfactory.view.aligningrecyclerview.AligningRecyclerView
import com.fenralia.app.cloud.ijkplayersdk.untils.Tools
import com.fenralia.app.fbnavsk.SecondNav
import com.fenralia.app.model.eventbus.event.ToggleAudioPlayEvent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import android.graphics.Paint
import android.os.Handler
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.facebook.drawee.view.SimpleDraweeView
import com.fenralia.app.assembly.util.Utility
import com.fenralia.app.fbnavsk.navPaddingTopMatch
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig
import com.fenralia.app.util.ClickUtils
import com.fenralia.app.view.CanScrollEvent
import com.fenralia.app.view.SeekBarViewOnChangeListener
import com.fenralia.app.view.XSmartRefreshLayout
import com.tencent.mmkv.MMKV
import com.track.TYReportManager
import org.greenrobot.eventbus.EventBus
import java.lang.reflect.Field
import androidx.recyclerview.widget.LinearLayoutManager
import com.tencent.liteav.demo.superplayer.FloatWindowUtil
import com.zhy.autolayout.utils.AutoUtils
import org.json.JSONObject
import android.view.MotionEvent
import android.view.ViewGroup
import com.lzf.easyfloat.utils.DisplayUtils
import com.fenralia.app.appfactory.model.ProgramListItem
import com.fenralia.app.util.BeaconReportManager
import kotlin.math.abs
import com.fenralia.app.appfactory.model.ProgramWeekItem
import com.fenralia.app.reslib.util.DataInvokeUtil
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import android.graphics.Color
import com.torvarex.project.shanshipin.bean.AudioStatusChanged
import com.google.android.material.appbar.AppBarLayout
import com.lzf.easyfloat.permission.PermissionUtils
import com.fenralia.app.appfactory.dialog.DialogUtils
import com.fenralia.app.appfactory.dialog.FloatPermissionActivity
import com.fenralia.app.newsmodule.activity.NavigateActivity
import com.fenralia.app.util.formatNumber

/**
 * Receives the station list through DataInvokeCallBack (success and fault, called by the
 * NewsListDataInvoker created in initView) and lets a host force a reload through
 * IToRefresh.toRefresh().
 */
class BroadcastFragment : HqyNavFragment(), DataInvokeCallBack<ArticleListData>,IToRefresh {
    /**
     * Binds the snapping station strip. Its data is the same padded list the indicator strip gets,
     * so the two leading and two trailing cells are the empty items added in success().
     */
    inner class BroadcastAdapter  : BaseQuickAdapter<ArticleItem, BaseViewHolder>(R.layout.layout_broadcast_item){
        override fun convert(helper: BaseViewHolder, item: ArticleItem) {
            val image: ImageView = helper.getView(R.id.image)
            // Items without an id show a blank white image
            if(item.id!=0L){
                image.load(item.logo)
            }else{
                image.setImageResource(R.color.white)
            }

        }
    }
    /**
     * Both are set in initArgs(). catalogItem goes to the detail screens opened by
     * toBroadcastDetail(), to CollectionController and to AudioLiveManager.initData; navigateId is
     * the id getData() requests stations for. Reading either before initArgs() has assigned it
     * throws.
     */
    private lateinit var catalogItem: CatalogItem
    private lateinit var navigateId: String

    /**
     * Item the last detail screen was opened for. When the manager is not live,
     * onPlayPrepareToUpdateUI takes the big cover and the small logo from this item's logo instead
     * of from the playing item.
     */
    var myArticleItem: ArticleItem? = null
    private lateinit var newsAdapter: NewsAdapter
    private lateinit var recommendAdapter: RecommendAdapter
    private lateinit var broadcastAdapter: BroadcastAdapter

    private var horizontalBroadcastManager: CenterLayoutManager? = null
    private var horizontalBroadcastIndicatorManager: CenterLayoutManager? = null

    private var horizontalBroadcastIndicatorAdapter:HorizontalBroadcastIndicatorAdapter? = null

    /**
     * play1 wraps the play icon and is shown while audio plays; play0 wraps the pause icon and is
     * shown while paused or after completion. Both are tinted in tintIcon().
     */
    var play0: Drawable? = null
    var play1: Drawable? = null

    //上一期
    private var last0: Drawable? = null
    private var last1: Drawable? = null

    //下一期
    private var next0: Drawable? = null
    private var next1: Drawable? = null

    //时钟
    private var clock1: Drawable? = null
    private var collectionController: CollectionController? =
        null
    /**
     * Item most recently passed to onPlayPrepareToUpdateUI. On-demand seeking computes its target
     * from this item's localAudioTotalTime and writes the result back into it.
     */
    private var playItem: ArticleItem? = null
    /**
     * Non-null while an on-demand programme is shown. toLiveOrVodBroadcastDetailDetail() then
     * opens this programme instead of the live station, and the clock and back-to-live buttons act
     * only while it is set. onResume() rebuilds it from the current article's saved programme
     * JSON; switching back to live clears it.
     */
    private var programItem: ArticleItem? = null
    /**
     * Time of the last accepted last/next tap. Both buttons share it, so a tap on either within
     * 1000 ms of the previous accepted one is dropped.
     */
    private var lastTime = 0L

    var timePickerBottomDialog: TimePickerBottomDialog? = null

    /**
     * Cleared whenever the chosen station has a non-empty vid.
     */
    private var isLoaded = false
    /**
     * Disposed and set to null in onDestroy().
     */
    private var seekDisposable: Disposable? = null
    /**
     * news and recommend become true once the related-news and most-listened grids load
     * successfully; onRefresh() resets both.
     */
    private var news = false
    private var recommend = false
    /**
     * While isIndicatorSmoothScrollToPosition is true, a drag on the station strip sets neither
     * move nor isOtherSmoothScrollToPosition. isOtherSmoothScrollToPosition marks a scroll started
     * by a tap, last/next or a positioning call, and is cleared in a post after the strip settles
     * on a new station.
     */
    private var isIndicatorSmoothScrollToPosition = false
    private var isOtherSmoothScrollToPosition = false

    /**
     * Start of the page view, set in initView(); onDestroy() reports the whole seconds elapsed
     * since then.
     */
    private var inTime = 0L


    private var dataInvoker: NewsListDataInvoker? = null
    private var timer: CountDownTimer? = null

    /**
     * onRefresh() resets pageIndex to 1, and success() and fault() branch on whether it is the
     * first page. One request asks for up to pageSize stations.
     */
    private var pageIndex = 1
    private val pageSize = 100

    /**
     * RecyclerView帮助类，使的RecyclerView滑动自带一页的效果
     */
    private var snapHelper = LinearSnapHelper()
    /**
     * Set by touch moves, drags, item taps, last/next, success() and the positioning methods. The
     * scroll-idle handler acts only while it is true and clears it, so a settle without one of
     * these never switches stations.
     */
    private var move = false


    private var smoothScroller: TopSmoothScroller? = null


    /**
     * Null until clickPlay() stores the playing state after a user toggle; togglePlayStatus() sets
     * it to false. The focus listener resumes on gain and pauses on permanent loss only while it
     * is true.
     */
    private var isClickPlay: Boolean? = null

    private val types = mutableListOf("新闻", "娱乐", "政务")

    /**
     * Resolved on first use with requireContext(), so the first focus request or release must
     * happen while the fragment is attached.
     */
    private val audioManager: AudioManager by lazy {
        requireContext().getSystemService(Context.AUDIO_SERVICE) as AudioManager
    }

    /**
     * Touch-down and touch-up coordinates on the station strip. Its touch listener compares them
     * to tell a near-still tap on the big cover from a swipe.
     */
    private var startX = 0f
    private var endX = 0f
    private var startY = 0f
    private var endY = 0f


    /**
     * Shared singleton fetched in initView(). It is null before that, which is why most calls go
     * through ?.
     */
    var audioLiveManager: AudioLiveManager? = null

    /**
     * Station centred in the strip, or chosen by checkedItem(), success() or
     * initToCollectionToPosition(). Last/next step from its index, and the live detail screen
     * opens on it.
     */
    private var currentLiveArticleItem: ArticleItem? = null
    private var lastDrawable: Drawable? = null


    /**
     * Set after the first station list is built. Later success() calls then only finish the
     * refresh indicator and return, so the list is built once per fragment instance.
     */
    private var isLoadData = false

    var timedOffIndex=0
    /**
     * True opens the detail screen in live mode. It is set false when an on-demand programme is
     * opened, and set back to true when a station is chosen or the live stream restarts.
     */
    private var isLocalLive :Boolean = true;


    /**
     * Receives playback callbacks from AudioLiveManager once initView() adds it. Each callback
     * rewrites views found through requireView(), so removal in onDestroy() must happen before the
     * view is gone.
     */
    private val playerStatusListener = object : AudioLiveManager.PlayerStatusListener {


        // Redraws the card for a newly prepared item, but only while isInitBroadcastFragment is
        // true. The titles first take the item's title; in live mode they are replaced by the
        // current schedule entry's name when the schedule and position are valid. Progress is
        // drawn full for live and from the saved position for on-demand, and the play icons follow
        // isPlaying.
        override fun onPlayPrepareToUpdateUI(item: ArticleItem?, isRefreshNextLive: Boolean) {
            if (audioLiveManager != null && audioLiveManager!!.isInitBroadcastFragment) {
                playItem = item
                item?.let {
                    requireView().findViewById<TextView>(R.id.broadcast_title).text =  it.title
                    requireView().findViewById<TextView>(R.id.title).text =  it.title
                    requireView().findViewById<TextView>(R.id.broadcast_program).text =  it.title
                    // The small logo gets dimen2 corners and the big cover gets dimen8.
                    var cornerTransform = GlideRoundTransform(requireContext(), requireContext().resources.getDimension(R.dimen.dimen2))
                    var imageCornerTransform = GlideRoundTransform(requireContext(), requireContext().resources.getDimension(R.dimen.dimen8))

                    // Live shows the playing item's logo; on-demand shows the logo of the item the
                    // last detail screen was opened for.
                    val bigLogo = if(audioLiveManager?.isLive==true) {
                        it.logo
                    }else{
                        myArticleItem?.logo
                    }

                    // Any exception while loading the big cover is printed and swallowed, so the
                    // rest of the card still updates.
                    try {
                        val ivBigLogo = requireView().findViewById<MyImageView>(R.id.iv_big_logo)
                        if (ivBigLogo != null) {
                            Log.e("onPlayPrepareToUpdateUI" ,"logurl:" +bigLogo)

                            if (!TextUtils.isEmpty(bigLogo)) {
                                GlideUtils.loadUrl(
                                    bigLogo, requireView().findViewById<ImageView>(R.id.iv_big_logo),
                                    null,getDefaultImageLoadDrawable(), false, false, imageCornerTransform
                                )
                            } else {
                                ivBigLogo.setImageDrawable(getDefaultImageLoadDrawable())
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                    if (!TextUtils.isEmpty(bigLogo)) GlideUtils.loadUrl(
                        bigLogo,
                        requireView().findViewById<ImageView>(R.id.broadcast_logo),
                        null,
                        getDefaultImageLoadDrawable(),
                        false,
                        false,
                        cornerTransform
                    )
                    else requireView().findViewById<ImageView>(R.id.broadcast_logo)
                        .setImageDrawable(getDefaultImageLoadDrawable())

                    // Passing localAudioLiveTime as both played and total makes onTimeProgress
                    // draw a full live bar; for example, 1,200,000 of 1,200,000 ms gives 1.0. A
                    // zero for both is skipped there.
                    if (audioLiveManager != null && audioLiveManager!!.isLive) {
                        initCollectionStatus(audioLiveManager!!.currentLiveItem)
                        onTimeProgress(it.localAudioLiveTime, it.localAudioLiveTime)
                        initShowHideUI(true)
                    } else {
                        initCollectionStatus(it)
                        onTimeProgress(it.localAudioTime, it.localAudioTotalTime)
                        initShowHideUI(false)
                    }

                    audioLiveManager?.let {
                        if (it.isLive) {
                            // Fallback when there is no schedule, the schedule is empty, or the
                            // position is negative or past its end: the programme line is cleared
                            // and the title falls back to the current article's title.
                            if (it.currentPlayLiveProgramDateItem == null || null == it.currentPlayLiveProgramDateItem!!.programList || it.currentPlayLiveProgramDateItem!!.programList.size <= 0 || it.currentLiveProgramArticlePosition < 0 || it.currentPlayLiveProgramDateItem!!.programList.size <= it.currentLiveProgramArticlePosition) {
                                requireView().findViewById<TextView>(R.id.broadcast_program).text =  ""
                                requireView().findViewById<TextView>(R.id.title).text =
                                     it.currentArticleItem?.title
                            } else {
                                requireView().findViewById<TextView>(R.id.broadcast_program).text =
                                    it.currentPlayLiveProgramDateItem!!.programList[it.currentLiveProgramArticlePosition].name

                                requireView().findViewById<TextView>(R.id.title).text =
                                    it.currentPlayLiveProgramDateItem!!.programList[it.currentLiveProgramArticlePosition].name
                            }
                        }
                        if(it.isPlaying){
                            requireView().findViewById<ImageView>(R.id.play_status).setImageDrawable(play1)
                            requireView().findViewById<ImageView>(R.id.broadcast_status).setImageDrawable(play1)
                        }else {
                            requireView().findViewById<ImageView>(R.id.play_status)
                                .setImageDrawable(play0)
                            requireView().findViewById<ImageView>(R.id.broadcast_status)
                                .setImageDrawable(play0)
                        }
                    }
                    // The clock button stays disabled from initView() until the first prepared
                    // item arrives here.
                    updateClockUI(true)
                }
            }
        }

        // Rebuilds the mode-dependent controls through initShowHideUI().
        override fun onUpdatePreAndNextUI(isLive: Boolean) {
            initShowHideUI(isLive)
        }

        override fun onAudioResume() {
            requireView().findViewById<ImageView>(R.id.play_status).setImageDrawable(play1)
            requireView().findViewById<ImageView>(R.id.broadcast_status).setImageDrawable(play1)
            setLastNextEnable()
        }

        override fun onAudioPause() {
            requireView().findViewById<ImageView>(R.id.play_status).setImageDrawable(play0)
            requireView().findViewById<ImageView>(R.id.broadcast_status).setImageDrawable(play0)
            setLastNextEnable()
        }



        override fun onAudioPlayPre() {
            setLastNextEnable()
        }

        override fun onAudioPlayNext() {
            setLastNextEnable()
        }

        override fun onAudioComplete() {
            requireView().findViewById<ImageView>(R.id.play_status).setImageDrawable(play0)
            requireView().findViewById<ImageView>(R.id.broadcast_status).setImageDrawable(play0)
        }

        // Ticks with both values zero are ignored. Live shows the fraction played, or a full bar
        // when total is 0; for example, 1,800,000 of 3,600,000 ms gives 0.5. The programme line
        // and title are refreshed on every tick so they follow the schedule. On-demand uses the
        // same fraction but an empty bar when total is 0. Last/next are rechecked on every tick.
        override fun onTimeProgress(playTime: Long, total: Long) {
            if(0L==playTime&&0L==total)return;

            audioLiveManager?.let {
                if(it.isLive){
                    val value = if (total > 0) {
                        playTime * 1f / total
                    } else {
                        1f
                    }
                    requireView().findViewById<TextSeekBar>(R.id.seek).setPercent(
                        value, convertTimeFormat(playTime) + "/" + convertTimeFormat(total)
                    )

                    audioLiveManager?.let {
                        if (it.isLive) {
                            if (it.currentPlayLiveProgramDateItem == null || null == it.currentPlayLiveProgramDateItem!!.programList || it.currentPlayLiveProgramDateItem!!.programList.size <= 0 || it.currentLiveProgramArticlePosition < 0 || it.currentPlayLiveProgramDateItem!!.programList.size <= it.currentLiveProgramArticlePosition) {
                                requireView().findViewById<TextView>(R.id.broadcast_program).text =  ""
                                requireView().findViewById<TextView>(R.id.title).text =
                                    it.currentArticleItem?.title
                            } else {
                                requireView().findViewById<TextView>(R.id.broadcast_program).text =
                                    it.currentPlayLiveProgramDateItem!!.programList[it.currentLiveProgramArticlePosition].name

                                requireView().findViewById<TextView>(R.id.title).text =
                                    it.currentPlayLiveProgramDateItem!!.programList[it.currentLiveProgramArticlePosition].name
                            }
                        }
                    }
                }else{
                    requireView().findViewById<TextSeekBar>(R.id.seek).setPercent(
                        if (total > 0) {
                            playTime * 1f / total
                        } else {
                            0f
                        },
                        convertTimeFormat(playTime) + "/" + convertTimeFormat(total)
                    )

                }

                setLastNextEnable()
            }
        }

        // Shows the sleep-timer countdown text. Visibility is written only when it differs from
        // the wanted state.
        override fun onCountDownProgress(
            isTimerEnable: Boolean,
            remainingTimeMillis: Long,
        ) {
            requireView().findViewById<TextView>(R.id.tv_timer_downcount_number).text = convertTimeFormatV2(remainingTimeMillis)
            if (isTimerEnable) {
                if (requireView().findViewById<TextView>(R.id.tv_timer_downcount_number).visibility == View.GONE) {
                    requireView().findViewById<TextView>(R.id.tv_timer_downcount_number).visibility = View.VISIBLE
                }
            } else {
                if (requireView().findViewById<TextView>(R.id.tv_timer_downcount_number).visibility == View.VISIBLE) {
                    requireView().findViewById<TextView>(R.id.tv_timer_downcount_number).visibility = View.GONE
                }
            }
        }

        // Only re-evaluates last/next, and only while the host activity is attached and not
        // finishing.
        override fun toCurrentLastToGetVodListUI(currentList: List<ArticleItem>?) {
            activity?.let {

                if (!requireActivity().isFinishing) {
                    setLastNextEnable()
                }
            }
        }

    }

    /**
     * The same list instance goes to both strip adapters through setNewData(). success() clears it
     * and refills it, padding it with two empty items at each end.
     */
    private val broadcastArticleList = mutableListOf<ArticleItem>()

    /**
     * Gain resumes playback only when paused and isClickPlay is true. Permanent loss pauses only
     * when playing and isClickPlay is true. Transient loss pauses whenever audio plays. Any other
     * focus change, such as a duckable loss, is only logged.
     */
    var afChangeListener= AudioManager.OnAudioFocusChangeListener { focusChange ->
        Log.e("focusChange",focusChange.toString())
        //AUDIOFOCUS_LOSS 表示永久性丢失焦点了，需要在Stop中释放，在start中重新获取
//AUDIOFOCUS_LOSS_TRANSIENT 短暂性丢失焦点，当其他应用申请的是短暂性的焦点的时候会回调
//AUDIOFOCUS_LOSS_CAN_DUCK 瞬间丢失焦点时回调，在这里我们可以采用降低音量的方式
        when (focusChange) {
            AudioManager.AUDIOFOCUS_GAIN -> {//长时间请求焦点
                if (audioLiveManager!=null){
                    if (this.isClickPlay!=null&&this.isClickPlay!=false&&!audioLiveManager!!.isPlaying){
                        audioLiveManager!!.togglePauseAudio()
                    }
                }
            }
            AudioManager.AUDIOFOCUS_LOSS -> {//长时间焦点丢失
                if (audioLiveManager!=null){
                    if (this.isClickPlay!=null&&this.isClickPlay!=false&&audioLiveManager!!.isPlaying){
                        audioLiveManager!!.togglePauseAudio()
                    }
                }
            }
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT -> {//短暂焦点丢失
                if (audioLiveManager!=null){
                    if (audioLiveManager!!.isPlaying){
                        audioLiveManager!!.togglePauseAudio()
                    }

                }
            }
        }
    }


    override fun getLayoutResID(): Int = R.layout.broadcast_fragment



    /**
     * Tinting needs a context. Doing it here means the drawables exist before initView() registers
     * the player listener that uses them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        tintIcon()
    }


    /**
     * Fresh fragment arguments win and are copied into saveInstanceArguments; otherwise the saved
     * copy is used. A missing id becomes an empty string and a missing catalog an empty
     * CatalogItem. With neither bundle present, both lateinit fields stay unset.
     */
    override fun initArgs() {
        super.initArgs()
        if (fragmentArguments != null) {
            saveInstanceArguments = fragmentArguments
            navigateId = (saveInstanceArguments?.getString("id") ?: "")
            catalogItem = (saveInstanceArguments?.getParcelable<CatalogItem>("catalog") ?: CatalogItem())
        } else if (saveInstanceArguments != null) {
            navigateId = (saveInstanceArguments?.getString("id") ?: "")
            catalogItem = (saveInstanceArguments?.getParcelable<CatalogItem>("catalog") ?: CatalogItem())
        }
    }

    /**
     * Flags the manager so that, once the page is rebuilt, success() restores the previous
     * position instead of starting the first station.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        audioLiveManager?.isBroadcastHomeToPosition = true
        super.onSaveInstanceState(outState)
    }

    /**
     * Any ToggleAudioPlayEvent clears isClickPlay, so focus gain and permanent loss stop toggling
     * playback. Being sticky, the subscriber also receives the last such event posted before
     * registration.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun togglePlayStatus(toggleAudioPlayEvent: ToggleAudioPlayEvent) {
        isClickPlay = false
    }


    /**
     * On return, hides the floating player after 500 ms and restores programItem from the saved
     * programme JSON in on-demand mode (null in live mode). It redraws the card through the
     * listener, retries the most-listened grid if stations loaded but the grid is still empty, and
     * reinstalls the collection hook, which onDestroy() clears.
     */
    override fun onResume() {
        super.onResume()
        // 页面恢复时，更新监听器和悬浮窗信息
        audioLiveManager?.let {
            // 隐藏悬浮窗
            mRootView?.postDelayed({
                // Inside a SecondNav the float is hidden only when that tab is chosen, this page
                // was chosen and the page is visible; otherwise either hadChoosed or visibility is
                // enough.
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
            // Calling the listener directly redraws the card with whatever the manager is playing
            // now.
            playerStatusListener.onPlayPrepareToUpdateUI(audioLiveManager?.currentArticleItem)
        }

        if (broadcastAdapter.data != null && broadcastAdapter.data.size > 0 && (recommendAdapter.data == null || recommendAdapter.data.size == 0)) {
            getTingYouZuiAiJieMu()
        }

        audioLiveManager?.onCollectionToBroadcastDetailListener = object :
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
        }

    }

    /**
     * Centres the strip on the station whose id is liveId. The snapped adapter position is reduced
     * modulo the list size and shifted by the gap to the matching index; for example, with 10
     * items, snapped at 3 and a match at 6, center = 3 + 6 - 3 = 6. Live selects that station
     * through checkedItem() and, if the manager asks, opens its detail. On-demand builds a
     * programme item and opens the detail screen for it directly.
     */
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
            position = center % broadcastAdapter.data.size
        }
        var isLinkedCurrentLive = false
        val size = broadcastAdapter.data.size
        for (i in 0 until size) {
            if ((broadcastAdapter.data[i]).id == liveId) {
                center += i - position
                isLinkedCurrentLive = true
                break
            }
        }
        // A live liveId that is not in the list only clears the return-to-position flag.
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
                audioLiveManager?.isBroadcastHomeToPosition = false
            }
        } else {
            // Synthetic programme item. It is compared with the manager's current programme and,
            // once the detail opens, becomes myArticleItem for the big cover.
            val item = ArticleItem()
            item.id = mediaSpecialId
            item.localAudioProgramId = mediaSpecialId
            item.title = ""
            item.logo = logo
            item.url = ""
            item.hitCount = 0
            var otherProgram = false
            // otherProgram stays false only when the manager is on-demand with this same programme
            // and article. In every other case playback is paused, and the detail screen gets the
            // bare article instead of the resume position.
            if (audioLiveManager != null && audioLiveManager!!.isLive != isLive) {
                otherProgram = true
            }
            if (!audioLiveManager!!.isLive && item.equals(
                    audioLiveManager!!.currentProgramItem
                )
                &&
                articleItem!!.equals(
                    audioLiveManager!!.currentArticleItem
                )
            ) {
            } else {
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
            // Items with fromComponent 1 open without the fromCollect extra; all others, including
            // a null article, get it.
            if (articleItem != null && articleItem.fromComponent == 1) {
            } else {
                intent.putExtra("fromCollect", true)
            }
            intent.putExtra("mediaSpecialId", mediaSpecialId)
            intent.putExtra("data", CatalogItem())
            if (audioLiveManager != null) {
                // Resume path: the same programme and article are still loaded, so the detail
                // screen receives the playing item, isVodChangePlay=false and the current
                // progress. For example, 90,000 of 360,000 ms sends PERCENT 0.25.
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
            // myArticleItem lets onPlayPrepareToUpdateUI show this programme's logo while
            // on-demand audio plays.
            isLocalLive = false
            audioLiveManager?.isBroadcastHomeToPosition = false
            myArticleItem = item
        }
    }

    /**
     * Pull-to-refresh, the loading image and the back-to-live button all come here. It resets
     * paging and both grid flags, then requests the station list again.
     */
    fun onRefresh() {
        pageIndex = 1
        recommend = false
        news = false
        getData()
    }

    /**
     * Cancels any running timer before creating one, so at most one runs. Duration and interval
     * are equal, so it fires once after 7,140,000 ms (119 minutes); onFinish restarts it, which
     * makes it repeat. With isStop=true it only cancels.
     */
    private fun setTimer(isStop: Boolean = false) {
        if (!isStop) {
            timer?.cancel()
            timer = null
            // 定时切换直播节目后重新拉取直播音频
            timer = object : CountDownTimer(7140000L, 7140000L) {
                // Returns the page to live mode. 500 ms later, if the manager is live and playing
                // and isLiveProgram is false, it pauses and restarts live audio for the centred
                // station.
                override fun onFinish() {
                    audioLiveManager?.let {
                        isLocalLive = true
                        programItem = null
                        it.currentProgramItem = null
                        view!!.findViewById<TextView>(R.id.broadcast_title).postDelayed({
                            if (!it.isLiveProgram && it.isPlaying && it.isLive) {
                                it.pauseAudio()
                                it.playLiveAudioForHome(currentLiveArticleItem)
                            }
                        }, 500)
                    }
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


    /**
     * Sets up the page in this order: view report, timer, seek bar, the manager and its listener,
     * refresh layout and state view, title styling, both strips, both grids, all button handlers
     * and the guide overlay, then the first load through onRefresh(). The seek bar is posted on
     * EventBus in a CanScrollEvent and stays disabled until initShowHideUI decides.
     */
    override fun initView() {
        inTime = System.currentTimeMillis()
        TYReportManager.getInstance().appViewScreen("广播", true)
        navPaddingTopMatch(this)
        setTimer()
        EventBus.getDefault().post(CanScrollEvent(requireView().findViewById<TextSeekBar>(R.id.seek)))
        requireView().findViewById<TextSeekBar>(R.id.seek).setEnable(false)

        audioLiveManager = AudioLiveManager.getInstance(requireContext())
        audioLiveManager?.addListener(playerStatusListener)
        audioLiveManager?.initLiveProgramDate()

        // Opens the gate checked in onPlayPrepareToUpdateUI; onDestroy() closes it.
        audioLiveManager?.isInitBroadcastFragment = true
        isLocalLive = audioLiveManager?.isLive ?: true
        // Coming back from a detail screen in on-demand mode keeps the manager's programme as the
        // current programme and cover source.
        if (audioLiveManager?.isLive == false && audioLiveManager!!.isBroadcastHomeToPosition) {
            programItem = audioLiveManager!!.currentProgramItem
            myArticleItem = programItem
        }
        requireView().findViewById<XSmartRefreshLayout>(R.id.refresh_layout).setEnableRefresh(true)
        // Load more is off, so only pull-to-refresh drives requests from the layout.
        requireView().findViewById<XSmartRefreshLayout>(R.id.refresh_layout).setEnableLoadMore(false)
        requireView().findViewById<XSmartRefreshLayout>(R.id.refresh_layout).setOnRefreshListener { onRefresh() }

        // loadingView must be set before initStateView() runs.
        loadingView = requireView().findViewById(R.id.mLoadingView)
        initStateView()
        loadingImage.setOnClickListener { onRefresh() }

        resetWidgetSize()
        requireView().findViewById<TextView>(R.id.tv_subtitle_recommend).paint.isFakeBoldText = true
        requireView().findViewById<TextView>(R.id.tv_subtitle_news).paint.isFakeBoldText = true
        requireView().findViewById<TextView>(R.id.broadcast_title).paint.strokeWidth = 1.5f
        requireView().findViewById<TextView>(R.id.broadcast_title).paint.style = Paint.Style.FILL_AND_STROKE
        requireView().findViewById<TextView>(R.id.title).paint.strokeWidth = 1.5f
        requireView().findViewById<TextView>(R.id.title).paint.style = Paint.Style.FILL_AND_STROKE
        dataInvoker = NewsListDataInvoker(this)
        smoothScroller = TopSmoothScroller(requireContext())
        horizontalBroadcastManager = CenterLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
        requireView().findViewById<AligningRecyclerView>(R.id.recyclerView).layoutManager = horizontalBroadcastManager
        // Reflection sets mMaxFlingVelocity, declared on the strip's superclass, to 3000, which
        // caps fling speed. If the field is not found there, the exception is printed and the
        // default stays.
        try {
            val field: Field? = requireView().findViewById<AligningRecyclerView>(R.id.recyclerView).javaClass.superclass?.getDeclaredField("mMaxFlingVelocity")
            field?.isAccessible = true
            field?.set(requireView().findViewById<AligningRecyclerView>(R.id.recyclerView), 3000) // 修改横向滚动速度
        } catch (e: Exception) {
            e.printStackTrace()
        }
        snapHelper.attachToRecyclerView(requireView().findViewById(R.id.recyclerView))
        broadcastAdapter = BroadcastAdapter()
        broadcastAdapter.bindToRecyclerView(requireView().findViewById(R.id.recyclerView))
        setBroadCastRecycler()
        initRecyclerViewBroadCastIndicator()
        // The most-listened grid has three rows and scrolls horizontally. The related-news grid
        // uses three columns and scrolls vertically.
        requireView().findViewById<RecyclerView>(R.id.recommend_recycler).layoutManager = GridLayoutManager(context, 3, RecyclerView.HORIZONTAL, false)
        recommendAdapter = RecommendAdapter()
        requireView().findViewById<RecyclerView>(R.id.recommend_recycler).adapter = recommendAdapter
        // Both grids open a route for the tapped entry's programId through a single-top launch.
        recommendAdapter.setOnItemClickListener { _, _, position ->
            ActivitySlideUtil.singleTopGoToActivity(requireActivity(), RouterBroadcastActivity(recommendAdapter.data[position].programId))
        }
        requireView().findViewById<RecyclerView>(R.id.news_recycler).layoutManager = GridLayoutManager(context, 3, RecyclerView.VERTICAL, false)
        newsAdapter = NewsAdapter()
        requireView().findViewById<RecyclerView>(R.id.news_recycler).adapter = newsAdapter
        newsAdapter.setOnItemClickListener { _, _, position ->
            ActivitySlideUtil.singleTopGoToActivity(requireActivity(), RouterBroadcastActivity(newsAdapter.data[position].programId))
        }
        requireView().findViewById<TextSeekBar>(R.id.seek).setPercent(0f, "00:00/00:00")
        // Event 1 locks the parent ViewPager's horizontal swipe and pauses manager-driven seek
        // updates. Event 2 (logged as MOVE) only updates the time label. Event 3 (logged as UP)
        // unlocks the ViewPager after 500 ms, performs the seek and turns seek updates back on
        // after 500 ms.
        requireView().findViewById<TextSeekBar>(R.id.seek).addOnChangeListener(object : SeekBarViewOnChangeListener {
            override fun touch(percent: Float, eventType: Int) {
                when (eventType) {
                    1 -> {
                        if (rootFragment is SecondNav) {
                            (rootFragment as SecondNav).viewPager?.allowLeftRightTouch = false
                        }
                        audioLiveManager?.setUpdateSeekUI(false)
                    }
                    3 -> {
                        requireView().findViewById<MyImageView>(R.id.iv_big_logo).postDelayed({
                            // 恢复ViewPager的滑动
                            if (rootFragment is SecondNav) {
                                (rootFragment as SecondNav).viewPager?.allowLeftRightTouch = true
                            }
                        }, 500)
                        if (audioLiveManager?.isLive == true) {
                            audioLiveManager?.let {
                                // The live seek target is percent times the live total; for
                                // example, 0.25 of 3,600,000 ms seeks to 900,000 ms.
                                val seekTime = (percent * it.currentArticleItem?.localAudioLiveTotalTime!!).toLong()
                                it.currentArticleItem?.localAudioLiveTime = seekTime
                                requireView().findViewById<TextSeekBar>(R.id.seek).setPercent(percent, "${Tools.convertTimeFormat(seekTime)}/${Tools.convertTimeFormat(it.currentArticleItem?.localAudioLiveTotalTime!!)}")
                                it.seekToLiveVod(seekTime)
                                Log.e("APPTAG", "${Tools.convertTimeFormat(seekTime)}/${Tools.convertTimeFormat(it.currentArticleItem?.localAudioLiveTotalTime!!)}")
                                requireView().findViewById<TextSeekBar>(R.id.seek).postDelayed({ audioLiveManager?.setUpdateSeekUI(true) }, 500)
                            }
                        } else {
                            // The on-demand target comes from playItem's total. It is applied to
                            // the manager's current article only while the manager is not live,
                            // and the play icons switch to the tinted play drawable before the
                            // seek.
                            playItem?.let {
                                val seekTime = (percent * it.localAudioTotalTime).toLong()
                                it.localAudioTime = seekTime
                                if (audioLiveManager?.isLive == false) {
                                    audioLiveManager?.currentArticleItem?.localAudioTime = seekTime
                                    val colorDrawable = Utility.tintDrawable(ContextCompat.getColor(requireContext(), R.color.yl_red), ContextCompat.getDrawable(
                                        requireContext(), R.drawable.icon_home_broadcast_play))
                                    requireView().findViewById<ImageView>(R.id.play_status).setImageDrawable(colorDrawable)
                                    requireView().findViewById<ImageView>(R.id.broadcast_status).setImageDrawable(colorDrawable)
                                    audioLiveManager?.seekToVod(seekTime)
                                }
                                // The label uses the bar's own percent, so only the time text
                                // changes here.
                                requireView().findViewById<TextSeekBar>(R.id.seek).setPercent(requireView().findViewById<TextSeekBar>(R.id.seek).getPercent(), "${Tools.convertTimeFormat(seekTime)}/${Tools.convertTimeFormat(it.localAudioTotalTime)}")
                                Log.e("APPTAG", "touch--UP--percent:$percent-position:$seekTime-total:${it.localAudioTotalTime}")
                                requireView().findViewById<TextSeekBar>(R.id.seek).postDelayed({ audioLiveManager?.setUpdateSeekUI(true) }, 500)
                            }
                        }
                    }
                    // Dragging writes the target time into playItem, and into the manager's
                    // current article unless live, without seeking yet.
                    2 -> {
                        playItem?.let {
                            val seekTime = (percent * it.localAudioTotalTime).toLong()
                            it.localAudioTime = seekTime
                            if (audioLiveManager?.isLive != true) {
                                audioLiveManager?.currentArticleItem?.localAudioTime = seekTime
                            }
                            requireView().findViewById<TextSeekBar>(R.id.seek).setPercent(requireView().findViewById<TextSeekBar>(R.id.seek).getPercent(), "${Tools.convertTimeFormat(seekTime)}/${Tools.convertTimeFormat(it.localAudioTotalTime)}")
                            Log.e("APPTAG", "touch--MOVE--percent:$percent-position:$seekTime-total:${it.localAudioTotalTime}")
                        }
                    }
                }
            }
        })
        // Opens the live or on-demand detail screen unless the manager's current article has id 0.
        requireView().findViewById<CardView>(R.id.current_broadcast).setOnClickListener {
            if (audioLiveManager?.currentArticleItem?.id != 0L) {
                toLiveOrVodBroadcastDetailDetail()
            }
        }
        updateClockUI(false)
        requireView().findViewById<ImageView>(R.id.clock).setOnClickListener {
            // The 3000 ms throttle uses the static LiveUtils.sClockSetTime, so it is shared with
            // any other code that sets it. The icon's selected state follows LiveUtils.clockSet()
            // only while an on-demand programme is shown.
            if (System.currentTimeMillis() - LiveUtils.sClockSetTime < 3000) return@setOnClickListener
            LiveUtils.sClockSetTime = System.currentTimeMillis()
            if (programItem != null) requireView().findViewById<ImageView>(R.id.clock).isSelected = LiveUtils.clockSet(
                requireContext(), audioLiveManager?.currentProgramItem, audioLiveManager?.currentLiveItem)
        }
        // Both branches toggle. 1500 ms later the selected state is set from the manager's
        // isPlaying; view?.let skips this if the view is gone by then.
        requireView().findViewById<ImageView>(R.id.play_status).setOnClickListener {
            if (AudioLiveManager.getInstance(requireContext()).isPlaying) {
                audioLiveManager?.togglePauseAudio()
            } else {
                audioLiveManager?.togglePauseAudio()
            }
            Handler().postDelayed({ view?.let { it.findViewById<ImageView>(R.id.play_status).isSelected = AudioLiveManager.getInstance(it.context).isPlaying } }, 1500)
        }
        requireView().findViewById<ImageView>(R.id.broadcast_status).setOnClickListener {
            if (AudioLiveManager.getInstance(requireContext()).isPlaying) {
                audioLiveManager?.togglePauseAudio()
            } else {
                audioLiveManager?.togglePauseAudio()
            }
            Handler().postDelayed({ view?.let { it.findViewById<ImageView>(R.id.broadcast_status).isSelected = AudioLiveManager.getInstance(it.context).isPlaying } }, 1500)
        }
        // Live mode steps to the previous station. indexOf returns -1 for a missing item, so i
        // becomes -2 and the tap is ignored. On-demand seeks back 15 s.
        requireView().findViewById<ImageView>(R.id.last).setOnClickListener {
            if (System.currentTimeMillis() - lastTime < 1000) return@setOnClickListener
            lastTime = System.currentTimeMillis()
            if (audioLiveManager?.isLive == true) {
                val i = broadcastAdapter.data.indexOf(currentLiveArticleItem) + (-1)
                if (i in 2 until broadcastAdapter.data.size - 2) { // the stations, not the two empty items that pad each end
                    audioLiveManager?.initLiveProgramDate()
                    move = true // as a tap on the strip: the strip plays the station it settles on
                    checkedItem(i)
                }
            } else {
                audioLiveManager?.seekToBeforeOrAfter(-15000)
            }
        }
        // Mirrors the previous button: next station in live mode, 15 s forward on-demand.
        requireView().findViewById<ImageView>(R.id.next).setOnClickListener {
            if (System.currentTimeMillis() - lastTime < 1000) return@setOnClickListener
            lastTime = System.currentTimeMillis()
            if (audioLiveManager?.isLive == true) {
                val i = broadcastAdapter.data.indexOf(currentLiveArticleItem) + (1)
                if (i in 2 until broadcastAdapter.data.size - 2) { // the stations, not the two empty items that pad each end
                    audioLiveManager?.initLiveProgramDate()
                    move = true // as a tap on the strip: the strip plays the station it settles on
                    checkedItem(i)
                }
            } else {
                audioLiveManager?.seekToBeforeOrAfter(15000)
            }
        }
        requireView().findViewById<ImageView>(R.id.icon_collect).setOnClickListener { }
        // The cover starts disabled and shows the default image until a prepared item loads its
        // logo.
        requireView().findViewById<MyImageView>(R.id.iv_big_logo)?.setEnabled(false)
        requireView().findViewById<MyImageView>(R.id.iv_big_logo).setImageDrawable(AppFactoryGlobalConfig.getDefaultImageLoadDrawable())
        requireView().findViewById<MyImageView>(R.id.iv_big_logo).setOnHorizontalSlideListener(object : MyImageView.OnHorizontalSlideListener {
            override fun onDown() {
            }

            override fun onUp() {
            }

            override fun onSlideLeft(v: View, leftDistance: Float) {
                Log.e("sunyinchuan:", leftDistance.toString())
            }

            override fun onSlideRight(v: View, rightDistance: Float) {
                Log.e("sunyinchuanright:", rightDistance.toString())
            }

            override fun onSingleClick(v: View) {
                ClickUtils.delayClickable(v)
                toLiveOrVodBroadcastDetailDetail()
            }
        })
        requireView().findViewById<AligningRecyclerView>(R.id.recyclerView).setOnClickListener { }
        // The guide overlay shows until the first tap hides it and stores false under
        // broadcast_first_guide, so later visits skip it.
        requireView().findViewById<ConstraintLayout>(R.id.clayout_guide).setOnClickListener {
            requireView().findViewById<ConstraintLayout>(R.id.clayout_guide).setVisibility(View.GONE)
            MMKV.defaultMMKV().putBoolean("broadcast_first_guide", false)
        }
        if (MMKV.defaultMMKV().getBoolean("broadcast_first_guide", true)) requireView().findViewById<ConstraintLayout>(R.id.clayout_guide).setVisibility(View.VISIBLE)
        // Acts only while an on-demand programme is shown.
        requireView().findViewById<ImageView>(R.id.iv_to_current_live).setOnClickListener {
            programItem?.let { onRefresh() }
        }
        Glide.with(requireContext()).asGif().load(R.drawable.icon_broadcast_guide).into(requireView().findViewById<SimpleDraweeView>(R.id.simple_drawee_view_guide))

        // First station request; the strip is filled in success().
        onRefresh()
    }


    /**
     * Requests focus with afChangeListener, the same listener instance that releaseAudioFocus()
     * abandons.
     */
    fun requestFocus() {
        audioManager.requestAudioFocus(afChangeListener, 3, 1)
    }

    /**
     * Builds the active (yl_red) and disabled (yl_red_g) variants of the last and next icons, plus
     * the play, pause and clock icons. It needs a context, which onCreate() provides.
     */
    private fun tintIcon() {
        //上一期
        last1 = Utility.tintDrawable(
            ContextCompat.getColor(
                requireContext(),
                R.color.yl_red
            ), ContextCompat.getDrawable(requireContext(), R.drawable.icon_home_last)
        )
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


    /**
     * Live mode reads isLiveProgramArticlePre/Next and on-demand reads
     * isVodProgramArticlePre/Next. A button is touched only when its enabled state must flip, and
     * each flip also swaps between the red and the grey drawable.
     */
    fun setLastNextEnable() {
        // Both live and on-demand modes toggle last and next with isEnabled.
        if (audioLiveManager != null && audioLiveManager!!.isLive) {
            if (audioLiveManager != null && audioLiveManager!!.isLiveProgramArticlePre) {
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
        audioManager.abandonAudioFocus(
            afChangeListener
        )

    }

    /**
     * programItem decides the mode: when set, the on-demand programme opens; otherwise the centred
     * live station opens. isLocalLive is set to match before toBroadcastDetail() reads it.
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

    /**
     * Passes the mode, item, catalog, and the seek bar's current percent and trimmed label, so the
     * detail screen starts with the same progress display. After launch, live mode clears
     * programItem and myArticleItem records the opened item.
     */
    fun toBroadcastDetail(articleItem: ArticleItem?, catalogItem: CatalogItem?) {
        val intent = Intent(requireContext(), BroadcastDetailActivity::class.java).apply {
            putExtra("live", isLocalLive)
            putExtra("item", articleItem)
            putExtra("data", catalogItem)
            putExtra("PERCENT", requireView().findViewById<TextSeekBar>(R.id.seek).getPercent())
            putExtra("THUMB_TEXT", requireView().findViewById<TextSeekBar>(R.id.seek).getThumbText().trim())
            putExtra("from", "broadcast_fragment")
        }
        startActivity(intent)
        if (isLocalLive) programItem = null
        myArticleItem = articleItem
    }


    /**
     * On screens shorter than 812 dp, the big cover is scaled by (screen height - 100 px) / 812
     * dp. For example, at density 3 and 1600 px, scale = 1500 / 2436 ≈ 0.62, so the 290 dp (870
     * px) cover becomes about 535 px. The strip's bottom padding is 290 dp, scaled the same way.
     */
    private fun resetWidgetSize() {
        val screen_hight = DisplayUtils.getScreenHeight(requireContext())
        val small_hight = DisplayUtils.dp2px(requireContext(), 812f)
        var paddingBottom = DisplayUtils.dp2px(requireContext(), 290f)
        if (screen_hight < small_hight) {
            val scale: Float =
                    (DisplayUtils.getScreenHeight(requireContext()) - 100) * 1f / DisplayUtils.dp2px(requireContext(), 812f).toFloat()
            val params: ViewGroup.LayoutParams = requireView().findViewById<CardView>(R.id.cardview_big_logo).layoutParams
            params.width = (DisplayUtils.dp2px(requireContext(), 290f) * scale).toInt()
            params.height = (DisplayUtils.dp2px(requireContext(), 290f) * scale).toInt()
            paddingBottom  = (DisplayUtils.dp2px(requireContext(), 290f) * scale).toInt()
            requireView().findViewById<CardView>(R.id.cardview_big_logo).setLayoutParams(params)
        }
        requireView().findViewById<AligningRecyclerView>(R.id.recyclerView).setPadding(0,0,0,paddingBottom)
    }

    /**
     * Enabled state and drawable change together: the tinted clock1 when enabled, the grey
     * resource otherwise.
     */
    fun updateClockUI(isEnable: Boolean) {
        if (isEnable) {
            requireView().findViewById<ImageView>(R.id.clock).setEnabled(true)
            requireView().findViewById<ImageView>(R.id.clock).setImageDrawable(clock1)
        } else {
            requireView().findViewById<ImageView>(R.id.clock).setEnabled(false)
            requireView().findViewById<ImageView>(R.id.clock).setImageResource(R.drawable.icon_home_clock_gray)
        }
    }

    fun getLastDrawable(): Drawable? {
        return lastDrawable
    }

    fun setLastDrawable(lastDrawable: Drawable?) {
        this.lastDrawable = lastDrawable
    }

    /**
     * Fills all three title views and both logos from one item, then refreshes its collection
     * icon.
     */
    private fun initBroadCastView(articleItem: ArticleItem?) {
        articleItem?.let {
            requireView().findViewById<TextView>(R.id.broadcast_title).setText(it.title)
            requireView().findViewById<TextView>(R.id.title).setText(it.title)
            requireView().findViewById<TextView>(R.id.broadcast_program).setText(it.title)
            requireView().findViewById<MyImageView>(R.id.iv_big_logo).load(it.logo)
            val transformation = GlideRoundTransform(requireContext(), requireContext().resources.getDimension(R.dimen.dimen2))
            GlideUtils.loadUrl(it.logo, requireView().findViewById<ImageView>(R.id.broadcast_logo), null,
                    AppFactoryGlobalConfig.getDefaultImageLoadDrawable(), false, false, transformation)
            initCollectionStatus(it)
        }
    }

    /**
     * Live hides the back-to-live button and enables seeking only when the current schedule entry
     * exists and getItemState2 does not report REPLAY; a missing schedule or out-of-range position
     * disables it. With a null manager the seek bar is left as it is. On-demand shows the
     * back-to-live button and disables seeking. Last/next are rechecked in both cases.
     */
    fun initShowHideUI(showLive: Boolean) {
        if (showLive) {
            requireView().findViewById<ImageView>(R.id.iv_to_current_live).visibility = View.GONE
            audioLiveManager?.let {
                if (it.currentPlayLiveProgramDateItem?.programList != null && it.currentPlayLiveProgramDateItem!!.programList.size > 0 && it.currentLiveProgramArticlePosition >= 0) {
                    if (it.currentPlayLiveProgramDateItem!!.programList.size > it.currentLiveProgramArticlePosition) {
                        if (ProgramListItem.getItemState2(it.currentPlayLiveProgramDateItem!!.programList[it.currentLiveProgramArticlePosition]) == ProgramListItem.GuideItemState.REPLAY) {
                            requireView().findViewById<TextSeekBar>(R.id.seek).setEnable(false)
                        } else {
                            requireView().findViewById<TextSeekBar>(R.id.seek).setEnable(true)
                        }
                    } else {
                        requireView().findViewById<TextSeekBar>(R.id.seek).setEnable(false)
                    }
                } else {
                    requireView().findViewById<TextSeekBar>(R.id.seek).setEnable(false)
                }
            }
        } else {
            requireView().findViewById<ImageView>(R.id.iv_to_current_live).visibility = View.VISIBLE
            requireView().findViewById<TextSeekBar>(R.id.seek).setEnable(false)
        }
        setLastNextEnable()
    }

    /**
     * Replaces collectionController on every call and asks the new one to check the item. Its
     * status and success callbacks swap the collect icon, and errors are ignored. A null item does
     * nothing.
     */
    private fun initCollectionStatus(articleItem: ArticleItem?) {
        articleItem?.let {
            collectionController = CollectionController(requireContext(),catalogItem, articleItem, object : CollectionController.CollectStatusListener {
                override fun onCollectionStatus(isCollected: Boolean) {
                    try {
                        if (requireView().findViewById<ImageView>(R.id.icon_collect) != null) {
                            requireView().findViewById<ImageView>(R.id.icon_collect).setImageResource(if (isCollected) R.drawable.icon_home_broadcast_collected else R.drawable.icon_home_broadcast_collect)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                override fun onCollectionOk(isCollected: Boolean, newsId: String?) {
                    requireView().findViewById<ImageView>(R.id.icon_collect).setImageResource(if (isCollected) R.drawable.icon_home_broadcast_collected else R.drawable.icon_home_broadcast_collect)
                }

                override fun onCollectionErr(errMsg: String?) {}
            })
            collectionController!!.checkCollection()
        }
    }

    fun isClickPlay(): Boolean? {
        return isClickPlay
    }

    fun setClickPlay(clickPlay: Boolean?) {
        isClickPlay = clickPlay
    }

    /**
     * Reports the listen and asks the manager to toggle playback, passing the activity for its
     * permission request. It stores isPlaying as isClickPlay, then abandons and re-requests audio
     * focus with the same listener.
     */
    private fun clickPlay() {
        BeaconReportManager.getInstance().listen_radio_live(currentLiveArticleItem?.id.toString(),currentLiveArticleItem?.title,currentLiveArticleItem?.audio_title)
        audioLiveManager?.requestPermissionToTogglePauseAudio(activity)
        isClickPlay = audioLiveManager?.isPlaying
        releaseAudioFocus()
        requestFocus()
    }

    // Whether the touch point lies within the view's on-screen bounds
    private fun inRangeOfView(view: View, ev: MotionEvent): Boolean {
        var location = IntArray(2)
        view.getLocationOnScreen(location)
        val x = location[0]
        val y = location[1]
        val sx = ev.rawX
        val sy = ev.rawY
        if (sx < x || sx > x + view.width || sy < y || sy > y + view.height) {
            return false
        }
        return true
    }

    // True when the touch point is below the view's top edge
    private fun outOfView(view: View, ev: MotionEvent): Boolean {
        var location = IntArray(2)
        view.getLocationOnScreen(location)
        val x = location[0]
        val y = location[1]
        val ex = ev.rawX
        val ey = ev.rawY
        Log.e("jdoeHight:", "eX:${ey}x:${x}ey:${ey}y:${y}")
        if (ey > y) {
            return true
        }
        return false
    }


    /**
     * Wires the station strip: a touch listener that turns a near-still tap over the big cover
     * into a detail open, a scroll listener that scales cells and switches stations when a scroll
     * settles, and an item-click handler.
     */
    fun setBroadCastRecycler() {

        var isBigImgMove = false
        // Returns false, so the RecyclerView still receives every event and scrolls normally. Any
        // MOVE sets move, which lets the idle handler switch stations.
        requireView().findViewById<AligningRecyclerView>(R.id.recyclerView).setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_MOVE) {
                move = true
            }
            if (event.action == MotionEvent.ACTION_DOWN) {
                startX = event.x
                startY = event.y
                isBigImgMove = outOfView(requireView().findViewById<MyImageView>(R.id.iv_big_logo), event)
                Log.e("APPTAG", "isBigImgMove:$isBigImgMove")
            } else if (event.action == MotionEvent.ACTION_UP) {
                endX = event.x
                endY = event.y
                val b = inRangeOfView(requireView().findViewById<MyImageView>(R.id.iv_big_logo), event)
                Log.e("APPTAG", "b:$b")
                // 几乎没有移动且抬起点落在大图上，视为点击大图
                if (abs(endX - startX) < 5f && abs(endY - startY) < 5f && b) {
                    Log.e("APPTAG", "b---:$b")
                    ClickUtils.delayClickable(requireView().findViewById<AligningRecyclerView>(R.id.recyclerView))
                    toLiveOrVodBroadcastDetailDetail()
                }
            }
            false
        }

        requireView().findViewById<AligningRecyclerView>(R.id.recyclerView).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            // currentScrollX adds up dx for logging and is reset on each switch. lastPosition is
            // the index last switched to; it starts at 0, a padding cell.
            var currentScrollX = 0  // 当前RecyclerView滚动的距离
            var lastPosition = 0
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // 使用dx计算水平滚动的距离
                // 如果手指向左滑动，则dx的值为正值
                currentScrollX += dx
                Log.e("APPTAG-Smooth", "recyclerView-onScrolled--dx:$dx-currentScrollX:$currentScrollX")

                // 循环遍历所有的子View，然后根据子View的位置，将子View适当的缩放
                val childCount = recyclerView.childCount // 可见的子View的个数
                // 中间位置的Left
                val midPosition = (recyclerView.width - recyclerView.getChildAt(0).width) / 2

                (0 until childCount).forEach {
                    val child = recyclerView.getChildAt(it)
                    // 位于中间位置左侧的子View，离中间越远缩得越小
                    if (child.left <= midPosition) {
                        // Left of centre, the scale falls linearly from 1.0 at left = midPosition
                        // to 0.9 one cell width away, and stays 0.9 beyond that. With midPosition
                        // 240, left = -60 gives deltaX 0.5 and scale 0.95.
                        val deltaX = if (child.left < midPosition - child.width) 1f else (midPosition - child.left) * 1f / child.width
                        val scaleIndex = 1 - deltaX * 0.1f
                        // 设置子View的缩放
                        child.scaleY = scaleIndex
                        child.scaleX = scaleIndex
                    }
                    // 位于中间位置右侧的子View，离中间越近放得越大
                    else {
                        // Right of centre, the scale rises from 0.9 at left = width - midPosition
                        // (840 in the example) to 1.0 at the centre. For example, left = 600 gives
                        // deltaX 0.4 and scale 0.94.
                        val deltaX = if (child.left > recyclerView.width - midPosition) 0f else (recyclerView.width - midPosition - child.left) * 1f / child.width
                        val scaleIndex = 0.9f + deltaX * 0.1f
                        // 设置子View的缩放
                        child.scaleY = scaleIndex
                        child.scaleX = scaleIndex
                    }
                }


            }
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // A user drag marks the coming settle as a station change, unless the indicator
                // strip is scrolling this one.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    if (!isIndicatorSmoothScrollToPosition) {
                        isOtherSmoothScrollToPosition = true
                        move = true
                    }


                }
                // On a settle with move set, it finds the snapped cell, maps it to a list index
                // and stops if that is the station already switched to. Otherwise it pauses
                // playback (unless returning to a saved position), makes the cell current, loads
                // its schedule and lists, and starts live audio if nothing is playing.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && move) {

                    if (broadcastAdapter.data != null && broadcastAdapter.data.size != 0) {
                        currentScrollX = 0
                        move = false
                        val snapView = snapHelper.findSnapView(recyclerView.layoutManager)
                        var position = 0
                        var actualPosition = 0
                        if (snapView != null && broadcastAdapter.data.size != 0) {
                            position = recyclerView.getChildAdapterPosition(snapView)
                            // Adapter positions here are below the list size, so the modulo leaves
                            // them unchanged; for example, 9 items snapped at 4 gives 4.
                            actualPosition = position % broadcastAdapter.data.size
                        }

                        if (actualPosition == lastPosition) {
                            // 滑动到了同一个position，表示该节目还在播放
                            isIndicatorSmoothScrollToPosition = false
                            return
                        }



                        audioLiveManager?.let {
                            // While returning to a saved position the playing stream is left
                            // alone. Otherwise pausing here lets the check below start live audio
                            // for the new station.
                            if (it.isPlaying && !it.isBroadcastHomeToPosition) {
                                it.pauseAudio()
                            }
                        }

                        lastPosition = actualPosition
                        Log.e("broadcast","isOtherSmoothScrollToPosition: $isOtherSmoothScrollToPosition-----isIndicatorSmoothScrollToPosition: $isIndicatorSmoothScrollToPosition")
                        if (isOtherSmoothScrollToPosition && !isIndicatorSmoothScrollToPosition) {
                            // 如果是点击切换节目
                            requireView().findViewById<AligningRecyclerView>(R.id.recyclerView_horizontal_broadcast_indicator)
                                .post {
                                    isOtherSmoothScrollToPosition = false
                                }
                        }
                        Log.e("broadcast", "position: $position\t\t\t\tactualPosition: $actualPosition")

                        val item = broadcastAdapter.data[actualPosition]
                        currentLiveArticleItem = item
                        getMoreData(item)


                        Log.e("holder vid", "${currentLiveArticleItem?.vid}")
                        // 切换了节目，需要重新请求节目单
                        if (!currentLiveArticleItem?.vid.isNullOrEmpty()) {
                            isLoaded = false
                        }


                        audioLiveManager?.let {
                            if (!it.isPlaying) {
                                it.pauseAudio()

                                isLocalLive = true
                                programItem = null

                                it.playLiveAudioForHome(currentLiveArticleItem)

                            }

                            // 重置从详情页返回定位的标记
                            if (it.isBroadcastHomeToPosition) {
                                it.isBroadcastHomeToPosition = false
                            }
                        }
                    }
                }
            }
        })

        broadcastAdapter.setOnItemClickListener { _, view, position ->
            if (position !in 2 until broadcastAdapter.data.size - 2) return@setOnItemClickListener // the two empty items that pad each end
            // Sets the same flags as a drag, so the settle after checkedItem's scroll is treated
            // as a station switch.
            move = true
            isOtherSmoothScrollToPosition = true
            checkedItem(position)
        }
    }


    /**
     * The indicator strip gets its own LinearSnapHelper and receives the same padded list from
     * success().
     */
    fun initRecyclerViewBroadCastIndicator() {
        horizontalBroadcastIndicatorManager = CenterLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        requireView().findViewById<AligningRecyclerView>(R.id.recyclerView_horizontal_broadcast_indicator).layoutManager = horizontalBroadcastIndicatorManager
        horizontalBroadcastIndicatorAdapter = HorizontalBroadcastIndicatorAdapter()
        requireView().findViewById<AligningRecyclerView>(R.id.recyclerView_horizontal_broadcast_indicator).adapter = horizontalBroadcastIndicatorAdapter

        LinearSnapHelper().attachToRecyclerView(requireView().findViewById<AligningRecyclerView>(R.id.recyclerView_horizontal_broadcast_indicator))
    }

    /**
     * position must be a valid adapter index, since the cast fails on a null item. Choosing
     * another station pauses, makes it current, re-initialises the manager with it, loads its
     * extras and scrolls there; the strip's settle handler can then start its audio. Both
     * positioning flags are cleared only on the re-select path.
     */
    fun checkedItem(position: Int) {
        Log.e("broadcast", "position: $position")
        val item = broadcastAdapter.getItem(position) as ArticleItem

        // 选中的item就是当前的item
        if (currentLiveArticleItem == item) {
            // Already plain live on this station: open its detail without touching playback.
            // Otherwise (a programme set, not live, or isLiveProgram true) it pauses, clears the
            // manager's programme and, 500 ms later, restarts live audio and opens the detail.
            if (programItem == null && isLocalLive && (audioLiveManager == null || !audioLiveManager!!.isLiveProgram)) {
                toBroadcastDetail(currentLiveArticleItem,catalogItem)
            } else {
                isLocalLive = true
                programItem = null
                val audioLiveManager = audioLiveManager
                audioLiveManager?.let {
                    // 重新播放，就是本地直播
                    if (audioLiveManager.isPlaying) {
                        audioLiveManager.pauseAudio()
                    }

                    audioLiveManager?.currentProgramItem = null

                    requireView().findViewById<TextView>(R.id.broadcast_title).postDelayed({
                        audioLiveManager.playLiveAudioForHome(currentLiveArticleItem)
                        toBroadcastDetail(currentLiveArticleItem,catalogItem)
                    }, 500)
                }
            }


            audioLiveManager?.isCollectionToBroadcastDetail = false
            audioLiveManager?.isBroadcastHomeToPosition = false
        } else {
            audioLiveManager?.pauseAudio()

            currentLiveArticleItem = item
            isLocalLive = true

            audioLiveManager?.initData(catalogItem,item,true,item)

            // 加载其他节目数据
            getMoreData(item)


            // 切换到对应的节目上
            requireView().findViewById<AligningRecyclerView>(R.id.recyclerView).smoothScrollToPosition(position)
            horizontalBroadcastManager?.smoothScrollToPosition(requireView().findViewById<AligningRecyclerView>(R.id.recyclerView),RecyclerView.State(),position)
            Log.e("holder vid", "${currentLiveArticleItem?.vid}")

            // 切换了节目，需要重新请求节目单
            if (!currentLiveArticleItem?.vid.isNullOrEmpty()) {
                isLoaded = false
            }
        }
    }

    /**
     * Asks the invoker for stations under navigateId; the answer arrives in success() or fault().
     */
    private fun getData() {
        dataInvoker?.getArticleListById(navigateId, pageIndex, pageSize)
    }



    /**
     * Requests the most-listened grid, ordered by hitCount descending. parent_ids joins each
     * station's movie.liveID from appCustomParams with commas; items without appCustomParams add
     * nothing.
     */
    fun getTingYouZuiAiJieMu() {
        val params = LinkedHashMap<String, Any>()
        params["order_direction"] = "DESC"
        params["order_field"] = "hitCount"

        val parentIdsBuilder = StringBuffer()
        broadcastArticleList.forEachIndexed { index, item ->
            item?.appCustomParams?.let {
                val liveId = JSONObject(it).optJSONObject("movie")?.optString("liveID")

                if (index == 0) {
                    parentIdsBuilder.append(liveId.toString())
                } else {
                    parentIdsBuilder.append(",").append(liveId.toString())
                }
            }
        }
        // 检查拼接后的字符串是否为空，如果为空则设置为空字符串
        val parentIdsValue = parentIdsBuilder.toString()
        params["parent_ids"] = parentIdsValue.takeIf { it.isNotEmpty() } ?: ""
        // 添加请求体的订阅操作
        DataInvokeUtil.getLanmeLorApi().getRecommendData(params)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<JSONObject> {
                // The subscription joins compositeDisposable.
                override fun onSubscribe(d: Disposable) {
                    compositeDisposable.add(d)
                }

                override fun onNext(t: JSONObject) {
                    Log.e(TAG, t.toString())
                    val dataBean =
                        com.alibaba.fastjson.JSONObject.parseObject(t.toString(), BroadcastRecommendData::class.java)
                    // Only a true state replaces the grid and sets recommend. Errors are printed
                    // and leave the grid as it was.
                    if (dataBean.isState) {
                        recommendAdapter.setNewData(dataBean.result.data)
                        recommend = true
                    }
                }

                override fun onError(e: Throwable) {
                    e.printStackTrace()
                }

                override fun onComplete() {
                }

            })
    }

    /**
     * 根据直播文章获取节目单和推荐数据
     **/
    private fun getMoreData(liveArticleItem: ArticleItem) {
        var liveId: String? = null
        try {
            val movie = JSONObject(liveArticleItem.appCustomParams).optJSONObject("movie")
            liveId = movie?.optString("liveID")
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        AudioLiveKit.getProgramList(
                liveArticleItem,
                object : AudioLiveKit.OnProgramResultListener {
                    override fun onProgramResult(programWeekItem: ProgramWeekItem?, programList: MutableList<ProgramWeekItem>?) {
                        // 如果页面销毁了  那么什么都不需要做
                        if (activity == null || requireActivity().isFinishing) {
                            return
                        }
                        // The manager's schedule list is replaced, not merged; a null result
                        // leaves it empty.
                        audioLiveManager?.liveProgramDateList?.clear()
                        if (programList != null) {
                            audioLiveManager?.liveProgramDateList?.addAll(programList)
                        }
                        audioLiveManager?.let { manager ->
                            manager.currentPlayLiveProgramDateItem = programWeekItem
                            try {
                                if (manager.isPlaying && manager.currentPlayLiveProgramDateItem!! != manager.liveProgramDateList[manager.tabPosition]) {
                                    manager.currentPlayLiveProgramDateItem =
                                        manager.liveProgramDateList[manager.tabPosition]
                                }
                            } catch (e: java.lang.Exception) {
                                e.printStackTrace()
                            }
                        }
                        // runOnUiThread runs the block at once when already on the UI thread,
                        // otherwise posts it there.
                        if (activity != null && !requireActivity().isFinishing) {
                            activity?.runOnUiThread {
                                audioLiveManager?.initUpdateLiveProgramDateListToOther()
                                setLastNextEnable()
                                initShowHideUI(isLocalLive)
                            }
                        }
                    }
                })
        if (recommendAdapter.data != null) {
            if (recommendAdapter.data.size > 0) {
            }
        }
        val params = LinkedHashMap<String, Any>()
        params["parent_id"] = liveId ?: ""
        DataInvokeUtil.getLanmeLorApi().getRecommendData(params)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<JSONObject> {
                override fun onSubscribe(d: Disposable) {
                    compositeDisposable.add(d)
                }

                override fun onNext(t: JSONObject) {
                    Log.e(TAG, t.toString())
                    val dataBean =
                        com.alibaba.fastjson.JSONObject.parseObject(t.toString(), BroadcastRecommendData::class.java)
                    // Same rule as the most-listened request: only a true state replaces the news
                    // grid.
                    if (dataBean.isState) {
                        newsAdapter.setNewData(dataBean.result.data)
                        news = true
                    }
                }

                override fun onError(e: Throwable) {
                    e.printStackTrace()
                }

                override fun onComplete() {}
            })
    }

    fun getBroadcastArticleList(): List<ArticleItem> {
        return broadcastArticleList
    }


    /**
     * Builds the strip once. It returns early when detached, after the first build, or when the
     * response reports state false. Real stations are marked isLocalLive and padded with two empty
     * items at each end; for example, 5 stations make 9 items with stations at indexes 2 to 6.
     * After 100 ms it centres index 2 (or the saved position) and loads that station's extras,
     * then sets the mode controls 1000 ms later.
     */
    override fun success(data: ArticleListData?) {
        // The state view closes before the attachment check, so it is hidden even when the rest of
        // the response is ignored.
        closeStateView()
        if (activity == null || requireActivity().isFinishing) {
            return
        }
        if (pageIndex == 1) {
            requireView().findViewById<XSmartRefreshLayout>(R.id.refresh_layout).finishRefresh()
        } else {
            requireView().findViewById<XSmartRefreshLayout>(R.id.refresh_layout).finishLoadMore()
        }
        if (isLoadData) {
            return
        } else {
            if (data != null && !data.state) {
                return
            }
            broadcastArticleList.clear()

            val articleList = data?.articleList
            if (articleList != null) {
                for (i in articleList.indices) {
                    articleList[i].isLocalLive = true
                }
                broadcastArticleList.addAll(articleList)
                //默认是差四个是空数据  左右各放两个空数据
                broadcastArticleList.add(0, ArticleItem())
                broadcastArticleList.add(0, ArticleItem())
                broadcastArticleList.add(broadcastArticleList.size, ArticleItem())
                broadcastArticleList.add(broadcastArticleList.size, ArticleItem())
                broadcastAdapter.setNewData(getBroadcastArticleList())
                horizontalBroadcastIndicatorAdapter?.setNewData(getBroadcastArticleList())
                // The first real station is reported as viewed.
                if (articleList.isNotEmpty()) {
                    val item = articleList[0]
                    TYReportManager.getInstance().commodityDetail(
                        "列表", item.articleId.toString(), item.title,
                        23, item.authorId, item.nickName,
                        item.publishDate_format, item.articleId.toString(),
                        item.title, "", ""
                    )
                }
                requireView().findViewById<AligningRecyclerView>(R.id.recyclerView).postDelayed({
                    // More than 4 items means at least one real station; index 2 is the first of
                    // them.
                    if (broadcastAdapter.data.size > 4) {
                        move = true

                        var pos = 2

                        // Returning to a saved live station waits another 500 ms, then centres on
                        // the saved liveId through initToCollectionToPosition(). Returning in
                        // on-demand mode centres the first station without re-initialising the
                        // manager.
                        if (audioLiveManager != null && audioLiveManager!!.isBroadcastHomeToPosition) {
                            if (audioLiveManager!!.isLive) {
                                requireView().findViewById<AligningRecyclerView>(R.id.recyclerView).postDelayed({
                                    initToCollectionToPosition(
                                        audioLiveManager!!.isLive,
                                        audioLiveManager!!.tempLogo,
                                        audioLiveManager!!.tempLiveId,
                                        audioLiveManager!!.tempMediaSpecialId,
                                        audioLiveManager!!.tempArticleItem
                                    )
                                }, 500)
                            } else {
                                currentLiveArticleItem = broadcastAdapter.getItem(pos)
                                requireView().findViewById<AligningRecyclerView>(R.id.recyclerView).scrollToPosition(pos) //执行到位置2之后再滚动
                                requireView().findViewById<AligningRecyclerView>(R.id.recyclerView).postDelayed({
                                    requireView().findViewById<AligningRecyclerView>(R.id.recyclerView)
                                        .smoothScrollToPosition(
                                            pos
                                        )
                                }, 500)
                            }
                        } else {
                            currentLiveArticleItem = broadcastAdapter.getItem(pos)
                            requireView().findViewById<AligningRecyclerView>(R.id.recyclerView).scrollToPosition(pos) //执行到位置2之后再滚动
                            if (requireView().findViewById<AligningRecyclerView>(R.id.recyclerView) != null) {
                                requireView().findViewById<AligningRecyclerView>(R.id.recyclerView).postDelayed({
                                    if (requireView().findViewById<AligningRecyclerView>(R.id.recyclerView) != null) {
                                        requireView().findViewById<AligningRecyclerView>(R.id.recyclerView).smoothScrollToPosition(pos)
                                    }
                                }, 500)
                            }
                            // Outside the return path, the manager is initialised with the first
                            // station in the current mode.
                            if (audioLiveManager != null) {
                                audioLiveManager!!.initData(
                                    catalogItem,
                                    currentLiveArticleItem,
                                    isLocalLive,
                                    currentLiveArticleItem
                                )
                            }
                        }
                    }
                    if (currentLiveArticleItem != null) {
                        getMoreData(currentLiveArticleItem!!)
                    }
                    if (requireView().findViewById<MyImageView>(R.id.iv_big_logo) != null) {
                        requireView().findViewById<MyImageView>(R.id.iv_big_logo)?.postDelayed({
                            initShowHideUI(isLocalLive)
                        }, 1000)
                    }
                }, 100)
                // Marks the list built before the most-listened request, so later refreshes do not
                // rebuild it.
                isLoadData = true
                getTingYouZuiAiJieMu()
            }
        }

        // On the first page, an empty strip shows the no-content state.
        if (pageIndex == 1) {
            if (broadcastAdapter.data == null || broadcastAdapter.data.size == 0) {
                showStateView(
                    TYPE_NO_CONTENT, false
                )
            } else {
                closeStateView()
            }
        }
    }


    /**
     * Live-only counterpart of collectionToPosition(), called from success() when returning to a
     * saved live position. It uses the same index shift; for example, snapped at 2 with a match at
     * 5, current = 2 + 5 - 2 = 5. Instead of checkedItem(), it sets the station on the manager
     * directly, loads its extras and scrolls through the layout manager. It does nothing when not
     * live or not found.
     */
    fun initToCollectionToPosition(isLive:Boolean,logo:String?,liveId:Long,mediaSpecialId:Long,articleItem: ArticleItem?){
        var current=0;
        var lastCurrent=0;
        var found=false
        val snapView: View? = snapHelper.findSnapView(view!!.findViewById<AligningRecyclerView>(R.id.recyclerView).layoutManager)
        if (snapView != null) {
            if (broadcastAdapter.data.size!=0){
                current = view!!.findViewById<AligningRecyclerView>(R.id.recyclerView).getChildAdapterPosition(snapView)
                lastCurrent = current % broadcastAdapter.data.size
            }

        }
        if (broadcastAdapter.data.size!=0){
            for (index in broadcastAdapter.data.indices){
                if (broadcastAdapter.data[index].id==liveId){
                    current += index-lastCurrent
                    found=true
                    break
                }
            }
        }
        if(isLive&&found){
            move = true
            isOtherSmoothScrollToPosition = true
            currentLiveArticleItem = broadcastAdapter.getItem(current) as ArticleItem
            isLocalLive = true
            audioLiveManager?.currentCatalogItem = catalogItem
            audioLiveManager?.currentLiveItem = currentLiveArticleItem
            getMoreData(currentLiveArticleItem!!)
            horizontalBroadcastManager?.smoothScrollToPosition(view!!.findViewById<AligningRecyclerView>(R.id.recyclerView), RecyclerView.State(),current)
            if (!currentLiveArticleItem?.vid.isNullOrEmpty()) {
                isLoaded=false
            }
        }
    }


    /**
     * Ignored once detached. On the first page it stops the refresh and shows the network-error
     * state; on later pages it stops load more and steps pageIndex back.
     */
    override fun fault(data: Any?) {
        if(activity!=null && !requireActivity().isFinishing){
            if (pageIndex == 1) {
                view!!.findViewById<XSmartRefreshLayout>(R.id.refresh_layout).finishRefresh()
                showStateView(TYPE_NET_NOT_GIVE_FORCE, false)
            } else {
                view!!.findViewById<XSmartRefreshLayout>(R.id.refresh_layout).finishLoadMore()
                pageIndex--
            }
        }
    }

    /**
     * Both dialogs are dismissed whenever the page pauses.
     */
    override fun onPause() {
        super.onPause()
        timePickerBottomDialog?.dismiss()
        TimedOffDialog.dismiss()
    }

    /**
     * Reports the view end with the seconds since initView(), detaches from the manager (closing
     * the UI gate, removing the listener and the collection hook), releases focus and cancels the
     * timer. If hosted by NavigateActivity and still playing, it shows the floating player when
     * overlay permission is granted. Otherwise it opens FloatPermissionActivity while
     * broadcast_open_app_first_play is still true, which is its default.
     */
    override fun onDestroy() {
        super.onDestroy()
        TYReportManager.getInstance().appViewScreen("广播",false)
        if (currentLiveArticleItem!=null){
            TYReportManager.getInstance().commodityDetailExit("宫格",currentLiveArticleItem?.articleId.toString(),currentLiveArticleItem?.title,currentLiveArticleItem?.articleId.toString(),currentLiveArticleItem?.title,23,currentLiveArticleItem?.authorId,currentLiveArticleItem?.nickName,currentLiveArticleItem?.publishDate_format,currentLiveArticleItem?.articleId.toString(),currentLiveArticleItem?.title,(System.currentTimeMillis() - inTime) /1000,"",0)
        }
        audioLiveManager?.isInitBroadcastFragment = false
        audioLiveManager?.removeListener(playerStatusListener)
        audioLiveManager?.onCollectionToBroadcastDetailListener = null
        seekDisposable?.dispose()
        seekDisposable = null
        TimedOffDialog.dismiss()
        releaseAudioFocus()
        timer?.cancel()
        timer = null
        if (activity is NavigateActivity) {
            val playing: Boolean = audioLiveManager?.isPlaying == true
            if (playing) {
                val sp = MMKV.defaultMMKV()
                val isFirstPlay = sp.getBoolean("broadcast_open_app_first_play", true)
                val isHasPermission = PermissionUtils.checkPermission(requireContext())
                if (isHasPermission) {
                    //有悬浮窗权限时直接显示悬浮球
                    audioLiveManager?.showEasyFloat(activity)
                } else {
                    if (isFirstPlay) {
                        val intent = Intent(requireContext(), FloatPermissionActivity::class.java)
                        startActivity(intent)
                    }
                }
            }
        }
    }

    /**
     * Only while attached: expands the app bar and starts the refresh layout's automatic refresh.
     */
    override fun toRefresh() {
        if(activity!=null && !requireActivity().isFinishing){
            //滚动顶部
            view!!.findViewById<AppBarLayout>(R.id.appbar).setExpanded(true,true)
            view!!.findViewById<XSmartRefreshLayout>(R.id.refresh_layout).autoRefresh()
        }
    }

    /**
     * Selecting this tab hides the floating player.
     */
    override fun choosed() {
        super.choosed()
        // 隐藏悬浮球
        audioLiveManager?.hideEasyFloat()
    }

    /**
     * Leaving the tab while audio plays shows the floating player if overlay permission is
     * granted. Otherwise a permission dialog appears while broadcast_open_app_first_play is still
     * true.
     */
    override fun unChosoed() {
        super.unChosoed()
        if(activity == null){
            return
        }
        if (audioLiveManager!= null && audioLiveManager!!.isPlaying) {
            //显示悬浮球
            val sp = MMKV.defaultMMKV()
            val isFirstPlay = sp.getBoolean("broadcast_open_app_first_play", true)
            val isHasPermission = PermissionUtils.checkPermission(requireContext())
            if (isHasPermission) {
                //有悬浮窗权限时直接显示悬浮球
                audioLiveManager?.showEasyFloat(activity)
            } else {
                //是否第一次
                if (isFirstPlay) {
                    DialogUtils.showOpenPermissionDialog(activity, BroadcastFragmentPermissionListener(audioLiveManager!!,this))
                }
            }
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden){
            Log.e("hiddenhidden",hidden.toString())
        }else{
            Log.e("hiddenhidden2",hidden.toString())
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAudioStatusChanged(status: AudioStatusChanged) {
    }

    /**
     * Most-listened grid cell. The rank is the adapter position + 1, with the top three in orange
     * (#FF8714) and the rest in black. The image uses imagePath and falls back to logo when it is
     * empty, and hitCount is shown through formatNumber(…, 1).
     */
    internal inner class RecommendAdapter : BaseQuickAdapter<BroadcastRecommendData.ResultBean.DataBean, BaseViewHolder>(R.layout.broadcast_recommend_item) {
        override fun convert(helper: BaseViewHolder, item: BroadcastRecommendData.ResultBean.DataBean?) {
            val order = helper.getView<TextView>(R.id.order)
            val logo = helper.getView<ImageView>(R.id.logo)
            val title = helper.getView<TextView>(R.id.title)
            val playData = helper.getView<TextView>(R.id.play_number)
            if (item!=null) {
                order.text = (helper.adapterPosition + 1).toString()
                if (helper.adapterPosition<3)order.setTextColor(Color.parseColor("#FF8714"))else order.setTextColor(Color.parseColor("#000000"))
                val glideRoundTransform =
                    GlideRoundTransform(mContext, mContext.resources.getDimension(R.dimen.dimen2))
                GlideUtils.loadUrl(
                    if (TextUtils.isEmpty(item.imagePath)) item.logo else item.imagePath, logo,
                    null, AppFactoryGlobalConfig.getDefaultImageLoadDrawable(), false, false, glideRoundTransform
                )
                title.text = item.name
                playData.text = formatNumber(item.hitCount,1)
                playData.paint.strokeWidth = 0.5f //设置字体描边的笔宽
                playData.paint.style = Paint.Style.FILL_AND_STROKE //填充并描边，加粗效果
            }
        }

    }

    /**
     * Related-news cell: the same image fallback as the ranking grid, with the formatted hitCount
     * followed by a fixed suffix.
     */
    internal inner class NewsAdapter() : BaseQuickAdapter<BroadcastRecommendData.ResultBean.DataBean, BaseViewHolder>(R.layout.broadcast_news_item) {
        override fun convert(helper: BaseViewHolder, item: BroadcastRecommendData.ResultBean.DataBean?) {
            val logo = helper.getView<ImageView>(R.id.logo)
            val title = helper.getView<TextView>(R.id.title)
            val playData = helper.getView<TextView>(R.id.number)
            if (item!=null){
                val glideRoundTransform =
                    GlideRoundTransform(mContext, mContext.resources.getDimension(R.dimen.dimen2))
                GlideUtils.loadUrl(
                    if (TextUtils.isEmpty(item.imagePath)) item.logo else item.imagePath, logo,
                    null, AppFactoryGlobalConfig.getDefaultImageLoadDrawable(), false, false, glideRoundTransform
                )
                title.text = item.name
                playData.text = formatNumber(item.hitCount, 1) + "人收听"
                playData.paint.strokeWidth = 0.5f //设置字体描边的笔宽
                playData.paint.style = Paint.Style.FILL_AND_STROKE //填充并描边，加粗效果
            }
        }
    }
}
