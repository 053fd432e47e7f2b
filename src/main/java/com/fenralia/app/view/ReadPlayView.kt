/*
 * Animates four rounded bars on a shared baseline that rise and fall like a level meter. start
 * schedules a Timer task every 64 ms that moves each bar's height by 6 between 10 and 60, turning
 * at those limits, then posts a redraw; pause cancels that task. onDraw centres the bar group
 * using the measured size on its first pass, and each bar grows upward from the bottom of a
 * 60-high band. The heights are written on the timer thread and read on the UI thread.
 */
package com.fenralia.app.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import java.util.Timer
import java.util.TimerTask

open class ReadPlayView : View {
    private val variable = 6.0f
    private var paint: Paint
    private var singleWidth = 7.0f
    private var space = 8.0f
    private var max = 60.0f
    /**
     * Bar heights in drawing order, starting at 20, 30, 50 and 60 so the bars move out of step.
     */
    val lines = ArrayList<WavMode>()
    /**
     * Left and top offsets of the bar group; -1 marks them as not yet computed.
     */
    var widthSP = 0.0f
    var heightSP = 0.0f
   private var timer: Timer? = null
   private var timerTask: TimerTask? = null

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        paint = Paint()
        paint.color = Color.parseColor("#FFF93D45")
        paint.isAntiAlias = true
        paint.style = Paint.Style.FILL

        lines.add(WavMode(20f))
        lines.add(WavMode(30f))
        lines.add(WavMode(50f))
        lines.add(WavMode(60f))
        widthSP = -1.0f
        heightSP = -1.0f
    }

    fun setPaintColor(paintColor1: Int) {
        paint.color = paintColor1
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)


        // Computed only once, so later size changes keep the first offsets; e.g. width 100 gives
        // (100 - (32 + 28 + 7)) / 2 = 16.5.
        if (widthSP == -1f) {
            widthSP = ((measuredWidth - (lines.size * space + lines.size * singleWidth + singleWidth)) / 2f)
            heightSP = ((measuredHeight - max) / 2.0f)
        }
        // Bar a spans x from widthSP + 15a to 7 further, and y from the band bottom heightSP + 60
        // up by its value.
        for ((a, mode) in lines.withIndex()) {
            canvas?.drawRoundRect(
                widthSP + space * a + a * singleWidth,
                heightSP + max - mode.value,
                widthSP + space * a + a * singleWidth + singleWidth,
                heightSP + max,
                5.0f,
                5.0f,
                paint
            )
        }
    }

    class WavMode(
        var value: Float,
        var add: Boolean = true
    )


    //播放时启动
    fun start() {
        /**
         * Cancels any running task first so repeated start calls don't stack timers.
         */
        timer?.cancel()
        timerTask?.cancel()
        timer = Timer()
        timerTask = object : TimerTask() {
            override fun run() {
                lines.forEach {
                    // Direction flips only on exact hits of 60 or 10, which clamping makes
                    // reachable: 50 goes to 56, then 60 (clamped), then flips and falls to 54, 48
                    // and so on.
                    if (it.value == max) {
                        it.add = false
                    }
                    if (it.value == 10f) {
                        it.add = true
                    }

                    if (it.add) {
                        var value = it.value + variable
                        if (value > max) {
                            value = (max)

                        }

                        it.value = value
                    } else {
                        var value = it.value - variable
                        if (value < 10f) {
                            value = (10f)
                        }

                        it.value = value
                    }
                }
                // Runs on the Timer thread, so the redraw must be posted rather than requested
                // directly.
                postInvalidate()
            }
        }

        timer?.schedule(timerTask,0,64)
    }

    /**
     * Heights stay where they stopped, and the next start resumes from them.
     */
    fun pause() {
        timer?.cancel()
        timerTask?.cancel()
        timer = null
        timerTask = null
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        val widthmode = MeasureSpec.getMode(widthMeasureSpec)
        val heightmode = MeasureSpec.getMode(heightMeasureSpec)
        val widthSize = MeasureSpec.getSize(widthMeasureSpec)
        val heightsize = MeasureSpec.getSize(heightMeasureSpec)

        var myHeight = max
        var myWidth = 0.0f

        // Content width is four bars plus the three gaps between them: 4*7 + 3*8 = 52.
        for (line in lines) myWidth += (space + singleWidth)
        myWidth -= space






        // Only AT_MOST uses the content size of 52 by 60; EXACTLY and UNSPECIFIED take the spec
        // size.
        setMeasuredDimension(
            if (widthmode == MeasureSpec.AT_MOST) myWidth.toInt() else widthSize,
            if (heightmode == MeasureSpec.AT_MOST) myHeight.toInt() else heightsize
        )
    }
}
