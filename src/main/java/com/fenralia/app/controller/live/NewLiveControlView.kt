/*
 * Bottom controls for live playback that let the user look back to earlier broadcast time, through
 * a ProgramListBar once a non-empty program list arrives, otherwise through a 24-hour seek bar
 * with a clock label. hasProgramList picks the mode, and most handlers branch on it. In seek bar
 * mode a main-thread handler redraws the clock each second from lookBackOffset, and screen mode,
 * player state and the lifecycle start and stop it. Chosen times, or -1 for live, go to the
 * IControllerListener.
 */
package com.fenralia.app.controller.live

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent

import com.fenralia.app.cloud.ijkplayer.R
import com.fenralia.app.controller.IBottomController
import com.fenralia.app.controller.IControllerListener

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class NewLiveControlView :
    FrameLayout, IBottomController, IProgramList, OnLookBackTimeStampChangedListener,
    View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    /**
     * Receives every user action from this bar: play and full screen clicks, show and hide
     * requests, and the look-back time.
     */
    private val listener: IControllerListener

    override fun getListener(): IControllerListener = listener


    override fun getSeekBar(): SeekBar? {
        return null
    }

    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
    }


    override fun changFullScreenButtonVisibility(visibility: Int) {
    }

    override fun onUpdateVideoTimes(position: Int, duration: Int) {

    }

    override fun setTimesTitle(times: String) {


    }

    override fun setQualityTitle(quality: String) {
    }

    override fun setMircoPlayerTime(time: Long, limit: Int) {
    }

    override fun setDanmuVisiable() {
    }

    override fun setFirstDanmuVisiable(isShow: Boolean) {
    }

    /**
     * Midnight at the start of the day the view was built, in the default time zone; the clock
     * label compares against it to add the yesterday prefix.
     */
    var todayStamp: Long
    /**
     * Set true only by setProgramList with a non-empty list and never reset here, after which the
     * seek bar clock stays stopped.
     */
    var hasProgramList = false;
    val programScrollView: LiveHorizontalScrollView
    var mProgramListBar: ProgramListBar? = null
    val mSeekBar: SeekBar

    val playButton: ImageView
    val fullScreenIV: ImageView
    val liveTextView: TextView
    val timelabel: TextView

    var sdf: SimpleDateFormat = SimpleDateFormat("HH:mm:ss", Locale.CHINA)
    var isLookBack: Boolean = false

    /**
     * Hours handed to the program list bar; only read inside setProgramList, so it must be set
     * before the list arrives.
     */
    var mLiveProgressBarTimeLimit: Int = 4
    var enableSeekBar = true
    /**
     * Milliseconds the displayed time lags behind now; zero means live.
     */
    var lookBackOffset = 0L
    /**
     * Only message 0 is used: each one draws the label and setTimeLabel queues the next, so
     * removeMessages(0) ends the loop.
     */
    var mHandler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            setTimeLabel()
        }
    }

    /**
     * Example: with lookBackOffset 3,600,000 at 00:30 the shown time is 23:30 of the previous day,
     * which is below todayStamp, so the label gets the prefix.
     */
    private fun setTimeLabel() {
        val dateStamp: Long = System.currentTimeMillis() - lookBackOffset
        val thisdateStamp: Long = dateStamp
        // times before today's midnight are prefixed with "yesterday"
        if (thisdateStamp < todayStamp) {
            val tyesterday = "昨日"
            timelabel.text = tyesterday + sdf.format(dateStamp)
        } else {
            timelabel.text = sdf.format(thisdateStamp)
        }
        mHandler.sendEmptyMessageDelayed(0, 1000)
    }


    /**
     * The look-back controls are visible only in full screen; leaving it hides them and, in seek
     * bar mode, stops the clock tick.
     */
    override fun onScreenModChange(fullScreen: Boolean) {
        fullScreenIV.isSelected = fullScreen
        if (fullScreen) {
            if (hasProgramList) {
                programScrollView.visibility = View.VISIBLE
                postDelayed({ mProgramListBar?.notifyView() }, 600)
            } else {
                mSeekBar.visibility = View.VISIBLE
                timelabel.visibility = View.VISIBLE
                mHandler.sendEmptyMessageDelayed(0, 1000)
            }
        } else {
            if (hasProgramList) {
                programScrollView.visibility = View.GONE
            } else {
                mSeekBar.visibility = View.GONE
                timelabel.visibility = View.GONE
                mHandler.removeMessages(0)
            }

        }
    }

    /**
     * In seek bar mode the clock runs only while the player plays; sendEmptyMessage draws the
     * label at once instead of after a second.
     */
    override fun onPlayerStateChange(isPlaying: Boolean) {
        playButton.isSelected = isPlaying
        if (!hasProgramList) {
            if (isPlaying) {
                mHandler.sendEmptyMessage(0)
            } else {
                mHandler.removeMessages(0)
            }
        }
    }

    override fun setLiveProgressBarTimeLimit(hour: Int) {
        mLiveProgressBarTimeLimit = hour
    }

    /**
     * An empty list is ignored and leaves the bar in seek bar mode; a non-empty one stops the
     * clock and switches modes for good.
     */
    override fun setProgramList(programs: List<IProgram>) {
        if (programs.isNotEmpty()) {
            mHandler.removeMessages(0)
            hasProgramList = true
            mProgramListBar?.setLiveProgressBarTimeLimit(mLiveProgressBarTimeLimit)
            mProgramListBar?.setProgramList(programs)
        }
    }

    /**
     * Called by the program list bar. Example: a time 5 s before now enters look-back and shows
     * the live button; a time under 1 s old returns to live and reports -1 when looking back, or
     * else only passes a successful result back to the bar.
     */
    override fun onLookBackTimeStampChanged(time: Long) {
        // a time within one second of now counts as live
        if (System.currentTimeMillis() - time < 1000) {
            if (isLookBack) {
                isLookBack = false
                liveTextView.visibility = View.GONE
                listener.onLookBackTimeStampChanged(-1)
            } else {
                onLookBackResult(true)
            }
        } else {
            isLookBack = true
            liveTextView.visibility = View.VISIBLE
            listener.onLookBackTimeStampChanged(time)
        }
    }

    override fun setProgramComponentLookBack(startFormat: String?) {
        mProgramListBar?.setProgramComponentLookBack(startFormat)
        isLookBack = true
        liveTextView.visibility = View.VISIBLE
    }

    override fun onLookBackResult(success: Boolean) {
        enableSeekBar = true
        mProgramListBar?.onLookBackResult(success)
    }

    /**
     * Property initializers, including observer, run before this body, so the observer is ready to
     * register.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, listener: IControllerListener) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        this.listener = listener
        val view = LayoutInflater.from(context).inflate(R.layout.layout_new_live_controller, this, false)
        addView(view, -1, -2)
        programScrollView = findViewById(R.id.programScrollView)
        mProgramListBar = findViewById(R.id.mProgramListBar)

        playButton = findViewById(R.id.newPlayButton)
        fullScreenIV = findViewById(R.id.full_screen_btn)
        liveTextView = findViewById(R.id.liveTextView)

        mSeekBar = findViewById(R.id.live_seekbar)
        // One step per second over 24 hours; progress at max means live, and each step below it is
        // one second further back.
        mSeekBar.max = 24 * 60 * 60
        mSeekBar.progress = mSeekBar.max
        timelabel = findViewById(R.id.player_play_timelabel)
        if (context is LifecycleOwner) {
            context.lifecycle.addObserver(observer)
        }
        mProgramListBar?.lookBackChangedListener = this
        playButton.setOnClickListener(this)
        fullScreenIV.setOnClickListener(this)
        liveTextView.setOnClickListener(this)
        mSeekBar.setOnSeekBarChangeListener(this)
        programScrollView.visibility = View.GONE
        programScrollView.setListener(listener)
        mProgramListBar?.listener = listener
        // Formatting now as a date and parsing it back drops the time of day, giving today's
        // midnight.
        val dayFormat = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)
        val format = dayFormat.format(Date().time)
        val today = dayFormat.parse(format)
        todayStamp = today.time
        timelabel.text = sdf.format(System.currentTimeMillis())
    }


    /**
     * In seek bar mode pause stops the clock and resume restarts it; in program list mode both are
     * forwarded to the bar.
     */
    private var observer: LifecycleObserver = object : LifecycleObserver {
        @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
        fun onPause() {
            if (hasProgramList) {
                mProgramListBar?.onPause()
            } else {
                mHandler.removeMessages(0)
            }
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
        fun onResume() {
            if (hasProgramList) {
                mProgramListBar?.onResume()
            } else {
                mHandler.sendEmptyMessage(0)
            }
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        fun onDestroy() {
            val context = context
            if (context is LifecycleOwner) {
                context.lifecycle.removeObserver(this)
            }
        }
    }

    constructor(context: Context, attrs: AttributeSet?, listener: IControllerListener) : this(
        context,
        attrs,
        0,
        listener
    )

    constructor(context: Context, listener: IControllerListener) : this(context, null, listener)

    /**
     * The live button undoes look-back in both modes: offset cleared, bar moved to live, seek bar
     * put at max, and -1 reported.
     */
    override fun onClick(v: View?) {
        if (v == playButton) {
            listener.onPlayButtonClick()
        } else if (v == fullScreenIV) {
            listener.onFullScreenButtonClick()
        } else if (v == liveTextView) {
            isLookBack = false
            lookBackOffset = 0
            liveTextView.visibility = View.GONE
            mProgramListBar?.seekToLiving()
            mProgramListBar?.notifyView()
            mSeekBar.progress = mSeekBar.max
            listener.onLookBackTimeStampChanged(-1)
        }
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {
        listener.showController()
    }

    /**
     * Example: releasing at 86310 gives lookBackOffset 90,000 ms, so playback is asked for 90 s
     * ago; the offset is a whole number of seconds, so only progress at max passes the 1 s test as
     * live.
     */
    override fun onStopTrackingTouch(seekBar: SeekBar?) {
        listener.hideController()
        enableSeekBar = false
        lookBackOffset = (mSeekBar.max - mSeekBar.progress) * 1000L
        val time = System.currentTimeMillis() - lookBackOffset
        if (System.currentTimeMillis() - time < 1000) {
            timelabel.text = sdf.format(System.currentTimeMillis())
            lookBackOffset = 0
            liveTextView.visibility = View.GONE
            isLookBack = false
            listener.onLookBackTimeStampChanged(-1)
        } else {
            timelabel.text = sdf.format(time)
            liveTextView.visibility = View.VISIBLE
            isLookBack = true
            listener.onLookBackTimeStampChanged(time)
        }

    }
}
