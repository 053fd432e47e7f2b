/*
 * Smooth scroller that stops with the target item aligned to the start edge, top or left, on both
 * axes.
 */
package com.fenralia.app.appfactory.fragment.home

import android.content.Context
import androidx.recyclerview.widget.LinearSmoothScroller

class TopSmoothScroller(context: Context) :
    LinearSmoothScroller(context) {
    override fun getHorizontalSnapPreference(): Int {
        return SNAP_TO_START
    }

    override fun getVerticalSnapPreference(): Int {
        return SNAP_TO_START
    }
}
