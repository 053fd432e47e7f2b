/*
 * Parses a recommendation response from an OkHttp call and fills a MediaRecommendAdapter with it.
 * onResponse runs on the OkHttp worker thread. It builds a list of MediaRecData from the entries
 * of rec_list and posts the adapter update to the UI thread through the fragment's context.
 */
package com.fenralia.app.newsmodule.fragment.imagetext

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import org.json.JSONObject
import org.jetbrains.anko.runOnUiThread
import java.io.IOException

class AddComponentCallback(private var imageTextFragment: ImageTextDetailFragment2?, private var mediaRecommendAdapter: MediaRecommendAdapter?) : Callback {
    /**
     * Network failures are ignored, so the adapter keeps whatever data it already shows.
     */
    override fun onFailure(call: Call, e: IOException) {
    }

    override fun onResponse(call: Call, response: Response) {
        // Stops early when the fragment has no activity or its activity is finishing or destroyed,
        // so no UI is touched after teardown.
        if (imageTextFragment?.activity == null || imageTextFragment?.activity!!.isFinishing || imageTextFragment?.activity!!.isDestroyed) {
            return
        }
        if (response.isSuccessful) {
            val body = response.body()?.string()
            // A missing, empty or malformed body is dropped like a failure, leaving the adapter
            // unchanged.
            val jsonObject = try { JSONObject(body) } catch (e: Exception) { return }
            val list = ArrayList<MediaRecData>()
            // Only status 200 updates the adapter; any other status leaves it as it is.
            if (jsonObject.optInt("status") == 200) {
                val optJSONArray = jsonObject.optJSONArray("rec_list")
                val length = optJSONArray?.length() ?: 0
                // Entries without a data object are skipped, so the list can be shorter than
                // rec_list. A missing array gives length 0, and the adapter is then set to an
                // empty list.
                for (e in 0 until length) {
                    val objJson = optJSONArray.optJSONObject(e)
                    val jsonObjectData = objJson?.optJSONObject("data")
                    if (jsonObjectData != null) {
                        val globalid = jsonObjectData.optLong("globalid")
                        val title = jsonObjectData.optString("title")
                        val summary = jsonObjectData.optString("summary")
                        val photo = jsonObjectData.optString("photo")
                        val publishDate = jsonObjectData.optLong("publishdate")
                        list.add(MediaRecData(globalid, title, summary, photo, publishDate))
                    }
                }
                val context = imageTextFragment?.context
                context?.runOnUiThread { mediaRecommendAdapter!!.setNewData(list) }
            }
        }
    }
}
