// Stands in for EasyFloat (app float windows; EasyFloat is not served by Maven Central).
package com.lzf.easyfloat

import android.app.Activity
import android.app.Application
import android.content.Context
import android.graphics.PixelFormat
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.WindowManager
import android.widget.FrameLayout
import com.lzf.easyfloat.enums.ShowPattern
import com.lzf.easyfloat.enums.SidePattern

/**
 * App-wide float windows added to the WindowManager, kept by tag: a layout that can be dragged,
 * snapped to a side, packed up to a strip at the edge, hidden/shown, and (ShowPattern.FOREGROUND)
 * hidden while no activity of the app is started.
 */
class EasyFloat {
    /** The float callbacks the app registers (registerCallback { touchEvent{}; drag{}; dragEnd{}; dismiss{} }). */
    class Callbacks {
        internal var onTouch: ((View, MotionEvent) -> Unit)? = null
        internal var onDrag: ((View, MotionEvent) -> Unit)? = null
        internal var onDragEnd: ((View) -> Unit)? = null
        internal var onDismiss: (() -> Unit)? = null
        fun touchEvent(action: (View, MotionEvent) -> Unit) { onTouch = action }
        fun drag(action: (View, MotionEvent) -> Unit) { onDrag = action }
        fun dragEnd(action: (View) -> Unit) { onDragEnd = action }
        fun dismiss(action: () -> Unit) { onDismiss = action }
    }

    class Builder(private val context: Context) {
        internal var tag: String? = null
        internal var layoutId = 0
        internal var invokeView: ((View) -> Unit)? = null
        internal var dragEnable = true
        internal var sidePattern = SidePattern.DEFAULT
        internal var showPattern = ShowPattern.FOREGROUND
        internal var x = 0
        internal var y = 0
        internal val callbacks = Callbacks()

        fun setTag(tag: String?) = apply { this.tag = tag }
        fun setLocation(x: Int, y: Int) = apply { this.x = x; this.y = y }
        fun setLayout(layoutId: Int, invokeView: ((View) -> Unit)? = null) = apply { this.layoutId = layoutId; this.invokeView = invokeView }
        fun setDragEnable(dragEnable: Boolean) = apply { this.dragEnable = dragEnable }
        fun setSidePattern(sidePattern: SidePattern) = apply { this.sidePattern = sidePattern }
        fun setShowPattern(showPattern: ShowPattern) = apply { this.showPattern = showPattern }
        fun registerCallback(builder: Callbacks.() -> Unit) = apply { callbacks.builder() }

        fun show() {
            if (floats.containsKey(tag)) return
            FloatWindow(context.applicationContext, this).also { floats[tag] = it }.create()
        }
    }

    internal class FloatWindow(private val context: Context, private val config: Builder) {
        private val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        private val params = WindowManager.LayoutParams().apply {
            type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
            format = PixelFormat.RGBA_8888
            flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
            gravity = Gravity.START or Gravity.TOP
            width = WindowManager.LayoutParams.WRAP_CONTENT
            height = WindowManager.LayoutParams.WRAP_CONTENT
            x = config.x
            y = config.y
        }
        lateinit var root: FrameLayout
        var userHidden = false

        fun create() {
            root = object : FrameLayout(context) {
                private val slop = ViewConfiguration.get(context).scaledTouchSlop
                private var lastX = 0f
                private var lastY = 0f
                private var downX = 0f
                private var downY = 0f
                private var dragging = false

                override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
                    handle(ev)
                    return dragging
                }

                override fun onTouchEvent(ev: MotionEvent): Boolean {
                    handle(ev)
                    return true
                }

                private var handled: MotionEvent? = null

                private fun handle(ev: MotionEvent) {
                    if (handled === ev) return
                    handled = ev
                    config.callbacks.onTouch?.invoke(this, ev)
                    when (ev.actionMasked) {
                        MotionEvent.ACTION_DOWN -> {
                            downX = ev.rawX; downY = ev.rawY; lastX = ev.rawX; lastY = ev.rawY; dragging = false
                        }
                        MotionEvent.ACTION_MOVE -> {
                            if (!config.dragEnable) return
                            if (!dragging && (Math.abs(ev.rawX - downX) > slop || Math.abs(ev.rawY - downY) > slop)) dragging = true
                            if (!dragging) return
                            params.x += (ev.rawX - lastX).toInt()
                            params.y += (ev.rawY - lastY).toInt()
                            lastX = ev.rawX; lastY = ev.rawY
                            wm.updateViewLayout(this, params)
                            config.callbacks.onDrag?.invoke(this, ev)
                        }
                        MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> if (dragging) {
                            dragging = false
                            snapToSide()
                            config.callbacks.onDragEnd?.invoke(this)
                        }
                    }
                }
            }
            LayoutInflater.from(context).inflate(config.layoutId, root, true)
            // In this stub, addView throws if the draw-over-other-apps permission is off, whereas
            // EasyFloat checks that permission when showing and asks the user for it first.
            wm.addView(root, params)
            config.invokeView?.invoke(root)
            if (config.showPattern == ShowPattern.FOREGROUND && startedActivities == 0 && initialized) root.visibility = View.GONE
        }

