/*
 * A bound Android service that uploads media files to HTTP endpoints through the shared client
 * from SimpleUploadUtils and reports each outcome to uploadListener. upload and reUpload route by
 * mediaType: 2 goes to uploadImage, which posts a multipart form to spider_cms, and the other
 * types go to uploadVideoOrAudio, which posts to vms and then passes the returned URL to
 * videoBitRateConvert. Each request blocks on the IO dispatcher and its result is handled on the
 * main thread, where the MediaPack is filled in and the listener is called. uploadMap holds tasks
 * by taskId until they succeed, so reUpload can find and resend them.
 */
package com.torvarex.answer.appfactory

import android.app.Service
import android.content.Intent
import android.os.Binder
import android.os.IBinder
import android.util.Log
import com.torvarex.richeditor.MediaPack
import com.google.gson.Gson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.Request
import okhttp3.RequestBody
import org.jetbrains.anko.runOnUiThread
import java.io.File
import java.net.URLEncoder

class SimpleUploadService : Service() {

    /**
     * These addresses and the tenant live in the companion, so a change affects every later
     * request from any instance.
     */
    companion object {
        // 基础地址，读取时去掉末尾的 "/"
        var spider_cms = "http://cms.dev.example"
            get() {
                if (field.endsWith("/")) {
                    return field.substring(0, field.length - 1)
                }
                return field
            }

        var vms = "http://media.dev.example/vms/"
            get() {
                if (field.endsWith("/")) {
                    return field.substring(0, field.length - 1)
                }
                return field
            }

        /**
         * Inserted as is, without URL encoding, into the TenantID query of the media upload and
         * the tenantId query of both transcode calls.
         */
        var tenantId = "default"
    }

    /**
     * While null, every result is dropped; when set, its methods are called on the main thread.
     */
    var uploadListener : SimpleUploadListener? = null
    /**
     * Keyed by taskId; filled when an upload starts and emptied only on final success, so failed
     * and cancelled tasks stay here for reUpload.
     */
    var uploadMap: MutableMap<String, MediaPack> = HashMap()

