/*
 * Uploads each image file to the host's file storage one at a time and writes each returned file
 * URL into jsonObject under that image's key. It then submits jsonObject through joinSpider and
 * posts the parsed JoinSpiderData to joinResultData. The uploads are blocking OkHttp execute
 * calls, so callers must run this off the main thread. A failed upload shows a toast, posts null
 * and stops before joinSpider is called, and a joinSpider error also posts null, so observers read
 * null as failure.
 */
package com.fenralia.app.appfactory.viewmodel

import android.content.Context
import android.util.Log

import com.google.gson.Gson
import com.fenralia.app.newsmodule.utils.ToastUtil
import com.fenralia.app.reslib.model.JoinSpiderData
import com.fenralia.app.reslib.util.DataInvokeUtil

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.io.File

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.Request
import okhttp3.RequestBody

import org.json.JSONObject

internal fun AuthViewModel.runJoinSpider(
        images: Map<String, String>,
        userId: String,
        tenantid: String,
        host: String,
        jsonObject: HashMap<String, Any>, ctx: Context
) {
    try {
        // Values in jsonObject are overwritten in place, so the caller's map holds the uploaded
        // URLs afterwards. With an empty images map the loop is skipped and joinSpider is called
        // at once.
        for ((key, value) in images) {
            val imgFile = File(value)
            val imgBody = RequestBody.create(MediaType.parse("image/*"), imgFile)
            val builder = MultipartBody.Builder()
            //设置类型为FORM
            builder.setType(MultipartBody.FORM)
            // Each request carries one file under the part name request, along with the userId and
            // tenantId fields.
            builder.addFormDataPart("request", imgFile.name, imgBody)
            builder.addFormDataPart("userId", userId)
            builder.addFormDataPart("tenantId", tenantid)
            val details = builder.build()
            val request1 = Request.Builder()
                    .url(host + "/utils/fileStorage/client/upload/file")// 地址
                    .post(details)
                    .build()
            val response = DataInvokeUtil.getClient().newCall(request1).execute()
            val data = response.body()?.string()
            try {
                Log.d(TAG, "image data $data")
                val jsonObj = JSONObject(data)
                // A reply such as {"success":true,"data":[{"fileUrl":" x "}]} stores "x" under
                // key; an empty data array or a missing field throws and goes to the catch below.
                if (jsonObj.getBoolean("success") ) {
                    val jsonArray = jsonObj.getJSONArray("data")
                    jsonObject[key] = jsonArray.getJSONObject(0).getString("fileUrl").trim()
                } else {
                    ToastUtil.show(
                            ctx,
                            "图片上传失败"
                    )
                    joinResultData.postValue(null)
                    // This return leaves the whole function, so the remaining images and
                    // joinSpider are skipped.
                    return
                }
            } catch (ex: Exception) {
                ex.printStackTrace()
                ToastUtil.show(
                        ctx,
                        "图片上传失败"
                )
                joinResultData.postValue(null)
                return
            }
        }
        // The call runs on the io scheduler and its results arrive on the main thread.
        DataInvokeUtil.getLanmeLorApi().joinSpider(jsonObject)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<JSONObject> {
                    override fun onComplete() {}

                    override fun onSubscribe(d: Disposable) {}

                    override fun onError(e: Throwable) {
                        ToastUtil.show(
                                ctx,
                                e.message.toString()
                        )
                        joinResultData.postValue(null)
                    }

                    override fun onNext(jsonObject: JSONObject) {
                        Log.d(TAG, "json $jsonObject")
                        // The JSONObject is turned back into a string so that Gson can map it onto
                        // JoinSpiderData.
                        joinResultData.postValue(Gson().fromJson(jsonObject.toString(), JoinSpiderData::class.java))
                    }
                })

    } catch (e: Exception) {
        // Exceptions outside the per-image parsing, such as from the upload call, are printed
        // and null is posted.
        e.printStackTrace()
        joinResultData.postValue(null)
    }
}
