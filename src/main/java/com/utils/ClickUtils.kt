/*
 * Blocks repeated taps by disabling views for 500 ms and re-enabling them through a delayed
 * runnable posted on each view. The combined method applies this to the view, to each ancestor
 * below the activity's decor view, and to the view's direct children.
 */
package com.utils

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView

object ClickUtils {

    private const val DEFAULT_TIME = 500L

    @JvmStatic
    fun delayClickable(view: View?) {
        if(view == null){
            return
        }
        view.isEnabled = false
        // The runnable sets isEnabled to true whatever the earlier state was, so a view that was
        // already disabled comes back enabled after 500 ms.
        view.postDelayed({ view.isEnabled = true }, DEFAULT_TIME)
    }

    @JvmStatic
    fun delayClickable(adapterView: AdapterView<*>?) {
        if(adapterView == null){
            return
        }
        adapterView.isEnabled = false
        adapterView.postDelayed({ adapterView.isEnabled = true }, DEFAULT_TIME)
    }

    @JvmStatic
    fun delayClickableAndChildAndParent(
        view: View?,
        activity: Activity?
    ) {
        delayClickable(view)

        //处理父节点直到遇到decorView
        var parent = view?.parent
        // With a null activity no ancestors are disabled, and the decor view itself is never
        // disabled.
        if (activity != null) {
            while (parent is View && parent != activity.window.decorView) {
                // The walk stops at the first parent that is not a View, such as the root
                // of another window.
                delayClickable(parent as View)
                parent = parent.getParent()
            }
        }

        //处理子节点
        if (view is ViewGroup) {
            // Only direct children are disabled, not deeper descendants.
            if (view.childCount > 0) {
                for (i in 0 until view.childCount) {
                    val child = view.getChildAt(i)
                    if (child != null) delayClickable(
                        child
                    )
                }
            }
        }
    }
}
