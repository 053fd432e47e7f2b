package com.torvarex.answer.appfactory

import com.torvarex.richeditor.MediaPack

/** Results of SimpleUploadService's uploads. */
interface SimpleUploadListener {
    fun onUploadSuccess(mediaPack: MediaPack)
    fun onUploadFail(mediaPack: MediaPack)
    fun onBitRateConvertFail(mediaPack: MediaPack)
}