    override fun onBind(intent: Intent): IBinder? {
        // Each bind returns a new binder object that still points at this same service instance.
        return SimpleUploadServiceBinder()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {

        // Nothing is started here; uploads begin only through the methods reached via the binder.
        return super.onStartCommand(intent, flags, startId)
    }


    private fun uploadImage(mp: MediaPack) {

        // Only inserts when the key is absent, so a second pack with the same taskId does not
        // replace the stored one, though it is still uploaded and reported.
        if (uploadMap[mp.taskId] == null) {
            uploadMap[mp.taskId] = mp
        }
        val body = MultipartBody.Builder()
        //表单形式去提交
        body.setType(MultipartBody.FORM)
        // The part's filename is the md5 of the file name plus its suffix, so the server never
        // sees the original name.
        val file = File(mp.localPath)
        // 图片上传  octet-stream 表示普通的二进制流
        body.addFormDataPart(
            "file", SimpleUploadUtils.md5(file.name) + "." + SimpleUploadUtils.fileSuffix(file.absolutePath),
            RequestBody.create(MediaType.parse("application/octet-stream"), file)
        )
        val requestBody = body.build()

        var apiUrl = "$spider_cms/api/politics/uploadImages"

        Log.i("SimpleUploadService","Api request:$apiUrl")
        // The coroutine runs on Main but the blocking execute() runs inside withContext(IO); any
        // exception there becomes a null response, which falls into the failure branch.
        GlobalScope.launch(Dispatchers.Main) {
            var response = withContext(Dispatchers.IO) {
                try {
                    SimpleUploadUtils.getInstance().newCall(
                        Request.Builder().url(apiUrl).post(requestBody).build()
                    ).execute()
                } catch (e : Exception) {
                    e.printStackTrace()
                    null
                }
            }

            runOnUiThread {
                try {

                    // A null response or a non-2xx status both count as a failure.
                    if (response?.isSuccessful == true) {
                        var result = response.body()?.string()
                        if (result != null) {
                            Log.i("SimpleUploadService","Api response:$result")
                            var gson = Gson()
                            var imageResponse = gson.fromJson<ImageResponse>(result!!, ImageResponse::class.java)
                            if (imageResponse.success) {
                                // Only the first entry of filePaths is used; a missing or empty
                                // list leaves remotePath as "".
                                mp.remotePath = if (imageResponse.data?.filePaths.isNullOrEmpty()) "" else imageResponse.data?.filePaths!![0]
                                var wh = imageResponse.data?.widthAndHeight
                                // Only the first size entry is read; when none comes back, data_w
                                // and data_h keep whatever values they had.
                                if (wh.isNullOrEmpty()) {
                                    //none
                                } else {
                                    mp.data_w = wh[0].width
                                    mp.data_h = wh[0].height
                                }
                                // The task leaves uploadMap only on success; every failure path
                                // keeps it so reUpload can find it later.
                                uploadMap.remove(mp.taskId)
                                uploadListener?.onUploadSuccess(mp)
                            } else {
                                uploadListener?.onUploadFail(mp)
                            }
                        }
                    } else {
                        uploadListener?.onUploadFail(mp)
                    }
                } catch (e : Exception) {
                    e.printStackTrace()
                    uploadListener?.onUploadFail(mp)
                }
            }
        }
    }


    private fun uploadVideoOrAudio(mp: MediaPack) {

        if (uploadMap[mp.taskId] == null) {
            uploadMap[mp.taskId] = mp
        }
        val body = MultipartBody.Builder()
        //表单形式去提交
        body.setType(MultipartBody.FORM)
        val file = File(mp.localPath)
        // octet-stream 表示普通的二进制流
        body.addFormDataPart(
            "file", SimpleUploadUtils.md5(file.name) + "." + SimpleUploadUtils.fileSuffix(file.absolutePath),
            RequestBody.create(MediaType.parse("application/octet-stream"), file)
        )
        val requestBody = body.build()

        // The same multipart body as images, sent to the media server with the tenant in the
        // query.
        var apiUrl = "$vms/servlet/BlUploadServlet?TenantID=$tenantId"
        Log.i("SimpleUploadService","Api request 音视频上传:$apiUrl")
        GlobalScope.launch(Dispatchers.Main) {
            var response = withContext(Dispatchers.IO) {
                try {
                    SimpleUploadUtils.getInstance().newCall(
                        Request.Builder().url(apiUrl).post(requestBody).build()
                    ).execute()
                } catch (e : Exception) {
                    e.printStackTrace()
                    null
                }
            }

            runOnUiThread {
                try {

                    if (response?.isSuccessful == true) {
                        var result = response.body()?.string()
                        if (result != null) {
                            Log.i("SimpleUploadService", "Api response 音视频上传:$result")
                            var gson = Gson()
                            var videoAudioResponse =
                                gson.fromJson<VideoAudioResponse>(result, VideoAudioResponse::class.java)
                            // The state field is compared as the text "true", not as a boolean.
                            if ("true" == videoAudioResponse.state) {

                                // Takes the url of the first data entry, or "" when data is
                                // missing or empty.
                                mp.remotePath = if (videoAudioResponse.data.isNullOrEmpty()) "" else videoAudioResponse.data[0].url
                                // Reaching the server is not the end for audio and video: the task
                                // stays in uploadMap and success is only reported after the
                                // transcode call.
                                videoBitRateConvert(mp)
                            } else {
                                uploadListener?.onUploadFail(mp)
                            }
                        }
                    } else {
                        uploadListener?.onUploadFail(mp)
                    }
                } catch (e : Exception) {
                    e.printStackTrace()
                    uploadListener?.onUploadFail(mp)
                }
            }
        }
    }







    /**
     * Second step for audio and video: sends remotePath and mediaName URL-encoded in the query
     * string of a GET. Only success here removes the task from uploadMap, so a failed transcode
     * can still be retried through reUpload.
     */
    internal fun videoBitRateConvert(mp: MediaPack) {
        // The task is not added to uploadMap here, so this relies on the upload step having stored
        // it.
        var apiUrl=""
        // 0 为视频，其余按音频转码
        if (mp.mediaType == 0) {
            // URLEncoder uses form encoding, so a title "my clip" is sent as "my+clip" and "/" in
            // remotePath as "%2F".
            apiUrl = "$spider_cms/api/video/videoTranscode?tenantId=$tenantId&videoUrl=${URLEncoder.encode("${mp.remotePath}", "UTF-8")}&title=${URLEncoder.encode("${mp.mediaName}", "UTF-8")}"
        } else {
            apiUrl = "$spider_cms/api/audio/audioTranscode?tenantId=$tenantId&audioUrl=${URLEncoder.encode("${mp.remotePath}", "UTF-8")}&title=${URLEncoder.encode("${mp.mediaName}", "UTF-8")}"
        }

        // A plain GET with no body; all input travels in the query string.
        var req = Request.Builder()
            .url(apiUrl)
            .build()
        Log.i("SimpleUploadService", "Api request 音视频转码:$apiUrl")
        GlobalScope.launch(Dispatchers.Main) {
            var response = withContext(Dispatchers.IO) {
                try {
                    SimpleUploadUtils.getInstance().newCall(req).execute()
                } catch (e : Exception) {
                    e.printStackTrace()
                    null
                }
            }

            runOnUiThread {
                try {
                    if (response?.isSuccessful == true) {
                        var result = response.body()?.string()
                        if (result != null) {
                            Log.i("SimpleUploadService", "Api response 视频转码:$result")
                            var gson = Gson()
                            var videoBitRateConvertResponse =
                                gson.fromJson<VideoBitRateConvertResponse>(result, VideoBitRateConvertResponse::class.java)
                            if (videoBitRateConvertResponse.success) {
                                // poster and videoAudioId are set only when data has an entry, yet
                                // success is reported either way.
                                if (!videoBitRateConvertResponse.data.isNullOrEmpty()) {
                                    mp.poster = videoBitRateConvertResponse.data[0].videoFramUrl
                                    mp.videoAudioId = videoBitRateConvertResponse.data[0].id
                                }
                                uploadMap.remove(mp.taskId)
                                uploadListener?.onUploadSuccess(mp)
                            } else {
                                // Transcode failures use onBitRateConvertFail instead of
                                // onUploadFail; the task stays in uploadMap, and reUpload sends
                                // the whole file again, not just this call.
                                uploadListener?.onBitRateConvertFail(mp)
                            }
                        }
                    } else {
                        uploadListener?.onBitRateConvertFail(mp)
                    }
                } catch (e : Exception) {
                    e.printStackTrace()
                    uploadListener?.onBitRateConvertFail(mp)
                }
            }
        }
    }

    fun reUpload(taskId : String) {
        // An unknown taskId does nothing, as does a stored pack whose mediaType is not 0, 1 or 2,
        // even though upload sends such types to the media path.
        var mediaPack = uploadMap[taskId]
        if (mediaPack != null) {
            when(mediaPack.mediaType) {
                2 -> {
                    uploadImage(mediaPack)
                }
                0,1 -> {
                    uploadVideoOrAudio(mediaPack)
                }
            }
        }
    }

    fun upload(mediaPack: MediaPack) {
        // Any mediaType other than 2, not just 0 and 1, goes to the audio and video path.
        if (mediaPack.mediaType == 2) {
            uploadImage(mediaPack)
        } else {
            uploadVideoOrAudio(mediaPack)
        }
    }

    fun upload(mediaPackList: ArrayList<MediaPack>) {
        // Each item starts its own coroutine, so requests overlap and the listener can hear back
        // in any order.
        for (item in mediaPackList) {
            if (item.mediaType == 2) {
                uploadImage(item)
            } else {
                uploadVideoOrAudio(item)
            }
        }
    }

    /**
     * This cancels every call on the shared client, including ones not started by this service.
     * Cancelled calls throw, which reports them as failures, and their tasks stay in uploadMap.
     */
    fun cancelAllTask() {
        SimpleUploadUtils.getInstance().dispatcher().queuedCalls().forEach {
            it.cancel()
        }

        // Calls made here with execute() are listed among running calls, not queued ones, so this
        // loop is the one that stops in-flight uploads.
        SimpleUploadUtils.getInstance().dispatcher().runningCalls().forEach {
            it.cancel()
        }
    }

    /**
     * Hands the bound client a direct reference to the service instance, which works for clients
     * in the same process.
     */
    inner class SimpleUploadServiceBinder : Binder() {
        val service: SimpleUploadService
            get() = this@SimpleUploadService
    }
}