        private fun snapToSide() {
            val screenWidth = context.resources.displayMetrics.widthPixels
            when (config.sidePattern) {
                SidePattern.LEFT -> params.x = 0
                SidePattern.RIGHT -> params.x = screenWidth - root.width
                else -> return
            }
            wm.updateViewLayout(root, params)
        }

        /** Slides the window to the edge so only a strip as wide as it is tall stays on screen (or back). */
        fun pack(packed: Boolean) {
            val hidden = (root.width - root.height).coerceAtLeast(0)
            params.x = if (!packed) 0 else if (config.sidePattern == SidePattern.RIGHT) context.resources.displayMetrics.widthPixels - root.height else -hidden
            wm.updateViewLayout(root, params)
        }

        fun setShown(shown: Boolean) {
            root.visibility = if (shown) View.VISIBLE else View.GONE
        }

        fun dismiss() {
            wm.removeViewImmediate(root)
            config.callbacks.onDismiss?.invoke()
        }

        val showPattern get() = config.showPattern
    }

    companion object {
        internal val floats = LinkedHashMap<String?, FloatWindow>()
        internal var startedActivities = 0
        internal var initialized = false

        private fun window(tag: String?): FloatWindow? = floats[tag]

        /** Follows the app's started activities, to hide FOREGROUND floats while the app is in the background. */
        @JvmStatic
        @JvmOverloads
        fun init(application: Application, isDebug: Boolean = false) {
            if (initialized) return
            initialized = true
            application.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
                override fun onActivityStarted(activity: Activity) {
                    if (++startedActivities == 1) floats.values.forEach {
                        if (it.showPattern == ShowPattern.FOREGROUND && !it.userHidden) it.setShown(true)
                    }
                }

                override fun onActivityStopped(activity: Activity) {
                    // Only FOREGROUND floats are hidden and shown again here, so BACKGROUND floats
                    // stay visible just like ALL_TIME ones, unlike EasyFloat, which shows
                    // BACKGROUND floats only while the app is in the background.
                    if (--startedActivities == 0) floats.values.forEach { if (it.showPattern == ShowPattern.FOREGROUND) it.setShown(false) }
                }

                override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
                override fun onActivityResumed(activity: Activity) {}
                override fun onActivityPaused(activity: Activity) {}
                override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
                override fun onActivityDestroyed(activity: Activity) {}
            })
        }

        @JvmStatic
        fun with(context: Context): Builder = Builder(context)

        @JvmStatic
        @JvmOverloads
        fun dismissAppFloat(tag: String? = null) {
            floats.remove(tag)?.dismiss()
        }

        @JvmStatic
        @JvmOverloads
        fun hideAppFloat(tag: String? = null) {
            window(tag)?.let { it.userHidden = true; it.setShown(false) }
        }

        @JvmStatic
        @JvmOverloads
        fun showAppFloat(tag: String? = null) {
            window(tag)?.let { it.userHidden = false; it.setShown(true) }
        }

        @JvmStatic
        @JvmOverloads
        fun appFloatIsShow(tag: String? = null): Boolean = window(tag)?.root?.visibility == View.VISIBLE

        @JvmStatic
        @JvmOverloads
        fun getAppFloatView(tag: String? = null): View? = window(tag)?.root

        /** Packs the float up against its edge. */
        @JvmStatic
        fun packUp(tag: String?) {
            window(tag)?.pack(true)
        }

        /** Brings a packed-up float fully back on screen. */
        @JvmStatic
        fun open(tag: String?) {
            window(tag)?.pack(false)
        }
    }
}
