package com.zalsatia.photo.manager.interfaces

/** Told how many items are now selected. */
interface SelectListener {
    fun onSelectNumber(numb: Int)
}
