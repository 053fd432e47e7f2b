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

class BroadcastFragment : HqyNavFragment(), DataInvokeCallBack<ArticleListData>,IToRefresh {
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
    private lateinit var catalogItem: CatalogItem
    private lateinit var navigateId: String

    var myArticleItem: ArticleItem? = null

    private var newsAdapter: NewsAdapter? = null

    private var recommendAdapter: RecommendAdapter? = null
    private var broadcastAdapter: BroadcastAdapter? = null

    private var horizontalBroadcastManager: CenterLayoutManager? = null
    private var horizontalBroadcastIndicatorManager: CenterLayoutManager? = null

    private var horizontalBroadcastIndicatorAdapter:HorizontalBroadcastIndicatorAdapter? = null

    var play0: Drawable? = null
    var play1: Drawable? = null
    private var last0: Drawable? = null
    private var last1: Drawable? = null
    private var next0: Drawable? = null
    private var next1: Drawable? = null
    private var clock1: Drawable? = null
    private var collectionController: CollectionController? = null
    private var playItem: ArticleItem? = null
    private var programItem: ArticleItem? = null

    var timePickerBottomDialog: TimePickerBottomDialog? = null

    private var isLoaded = false
    private var seekDisposable: Disposable? = null
    private var news = false
    private var recommend = false
    private var isIndicatorSmoothScrollToPosition = false
    private var isOtherSmoothScrollToPosition = false

    private var inTime = 0L


    private var dataInvoker: NewsListDataInvoker? = null
    private var timer: CountDownTimer? = null

    private var pageIndex = 1
    /**
     * A single page of up to 100 items, starting at page 1, is requested from the list invoker.
     */
    private val pageSize = 100


    private var snapHelper = LinearSnapHelper()

    private var move = true


    private var smoothScroller: TopSmoothScroller? = null


    private var isClickPlay: Boolean? = null

    private val types = mutableListOf("新闻", "娱乐", "政务")

    /**
     * The service is looked up on first use, which must happen while the fragment is attached.
     * requireContext throws otherwise.
     */
    private val audioManager: AudioManager by lazy {
        requireContext().getSystemService(Context.AUDIO_SERVICE) as AudioManager
    }

    private var startX = 0f
    private var endX = 0f
    private var startY = 0f
    private var endY = 0f


    var audioLiveManager: AudioLiveManager? = null

    private var currentLiveArticleItem: ArticleItem? = null
    private var lastDrawable: Drawable? = null


    private var isLoadData = false

    var timedOffIndex=0
    private var isLocalLive :Boolean = true;


