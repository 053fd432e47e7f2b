/*
 * Posts form requests and parses the answers into ResponseMessage. The calls block, so they have
 * to run off the main thread.
 */
package com.talberio.repository.util

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.talberio.repository.model.ResponseMessage
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import java.lang.reflect.Type
import java.util.concurrent.TimeUnit

/** Sends the toolkit's requests to the app's server; a failure without a readable answer gives error code "-1". */
internal object Http {
    val client: OkHttpClient = OkHttpClient.Builder().connectTimeout(15, TimeUnit.SECONDS).build()

    /**
     * dataType is the type Gson uses for data; it defaults to Any.
     */
    fun <T> post(path: String, params: Map<String, String?>, dataType: Type = Any::class.java): ResponseMessage<T> =
        postUrl(ApiUrl.SERVER + path, params, dataType)

    /** As post, to a full address. */
    fun <T> postUrl(url: String, params: Map<String, String?>, dataType: Type): ResponseMessage<T> =
        send(url, FormBody.Builder().apply { params.forEach { (k, v) -> if (v != null) add(k, v) } }.build(), dataType)

    fun <T> send(url: String, body: RequestBody, dataType: Type): ResponseMessage<T> = try {
        // use closes the response even if parsing throws.
        client.newCall(Request.Builder().url(url).post(body).build()).execute().use {
            // Builds ResponseMessage of dataType, so data is parsed into that class.
            Gson().fromJson<ResponseMessage<T>>(it.body()!!.string(),
                TypeToken.getParameterized(ResponseMessage::class.java, dataType).type)
        }
    } catch (e: Exception) {
        // Any failure, such as a timeout, a missing body or bad JSON, becomes error code "-1" with
        // the exception's message.
        ResponseMessage(error = ResponseMessage.Error("-1", e.message))
    }
}
