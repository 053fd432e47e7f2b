/*
 * Refreshes the cached catalog list in CatalogTools from an OkHttp catalog response, keeping the
 * old list when the call or the response fails.
 */
package com.talberio.assistantwrite.utils

import com.talberio.assistantwrite.bean.response.CatalogResponse
import com.google.gson.Gson
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import java.io.IOException

class CatalogCallback() : Callback {

    override fun onResponse(call: Call, response: Response) {
        val string = response.body()?.string()
        if (string != null) {
            // A body that does not parse leaves the cached list unchanged, as a failed update does.
            try {
                val success = Gson().fromJson(string, CatalogResponse::class.java)
                // Gson returns null for an empty body, and a false state flag also leaves the
                // cache alone.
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
     * Network errors are dropped without a retry or a report.
     */
    override fun onFailure(call: Call, e: IOException) {
    }
}
