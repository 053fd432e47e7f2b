package com.talberio.repository

import com.talberio.repository.model.ResponseMessage
import com.talberio.repository.util.ApiUrl
import com.talberio.repository.util.Http
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async

/** The editor's material library on the server. */
object MaterialRepository {

    /** Saves an audio material's title, tags and description. */
    fun updateAudio(title: String, tags: String, description: String, materialId: String?): Deferred<ResponseMessage<Void>> =
        GlobalScope.async(Dispatchers.IO) {
            Http.post<Void>(ApiUrl.UPDATE_AUDIO, mapOf("material_id" to materialId, "title" to title,
                "tags" to tags, "description" to description), Void::class.java)
        }
}
