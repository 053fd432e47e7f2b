package com.fenralia.app.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.coordinatorlayout.widget.CoordinatorLayout

/** A page root that calls listener (the page closes) when it is dragged down from its top part by a quarter of its height. */
class NewCoordinatorLayout(context: Context, attrs: AttributeSet?) : CoordinatorLayout(context, attrs) {
    var listener: (() -> Unit)? = null
    private var downY = -1f

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> downY = if (ev.y < height / 3f) ev.y else -1f
            MotionEvent.ACTION_UP -> if (downY >= 0 && ev.y - downY > height / 4f) listener?.invoke()
        }
        return super.dispatchTouchEvent(ev)
    }
}
