package com.fenralia.app.appfactory.fragment.home

import android.graphics.drawable.Drawable
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.fenralia.app.appfactory.R
import com.fenralia.app.appfactory.model.ProgramListItem
import com.fenralia.app.assembly.util.Utility
import com.fenralia.app.model.activity.BaseBackActivity
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.model.news.CatalogItem
import com.fenralia.app.newsmodule.utils.CollectionController
import com.fenralia.app.newsmodule.utils.KillMusicUtils
import com.fenralia.app.newsmodule.utils.share.OnShareCollectionClickListener
import com.fenralia.app.newsmodule.utils.share.ShareWrap
import com.fenralia.app.util.DisplayUtils
import com.fenralia.app.view.TextSeekBar
import com.fenralia.app.view.XSmartRefreshLayout
import io.reactivex.disposables.Disposable

public class BroadcastDetailActivity : BaseBackActivity(), OnShareCollectionClickListener {
    private var catalogItem: CatalogItem? = null
    private var playItem: ArticleItem? = null

    var isCollected: Boolean = false
    private lateinit var previousProgramAdapter: PreviousProgramAdapter
    private var seekDisposable: Disposable? = null
    private var disposable: Disposable? = null
    private var isPlaying: Boolean = false
    private var audioLiveManager: AudioLiveManager? = null

    private var live: Boolean = false
    var isToSayTab: Boolean = false
    private var shareWrap: ShareWrap? = null
    private var collectionController: CollectionController? = null
    private var replayPosition: Int = 0
    private var reviewUrl: String? = null
    private var replayUrl: String? = null

    /**
     * With isLive true, the live flag picks the layout: when live is also true the program and
     * date lists show, otherwise the look-back list shows. With isLive false the look-back layout
     * always shows and the transport buttons are enabled, while the seek bar is disabled.
     * setLastNextEnable runs after either branch.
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

                // The say list comes back only if that tab was the one last chosen, so the tab
                // choice survives a layout refresh.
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
            findViewById<ImageView>(R.id.forward)
                .setImageResource(R.drawable.icon_home_broadcast_forward_gray)
            findViewById<ImageView>(R.id.backoff)
                .setImageResource(R.drawable.icon_home_broadcast_back_gray)
            findViewById<ImageView>(R.id.speed)
                .setImageResource(R.drawable.icon_home_broadcast_speed)
            // On the isLive path the forward, back-off and speed buttons get gray icons and are
            // disabled together; the else branch undoes all three.
            findViewById<ImageView>(R.id.forward).isEnabled = false
            findViewById<ImageView>(R.id.backoff).isEnabled = false
            findViewById<ImageView>(R.id.speed).isEnabled = false

            // The seek bar is enabled only when the current date item has a program list, the
            // position lies in [0, size) and that program is not in REPLAY state; an empty list, a
            // negative position or one past the end leaves it disabled. With no manager the seek
            // bar is left in whatever state it had.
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
        setLastNextEnable()
    }

    //调整图片大小
    private fun resetWidgetSize() {
        // Scaling applies only to screens shorter than 812dp; taller screens keep the 290dp logo
        // from the layout. The 100px is subtracted before the ratio, for example a 1600px screen
        // against 2436px for 812dp gives k = 1500 / 2436 ≈ 0.616, which makes a 870px logo about
        // 535px.
        if (DisplayUtils.getScreenHeight(this) < DisplayUtils.dp2px(this, 812f)) {
            val k = (DisplayUtils.getScreenHeight(this) - 100) * 1f / DisplayUtils.dp2px(
                this,
                812f
            )
            val layoutParams: ViewGroup.LayoutParams =
                findViewById<CardView>(R.id.cardview_big_logo).layoutParams
            // Width and height use the same k, so the logo stays square.
            layoutParams.width = (DisplayUtils.dp2px(this, 290f) * k).toInt()
            layoutParams.height = (DisplayUtils.dp2px(this, 290f) * k).toInt()
            findViewById<CardView>(R.id.cardview_big_logo).setLayoutParams(layoutParams)
        }
    }

    /**
     * A controller is built only when both the item and the audio-live manager are non-null;
     * otherwise the collection state and icon are left unchanged.
     */
    private fun initCollectionStatus(articleItem: ArticleItem?) {
        articleItem?.let {
            getAudioLiveManager()?.let {
                collectionController = CollectionController(
                    this@BroadcastDetailActivity,
                    catalogItem,
                    articleItem,
                    object : CollectionController.CollectStatusListener {
                        // The result of a toggle and the initial status check update the same
                        // three things: the flag, the share panel and the icon. Errors leave all
                        // of them unchanged.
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

                        override fun onCollectionErr(msg: String?) {}
                    })
                collectionController?.checkCollection()
            }

        }
    }

    /**
     * The programme tab starts selected, at 17sp and bold, while the other tab is 15sp and
     * regular. Each click swaps these styles and which lists are visible.
     */
    private fun initProgramList() {
        findViewById<TextView>(R.id.programme).textSize = 17f
        findViewById<TextView>(R.id.programme).paint.isFakeBoldText = true
        findViewById<TextView>(R.id.say).textSize = 15f
        findViewById<TextView>(R.id.say).paint.isFakeBoldText = false

        findViewById<RecyclerView>(R.id.date_recycler).visibility = View.VISIBLE
        findViewById<RecyclerView>(R.id.program_recycler).visibility = View.VISIBLE
        findViewById<RecyclerView>(R.id.say_recycler).visibility = View.GONE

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
     * Pausing or playing depends only on isPlaying. A live stream goes through playAudio; anything
     * else starts the review URL from playItem.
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
                // Both live branches end in an unplayed tap on the replay path, so this condition
                // always evaluates to false and reviewUrl is the URL passed; replayUrl is never
                // chosen here.
                startPlay(if (live) replayUrl else reviewUrl, playItem, true)
            }
        }
    }

    private fun pauseAudio() {
        // Each subscription is disposed and then nulled so that a second pause is a no-op and a
        // later play can tell that no subscription is running.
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
        // Stopping the audio happens after both subscriptions are disposed, so neither of them can
        // update the progress or state once playback has stopped.
        KillMusicUtils.stopAudioLive(this@BroadcastDetailActivity)

        findViewById<ImageView>(R.id.play_status).setImageDrawable(play0)
        findViewById<ImageView>(R.id.broadcast_status).setImageDrawable(play0)


        // Clearing the selection with -1 and refreshing only replayPosition assumes that row was
        // the selected one; the check on itemCount avoids touching an empty list.
        if (previousProgramAdapter.itemCount > 0) {
            previousProgramAdapter.setSelectPosition(-1)
            previousProgramAdapter.notifyItemChanged(replayPosition)
        }
    }

    /**
     * The drawable for the paused state is used for both status icons; while it is null,
     * setImageDrawable clears them.
     */
    private var play0: Drawable? = null
}
