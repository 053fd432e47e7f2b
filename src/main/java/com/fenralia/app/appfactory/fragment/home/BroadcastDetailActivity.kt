package com.fenralia.app.appfactory.fragment.home

import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseViewHolder
import com.fenralia.app.appfactory.R
import com.fenralia.app.appfactory.model.ProgramWeekItem
import com.fenralia.app.appfactory.view.MyImageView
import com.fenralia.app.assembly.util.GlideUtils
import com.fenralia.app.assembly.views.GlideRoundTransform
import com.fenralia.app.cloud.ijkplayersdk.untils.Tools
import com.fenralia.app.model.activity.BaseBackActivity
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.model.news.CatalogItem
import com.fenralia.app.newsmodule.utils.CollectionController
import com.fenralia.app.newsmodule.utils.LiveMediaPlayBackInvoker
import com.fenralia.app.newsmodule.utils.NewsDetailInvoker
import com.fenralia.app.newsmodule.utils.VideoLiveProgramListInvoker
import com.fenralia.app.newsmodule.utils.share.OnShareCollectionClickListener
import com.fenralia.app.newsmodule.utils.share.ShareWrap
import com.fenralia.app.reslib.config.NewsDetailStyleConfig
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig
import com.fenralia.app.view.TextSeekBar
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit
import com.tencent.liteav.demo.superplayer.FloatWindowUtil
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import java.util.ArrayList
import java.util.Date
import java.util.Timer
import kotlin.math.ceil

class BroadcastDetailActivity : BaseBackActivity(), OnShareCollectionClickListener {
    @JvmField
    var _nbs_trace: NBSTraceUnit? = null

    /**
     * Number of items requested per page when loading lists.
     */
    private val pageSize = 50
    private val mDateList: MutableList<ProgramWeekItem> = ArrayList()


    private var cdnEncrypt: String = ""
    private var reviewUrl = ""
    private var originalUrl = ""
    private var replayUrl = ""
    private var speedValue: Float = 1f
    private var isFirst: Boolean = true
    private var isFirstResume: Boolean = true
    private var liveCurrentProgram: MutableList<ArticleItem> = ArrayList()



    private var live: Boolean = false
    private var replay: Boolean = false
    private var played: Boolean = false
    private var isPlaying = false
    private var finishTime: Long = 0
    private var isLoaded: Boolean = false
    private var isLoadData: Boolean = false
    private var isToSayTab: Boolean = false
    private var isFromCollect: Boolean = false
    private var cdn: String = ""
    private var logoUrl: String = ""
    private var playUrl: String = ""
    private var isVodChangePlay: Boolean = true
    private var programItem: ArticleItem? = null
    private var playItem: ArticleItem? = null
    private var liveItem: ArticleItem? = null
    private var catalogItem: CatalogItem? = null
    private var play0: Drawable? = null
    private var play1: Drawable? = null
    private var next0: Drawable? = null
    private var next1: Drawable? = null
    private var last0: Drawable? = null
    private var last1: Drawable? = null
    private var clock1: Drawable? = null
    private var seekDisposable: Disposable? = null


    private var disposable: Disposable? = null

    private var isInitLiveProgramData: Boolean = false
    private var isInitVodList: Boolean = false
    private var hasExistVodArticleItem: Boolean = false
    /**
     * Position of the item being replayed in the previous-program list.
     */
    private var replayPosition: Int = 0
    private var timedOffPosition: Int = 0


    private var refreshTodayProgramTimer: Timer? = null
    private var isCollected: Boolean = false

    private lateinit var dateAdapter: DateAdapter
    private lateinit var previousProgramAdapter: PreviousProgramAdapter
    private lateinit var programAdapter: ProgramAdapter
    private var sayAdapter: SayAdapter? = null

    /**
     * Collects subscriptions so they can be disposed together.
     */
    private val compositeDisposable = CompositeDisposable()
    private var shareWrap: ShareWrap? = null;

