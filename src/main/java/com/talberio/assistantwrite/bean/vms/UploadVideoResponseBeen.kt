package com.talberio.assistantwrite.bean.vms

/** The server's answer to a video upload: data.videoID is the video's id there. */
class UploadVideoResponseBeen(var state: Boolean = false, var data: Data? = null) {
    class Data(var videoID: String? = null)
}
