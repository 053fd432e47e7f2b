/*
 * Parses the server's publish-permission reply and stores the result in the static
 * NextSettingActivity.PUBLISH.
 */
package com.talberio.assistantwrite.ui.settings

import android.util.Log
import com.talberio.assistantwrite.bean.response.PublishPowerResponse
import com.google.gson.Gson
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

class PublishPowerCallback : Callback {
    override fun onResponse(call: Call, response: Response) {
        val str = response.body()?.string()
        Log.e("ZALSATIA", str)
        try {
            val publishPowerResponse = Gson().fromJson(str, PublishPowerResponse::class.java)
            // A false state sets -1. A parse error, a null body or a network failure leaves
            // PUBLISH as it was, since each is caught or ignored.
            NextSettingActivity.PUBLISH = if (publishPowerResponse.isState) publishPowerResponse.data.is_publish else -1
        } catch (e: Exception) {
        }
    }

    override fun onFailure(call: Call, e: IOException) {

    }
}
