/*
 * Reads JSON strings stored on an ArticleItem to pick a playback URL, a review URL and a CDN
 * config value, and signs a stream URL with an expiry and token. The audio readers each parse
 * item.audio again on every call, while convertUrl parses appCustomParams instead. Malformed JSON
 * makes the JSONObject constructor throw, and none of these functions catches it.
 */
package com.fenralia.app.appfactory.fragment.home

import android.text.TextUtils
import android.util.Log

import com.fenralia.app.model.news.ArticleItem
import com.utils.MD5Utils

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Returns the "url" of the first entry of the first non-empty array, checked in this order:
 * ANDROID, PC, vodAddress, tsAddress, mp4Address. It returns an empty string when item or audio is
 * null or no array has entries.
 */
fun getUrl(item: ArticleItem?): String? {
    var url = ""
    var jsonArray: JSONArray? = null
    if (item?.audio != null) {
        val jsonObject = JSONObject(item.audio)
        jsonArray = jsonObject.optJSONArray("ANDROID")
        if (jsonArray != null && jsonArray.length() != 0) {
            url = jsonArray.optJSONObject(0).optString("url")
        }
        // A later key is read only while url is still empty, so an earlier non-empty match always
        // wins.
        if (TextUtils.isEmpty(url)) {
            jsonArray = jsonObject.optJSONArray("PC")
            if (jsonArray != null && jsonArray.length() != 0) {
                url = jsonArray.optJSONObject(0).optString("url")
            }
        }
        if (TextUtils.isEmpty(url)) {
            jsonArray = jsonObject.optJSONArray("vodAddress")
            if (jsonArray != null && jsonArray.length() != 0) {
                url = jsonArray.optJSONObject(0).optString("url")
            }
        }
        if (TextUtils.isEmpty(url)) {
            jsonArray = jsonObject.optJSONArray("tsAddress")
            if (jsonArray != null && jsonArray.length() != 0) {
                url = jsonArray.optJSONObject(0).optString("url")
            }
        }
        if (TextUtils.isEmpty(url)) {
            jsonArray = jsonObject.optJSONArray("mp4Address")
            if (jsonArray != null && jsonArray.length() != 0) {
                url = jsonArray.optJSONObject(0).optString("url")
            }
        }
    }
    return url
}

/**
 * Only ANDROID and PC are checked, and PC is used only when ANDROID is missing or empty. The value
 * is the first entry's "reviewUrl", or an empty string if neither array has entries.
 */
fun getReviewUrl(item: ArticleItem?): String? {
    var url = ""
    var jsonArray: JSONArray? = null
    if (item?.audio != null) {
        val jsonObject = JSONObject(item.audio)
        jsonArray = jsonObject.optJSONArray("ANDROID")
        if (jsonArray == null || jsonArray.length() == 0) {
            jsonArray = jsonObject.optJSONArray("PC")
        }
        if (jsonArray != null && jsonArray.length() != 0) {
            url = jsonArray.optJSONObject(0).optString("reviewUrl")
        }
    }
    return url
}

fun getCdnConfigEncrypt(item: ArticleItem?):String? {
    var config=""
    if (item?.audio != null) {
        val jsonObject = JSONObject(item.audio)
        // optString gives an empty string when the key is absent.
        config = jsonObject.optString("cdnConfigEncrypt")
    }
    return config
}

/**
 * Appends an expiry time (now + 2h, in seconds) and an MD5 signature of liveUri + liveKey + expiry to the url.
 */
@Throws(JSONException::class)
fun convertUrl(url:String,item: ArticleItem?):String?{
    var m3u8: String? = null
    if(item!=null){
        // Unlike the readers above, this does not check appCustomParams for null before parsing.
        var jsonObject = JSONObject(item.appCustomParams)
        var jsonObject1 = jsonObject.optJSONObject("movie")
        val liveKey = jsonObject1?.optString("liveKey")
        val liveUri = jsonObject1?.optString("liveUri")
        val expire = System.currentTimeMillis() / 1000 + 7200
        var token= MD5Utils.getMD5String(liveUri+liveKey+expire)
        Log.e("yxk","$liveUri     $expire")
        // A query string already in the url decides the separator, for example "a.m3u8" becomes
        // "a.m3u8?t=…&k=…".
        m3u8 = if (url.contains("?")) {
            Log.e("yxk","$url&t=${expire}&k=${token}")
            "$url&t=${expire}&k=${token}"
        } else {
            Log.e("yxk","$url?t=${expire}&k=${token}")
            "$url?t=${expire}&k=${token}"

        }
    }
    // Stays null when item is null.
    return m3u8
}
