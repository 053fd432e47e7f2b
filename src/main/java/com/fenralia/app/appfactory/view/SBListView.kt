/*
 * ListView that hands each scroll event to several listeners, uses a default item selector,
 * scrolls with higher friction and draws no dividers. It sets itself as the only real scroll
 * listener and keeps added listeners in scrollListeners, which both scroll callbacks walk in the
 * order they were added.
 */
package com.fenralia.app.appfactory.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.ViewConfiguration
import android.widget.AbsListView
import android.widget.ListView

import androidx.collection.SparseArrayCompat
import androidx.core.content.ContextCompat

import com.fenralia.app.reslib.R

class SBListView : ListView, AbsListView.OnScrollListener {
    constructor(context: Context)  : this(context, null) {}
    constructor(context: Context, attrs: AttributeSet?)  : this(context, attrs, 0) {}
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        // use the default item selector unless one is given in the attributes
        if ((attrs?.getAttributeResourceValue(
                android.R.attr.listSelector,
                -1
            ) ?: -1) == -1
        ) selector = ContextCompat.getDrawable(
            context,
            R.drawable.listviewdefault_itemselector
        )
        // Friction is 2.5 times the platform default, so flings stop sooner.
        setFriction(ViewConfiguration.getScrollFriction() * 2.5f)
    }

    /**
     * Keys run 0, 1, 2 and so on in the order added, so the loops below can read each entry by key
     * with get(i).
     */
    val scrollListeners =
        SparseArrayCompat<OnScrollListener?>(3)


    override fun onScroll(
        v: AbsListView?, firstVisibleItem: Int,
        visibleItemCount: Int,
        totalItemCount: Int
    ) {
        val len = scrollListeners.size()
        for (i in 0 until len) {
            val listener = scrollListeners.get(i)
            listener?.onScroll(v, firstVisibleItem, visibleItemCount, totalItemCount)
        }
    }

    override fun onScrollStateChanged(armView: AbsListView?, scrollState: Int) {
        val len = scrollListeners.size()
        for (i in 0 until len) {
            val listener = scrollListeners.get(i)
            listener?.onScrollStateChanged(armView, scrollState)
        }
    }

    /**
     * Each call adds l unless it is null or already present, so earlier listeners stay and none is
     * called twice.
     */
    override fun setOnScrollListener(l: OnScrollListener?) {
        super.setOnScrollListener(this)
        if (scrollListeners.indexOfValue(l as OnScrollListener?) == -1 && l != null) scrollListeners.append(
            scrollListeners.size(),
            l
        )
    }

    /**
     * All listeners are dropped on detach, so they must be set again if the view is attached once
     * more.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        scrollListeners.clear()
    }

    /**
     * Whatever divider is passed, none is drawn and its height is forced to 0.
     */
    override fun setDivider(divider: Drawable?) {
        super.setDivider(null)
        super.setDividerHeight(0)
    }

    override fun setDividerHeight(height: Int) {
        super.setDividerHeight(0)
    }

    override fun setHeaderDividersEnabled(headerDividersEnabled: Boolean) {
        super.setHeaderDividersEnabled(headerDividersEnabled)
    }

    override fun setFooterDividersEnabled(footerDividersEnabled: Boolean) {
        super.setFooterDividersEnabled(footerDividersEnabled)
    }
}
