/*
 * When an ancestor is tagged as a timeline host, this layout shifts its children right by leftGap
 * and draws a timeline in that gutter. The timeline is a vertical line with a ringed dot. The
 * ancestor search runs from onMeasure after the base measure and sets appfacFlag and drawColor.
 * onMeasure, onLayout and onDrawForeground read that flag and fall back to plain RelativeLayout
 * behaviour while it is false.
 */
package com.fenralia.app.assembly.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.widget.RelativeLayout
import com.fenralia.app.assembly.util.Reflect
import com.fenralia.app.assembly.util.dp2px
import com.fenralia.app.reslib.R

open class TimeLineRelativeLayout : RelativeLayout {
    constructor(context: Context) : this(context, null)

    constructor(context: Context, set: AttributeSet?) : this(context, set, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        lineWith = context.resources.getDimensionPixelOffset(R.dimen.dimen2).toFloat()
        leftGap = context.resources.getDimensionPixelOffset(R.dimen.appfactory_liststyle_marginlr)
        circleTopOffset = context.resources.getDimensionPixelOffset(R.dimen.dimen22)
        circleSize = context.resources.getDimensionPixelOffset(R.dimen.dimen8)

        drawColor = Color.RED
        // A ViewGroup skips its own draw pass by default; clearing that flag lets onDrawForeground
        // run.
        setWillNotDraw(false)
    }

    var lineWith: Float = 0f
    var leftGap = 0
    var circleTopOffset = 0
    var circleSize = 0
    var appfacFlag = false
    var haveChecked = false
    var drawColor = 0
    var linePaint: Paint? = null
    var outterCirclePaint: Paint? = null
    var innerCirclePaint: Paint? = null

    fun findParentInTimeLine() {
        // A detached view has nothing to walk, and haveChecked stays false, so the search is
        // retried on a later measure.
        if (getParent() == null) {
            return
        }
        // haveChecked is set before the walk, so a search that finds no host is not repeated.
        if (!haveChecked) {
            haveChecked = true
            var parent = parent
            var found = false
            while (parent != null && !found) {
                var pv = parent as? View
               if(pv==null){
                   Log.w("APPTAG", "到头了")
                   return
               }
                try {
                    // An ancestor whose class is named ComponentContainer, in any letter case,
                    // ends the search with the timeline off.
                    if (pv.javaClass.simpleName.equals("ComponentContainer", true)) {
                        appfacFlag = false
                        break
                    }
                    // A missing or non-Boolean isFromTimeLineNav tag counts as false, and the walk
                    // moves up one level.
                    found =pv.getTag(R.id.isFromTimeLineNav) as? Boolean ?:false
                    if (found) {
                        appfacFlag = true
                        // If this cast throws, the catch runs with found already true, so the loop
                        // ends with appfacFlag on and drawColor unchanged.
                        drawColor = pv.getTag(R.id.timeLineColor) as Int
                        postInvalidate()
                        return
                    } else {
                        parent = pv.parent
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        if (!appfacFlag) {
            super.onLayout(changed, l, t, r, b)
            return
        }
        val len = childCount
        for (i in 0 until len) {
            val v = getChildAt(i)
            if (v.visibility != View.GONE) {
                // mLeft, mRight, mTop and mBottom hold the child bounds that RelativeLayout stored
                // during measure. Only the left edge moves, so for example mLeft 0, mRight 300 and
                // leftGap 32 give a 268 px wide child.
                var lp = Reflect.on(v.layoutParams as LayoutParams)
                var ml = (lp.field("mLeft").get() as Number).toInt()
                var mr = (lp.field("mRight").get() as Number).toInt()
                var mt = (lp.field("mTop").get() as Number).toInt()
                var mb = (lp.field("mBottom").get() as Number).toInt()
                v.layout(ml + leftGap, mt, mr, mb)
            }
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The base measure must come first so each child has a measured size to shrink, and so the
        // parent chain can be walked.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        findParentInTimeLine()

        if (!appfacFlag) {
            return
        }
        val len = childCount
        for (i in 0 until len) {
            val v = getChildAt(i)
            // Each child is re-measured exactly leftGap narrower at its old height, for example
            // 300 to 268, matching the bounds onLayout gives it.
            v.measure(MeasureSpec.makeMeasureSpec((v.measuredWidth - leftGap), MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(v.measuredHeight, MeasureSpec.EXACTLY))
        }

    }

    override fun onDrawForeground(canvas: Canvas) {
        super.onDrawForeground(canvas)
        if (!appfacFlag) {
            return
        }
        // Each paint is built once and cached, so a drawColor change after the first draw does not
        // reach the outer ring.
        if (linePaint == null) {
            val p = Paint()
            p.color = Color.parseColor("#FFEFEFEF")
            p.isAntiAlias = true
            p.strokeWidth = lineWith
            p.style = Paint.Style.FILL
            linePaint = p
        }
        // For example, leftGap 32 and a 2 px stroke put the line at x = 30, spanning the full
        // measured height.
        var xLine =(leftGap - linePaint!!.strokeWidth)
        canvas.drawLine(
            (xLine), 0f,
            (xLine), measuredHeight.toFloat(), linePaint!!
        )

        if (outterCirclePaint == null) {
            val p = Paint()
            p.color = drawColor
            p.isAntiAlias = true
            p.style = Paint.Style.STROKE
            p.strokeWidth = context.dp2px(4)!!.toFloat()
            outterCirclePaint = p
        }
        // The ring and the dot share the line's x and sit circleTopOffset pixels from the top,
        // with radii given in raw pixels.
        canvas.drawCircle(
            (xLine),
            circleTopOffset.toFloat(),
            8f,
            outterCirclePaint!!
        )

        if (innerCirclePaint == null) {
            val p = Paint()
            p.color = Color.WHITE
            p.isAntiAlias = true
            p.style = Paint.Style.FILL
            innerCirclePaint = p
        }
        // The white dot, one pixel smaller, is drawn over the ring's centre, so only the drawColor
        // stroke outside radius 7 stays visible.
        canvas.drawCircle(
            (xLine),
            circleTopOffset.toFloat(),
            7f,
            innerCirclePaint!!
        )
    }
}
