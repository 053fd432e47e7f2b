package com.talberio.repository

import com.google.gson.Gson
import com.talberio.repository.model.ResponseMessage
import com.talberio.repository.model.manuscript.Manuscript
import com.talberio.repository.util.ApiUrl
import com.talberio.repository.util.Http

object ArticleRepository {

    /** Sends the manuscript: publish true publishes it, false keeps it as a draft. */
    fun save(manuscript: Manuscript, accessToken: String, publish: Boolean): ResponseMessage<Any> =
        Http.post(ApiUrl.ARTICLE_SAVE, mapOf("access_token" to accessToken, "publish" to if (publish) "1" else "0",
            "manuscript" to Gson().toJson(manuscript)))
}
