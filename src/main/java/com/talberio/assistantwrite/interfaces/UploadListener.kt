package com.talberio.assistantwrite.interfaces

import okhttp3.Response
import java.io.IOException

/** Told how one file's upload goes: bytes sent of contentLength (done at the end), the answer, or the failure. */
interface UploadListener {
    fun onResponse(response: Response?)
    fun onProgress(currentBytes: Long, contentLength: Long, done: Boolean)
    fun onFail(e: IOException?)
}
