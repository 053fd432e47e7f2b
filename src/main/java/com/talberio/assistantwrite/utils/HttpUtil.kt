/*
 * Each call builds a form POST to the server path with the access token and the given fields, and
 * enqueues it on the shared client; answers reach the callback on OkHttp's background thread, not
 * the main thread.
 */
package com.talberio.assistantwrite.utils

import android.app.Application
import com.talberio.common.tools.UserManager
import com.talberio.repository.util.ApiUrl
import com.talberio.repository.util.Http
import okhttp3.Callback
import okhttp3.FormBody
import okhttp3.Request

/** The account's material library on the server; each answer goes to callback (pages: NetMaterialResponse). */
object HttpUtil {
    fun getMaterialImageList(app: Application?, page: Int, perPage: Int, keyword: String?, callback: Callback) =
        send(ApiUrl.MATERIAL_IMAGES, app, mapOf("page" to "$page", "per_page" to "$perPage", "keyword" to keyword), callback)

    fun getMaterialVideoList(app: Application?, page: Int, perPage: Int, keyword: String?, callback: Callback) =
        send(ApiUrl.MATERIAL_VIDEOS, app, mapOf("page" to "$page", "per_page" to "$perPage", "keyword" to keyword), callback)

    fun deleteMaterial(app: Application?, materialId: String?, callback: Callback) =
        send(ApiUrl.MATERIAL_DELETE, app, mapOf("material_id" to materialId), callback)

    /**
     * Field names differ from the parameters: keyword goes as tags, summary as description.
     */
    fun editMaterial(app: Application?, materialId: String?, title: String, keyword: String, summary: String, callback: Callback) =
        send(ApiUrl.MATERIAL_EDIT, app, mapOf("material_id" to materialId, "title" to title, "tags" to keyword, "description" to summary), callback)

    private fun send(path: String, app: Application?, fields: Map<String, String?>, callback: Callback) {
        val body = FormBody.Builder()
        // Without an application no token is added, but the request still goes out.
        if (app != null) body.add("access_token", UserManager(app).getUser().accessToken)
        // Null values leave their field out, e.g. a null keyword sends no keyword field at all.
        fields.forEach { (k, v) -> if (v != null) body.add(k, v) }
        Http.client.newCall(Request.Builder().url(ApiUrl.SERVER + path).post(body.build()).build()).enqueue(callback)
    }
}
