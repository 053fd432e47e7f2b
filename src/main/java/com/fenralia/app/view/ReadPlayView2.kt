/*
 * Animates three rounded bars that grow and shrink symmetrically about the view's vertical centre.
 * Bar width and gap come from dimension resources. Half-heights swing by 1 between 4 and 12 on a
 * Timer task every 50 ms that then posts a redraw. onMeasure sets centerVertical, which onDraw
 * reads, so the bars follow the latest measured height. start replaces any running task, and pause
 * cancels it.
 */
package com.fenralia.app.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import com.fenralia.app.reslib.R
import java.util.Timer
import java.util.TimerTask

open class ReadPlayView2: View{
    private val variable =1f
    private var paint: Paint
    private var singleWidth = 0.0f
    private var space = 0.0f
    private var max = 0.0f
    /**
     * Half of the measured height; each bar reaches its value above and below this line.
     */
    private var centerVertical = 0
    val lines = ArrayList<WavMode>()
    private var timer: Timer? = null
    private var timerTask: TimerTask? = null

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        singleWidth = context.resources.getDimension(R.dimen.dimen2)
        space = context.resources.getDimension(R.dimen.dimen3)
        // Cap on half-height, so the tallest bar is drawn 24 high.
        max = 12f

        paint = Paint()
        paint.color = Color.parseColor("#FFF93D45")
        paint.isAntiAlias = true
        paint.style = Paint.Style.FILL

        // Starting half-heights of 12, 8 and 4 put the bars out of step; 4 is also the floor,
        // max/3.
        lines.add(WavMode(max))
        lines.add(WavMode(max*2/3))
        lines.add(WavMode(max/3))

    }

    fun setPaintColor(paintColor1: Int) {
        paint.color = paintColor1
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)

        for ((a, mode) in lines.withIndex()) {
            // No horizontal centring: bar a's left edge is a*(space + singleWidth), starting at x
            // = 0.
            canvas?.drawRoundRect(
                space * a + a * singleWidth,
                centerVertical-mode.value ,
                space * a + a * singleWidth + singleWidth,
               centerVertical + mode.value,
                10.0f,
                10.0f,
                paint
            )
        }
    }

    class WavMode(
        var value: Float,
        var add: Boolean = true
    )


    fun start() {
        timer?.cancel()
        timerTask?.cancel()
        timer = Timer()
        timerTask = object : TimerTask(){
            override fun run() {
                lines.forEach {
                    if (it.value == max) {
                        it.add = false
                    }
                    // Exact float comparison works because steps of 1 from 12 or 8 land on 4, and
                    // the clamp below lands on it too; e.g. 8 rises to 12, flips, then falls 11,
                    // 10 and on down to 4.
                    if (it.value == max/3) {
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
                        if (value < max/3) {
                            value = (max/3)
                        }

                        it.value = value
                    }
                }
                postInvalidate()
            }
        }

        timer?.schedule(timerTask, 0L,50)
    }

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
        var widthSize = MeasureSpec.getSize(widthMeasureSpec)
        var heightsize = MeasureSpec.getSize(heightMeasureSpec)


        // Content height covers the full span 2*max = 24 so the tallest bar fits.
        val myHeight = max*2

        var myWidth = 0.0f

        for (line in lines) myWidth += (space + singleWidth)
        myWidth -= space




        if (widthmode == MeasureSpec.AT_MOST) widthSize =myWidth.toInt()
        if (heightmode == MeasureSpec.AT_MOST) heightsize = myHeight.toInt()
        // Taken after the AT_MOST adjustment, e.g. height 24 gives centre 12, so a 12 half-height
        // bar touches both edges.
        centerVertical = heightsize/2
        setMeasuredDimension(widthSize,heightsize)
    }

}