    private val playerStatusListener = object : AudioLiveManager.PlayerStatusListener {


        override fun onPlayPrepareToUpdateUI(item: ArticleItem?, isRefreshNextLive: Boolean) {
            // UI updates are applied only once the manager has marked this fragment as
            // initialised. Before that, the prepare callback leaves playItem and the views
            // untouched.
            if (audioLiveManager != null && audioLiveManager!!.isInitBroadcastFragment) {
                playItem = item
                item?.let {
                    requireView().findViewById<TextView>(R.id.broadcast_title).text =  it.title
                    requireView().findViewById<TextView>(R.id.title).text =  it.title
                    requireView().findViewById<TextView>(R.id.broadcast_program).text =  it.title
                    var cornerTransform = GlideRoundTransform(requireContext(), requireContext().resources.getDimension(R.dimen.dimen2))
                    var imageCornerTransform = GlideRoundTransform(requireContext(), requireContext().resources.getDimension(R.dimen.dimen8))

                    // For live playback, the large logo comes from the playing item. Otherwise it
                    // comes from myArticleItem, so an on-demand track shows the logo of its parent
                    // entry, and a null myArticleItem falls back to the default drawable.
                    val bigLogo = if(audioLiveManager?.isLive==true) {
                        it.logo
                    }else{
                        myArticleItem?.logo
                    }

                    // Any failure while loading the large logo is only printed, so the small logo
                    // and the remaining UI updates still run.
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

                    // Live playback tracks collection status on the manager's current live item,
                    // and passes the live time as both played and total. On-demand playback uses
                    // the item's own played and total times.
                    if (audioLiveManager != null && audioLiveManager!!.isLive) {
                        initCollectionStatus(audioLiveManager!!.currentLiveItem)
                        // Because both arguments are equal, a non-zero live time gives a ratio of
                        // 1f, so the bar shows full.
                        onTimeProgress(it.localAudioLiveTime, it.localAudioLiveTime)
                        initShowHideUI(true)
                    } else {
                        initCollectionStatus(it)
                        onTimeProgress(it.localAudioTime, it.localAudioTotalTime)
                        initShowHideUI(false)
                    }

                    audioLiveManager?.let {
                        if (it.isLive) {
                            // This is the same bounds check as in onTimeProgress. Any position
                            // outside the program list clears the program label instead of
                            // indexing past the end.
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
                    updateClockUI(true)
                }
            }
        }

        override fun onUpdatePreAndNextUI(isLive: Boolean) {
            initShowHideUI(isLive)
        }

        // Resume and pause both swap the same two status icons, play1 for playing and play0 for
        // paused, then recompute the previous and next controls.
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

        // On completion only the icons return to the paused state. The previous and next controls
        // are left as they were.
        override fun onAudioComplete() {
            requireView().findViewById<ImageView>(R.id.play_status).setImageDrawable(play0)
            requireView().findViewById<ImageView>(R.id.broadcast_status).setImageDrawable(play0)
        }

        override fun onTimeProgress(playTime: Long, total: Long) {
            // Both values are zero before any position or duration is known, so the update is
            // skipped rather than resetting the seek bar and labels to "00:00/00:00".
            if(0L==playTime&&0L==total)return;

            audioLiveManager?.let {
                if(it.isLive){
                    // A live stream with no known total shows a full bar (1f), while on-demand
                    // audio with no total shows an empty one (0f). A non-zero total also guards
                    // the division: 30s played of a 120s total gives 0.25.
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
                            // The program name is read only when the program list exists, is
                            // non-empty, and the position is within 0 until size. For example, a
                            // position of 3 against a 3-item list falls back to an empty program
                            // label and the current article's title.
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

        override fun onCountDownProgress(
            isTimerEnable: Boolean,
            remainingTimeMillis: Long,
        ) {
            requireView().findViewById<TextView>(R.id.tv_timer_downcount_number).text = convertTimeFormatV2(remainingTimeMillis)
            if (isTimerEnable) {
                // Visibility is changed only when it differs, and the remaining time text is
                // updated on every tick whether or not the timer is enabled.
                if (requireView().findViewById<TextView>(R.id.tv_timer_downcount_number).visibility == View.GONE) {
                    requireView().findViewById<TextView>(R.id.tv_timer_downcount_number).visibility = View.VISIBLE
                }
            } else {
                if (requireView().findViewById<TextView>(R.id.tv_timer_downcount_number).visibility == View.VISIBLE) {
                    requireView().findViewById<TextView>(R.id.tv_timer_downcount_number).visibility = View.GONE
                }
            }
        }

        override fun toCurrentLastToGetVodListUI(currentList: MutableList<ArticleItem>) {
            activity?.let {

                // The control state is refreshed only while the host activity is attached and not
                // finishing.
                if (!requireActivity().isFinishing) {
                    setLastNextEnable()
                }
            }
        }

    }

    private val broadcastArticleList = mutableListOf<ArticleItem>()

    // Pauses or resumes playback as the audio focus changes
    private var afChangeListener: OnAudioFocusChangeListener? =
        OnAudioFocusChangeListener { i ->
            if (i == AudioManager.AUDIOFOCUS_LOSS) {
                // Permanent and transient focus loss both pause, but only if audio is playing and
                // the fragment is initialised. Pausing when already paused is skipped.
                if (null != audioLiveManager && audioLiveManager?.isInitBroadcastFragment == true) {
                    audioLiveManager?.let {
                        if (it.isPlaying) {
                            it.pause(true)
                        }
                    }
                }
            } else if (i == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
                if (null != audioLiveManager && audioLiveManager?.isInitBroadcastFragment == true) {
                    audioLiveManager?.let {
                        if (it.isPlaying) {
                            it.pause(true)
                        }
                    }
                }
            } else if (i == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK) {
                // When focus loss allows ducking, playback continues and only the two animation
                // views are paused. This branch does not check isInitBroadcastFragment.
                if (null != audioLiveManager) {
                    requireView().findViewById<AudioPlayerAnimView>(R.id.lav_audio).pause(true)
                    requireView().findViewById<AudioPlayerAnimView>(R.id.broadcast_anim).pause(true)
                }

            } else if (i == AudioManager.AUDIOFOCUS_GAIN) {
                // When focus is regained, playback resumes only if it is currently paused, so a
                // focus gain during playback does nothing.
                if (null != audioLiveManager && audioLiveManager?.isInitBroadcastFragment == true) {
                    audioLiveManager?.let {
                        if (!it.isPlaying) {
                            audioLiveManager?.resume()
                        }
                    }
                }

            }
        }
}
