/*
 * A ViewFlipper that flips only while it is really visible on screen, and that hides leftover
 * outgoing children after each layout. Most overrides just delegate to ViewFlipper. The behaviour
 * sits in showNext, which ViewFlipper's flip timer also calls on each interval. It also sits in
 * onLayout, which wraps the displayed index the same way setDisplayedChild does.
 */
package com.fenralia.app.newsmodule.view

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.view.animation.Animation
import android.widget.ViewFlipper

class XViewFlipper(context: Context?, attrs: AttributeSet?) : ViewFlipper(context, attrs) {


    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
    }

    override fun stopFlipping() {
        super.stopFlipping()
    }

    override fun removeViewInLayout(view: View) {
        super.removeViewInLayout(view)
    }

    override fun showPrevious() {
        super.showPrevious()
    }

    override fun removeViews(start: Int, count: Int) {
        super.removeViews(start, count)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
    }

    override fun setOutAnimation(outAnimation: Animation) {
        super.setOutAnimation(outAnimation)
    }

    override fun setOutAnimation(context: Context, resourceID: Int) {
        super.setOutAnimation(context, resourceID)
    }

    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)
    }

    override fun setFlipInterval(milliseconds: Int) {
        super.setFlipInterval(milliseconds)
    }

    override fun isFlipping(): Boolean {
        return super.isFlipping()
    }

    override fun removeView(view: View) {
        super.removeView(view)
    }

    override fun removeViewAt(index: Int) {
        super.removeViewAt(index)
    }

    override fun removeViewsInLayout(start: Int, count: Int) {
        super.removeViewsInLayout(start, count)
    }

    override fun startFlipping() {
        super.startFlipping()
    }

    /**
     * Wraps the index for logging: with 3 children, 3 becomes 0 and -1 becomes 2. Each other child
     * index is then logged under APPTAG, and the unwrapped whichChild goes to super, which applies
     * its own wrap.
     */
    override fun setDisplayedChild(whichChild: Int) {
        val count = childCount
        var childIndex = whichChild
        if (whichChild >= childCount) {
            childIndex = 0
        } else if (whichChild < 0) {
            childIndex = childCount - 1
        }
        val oldView = focusedChild
        for (i in 0 until count) {
            val child = getChildAt(i)
            if (i != childIndex) {
                Log.w("APPTAG", "other  childindex: $i")
            }
        }
        super.setDisplayedChild(whichChild)
        val location = IntArray(2)
        getLocationOnScreen(location)
    }

    override fun showNext() {
        // isShown is false when this view or any ancestor is not VISIBLE, so a hidden flipper does
        // not advance.
        if (isShown) {
            // getLocalVisibleRect overwrites this rect with the visible part in local coordinates,
            // so the display size only seeds it. The call returns false when the view is fully
            // clipped, and then no flip happens.
            val deviceDisplay = Rect(
                0,
                0,
                context.resources.displayMetrics.widthPixels,
                context.resources.displayMetrics.heightPixels
            )

            //判断对象自身是否已经加载到屏幕可见区域内？
            if (getLocalVisibleRect(deviceDisplay)) {
                super.showNext()
            }
        }
    }

    override fun setAnimateFirstView(animate: Boolean) {
        super.setAnimateFirstView(animate)
    }


    /**
     * After normal layout, each child other than the displayed one is set GONE if its current
     * animation is the out animation.
     */
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        val count = childCount
        var i = 0
        var childIndex = displayedChild
        childIndex = if (displayedChild >= childCount) {
            0
        } else if (displayedChild < 0) {
            childCount - 1
        } else {
            displayedChild
        }
        val oldView = focusedChild
        while (i < count) {
            val child = getChildAt(i)
            if (i != childIndex) {
                // For example, with 3 children and displayedChild 1, children 0 and 2 are checked,
                // and the one just flipped away from still carries outAnimation.
                if (child.animation == outAnimation) {
                    child.visibility = GONE
                }
            }
            i++
        }
    }

}
