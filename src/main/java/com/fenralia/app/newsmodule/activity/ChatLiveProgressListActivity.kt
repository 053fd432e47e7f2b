/*
 * Shows a live audio channel's program guide for the ArticleItem passed in the intent. It fills
 * the header views from that item, fetches the program list through VideoLiveProgramListInvoker,
 * and hands the days to ChatLiveProgramDateAdapter in ProgramListCallBack. Choosing a day loads
 * that day's programs into ChatLiveProgramListAdapter, which shares the startLong and endLong
 * range with the activity. The activity binds to AudioLivePlayService only to read its play state.
 * Play and toggle requests go out as local broadcasts ("PlayAction", "ToggleAction"), and picking
 * a playable program closes the screen.
 */
package com.fenralia.app.newsmodule.activity

import android.content.ComponentName
import android.content.Intent
import android.content.ServiceConnection
import android.os.Bundle
import android.os.IBinder
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.fenralia.app.assembly.util.load
import com.fenralia.app.model.activity.SwipeBackFragmentActivity
import com.fenralia.app.model.interfaces.DataInvokeCallBack
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.model.news.CatalogItem
import com.fenralia.app.model.news.LiveProgramListReciver
import com.fenralia.app.model.news.LiveProgramListReciver.ProgramWeekItem
import com.fenralia.app.model.news.ProgramListItem
import com.fenralia.app.model.news.ProgramListItem.GuideItemState
import com.fenralia.app.model.utils.ViewUtils
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.interfaces.DataInitCall
import com.fenralia.app.newsmodule.service.AbsAudioPlayService.AudioPlayBinder
import com.fenralia.app.newsmodule.service.AudioLivePlayService
import com.fenralia.app.newsmodule.utils.ShareGridPopUtils
import com.fenralia.app.newsmodule.utils.ToastUtil
import com.fenralia.app.newsmodule.utils.VideoLiveProgramListInvoker
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig

import java.io.Serializable
import java.text.SimpleDateFormat
import java.util.Locale

class ChatLiveProgressListActivity : SwipeBackFragmentActivity(), DataInitCall {
    var articleItem: ArticleItem? = null
    var liveProgramListInvoker: VideoLiveProgramListInvoker? = null
    var programListCallBack: ProgramListCallBack? = null
    private var dateAdapter: ChatLiveProgramDateAdapter? = null
    private var proAdapter: ChatLiveProgramListAdapter? = null
    /**
     * Both come from the intent and are copied into proAdapter on creation and on each day change;
     * startLong also picks the initially selected day in ProgramListCallBack.success.
     */
    var startLong: Long = 0
    var endLong: Long = 0
    /**
     * Starts empty and is replaced in success; positions from the date list index straight into
     * it, so day position i shows programListItems[i].programList.
     */
    var programListItems: List<ProgramWeekItem> = ArrayList()
    /**
     * Loads the programs for the day at position, refreshes the list, then scrolls to any program
     * whose state is LIVE.
     */
    override fun onInitSelect(position: Int) {
        val items = programListItems[position].programList
        if (proAdapter != null) {
            proAdapter!!.data = items
        }
        if (proAdapter != null) {
            proAdapter!!.notifyDataSetChanged()
        }
        if (items != null) {
            // There is no break, so each LIVE item issues its own smoothScrollToPosition and the
            // last such call is the one left running.
            for ((i, item) in items.withIndex()) {
                if (ProgramListItem.getItemState(item) === GuideItemState.LIVE) {
                    findViewById<RecyclerView?>(R.id.programList)?.smoothScrollToPosition(
                        i
                    )
                }
            }
        }
    }

    override fun getLayoutResID(): Int {
        return R.layout.chat_live_progress_activity
    }

    override fun getStatusBarColor(): Int {
        // Uses the same "COLOR" extra that onCreate paints onto bgImage, so the status bar and the
        // background match.
        return intent.extras!!.getInt("COLOR")
    }

