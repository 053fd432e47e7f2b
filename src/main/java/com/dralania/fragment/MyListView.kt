/*
 * A ListView that supplies a default item selector when the layout sets none, scrolls with more
 * friction than the platform default, and removes dividers whatever drawable or height is passed
 * in.
 */
package com.dralania.fragment

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.ViewConfiguration
import android.widget.ListView

import androidx.core.content.ContextCompat
import androidx.core.view.NestedScrollingChildHelper

import com.fenralia.app.reslib.R

class MyListView(context: Context, attrs: AttributeSet?) : ListView(context, attrs) {

    private val mScrollingChildHelper = NestedScrollingChildHelper(this)

    init {
        // 如果未设置 android:listSelector 时，默认定义一个Selector
        val listSelector = attrs?.getAttributeResourceValue(android.R.attr.listSelector, -1) ?: -1
        if (listSelector == -1) {
            selector = ContextCompat.getDrawable(context, R.drawable.listviewdefault_itemselector)
        }
        // Multiplying the system friction by 2.5 makes flings stop sooner.
        setFriction(ViewConfiguration.getScrollFriction() * 2.5f)
    }

    // 始终去掉分割线，忽略传入的divider
    override fun setDivider(divider: Drawable?) {
        super.setDivider(null)
        super.setDividerHeight(0)
    }

    /**
     * Any height becomes 0, so dividers cannot come back through this setter.
     */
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
