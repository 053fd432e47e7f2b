/*
 * Shows the detail screen for a radio broadcast: in live mode a date strip, a program schedule and
 * a comment feed, otherwise a paged list of recorded episodes. Playback lives in the shared
 * AudioLiveManager. onCreate reads the intent extras, registers playerStatusListener so each
 * player callback refreshes titles, logos, play icons, the seek bar and list highlights, and then
 * calls onRefresh. onRefresh routes live pages to getBroadcastDetailData and episode pages to
 * getTopicData, which keeps loading pages until the playing episode is found. Two timers re-check
 * schedule state, and finish removes the listener, timers and subscriptions before it may show a
 * floating player.
 */
package com.fenralia.app.appfactory.fragment.home

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.text.Html
import android.text.TextUtils
import android.util.Log
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fenralia.app.appfactory.R
import com.fenralia.app.appfactory.dialog.FloatPermissionActivity
import com.fenralia.app.appfactory.model.ProgramListItem
import com.fenralia.app.appfactory.model.ProgramWeekItem
import com.fenralia.app.appfactory.view.MyImageView
import com.fenralia.app.assembly.interfaces.LoadNetworkBack
import com.fenralia.app.assembly.util.GlideUtils
import com.fenralia.app.assembly.util.Utility
import com.fenralia.app.assembly.util.toastCenter
import com.fenralia.app.assembly.views.GlideRoundTransform
import com.fenralia.app.cloud.ijkplayersdk.untils.Tools
import com.fenralia.app.model.activity.BaseBackActivity
import com.fenralia.app.model.interfaces.DataInvokeCallBack
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.model.news.ArticleItemReciver
import com.fenralia.app.model.news.BaseMessageReciver
import com.fenralia.app.model.news.CatalogItem
import com.fenralia.app.model.news.TopicDetailDataReciver
import com.fenralia.app.newsmodule.activity.microlive.x.IMCommentData
import com.fenralia.app.newsmodule.adaptor.comment.x.XCommentActivity
import com.fenralia.app.newsmodule.service.AudioLivePlayService
import com.fenralia.app.newsmodule.utils.CollectionController
import com.fenralia.app.newsmodule.utils.KillMusicUtils
import com.fenralia.app.newsmodule.utils.LiveMediaPlayBackInvoker
import com.fenralia.app.newsmodule.utils.LoginUtils
import com.fenralia.app.newsmodule.utils.NewsDetailInvoker
import com.fenralia.app.newsmodule.utils.Parcelables
import com.fenralia.app.newsmodule.utils.ToastUtil
import com.fenralia.app.newsmodule.utils.VideoLiveProgramListInvoker
import com.fenralia.app.newsmodule.utils.share.OnShareClickListener
import com.fenralia.app.newsmodule.utils.share.OnShareCollectionClickListener
import com.fenralia.app.newsmodule.utils.share.ShareWrap
import com.fenralia.app.reslib.config.NewsDetailStyleConfig
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig
import com.fenralia.app.reslib.util.DataInvokeUtil
import com.fenralia.app.user.model.UserInfo
import com.fenralia.app.util.BeaconReportManager
import com.fenralia.app.util.ClickUtils
import com.fenralia.app.util.DisplayUtils
import com.fenralia.app.util.formatNumber
import com.fenralia.app.view.NewCoordinatorLayout
import com.fenralia.app.view.SeekBarViewOnChangeListener
import com.fenralia.app.view.TextSeekBar
import com.fenralia.app.view.XSmartRefreshLayout
import com.google.android.material.appbar.AppBarLayout
import com.google.gson.Gson
import com.lzf.easyfloat.permission.PermissionUtils
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit
import com.tencent.liteav.demo.superplayer.FloatWindowUtil
import com.tencent.mmkv.MMKV
import com.torvarex.project.shanshipin.bean.AudioStatusChanged
import com.utils.TimeUtils
import de.hdodenhof.circleimageview.CircleImageView
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.ArrayList
import java.util.Date
import java.util.Timer
import java.util.TimerTask
import kotlin.math.ceil
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject
import retrofit2.Response

/**
 * Implementing OnShareCollectionClickListener lets the share sheet built in onCreate send its
 * collect button back to onShareCollectionClick on this screen.
 */
class BroadcastDetailActivity : BaseBackActivity(), OnShareCollectionClickListener {
    @JvmField
    var _nbs_trace: NBSTraceUnit? = null

    /**
     * Sent as the "perPage" request parameter in getTopicData, so each episode page asks for 50
     * items.
     */
    private val pageSize = 50
    /**
     * Holds the dates shown by dateAdapter. onCreate and getLiveProgramInfo clear it and refill it
     * from audioLiveManager.liveProgramDateList before passing it to setNewData.
     */
    private val mDateList: MutableList<ProgramWeekItem> = ArrayList()
    /**
     * Set in playAudio from the item's CDN config. Both playAudio and startPlay pass it to
     * AudioLivePlayService as the "cdnEncrypt" extra.
     */
    private var cdnEncrypt: String? = null
    private var reviewUrl = ""
    private var originalUrl = ""
    /**
     * Filled only by the liveMediaPlayBackInvoker success callback. That callback then hands it
     * straight to startPlay, and clickPlay also passes it when a live page starts playback.
     */
    private var replayUrl = ""
    /**
     * Forwarded as the "speed" extra in startPlay. The default of 1f is what the service receives
     * unless something changes it first.
     */
    private var speedValue: Float = 1f
    /**
     * Lets newsDetailInvoker's first successful result only record the data. Every later success
     * pauses playback and restarts it through clickPlay 500 ms later.
     */
    private var isFirst: Boolean = true
    /**
     * Read and cleared in refreshTodayProgram so that the timer tick fired at once on the first
     * onResume is dropped. Later resumes refresh straight away.
     */
    private var isFirstResume: Boolean = true
    private var liveCurrentProgram: MutableList<ArticleItem> = ArrayList()

    // 是否是直播流
    private var live: Boolean = false
    /**
     * Becomes true in startPlay (recorded or replay stream) and false in playAudio (live stream).
     * Nothing else in this class changes it.
     */
    private var replay: Boolean = false
    private var played: Boolean = false
    private var isPlaying = false
    private var finishTime: Long = 0
    private var isLoaded: Boolean = false
    private var isLoadData: Boolean = false
    /**
     * Set by the two tab labels wired in initProgramList. initShowHideUI reads it to decide
     * whether the comment list stays visible when the live layout is shown again.
     */
    private var isToSayTab: Boolean = false
    /**
     * Comes from the "fromCollect" extra. It changes how onCreate builds programItem, and in
     * getTopicData it makes the episode list search for the already playing article instead of
     * starting at the first one.
     */
    private var isFromCollect: Boolean = false
    private var cdn: String? = null
    private var logoUrl: String = ""
    private var playUrl: String? = null
    /**
     * Comes from the "isVodChangePlay" extra and defaults to true. While it is false, the first
     * episode page neither pauses, re-initialises nor starts playback. getTopicData sets it back
     * to true once list loading settles.
     */
    private var isVodChangePlay: Boolean = true
    /**
     * The program (episode collection) whose id getTopicData requests. It comes from
     * localProgramJsonStr, from the intent item itself, or from a stub built when the screen is
     * opened from favourites.
     */
    private var programItem: ArticleItem? = null
    /**
     * The item being shown or played. playerStatusListener replaces it on each prepare callback,
     * and the VOD seek handler reads its total time to turn a seek percent into a position.
     */
    private var playItem: ArticleItem? = null
    /**
     * The live channel item. Its id and spider user id key the comment request, and it is passed
     * to AudioLiveKit when the schedule is fetched.
     */
    private var liveItem: ArticleItem? = null
    private var catalogItem: CatalogItem? = null

    /**
     * play0 is shown while paused and play1 while playing. tintIcon must run before any callback
     * sets these drawables, otherwise null images would be set.
     */
    private var play0: Drawable? = null
    private var play1: Drawable? = null
    private var next0: Drawable? = null
    private var next1: Drawable? = null
    private var last0: Drawable? = null
    private var last1: Drawable? = null
    private var clock1: Drawable? = null
    private var seekDisposable: Disposable? = null


    private var disposable: Disposable? = null

    /**
     * Becomes true on the first schedule result. Until then the player callbacks do not try to
     * move the schedule highlight to the playing program.
     */
    private var isInitLiveProgramData: Boolean = false
    /**
     * Set once episode loading has settled in getTopicData. Until then setLastNextEnable leaves
     * the previous/next buttons alone on episode pages.
     */
    private var isInitVodList: Boolean = false
    /**
     * Records whether the playing article's id has been found in the loaded episode pages. While
     * it is false and the server reports more pages, getTopicData keeps calling onLoadMore.
     */
    private var hasExistVodArticleItem: Boolean = false
    /**
     * Only read by pauseAudio, which redraws this row after clearing the episode highlight. It
     * starts at 0 and nothing in this class changes it.
     */
    private var replayPosition: Int = 0
    private var timedOffPosition: Int = 0


    /**
     * A new Timer is created in every onResume, and onPause and finish cancel it. A cancelled
     * java.util.Timer cannot be scheduled again, so the instance cannot be reused.
     */
    private var refreshTodayProgramTimer: Timer? = null
    private var isCollected: Boolean = false

    /**
     * Callbacks from the shared manager can arrive before onCreate builds the adapters. That is
     * why the listener checks ::dateAdapter.isInitialized before using it.
     */
    private lateinit var dateAdapter: DateAdapter

    /**
     * 前一期、 日期 、回播推荐
     */
    private lateinit var previousProgramAdapter: PreviousProgramAdapter
    private lateinit var programAdapter: ProgramAdapter
    private lateinit var sayAdapter: SayAdapter// 评论

    /**
     * Collects the appointment and cancel-appointment subscriptions. finish disposes it, so a
     * response that arrives after that is dropped.
     */
    private val compositeDisposable = CompositeDisposable()
    private var shareWrap: ShareWrap? = null;

    private var collectionController: CollectionController? = null;
    private var liveMediaPlayBackInvoker: LiveMediaPlayBackInvoker? = null;
    private var serverAppConfigInfo: NewsDetailStyleConfig? = null

