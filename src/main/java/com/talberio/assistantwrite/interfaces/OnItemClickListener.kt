package com.talberio.assistantwrite.interfaces

/** A tap on the row at position. */
interface OnItemClickListener {
    fun onItem(position: Int)
}
