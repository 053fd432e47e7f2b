package com.talberio.assistantwrite.interfaces

/** Told each time an item is checked (chose true) or unchecked. */
interface OnChoseListener {
    fun onChose(chose: Boolean)
}
