/*
 * A RelativeLayout wraps a ViewPager and a label, and on the pager's last page it turns a leftward
 * horizontal drag into a pull of the inner container. dispatchTouchEvent records the down point,
 * sets the intercept flag on a qualifying move, scrolls viewPagerContainer step by step and swaps
 * the label text. On up or cancel it starts pullScroller back to zero and may call
 * PullMoreListener. computeScroll moves the container along that scroller, and onDraw paints a
 * grey tab with a curved edge. onFinishInflate must run first, since the touch and draw paths
 * dereference viewPager with !!.
 */
package com.fenralia.app.newsmodule.adaptor.topic

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.RelativeLayout
import android.widget.Scroller
import android.widget.TextView

import androidx.viewpager.widget.ViewPager

import com.fenralia.app.model.utils.DefaultBgUtil
import com.fenralia.app.newsmodule.R
import kotlin.math.abs

class TopicHorionalPullContainer :
    RelativeLayout,ViewPager.OnPageChangeListener {

    constructor(context: Context) : super(context) {
    }
    constructor(context: Context,attrs: AttributeSet?) : super(context,attrs) {
    }
    constructor(context: Context,attrs: AttributeSet?,defStyleAttr: Int = 0) : super(context,attrs,defStyleAttr) {
    }
    var moreText: TextView? = null
    var viewPagerContainer: RelativeLayout? = null
    var viewPager: ViewPager? = null
    /**
     * Animates viewPagerContainer's scrollX back to 0 after release; while it is still running,
     * onDraw keeps drawing the curved edge.
     */
    private var pullScroller = Scroller(context)
    /**
     * The pull starts scrolling once the drag from downX reaches this slop, and three times it is
     * the load-more threshold, e.g. slop 8 gives 24px.
     */
    private var minTouchSlop = ViewConfiguration.get(context).scaledTouchSlop
    /**
     * x of the last applied scroll step; each step scrolls by -(ev.x - moveX), so a further 10px
     * leftward drag scrolls the container by +10.
     */
    var moveX = 0f
    var downX = 0f
    var downY = 0f
    /**
     * Set on the first qualifying move and cleared on up or cancel; onInterceptTouchEvent,
     * dispatchTouchEvent and onDraw all read it.
     */
    var intercept = false
    var paint = Paint()
    var pullMoreListener:PullMoreListener?=null
    override fun onFinishInflate() {
        super.onFinishInflate()
        viewPager = findViewById(R.id.viewPager)
        viewPager?.pageMargin = resources.getDimensionPixelSize(R.dimen.dimen8)
        moreText = findViewById(R.id.moreText)
        viewPagerContainer = findViewById(R.id.viewPagerContainer)
        viewPager?.addOnPageChangeListener(this)
        findViewById<TextView>(R.id.topicFlag)?.background = DefaultBgUtil.generateRoundShapeDrawable(context.resources.getDimensionPixelSize(R.dimen.defaultloading_roundradius),DefaultBgUtil.getTintColor(context))
    }

    interface PullMoreListener{
        fun pullMore(container: TopicHorionalPullContainer)
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        Log.w("APPTAG","intercept:$intercept  onInterceptTouchEvent  ${ev.action}  x:${ev.x} y:${ev.y}")
        // Returning true while a pull is active keeps the children, the ViewPager included, from
        // handling the gesture.
        if(intercept){
            return true
        }
        return super.onInterceptTouchEvent(ev)
    }

    // On the last page, a leftward horizontal drag is taken over to pull the container and trigger pullMore on release
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        Log.w("APPTAG","intercept:$intercept  dispatchTouchEvent  ${ev.action}  x:${ev.x} y:${ev.y}")
        if(ev.action==MotionEvent.ACTION_DOWN){
            downX=ev.x
            moveX=ev.x
            downY=ev.y
        }else if(ev.action==MotionEvent.ACTION_MOVE){
            Log.w("APPTAG","intercept:$intercept  dispatchTouchEvent  ${ev.action}  x:${ev.x} y:${ev.y}")
            val adapter = viewPager!!.adapter
            var i = adapter?.count?:0
            // Pulling applies only on the last page, e.g. count 5 with currentItem 4.
            if(i>0 && viewPager!!.currentItem+1==i) {
                var valueInt = (ev.x - downX).toInt()
                var value = -(ev.x - moveX)
                // Down at (300,100) and move to (280,105): 20 > 5 and 280 < 300, so the pull
                // starts, and ancestors are told not to intercept.
                if ((Math.abs(ev.x - downX) > Math.abs(ev.y - downY)) && ev.x < downX) {
                    intercept=true
                    parent.requestDisallowInterceptTouchEvent(true)
                }
                if (intercept) {
                    if (ev.x < downX) {
                        if (Math.abs(ev.x - downX) >= minTouchSlop * 3) {
                            moreText?.setText(R.string.loadmore)
                        } else {
                            moreText?.setText(R.string.view_more)
                        }
                    } else {
                        moreText?.setText(R.string.view_more)
                    }
                }
                // moveX stays at downX until the first scroll, so that step covers the whole drag:
                // down 300, move 290 with slop 8 scrolls by 10 and sets moveX to 290.
                if (intercept&&Math.abs(valueInt) >= minTouchSlop) {
                    moveX = ev.x
                    Log.w("APPTAG", "来了===============value:$value")
                    viewPagerContainer?.scrollBy(value.toInt(), 0)
                }
                // Returning before super keeps pull moves from reaching the ViewPager.
                if(intercept){
                    return true
                }
            }
        } else if (ev.action == MotionEvent.ACTION_CANCEL || ev.action == MotionEvent.ACTION_UP) {
            if (intercept) {
                val stepX=viewPagerContainer?.scrollX!!
                // Springs back over abs(stepX) milliseconds, e.g. scrollX 60 returns to 0 in 60ms.
                pullScroller.startScroll(stepX,0,-stepX,0,abs(stepX))
                // Interception is handed back to ancestors before the flag is cleared.
                parent.requestDisallowInterceptTouchEvent(false)
                intercept = false
                // pullMore fires only if the release point is still left of the down point and
                // more horizontal than vertical and at least three times the touch slop away; a
                // pull dragged back to the right is dropped.
                if ((Math.abs(ev.x - downX) > Math.abs(ev.y - downY)) && ev.x < downX && Math.abs(ev.x - downX) >= minTouchSlop * 3) {
                    moreText?.setText(R.string.view_more)
                    pullMoreListener?.pullMore(this)
                }
                // The release is consumed here whether or not pullMore fired.
                return true
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    /**
     * Any positive direction is reported as scrollable whatever the content, so callers see this
     * view as able to scroll that way even on the last page.
     */
    override fun canScrollHorizontally(direction: Int): Boolean {
        if(direction>0){
            return true
        }
        return super.canScrollHorizontally(direction)
    }
    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

    }

    override fun onPageSelected(position: Int) {
        // True only when an adapter exists and position is its last index; a null pager gives
        // false.
        var bool = viewPager?.let { (position + 1 == it.adapter?.count) }?:false
        if (bool) {
            moreText?.visibility = View.VISIBLE
        } else {
            moreText?.visibility = View.INVISIBLE
        }
    }

    override fun onPageScrollStateChanged(state: Int) {
    }

    override fun onDraw(canvas: Canvas) {
        val adapter = viewPager!!.adapter
        var i = adapter?.count?:0
        if(i!=0 && viewPager!!.currentItem+1==i){
            paint.color= 0xFFEEEEEE.toInt()
            paint.isAntiAlias=true
            paint.style= Paint.Style.FILL
            val radius=context.resources.getDimension(R.dimen.dimen4)
            // The tab spans from the label's width plus dimen5 in from the right edge to that
            // edge, matching viewPagerContainer's top and height.
            var rect= RectF((measuredWidth-moreText!!.measuredWidth-context.resources.getDimension(R.dimen.dimen5)),viewPagerContainer!!.top.toFloat(),measuredWidth.toFloat(),(viewPagerContainer!!.top.toFloat()+viewPagerContainer?.measuredHeight!!))

            canvas.drawRoundRect(rect,radius,radius,paint)
            // While pulling or springing back, bulge the left edge outwards by half the scroll distance
            if(intercept||pullScroller.computeScrollOffset()){
                var path= Path()
                var pointx=rect.left+radius/4
                path.moveTo(pointx,rect.top)
                // Both control points sit at a quarter and three quarters of the tab's height;
                // scrollX 60 puts them 30px left of pointx.
                var controlPointx=pointx-viewPagerContainer!!.scrollX/2f
                path.cubicTo(controlPointx,rect.top+(rect.bottom-rect.top)/4,controlPointx,rect.top+(rect.bottom-rect.top)/4*3,pointx,rect.bottom)
                canvas.drawPath(path,paint)
            }
        }
        super.onDraw(canvas)
    }

    /**
     * Each frame the scroller runs, the container moves to the interpolated x, and the
     * invalidation lets onDraw redraw the curve at the new offset.
     */
    override fun computeScroll() {
        super.computeScroll()
        if(pullScroller.computeScrollOffset()){
            viewPagerContainer?.scrollTo(pullScroller.currX,0)
        }
        postInvalidate()
    }
}
