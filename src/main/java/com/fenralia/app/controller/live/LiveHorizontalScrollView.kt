/*
 * Forwards the touch gestures of a horizontal scroll view to an optional IControllerListener: a
 * press asks it to show the controller and a release or cancel asks it to hide it, while scrolling
 * itself is left to HorizontalScrollView.
 */
package com.fenralia.app.controller.live

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.HorizontalScrollView

import com.fenralia.app.controller.IControllerListener

class LiveHorizontalScrollView :HorizontalScrollView {
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context) : this(context, null)

    private var listener:IControllerListener? = null

    fun getListener(): IControllerListener? = listener

    fun setListener(listener: IControllerListener?) {
        this.listener = listener
    }

    override fun onTouchEvent(ev: MotionEvent?): Boolean {
        when(ev?.action) {
            MotionEvent.ACTION_DOWN -> {
                listener?.showController()
            }
            MotionEvent.ACTION_CANCEL,MotionEvent.ACTION_UP -> {
                listener?.hideController()
            }
        }
        // The event is always passed on to the superclass, so notifying the listener never
        // consumes or blocks scrolling.
        return super.onTouchEvent(ev)
    }
}