    /**
     * Null until onServiceConnected runs and again after a disconnect; the toggle button checks it
     * before sending anything.
     */
    private var serviceBinder: AudioPlayBinder? = null
    private val audioServiceConnect: ServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            serviceBinder = service as AudioPlayBinder
        }

        override fun onServiceDisconnected(name: ComponentName) {
            serviceBinder = null
        }
    }
    /**
     * Chooses the toggle icon: false shows the play drawable and true shows the pause drawable.
     */
    var isPlay: Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // articleItem may be null here, so every later use of it goes through a safe call.
        articleItem = intent.extras?.getParcelable("data")
        val startColor = intent.extras!!.getInt("COLOR")
        isPlay = intent.extras!!.getBoolean("isPlay")
        // Bundle.getLong returns 0 when the extra is missing, and success then falls back to the
        // current day.
        startLong = intent.extras!!.getLong("START_LONG")
        endLong = intent.extras!!.getLong("END_LONG")
        findViewById<ImageView>(R.id.bgImage).setBackgroundColor(startColor)
        load(
            findViewById<ImageView>(R.id.logo),
            articleItem?.getLogo(),
            12
        )
        load(
            findViewById<ImageView>(R.id.playingLogo),
            articleItem?.getLogo(),
            12
        )
        findViewById<TextView>(R.id.audioTitle).text = articleItem?.getTitle()
        findViewById<TextView>(R.id.audioTitleB).text = articleItem?.getTitle()
        findViewById<TextView>(R.id.anchor).text = "主播：" + articleItem?.Author
        findViewById<TextView>(R.id.summary).text = articleItem?.getSummary()
        findViewById<TextView>(R.id.source).text = "来源：" + articleItem?.getReferName()
        findViewById<TextView>(R.id.sourceB).text = "来源：" + articleItem?.getReferName()
        programListCallBack = ProgramListCallBack()
        liveProgramListInvoker = VideoLiveProgramListInvoker(programListCallBack)
        // The list is requested by the item's vid; the result comes back to
        // ProgramListCallBack.success, or to fault on failure.
        liveProgramListInvoker?.getLiveVideoProgramList(articleItem?.getVid())
        val backBtn = findViewById<ImageView>(R.id.backBtn)
        backBtn.setOnClickListener(View.OnClickListener { finish() })
        val intent = Intent(this, AudioLivePlayService::class.java)
        // BIND_AUTO_CREATE starts the service if it is not running; the matching unbindService is
        // in onDestroy.
        bindService(intent, audioServiceConnect, BIND_AUTO_CREATE)
        findViewById<RecyclerView>(R.id.programDateList).layoutManager =
            ViewUtils.generateRecyclerLinearLayoutManager(
                this,
                false
            )
        dateAdapter = ChatLiveProgramDateAdapter(this)
        if (dateAdapter != null) {
            dateAdapter!!.setCall(this)
        }
        findViewById<RecyclerView>(R.id.programDateList).adapter = dateAdapter
        // A tap on the day that is already selected returns at once. Any other tap records the
        // selection, swaps in that day's programs, reapplies the range and refreshes the list.
        // Unlike onInitSelect, it does not scroll to the live item.
        dateAdapter!!.setItemClickListener { position, isOnlongClick, adapter ->
            if (position == dateAdapter!!.selectedIndex) {
                return@setItemClickListener
            }
            dateAdapter!!.selectedIndex = position
            if (proAdapter != null) {
                proAdapter!!.data = programListItems[position].programList
            }
            if (proAdapter != null) {
                proAdapter!!.startLong = startLong
            }
            if (proAdapter != null) {
                proAdapter!!.endLong = endLong
            }
            if (proAdapter != null) {
                proAdapter!!.notifyDataSetChanged()
            }
        }
        findViewById<RecyclerView>(R.id.programList).layoutManager =
            LinearLayoutManager(this)
        // The adapter gets the app's main color from the server config along with the context.
        proAdapter = ChatLiveProgramListAdapter(
            this,
            AppFactoryGlobalConfig.getAppServerConfigInfo(this).getMainColor()
        )
        if (proAdapter != null) {
            proAdapter!!.startLong = startLong
        }
        if (proAdapter != null) {
            proAdapter!!.endLong = endLong
        }
        findViewById<RecyclerView>(R.id.programList).adapter = proAdapter
        // Programs in the COMING_SOON state only show a toast. Any other program is broadcast as a
        // Serializable "data" extra with action "PlayAction", and the activity then finishes.
        proAdapter!!.setItemClickListener { position, isOnlongClick, adapter ->
            val item = proAdapter!!.getItem(position)
            if (ProgramListItem.getItemState(item) === GuideItemState.COMING_SOON) {
                ToastUtil.show(this, "还没到播放时间")
                return@setItemClickListener
            }
            val intent1 = Intent()
            intent1.action = "PlayAction"
            intent1.putExtra("data", item as Serializable)
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent1)
            finish()
        }
        // The starting icon reflects the "isPlay" extra, since the binder may not be connected
        // yet.
        if (!isPlay) {
            findViewById<ImageView>(R.id.image_toggle_audio_play)
                .setImageResource(R.drawable.chat_audio_play)
        } else {
            findViewById<ImageView>(R.id.image_toggle_audio_play)
                .setImageResource(R.drawable.chat_audio_pause)
        }
        findViewById<ImageView>(R.id.image_toggle_audio_play)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    // If the service is not yet bound, a tap does nothing at all.
                    if (serviceBinder != null) {
                        val intent = Intent()
                        intent.action = "ToggleAction"
                        LocalBroadcastManager.getInstance(this@ChatLiveProgressListActivity)
                            .sendBroadcast(intent)
                        // The button stays unclickable until the delayed check below runs, so
                        // repeated taps cannot send a second toggle inside the 300 ms window.
                        findViewById<ImageView>(R.id.image_toggle_audio_play).isClickable =
                            false
                        // Read the play state back once the service has handled the toggle
                        findViewById<ImageView>(R.id.image_toggle_audio_play).postDelayed({
                            findViewById<ImageView>(R.id.image_toggle_audio_play).isClickable =
                                true
                            // The state is read from the binder rather than flipped locally, so
                            // the icon follows whatever the service actually did with the toggle.
                            isPlay = serviceBinder!!.isPlay()
                            if (!isPlay) {
                                findViewById<ImageView>(R.id.image_toggle_audio_play)
                                    .setImageResource(R.drawable.chat_audio_play)
                            } else {
                                findViewById<ImageView>(R.id.image_toggle_audio_play)
                                    .setImageResource(R.drawable.chat_audio_pause)
                            }
                        }, 300)
                    }
                }
            })
        // The share popup gets the current article, an empty CatalogItem and two false flags, and
        // it is anchored to the window's decor view.
        findViewById<View>(R.id.shareBtn).setOnClickListener { view ->
            ShareGridPopUtils.show(
                this@ChatLiveProgressListActivity,
                articleItem,
                CatalogItem(),
                false,
                false,
                window.decorView
            )
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        // This releases the binding made in onCreate.
        unbindService(audioServiceConnect)
    }

    /**
     * It only delegates, so key handling is the same as in the base activity.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return super.onKeyDown(keyCode, event)
    }

    /**
     * As an inner class, it writes the activity's programListItems and drives its dateAdapter
     * directly.
     */
    inner class ProgramListCallBack : DataInvokeCallBack<LiveProgramListReciver> {
        override fun success(data: LiveProgramListReciver) {
            programListItems = data.programListItems
            // An empty result shows a toast and returns before the date adapter is filled, so both
            // lists stay empty.
            if (programListItems.isEmpty()) {
                ToastUtil.showCustomView(
                    this@ChatLiveProgressListActivity,
                    R.string.no_audioprogramlist
                )
                return
            }
            if (dateAdapter != null) {
                dateAdapter!!.data = data.programListItems
            }
            // The pattern yields an eight-digit year-month-day key. Locale.CHINA only affects
            // formatting symbols, and the day is computed in the device's default time zone.
            val dateFormat = SimpleDateFormat("yyyyMMdd", Locale.CHINA)
            val currentDay: String
            // A positive startLong selects the day that contains it; a value of 0, the default
            // when the extra is absent, selects today.
            if (startLong > 0) {
                currentDay = dateFormat.format(startLong)
            } else {
                val current = System.currentTimeMillis()
                currentDay = dateFormat.format(current)
            }
            if (dateAdapter != null) {
                dateAdapter!!.setSelectedDay(currentDay)
            }
        }

        override fun fault(data: Any) {
            // A failure is only logged, so the user sees no message and both lists stay empty.
            Log.d(TAG, "get audio live programlist failed:$data")
        }
    }
}