    /**
     * Obtained from AudioLiveManager.getInstance. Its tab position, live item, date list and audio
     * lists are read as the source of truth for what is playing, rather than this activity's own
     * fields.
     */
    var audioLiveManager: AudioLiveManager? = null
    private var newsDetailInvoker: NewsDetailInvoker? = null;
    private var liveProgramListInvoker: VideoLiveProgramListInvoker? = null
    /**
     * Registered with addListener in onCreate and removed in finish. The activity also calls its
     * methods directly, for example after a pause click or when onCreate replays the current
     * state.
     */
    private val playerStatusListener = object : AudioLiveManager.PlayerStatusListener {
        // Re-renders the screen for the item about to play. A null item only clears playItem and
        // skips everything else, including the play icons and the clock button.
        override fun onPlayPrepareToUpdateUI(articleItem: ArticleItem?,isRefreshNextLive: Boolean) {

            playItem = articleItem
            playItem?.let { track ->
                findViewById<TextView>(R.id.title_text).text = track.title
                findViewById<TextView>(R.id.broadcast_program).text = track.title
                val transform =
                    GlideRoundTransform(this@BroadcastDetailActivity, resources.getDimension(R.dimen.dimen8))
                Log.e("logoTrace:","URL:${logoUrl}")
                // An empty logoUrl falls back to the default image on both logos. The large logo
                // is drawn with dimen8 rounded corners and the small one with dimen2.
                if (!TextUtils.isEmpty(logoUrl))
                    GlideUtils.loadUrl(logoUrl, findViewById<MyImageView>(R.id.iv_big_logo), null, AppFactoryGlobalConfig.getDefaultImageLoadDrawable(), false, false,transform)
                else {
                    findViewById<MyImageView>(R.id.iv_big_logo).setImageDrawable(AppFactoryGlobalConfig.getDefaultImageLoadDrawable())
                }

                if (!TextUtils.isEmpty(logoUrl))
                    GlideUtils.loadUrl(logoUrl,findViewById<ImageView>(R.id.broadcast_logo),null, AppFactoryGlobalConfig.getDefaultImageLoadDrawable(), false, false,GlideRoundTransform(this@BroadcastDetailActivity, resources.getDimension(R.dimen.dimen2)))
                else {
                    findViewById<ImageView>(R.id.broadcast_logo).setImageDrawable(AppFactoryGlobalConfig.getDefaultImageLoadDrawable())
                }

                // When the manager is live, the collect state and comment badge follow
                // currentLiveItem rather than the passed track. The progress call passes the same
                // live time as both current and total, so a positive time draws a full bar.
                if (null != audioLiveManager && audioLiveManager!!.isLive) {
                    initCollectionStatus(audioLiveManager!!.currentLiveItem)
                    updateCommentRedDotUI(audioLiveManager!!.currentLiveItem?.commentCount ?: 0L)
                    findViewById<TextView>(R.id.broadcast_title).text =
                        audioLiveManager?.currentLiveItem?.title
                    onTimeProgress(track.localAudioLiveTime, track.localAudioLiveTime)
                    initShowHideUI(true)
                    // Bounds check used throughout this class: programList is non-null and
                    // non-empty, and the live position lies in [0, size). For example, size 5 with
                    // position 5 fails and nothing is highlighted.
                    if (null != audioLiveManager!!.currentPlayLiveProgramDateItem?.programList && audioLiveManager!!.currentPlayLiveProgramDateItem!!.programList.size > 0 && audioLiveManager!!.currentLiveProgramArticlePosition >= 0 && audioLiveManager!!.currentPlayLiveProgramDateItem!!.programList.size > audioLiveManager!!.currentLiveProgramArticlePosition) {
                        // The schedule highlight is moved only while audio is playing, after the
                        // schedule has loaded, and when dateAdapter has a valid selected date.
                        if (audioLiveManager!!.isPlaying && isInitLiveProgramData && this@BroadcastDetailActivity::dateAdapter.isInitialized && dateAdapter.selectPosition >= 0 && dateAdapter.data.size > 0) {
                            // True only when the date strip is showing the same date item that the
                            // manager is playing from. On any other date the highlight must not
                            // jump to an unrelated row.
                            val isCurrentPlayLiveListShow =
                                audioLiveManager!!.currentPlayLiveProgramDateItem?.equals(
                                    dateAdapter.data?.get(dateAdapter.selectPosition)
                                ) == true

                            if (isCurrentPlayLiveListShow && this@BroadcastDetailActivity::programAdapter.isInitialized && programAdapter.selectPosition != audioLiveManager!!.currentLiveProgramArticlePosition) {
                                //判断.如果当前日期存在在列表中,且有列表项数据,且选中项≠正在播放
                                programAdapter.selectPosition =
                                    audioLiveManager!!.currentLiveProgramArticlePosition
                                programAdapter.notifyDataSetChanged()
                            }
                        }
                    }

                } else {
                    // Episode (non-live) playback uses the track's own comment count, collect
                    // state, title and its localAudioTime/localAudioTotalTime pair for the seek
                    // bar.
                    updateCommentRedDotUI(track.commentCount)
                    initCollectionStatus(track)
                    findViewById<TextView>(R.id.broadcast_title).text = track.title
                    onTimeProgress(track.localAudioTime, track.localAudioTotalTime)
                    initShowHideUI(false)
                }
                // For live playback the titles are overwritten with the schedule entry's name when
                // the position is valid. Otherwise the program label is cleared and the title
                // falls back to the manager's currentArticleItem.
                if (null != audioLiveManager) {
                    if (audioLiveManager!!.isLive) {
                        if (null != audioLiveManager!!.currentPlayLiveProgramDateItem?.programList && audioLiveManager!!.currentPlayLiveProgramDateItem!!.programList.size > 0 && audioLiveManager!!.currentLiveProgramArticlePosition >= 0 && audioLiveManager!!.currentPlayLiveProgramDateItem!!.programList.size > audioLiveManager!!.currentLiveProgramArticlePosition) {
                            findViewById<TextView>(R.id.broadcast_program).text = audioLiveManager!!.currentPlayLiveProgramDateItem!!.programList.get(audioLiveManager!!.currentLiveProgramArticlePosition).name
                            findViewById<TextView>(R.id.title_text).text = audioLiveManager!!.currentPlayLiveProgramDateItem!!.programList.get(audioLiveManager!!.currentLiveProgramArticlePosition).name
                        } else {
                            findViewById<TextView>(R.id.broadcast_program).text = ""
                            findViewById<TextView>(R.id.title_text).text = audioLiveManager!!.currentArticleItem?.title
                        }
                    }
                    // The icons follow the manager's isPlaying, not the activity's own isPlaying
                    // flag, so they stay right when playback was started from elsewhere.
                    if (audioLiveManager!!.isPlaying) {
                        findViewById<ImageView>(R.id.play_status).setImageDrawable(play1)
                        findViewById<ImageView>(R.id.broadcast_status).setImageDrawable(play1)
                    } else {
                        findViewById<ImageView>(R.id.play_status).setImageDrawable(play0)
                        findViewById<ImageView>(R.id.broadcast_status).setImageDrawable(play0)
                    }
                }
                // onCreate starts the timer button disabled, and it becomes enabled here once any
                // non-null track has been prepared.
                updateClockUI(true)
            }
        }

        // Called by the manager when it switches between live and episode mode, so the layout,
        // seek bar and skip buttons are rebuilt for the new mode.
        override fun onUpdatePreAndNextUI(isLive: Boolean) {
            initShowHideUI(isLive)
        }

        // Besides swapping both play icons to the paused state, it recomputes which previous/next
        // buttons are enabled.
        override fun onAudioPause() {
            findViewById<ImageView>(R.id.play_status).setImageDrawable(play0)
            findViewById<ImageView>(R.id.broadcast_status).setImageDrawable(play0)
            setLastNextEnable()
        }

        override fun onAudioResume() {
            findViewById<ImageView>(R.id.play_status).setImageDrawable(play1)
            findViewById<ImageView>(R.id.broadcast_status).setImageDrawable(play1)
            setLastNextEnable()
        }

        // Moves the episode highlight to the next row when a track ends and wraps to row 0 after
        // the last one. It changes only the highlight, not playback.
        override fun onAudioComplete() {
            findViewById<ImageView>(R.id.play_status).setImageDrawable(play0)
            findViewById<ImageView>(R.id.broadcast_status).setImageDrawable(play0)
            if (this@BroadcastDetailActivity::previousProgramAdapter.isInitialized) {
                // Example with 4 rows: selection 1 becomes 2 and notifyItemRangeChanged(1, 2)
                // redraws rows 1 and 2. Selection 3 becomes 0 and rows 3 and 0 are redrawn
                // separately because they are not next to each other.
                val oldPlayPosition = previousProgramAdapter.selectPosition
                //播放完成后选中下一项,已是最后一项则回到第一项
                if (previousProgramAdapter.selectPosition < previousProgramAdapter.getItemCount() - 1) {
                    previousProgramAdapter.selectPosition = previousProgramAdapter.selectPosition + 1
                    previousProgramAdapter.notifyItemRangeChanged(oldPlayPosition,2)
                } else if (oldPlayPosition == previousProgramAdapter.getItemCount() - 1) {
                    previousProgramAdapter.selectPosition = 0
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

        // Called on each progress tick. The floating window is removed on every call, so it cannot
        // stay on top of this screen.
        override fun onTimeProgress(current: Long, total: Long) {
            FloatWindowUtil.getInstance().removeView()
            Log.e("XXYOAKE",current.toString() + " " + total)
            audioLiveManager?.let { audioLiveManager ->
                if (audioLiveManager.isLive) {
                    // In live mode a zero or negative total counts as 100%. For example
                    // 30000/120000 gives 0.25, and 0/0 gives 1.0, a full bar.
                    val percent =
                        if (total > 0) (current * 1.0f / total) else 1f

                    findViewById<TextSeekBar>(R.id.seek).setPercent(percent,
                        Tools.convertTimeFormat(current) + "/" + Tools.convertTimeFormat(total)
                    )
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
                        if (audioLiveManager.isPlaying && isInitLiveProgramData && this@BroadcastDetailActivity::dateAdapter.isInitialized && dateAdapter.selectPosition >= 0 && dateAdapter.data.size > 0) {
                            val isCurrentPlayLiveListShow =
                                audioLiveManager.currentPlayLiveProgramDateItem?.equals(
                                    dateAdapter.data?.get(dateAdapter.selectPosition)
                                ) == true
                            if (isCurrentPlayLiveListShow && this@BroadcastDetailActivity::programAdapter.isInitialized && programAdapter.selectPosition != audioLiveManager.currentLiveProgramArticlePosition) {
                                //判断.如果当前日期存在在列表中,且有列表项数据,且选中项≠正在播放
                                programAdapter.selectPosition =
                                    audioLiveManager.currentLiveProgramArticlePosition
                                programAdapter.notifyDataSetChanged()
                            }
                        }
                    }
                } else {
                    // In episode mode a zero total counts as 0% instead, so an item whose duration
                    // is still unknown shows an empty bar.
                    val percent =
                        if (total > 0) (current * 1.0f / total) else 0f
                    findViewById<TextSeekBar>(R.id.seek).setPercent(percent,
                        Tools.convertTimeFormat(current) + "/" + Tools.convertTimeFormat(total)
                    )
                    // Only the selected episode row that is currently on screen is updated.
                    // findViewHolderForAdapterPosition returns null for off-screen rows, and then
                    // localPercent is not written either.
                    if (previousProgramAdapter.selectPosition >= 0 && previousProgramAdapter.data != null && previousProgramAdapter.data.size > 0 && previousProgramAdapter.data.size > previousProgramAdapter.selectPosition) {
                        val previousRecycler = findViewById<RecyclerView>(R.id.previous_recycler)
                        if (previousRecycler != null) {
                            val baseViewHolderFor =
                                previousRecycler.findViewHolderForAdapterPosition(previousProgramAdapter.selectPosition)
                            // The percent is stored on the article and rounded up for display, so
                            // 0.251 shows as 26 and 0.0 shows as 0.
                            if (null != baseViewHolderFor && baseViewHolderFor is BaseViewHolder) {
                                val baseViewHolder = baseViewHolderFor
                                val progress = baseViewHolder.getView<TextView>(R.id.progress)
                                val articleItem =
                                    previousProgramAdapter.data.get(previousProgramAdapter.selectPosition) as ArticleItem
                                articleItem.localPercent = percent
                                progress?.text = "已听" + ceil(percent * 100).toInt() + "%"
                            }
                        }
                    }
                }
                // Runs on every tick in both modes, because the availability of a previous or next
                // program can change as playback moves along.
                setLastNextEnable()
            }
        }

        // The countdown text is refreshed on every call, while visibility is only switched when
        // the timer state disagrees with what is on screen.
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


        // Appends the extra episodes the manager fetched once playback reached the end of the
        // loaded list. The isFinishing check stops late results from touching a closing screen.
        override fun toCurrentLastToGetVodListUI(list: List<ArticleItem>?) {
            if (isFinishing) return
            if (null != list) {
                previousProgramAdapter.addData(list)
            }
            setLastNextEnable()
        }
    }

    /**
     * Both dialogs are dismissed in onPause so that none stays attached to a screen in the
     * background.
     */
    var datePickerBottomDialog: DatePickerBottomDialog? = null
    var timePickerBottomDialog: TimePickerBottomDialog? = null
    var timedOffIndex = 0
    private var pageIndex: Int = 1

    var speedPosition = 3

    /**
     * Created with the activity and scheduled in onCreate. Both finish and onDestroy cancel it,
     * and a repeated cancel does no harm.
     */
    private var refreshTimer = Timer()

    var selectDateList: List<Date>? = null
    /**
     * When true, an empty first episode page does not pause playback.
     */
    internal var isSelectedDate = false


    override fun getLayoutResID(): Int {
        return R.layout.broadcast_detail_activity
    }

    /**
     * Builds the tinted icon set once: last0 and next0 use the grey yl_red_g colour, and the rest
     * use yl_red. onCreate calls this before any listener or click handler can use the drawables.
     */
    private fun tintIcon() {
        last1 = Utility.tintDrawable(
            ContextCompat.getColor(
                this,
                R.color.yl_red
            ), ContextCompat.getDrawable(this, R.drawable.icon_home_last)
        )
        last0 = Utility.tintDrawable(
            ContextCompat.getColor(
                this,
                R.color.yl_red_g
            ), ContextCompat.getDrawable(this, R.drawable.icon_home_last_gray)
        )
        next0 = Utility.tintDrawable(
            ContextCompat.getColor(
                this,
                R.color.yl_red_g
            ), ContextCompat.getDrawable(this, R.drawable.icon_home_next_gray)
        )
        next1 = Utility.tintDrawable(
            ContextCompat.getColor(
                this,
                R.color.yl_red
            ), ContextCompat.getDrawable(this, R.drawable.icon_home_next)
        )
        play0 = Utility.tintDrawable(
            ContextCompat.getColor(
                this,
                R.color.yl_red
            ), ContextCompat.getDrawable(this, R.drawable.icon_home_broadcast_pause)
        )
        play1 = Utility.tintDrawable(
            ContextCompat.getColor(
                this,
                R.color.yl_red
            ), ContextCompat.getDrawable(this, R.drawable.icon_home_broadcast_play)
        )

        clock1 = Utility.tintDrawable(
            ContextCompat.getColor(
                this,
                R.color.yl_red
            ), ContextCompat.getDrawable(this, R.drawable.icon_home_clock)
        )
    }

    /**
     * Acts on a schedule row according to the state that ProgramListItem.getItemState2 returns.
     * Replay and live rows start playback, upcoming rows book or cancel an appointment, and any
     * other state is ignored.
     */
    fun onItemClick(position: Int) {


        val item = ProgramListItem.getItemState2(programAdapter.getItem(position));
        when (item) {
            ProgramListItem.GuideItemState.REPLAY -> {
                audioLiveManager?.let {
                    // A replay row is played with the page's playUrl. Rows that carry a recordUrl
                    // go through playLiveProgramAudioForDeatil2 and the others through
                    // playLiveProgramAudioForDeatil, both with the date position that the date
                    // strip chose.
                    val pl = programAdapter.data[position] as ProgramListItem?
                    if (null != pl) {
                        it.pauseAudio()
                        pl.url=playUrl
                        it.currentArticleItem
                        Log.e("playUrl:::",pl.recordUrl+"playUrl"+playUrl)

                        if (pl.recordUrl.length!=0){
                            it.playLiveProgramAudioForDeatil2(
                                pl, it.tempBroadcastDetailDatePosition
                            )

                            Log.e("playUrl:::走哪一个",pl.recordUrl+"playUrl"+playUrl)
                        }else{
                            it.playLiveProgramAudioForDeatil(
                                pl, it.tempBroadcastDetailDatePosition
                            )
                        }
                    }
                }
                // The highlight is set after playback has been requested, and the full redraw also
                // refreshes the status icons of the other rows.
                programAdapter.selectPosition = position
                programAdapter.notifyDataSetChanged()
            }
            // A live row resumes the channel's currentLiveItem and marks the manager as live. The
            // speed button is reset and disabled because live audio cannot change speed.
            ProgramListItem.GuideItemState.LIVE -> {
                audioLiveManager?.apply {
                    pauseAudio()
                    playLiveAudio(currentLiveItem)

                }
                programAdapter.selectPosition = position
                findViewById<ImageView>(R.id.speed).setImageResource(R.drawable.icon_home_broadcast_speed)
                findViewById<ImageView>(R.id.speed).isEnabled = false
                audioLiveManager?.isLive = true
                programAdapter.notifyDataSetChanged()

            }
            // Booking an upcoming program, or cancelling a booked one, needs a login. Without one
            // the login flow opens and the row is not changed.
            ProgramListItem.GuideItemState.COMING_SOON -> {
                if (UserInfo.getUserInfo(this).isLogin)
                    appointment(programAdapter.getItem(position), position)
                else
                    LoginUtils.invokeLogin(this)

            }
            ProgramListItem.GuideItemState.APPOINTMENTED -> {
                if (UserInfo.getUserInfo(this).isLogin)
                    cancelAppointment(programAdapter.getItem(position), position)
                else
                    LoginUtils.invokeLogin(this)

            }
            else -> {
            }
        }


    }


    /**
     * Order matters here: icons are tinted before any listener can fire, the intent item is
     * resolved before the manager and adapters are set up, and initInvoker runs before onRefresh
     * starts loading.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracing(javaClass.name)
        super.onCreate(savedInstanceState)
        tintIcon()
        serverAppConfigInfo = AppFactoryGlobalConfig.getAppServerConfigInfo(this).newsDetailConfig
        // Every 10 s, starting 10 s after creation, this checks off the main thread whether the
        // live row has moved. Only the redraw is posted to the UI thread.
        refreshTimer.schedule(object : TimerTask() {
            override fun run() {
                if (isDestroyed || isFinishing || !this@BroadcastDetailActivity::programAdapter.isInitialized) {
                    return
                }
                val adapter: ProgramAdapter = programAdapter
                val activity = this@BroadcastDetailActivity
                // livePosition is the row last bound as LIVE. The loop finds the first row that
                // getItemState2 now reports as LIVE, and i stays 0 if there is none.
                val livePosition: Int = adapter.livePosition
                val data: MutableList<ProgramListItem> = adapter.getData()
                var i = 0
                val size = data.size
                var i2 = 0
                while (i2 < size) {
                    if (ProgramListItem.getItemState2(data.get(i2)) == ProgramListItem.GuideItemState.LIVE) {
                        i = i2
                        break
                    }
                    i2++
                }
                // Example: livePosition 2 with row 3 now live gives i = 3. If row 2 was selected
                // the selection is cleared, and the redraw rebinds row 3, which updates
                // livePosition to 3.
                if (livePosition != i) {
                    if (livePosition == adapter.selectPosition) {
                        adapter.selectPosition = -1
                    }
                    activity.runOnUiThread(Runnable { adapter.notifyDataSetChanged() })
                }
            }
        }, 10000, 10000)

        // The item normally arrives as a Parcelable under "item". When it is absent, a parcelled
        // byte array under "item_byte" is read with a creator that delegates to
        // ArticleItem.CREATOR.
        live = intent.getBooleanExtra("live", false)
        playItem = intent.getParcelableExtra<ArticleItem>("item")
        if (playItem == null) {
            // A failed unparcel is only printed, and playItem stays null.
            val byteArrayExtra = intent.getByteArrayExtra("item_byte")
            try {
                playItem = Parcelables.toParcelable(
                    byteArrayExtra, object : Parcelable.Creator<ArticleItem> {
                        override fun createFromParcel(source: Parcel): ArticleItem {
                            return ArticleItem.CREATOR.createFromParcel(source)
                        }

                        override fun newArray(size: Int): Array<ArticleItem?> {
                            return arrayOfNulls(size)
                        }
                    }
                ) as ArticleItem?
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // Derives the logo, play URL and CDN config from the resolved item. A "VOD_LOGO" extra
        // then takes precedence over the item's logo.
        logoUrl = playItem?.logo.toString()
        playUrl = getUrl(playItem)
        cdn = getCdnConfigEncrypt(playItem)
        val vodLogo: String? = intent.getStringExtra("VOD_LOGO")
        if (vodLogo != null) {
            logoUrl = vodLogo
        }
        catalogItem = intent.getParcelableExtra<CatalogItem>("data")
        // The shared manager is prepared and this screen's listener is registered before the UI is
        // built, so the prepare call near the end of onCreate finds it in place.
        audioLiveManager = AudioLiveManager.getInstance(this)
        audioLiveManager?.initLiveProgramDate()
        audioLiveManager?.addListener(playerStatusListener)
        // When the manager reports a new position, the schedule row is highlighted only if it is a
        // replay or live row. Upcoming rows are left unselected.
        audioLiveManager?.mPositionListener = object :
            AudioLiveManager.PositionListener {
            override fun onPositionChange(position: Int) {
                var programListItem =
                    programAdapter!!.getItem(position)
                when (ProgramListItem.getItemState2(programListItem)) {
                    ProgramListItem.GuideItemState.REPLAY, ProgramListItem.GuideItemState.LIVE -> {
                        programAdapter!!.selectPosition = position
                        programAdapter!!.notifyDataSetChanged()
                    }
                    else -> {}
                }
            }
        }

        // The loading state stays up until data arrives. On live pages it is closed again a few
        // lines later without waiting for a request.
        loadingView = findViewById(R.id.mLoadingView)
        showStateView("loading", false)
        isFromCollect = intent.getBooleanExtra("fromCollect", false)
        isVodChangePlay = intent.getBooleanExtra("isVodChangePlay", true)
        //从收藏或者单独详情进入
        if (isFromCollect) {
            // When the screen is opened from favourites, the intent item becomes the manager's
            // current item. For episodes, a program stub is also built whose id comes from the
            // "mediaSpecialId" extra (0 when absent), because getTopicData requests the list by
            // that id.
            audioLiveManager?.currentArticleItem = playItem
            if (live) {
                audioLiveManager?.currentLiveItem = playItem
            } else {
                programItem = ArticleItem()
                programItem?.title = playItem?.title
                programItem?.logo = logoUrl
                programItem?.url = playItem?.url
                programItem?.hitCount = playItem?.hitCount ?: 0
                programItem?.id = intent.getLongExtra("mediaSpecialId", 0)
                programItem?.localAudioProgramId = intent.getLongExtra("mediaSpecialId", 0)
            }
        }

        // On live pages the manager's currentLiveItem, if set, replaces the intent item as the
        // channel. playItem switches to the manager's instance when the two compare equal.
        if (live) {
            liveItem = playItem
            if (audioLiveManager != null && audioLiveManager!!.currentLiveItem != null) {
                liveItem = audioLiveManager?.currentLiveItem
            }
            if (audioLiveManager != null && audioLiveManager!!.currentArticleItem != null && audioLiveManager!!.currentArticleItem == playItem) {
                playItem = audioLiveManager?.currentArticleItem
            }
            closeStateView()
        } else {
            // Episode pages either parse the owning program from localProgramJsonStr or treat the
            // intent item itself as the program. In that second case playItem is cleared, except
            // when the screen was opened from favourites.
            if (!TextUtils.isEmpty(playItem?.localProgramJsonStr)) {
                programItem = ArticleItem.parse(playItem?.localProgramJsonStr)
            } else {
                if (!isFromCollect) {
                    programItem = playItem
                    playItem = null
                }
            }
        }
        // The empty listener makes the loading image clickable, so taps on it are consumed and do
        // nothing.
        loadingImage.setOnClickListener {

        }
        // Pull-to-refresh is off. Only load-more is enabled, and it calls onLoadMore().
        findViewById<XSmartRefreshLayout>(R.id.refresh_layout).setEnableRefresh(false)
        findViewById<XSmartRefreshLayout>(R.id.refresh_layout).setEnableLoadMore(true)
        findViewById<XSmartRefreshLayout>(R.id.refresh_layout).setOnLoadMoreListener {
            onLoadMore()
        }

        (findViewById<ImageView>(R.id.back).layoutParams as ViewGroup.MarginLayoutParams).apply {
            // The status bar is transparent and getFitSystemWindow returns false, so the back
            // button is pushed down by the status bar height to avoid drawing under it.
            topMargin = DisplayUtils.getStatusBarHeight(this@BroadcastDetailActivity)
            findViewById<ImageView>(R.id.back).layoutParams = this
        }

        // The header shows the program title when one exists, otherwise the title of the played
        // item.
        findViewById<TextView>(R.id.page_title).text = programItem?.title ?: playItem?.title

        findViewById<TextView>(R.id.tv_subtitle_previous).paint.isFakeBoldText = true
        // FILL_AND_STROKE with a 1.5 px stroke thickens these titles beyond what the font weight
        // alone gives.
        findViewById<TextView>(R.id.broadcast_title).paint.strokeWidth = 1.5F
        findViewById<TextView>(R.id.broadcast_title).paint.style = Paint.Style.FILL_AND_STROKE
        findViewById<TextView>(R.id.title_text).paint.strokeWidth = 1.5F
        findViewById<TextView>(R.id.title_text).paint.style = Paint.Style.FILL_AND_STROKE

        // The custom coordinator layout calls this lambda to close the screen.
        findViewById<NewCoordinatorLayout>(R.id.content_layout).listener = {
            finish()
        }

        // The panels are switched for the page mode before the lists are built, so only the ones
        // that apply are visible from the start.
        initShowHideUI(live)

        //前一期
        findViewById<RecyclerView>(R.id.previous_recycler).layoutManager = LinearLayoutManager(this)
        // The episode list is wired here. Row clicks do nothing, and the highlight is driven by
        // the player callbacks and getTopicData instead.
        previousProgramAdapter = PreviousProgramAdapter()
        findViewById<RecyclerView>(R.id.previous_recycler).adapter = previousProgramAdapter
        previousProgramAdapter.setOnItemClickListener { adapter, view, position ->
        }

        // 日期 推荐的回播节目单
        findViewById<RecyclerView>(R.id.date_recycler).layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        dateAdapter = DateAdapter()
        findViewById<RecyclerView>(R.id.date_recycler).adapter = dateAdapter
        // The date strip is seeded from the manager's cached dates, and its selection is restored
        // to the manager's tabPosition, which is also stored as the detail date position used when
        // a replay row is played.
        audioLiveManager?.apply {
            mDateList.clear()
            dateAdapter.selectPosition = this.tabPosition
            tempBroadcastDetailDatePosition = tabPosition
            mDateList.addAll(this.liveProgramDateList)
            dateAdapter.setNewData(mDateList)
            findViewById<RecyclerView>(R.id.date_recycler).scrollToPosition(this.tabPosition)
        }
        // Taps outside the data or on the date already selected are ignored, so the program list
        // is not reloaded without need.
        dateAdapter.setOnItemClickListener { adapter, view, position ->
            if (position >= dateAdapter.data.size) {
                return@setOnItemClickListener
            }
            if (dateAdapter.selectPosition == position) return@setOnItemClickListener
            dateAdapter.selectPosition = position
            dateAdapter.notifyDataSetChanged()
            audioLiveManager?.tempBroadcastDetailDatePosition = position
            // The program highlight comes back only on the manager's own tab. For example, with
            // tabPosition 6, tapping date 4 shows its programs with no row selected.
            programAdapter.selectPosition = if (audioLiveManager != null && position == audioLiveManager!!.tabPosition) audioLiveManager!!.currentLiveProgramArticlePosition else -1
            programAdapter.setNewData(dateAdapter.data[position].programList)
        }

        findViewById<RecyclerView>(R.id.program_recycler).layoutManager = LinearLayoutManager(this)
        programAdapter = ProgramAdapter()
        findViewById<RecyclerView>(R.id.program_recycler).adapter = programAdapter

        programAdapter.setOnItemClickListener { adapter, view, position ->
        }

        // Handles taps on a row's status icon, registered in ProgramAdapter.convert. It only works
        // while the manager's tab date is shown, and it highlights live or replay rows without
        // starting playback.
        programAdapter.setOnItemChildClickListener { adapter, view, position ->
            if (isFinishing || programAdapter!!.data.isNullOrEmpty() || programAdapter!!.data.size <= position) {
                return@setOnItemChildClickListener
            }
            // The return inside let exits the whole click listener, not just the let block.
            audioLiveManager?.tabPosition?.let {
                if (dateAdapter.selectPosition != it) return@setOnItemChildClickListener
            }
            if (programAdapter.getItemViewType(position) == ProgramListItem.ITEM_TYPE) {
                val programItem: ProgramListItem = programAdapter.getItem(position) as ProgramListItem
                when (ProgramListItem.getItemState2(programItem)) {
                    ProgramListItem.GuideItemState.LIVE -> {
                        programAdapter!!.selectPosition = position
                        programAdapter!!.notifyDataSetChanged()
                        isPlaying = false


                    }
                    ProgramListItem.GuideItemState.REPLAY -> {
                        programAdapter!!.selectPosition = position
                        programAdapter!!.notifyDataSetChanged()
                        isPlaying = false
                    }
                    else -> return@setOnItemChildClickListener
                }
            }
        }

        findViewById<RecyclerView>(R.id.say_recycler).layoutManager = LinearLayoutManager(this)
        sayAdapter = SayAdapter()
        // A fixed notice is put at index 0. SayAdapter styles index 0 differently, and its id is
        // not added to the dedupe set.
        findViewById<RecyclerView>(R.id.say_recycler).adapter = sayAdapter
        //弹幕
        sayAdapter.data.add(
            IMCommentData(
                "",
                "欢迎来到直播间，直播间提倡给健康的直播环境，对直播内容24小时巡查，任何传播违法、违规、低俗等不良信息时即将被封号。",
                ""
            )
        )

        // eventType: 1 按下, 2 拖动, 3 抬起
        findViewById<TextSeekBar>(R.id.seek).addOnChangeListener(object : SeekBarViewOnChangeListener {
            // The press event stops the manager from moving the seek bar so ticks do not fight the
            // finger. Release seeks and turns updates back on 500 ms later, and drag only updates
            // the label and stored position.
            override fun touch(percent: Float, eventType: Int) {
                when (eventType) {
                    1 -> {
                        audioLiveManager?.setUpdateSeekUI(false)
                    }

                    3 -> {
                        audioLiveManager?.apply manager@{
                            currentArticleItem?.apply {
                                if (this@manager.isLive) {
                                    // In live mode the percent is scaled by the live item's total
                                    // time. For example 0.5 of 3600000 gives 1800000, and that
                                    // value is written back as localAudioLiveTime.
                                    var position: Long =
                                        (percent * currentArticleItem!!.localAudioLiveTotalTime).toLong()
                                    currentArticleItem!!.localAudioLiveTime = position
                                    findViewById<TextSeekBar>(R.id.seek).setPercent(
                                        percent,
                                        "${Tools.convertTimeFormat(position)}/${
                                            Tools.convertTimeFormat(
                                                currentArticleItem!!.localAudioLiveTotalTime
                                            )
                                        }"
                                    )
                                    // Dragging to the very end selects the next schedule row and
                                    // fires the child-click listener for it with a null view,
                                    // instead of seeking. Any other position shows the playing
                                    // icons and seeks with seekToLiveVod.
                                    if (position == currentArticleItem!!.localAudioLiveTotalTime) {
                                        if ((programAdapter!!.data.size - 1) > programAdapter!!.selectPosition) {
                                            programAdapter!!.selectPosition =
                                                programAdapter!!.selectPosition + 1
                                            programAdapter!!.onItemChildClickListener?.onItemChildClick(
                                                programAdapter,
                                                null,
                                                programAdapter!!.selectPosition
                                            )
                                        }
                                    } else {
                                        findViewById<ImageView>(R.id.play_status).setImageDrawable(
                                            play1!!
                                        )
                                        findViewById<ImageView>(R.id.broadcast_status).setImageDrawable(
                                            play1
                                        )
                                        seekToLiveVod(position)
                                    }
                                    Log.e("APPTAG", "${Tools.convertTimeFormat(position)}/${Tools.convertTimeFormat(currentArticleItem!!.localAudioLiveTotalTime)}")
                                    findViewById<TextSeekBar>(R.id.seek).postDelayed({ audioLiveManager?.setUpdateSeekUI(true) }, 500)
                                } else {
                                    // In episode mode the position is computed from the activity's
                                    // playItem total, not the manager's item. The seek is only
                                    // sent while the manager is not live.
                                    this@BroadcastDetailActivity.playItem?.let {
                                        var position: Long =
                                            (percent * it.localAudioTotalTime).toLong()
                                        it.localAudioTime = position
                                        if (audioLiveManager?.isLive == false) {
                                            audioLiveManager?.currentArticleItem?.let { item2 ->
                                                item2.localAudioTime = position
                                            }
                                            findViewById<ImageView>(R.id.play_status).setImageDrawable(
                                                play1!!
                                            )
                                            findViewById<ImageView>(R.id.broadcast_status).setImageDrawable(
                                                play1
                                            )
                                            audioLiveManager?.seekToVod(position)
                                        }
                                        // The label keeps the bar's current percent and only
                                        // rewrites the time text to match the new position.
                                        findViewById<TextSeekBar>(R.id.seek).setPercent(
                                            findViewById<TextSeekBar>(R.id.seek).percent,
                                            Tools.convertTimeFormat(position) + "/" + Tools.convertTimeFormat(
                                                it.localAudioTotalTime
                                            )
                                        )
                                        Log.e("APPTAG","touch--UP--percent:${percent}-position:${position}-total:${it.localAudioTotalTime}")
                                        findViewById<TextSeekBar>(R.id.seek).postDelayed({ audioLiveManager?.setUpdateSeekUI(true) }, 500)
                                    }
                                }
                            }
                        }
                    }

                    // Dragging updates the stored position and the time label for each move, but
                    // it never seeks. The seek happens once, on release.
                    2 -> {
                        audioLiveManager?.apply manager@{
                            currentArticleItem?.apply {
                                if (this@manager.isLive) {
                                    var position: Long =
                                        (percent * currentArticleItem!!.localAudioLiveTotalTime).toLong()
                                    currentArticleItem!!.localAudioLiveTime = position
                                    findViewById<TextSeekBar>(R.id.seek).setPercent(
                                        percent,
                                        "${Tools.convertTimeFormat(position)}/${
                                            Tools.convertTimeFormat(
                                                currentArticleItem!!.localAudioLiveTotalTime
                                            )
                                        }"
                                    )
                                    Log.e("APPTAG", "${Tools.convertTimeFormat(position)}/${Tools.convertTimeFormat(currentArticleItem!!.localAudioLiveTotalTime)}")
                                } else {
                                    this@BroadcastDetailActivity.playItem?.let {
                                        var position: Long =
                                            (percent * it.localAudioTotalTime).toLong()
                                        it.localAudioTime = position
                                        if (audioLiveManager?.isLive == false) {
                                            audioLiveManager?.currentArticleItem?.let { item2 ->
                                                item2.localAudioTime = position
                                            }
                                        }
                                        findViewById<TextSeekBar>(R.id.seek).setPercent(
                                            findViewById<TextSeekBar>(R.id.seek).percent,
                                            Tools.convertTimeFormat(position) + "/" + Tools.convertTimeFormat(
                                                it.localAudioTotalTime
                                            )
                                        )
                                        Log.e("APPTAG","touch--MOVE--percent:${percent}-position:${position}-total:${it.localAudioTotalTime}")
                                    }
                                }
                            }
                        }
                    }

                }
            }
        })


        findViewById<ImageView>(R.id.back).setOnClickListener {
            finish()
        }

        // The share sheet is created once but re-initialised with the current playItem and catalog
        // on every tap, so it always shares what is shown now.
        shareWrap = ShareWrap(this, false, false, true)
        findViewById<ImageView>(R.id.more).setOnClickListener {
            if (isFinishing) {
                return@setOnClickListener
            }
            shareWrap?.init(playItem, catalogItem, false)
            shareWrap?.show(findViewById(R.id.more))
        }
        // Starting a share stops audio playback through KillMusicUtils.
        shareWrap?.setOnShareClickListener(object : OnShareClickListener {
            override fun onShare() {
                KillMusicUtils.stopAudioPlay(this@BroadcastDetailActivity)
            }
        })
        shareWrap?.setOnShareCollectionClickListener(this@BroadcastDetailActivity)

        // The timer button starts disabled. The first prepare callback enables it.
        updateClockUI(false)
        findViewById<ImageView>(R.id.clock).setOnClickListener {
            if (isFinishing) {
                return@setOnClickListener
            }
            // The sleep-timer list opens only when the manager has a current item. The anchor list
            // is hidden first so the two panels never show together.
            if (audioLiveManager == null || audioLiveManager!!.currentArticleItem == null) {
                Toast.makeText(applicationContext, "播放才能定时", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            if (findViewById<ListView>(R.id.anchor_list).visibility == View.VISIBLE) {
                findViewById<ListView>(R.id.anchor_list).visibility = View.GONE
            }
            showHide(findViewById<ListView>(R.id.time_list))
        }

        findViewById<ImageView>(R.id.speed).setOnClickListener {
            if (findViewById<ListView>(R.id.anchor_list).visibility == View.VISIBLE) {
                findViewById<ListView>(R.id.anchor_list).visibility = View.GONE
            }
            showHide(findViewById<ListView>(R.id.speed_list))
        }

        // Pausing goes through the manager and then calls the listener's onAudioPause directly, so
        // the icons update without waiting for a callback. Resuming replays the highlighted
        // schedule row.
        findViewById<ImageView>(R.id.play_status).setOnClickListener {
            audioLiveManager?.let {
                if (it.isPlaying) {//调整播放暂停状态
                    it.pauseAudio()
                    isPlaying = false
                    playerStatusListener.onAudioPause()
                    previousProgramAdapter.notifyDataSetChanged()
                    findViewById<ImageView>(R.id.play_status)!!.setImageDrawable(play0)
                    findViewById<ImageView>(R.id.broadcast_status)!!.setImageDrawable(play0)
                } else {
                    // Resuming replays the selected row through onItemClick, the same path that
                    // starts playback for a program.
                    if (programAdapter.selectPosition >= 0 && programAdapter.selectPosition < programAdapter.data.size) {
                        onItemClick(programAdapter.selectPosition)
                    }
                }
            }
        }
        // The small broadcast_status button mirrors play_status exactly, so the collapsed bar and
        // the full player toggle the same way.
        findViewById<ImageView>(R.id.broadcast_status).setOnClickListener {
            audioLiveManager?.let {
                if (it.isPlaying) {//调整播放暂停状态
                    it.pauseAudio()
                    isPlaying = false
                    playerStatusListener.onAudioPause()
                    previousProgramAdapter.notifyDataSetChanged()
                    findViewById<ImageView>(R.id.play_status)!!.setImageDrawable(play0)
                    findViewById<ImageView>(R.id.broadcast_status)!!.setImageDrawable(play0)
                } else {
                    if (programAdapter.selectPosition >= 0 && programAdapter.selectPosition < programAdapter.data.size) {
                        onItemClick(programAdapter.selectPosition)
                    }
                }
            }
        }

        // The skip buttons only ask the manager. The icons and highlight change later through the
        // listener callbacks.
        findViewById<ImageView>(R.id.last)!!.setOnClickListener {
            audioLiveManager?.playAudioPre()
        }

        findViewById<ImageView>(R.id.next).setOnClickListener {
            audioLiveManager?.playAudioNext()
        }

        findViewById<ImageView>(R.id.icon_collect).setOnClickListener {
        }

        findViewById<ImageView>(R.id.comment).setOnClickListener {
        }

        // The program, backoff, sort and time_quantum buttons all run the same checks and toggle
        // the same program_list panel. forward toggles program_list_left instead.
        findViewById<ImageView>(R.id.program).setOnClickListener {
            if (isFinishing) {
                return@setOnClickListener
            }
            if (audioLiveManager == null || audioLiveManager!!.currentArticleItem == null) {
                Toast.makeText(applicationContext, "播放才能跳转", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            if (findViewById<ListView>(R.id.anchor_list).visibility == View.VISIBLE) {
                findViewById<ListView>(R.id.anchor_list).visibility = View.GONE
            }
            showHide(findViewById<ListView>(R.id.program_list))
        }

        findViewById<ImageView>(R.id.backoff).setOnClickListener {
            if (isFinishing) {
                return@setOnClickListener
            }
            if (audioLiveManager == null || audioLiveManager!!.currentArticleItem == null) {
                Toast.makeText(applicationContext, "播放才能跳转", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            if (findViewById<ListView>(R.id.anchor_list).visibility == View.VISIBLE) {
                findViewById<ListView>(R.id.anchor_list).visibility = View.GONE
            }
            showHide(findViewById<ListView>(R.id.program_list))
        }
        // 展示节目单
        findViewById<ImageView>(R.id.forward).setOnClickListener {
            // forward does nothing until the manager has loaded at least one schedule date.
            if (audioLiveManager?.liveProgramDateList.isNullOrEmpty()) {
                return@setOnClickListener
            }
            if (isFinishing) {
                return@setOnClickListener
            }
            if (audioLiveManager == null || audioLiveManager!!.currentArticleItem == null) {
                Toast.makeText(applicationContext, "播放才能跳转", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            if (findViewById<ListView>(R.id.anchor_list).visibility == View.VISIBLE) {
                findViewById<ListView>(R.id.anchor_list).visibility = View.GONE
            }
            showHide(findViewById<LinearLayout>(R.id.program_list_left))
        }

        findViewById<ImageView>(R.id.sort).setOnClickListener {
            if (isFinishing) {
                return@setOnClickListener
            }
            if (audioLiveManager == null || audioLiveManager!!.currentArticleItem == null) {
                Toast.makeText(applicationContext, "播放才能跳转", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            if (findViewById<ListView>(R.id.anchor_list).visibility == View.VISIBLE) {
                findViewById<ListView>(R.id.anchor_list).visibility = View.GONE
            }
            showHide(findViewById<ListView>(R.id.program_list))
        }
        findViewById<ImageView>(R.id.time_quantum).setOnClickListener {
            if (isFinishing) {
                return@setOnClickListener
            }
            if (audioLiveManager == null || audioLiveManager!!.currentArticleItem == null) {
                Toast.makeText(applicationContext, "播放才能跳转", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            if (findViewById<ListView>(R.id.anchor_list).visibility == View.VISIBLE) {
                findViewById<ListView>(R.id.anchor_list).visibility = View.GONE
            }
            showHide(findViewById<ListView>(R.id.program_list))
        }

        // The programme/comment tabs are only wired on live pages, because episode pages hide
        // those lists.
        if (live) {
            initProgramList()
        }
        // The floating player is hidden while this screen is shown. finish may show it again.
        audioLiveManager?.hideEasyFloat()

        //进详情页加载数据刷新界面
        playerStatusListener.onPlayPrepareToUpdateUI(audioLiveManager?.currentArticleItem)

        // A caller that passes both a non-zero "PERCENT" and a "THUMB_TEXT" gets a placeholder
        // seek bar at 10% with zero times. Otherwise the manager's current progress is replayed,
        // but only while it is playing.
        val thumbText: String? = intent?.getStringExtra("THUMB_TEXT")
        val percent: Float = intent?.getFloatExtra("PERCENT", 0f)!!
        try {
            // The seek bar is sized to the screen width minus dimen60 and to dimen30 high. A
            // failure is printed and the default size is kept.
            findViewById<TextSeekBar>(R.id.seek).initSetWidthAndHeight(
                DisplayUtils.getScreenWidth(this) - resources.getDimension(R.dimen.dimen60),
                resources.getDimension(R.dimen.dimen30)
            )
        } catch (e:Exception){
            e.printStackTrace()
        }

        if (percent != 0.0f && !TextUtils.isEmpty(thumbText)) {
            findViewById<TextSeekBar>(R.id.seek).setPercent(.1f, "00:00/00:00")
        } else {
            audioLiveManager?.let {
                if (it.currentArticleItem != null && it.isPlaying) {
                    if (it.isLive) {
                        playerStatusListener?.onTimeProgress(
                            it.currentArticleItem?.localAudioLiveTime!!, it.currentArticleItem?.localAudioLiveTime!!
                        )
                    } else {
                        playerStatusListener?.onTimeProgress(
                            it.currentArticleItem?.localAudioTime!!, it.currentArticleItem?.localAudioTotalTime!!
                        )
                    }
                }
            }
        }
        // The invokers must exist before onRefresh, because the data callbacks they create are
        // what close the loading state.
        initInvoker()
        onRefresh()

        //从收藏进入时，初始化节目并播放点播音频
        if (isFromCollect && !live && isVodChangePlay) {
            // When opened from favourites on an episode page, the manager's tempArticleItem is
            // started at once if it differs from the current item, without waiting for the episode
            // list.
            audioLiveManager?.let { manager ->
                if (audioLiveManager?.tempArticleItem != null && audioLiveManager?.tempArticleItem != manager.currentArticleItem) {
                    audioLiveManager?.let {
                        it.initData(
                            catalogItem,
                            audioLiveManager?.tempArticleItem,
                            false,
                            audioLiveManager?.currentLiveItem,
                            programItem
                        )
                    }
                    audioLiveManager?.playVodAudio(audioLiveManager?.tempArticleItem, true)
                }
            }
        }
        NBSAppInstrumentation.activityCreateEndIns()
    }

    /** Shows the panel when it is hidden, hides it when shown. */
    private fun showHide(v: View) {
        v.visibility = if (v.visibility == View.VISIBLE) View.GONE else View.VISIBLE
    }

    fun getPageNameTag(): String {
        return "音频聚合页"
    }

    fun getPageNameParam(): MutableMap<String, Any> {
        return mutableMapOf<String, Any>()
    }

    /**
     * delayClickable guards against repeated taps. This plays the next item and moves the episode
     * highlight down one row unless it is already on the last row, redrawing the old and new rows
     * together.
     */
    private fun onLastClick(view: View) {
        ClickUtils.delayClickable(view)
        audioLiveManager?.playAudioNext()
        previousProgramAdapter?.let {
            val old = it.selectPosition
            if (it.selectPosition < it.data.size - 1) {
                it.selectPosition = it.selectPosition + 1
                it.notifyItemRangeChanged(old, 2)
            }
        }
        setLastNextEnable()
    }

    /**
     * Live pages send the channel id as "liveId". Episode pages send the current program's
     * "mediaSpecialId" and first give the controller's article the page logo, so the stored
     * favourite shows it.
     */
    private fun onCollectClick(view: View) {
        if (audioLiveManager != null) {
            if (audioLiveManager!!.isLive) {
                val obj = JSONObject()
                obj.put("liveId", audioLiveManager!!.currentLiveItem?.id)
                collectionController?.collection(
                    true,
                    obj
                )
            } else {
                val obj = JSONObject()
                collectionController?.articleItem?.logo = logoUrl
                obj.put("mediaSpecialId", audioLiveManager!!.currentProgramItem?.id)
                collectionController?.collection(
                    true,
                    obj
                )
            }
        }
    }

    private fun onCommentClick(view: View) {
        // The comment screen opens only when the server style config lists "comment_button"; a
        // missing config or set opens nothing.
        if (serverAppConfigInfo?.linkedHashSet?.contains("comment_button") == true) {
            // The comment screen gets the live item when live audio is playing and one exists,
            // otherwise playItem.
            val intent = Intent()
            if (audioLiveManager != null) {
                if (audioLiveManager!!.isLive) {
                    if (audioLiveManager!!.currentLiveItem != null) {
                        intent.putExtra("data", audioLiveManager!!.currentLiveItem as Parcelable?)
                    } else {
                        intent.putExtra("data", playItem as Parcelable?)
                    }
                } else {
                    intent.putExtra("data", playItem as Parcelable?)
                }
            } else {
                intent.putExtra("data", playItem as Parcelable?)
            }
            intent.setClass(this, XCommentActivity::class.java)
            startActivity(intent)
        }
    }

    private fun onCollapseAppBar(view: View) {
        findViewById<AppBarLayout>(R.id.appbar).setExpanded(false, true)
    }

    private fun onBackoffClick(view: View) {
        ClickUtils.delayClickable(view)
        // seek bar updates are paused while seeking and resumed after 500 ms
        audioLiveManager?.setUpdateSeekUI(false)
        // The -15 and +15 passed to seekToBeforeOrAfter are relative steps handled by the manager.
        audioLiveManager?.seekToBeforeOrAfter(-15)
        findViewById<TextSeekBar>(R.id.seek).postDelayed({ audioLiveManager?.setUpdateSeekUI(true) }, 500)
    }

    private fun onForwardClick(view: View) {
        ClickUtils.delayClickable(view)
        audioLiveManager?.setUpdateSeekUI(false)
        audioLiveManager?.seekToBeforeOrAfter(15)
        findViewById<TextSeekBar>(R.id.seek).postDelayed({ audioLiveManager?.setUpdateSeekUI(true) }, 500)
    }

    private fun onSortClick(view: View) {
        audioLiveManager?.let { it.sortOrder = !it.sortOrder }
        audioLiveManager?.sortOrder = !(audioLiveManager?.sortOrder ?: false)
        // The list is reloaded from page 1 without resetting the manager's episode parameters,
        // because isToInit is false.
        onRefresh(false)
    }

    private fun onDateClick(view: View) {
        datePickerBottomDialog = DatePickerBottomDialog(
            this, R.style.MBottomSheetDialog, null
        ) {

        }.showDialog()
    }

    /**
     * Enables and tints the skip buttons for the current mode. Live mode uses the manager's
     * isLiveProgramArticlePre/Next, and episode mode uses isVodProgramArticlePre/Next once
     * isInitVodList is set.
     */
    fun setLastNextEnable() {
        // In live mode forward and backoff stay enabled only while a next program exists.
        if (audioLiveManager != null && audioLiveManager!!.isLive) {
            if (audioLiveManager != null && audioLiveManager!!.isLiveProgramArticlePre) {
                findViewById<ImageView>(R.id.last).isEnabled = true
                findViewById<ImageView>(R.id.last).setImageDrawable(last1)
            } else {
                findViewById<ImageView>(R.id.last).isEnabled = false
                findViewById<ImageView>(R.id.last).setImageDrawable(last0)
            }
            if (audioLiveManager != null && audioLiveManager!!.isLiveProgramArticleNext) {
                findViewById<ImageView>(R.id.next).isEnabled = true
                findViewById<ImageView>(R.id.next).setImageDrawable(next1)
                findViewById<ImageView>(R.id.forward).setImageDrawable(
                    Utility.tintDrawable(ContextCompat.getColor(this, R.color.yl_red),
                        ContextCompat.getDrawable(this, R.drawable.icon_home_broadcast_forward_blue))
                )
                findViewById<ImageView>(R.id.backoff).setImageDrawable(
                    Utility.tintDrawable(ContextCompat.getColor(this, R.color.yl_red),
                        ContextCompat.getDrawable(this, R.drawable.icon_home_broadcast_back_blue))
                )
                findViewById<ImageView>(R.id.forward).isEnabled = true
                findViewById<ImageView>(R.id.backoff).isEnabled = true
            } else {
                findViewById<ImageView>(R.id.next).isEnabled = false
                findViewById<ImageView>(R.id.next).setImageDrawable(next0)
                findViewById<ImageView>(R.id.forward).setImageDrawable(
                    Utility.tintDrawable(ContextCompat.getColor(this, R.color.yl_red),
                        ContextCompat.getDrawable(this, R.drawable.icon_home_broadcast_forward_blue))
                )
                findViewById<ImageView>(R.id.backoff).setImageDrawable(
                    Utility.tintDrawable(ContextCompat.getColor(this, R.color.yl_red),
                        ContextCompat.getDrawable(this, R.drawable.icon_home_broadcast_back_blue))
                )
                findViewById<ImageView>(R.id.forward).isEnabled = true
                findViewById<ImageView>(R.id.backoff).isEnabled = true
                // In this branch the blue icons set just above are replaced by grey ones, so the
                // final state is grey and disabled.
                findViewById<ImageView>(R.id.forward).setImageDrawable(
                    Utility.tintDrawable(ContextCompat.getColor(this, R.color.yl_red_g),
                        ContextCompat.getDrawable(this, R.drawable.icon_home_broadcast_forward_gray))
                )
                findViewById<ImageView>(R.id.backoff).setImageDrawable(
                    Utility.tintDrawable(ContextCompat.getColor(this, R.color.yl_red_g),
                        ContextCompat.getDrawable(this, R.drawable.icon_home_broadcast_back_gray))
                )
                findViewById<ImageView>(R.id.forward).isEnabled = false
                findViewById<ImageView>(R.id.backoff).isEnabled = false
            }
        } else {
            // Before the episode list has settled, the buttons keep whatever state they already
            // had.
            if (isInitVodList) {
                if (audioLiveManager != null && audioLiveManager!!.isVodProgramArticlePre) {
                    findViewById<ImageView>(R.id.last).isEnabled = true
                    findViewById<ImageView>(R.id.last).setImageDrawable(last1)
                } else {
                    findViewById<ImageView>(R.id.last).isEnabled = false
                    findViewById<ImageView>(R.id.last).setImageDrawable(last0)
                }
                if (audioLiveManager != null && audioLiveManager!!.isVodProgramArticleNext) {
                    findViewById<ImageView>(R.id.next).isEnabled = true
                    findViewById<ImageView>(R.id.next).setImageDrawable(next1)
                } else {
                    findViewById<ImageView>(R.id.next).isEnabled = false
                    findViewById<ImageView>(R.id.next).setImageDrawable(next0)
                }
            }
        }
    }


    /**
     * isLive is the playback mode and the live field is the page mode. Live audio on a live page
     * shows the schedule panels, while every other combination shows the episode panels.
     */
    fun initShowHideUI(isLive: Boolean) {
        if (isLive) {
            if (live) {
                findViewById<ConstraintLayout>(R.id.look_back_layout).visibility = View.GONE
                findViewById<XSmartRefreshLayout>(R.id.refresh_layout).visibility = View.GONE
                findViewById<RecyclerView>(R.id.previous_recycler).visibility = View.GONE
                findViewById<LinearLayout>(R.id.living_layout).visibility = View.VISIBLE
                findViewById<RecyclerView>(R.id.date_recycler).visibility = View.VISIBLE
                findViewById<RecyclerView>(R.id.program_recycler).visibility = View.VISIBLE

                if (isToSayTab) {
                    findViewById<RecyclerView>(R.id.say_recycler).visibility = View.VISIBLE
                } else {
                    findViewById<RecyclerView>(R.id.say_recycler).visibility = View.GONE
                }
            } else {
                findViewById<ConstraintLayout>(R.id.look_back_layout).visibility = View.VISIBLE
                findViewById<XSmartRefreshLayout>(R.id.refresh_layout).visibility = View.VISIBLE
                findViewById<RecyclerView>(R.id.previous_recycler).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.living_layout).visibility = View.GONE
                findViewById<RecyclerView>(R.id.date_recycler).visibility = View.GONE
                findViewById<RecyclerView>(R.id.program_recycler).visibility = View.GONE
                findViewById<RecyclerView>(R.id.say_recycler).visibility = View.GONE
            }
            // Live playback cannot skip or change speed, so these controls are greyed and disabled
            // here. The closing setLastNextEnable call may enable forward and backoff again.
            findViewById<ImageView>(R.id.forward)
                .setImageResource(R.drawable.icon_home_broadcast_forward_gray)
            findViewById<ImageView>(R.id.backoff)
                .setImageResource(R.drawable.icon_home_broadcast_back_gray)
            findViewById<ImageView>(R.id.speed)
                .setImageResource(R.drawable.icon_home_broadcast_speed)
            findViewById<ImageView>(R.id.forward).isEnabled = false
            findViewById<ImageView>(R.id.backoff).isEnabled = false
            findViewById<ImageView>(R.id.speed).isEnabled = false

            // The seek bar stays enabled unless the playing schedule row is a replay or the
            // position is out of range.
            audioLiveManager?.let {audioLiveManager->
                if (audioLiveManager.currentPlayLiveProgramDateItem?.programList != null &&
                    audioLiveManager.currentPlayLiveProgramDateItem!!.programList.size > 0 &&
                    audioLiveManager.currentLiveProgramArticlePosition >= 0 &&
                    audioLiveManager.currentPlayLiveProgramDateItem!!.programList.size > audioLiveManager.currentLiveProgramArticlePosition) {
                    if (ProgramListItem.getItemState2(audioLiveManager.currentPlayLiveProgramDateItem!!.programList[audioLiveManager.currentLiveProgramArticlePosition]) != ProgramListItem.GuideItemState.REPLAY) {
                        findViewById<TextSeekBar>(R.id.seek).setEnable(true)
                    } else {
                        findViewById<TextSeekBar>(R.id.seek).setEnable(false)
                    }
                } else {
                    findViewById<TextSeekBar>(R.id.seek).setEnable(false)
                }
            }

        } else {
            // In episode mode the skip and speed buttons are enabled and tinted, while the seek
            // bar is disabled here.
            findViewById<ConstraintLayout>(R.id.look_back_layout).visibility = View.VISIBLE
            findViewById<XSmartRefreshLayout>(R.id.refresh_layout).visibility = View.VISIBLE
            findViewById<RecyclerView>(R.id.previous_recycler).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.living_layout).visibility = View.GONE
            findViewById<RecyclerView>(R.id.date_recycler).visibility = View.GONE
            findViewById<RecyclerView>(R.id.program_recycler).visibility = View.GONE
            findViewById<RecyclerView>(R.id.say_recycler).visibility = View.GONE

            findViewById<ImageView>(R.id.forward).setImageDrawable(
                Utility.tintDrawable(
                    ContextCompat.getColor(
                        this,
                        R.color.yl_red
                    ),
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.icon_home_broadcast_forward_blue
                    )
                )
            )
            findViewById<ImageView>(R.id.backoff).setImageDrawable(
                Utility.tintDrawable(
                    ContextCompat.getColor(
                        this,
                        R.color.yl_red
                    ),
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.icon_home_broadcast_back_blue
                    )
                )
            )
            findViewById<ImageView>(R.id.speed).setImageDrawable(
                Utility.tintDrawable(
                    ContextCompat.getColor(
                        this,
                        R.color.yl_red
                    ),
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.icon_home_broadcast_speed_2
                    )
                )
            )
            findViewById<ImageView>(R.id.forward).isEnabled = true
            findViewById<ImageView>(R.id.backoff).isEnabled = true
            findViewById<ImageView>(R.id.speed).isEnabled = true
            findViewById<TextSeekBar>(R.id.seek).setEnable(false)
        }
        // Runs last so the previous/next and skip button states override the defaults set above.
        setLastNextEnable()
    }

    //调整图片大小
    private fun resetWidgetSize() {
        // The logo card is only scaled down on screens shorter than 812 dp. Example at density 3:
        // 812 dp is 2436 px, and a 2000 px screen gives k = 1900/2436 ≈ 0.78, so 290 dp (870 px)
        // becomes about 678 px.
        if (DisplayUtils.getScreenHeight(this) < DisplayUtils.dp2px(this, 812f)) {
            val k = (DisplayUtils.getScreenHeight(this) - 100) * 1f / DisplayUtils.dp2px(
                this,
                812f
            )
            val layoutParams: ViewGroup.LayoutParams =
                findViewById<CardView>(R.id.cardview_big_logo).layoutParams
            layoutParams.width = (DisplayUtils.dp2px(this, 290f) * k).toInt()
            layoutParams.height = (DisplayUtils.dp2px(this, 290f) * k).toInt()
            findViewById<CardView>(R.id.cardview_big_logo).setLayoutParams(layoutParams)
        }
    }

    /**
     * A new controller is built for every article, but only when both the article and the manager
     * exist. The result and status callbacks both sync isCollected, the share sheet and the
     * collect icon.
     */
    private fun initCollectionStatus(articleItem: ArticleItem?) {
        articleItem?.let {
            audioLiveManager?.let {
                collectionController = CollectionController(
                    this@BroadcastDetailActivity,
                    catalogItem,
                    articleItem,
                    object : CollectionController.CollectStatusListener {
                        override fun onCollectionOk(isCollect: Boolean, msg: String?) {
                            isCollected = isCollect
                            shareWrap?.setCollection(isCollect)
                            findViewById<ImageView>(R.id.icon_collect).setImageResource(if (isCollect) R.drawable.icon_home_broadcast_collected else R.drawable.icon_home_broadcast_collect)
                        }

                        override fun onCollectionStatus(isCollect: Boolean) {
                            isCollected = isCollect
                            shareWrap?.setCollection(isCollect)
                            findViewById<ImageView>(R.id.icon_collect).setImageResource(if (isCollect) R.drawable.icon_home_broadcast_collected else R.drawable.icon_home_broadcast_collect)
                        }

                        // Errors are ignored, so the icon keeps its previous state.
                        override fun onCollectionErr(msg: String?) {}
                    })
                // Asks for the current collect state, which arrives through onCollectionStatus.
                collectionController?.checkCollection()
            }

        }
    }

    /**
     * The selected tab is shown at 17 sp in bold and the other at 15 sp in normal weight. The
     * schedule tab starts selected.
     */
    private fun initProgramList() {
        findViewById<TextView>(R.id.programme).textSize = 17f
        findViewById<TextView>(R.id.programme).paint.isFakeBoldText = true
        findViewById<TextView>(R.id.say).textSize = 15f
        findViewById<TextView>(R.id.say).paint.isFakeBoldText = false

        findViewById<RecyclerView>(R.id.date_recycler).visibility = View.VISIBLE
        findViewById<RecyclerView>(R.id.program_recycler).visibility = View.VISIBLE
        findViewById<RecyclerView>(R.id.say_recycler).visibility = View.GONE

        // Each tab click shows its own lists, hides the other's, and records the choice in
        // isToSayTab for initShowHideUI.
        findViewById<TextView>(R.id.programme).setOnClickListener {
            isToSayTab = false
            findViewById<TextView>(R.id.programme).textSize = 17f
            findViewById<TextView>(R.id.programme).paint.isFakeBoldText = true
            findViewById<TextView>(R.id.say).textSize = 15f
            findViewById<TextView>(R.id.say).paint.isFakeBoldText = false

            findViewById<RecyclerView>(R.id.date_recycler).visibility = View.VISIBLE
            findViewById<RecyclerView>(R.id.program_recycler).visibility = View.VISIBLE
            findViewById<RecyclerView>(R.id.say_recycler).visibility = View.GONE

        }
        findViewById<TextView>(R.id.say).setOnClickListener {
            isToSayTab = true
            findViewById<TextView>(R.id.programme).textSize = 15f
            findViewById<TextView>(R.id.programme).paint.isFakeBoldText = false
            findViewById<TextView>(R.id.say).textSize = 17f
            findViewById<TextView>(R.id.say).paint.isFakeBoldText = true

            findViewById<RecyclerView>(R.id.date_recycler).visibility = View.GONE
            findViewById<RecyclerView>(R.id.program_recycler).visibility = View.GONE
            findViewById<RecyclerView>(R.id.say_recycler).visibility = View.VISIBLE
        }
    }

    /**
     * The choice between pausing and playing uses the activity's own isPlaying flag, not the
     * manager's.
     */
    private fun clickPlay() {

        if (isPlaying) {
            // 暂停
            pauseAudio()
        } else {
            // 播放
            if (live) {
                playAudio(playItem)
            } else {
                // live is false on this branch, so reviewUrl is the URL passed.
                startPlay(if (live) replayUrl else reviewUrl, playItem, true)
            }
        }
    }

    /**
     * Disposing disposable also cancels any comment request still in flight. The episode highlight
     * is cleared and the replayPosition row is redrawn.
     */
    private fun pauseAudio() {
        if (null != seekDisposable) {
            seekDisposable!!.dispose()
        }
        seekDisposable = null
        if (null != disposable) {
            disposable!!.dispose()
        }
        disposable = null
        Log.e("broadcast", "pauseAudio")
        isPlaying = false
        KillMusicUtils.stopAudioLive(this@BroadcastDetailActivity)

        findViewById<ImageView>(R.id.play_status).setImageDrawable(play0)
        findViewById<ImageView>(R.id.broadcast_status).setImageDrawable(play0)


        // Highlight changes are skipped when the episode list is empty.
        if (previousProgramAdapter.itemCount > 0) {
            previousProgramAdapter.selectPosition = -1
            previousProgramAdapter.notifyItemChanged(replayPosition)
        }
    }


    //播放直播点播，通过Intent去设置参数状态
    private fun playAudio(articleItem: ArticleItem?) {
        // Any episode audio is stopped first. An item with no audio or with "{}" is treated as
        // having no stream, and nothing is started.
        KillMusicUtils.stopAudioVod(this)
        // The service gets "Action" 1 with ACTION_ATTACH_DATA false for a live stream. startPlay
        // sends the same action with its isReplay flag instead.
        if (articleItem?.audio != null && articleItem.audio != "{}") {
            Log.e("broadcast", "playAudio")
            replay = false
            isPlaying = true
            cdnEncrypt = getCdnConfigEncrypt(articleItem)
            val intent = Intent()
            intent.putExtra(Intent.ACTION_ATTACH_DATA, false)
            intent.putExtra("Action", 1)
            intent.putExtra("url", getUrl(articleItem))
            intent.putExtra("data", articleItem)
            intent.putExtra("cdnEncrypt", cdnEncrypt)
            intent.setClass(this, AudioLivePlayService::class.java)
            startService(intent)
        }
    }

    /**
     * Episode and replay audio also carry the speed and the CDN iv and key from the global server
     * config.
     */
    private fun startPlay(url: String?, articleItem: ArticleItem?, isReplay: Boolean) {
        KillMusicUtils.stopAudioVod(this)
        isPlaying = true
        replay = true
        val intent = Intent()
        intent.putExtra(Intent.ACTION_ATTACH_DATA, isReplay)
        intent.putExtra("Action", 1)
        intent.putExtra("url", url)
        intent.putExtra("data", articleItem)
        intent.putExtra("speed", speedValue)
        intent.putExtra("cdnEncrypt", cdnEncrypt)
        intent.putExtra("cdn_iv", AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.vms_cdn_iv)
        intent.putExtra("cdn_key", AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.vms_cdn_key)
        intent.setClass(this, AudioLivePlayService::class.java)
        startService(intent)
    }

    //下拉刷新
    internal fun onRefresh(isToInit: Boolean = true) {
        // Both modes restart at page 1. isToInit true also resets the manager's episode parameters
        // before the request.
        pageIndex = 1
        if (live) {
            getBroadcastDetailData()
        } else {
            if (isToInit) {
                audioLiveManager?.initVodParam()
            }
            getTopicData()
        }
    }

    //加载更多
    private fun onLoadMore() {
        // The page is advanced before the request. The failure callbacks move it back, so a retry
        // asks for the same page.
        pageIndex++
        if (live) {
            getBroadcastDetailData()
        } else {
            getTopicData()
        }
    }

    /**
     * Builds the two request callbacks: article detail results, which replace playItem, and replay
     * URL results, which start the replay stream.
     */
    private fun initInvoker() {
        newsDetailInvoker = NewsDetailInvoker(object : DataInvokeCallBack<ArticleItemReciver> {

            override fun fault(data: Any?) {
                Log.e("broadcast_detail", "request news detail failure")
                // A failure on page 1 shows the network error state. A failure on a later page
                // only rolls pageIndex back.
                if (pageIndex == 1) {
                    showStateView("network", false)
                } else {
                    pageIndex--
                }
            }

            override fun success(data: ArticleItemReciver?) {
                closeStateView()
                data?.let {
                    if (data.state) {
                        playItem = it.articleItem
                        initBroadCastView(it.articleItem)
                        // The first successful result only updates the view. Each later one pauses
                        // and restarts playback 500 ms later through clickPlay.
                        if (!isFirst) {
                            pauseAudio()
                            findViewById<RecyclerView>(R.id.previous_recycler).postDelayed({ clickPlay() }, 500)
                        } else {
                            isFirst = false
                        }
                        return
                    }
                }

                if (pageIndex == 1) {
                    showStateView("network", false)
                } else {
                    pageIndex--
                }
            }
        })

        liveMediaPlayBackInvoker = LiveMediaPlayBackInvoker(object : DataInvokeCallBack<BaseMessageReciver> {

            override fun fault(data: Any?) {
                Log.e("broadcast_detail", "request news detail failure")
            }

            override fun success(data: BaseMessageReciver?) {
                // A state=false result does nothing. A state=true result without a "url" shows the
                // playback-URL error toast.
                if (data?.state == true) {
                    val receiveData = data.orginData.optJSONObject("data")
                    if (receiveData != null && !TextUtils.isEmpty(receiveData.optString("url"))) {
                        replayUrl = receiveData.optString("url")
                        val vodIntent = Intent()
                        // The service is sent "Action" 5 before startPlay, so that request reaches
                        // it first.
                        vodIntent.putExtra("Action", 5)
                        vodIntent.setClass(this@BroadcastDetailActivity, AudioLivePlayService::class.java)
                        startService(vodIntent)
                        startPlay(replayUrl, playItem, true)
                    } else {
                        Toast.makeText(this@BroadcastDetailActivity, R.string.getplaybackurlerror, Toast.LENGTH_SHORT).show()
                    }
                }
            }
        })
    }

    //获取直播详情的数据
    private fun getBroadcastDetailData() {
        // Live pages fetch the schedule and a page of live comments at the same time. The comment
        // request keeps its subscription in disposable so pauseAudio can cancel it.
        if (audioLiveManager != null) {
            getLiveProgramInfo()
        }
        val login = HashMap<String, String>()
        // The spider user id is sent as "uid", with an empty string when the live item has none.
        login["uid"] = liveItem?.spider?.userId ?: ""
        login["page"] = pageIndex.toString()
        DataInvokeUtil.getLanmeLorApi()
            .getCommentList(liveItem?.id.toString(), login)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Response<JSONObject>> {
                override fun onError(e: Throwable) {
                    Log.e("comment: ", e.message + "")
                }

                override fun onSubscribe(d: Disposable) {
                    disposable = d
                }

                override fun onNext(data: Response<JSONObject>) {
                    // The body is decoded with Gson. A state=false reply only shows a toast.
                    val data = Gson().fromJson(data.body().toString(), Data::class.java)
                    if (data.isState) {
                        // 获取分页
                        if (data.pages > pageIndex) {
                            pageIndex++
                        }
                        val list = mutableListOf<IMCommentData>()
                        for (bean in data.data) {
                            val cid = bean.commentid
                            // set.add returns false for a comment id already seen, so repeats
                            // across refreshes and pages are dropped.
                            if (sayAdapter.set.add(cid)) {
                                val name = bean.nickname
                                val content = bean.content
                                val headImg = bean.avatar
                                list.add(IMCommentData(name, content, headImg))
                            }
                        }
                        // New comments are added in the reverse of the server's order. For
                        // example, [c3, c2, c1] is appended as c1, c2, c3.
                        list.reverse()
                        sayAdapter.add(list)
                    } else {
                        ToastUtil.show(this@BroadcastDetailActivity, "获取实时评论失败")
                    }
                }

                override fun onComplete() {
                }
            })
    }

    //获取直播节目单
    fun getLiveProgramInfo() {
        // The schedule result replaces the manager's date list and, on first load, fills the date
        // strip. The program list is then pointed at the manager's tab date.
        AudioLiveKit.getProgramList(liveItem, object : AudioLiveKit.OnProgramResultListener {

            override fun onProgramResult(
                programWeekItem: ProgramWeekItem?,
                programWeekItems: MutableList<ProgramWeekItem>?
            ) {
                if (this@BroadcastDetailActivity.isFinishing()) {
                    return
                }
                // Marks that the schedule has loaded, which allows the player callbacks to move
                // the highlight.
                if (!isInitLiveProgramData) {
                    isInitLiveProgramData = true
                }
                // The manager's date list is cleared and refilled, so other screens that read it
                // see the new schedule too.
                audioLiveManager?.liveProgramDateList?.clear()
                programWeekItems?.let {
                    audioLiveManager?.liveProgramDateList?.addAll(programWeekItems)
                }

                try {
                    if (audioLiveManager != null) {
                        // 第一次初始化，或者实例被销毁掉会初始化一次
                        val tab = dateAdapter.getData() == null
                                || dateAdapter.getData().size == 0
                        // The date strip is only filled when it is empty, so later results keep
                        // the user's date selection.
                        if (tab) {
                            mDateList.clear()
                            dateAdapter.selectPosition = audioLiveManager?.tabPosition ?: 0
                            audioLiveManager?.tempBroadcastDetailDatePosition = audioLiveManager?.tabPosition ?: 0
                            mDateList.addAll(audioLiveManager!!.liveProgramDateList)
                            dateAdapter.setNewData(mDateList)
                            findViewById<RecyclerView>(R.id.date_recycler).scrollToPosition(audioLiveManager?.tabPosition ?: 0)
                        }
                    }

                } catch (e: Exception) {
                    e.printStackTrace()
                }

                // Reads the date item at the tab position; a position outside the list gives
                // null.
                audioLiveManager?.currentPlayLiveProgramDateItem = audioLiveManager?.liveProgramDateList?.getOrNull(audioLiveManager?.tabPosition ?: 0)

                //把播放源实例的节目列表给拿了过来用，同步状态。直播刚进来有可以会播放视频，直接让他显示是哪个位置
                if (audioLiveManager != null) {
                    // After syncing, the program list shows the tab date's programs with the
                    // manager's live position highlighted, whatever date the strip shows.
                    audioLiveManager?.initUpdateLiveProgramDateListToOther()
                    audioLiveManager?.let {
                        it.tempBroadcastDetailDatePosition = it.tabPosition
                        programAdapter.selectPosition = it.currentLiveProgramArticlePosition
                        if (it.currentPlayLiveProgramDateItem?.programList != null) {
                            programAdapter.setNewData(it.currentPlayLiveProgramDateItem?.programList)
                        } else {
                            programAdapter.setNewData(ArrayList())
                        }
                        setLastNextEnable()

                        // The loading state is closed only when programs exist. Otherwise the
                        // no-content state is shown.
                        if (programAdapter.getData() != null) {
                            if (programAdapter.getData().size > 0) {
                                closeStateView()
                                return
                            }
                        }
                    }

                    showStateView("noContent", false)
                }
            }
        })
    }



    /**
     * Requests one page of the program's episodes. startTime and endTime are only sent when the
     * manager has them. "order" is sent as "asc" unless sortOrder is true, when it is omitted.
     */
    private fun getTopicData() {
        val wrapRequestParameters: MutableMap<String, String> = HashMap()
        wrapRequestParameters["page"] = pageIndex.toString()
        wrapRequestParameters["perPage"] = pageSize.toString()
        if (audioLiveManager?.startTime != null) {
            wrapRequestParameters["startTime"] = audioLiveManager?.startTime.toString()
        }
        if (audioLiveManager?.endTime != null) {
            wrapRequestParameters["endTime"] = audioLiveManager?.endTime.toString()
        }
        if (audioLiveManager?.sortOrder != true) wrapRequestParameters["order"] = "asc"

        DataInvokeUtil.getTopicDetailByIdV2(programItem?.getId().toString(), wrapRequestParameters, object : LoadNetworkBack<TopicDetailDataReciver> {

            // The load-more footer is finished on every result, and haveMore turns the no-more
            // footer on or off.
            override fun Success(result: TopicDetailDataReciver?) {
                if (isFinishing) return
                findViewById<XSmartRefreshLayout>(R.id.refresh_layout).finishLoadMore()

                if (result != null && result.state) {  //接口请求成功
                    audioLiveManager?.apply {
                        haveMore = result.haveMore()
                        this@BroadcastDetailActivity.findViewById<XSmartRefreshLayout>(R.id.refresh_layout).setNoMoreData(!haveMore)
                    }

                    //列表中没有任何内容的情况下暂停播放
                    if (!(result.articleList != null && result.articleList.size != 0)) {
                        // An empty first page pauses playback unless the user picked a date.
                        if (!isSelectedDate && pageIndex == 1) {
                            audioLiveManager?.pauseAudio()
                        }

                    }

                    if (!(result.articleList == null || result.articleList == null || result.articleList.size == 0)) {  //列表不为空
                        val articleItemList = result.articleList
                        if (pageIndex == 1) {
                            //判断是否往期节目
                            if (articleItemList!!.size > 0) {
                                // The first page either adopts the list around an episode that is
                                // already playing, or picks and plays an episode from it.
                                audioLiveManager?.let { audioLiveManager ->
                                    if (!audioLiveManager.isLive && audioLiveManager.isPlaying
                                            && playItem != null && audioLiveManager.currentProgramItem != null) {
                                        // If the same program is already playing (a positive
                                        // localAudioProgramId that matches), the list is only
                                        // handed to the manager and the playing episode
                                        // highlighted, without restarting audio.
                                        if (audioLiveManager.currentProgramItem!!.localAudioProgramId > 0 && audioLiveManager.currentProgramItem?.localAudioProgramId == programItem?.localAudioProgramId) {
                                            audioLiveManager.setVodAudioList(articleItemList)

                                            playerStatusListener.onPlayPrepareToUpdateUI(audioLiveManager.currentArticleItem)
                                            for (i in articleItemList.indices) {
                                                val location = i
                                                val currentArticleItem = articleItemList[location]
                                                val articleId = currentArticleItem.id
                                                if (audioLiveManager.currentArticleItem?.id == articleId) {
                                                    previousProgramAdapter.selectPosition = articleItemList.indexOf(audioLiveManager.currentArticleItem)
                                                    // 列表中存在
                                                    hasExistVodArticleItem = true
                                                    break
                                                }
                                            }
                                            return@let
                                        }
                                    }
                                    // Opening a program from the list pauses current audio first.
                                    // From favourites the playing episode is searched for by id,
                                    // and i falls back to 0 if it is missing.
                                    if (isVodChangePlay && !isFromCollect) {
                                        audioLiveManager.pauseAudio()
                                    }
                                    var i = 0
                                    if (isFromCollect) {
                                        while (i < articleItemList.size) {
                                            val location = i
                                            val currentArticleItem = articleItemList[location]
                                            val articleId = currentArticleItem.id
                                            if (audioLiveManager.currentArticleItem?.id == articleId) {
                                                hasExistVodArticleItem = true
                                                break
                                            }
                                            i++
                                        }
                                        // 没找到当前节目时从第一个开始
                                        if (i >= articleItemList.size) {
                                            i = 0
                                        }
                                    } else {
                                        hasExistVodArticleItem = true
                                    }
                                    if (i <= articleItemList.size - 1) {
                                        // The chosen episode is initialised, played and
                                        // highlighted only when change-play is allowed and, for
                                        // favourites, the episode was found on this page.
                                        if (isVodChangePlay) {
                                            if (!isFromCollect || hasExistVodArticleItem) {
                                                audioLiveManager.initData(catalogItem, articleItemList[i], false, audioLiveManager.currentLiveItem, programItem)
                                            }
                                        }

                                        audioLiveManager.setVodAudioList(articleItemList)
                                        if (isVodChangePlay) {
                                            if (!isFromCollect || hasExistVodArticleItem) {
                                                audioLiveManager.playVodAudio(articleItemList[i], true)
                                                previousProgramAdapter.selectPosition = i
                                            }
                                        }
                                    }
                                }
                            }

                            // The selection is set before setNewData so the first bind already
                            // shows the highlight.
                            previousProgramAdapter.setNewData(articleItemList)
                        } else {
                            // Later pages are appended to both the adapter and the manager's list.
                            previousProgramAdapter.addData(articleItemList!!)
                            audioLiveManager?.addVodAudioList(articleItemList)
                            // 如果列表中不存在就定位播放，否则不处理
                            if (!hasExistVodArticleItem) {
                                // If the playing episode was not on earlier pages, it is searched
                                // for in the manager's whole list. Once found it is highlighted
                                // and, unless it is already the playing item, initialised and
                                // played.
                                audioLiveManager?.let { audioLiveManager ->
                                    var isHasArticleIndex = -1
                                    for (i in 0 until audioLiveManager.currentAudioList.size) {
                                        val articleId = audioLiveManager.currentAudioList[i].id
                                        if (audioLiveManager.currentArticleItem?.id == articleId) {
                                            hasExistVodArticleItem = true
                                            isHasArticleIndex = i
                                            break
                                        }
                                    }

                                    if (hasExistVodArticleItem && isHasArticleIndex >= 0) {
                                        previousProgramAdapter.selectPosition = isHasArticleIndex
                                        previousProgramAdapter.notifyItemChanged(isHasArticleIndex)
                                        if (audioLiveManager.currentAudioList[isHasArticleIndex].equals(audioLiveManager.currentArticleItem) && audioLiveManager.isPlaying) {

                                        } else {
                                            audioLiveManager.initData(catalogItem, audioLiveManager.currentAudioList[isHasArticleIndex], false, audioLiveManager.currentLiveItem, programItem)
                                            audioLiveManager.playVodAudio(audioLiveManager.currentAudioList[isHasArticleIndex], true)
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        // An empty list clears the rows, the highlight and the manager's episode
                        // list.
                        previousProgramAdapter.selectPosition = -1
                        previousProgramAdapter.data?.clear()
                        audioLiveManager?.setVodAudioList(null)
                        previousProgramAdapter.notifyDataSetChanged()
                        setLastNextEnable()
                    }
                } else {
                    // A failed reply (state false) on page 1 also pauses playback.
                    if (pageIndex == 1) {
                        audioLiveManager?.pauseAudio()
                    }
                }

                // The first page decides between closing the loading state and showing no content.
                // Later pages leave the state view as it is.
                if (pageIndex == 1) {
                    if (previousProgramAdapter?.data != null && previousProgramAdapter?.data?.size != 0) {
                        closeStateView()
                    } else {
                        showStateView("noContent", false)
                    }
                }

                Log.e("APPTAG", "content/special hasExistVodArticleItem:$hasExistVodArticleItem--haveMore:${audioLiveManager?.haveMore}")
                // Keeps paging until the playing episode is found or the server has no more.
                // Example: the episode is on page 3, so pages 2 and 3 are loaded, then
                // isInitVodList is set and the manager checks whether the last item is reached.
                if (!hasExistVodArticleItem && audioLiveManager?.haveMore == true) {
                    onLoadMore()
                } else {
                    if (!isInitVodList) {
                        isInitVodList = true
                    }
                    audioLiveManager?.isCurrentLastToGetVodList()
                    if (!isVodChangePlay) {
                        isVodChangePlay = true
                    }


                }
            }

            // Mirrors the article-detail failure handling: an error state on page 1, or pageIndex
            // rolled back on later pages.
            override fun Failure(`object`: Any) {
                if (isFinishing) return
                findViewById<XSmartRefreshLayout>(R.id.refresh_layout).finishLoadMore()
                if (pageIndex == 1) {
                    showStateView("network", false)
                } else {
                    pageIndex--
                }
            }

            override fun otherData(result: String) {}
        }, TopicDetailDataReciver())
    }

    /**
     * Requests the article by id. The result arrives in newsDetailInvoker's success callback.
     */
    private fun getBroadcastDetail(item: ArticleItem) {
        newsDetailInvoker?.getArticleById(item.getId().toString(), "", "")
    }



    override fun moreClicked() {
        super.moreClicked()
    }

    /**
     * Only episode pages act on the share sheet's collect button, sending the current program's
     * "mediaSpecialId". Live pages do nothing here.
     */
    override fun onShareCollectionClick(isCollection: Boolean) {
        audioLiveManager?.apply {
            if (!isLive) {
                val params = JSONObject()
                collectionController?.articleItem?.logo = this@BroadcastDetailActivity.logoUrl
                params.put("mediaSpecialId", currentProgramItem?.id)
                collectionController?.collection(true, params)
            }
        }
    }

    /**
     * With the system window not fitted and a transparent status bar, content draws under the
     * status bar. That is why onCreate moves the back button down.
     */
    override fun getFitSystemWindow(): Boolean {
        return false
    }

    override fun getStatusBarColor(): Int {
        return Color.TRANSPARENT
    }

    /**
     * The five-minute timer is cancelled here, and onResume creates a fresh one.
     */
    override fun onPause() {
        super.onPause()
        timePickerBottomDialog?.dismiss()
        datePickerBottomDialog?.dismiss()
        TimedOffDialog.dismiss()
        refreshTodayProgramTimer?.cancel()
    }

    /**
     * The enabled state uses the tinted clock1 icon, and the disabled state uses the grey
     * resource.
     */
    fun updateClockUI(isEnable: Boolean) {
        if (isEnable) {
            findViewById<ImageView>(R.id.clock).isEnabled = true
            findViewById<ImageView>(R.id.clock).setImageDrawable(clock1)
        } else {
            findViewById<ImageView>(R.id.clock).isEnabled = false
            findViewById<ImageView>(R.id.clock).setImageResource(R.drawable.icon_home_clock_gray)
        }
    }

    /**
     * Books the upcoming program for the logged-in user, sending the live item's title and id, the
     * program's times, id and name, and type 3. A progress bar stays visible until a reply or
     * error.
     */
    private fun appointment(programItem: ProgramListItem?, position: Int) {
        findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE
        val map: MutableMap<String, Any> = mutableMapOf()
        map["user_id"] = UserInfo.userinfo.userid
        audioLiveManager?.currentLiveItem?.apply {
            map["title"] = title
            map["content_id"] = id
        }
        map["type"] = 3
        programItem?.apply {
            map["start_time"] = startDateTime
            map["end_time"] = endDateTime
            map["playbill_id"] = id
            map["name"] = name
        }
        DataInvokeUtil.getLanmeLorApi().appointment(map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<JSONObject> {
                override fun onSubscribe(d: Disposable) {
                    compositeDisposable.add(d)
                }

                override fun onNext(t: JSONObject) {
                    if (isFinishing) return
                    findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
                    // On success the passed item and the adapter row are both marked booked and
                    // given the returned "data.id". The row is then redrawn, and that id is what
                    // cancelAppointment sends later.
                    if (t.optBoolean("state")) {
                        programItem?.appointment = true
                        programAdapter.data?.get(position)?.appointment = true
                        val json = t.optJSONObject("data")
                        programItem?.appointmentId = json.optLong("id")
                        programAdapter.data?.get(position)?.appointmentId = json.optLong("id")
                        programAdapter.notifyItemChanged(position)
                        toastCenter("预约成功")
                    } else toastCenter("预约失败")
                }

                override fun onError(e: Throwable) {
                    if (isFinishing) return
                    findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
                }

                override fun onComplete() {}
            })
    }

    private fun cancelAppointment(programItem: ProgramListItem?, position: Int) {
        findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE
        val map: MutableMap<String, Any> = mutableMapOf()
        // The cancel request sends only the stored appointmentId as "id".
        programItem?.apply {
            map["id"] = programItem.appointmentId
        }
        DataInvokeUtil.getLanmeLorApi().cancelAppointment(map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<JSONObject> {
                override fun onSubscribe(d: Disposable) {
                    compositeDisposable.add(d)
                }

                override fun onNext(t: JSONObject) {
                    if (isFinishing) return
                    findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
                    if (t.optBoolean("state")) {
                        programItem?.appointment = false
                        programAdapter.data?.get(position)?.appointment = false
                        programAdapter.notifyItemChanged(position)
                        toastCenter("取消预约成功")
                    } else toastCenter("取消预约失败")
                }

                override fun onError(e: Throwable) {
                    if (isFinishing) return
                    findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
                }

                override fun onComplete() {}
            })
    }

    override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(javaClass.name)
        super.onResume()
        // Refresh today's program list every five minutes while the screen is visible
        refreshTodayProgramTimer = Timer()
        // Runs at once and then every five minutes. On the first resume the immediate run is
        // dropped by refreshTodayProgram.
        refreshTodayProgramTimer?.schedule(object : TimerTask(){
            override fun run() {
                refreshTodayProgram()
            }
        }, 0L, 5 * 60 * 1000L)
        NBSAppInstrumentation.activityResumeEndIns()
    }

    /**
     * Refetches the schedule and replaces only the date slot at index 6. Both the fresh list and
     * the manager's list must hold at least seven entries.
     */
    private fun refreshTodayProgram() {
        // The very first timer tick is skipped
        if(isFirstResume) {
            isFirstResume = false;
            return;
        }
        AudioLiveKit.getProgramList(liveItem, object : AudioLiveKit.OnProgramResultListener {
            override fun onProgramResult(programWeekItem: ProgramWeekItem?, programWeekList: MutableList<ProgramWeekItem>?) {
                programWeekList?.apply {
                    // The program list is only reloaded when the date strip has slot 6 selected.
                    audioLiveManager?.liveProgramDateList?.set(6, programWeekList[6])
                    if(dateAdapter.selectPosition == 6) {
                        programAdapter.setNewData(audioLiveManager?.liveProgramDateList?.get(6)?.programList)
                        programAdapter.notifyDataSetChanged()
                    }
                }
            }
        })
    }

    /**
     * The badge shows the count only when the comment button is visible and the count is positive.
     * Otherwise it is hidden.
     */
    fun updateCommentRedDotUI(number: Long) {
        if (findViewById<ImageView>(R.id.comment).visibility == View.VISIBLE && number > 0) {
            findViewById<TextView>(R.id.tv_comment_count).text = number.toString()
            findViewById<TextView>(R.id.tv_comment_count).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.tv_comment_count).visibility = View.GONE
        }
    }

    /**
     * The timers are cancelled inside try/catch so a failure there cannot stop the rest of the
     * teardown.
     */
    override fun finish() {
        super.finish()
        try {
            refreshTimer?.cancel()
            refreshTodayProgramTimer?.cancel()
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
        // A quit event is reported for live or recorded listening, depending on the page mode.
        if (live) {
            BeaconReportManager.getInstance().quit_radio_live(playItem?.id.toString(), playItem?.title, playItem?.audio_title)
        } else {
            BeaconReportManager.getInstance().quit_play_radio_record(playItem?.id.toString(), playItem?.title, playItem?.audio_title)
        }
        // The listener is removed before the disposals, so the shared manager stops calling back
        // into this closing screen.
        audioLiveManager?.removeListener(playerStatusListener)
        seekDisposable?.dispose()
        seekDisposable = null
        disposable?.dispose()
        compositeDisposable.dispose()

        // If audio keeps playing and the screen was not opened from "broadcast_fragment", the
        // floating player is shown when the permission is granted. Otherwise, while the MMKV
        // first-play flag reads true, the permission screen is opened.
        audioLiveManager?.apply {
            if(isPlaying && intent.getStringExtra("from") != "broadcast_fragment") {
                val isFirstPlay = MMKV.defaultMMKV().getBoolean("broadcast_open_app_first_play", true)
                if (PermissionUtils.checkPermission(this@BroadcastDetailActivity)) {
                    showEasyFloat(this@BroadcastDetailActivity)
                } else {
                    if(isFirstPlay)startActivity(Intent(this@BroadcastDetailActivity, FloatPermissionActivity::class.java))
                }
            }
        }
    }

    /**
     * Cancels refreshTimer again in case the activity is destroyed without going through finish.
     */
    override fun onDestroy() {
        super.onDestroy()
        try {
            refreshTimer?.cancel()
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
    }

    private fun initBroadCastView(item: ArticleItem) {
    }

    private fun seekTo() {

    }

    // This file shows part of the class BroadcastDetailActivity: the audio status handler,
    // the key handler, and the list adapters for previous programs, dates, programs and comments.
    // Members used here that are declared in other parts:
    // val logoUrl: String
    inner class DateAdapter : BaseQuickAdapter<ProgramWeekItem, BaseViewHolder>(R.layout.broadcast_date_item) {
        /**
         * onCreate and getLiveProgramInfo replace this starting value with the manager's
         * tabPosition when the manager exists.
         */
        var selectPosition = 3
        /**
         * The selected date gets the orange outline and text. The others get black text and
         * background resource 0, which clears an outline left on a recycled view.
         */
        override fun convert(helper: BaseViewHolder, item: ProgramWeekItem?) {
            var text: TextView = helper.getView(R.id.text)
            if (item != null) {
                text.text = item.title
                text.paint.setFakeBoldText(true)
                if (selectPosition == helper.adapterPosition) {
                    text.setBackgroundResource(R.drawable.shape_stroke_ff8714_corner_11_bg)
                    text.setTextColor(Color.parseColor("#FF8714"))
                } else {
                    text.setTextColor(Color.BLACK)
                    text.setBackgroundResource(0)
                }
            }
        }

    }

    /**
     * Binds schedule rows and keeps track of the selected row and of the row last bound as live.
     */
    inner class ProgramAdapter : BaseQuickAdapter<ProgramListItem, BaseViewHolder>(R.layout.broadcast_program_item) {
        /**
         * -1 means no row is selected.
         */
        var selectPosition = -1
        /**
         * Updated as a side effect of binding a LIVE row. The 10-second timer in onCreate compares
         * it with the current live row.
         */
        var livePosition = 0
        override fun convert(helper: BaseViewHolder, item: ProgramListItem?) {
            var logo = helper.getView<ImageView>(R.id.logo)
            var title = helper.getView<TextView>(R.id.title)
            var summary = helper.getView<TextView>(R.id.summary)
            var status = helper.getView<ImageView>(R.id.status)
            if (item != null) {
                GlideUtils.loadUrl(item.imageUrl, logo, null, AppFactoryGlobalConfig.getDefaultImageLoadDrawable(), false, false, GlideRoundTransform(mContext, mContext.resources.getDimension(R.dimen.dimen2)))
                title.text = item.name
                summary.text = TimeUtils.toFormat2(item.start, item.end)
                var itemState = ProgramListItem.getItemState2(item)
                when (itemState) {
                    ProgramListItem.GuideItemState.REPLAY -> {
                        // A replay row shows its status icon only when record is non-zero.
                        if (item.record == 0) {
                            status.visibility = View.GONE
                        } else {
                            status.visibility = View.VISIBLE
                        }
                        // Binding a row also sets the activity's seek bar enable flag, so the
                        // value left afterwards comes from the last row bound.
                        findViewById<TextSeekBar>(R.id.seek).enable = false

                        if (selectPosition == helper.adapterPosition) {
                            status.setImageResource(R.drawable.icon_home_broadcast_look_backing)
                        } else {
                            status.setImageResource(R.drawable.icon_home_broadcast_look_back)
                        }
                    }
                    ProgramListItem.GuideItemState.LIVE -> {
                        status.visibility = View.VISIBLE
                        // The selected live row enables the seek bar, and an unselected live row
                        // disables it.
                        livePosition = helper.adapterPosition
                        if (selectPosition == helper.adapterPosition) {
                            status.setImageResource(R.drawable.icon_home_broadcast_living)
                            findViewById<TextSeekBar>(R.id.seek).enable = true
                        } else {
                            status.setImageResource(R.drawable.icon_home_broadcast_live)
                            findViewById<TextSeekBar>(R.id.seek).enable = false
                        }
                    }
                    // Upcoming and booked rows get their icons set but kept hidden.
                    ProgramListItem.GuideItemState.COMING_SOON -> {
                        status.visibility = View.GONE
                        status.setImageResource(R.drawable.icon_home_broadcast_subscribe)
                    }
                    ProgramListItem.GuideItemState.APPOINTMENTED -> {
                        status.visibility = View.GONE
                        status.setImageResource(R.drawable.icon_home_broadcast_subscribed)

                    }
                    else -> {
                        status.visibility = View.GONE
                    }
                }
                // The selected row's title is drawn in the highlight blue, and other rows in
                // black.
                if (selectPosition == helper.adapterPosition) {
                    title.setTextColor(Color.parseColor("#011A9E"))
                } else {
                    title.setTextColor(this@BroadcastDetailActivity.resources.getColor(R.color.black))
                }
                // Taps on the status icon go to the item-child-click listener set in onCreate.
                helper.addOnClickListener(R.id.status)
            }

        }

    }

    /**
     * A plain adapter for the live comment feed. Index 0 is the pinned notice added in onCreate.
     */
    inner class SayAdapter : RecyclerView.Adapter<SayAdapter.ViewHolder>() {
        /**
         * New comments are appended at the end and the whole list is redrawn.
         */
        fun add(list: List<IMCommentData>) {
            data.addAll(list)
            notifyDataSetChanged()
        }

        val data = mutableListOf<IMCommentData>()
        var nameColor = Color.parseColor("#000000")

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SayAdapter.ViewHolder {
            var view = LayoutInflater.from(parent.context).inflate(R.layout.broadcast_say_item, parent, false)
            return ViewHolder(view)
        }

        override fun getItemCount(): Int {
            return data.size
        }

        override fun onBindViewHolder(holder: SayAdapter.ViewHolder, position: Int) {
            holder.text.setIncludeFontPadding(false)
            val data = data.get(position)
            // The name is bolded in HTML and followed by a full-width colon. The comment text is
            // inserted into the HTML as is.
            holder.text.text = Html.fromHtml("<b>${data.name}：</b>${data.content}")
            // Row 0 has no avatar and uses the highlight colour. The other rows load the avatar
            // and use nameColor.
            if (position == 0) {
                holder.avatar.visibility = View.GONE
                holder.text.setTextColor(Color.parseColor("#011A9E"))
            } else {
                holder.avatar.visibility = View.VISIBLE
                GlideUtils.loadUrl(data.avatar, holder.avatar, null, AppFactoryGlobalConfig.getDefaultImageLoadDrawable())
                holder.text.setTextColor(nameColor)
            }
        }

        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val avatar: CircleImageView = itemView.findViewById(R.id.avatar)
            val text: TextView = itemView.findViewById(R.id.text)

        }

        /**
         * Holds the comment ids already shown. getBroadcastDetailData adds to it to drop
         * duplicates.
         */
        val set = hashSetOf<String>()
    }


    /**
     * Binds episode rows for the page's program list.
     */
    inner class PreviousProgramAdapter : BaseQuickAdapter<ArticleItem, BaseViewHolder>(R.layout.previous_program_item) {
        /**
         * -1 means no episode row is highlighted.
         */
        var selectPosition = -1
        override fun convert(helper: BaseViewHolder, item: ArticleItem?) {
            var order: TextView = helper.getView(R.id.order)
            var logo: ImageView = helper.getView(R.id.logo)
            var status: ImageView = helper.getView(R.id.status)
            var title: TextView = helper.getView(R.id.title)
            var summary: TextView = helper.getView(R.id.summary)
            var time: TextView = helper.getView(R.id.text_time)
            var progress: TextView = helper.getView(R.id.progress)
            var playNum: TextView = helper.getView(R.id.play_number)
            if (item != null) {
                // Rows are numbered from 1, and the first three numbers are orange.
                order.setText((helper.adapterPosition + 1).toString())
                order.setTextColor(if (helper.adapterPosition < 3) Color.parseColor("#FF8714") else Color.BLACK)
                // Every row uses the page's logoUrl, not the episode's own logo.
                GlideUtils.loadUrl(logoUrl, logo, null, AppFactoryGlobalConfig.getDefaultImageLoadDrawable(), false, false, GlideRoundTransform(mContext, mContext.resources.getDimension(R.dimen.dimen2)))
                title.text = item.title
                time.text = item.publishdate_format
                playNum.text = formatNumber(item.hitCount, 1).toString()
                summary.text = if (TextUtils.isEmpty(item.summary)) item.desc else item.summary
                // Only the selected row shows its status icon and progress text. Other rows hide
                // the icon with GONE and the progress with INVISIBLE, which keeps its space.
                if (selectPosition == helper.adapterPosition) {
                    status.visibility = View.VISIBLE
                    progress.visibility = View.VISIBLE
                } else {
                    status.visibility = View.GONE
                    progress.visibility = View.INVISIBLE
                }
            }
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAudioStatusChanged(status: AudioStatusChanged) {
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return super.onKeyDown(keyCode, event)
    }
}
