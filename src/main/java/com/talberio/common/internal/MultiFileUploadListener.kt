package com.talberio.common.internal

import com.zalsatia.photo.manager.bean.NetMediaMeta

/** What FileUploadService tells its listeners about each upload task (id) and, at the end, the whole run. */
interface MultiFileUploadListener {
    fun onStart(id: String)
    fun onTranscoding(id: String?)
    fun onProgress(id: String, pos: Long, size: Long)
    fun onSuccess(id: String, data: NetMediaMeta)
    fun onFail(id: String, code: Int)
    fun onFinished(successCount: Int, failCount: Int, cancelCount: Int)
    fun onCanceled(id: String)
}
