package com.torvarex.answer.appfactory

import okhttp3.OkHttpClient
import java.math.BigInteger
import java.security.MessageDigest
import java.util.concurrent.TimeUnit

/** The upload service's shared HTTP client and its file-name helpers. */
object SimpleUploadUtils {
    private val client: OkHttpClient by lazy {
        OkHttpClient.Builder().connectTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(5, TimeUnit.MINUTES).readTimeout(5, TimeUnit.MINUTES).build()
    }

    @JvmStatic
    fun getInstance(): OkHttpClient = client

    @JvmStatic
    fun md5(text: String): String =
        String.format("%032x", BigInteger(1, MessageDigest.getInstance("MD5").digest(text.toByteArray())))

    /** The part after the last dot of the path ("" when there is none). */
    @JvmStatic
    fun fileSuffix(path: String): String {
        val name = path.substringAfterLast('/')
        return if (name.contains('.')) name.substringAfterLast('.') else ""
    }
}
