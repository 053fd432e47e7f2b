package com.google.android.graphics

import android.graphics.drawable.Drawable
import android.graphics.drawable.StateListDrawable

import com.fenralia.app.assembly.util.Utility

/**
 * The unselected icon, and the selected icon (or, without one, the unselected icon) tinted in
 * selectedColor for the selected state.
 */
class SelectStateDrawable(unSelected: Drawable, selected: Drawable? = null, selectedColor: Int = 0) : StateListDrawable() {
    private val stateUnselected = intArrayOf(-android.R.attr.state_selected)
    private val stateSelected = intArrayOf(android.R.attr.state_selected)

    init {
        if (selected != null) {
            addState(stateSelected, Utility.tintDrawable(selectedColor, selected.constantState?.newDrawable()))
        } else {
            addState(stateSelected, Utility.tintDrawable(selectedColor, unSelected))
        }
        addState(stateUnselected, unSelected)
    }
}
