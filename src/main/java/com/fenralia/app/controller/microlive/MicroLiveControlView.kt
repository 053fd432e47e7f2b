/*
 * Drives the bottom control bar of a live stream that can be replayed from any earlier point since
 * a known start time. A main-looper Handler ticks once a second with message 0. Each tick
 * stretches the seek bar's max to the seconds elapsed since startTime, advances maxDuration as the
 * playhead and refreshes the time label, until the SEEKBAR_MAX cap is reached. Seeks, back-to-live
 * clicks and play state changes stop or restart that tick and report timestamps to the
 * IControllerListener, where -1 stands for the live edge. A lifecycle observer on the hosting
 * context pauses and resumes the tick while playback is selected.
 */
package com.fenralia.app.controller.microlive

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
import com.fenralia.app.cloud.ijkplayersdk.untils.Tools
import com.fenralia.app.controller.IBottomController
import com.fenralia.app.controller.IControllerListener
import com.fenralia.app.controller.live.IProgram
import com.fenralia.app.controller.live.IProgramList

/**
 * Every button action and lookback request goes to listener; the view is also its own click and
 * seek bar listener.
 */
class MicroLiveControlView @JvmOverloads constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int = 0,
                                                                        private val listener:IControllerListener): FrameLayout(context, attrs, defStyleAttr),IBottomController,  View.OnClickListener ,
    SeekBar.OnSeekBarChangeListener , IProgramList {
    override fun getListener() = listener
       lateinit var liveQulity: TextView
       var seekBarLive: SeekBar? = null
       var tvPlayTime: TextView? = null
        lateinit var liveScreenBtn: ImageView
        lateinit var liveIvPlay: ImageView
    lateinit var liveBackToLive: TextView
        lateinit var danmu: ImageView
    /**
     * Epoch milliseconds from which elapsed time is measured; set by setMircoPlayerTime and read
     * by the tick, back-to-live and seek handling.
     */
    var startTime :Long= 0;
    /**
     * Current playhead in seconds since startTime; the tick increments it and a lookback seek sets
     * it to the dragged position.
     */
    var maxDuration:Int = 0;
    var PROGRESS_MAX_HOUR = 24
    /**
     * Cap in seconds on the seek bar range; the default 24 hours gives 86400, and
     * setMircoPlayerTime recomputes it from its limit.
     */
    var SEEKBAR_MAX = PROGRESS_MAX_HOUR * 60 * 60
    private lateinit var handler: Handler
    init {
        val inflate = LayoutInflater.from(context).inflate(R.layout.player_layout_bottom_live, null)
        addView(inflate, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT)

        tvPlayTime = findViewById(R.id.live_play_timelabel)
        seekBarLive = findViewById(R.id.live_seekbar)
        liveQulity = findViewById(R.id.liveQualityTitle)

        liveScreenBtn = findViewById(R.id.live_full_screen_btn)
        liveIvPlay = findViewById(R.id.iv_play)
        liveBackToLive = findViewById(R.id.tv_backtolive)
        danmu = findViewById(R.id.iv_danmu)
        // Danmaku starts selected, which setDanmuVisiable maps to VISIBLE.
        danmu.isSelected = true
        danmu.setOnClickListener(this)

        liveScreenBtn.setOnClickListener(this)
        liveIvPlay.setOnClickListener(this)
        liveBackToLive.setOnClickListener(this)
        liveQulity.setOnClickListener(this)
        seekBarLive?.setOnSeekBarChangeListener(this)
        // Only a LifecycleOwner context gets the pause and resume handling; for any other context
        // ticks keep being posted regardless of lifecycle.
        if (context is LifecycleOwner){
            val observer = object :LifecycleObserver {
                @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
                fun onPause() {

                    // Ticking only runs while the play button is selected, so only then is it
                    // stopped here and restarted on resume.
                    if (liveIvPlay.isSelected){
                        handler.removeMessages(0)
                    }
                }

                @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
                fun onResume() {
                    if (liveIvPlay.isSelected){
                        handler.sendEmptyMessage(0)
                    }

                }

                /**
                 * 页面销毁时解除观察者
                 */
                @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
                fun onDestory( ){
                    ( context as LifecycleOwner).lifecycle.removeObserver(this)
                }
            }
            (context as LifecycleOwner).lifecycle.addObserver(observer)
        }
    }
    constructor(context: Context,listener: IControllerListener) : this(context, null, listener = listener)
    /**
     * The quality title is hidden in both modes; fullscreen additionally shows the time label and
     * the seek bar.
     */
    override fun onScreenModChange(fullScreen: Boolean) {
        liveScreenBtn.isSelected = fullScreen
        if (fullScreen) {
            liveQulity.visibility = GONE
            tvPlayTime?.visibility = View.VISIBLE
            seekBarLive?.visibility = View.VISIBLE
            liveIvPlay.visibility = View.VISIBLE
        } else {
            liveQulity.setVisibility(View.GONE)
            tvPlayTime?.setVisibility(View.GONE)
            seekBarLive?.setVisibility(View.GONE)
            liveIvPlay.setVisibility(View.VISIBLE)
        }
        // While the bar is behind the live edge, the back-to-live label takes this view's own
        // visibility; at the live edge it is left unchanged.
        if (seekBarLive?.progress != seekBarLive?.max) {
            liveBackToLive.visibility = visibility
        }
    }

    override fun onPlayerStateChange(isPlaying: Boolean) {
        liveIvPlay.isSelected = isPlaying
        // Removing pending ticks first keeps repeated state changes from starting parallel
        // once-a-second chains.
        handler.removeMessages(0)
        if (isPlaying) handler.sendEmptyMessage(0)
    }

    override fun changFullScreenButtonVisibility(visibility: Int) {
    }

    override fun setQualityTitle(quality: String) {
        liveQulity.text = quality
    }

    override fun getSeekBar(): SeekBar? {
        return seekBarLive
    }

    /**
     * Selected state of the danmaku button maps to VISIBLE and unselected to GONE, passed on to
     * the listener.
     */
    override fun setDanmuVisiable() {
        if (danmu.isSelected) {
            listener.setDanmuVisiable(View.VISIBLE)
        } else {
            listener.setDanmuVisiable(View.GONE)
        }
    }

    override fun setFirstDanmuVisiable(isShow: Boolean) {
        if (isShow) {
            danmu.visibility = View.VISIBLE
        } else {
            danmu.visibility = View.GONE
        }
    }

    override fun setTimesTitle(times: String) {

    }




    /**
     * Example: limit 2 gives SEEKBAR_MAX 7200. A start 90 minutes ago gives alreadyPlay 5,400,000
     * ms, so max and progress become 5400 and ticking starts. A start 3 hours ago reaches
     * 7,200,000 ms, so the bar is pinned at 7200, the label reads 2:00:00 and no tick is posted.
     */
    override fun setMircoPlayerTime(time: Long, limit: Int) {
        PROGRESS_MAX_HOUR = limit
        SEEKBAR_MAX = PROGRESS_MAX_HOUR * 60 * 60
        handler.removeMessages(0)
        startTime = time;
        val alreadyPlay =  (System.currentTimeMillis()-time).toInt();
        seekBarLive?.setMax(alreadyPlay/1000)
        seekBarLive?.setProgress(alreadyPlay/1000)
        maxDuration = alreadyPlay/1000;
        if (alreadyPlay>=SEEKBAR_MAX*1000){
            tvPlayTime?.text = "$PROGRESS_MAX_HOUR:00:00"
            maxDuration = SEEKBAR_MAX
            seekBarLive?.setMax(SEEKBAR_MAX);
            seekBarLive?.setProgress(SEEKBAR_MAX)
        }else {
            tvPlayTime?.text = Tools.convertTimeFormat((alreadyPlay/1000), true)
            handler.sendEmptyMessage(0)
        }


    }

    override fun setLiveProgressBarTimeLimit(hour: Int) {
    }

    override fun onClick(v: View) {
        if (v === liveScreenBtn) {
            listener.onFullScreenButtonClick()
        } else if (v === liveIvPlay) {
            listener.onPlayButtonClick()
        } else if (v === liveBackToLive) { //返回已占用的时间
            val alreadyPlay =  (System.currentTimeMillis()-startTime).toInt();
           seekBarLive?.setMax(alreadyPlay/1000)
            seekBarLive?.setProgress(alreadyPlay/1000)
            maxDuration = alreadyPlay/1000;
            listener.onLookBackTimeStampChanged(-1)
            handler.removeMessages(0)
            liveBackToLive.setVisibility(View.GONE)
        } else if (v === liveQulity) {
            listener.onQualityClick()
        } else if (v === danmu) {
            danmu.isSelected = !danmu.isSelected
            setDanmuVisiable()
        }
    }

    override fun onStartTrackingTouch(seekBar: SeekBar) {
        listener.showController()
    }

    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
    }

    override fun onStopTrackingTouch(seekBar: SeekBar) {
        listener.hideController()
        // Turns the gap between max and progress into a wall-clock timestamp; for example, max 600
        // and progress 540 give now minus 60,000 ms.
        val time = System.currentTimeMillis() - ( seekBar.max-seekBar.progress )*1000;
        // The difference equals (max - progress) * 1000, so this branch is taken only when the
        // thumb is released at the live edge.
        if ( System.currentTimeMillis()-time<1000){

            val alreadyPlay =  (System.currentTimeMillis()-startTime).toInt();
            seekBarLive?.setMax(alreadyPlay/1000)
            seekBarLive?.setProgress(alreadyPlay/1000)
            maxDuration = alreadyPlay/1000;
            listener.onLookBackTimeStampChanged(-1)
            liveBackToLive.visibility = View.GONE
        }else {
            // The playhead continues from the dragged second once ticking resumes.
            maxDuration = seekBar.getProgress()
            liveBackToLive.visibility = View.VISIBLE
            listener.onLookBackTimeStampChanged(time)
        }

        // Ticking stops in both branches and is restarted by onLookBackResult, whatever its
        // success flag.
        handler.removeMessages(0)
    }
    override fun onLookBackResult(success: Boolean) {
        handler.sendEmptyMessage(0)
    }

    override fun onUpdateVideoTimes(position: Int, duration: Int) {
    }

    override fun setProgramComponentLookBack(startFormat: String?) {

    }

    override fun setProgramList(programs: MutableList<IProgram>) {
    }


    /**
     * Init blocks run in declaration order, so the handler is assigned after the views and
     * observer are set up; the first block reads it only inside observer callbacks.
     */
    init {
        val myLooper = Looper.getMainLooper()
        handler = object : Handler(myLooper) {
            override fun handleMessage(msg: Message) {
                super.handleMessage(msg)
                if (msg.what == 0) {
                    // Elapsed seconds since startTime become the new max on each tick, so the
                    // range grows by one second per tick while maxDuration moves the playhead on
                    // its own.
                    val time = ( System.currentTimeMillis()-startTime).toInt()

                    //达到时长上限后,最大playtime=SEEKBAR_MAX
                    seekBarLive?.max=time/ 1000
                    // Neither branch at the cap posts another tick, so ticking ends here with max
                    // held at SEEKBAR_MAX.
                    if (seekBarLive?.max!! >= SEEKBAR_MAX){
                        seekBarLive?.max=SEEKBAR_MAX
                        if ( seekBarLive?.progress!!>=SEEKBAR_MAX){
                            tvPlayTime?.text = "$PROGRESS_MAX_HOUR:00:00"
                        }else {
                            seekBarLive?.progress = maxDuration;
                            tvPlayTime?.text = Tools.convertTimeFormat(maxDuration, true)
                        }
                    }else{
                        maxDuration++
                        if ( seekBarLive?.progress!!<SEEKBAR_MAX)seekBarLive?.setProgress(maxDuration)
                        tvPlayTime?.text = Tools.convertTimeFormat(maxDuration, true)
                        sendEmptyMessageDelayed(0,1000)
                    }
                }
            }
        }
    }

}
