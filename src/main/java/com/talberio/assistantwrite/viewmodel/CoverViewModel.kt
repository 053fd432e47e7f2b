package com.talberio.assistantwrite.viewmodel

import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * The article's cover pictures, shared by the cover slots of one screen. uri: the picture just
 * picked, with true when the slots are to take it up; uris: each slot's cropped cover (an article
 * has at most three cover pictures).
 */
class CoverViewModel : ViewModel() {
    val uri = MutableLiveData<Pair<Uri?, Boolean>>()
    private val uris = MutableLiveData<List<Uri?>>()

    fun setUri(picked: Uri) {
        uri.value = Pair(picked, true)
    }

    fun setUri(index: Int, cropped: Uri) {
        val list = (uris.value ?: List(3) { null }).toMutableList()
        while (list.size <= index) list.add(null)
        list[index] = cropped
        uris.value = list
    }

    fun urisLiveData(): LiveData<List<Uri?>> = uris
}
