package com.talberio.assistantwrite.service

import com.talberio.assistantwrite.interfaces.UploadListener
import com.zalsatia.photo.manager.bean.Media

/** A file in the upload queue. status: 1 waiting, 2 sending, 3 failed, 4 sent; listener hears how the sending goes. */
class UFile(val media: Media) {
    var status = 1
    var listener: UploadListener? = null
        private set

    fun setUploadListener(listener: UploadListener) {
        this.listener = listener
    }
}
