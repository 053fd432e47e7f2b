package com.torvarex.richeditor

/** What the editor asks of its host for a media item: upload it again (tap on a failed one) or forget it. */
interface RichEditorCallBack {
    fun onMediaReUpload(uploadId: String)
    fun onMediaDeleted(uploadId: String)
}
