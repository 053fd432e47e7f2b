package com.torvarex.project.shanshipin.utils.tiktok

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.viewpager.widget.ViewPager

/**
 * A ViewPager whose pages follow each other from top to bottom: a vertical swipe turns the page.
 */
class VerticalViewPager @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ViewPager(context, attrs) {

    init {
        setPageTransformer(true) { page: View, position: Float ->
            // Undo the horizontal slide and move the page vertically instead.
            page.translationX = page.width * -position
            page.translationY = if (position >= -1 && position <= 1) position * page.height else 0f
        }
        overScrollMode = OVER_SCROLL_NEVER
    }

    /** The event with its x and y swapped, scaled to the view, so the ViewPager reads vertical moves as horizontal. */
    private fun swapXY(ev: MotionEvent): MotionEvent {
        val x = ev.y / height * width
        val y = ev.x / width * height
        ev.setLocation(x, y)
        return ev
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        val intercepted = super.onInterceptTouchEvent(swapXY(ev))
        swapXY(ev)
        return intercepted
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean = super.onTouchEvent(swapXY(ev))
}
