/*
 * Implements a video-on-demand player's bottom control bar: it inflates a layout, forwards taps
 * and seek gestures to an IControllerListener, and shows the playback state the player pushes back
 * in. Clicks and seekbar drags flow out through the listener given at construction. The player
 * calls onPlayerStateChange, onUpdateVideoTimes, setQualityTitle and setTimesTitle to update the
 * views. onScreenModChange rewires the ConstraintLayout anchors of the seekbar and both time
 * labels between a compact row and a full-screen layout, showing or hiding the extra labels. The
 * constructor runs initView, so every lateinit view is bound before any interface method can run.
 */
package com.fenralia.app.controller

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.fenralia.app.cloud.ijkplayer.R
import com.fenralia.app.cloud.ijkplayersdk.untils.Tools

class NewVodControlView : FrameLayout, IBottomController, View.OnClickListener,
    SeekBar.OnSeekBarChangeListener {

    /**
     * Assigned once in the constructor; every click, seek and time-format decision goes through
     * it.
     */
    private val listener: IControllerListener


    constructor(context: Context, listener: IControllerListener) : this(context, null, listener)

    constructor(context: Context, attrs: AttributeSet?, listener: IControllerListener) : this(context, attrs, 0, listener)

    /**
     * Both shorter constructors chain here, so the listener is stored and initView runs on every
     * construction path.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, listener: IControllerListener)
            : super(context, attrs, defStyleAttr) {
        this.listener = listener
        initView()
    }



    override fun getListener(): IControllerListener {
        return listener
    }

    /**
     * These views are bound in initView during construction, so they are set before any interface
     * call reaches this class.
     */
    lateinit var playButton: ImageView
    lateinit var positionTV: TextView
    lateinit var totalTV: TextView
    lateinit var seekbar: SeekBar

    lateinit var fullScreenIV: ImageView

    lateinit var playTimes: TextView

    lateinit var qualityTitle: TextView

    private fun initView() {
        // The layout is inflated without attaching, then added with width -1 (MATCH_PARENT) and
        // wrapped height; the findViewById calls below then search that added child.
        addView(LayoutInflater.from(context).inflate(R.layout.layout_new_vod_controller, this, false), -1, LayoutParams.WRAP_CONTENT)
        playButton = findViewById(R.id.newPlayButton)
        positionTV = findViewById(R.id.player_play_timelabel)
        totalTV = findViewById(R.id.player_totoal_timelabel)
        seekbar = findViewById(R.id.seekbar)
        fullScreenIV = findViewById(R.id.full_screen_btn)

        playTimes = findViewById(R.id.playTimes)
        qualityTitle = findViewById(R.id.videoQualityTitle)

        playButton.setOnClickListener(this)
        fullScreenIV.setOnClickListener(this)
        playTimes.setOnClickListener(this)
        qualityTitle.setOnClickListener(this)

        seekbar.setOnSeekBarChangeListener(this)

    }


    /**
     * Matches by reference against the four views registered in initView; taps on any other view
     * are ignored.
     */
    override fun onClick(v: View?) {
        if (v == playButton) {
            getListener().onPlayButtonClick()
        } else if (v == fullScreenIV) {
            getListener().onFullScreenButtonClick()
        } else if (v == playTimes) {
            getListener().onPlayTimesClick()
        } else if (v == qualityTitle) {
            getListener().onQualityClick()
        }
    }



    override fun setMircoPlayerTime(time: Long, limit: Int) {
    }

    /**
     * The controller is shown while the user drags, and hidden again when the drag ends in
     * onStopTrackingTouch.
     */
    override fun onStartTrackingTouch(seekBar: SeekBar?) {
        getListener().onStartTrackingTouch()
        getListener().showController()
    }

    override fun onStopTrackingTouch(seekBar: SeekBar) {
        // The seekbar's max is set to the duration in onUpdateVideoTimes, so this progress is in
        // the same unit as the position the player reports.
        getListener().onStopTrackingTouch(seekBar.progress.toLong())
        getListener().hideController()
    }

    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {

    }

    // Full screen puts the seekbar across the width above the buttons with the time labels over it;
    // otherwise the seekbar sits in the button row between the two time labels.
    override fun onScreenModChange(fullScreen: Boolean) {

        // The selected state of the button follows the current mode.
        fullScreenIV.isSelected = fullScreen

        val seekbarParam = seekbar.layoutParams as ConstraintLayout.LayoutParams
        val positionParams = positionTV.layoutParams as ConstraintLayout.LayoutParams
        val totalParams = totalTV.layoutParams as ConstraintLayout.LayoutParams
        if (fullScreen) {
            // The row-mode anchors are cleared first so that only the full-width anchors set below
            // stay in effect.
            seekbarParam.bottomToBottom = ConstraintLayout.LayoutParams.UNSET
            seekbarParam.endToStart = ConstraintLayout.LayoutParams.UNSET
            seekbarParam.startToEnd = ConstraintLayout.LayoutParams.UNSET
            seekbarParam.topToTop = ConstraintLayout.LayoutParams.UNSET


            // 0 is ConstraintLayout's PARENT_ID, so the seekbar stretches between the parent's
            // start and end edges above the play button.
            seekbarParam.startToStart = 0
            seekbarParam.endToEnd = 0
            seekbarParam.bottomToTop = R.id.newPlayButton;

            seekbarParam.marginStart = 0
            seekbarParam.marginEnd = 0
            // The quality label shows only when setQualityTitleHide has not hidden it; the
            // play-count label always shows in full screen.
            if (!hideQuality){
                qualityTitle.visibility = VISIBLE
            }
            playTimes.visibility = VISIBLE


            positionParams.bottomToBottom = ConstraintLayout.LayoutParams.UNSET
            positionParams.startToEnd = ConstraintLayout.LayoutParams.UNSET
            positionParams.topToTop = ConstraintLayout.LayoutParams.UNSET

            positionParams.startToStart = 0
            positionParams.bottomToTop = R.id.seekbar
            // On a density of 3.0, dp2px(10F) gives (10 * 3.0 + 0.5) truncated, so the margin is
            // 30 px.
            positionParams.bottomMargin = dp2px(10F)
            positionParams.marginStart = dp2px(10F)

            totalParams.bottomToBottom = ConstraintLayout.LayoutParams.UNSET
            totalParams.endToStart = ConstraintLayout.LayoutParams.UNSET
            totalParams.topToTop = ConstraintLayout.LayoutParams.UNSET

            totalParams.endToEnd = 0
            totalParams.bottomToTop = R.id.seekbar
            totalParams.bottomMargin = dp2px(10F)
            totalParams.marginEnd = dp2px(10F)

        } else {


            // The full-screen anchors are cleared so the seekbar returns to the row between the
            // two time labels, centred on the play button.
            seekbarParam.startToStart = ConstraintLayout.LayoutParams.UNSET
            seekbarParam.endToEnd = ConstraintLayout.LayoutParams.UNSET
            seekbarParam.bottomToTop = ConstraintLayout.LayoutParams.UNSET
            seekbarParam.bottomToBottom = R.id.newPlayButton
            seekbarParam.topToTop = R.id.newPlayButton
            seekbarParam.endToStart = R.id.player_totoal_timelabel
            seekbarParam.startToEnd= R.id.player_play_timelabel
            seekbarParam.bottomMargin = 0

            seekbarParam.marginStart = dp2px(10F)
            seekbarParam.marginEnd = dp2px(10F)

            qualityTitle.visibility= GONE
            playTimes.visibility= GONE

            positionParams.startToStart = ConstraintLayout.LayoutParams.UNSET
            positionParams.bottomToTop = ConstraintLayout.LayoutParams.UNSET
            positionParams.bottomMargin= 0

            positionParams.bottomToBottom = R.id.newPlayButton
            positionParams.topToTop = R.id.newPlayButton
            positionParams.startToEnd= R.id.newPlayButton
            positionParams.marginStart = dp2px(10F)

            totalParams.endToEnd = ConstraintLayout.LayoutParams.UNSET
            totalParams.bottomToTop =ConstraintLayout.LayoutParams.UNSET
            totalParams.bottomMargin=0

            totalParams.bottomToBottom = R.id.newPlayButton
            totalParams.topToTop = R.id.newPlayButton
            totalParams.endToStart= R.id.full_screen_btn
            totalParams.marginEnd = dp2px(10F)
        }
        // Assigning the params back makes the views lay out again, which applies the changed
        // constraints.
        seekbar.layoutParams = seekbarParam
        positionTV.layoutParams = positionParams
        totalTV.layoutParams = totalParams

    }

    override fun onPlayerStateChange(isPlaying: Boolean) {
        playButton.isSelected = isPlaying
    }

    /**
     * The seekbar range follows the reported duration. A negative position is shown as 0. A
     * position past the end shows the duration as text. For example, with position 130 and
     * duration 120, the label shows 120 and SeekBar caps its progress at its max of 120.
     */
    override fun onUpdateVideoTimes(position: Int, duration: Int) {
        seekbar.max = duration
        if (position < 0) {
            seekbar.progress = 0
        } else {
            seekbar.progress = position
        }

        if (position >= duration) {
            // The listener's timeShowHour() decides whether Tools formats the time with an hour
            // part.
            positionTV.text = Tools.convertTimeFormat(duration, listener.timeShowHour())
        } else {
            positionTV.text = Tools.convertTimeFormat(position, listener.timeShowHour())
        }

        totalTV.text = Tools.convertTimeFormat(duration, listener.timeShowHour())
    }

    override fun setFirstDanmuVisiable(isShow: Boolean) {

    }

    override fun setDanmuVisiable() {

    }

    override fun setQualityTitle(quality: String) {
        qualityTitle.text = quality
    }

    override fun setTimesTitle(times: String) {
        playTimes.text = times
    }

    /**
     * Callers get the live seekbar, so changes they make to it affect this bar directly.
     */
    override fun getSeekBar(): SeekBar {
        return seekbar
    }

    /**
     * Only the full-screen button is affected; the rest of the bar keeps its visibility.
     */
    override fun changFullScreenButtonVisibility(visibility: Int) {
        fullScreenIV.visibility = visibility
    }

    override fun setLiveProgressBarTimeLimit(hour: Int) {

    }


    /**
     * Converts dp to pixels using the display density and rounds to the nearest pixel by adding
     * 0.5 before truncating.
     */
    private fun dp2px(dpValue: Float): Int {
        val scale = context.resources.displayMetrics.density
        return (dpValue * scale + 0.5f).toInt()
    }


    /**
     * Read only in the full-screen branch of onScreenModChange, so a change takes effect on the
     * next switch into full screen. In compact mode the quality label is hidden regardless.
     */
    var hideQuality = false

    fun setQualityTitleHide(hide: Boolean) {
        hideQuality = hide
    }
}
