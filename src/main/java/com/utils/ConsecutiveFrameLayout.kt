/*
 * A FrameLayout that reports its first child to the consecutive scroller library as the view that
 * scrolls, and reports itself when it has no children.
 */
package com.utils

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.donkingliang.consecutivescroller.IConsecutiveScroller

class ConsecutiveFrameLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), IConsecutiveScroller {
    override fun getCurrentScrollerView(): View {
        if (childCount > 0) {
            return getChildAt(0)
        }
        return this
    }

    /**
     * With no children this returns an empty list, whereas getCurrentScrollerView returns the
     * layout itself in that case.
     */
    override fun getScrolledViews(): List<View> {
        return mutableListOf<View>().apply {
            if (childCount > 0) {
                add(getChildAt(0))
            }
        }
    }
}
