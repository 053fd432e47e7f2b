package com.fenralia.app.fbnavsk

import android.view.View
import androidx.fragment.app.Fragment
import com.fenralia.app.model.utils.ViewUtils
import com.fenralia.app.nav2.fragment.HqyNavFragment
import com.fenralia.app.view.XSmartRefreshLayout
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshHeader
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.constant.RefreshState
import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener
import java.lang.ref.WeakReference

/** Follows the second-floor (two-level) pull of the home page's lists. */
interface AppStyle21SecondFloorPullListener {
    /** The second floor starts to open over topLayerRefreshLayout. */
    fun startTwoLevel(topLayerRefreshLayout: XSmartRefreshLayout)

    fun onHeaderMove(
        topLayerRefreshLayout: XSmartRefreshLayout, header: RefreshHeader?, dragging: Boolean,
        percent: Float, offset: Int, headerHeight: Int, maxDragHeight: Int
    )
}

private var floorPullListener: WeakReference<AppStyle21SecondFloorPullListener>? = null

/** The home screen that hears second-floor pulls (kept weakly, as it is an activity). */
fun setFloorPullListener(listener: AppStyle21SecondFloorPullListener?) {
    floorPullListener = listener?.let { WeakReference(it) }
}

/** The outermost navigation fragment that fragment sits in, or null. */
private fun topNav(fragment: Fragment): HqyNavFragment? {
    var f: Fragment? = fragment
    var top: HqyNavFragment? = null
    while (f != null) {
        if (f is HqyNavFragment) top = f
        f = f.parentFragment
    }
    return top
}

/** Navigation effects 1 and 2 let the toolbar float over the content. */
private fun HqyNavFragment.floats() = (navigate?.special_effect ?: 0) != 0

/** When the top navigation's toolbar floats over the content, starts the fragment's content below it. */
fun navPaddingTopMatch(fragment: Fragment) {
    val nav = topNav(fragment) ?: return
    val view: View = fragment.view ?: return
    if (nav === fragment || !nav.floats()) return
    val top = ViewUtils.getStatusBarHeight(view.resources) + nav.toolbarLayoutHeight
    view.setPaddingRelative(view.paddingStart, top, view.paddingEnd, view.paddingBottom)
}

/**
 * Sets up the first-navigation style of a list: its top matched to the navigation and, with
 * effect 2 (second floor), the pulls of its refresh layout reported to the floor listener.
 */
fun initFStyle(fragment: Fragment, refreshLayout: SmartRefreshLayout?, header: View?) {
    navPaddingTopMatch(fragment)
    val nav = topNav(fragment) ?: return
    if ((nav.navigate?.special_effect ?: 0) != 2 || refreshLayout !is XSmartRefreshLayout) return
    refreshLayout.setOnMultiPurposeListener(object : SimpleMultiPurposeListener() {
        override fun onHeaderMoving(h: RefreshHeader?, dragging: Boolean, percent: Float, offset: Int, headerHeight: Int, maxDragHeight: Int) {
            floorPullListener?.get()?.onHeaderMove(refreshLayout, h, dragging, percent, offset, headerHeight, maxDragHeight)
        }

        override fun onStateChanged(layout: RefreshLayout, oldState: RefreshState, newState: RefreshState) {
            if (newState == RefreshState.ReleaseToTwoLevel) floorPullListener?.get()?.startTwoLevel(refreshLayout)
        }
    })
}
