package com.zalsatia.photo.manager.bean

/** The media of one day (yyyy-MM-dd). */
class MediaBean(val date: String, val medias: List<Media>)
