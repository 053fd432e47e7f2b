package com.zalsatia.photo.manager.interfaces

import com.zalsatia.photo.manager.bean.Media
import com.zalsatia.photo.manager.bean.MediaBean

/** Gets the device's media once read: all of it (newest first), by folder, and by day. */
interface MediaObtainListener {
    fun onMediaList(mediaList: List<Media>)
    fun onMediaMapList(mapList: Map<String, List<Media>>)
    fun onSectionedList(sectionedList: List<MediaBean>)
}
