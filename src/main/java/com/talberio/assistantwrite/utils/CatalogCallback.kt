package com.talberio.assistantwrite.utils

import com.talberio.assistantwrite.bean.response.CatalogResponse
import com.google.gson.Gson
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import java.io.IOException

class CatalogCallback() : Callback {

    override fun onResponse(call: Call, response: Response) {
        // The body can be read only once. A null body is ignored.
        val string = response.body()?.string()
        if (string != null) {
            // Parsing happens outside the try, so malformed JSON throws from this callback. Only
            // the cache update below is guarded.
            val success = Gson().fromJson(string, CatalogResponse::class.java)
            try {
                if (success?.isState == true) {
                    success.data.let {
                        CatalogTools.setCatalogList(it.meta)
                    }
                }
            } catch (e: Exception) {
            }
        }
    }

    /**
     * On a network failure the cached catalog list is left unchanged.
     */
    override fun onFailure(call: Call, e: IOException) {
    }
}
