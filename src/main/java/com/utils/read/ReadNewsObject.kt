/*
 * Drives a floating, draggable audio player that reads a news article aloud, kept as one shared
 * instance per application. show() inflates the float, binds its views and registers a broadcast
 * receiver; the receiver then feeds progress and completion back into updateCurrentTime and
 * audioComplete. User input (checkbox, clicks, swipes) becomes intents to AudioVodPlayService and
 * callbacks to every registered PlayerStatusListener. A background Timer counts down while the
 * player is expanded and folds it to a small animated icon when the count reaches zero; tapping
 * that icon expands it again.
 */
package com.utils.read

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Parcelable
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.TextView
import com.lzf.easyfloat.EasyFloat
import com.lzf.easyfloat.enums.ShowPattern
import com.lzf.easyfloat.enums.SidePattern
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.broadcast.AudioVodBroadcast
import com.fenralia.app.newsmodule.service.AudioVodPlayService
import com.fenralia.app.newsmodule.service.servicenotification.MediaNotificationManager
import com.fenralia.app.newsmodule.utils.KillMusicUtils
import java.util.Timer
import java.util.TimerTask

class ReadNewsObject private constructor(val context: Context) :
    CompoundButton.OnCheckedChangeListener,
    AudioVodBroadcast.AudioVodBroad, View.OnClickListener {

    /**
     * Callbacks fanned out to every entry in listeners; onTimeProgress receives whole seconds,
     * total first and current second.
     */
    interface PlayerStatusListener {
        fun onAudioComplete()
        fun onAudioPause()
        fun onAudioRePlay()
        fun onAudioResume()
        fun onTimeProgress(duration: Int, current: Int)
    }

    var openArticleId: Long = 0
    var isCompleted: Boolean = false
    var duration: Int = 0
    var playPosition: Int = 0
    var isPause = false
    var srcUrl = "http://media.example/plug/down/up2.php/4961961.mp3"
    /**
     * Entries may be null and are skipped at notification time; removeListener drops the first
     * entry equal to the argument.
     */
    var listeners: MutableList<PlayerStatusListener?> = ArrayList()
    private var trans = 0f
    private var mContainer: View? = null
    private var mTitleText: TextView? = null
    private var mTimeText: TextView? = null
    var mPlayCheckBox: CheckBox? = null
    private var mCloseView: ImageView? = null
    private var playIcon: ReadPlayView4? = null
    private var rootView: View? = null

    private var mTimer: Timer? = null
    private var mTimerTask: TimerTask? = null
    var article: ArticleItem? = null
    /**
     * Countdown ticks left before the expanded player folds away; the timer task decrements it
     * once per second.
     */
    private var curTime = 5;
    var isReStart = false

    var broadcast: AudioVodBroadcast? = null

    /**
     * True while the player is expanded with its controls showing, false while packed up to the
     * animated icon.
     */
    private var openState = true

    internal fun resetCurTime() {
        curTime = 5
    }

    private fun bindView(vw: View): ReadNewsObject {
        rootView = vw
        // Whatever ran bindView last ends up with the expanded state and a restarted countdown.
        trans = vw.resources.getDimension(R.dimen.dimen181)
        mContainer = vw.findViewById<View>(R.id.mContainer)
        mTitleText = vw.findViewById<TextView>(R.id.mTitleText)
        mTimeText = vw.findViewById<TextView>(R.id.mTimeText)
        mPlayCheckBox = vw.findViewById<CheckBox>(R.id.mPlayCheckBox)
        mCloseView = vw.findViewById<ImageView>(R.id.mCloseView)
        playIcon = vw.findViewById<ReadPlayView4>(R.id.playicon)

        mCloseView?.setOnClickListener(this);
        mPlayCheckBox?.setOnCheckedChangeListener(this);

        mTitleText?.setOnClickListener(this);
        mTimeText?.setOnClickListener(this);
        playIcon?.setOnClickListener(this);
        openState = true;
        resetTimeTask()
        return this;
    }

    fun addListener(listener: PlayerStatusListener?) {
        listeners.add(listener)
    }

    fun removeListener(listener: PlayerStatusListener?) {
        listeners.remove(listener)
    }

    fun setArticleItem(article: ArticleItem) {
        this.article = article;
        mTitleText?.setText(article.title);
    }

    /**
     * Points the receiver at this object so that time-update and completion broadcasts reach
     * updateCurrentTime and audioComplete.
     */
    private fun registerReceiver() {
        var filter = IntentFilter()
        filter.addAction("AudioVod_UpdateTime")
        filter.addAction("AudioVodComplete")
        filter.addAction("toggle_vod_audio")
        broadcast = AudioVodBroadcast();
        context.registerReceiver(broadcast, filter);
        broadcast!!.isRegits = true;
        broadcast!!.audioLiveBroadHanlder = this;
    }

    internal fun unRegisterReceiver() {
        if (broadcast != null) {
            context.unregisterReceiver(broadcast)
            broadcast = null;
        }
    }

    /**
     * The close button acts only while expanded. It drops the article, dismisses the float, stops
     * playback and reports completion. The icon re-expands the player. Any other registered view
     * (title or time text) hides the float and opens ReadNewsActivity for the current article.
     */
    override fun onClick(v: View) {
        if (v == mCloseView) {
            if (openState) {
                article = null
                EasyFloat.dismissAppFloat(AUDIO_FLOAT_TAG)
                KillMusicUtils.stopAudioPlay(v.context)
                for (listener in listeners) {
                    listener?.onAudioComplete()
                }
            }
        } else if (v == playIcon) {
            open()
        } else {
            EasyFloat.hideAppFloat(AUDIO_FLOAT_TAG)
            var intent = Intent(v.context, ReadNewsActivity::class.java)
            intent.putExtra("NEWS_ID", article?.id)
            intent.putExtra("NEWS_TITLE", article?.title)
            v.context?.startActivity(intent);
        }
    }

    /**
     * Any toggle restarts the fold countdown. Before completion, checking sends Action 3 and
     * unchecking sends Action 2 to the service, with matching listener callbacks. After
     * completion, only checking acts, by restarting playback from the stored article; unchecking
     * does nothing.
     */
    override fun onCheckedChanged(view: CompoundButton, check: Boolean) {
        if (view === mPlayCheckBox) {
            resetCurTime();
            if (!isCompleted) {
                var intent = Intent()
                intent.setClass(context, AudioVodPlayService::class.java);
                if (check) {
                    intent.putExtra("Action", 3)
                    isPause = false
                    for (listener in listeners) {
                        listener?.onAudioResume()
                    }
                } else {
                    intent.putExtra("Action", 2)
                    isPause = true
                    for (listener in listeners) {
                        listener?.onAudioPause()
                    }
                }
                context.startService(intent)
            } else {
                if (check) {
                    isCompleted = false;
                    rePlay();
                    for (listener in listeners) {
                        listener?.onAudioRePlay()
                    }
                }
            }

        }
    }


    /**
     * The task runs on the Timer's own thread, so close() is posted to rootView to run on the
     * view's thread. Both timer and task are cancelled and nulled first, which lets resetTimeTask
     * build a fresh pair later.
     */
    private fun initTimerTask() {
        mTimer = Timer()
        mTimerTask = object : TimerTask() {
            override fun run() {
                curTime--;
                if (curTime == 0) {
                    if (mTimer != null) {
                        mTimer!!.cancel()
                        mTimer = null
                    }
                    if (mTimerTask != null) {
                        mTimerTask!!.cancel();
                        mTimerTask = null;
                    }

                    if (rootView != null) {
                        rootView!!.post { close() }
                    }
                }
            }
        }
        if (mTimer != null) {
            // With zero delay the first tick is immediate. From curTime 6 the ticks reach 5, 4, 3,
            // 2, 1, 0, so the fold happens about five seconds after a reset.
            mTimer!!.schedule(mTimerTask, 0, 1000);
        }
    }

    /**
     * Packs the float up and swaps the controls for the animated icon; guarded so repeated calls
     * from the timer or a swipe do nothing.
     */
    internal fun close() {
        if (openState) {
            openState = false;
            EasyFloat.packUp(AUDIO_FLOAT_TAG);
            mCloseView?.setVisibility(View.INVISIBLE);
            mPlayCheckBox?.setVisibility(View.INVISIBLE);
            playIcon?.visibility = View.VISIBLE;
            playIcon?.start();
        }
    }

    private fun open() {
        if (!openState) {
            openState = true
            EasyFloat.open(AUDIO_FLOAT_TAG);
            mCloseView?.visibility = View.VISIBLE
            mPlayCheckBox?.visibility = View.VISIBLE;
            playIcon?.pause()
            playIcon?.visibility = View.GONE;

            resetTimeTask()
        }
    }

    /**
     * Starts a new timer only when none is running; otherwise the running task just resumes
     * counting from the refreshed value.
     */
    internal fun resetTimeTask() {
        curTime = 6
        if (mTimer == null) {
            initTimerTask()
        }
    }

    /**
     * Hours are dropped. For 3725 s, 3725 % 3600 = 125, 125 / 60 = 2, and 3725 % 60 = 5, which
     * gives "02:05".
     */
    private fun getTime(current: Int): String {
        val sb = StringBuilder()
        val minc = current % 3600 / 60
        sb.append(if (minc < 10) "0$minc" else minc).append(':')
        val second = current % 60
        sb.append(if (second < 10) "0$second" else second)
        return sb.toString()
    }

    override fun updateCurrentTime(intent: Intent?) {
        if (intent != null) {
            // The extras arrive in milliseconds and are truncated to whole seconds; for example
            // time 65400 becomes 65 and shows as "01:05".
            val time = intent.getLongExtra("time", 0) / 1000
            var timeSeconds = time.toInt()
            val total = (intent.getLongExtra("total", 0) / 1000).toInt()
            duration = total;
            playPosition = timeSeconds;
            if (mTimeText != null) {
                mTimeText!!.text = getTime(timeSeconds) + "/" + getTime(total)
            }
            for (listener in listeners) {
                listener?.onTimeProgress(total, timeSeconds)
            }
        }
    }

    /**
     * isCompleted is set before the checkbox is unchecked. The resulting onCheckedChanged
     * therefore takes the completed branch with check false and sends nothing to the service.
     */
    override fun audioComplete(intent: Intent) {
        playPosition = 0
        isCompleted = true
        mPlayCheckBox?.isChecked = false;
        isPause = false;
        for (listener in listeners) {
            listener?.onAudioComplete()
        }

    }

    fun show() {
        // Only one float with this tag is built; a second call while it is showing does nothing.
        if (EasyFloat.appFloatIsShow(AUDIO_FLOAT_TAG)) return
        EasyFloat.with(context)
            .setTag(AUDIO_FLOAT_TAG)
            .setLocation(0, 1000)
            .setLayout(R.layout.layout_read_news_player) {
                // Runs when the layout is inflated: binds views, starts the countdown and
                // registers the receiver that dismiss later unregisters.
                bindView(it).mTitleText?.text = article?.title
                registerReceiver()
            }
            .setDragEnable(true)
            .setSidePattern(SidePattern.LEFT)
            .setShowPattern(ShowPattern.FOREGROUND)
            .registerCallback {
                touchEvent { view, motionEvent ->
                    when (motionEvent.action) {
                        MotionEvent.ACTION_DOWN -> {
                            downX = motionEvent.x;
                            downY = motionEvent.y;
                        }
                        MotionEvent.ACTION_UP -> {
                            val X: Float = motionEvent.x
                            val Y: Float = motionEvent.y
                            // a leftward swipe folds the player away
                            if (downX > X && Math.abs(downX - X) > Math.abs(downY - Y)) {
                                var view = EasyFloat.getAppFloatView(AUDIO_FLOAT_TAG)
                                view!!.postDelayed({ close() }, 100)
                            }
                        }

                    }
                }
                dismiss {
                    duration = 0
                    playPosition = 0;
                    unRegisterReceiver()
                }

                // While dragging, each move pushes the countdown back to 5. dragEnd then starts a
                // timer again if the countdown had already fired.
                drag { view, motionEvent ->
                    resetCurTime()
                }

                dragEnd {
                    resetTimeTask()
                }
            }.show()
    }

    override fun seekComplete() {}
    override fun togglePauseAudio(intent: Intent) {}
    /**
     * Silences other playback and any global floating list player before starting this article
     * from the beginning.
     */
    fun play() {

        // 如果全局悬浮窗列表播放打开了，先关闭
        KillMusicUtils.hideFloatWin(context)

        KillMusicUtils.pauseAudioPlay(context, true);
        // The listener is detached while the box is checked in code, so onCheckedChanged does not
        // also send an Action to the service or notify listeners.
        mPlayCheckBox?.setOnCheckedChangeListener(null)
        mPlayCheckBox?.isChecked = true;
        mPlayCheckBox?.setOnCheckedChangeListener(this)
        isPause = false
        isCompleted = false

        duration = 0
        playPosition = 0;
        rePlay()
    }

    /**
     * Sends Action 7 with the article's audio URL and the article itself as a Parcelable extra.
     * Used for a fresh play and for replay after completion.
     */
    private fun rePlay() {
        var intent = Intent()
        intent.putExtra("Action", 7)
        val url = article?.text_audio_url;
        Log.e("MMMMMM", "===> " + url);
        intent.putExtra("url", url)
        intent.putExtra("audioType", MediaNotificationManager.TYPE_IMAGE_TEXT)
        // These fields are nulled on the shared article before parceling, so they are absent from
        // the intent and stay null on the article afterwards.
        article?.orginData = null
        article?.orginDataObject = null;
        article?.content = null
        intent.putExtra("data", article as Parcelable?);
        intent.setClass(context, AudioVodPlayService::class.java)
        context.startService(intent)
        isReStart = false
    }

    companion object {
        private var instance: ReadNewsObject? = null

        const val AUDIO_FLOAT_TAG = "AUDIO_READ_NEWS"
        /**
         * The instance is created with the application context, so it holds no reference to the
         * caller's activity; later calls return the same object whatever context they pass.
         */
        fun getInstance(context: Context): ReadNewsObject {
            if (instance == null) {
                instance = ReadNewsObject(context.applicationContext);
            }
            return instance!!
        }
    }

    /**
     * Finger position from the last ACTION_DOWN on the float, compared on ACTION_UP to spot a
     * leftward swipe.
     */
    var downX = 0.0f
    var downY = 0.0f
}
