/*
 * Image view used as a pager title in MagicIndicator's navigator, showing an initially empty
 * StateListDrawable. STATE_CHECKED and STATE_UNCHECKED are ready-made state sets for adding images
 * to it. Its width is always measured as exactly 200 pixels, while height follows the parent's
 * spec. The selection and scroll callbacks are empty, so paging does not change the image.
 */
package com.fenralia.app.fbnavsk

import android.content.Context
import android.graphics.drawable.StateListDrawable
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatImageView

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView

class SecondImageSelector @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        AppCompatImageView(context, attrs, defStyleAttr), IPagerTitleView {

    /**
     * The negative attribute matches when state_checked is absent.
     */
    val STATE_UNCHECKED = intArrayOf(-android.R.attr.state_checked)

    val STATE_CHECKED = intArrayOf(android.R.attr.state_checked)

    var stateListDrawable = StateListDrawable()

    init {
        setImageDrawable(stateListDrawable)
    }


    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = MeasureSpec.makeMeasureSpec(200, MeasureSpec.EXACTLY)
        super.onMeasure(width, heightMeasureSpec)
    }

    override fun onDeselected(index: Int, totalCount: Int) {

    }

    override fun onEnter(index: Int, totalCount: Int, enterPercent: Float, leftToRight: Boolean) {

    }

    override fun onLeave(index: Int, totalCount: Int, leavePercent: Float, leftToRight: Boolean) {

    }

    override fun onSelected(index: Int, totalCount: Int) {

    }
}
