/*
 * Draws a horizontally scrollable timeline of live programs and lets the user pick a past moment
 * to watch again. Each program's start time is placed at x = (start − program0) / 3,600,000 ×
 * hourWidth. foreLength is how far "now" reaches along the line, and thumbPointX is the playback
 * position. A main-looper handler refreshes foreLength every five seconds while keeping the thumb
 * the same distance behind now. Dragging the thumb, tapping the played part of the line or tapping
 * a started program's box converts a pixel offset back into a timestamp for
 * lookBackChangedListener. setLiveProgressBarTimeLimit should run before setProgramList, because
 * foreLength is computed with the hourWidth current at that time.
 */
package com.fenralia.app.controller.live

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Point
import android.graphics.Rect
import android.graphics.RectF
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextPaint
import android.text.TextUtils
import android.util.AttributeSet
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.widget.HorizontalScrollView

import com.fenralia.app.cloud.ijkplayer.R
import com.fenralia.app.controller.IControllerListener
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation

import java.text.SimpleDateFormat
import java.util.Locale
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

class ProgramListBar @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr), IProgramList {

    /**
     * One paint is shared by all drawing, so onDraw sets color and text size before every shape.
     * init leaves it at the live-tag text size.
     */
    private val paint = TextPaint()

    /**
     * Formats the start label drawn in each box. simpleDateFormat2 parses the full date-time
     * strings in startPlayTime and in look-back requests into epoch milliseconds.
     */
    private val simpleDateFormat = SimpleDateFormat("HH:mm MM/dd", Locale.CHINA)
    private val simpleDateFormat2 = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)

    private val viewHeight = dp2px(100f)

    /**
     * Pixel distance from program0 to the current time. It stays at its previous value (0 at
     * first) while the current time is not after program0.
     */
    private var foreLength = 0f

    /**
     * Thumb x in view pixels. Ticks set it to foreLength − thumbOffset, and touches may set it
     * directly.
     */
    private var thumbPointX = 0f

    /**
     * Start stamp of the first program in epoch milliseconds. It is x = 0 for every position on
     * the line.
     */
    private var program0 = 0L

    private var thumbBitmap: Bitmap = NBSBitmapFactoryInstrumentation.decodeResource(context.resources, R.drawable.program_progress_thumb)
    private val bluePointBitmap: Bitmap = NBSBitmapFactoryInstrumentation.decodeResource(context.resources, R.drawable.program_point_blue)
    private val whitePointBitmap: Bitmap = NBSBitmapFactoryInstrumentation.decodeResource(context.resources, R.drawable.program_point_white)
    /**
     * The source rectangle covers the whole point bitmap. The destination rectangle is reused for
     * every program, and only its left and right change per item.
     */
    private val pointBitmapRect = Rect(0, 0, bluePointBitmap.width, bluePointBitmap.height)
    private val pointDstRectF = RectF()

    private val thumbBitmapRect = Rect(0, 0, thumbBitmap.width, thumbBitmap.height)
    private val thumbDstRectF = RectF()

    private val halfThumbBitmapSize = thumbBitmap.width.toFloat() / 2

    /**
     * Left x of each box whose program has already started. It is rebuilt in every onDraw, so
     * ACTION_DOWN hit-tests against the last drawn frame.
     */
    private val programInfoTag = mutableListOf<Float>()

    var listener: IControllerListener? = null

    var lookBackChangedListener: OnLookBackTimeStampChangedListener? = null

    /**
     * This is always true, so setProgramList, onResume and the touch handlers always (re)start the
     * five-second tick.
     */
    private val needRefresh = true

    /*** width of one hour */
    private var hourWidth = dp2px(200f)

    private val programs = mutableListOf<IProgram>()

    /**
     * Longer screen side in pixels, filled lazily by getScreenMax the first time it is needed.
     */
    private var screenX = 0

    /**
     * This is always true, so the circle branch in onDraw is not reached.
     */
    private val useThumbBitmap = true

    private var thumbColor = Color.WHITE
    private var thumbRadius = dp2px(6f)

    private val bgColor = Color.parseColor("#4DFAFAFA")
    private val timeLinePaintSize = dp2px(2f)
    private val foreColor = Color.parseColor("#7095F7")
    private val linesSpace = dp2px(2f)

    private val programInfoBgColor = Color.parseColor("#7095F7")

    private val programInfoBgColorNotYet = Color.parseColor("#66000000")

    private val programInfoCorners = dp2px(3f)
    private val programInfoTextColor = Color.WHITE
    private val programInfoBgYOffset = dp2px(8f)

    private val timeLineCenterHorizontal: Float
    private val programInfoBgHeight: Float

    companion object {
        const val TAG = "ProgramListBar"

        /**
         * Period of the handler tick that advances "now" along the line.
         */
        const val UPDATE_INTERVAL = 5000L

        const val ACTION_NORMAL = 0
        const val ACTION_DRAGGING = 1
        const val ACTION_CLICK = 2
    }

    private val defaultXOffset = dp2px(0f)
    private val defaultYOffset = dp2px(12f)

    /*** base line for program start time text and program title */
    private val timeTextBaseLine: Float
    private val nameTextBaseLine: Float
    private val liveTextWidth: Float

    private val liveTagTop: Float
    private val liveTagBottom: Float
    private val liveTextBaseLine: Float

    private val programInfoBgPadding = dp2px(6f)
    private val programInfoTextSize = dp2px(12f)
    private val programInfoLivingTextSize = dp2px(8f)
    private val programInfoLivingBgColor = Color.parseColor("#FF3131")
    private val programInfoLivingCorners = dp2px(15f)
    /*** left/right padding of live info text and bg */
    private val liveTagBgLFPadding = dp2px(6f)
    /*** top/bottom padding of live info text and bg */
    private val liveTagBgTBPadding = dp2px(2f)
    /**
     * This is true, so the box width computed in init is kept and the per-item width branch in
     * onDraw is skipped.
     */
    private val fixedWidth = true
    private var fixedProgramInfoBgWidth: Float
    private val programInfoTop: Float
    private val programInfoBgBottom: Float
    private val timeTextWidth: Float
    private val singleTextLineHeight: Float
    private var actionDownX = 0f
    private var enableAction = true
    private var dragThreshold = dp2px(2f)
    private var actionType = ACTION_NORMAL

    /**
     * How many pixels the thumb sits behind "now". Seeks turn it back into time as offset /
     * hourWidth hours before the current time.
     */
    private var thumbOffset = 0f

    private var eventX = 0f
    private var eventY = 0f
    private var clickX = 0f


    @SuppressLint("HandlerLeak")
    private val handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (programs.isNotEmpty()) {
                val system = System.currentTimeMillis()
                if (system - program0 > 0) {
                    // Example: 90 minutes after program0 with hourWidth 480 gives 5,400,000 /
                    // 3,600,000 × 480 = 720 px.
                    foreLength = (system - program0).toFloat() / 3600000 * hourWidth
                    thumbPointX = foreLength - thumbOffset
                }
                postInvalidate()
            }
            sendEmptyMessageDelayed(0, UPDATE_INTERVAL)
        }
    }

    init {
        paint.isAntiAlias = true
        paint.style = Paint.Style.FILL

        // Vertical center of the timeline: the view's bottom minus a 12 dp margin minus half the
        // line thickness.
        timeLineCenterHorizontal = viewHeight - defaultYOffset - (timeLinePaintSize / 2)

        // The point bitmap's bottom sits half its width below the line center. For a 20×30 bitmap,
        // it spans from 20 px above the center to 10 px below.
        pointDstRectF.top = (timeLineCenterHorizontal + bluePointBitmap.width / 2) - bluePointBitmap.height
        pointDstRectF.bottom = timeLineCenterHorizontal + bluePointBitmap.width / 2

        thumbDstRectF.top = timeLineCenterHorizontal - halfThumbBitmapSize
        thumbDstRectF.bottom = timeLineCenterHorizontal + halfThumbBitmapSize

        paint.textSize = programInfoTextSize
        // Every start label shares the width of this sample, so all boxes and live tags line up.
        timeTextWidth = paint.measureText("00:00 12/12")
        val textLineMetrics = paint.fontMetrics
        singleTextLineHeight = textLineMetrics.bottom - textLineMetrics.top
        // A box holds two text lines (start time, then title), with padding above and below and
        // linesSpace between them.
        programInfoBgHeight = singleTextLineHeight * 2 + programInfoBgPadding * 2 + linesSpace
        programInfoBgBottom = pointDstRectF.top - programInfoBgYOffset
        programInfoTop = programInfoBgBottom - programInfoBgHeight

        // fontMetrics.top is negative, so singleTextLineHeight − bottom equals −top. The first
        // baseline therefore sits that far below the padded top of the box.
        timeTextBaseLine =
            programInfoTop + programInfoBgPadding + (singleTextLineHeight - textLineMetrics.bottom)
        nameTextBaseLine = timeTextBaseLine + singleTextLineHeight + linesSpace

        paint.textSize = programInfoLivingTextSize
        val livingTextMetrics = paint.fontMetrics
        liveTextWidth = paint.measureText("直播中")

        // The live tag is centered vertically on the first text line, with liveTagBgTBPadding
        // above and below the text.
        val programInfoTextHorizontalAxis = programInfoTop + programInfoBgPadding + singleTextLineHeight / 2
        val liveTextHeight = (livingTextMetrics.bottom - livingTextMetrics.top) / 2
        liveTagTop = programInfoTextHorizontalAxis - liveTextHeight - liveTagBgTBPadding
        liveTagBottom = programInfoTextHorizontalAxis + liveTextHeight + liveTagBgTBPadding
        // This places the tag text's metric box centered in the tag, then shifts up by descent to
        // get the baseline.
        liveTextBaseLine = liveTagBottom - (liveTagBottom - liveTagTop) / 2 + (livingTextMetrics.bottom - livingTextMetrics.top) / 2 - livingTextMetrics.bottom

        // The width fits the padded start label plus the live tag and its side padding, and one
        // more padding gap between them.
        fixedProgramInfoBgWidth =
            timeTextWidth + programInfoBgPadding * 2 + liveTextWidth + liveTagBgLFPadding * 2 + programInfoBgPadding
    }

    /**
     * Returns the thumb to "now" and clears the lag without notifying lookBackChangedListener.
     */
    fun seekToLiving() {
        thumbOffset = 0f
        thumbPointX = foreLength

        postInvalidate()
    }

    /**
     * Sizes one hour so that `hour` hours span the screen's longer side. For example, 1920 px over
     * 4 hours gives 480 px per hour. It does not request a new layout by itself.
     */
    fun setLiveProgressBarTimeLimit(hour: Int) {
        if (screenX == 0) {
            screenX = getScreenMax()
        }
        hourWidth = screenX * 1.0f / hour
    }

    /**
     * Copies the list, anchors the line at the first program's start and puts the thumb at "now".
     * thumbOffset is left as it was, so the next tick places the thumb thumbOffset behind now
     * again.
     */
    override fun setProgramList(programs: List<IProgram>) {
        this.programs.clear()
        this.programs.addAll(programs)

        if (this.programs.isNotEmpty()) {

            val system = System.currentTimeMillis()
            // A stamp of 0 means "not parsed yet", and it also stays 0 when parsing fails.
            if (programs[0].startStamp == 0L) programs[0].startStamp = formatToStamp(programs[0].startPlayTime)
            program0 = programs[0].startStamp
            if (system - program0 > 0) {
                foreLength = (system - program0).toFloat() / 3600000 * hourWidth
            }

            thumbPointX = foreLength
            // The measured width follows foreLength and hourWidth, so the view is measured again.
            requestLayout()
            postInvalidate()
        }

        // Starts the tick immediately. Each call sends one more message.
        if (needRefresh) {
            handler.sendEmptyMessage(0)
        }
    }

    /**
     * A null start means live, giving offset 0. Otherwise the offset is the age of the start time
     * in pixels: a start 30 minutes ago at 480 px per hour gives 240.
     */
    override fun setProgramComponentLookBack(startFormat: String?) {
        val thumbOffsetTemp = if (startFormat != null) {
            val time = formatToStamp(startFormat)
            val system = System.currentTimeMillis()
            (system - time).toFloat() / 3600000 * hourWidth
        } else 0f
        thumbOffset = thumbOffsetTemp
        thumbPointX = foreLength - thumbOffsetTemp

        postInvalidate()
    }

    /**
     * Unlocks seeking as soon as a result arrives, without waiting for the 6 s timeout in
     * setLookBack. The result value is not used.
     */
    override fun onLookBackResult(success: Boolean) {
        enableAction = true
    }

    /**
     * Scrolls a HorizontalScrollView parent so the thumb is near the screen center. For example,
     * thumb at 1500 on a 1920 px screen scrolls to 540. Other parents are left untouched.
     */
    fun notifyView() {
        if (parent != null) {
            var parent = parent
            if (parent is HorizontalScrollView) {
                parent = parent as HorizontalScrollView
                parent.overScrollMode = OVER_SCROLL_NEVER

                if (screenX == 0) {
                    screenX = getScreenMax()
                }

                parent.scrollTo((thumbPointX - screenX / 2).toInt(), 0)
            }
        }
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)

        programInfoTag.clear()

        if (programs.isEmpty()) return

        /* 时间轴：背景线从 0 延伸到当前时间之后 12 小时，前景线从 0 到当前时间（rangeLength）。 */
        paint.color = bgColor
        paint.strokeWidth = timeLinePaintSize
        // defaultXOffset is dp2px(0), which is 0.5 px because of the rounding term.
        val rangeLength = foreLength + defaultXOffset
        // The grey track runs 12 hours past now, matching the width set in onMeasure.
        val background = rangeLength + 12 * hourWidth
        canvas?.drawLine(0f, timeLineCenterHorizontal, background, timeLineCenterHorizontal, paint)
        paint.color = foreColor
        canvas?.drawLine(0f, timeLineCenterHorizontal, rangeLength, timeLineCenterHorizontal, paint)

        programs.forEachIndexed { index, program ->
            if (program.startStamp == 0L) program.startStamp = formatToStamp(program.startPlayTime)
            // This is the same mapping the tick uses, measured from program0.
            val x = (program.startStamp - program0).toFloat() / 3600000 * hourWidth + defaultXOffset

            pointDstRectF.left = x - bluePointBitmap.width / 2f
            pointDstRectF.right = x + bluePointBitmap.width / 2f

            // Programs starting after now get the white point, and started ones get the blue
            // point.
            if (x > rangeLength) {
                canvas?.drawBitmap(whitePointBitmap, pointBitmapRect, pointDstRectF, paint)
            } else {
                canvas?.drawBitmap(bluePointBitmap, pointBitmapRect, pointDstRectF, paint)
            }

            paint.color = programInfoBgColor
            paint.textSize = programInfoTextSize

            // The label is formatted once and cached on the program.
            if (program.startFormat == null) {
                program.startFormat = stampToFormat(program.startStamp)
            }

            // The title is cut with an ellipsis to fit inside the box's horizontal padding.
            val name = TextUtils.ellipsize(
                "${program.programTitle}", paint, fixedProgramInfoBgWidth - programInfoBgPadding * 2, TextUtils.TruncateAt.END
            ).toString()

            // the program currently on air: already started and the next one (if any) has not
            val last = (x < rangeLength && index + 1 == programs.size) ||
                    (x < rangeLength && index + 1 <= programs.size - 1 && rangeLength < (programs[index + 1].startStamp - program0).toFloat() / 3600000 * hourWidth + defaultXOffset)

            if (!fixedWidth) {
                fixedProgramInfoBgWidth = if (last) {
                    timeTextWidth + programInfoBgPadding + liveTextWidth + liveTagBgLFPadding * 2 + programInfoBgPadding
                } else max(timeTextWidth, paint.measureText(name))
            }
            // Boxes for programs not yet started are dimmed and not recorded in programInfoTag, so
            // they cannot be tapped.
            if (x > rangeLength) {
                paint.color = programInfoBgColorNotYet
            } else {
                programInfoTag.add(x)
                paint.color = programInfoBgColor
            }
            canvas?.drawRoundRect(
                x,
                programInfoTop,
                x + fixedProgramInfoBgWidth,
                programInfoBgBottom,
                programInfoCorners, programInfoCorners, paint
            )

            val textLeftPoint = x + programInfoBgPadding

            paint.color = programInfoTextColor
            canvas?.drawText(
                "${program.startFormat}",
                textLeftPoint,
                timeTextBaseLine,
                paint
            )
            canvas?.drawText(
                name,
                textLeftPoint,
                nameTextBaseLine,
                paint
            )
            // Only the on-air program gets the red tag, placed right after its start label.
            if (last) {
                paint.textSize = programInfoLivingTextSize
                paint.color = programInfoLivingBgColor
                val liveBgLeft = textLeftPoint + timeTextWidth + programInfoBgPadding
                val liveBgRight = liveBgLeft + liveTextWidth + liveTagBgLFPadding * 2
                canvas?.drawRoundRect(liveBgLeft, liveTagTop, liveBgRight, liveTagBottom, programInfoLivingCorners, programInfoLivingCorners, paint)
                paint.color = programInfoTextColor
                canvas?.drawText("直播中", liveBgLeft + liveTagBgLFPadding, liveTextBaseLine, paint)
            }
        }

        // thumbScale is 1, so the dragging and normal sizes are the same.
        if (useThumbBitmap) {
            if (actionType == ACTION_DRAGGING) {
                thumbDstRectF.left = thumbPointX - halfThumbBitmapSize * thumbScale + defaultXOffset
                thumbDstRectF.right = thumbPointX + halfThumbBitmapSize * thumbScale + defaultXOffset
                thumbDstRectF.top = timeLineCenterHorizontal - halfThumbBitmapSize * thumbScale
                thumbDstRectF.bottom = timeLineCenterHorizontal + halfThumbBitmapSize * thumbScale
            } else {
                thumbDstRectF.left = thumbPointX - halfThumbBitmapSize + defaultXOffset
                thumbDstRectF.right = thumbPointX + halfThumbBitmapSize + defaultXOffset
                thumbDstRectF.top = timeLineCenterHorizontal - halfThumbBitmapSize
                thumbDstRectF.bottom = timeLineCenterHorizontal + halfThumbBitmapSize
            }
            canvas?.drawBitmap(thumbBitmap, thumbBitmapRect, thumbDstRectF, paint)
        } else {
            paint.color = thumbColor
            if (actionType == ACTION_DRAGGING) {
                canvas?.drawCircle(thumbPointX + defaultXOffset, viewHeight - defaultYOffset - timeLinePaintSize / 2, thumbRadius * thumbScale, paint)
            } else {
                canvas?.drawCircle(thumbPointX + defaultXOffset, viewHeight - defaultYOffset - timeLinePaintSize / 2, thumbRadius, paint)
            }
        }
    }

    /**
     * ACTION_DOWN checks three zones in order. First is a band of ±3 thumb radii around the line
     * and the thumb, for a drag. Next is the same band left of foreLength, for a click on played
     * time. Last is the box row, for a box tap. With a 6 dp radius, each band extends about 18 dp
     * on each side.
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        when (event?.action) {
            MotionEvent.ACTION_DOWN -> {
                if (event.y > viewHeight - defaultYOffset - thumbRadius * 3 && event.y < viewHeight - defaultYOffset + thumbRadius * 3
                    && event.x > thumbPointX - thumbRadius * 3 && event.x < thumbPointX + thumbRadius * 3) {
                    parent?.requestDisallowInterceptTouchEvent(true)
                    actionType = ACTION_DRAGGING
                    actionDownX = event.x
                    // Stops the tick so it cannot overwrite thumbPointX during the gesture.
                    handler.removeMessages(0)
                    listener?.showController()
                    return true
                } else if (event.y > viewHeight - defaultYOffset - thumbRadius * 3 && event.y < viewHeight - defaultYOffset + thumbRadius * 3
                    && event.x < foreLength) {
                    actionType = ACTION_CLICK
                    handler.removeMessages(0)
                    parent?.requestDisallowInterceptTouchEvent(true)
                    listener?.showController()
                    return true
                } else if (event.y > programInfoTop && event.y < programInfoBgBottom) {
                    // The last box whose span contains the touch wins. clickX stays 0 when no
                    // started box was hit.
                    val down = event.x
                    clickX = 0f
                    programInfoTag.forEach {
                        if (down > it && down < it + fixedProgramInfoBgWidth) {
                            clickX = it
                        }
                    }
                    if (clickX > 0f) {
                        eventX = event.x
                        eventY = event.y
                        parent?.requestDisallowInterceptTouchEvent(true)
                        actionType = ACTION_NORMAL
                        return true
                    }
                } else {
                    parent?.requestDisallowInterceptTouchEvent(false)
                    actionType = ACTION_NORMAL
                }
            }
            MotionEvent.ACTION_CANCEL -> {
                listener?.hideController()
                // Restarts the tick that touch-down stopped.
                if (needRefresh && !handler.hasMessages(0)) {
                    handler.sendEmptyMessageDelayed(0, UPDATE_INTERVAL)
                }
            }
            MotionEvent.ACTION_MOVE -> {
                // The thumb follows the finger only after it moves past dragThreshold, only left
                // of now, and only while no look-back is pending.
                if (enableAction && actionType == ACTION_DRAGGING && abs(actionDownX - event.x) > dragThreshold && event.x < foreLength) {
                    thumbPointX = event.x
                    postInvalidate()
                    return true
                } else if (clickX > 0f) {
                    // A box tap becomes a scroll once the finger moves past the threshold on
                    // either axis, and the parent may then intercept.
                    if (abs(event.x - eventX) > dragThreshold || abs(event.y - eventY) > dragThreshold) {
                        clickX = 0f
                        parent?.requestDisallowInterceptTouchEvent(false)
                    } else {
                        return true
                    }
                }
            }
            MotionEvent.ACTION_UP -> {
                listener?.hideController()
                if (enableAction && actionType == ACTION_CLICK) {
                    // A click on the played line seeks to the finger's x, provided the finger is
                    // still within the line band.
                    if (event.y > viewHeight - defaultYOffset - thumbRadius * 3 && event.y < viewHeight - defaultYOffset + thumbRadius * 3) {
                        thumbPointX = event.x
                        thumbOffset = foreLength - thumbPointX

                        // Converts the pixel lag to time. 240 px at 480 px per hour gives 0.5 h,
                        // so the look-back is 1,800,000 ms before now.
                        setLookBack(System.currentTimeMillis() - (thumbOffset / hourWidth * 3600000).toLong())

                        postInvalidate()
                        if (needRefresh) {
                            handler.sendEmptyMessageDelayed(0, UPDATE_INTERVAL)
                        }
                        return true
                    }
                }
                // On release, the drag target is clamped to foreLength so it can never seek past
                // now.
                if (enableAction && actionType == ACTION_DRAGGING && abs(actionDownX - event.x) > dragThreshold) {
                    actionType = ACTION_NORMAL
                    thumbPointX = min(foreLength, event.x)
                    thumbOffset = foreLength - thumbPointX

                    setLookBack(System.currentTimeMillis() - (thumbOffset / hourWidth * 3600000).toLong())

                    postInvalidate()
                    if (needRefresh) {
                        handler.sendEmptyMessageDelayed(0, UPDATE_INTERVAL)
                    }
                    return true
                } else if (clickX > 0f) {
                    actionType = ACTION_NORMAL
                    thumbPointX = clickX
                    // The box tap is used up, so a later touch on the thumb or the line does not
                    // seek to this box again.
                    clickX = 0f
                    thumbOffset = foreLength - thumbPointX

                    setLookBack(System.currentTimeMillis() - (thumbOffset / hourWidth * 3600000).toLong())

                    postInvalidate()
                    if (needRefresh) {
                        handler.sendEmptyMessageDelayed(0, UPDATE_INTERVAL)
                    }
                    return true
                }
                // No seek was made: restarts the tick that touch-down stopped.
                if (needRefresh && !handler.hasMessages(0)) {
                    handler.sendEmptyMessageDelayed(0, UPDATE_INTERVAL)
                }
                Log.e(TAG, "")
                clickX = 0f
            }
        }
        return super.onTouchEvent(event)
    }

    /**
     * Locks further seeks until onLookBackResult arrives or 6 s pass, whichever comes first, then
     * reports the chosen epoch milliseconds.
     */
    private fun setLookBack(timeLong: Long) {
        // block further seeking until the look-back result arrives or 6s pass
        enableAction = false
        postDelayed({ enableAction = true }, 6000)
        lookBackChangedListener?.onLookBackTimeStampChanged(timeLong)
    }

    /**
     * Measure specs are ignored. The width is now plus 12 hours: with foreLength 720 and hourWidth
     * 480, it is 720 + 5760 = 6480 px.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        setMeasuredDimension((foreLength + 12 * hourWidth).toInt(), viewHeight.toInt())
    }

    private val thumbScale = 1f

    /**
     * The +0.5 rounds the result when it is later truncated to Int.
     */
    private fun dp2px(dpValue: Float): Float = dpValue * context.resources.displayMetrics.density + 0.5f

    private fun stampToFormat(timeLong: Long): String {
        return simpleDateFormat.format(timeLong)
    }

    /**
     * Returns 0 for null or unparsable input. Callers treat a 0 stamp as unparsed, so onDraw
     * retries the parse on every frame.
     */
    private fun formatToStamp(format: String?): Long {
        return if (format != null) {
            try {
                simpleDateFormat2.parse(format)?.time ?: 0L
            } catch (e: Exception) {
                e.printStackTrace()
                0L
            }
        } else 0L
    }

    /**
     * Uses the real display size's longer side when hosted in an Activity. Otherwise it falls back
     * to 640 dp.
     */
    private fun getScreenMax(): Int {
        val point = Point()
        val context = context

        val screenMax: Int = if (context is Activity) {
            context.windowManager.defaultDisplay.getRealSize(point)
            max(point.x, point.y)
        } else dp2px(640f).toInt()
        return screenMax
    }

    /**
     * Restarts the tick that onPause removed.
     */
    fun onResume(){
        if (needRefresh) {
            handler.sendEmptyMessage(0)
        }
    }

    /**
     * Removes every pending tick message, stopping the self-reposting loop.
     */
    fun onPause(){
        handler.removeMessages(0)
    }
}
