package com.zalsatia.photo.manager.interfaces

import com.zalsatia.photo.manager.bean.Media

/** A picker page: how many items are selected on it, and which. */
interface SelectedFragment {
    fun onSelectedNumb(): Int
    fun onSelectedMedias(): ArrayList<Media>?
}
