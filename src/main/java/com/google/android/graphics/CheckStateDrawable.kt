/*
 * A StateListDrawable that shows unChecked in the unchecked state and a checked drawable in the
 * checked state, both registered once in init.
 */
package com.google.android.graphics

import android.graphics.drawable.Drawable
import android.graphics.drawable.StateListDrawable

import com.fenralia.app.assembly.util.Utility

class CheckStateDrawable(unChecked:Drawable,checked:Drawable?=null,checkedColor:Int=0):StateListDrawable() {
    val STATE_UNCHECKED= intArrayOf(-android.R.attr.state_checked)
    val STATE_CHECKED= intArrayOf(android.R.attr.state_checked)

    /**
     *
     * @param unChecked Drawable 未选中时的图标
     * @param checked 选中时的图标,为空时，使用未选中图标并指定颜色
     * @param checkedColor Int 选中颜色
     */
    init {
        if(checked!=null) {
            // Tints a drawable newly created from checked's constant state rather than checked
            // itself.
            val drawable = checked.constantState?.newDrawable()
            addState(STATE_CHECKED, Utility.tintDrawable(checkedColor,drawable))
        }else{
            // With no checked drawable, the checked state reuses unChecked tinted with
            // checkedColor, which defaults to 0.
            val tint:Drawable=Utility.tintDrawable(checkedColor,unChecked)
            addState(STATE_CHECKED,tint)
        }
        addState(STATE_UNCHECKED,unChecked)
    }

}