    private var collectionController: CollectionController? = null;
    private var liveMediaPlayBackInvoker: LiveMediaPlayBackInvoker? = null;
    private var serverAppConfigInfo: NewsDetailStyleConfig? = null
    private var audioLiveManager: AudioLiveManager? = null
    private var newsDetailInvoker: NewsDetailInvoker? = null;
    private var liveProgramListInvoker: VideoLiveProgramListInvoker? = null
    /**
     * Callbacks from AudioLiveManager that keep every on-screen control in step with the player;
     * each one reads the manager's live flag to choose between live and on-demand layouts.
     */
    private val playerStatusListener = object : AudioLiveManager.PlayerStatusListener {
        override fun onPlayPrepareToUpdateUI(articleItem: ArticleItem?,isRefreshNextLive: Boolean) {

            playItem = articleItem
            playItem?.let { track ->
                findViewById<TextView>(R.id.title_text).text = track.title
                findViewById<TextView>(R.id.broadcast_program).text = track.title
                val transform =
                    GlideRoundTransform(this@BroadcastDetailActivity, resources.getDimension(R.dimen.dimen8))
                Log.e("logoTrace:","URL:${getLogoUrl()}")
                // An empty logo URL shows the default placeholder directly instead of asking Glide
                // to load nothing.
                if (!TextUtils.isEmpty(getLogoUrl()))
                    GlideUtils.loadUrl(getLogoUrl(), findViewById<MyImageView>(R.id.iv_big_logo), null, AppFactoryGlobalConfig.getDefaultImageLoadDrawable(), false, false,transform)
                else {
                    findViewById<MyImageView>(R.id.iv_big_logo).setImageDrawable(AppFactoryGlobalConfig.getDefaultImageLoadDrawable())
                }

                if (!TextUtils.isEmpty(getLogoUrl()))
                    GlideUtils.loadUrl(getLogoUrl(),findViewById<ImageView>(R.id.broadcast_logo),null, AppFactoryGlobalConfig.getDefaultImageLoadDrawable(), false, false,GlideRoundTransform(this@BroadcastDetailActivity, resources.getDimension(R.dimen.dimen2)))
                else {
                    findViewById<ImageView>(R.id.broadcast_logo).setImageDrawable(AppFactoryGlobalConfig.getDefaultImageLoadDrawable())
                }

                // Live playback takes collection state, comment count and title from the manager's
                // current live item rather than the track passed in.
                if (null != audioLiveManager && audioLiveManager!!.isLive) {
                    initCollectionStatus(audioLiveManager!!.currentLiveItem)
                    updateCommentRedDotUI(audioLiveManager!!.currentLiveItem?.commentCount ?: 0L)
                    findViewById<TextView>(R.id.broadcast_title).text =
                        audioLiveManager?.currentLiveItem?.title
                    // Live mode passes the live time as both current and total, so the bar reads
                    // as full whenever that time is positive.
                    onTimeProgress(track.localAudioLiveTime, track.localAudioLiveTime)
                    initShowHideUI(true)
                    // Same bounds check as in the progress callback:
                    // currentLiveProgramArticlePosition must lie within programList before it is
                    // used as an index.
                    if (null != audioLiveManager!!.currentPlayLiveProgramDateItem?.programList && audioLiveManager!!.currentPlayLiveProgramDateItem!!.programList.size > 0 && audioLiveManager!!.currentLiveProgramArticlePosition >= 0 && audioLiveManager!!.currentPlayLiveProgramDateItem!!.programList.size > audioLiveManager!!.currentLiveProgramArticlePosition) {
                        if (audioLiveManager!!.isPlaying && isInitLiveProgramData && this@BroadcastDetailActivity::dateAdapter.isInitialized && dateAdapter.selectPosition >= 0 && dateAdapter.data.size > 0) {
                            val isCurrentPlayLiveListShow =
                                audioLiveManager!!.currentPlayLiveProgramDateItem?.equals(
                                    dateAdapter.data?.get(dateAdapter.selectPosition)
                                ) == true

                            // The highlight follows the playing live program only when the list on
                            // screen belongs to the playing date.
                            if (isCurrentPlayLiveListShow && this@BroadcastDetailActivity::programAdapter.isInitialized && programAdapter.selectPosition != audioLiveManager!!.currentLiveProgramArticlePosition) {
                                //判断.如果当前日期存在在列表中,且有列表项数据,且选中项≠正在播放
                                programAdapter.selectPosition =
                                    audioLiveManager!!.currentLiveProgramArticlePosition
                                programAdapter.notifyDataSetChanged()
                            }
                        }
                    }

                } else {
                    updateCommentRedDotUI(track.commentCount)
                    initCollectionStatus(track)
                    findViewById<TextView>(R.id.broadcast_title).text = track.title
                    // On-demand playback reports the track's own position and total length.
                    onTimeProgress(track.localAudioTime, track.localAudioTotalTime)
                    initShowHideUI(false)
                }
                // The program label and play icons are refreshed after the branch above so both
                // play_status and broadcast_status stay consistent with the manager state.
                if (null != audioLiveManager) {
                    if (audioLiveManager!!.isLive) {
                        if (null != audioLiveManager!!.currentPlayLiveProgramDateItem?.programList && audioLiveManager!!.currentPlayLiveProgramDateItem!!.programList.size > 0 && audioLiveManager!!.currentLiveProgramArticlePosition >= 0 && audioLiveManager!!.currentPlayLiveProgramDateItem!!.programList.size > audioLiveManager!!.currentLiveProgramArticlePosition) {
                            // Live titles show the scheduled program name rather than the article
                            // title when the position is valid.
                            findViewById<TextView>(R.id.broadcast_program).text = audioLiveManager!!.currentPlayLiveProgramDateItem!!.programList.get(audioLiveManager!!.currentLiveProgramArticlePosition).name
                            findViewById<TextView>(R.id.title_text).text = audioLiveManager!!.currentPlayLiveProgramDateItem!!.programList.get(audioLiveManager!!.currentLiveProgramArticlePosition).name
                        } else {
                            findViewById<TextView>(R.id.broadcast_program).text = ""
                            findViewById<TextView>(R.id.title_text).text = audioLiveManager!!.currentArticleItem?.title
                        }
                    }
                    if (audioLiveManager!!.isPlaying) {
                        findViewById<ImageView>(R.id.play_status).setImageDrawable(getPlay1())
                        findViewById<ImageView>(R.id.broadcast_status).setImageDrawable(getPlay1())
                    } else {
                        findViewById<ImageView>(R.id.play_status).setImageDrawable(getPlay0())
                        findViewById<ImageView>(R.id.broadcast_status).setImageDrawable(getPlay0())
                    }
                }
                updateClockUI(true)
            }
        }

        override fun onUpdatePreAndNextUI(isLive: Boolean) {
            initShowHideUI(isLive)
        }

        override fun onAudioPause() {
            findViewById<ImageView>(R.id.play_status).setImageDrawable(getPlay0())
            findViewById<ImageView>(R.id.broadcast_status).setImageDrawable(getPlay0())
            setLastNextEnable()
        }

        override fun onAudioResume() {
            findViewById<ImageView>(R.id.play_status).setImageDrawable(getPlay1())
            findViewById<ImageView>(R.id.broadcast_status).setImageDrawable(getPlay1())
            setLastNextEnable()
        }

        override fun onAudioComplete() {
            findViewById<ImageView>(R.id.play_status).setImageDrawable(getPlay0())
            findViewById<ImageView>(R.id.broadcast_status).setImageDrawable(getPlay0())
            if (this@BroadcastDetailActivity::previousProgramAdapter.isInitialized) {
                // The old position is kept so both the previous and the newly selected rows can be
                // redrawn.
                val oldPlayPosition = previousProgramAdapter.selectPosition
                //播放完成后选中下一项,已是最后一项则回到第一项
                if (previousProgramAdapter.selectPosition < previousProgramAdapter.getItemCount() - 1) {
                    previousProgramAdapter.selectPosition = previousProgramAdapter.selectPosition + 1
                    // Range of two covers the finished row and the next one, which are adjacent.
                    previousProgramAdapter.notifyItemRangeChanged(oldPlayPosition,2)
                } else if (oldPlayPosition == previousProgramAdapter.getItemCount() - 1) {
                    previousProgramAdapter.selectPosition = 0
                    // On wraparound the two rows are not adjacent, so each is notified separately.
                    previousProgramAdapter.notifyItemChanged(oldPlayPosition)
                    previousProgramAdapter.notifyItemChanged(0)
                }
            }
        }

        override fun onAudioPlayPre() {
            setLastNextEnable()
        }

        override fun onAudioPlayNext() {
            setLastNextEnable()
        }

        override fun onTimeProgress(current: Long, total: Long) {
            // Any floating player window is removed on each progress tick, so it cannot stay shown
            // while this screen plays.
            FloatWindowUtil.getInstance().removeView()
            Log.e("XXYOAKE",current.toString() + " " + total)
            audioLiveManager?.let { audioLiveManager ->
                if (audioLiveManager.isLive) {
                    // In live mode a zero or negative total gives a full bar (1f) rather than a
                    // division by zero; for example current 30000, total 60000 gives 0.5.
                    val percent =
                        if (total > 0) (current * 1.0f / total) else 1f

                    findViewById<TextSeekBar>(R.id.seek).setPercent(percent,
                        Tools.convertTimeFormat(current) + "/" + Tools.convertTimeFormat(total)
                    )
                    // Guard requires a non-null, non-empty program list and a position inside it;
                    // the program name is read only after this check, otherwise the fallback shows
                    // the article title with an empty program label.
                    if (null != audioLiveManager.currentPlayLiveProgramDateItem?.programList && audioLiveManager.currentPlayLiveProgramDateItem!!.programList.size > 0 && audioLiveManager.currentLiveProgramArticlePosition >= 0 && audioLiveManager.currentPlayLiveProgramDateItem!!.programList.size > audioLiveManager.currentLiveProgramArticlePosition) {
                        findViewById<TextView>(R.id.broadcast_program).text =
                            audioLiveManager.currentPlayLiveProgramDateItem!!.programList.get(audioLiveManager.currentLiveProgramArticlePosition).name
                        findViewById<TextView>(R.id.title_text).text =
                            audioLiveManager.currentPlayLiveProgramDateItem!!.programList.get(audioLiveManager.currentLiveProgramArticlePosition).name
                    } else {
                        findViewById<TextView>(R.id.broadcast_program).text = ""
                        findViewById<TextView>(R.id.title_text).text = audioLiveManager.currentArticleItem?.title
                    }
                    if (null != audioLiveManager.currentPlayLiveProgramDateItem?.programList && audioLiveManager.currentPlayLiveProgramDateItem!!.programList.size > 0 && audioLiveManager.currentLiveProgramArticlePosition >= 0 && audioLiveManager.currentPlayLiveProgramDateItem!!.programList.size > audioLiveManager.currentLiveProgramArticlePosition) {
                        // The program list highlight is moved only while playing, after live
                        // program data is loaded and a date is selected, so a paused or
                        // uninitialised screen keeps its own selection.
                        if (audioLiveManager.isPlaying && isInitLiveProgramData && this@BroadcastDetailActivity::dateAdapter.isInitialized && dateAdapter.selectPosition >= 0 && dateAdapter.data.size > 0) {
                            // True only when the date whose programs are playing is the date shown
                            // in the list; otherwise moving the highlight would mark a program on
                            // the wrong day.
                            val isCurrentPlayLiveListShow =
                                audioLiveManager.currentPlayLiveProgramDateItem?.equals(
                                    dateAdapter.data?.get(dateAdapter.selectPosition)
                                ) == true
                            // Skipping the update when the selection already matches avoids a full
                            // list refresh on every progress tick.
                            if (isCurrentPlayLiveListShow && this@BroadcastDetailActivity::programAdapter.isInitialized && programAdapter.selectPosition != audioLiveManager.currentLiveProgramArticlePosition) {
                                //判断.如果当前日期存在在列表中,且有列表项数据,且选中项≠正在播放
                                programAdapter.selectPosition =
                                    audioLiveManager.currentLiveProgramArticlePosition
                                programAdapter.notifyDataSetChanged()
                            }
                        }
                    }
                } else {
                    // On-demand playback uses 0f for an unknown total, so an unloaded track shows
                    // an empty bar instead of a full one.
                    val percent =
                        if (total > 0) (current * 1.0f / total) else 0f
                    findViewById<TextSeekBar>(R.id.seek).setPercent(percent,
                        Tools.convertTimeFormat(current) + "/" + Tools.convertTimeFormat(total)
                    )
                    if (previousProgramAdapter.selectPosition >= 0 && previousProgramAdapter.data != null && previousProgramAdapter.data.size > 0 && previousProgramAdapter.data.size > previousProgramAdapter.selectPosition) {
                        val previousRecycler = findViewById<RecyclerView>(R.id.previous_recycler)
                        if (previousRecycler != null) {
                            // Only a row currently laid out has a view holder; off-screen rows
                            // return null and are skipped here, relying on the stored localPercent
                            // instead.
                            val baseViewHolderFor =
                                previousRecycler.findViewHolderForAdapterPosition(previousProgramAdapter.selectPosition)
                            if (null != baseViewHolderFor && baseViewHolderFor is BaseViewHolder) {
                                val baseViewHolder = baseViewHolderFor
                                val progress = baseViewHolder.getView<TextView>(R.id.progress)
                                val articleItem =
                                    previousProgramAdapter.data.get(previousProgramAdapter.selectPosition) as ArticleItem
                                // The percent is stored on the item as well as written to the
                                // visible row, so a row rebound after scrolling can show the same
                                // value.
                                articleItem.localPercent = percent
                                // Percent is rounded up, so 0.001 shows as 1% and only exactly 0
                                // shows as 0%; for example 0.423 gives ceil(42.3) = 43.
                                progress?.text = "已听" + ceil(percent * 100).toInt() + "%"
                            }
                        }
                    }
                }
                setLastNextEnable()
            }
        }

        // The countdown text is always updated; visibility is changed only when it differs, to
        // avoid redundant layout passes.
        override fun onCountDownProgress(isTimerEnable: Boolean, duration: Long) {
            findViewById<TextView>(R.id.tv_timer_downcount_number).text = Tools.convertTimeFormatV2(duration)
            if (isTimerEnable) {
                if (findViewById<TextView>(R.id.tv_timer_downcount_number).visibility == View.GONE)
                    findViewById<TextView>(R.id.tv_timer_downcount_number).visibility = View.VISIBLE
            } else {
                if (findViewById<TextView>(R.id.tv_timer_downcount_number).visibility == View.VISIBLE)
                    findViewById<TextView>(R.id.tv_timer_downcount_number).visibility = View.GONE
            }
        }


        override fun toCurrentLastToGetVodListUI(list: List<ArticleItem>?) {
            // Pages can arrive after the screen has begun closing; adding data then would touch a
            // dying adapter.
            if (isFinishing) return
            // A null page adds nothing but still refreshes the previous/next button state.
            if (null != list) {
                previousProgramAdapter.addData(list)
            }
            setLastNextEnable()
        }
    }

    private var datePickerBottomDialog: DatePickerBottomDialog? = null
    private var timePickerBottomDialog: TimePickerBottomDialog? = null
    private var timedOffIndex = 0
    private var pageIndex: Int = 1

    /**
     * Index into the playback speed options; the default of 3 is the starting selection.
     */
    var speedPosition = 3
    /**
     * Created eagerly, unlike the other timers, so it exists before any refresh is scheduled.
     */
    private var refreshTimer: Timer? = Timer()
    private var selectDateList: MutableList<Date>? = null
    /**
     * Set once the user has moved the date picker.
     */
    private var isSelectedDate: Boolean = false //是否拨动了日期
}
