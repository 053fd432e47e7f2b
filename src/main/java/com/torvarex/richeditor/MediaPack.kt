package com.torvarex.richeditor

/**
 * One picked file of the rich editor and its upload: mediaType 0 video, 1 audio, 2 picture (the upload
 * service's routes). taskId keys the upload; remotePath, size, poster and videoAudioId come back from it.
 */
class MediaPack(val taskId: String, val mediaName: String, val localPath: String, val mediaType: Int) {
    var duration: Long = 0
    var remotePath: String = ""
    var data_w: Int = 0
    var data_h: Int = 0
    var poster: String? = null
    var videoAudioId: String? = null
    /** 0 uploading, 1 uploaded, 2 failed (set by the editor from the service's reports). */
    var state: Int = 0
}
