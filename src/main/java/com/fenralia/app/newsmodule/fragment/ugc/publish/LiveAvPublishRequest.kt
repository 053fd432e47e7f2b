package com.fenralia.app.newsmodule.fragment.ugc.publish

import com.fenralia.app.reslib.util.DataInvokeUtil
import org.json.JSONObject
import retrofit2.Response

/** Sends a short video to be published (api/content/save-short-video); blocks, so run it off the main thread. */
internal fun publishRequest(data: Map<String, String>): Response<JSONObject> =
    DataInvokeUtil.getLanmeLorApi().saveShortVideo(data).execute()
