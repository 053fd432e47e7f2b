/*
 * Resolves a playable video URL for a feed item and hands it to a UrlCallBack. For an ArticleItem,
 * several fields are searched in a fixed order until one yields a URL. If a non-empty
 * cdnConfigEncrypt value was also found, the URL goes through cnd, which either appends a CRC32
 * passkey asynchronously (tenant_jiangxi) or encodes it with URLAuth. Otherwise the URL, possibly
 * empty, is returned at once. A DongTaiBean contributes only its first video entry's first format.
 */
package com.torvarex.project.shanshipin.utils.tiktok

import android.content.Context
import android.text.TextUtils

import com.fenralia.app.cloud.ijkplayer.R
import com.fenralia.app.cloud.ijkplayersdk.auth.URLAuth
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.newsmodule.utils.VideoAddressGet
import com.fenralia.app.quanzi.model.DongTaiBean
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig
import com.tencent.mm.opensdk.utils.Log

import java.net.URL
import java.util.HashMap
import java.util.zip.CRC32

import kotlin.jvm.internal.Ref

import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread
import org.json.JSONArray
import org.json.JSONObject

object TikTokUtils {
    private var timeKeyTemp = 0L

    /**
     * Each step runs only while videoPath is still empty, so the first source that yields text
     * wins; optString returns "" for a missing key, which counts as not found.
     */
    fun optVideoInfo(context: Context, articleItem: ArticleItem, urlCallBack: UrlCallBack) {
        var videoPath:String? = articleItem.videoPath
        // encrypt stays null when the videoPath field is used directly, so such URLs skip cnd and
        // reach the callback untouched.
        var encrypt:String?=null
        //优先取videopath
        if (TextUtils.isEmpty(videoPath)){
            // Here articleItem.video is read as a JSON object through VideoAddressGet; if it holds
            // an array instead, the constructor throws and the video2 step retries it as an array.
            try {
                val jsonObject = JSONObject(articleItem.video)
                encrypt=jsonObject.optString("cdnConfigEncrypt")
                val address: JSONArray = VideoAddressGet.getAddress(jsonObject)
                if (address.length() > 0) {
                    videoPath = address.optJSONObject(0).optString("url")
                    Log.e("startPlay6", "url:$videoPath")
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        //mediaInfo
        if (TextUtils.isEmpty(videoPath) && articleItem.orginDataObject != null && articleItem.orginDataObject.has("mediaInfo")) {
            val mediaInfo = articleItem.orginDataObject.optJSONArray("mediaInfo")
            if (mediaInfo != null && mediaInfo.length() > 0) {
                val mediaJsonObject = mediaInfo.optJSONObject(0)
                val mediaInfoArray = mediaJsonObject?.optJSONArray("formats")
                if (mediaInfoArray != null && mediaInfoArray.length() > 0) {
                    val mediaInfoObject = mediaInfoArray.optJSONObject(0)
                    encrypt=mediaInfoObject?.optString("cdnConfigEncrypt")
                    videoPath = mediaInfoObject?.optString("url")
                }
            }
        }
        //mediaInfo2
        if (TextUtils.isEmpty(videoPath) && !TextUtils.isEmpty(articleItem.mediaInfo) && "[]" != articleItem.mediaInfo && "{}" != articleItem.mediaInfo) {
            try {
                val mediaInfo = JSONArray(articleItem.mediaInfo)
                if (mediaInfo.length() > 0) {
                    val mediaJsonObject = mediaInfo.optJSONObject(0)
                    val mediaInfoArray = mediaJsonObject?.optJSONArray("formats")
                    if (mediaInfoArray != null && mediaInfoArray.length() > 0) {
                        val mediaInfoObject = mediaInfoArray.optJSONObject(0)
                        encrypt=mediaInfoObject?.optString("cdnConfigEncrypt")
                        videoPath = mediaInfoObject?.optString("url")
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        //video
        if (TextUtils.isEmpty(videoPath) && articleItem.orginDataObject != null && articleItem.orginDataObject.has("video")) {
            try {
                val video = articleItem.orginDataObject.optJSONArray("video")
                if (video != null && video.length() > 0) {
                    val videoJsonObject = video.optJSONObject(0)
                    val videoArray = videoJsonObject?.optJSONArray("formats")
                    if (videoArray != null && videoArray.length() > 0) {
                        val videoObject = videoArray.optJSONObject(0)
                        encrypt=videoObject?.optString("cdnConfigEncrypt")
                        videoPath = videoObject?.optString("url")
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        //video2
        if (TextUtils.isEmpty(videoPath) && !TextUtils.isEmpty(articleItem.video) && "[]" != articleItem.video && "{}" != articleItem.video) {
            try {
                val video = JSONArray(articleItem.video)
                if (video.length() > 0) {
                    val videoJsonObject = video.optJSONObject(0)
                    val videoInfoArray = videoJsonObject?.optJSONArray("formats")
                    if (videoInfoArray != null && videoInfoArray.length() > 0) {
                        val videoInfoObject = videoInfoArray.optJSONObject(0)
                        encrypt=videoInfoObject?.optString("cdnConfigEncrypt")
                        videoPath = videoInfoObject?.optString("url")
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        //origin
        if (TextUtils.isEmpty(videoPath) && articleItem.orginData!=null){
            // Malformed orginData is skipped so the later sources and the callback still run.
            try {
                val jsonObject = JSONObject(articleItem.orginData)
                if (jsonObject.has("tipVideoAdress")){
                    videoPath=jsonObject.optString("tipVideoAdress")
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        //没有找到正常视频是否有tip视频地址
        if (TextUtils.isEmpty(videoPath) && !TextUtils.isEmpty(articleItem.tipVideoAdress)){
            videoPath=articleItem.tipVideoAdress
        }
        if (!TextUtils.isEmpty(videoPath) && !TextUtils.isEmpty(encrypt)) {
            Log.e("startPlay7", "url:$videoPath")
            cnd(context,videoPath?:"",encrypt,urlCallBack)
        } else {
            urlCallBack.onFinalUrl(videoPath ?: "")
            Log.e("startPlay8", "url:$videoPath")
        }
    }

    /**
     * Returns formats[0].url of the first video info, or "" when the list is null or empty or its
     * first entry has no formats; the callback runs synchronously.
     */
    fun optVideoInfo(context: Context, dongTaiBean: DongTaiBean, urlCallBack: UrlCallBack) {
        if (dongTaiBean.dongTaiVideoInfoList != null && dongTaiBean.dongTaiVideoInfoList.size > 0 && dongTaiBean.dongTaiVideoInfoList[0].formats.size > 0){
            urlCallBack.onFinalUrl(dongTaiBean.dongTaiVideoInfoList[0].formats[0].url?:"")
        }else{
            urlCallBack.onFinalUrl("")
        }
    }
    /**
     * Picks the scheme by comparing the tenantid resource with tenant_jiangxi; an exception thrown
     * synchronously while choosing or encoding falls back to the unchanged URL.
     */
    private fun cnd(context: Context, url: String, encypt: String?, urlCallBack: UrlCallBack){
        try{
            val id = context.resources.getString(R.string.tenantid)
            if (id==context.resources.getString(R.string.tenant_jiangxi)){
                jxtv(context,url,urlCallBack)
            }else{
                referer(context,url,encypt,urlCallBack)
            }
        }catch (e: Exception){
            urlCallBack.onFinalUrl(url)
        }
    }

    private fun jxtv(context: Context,url: String,urlCallBack: UrlCallBack){
        // Mutable holders shared by the doAsync and uiThread lambdas.
        val playUrl=Ref.ObjectRef<String>()
        playUrl.element = url
        doAsync {
            val publicKey= Ref.LongRef()
            try{
                val url=URL(playUrl.element)
                publicKey.element= IPUtil.ipToNumberTest(url.host)
            }catch (e:Exception){
                // 10086 marks a failed parse or conversion, so the UI step passes the URL on
                // without a passkey.
                publicKey.element=10086
            }
            uiThread {
                if (publicKey.element!=10086L){
                    val passKey= setPassKey(publicKey.element)
                    playUrl.element+=if (!TextUtils.isEmpty(playUrl.element)){
                        if (playUrl.element.contains("?")){
                            "&passkey=$passKey"
                        }else{
                            "?passkey=$passKey"
                        }
                    }else{
                        "?passkey=$passKey"
                    }
                    urlCallBack.onFinalUrl(playUrl.element)
                }else{
                    urlCallBack.onFinalUrl(playUrl.element)
                }
            }
        }
    }

    /**
     * Fills a 22-byte buffer with the low four key bytes, least significant first, then the 18
     * ASCII bytes of "SbtStreamingServer", and returns the CRC32 of a prefix as an unsigned 32-bit
     * value in a Long.
     */
    internal fun setPassKey(publicKey:Long):Long{
        // Only bits 0..31 are used; for publicKey 0x0A000001 the bytes are 01 00 00 0A.
        val pk= byteArrayOf(
            (publicKey and 0xFF).toByte(),
            (publicKey shr 8 and 0xFF).toByte(),
            (publicKey shr 16 and 0xFF).toByte(),
            (publicKey shr 24 and 0xFF).toByte()
        )
        val serverUrl="SbtStreamingServer"
        val bytes=serverUrl.toByteArray()
        val serverBytes=serverUrl.toByteArray()
        val totalSize=serverBytes.size+4
        val bytesTarget= ByteArray(totalSize)
        for (i in 0..3){
            bytesTarget[i]=pk[i]
        }
        for (i in bytes.indices){
            bytesTarget[i+4]=bytes[i]
        }
        // Rounds the length down to a multiple of four: 22 becomes 20, so the final "er" of the
        // string is left out of the checksum.
        val integral=(totalSize/4)*4
        val crc32=CRC32()
        crc32.update(bytesTarget,0,integral)
        return crc32.value
    }

    /**
     * A blank key returns the URL unchanged; otherwise URLAuth.encode signs it with an EncrptMode
     * built from the key plus the vms_cdn_key and vms_cdn_iv settings in AppFactoryGlobalConfig.
     */
    private fun referer(context: Context,url: String,encypt: String?,urlCallBack: UrlCallBack){
        if (encypt==null||encypt.isBlank()) {
            urlCallBack.onFinalUrl(url)
            return
        }else{
            var headers=HashMap<String,String>()
            if ("1" == context.resources.getString(R.string.open_video_refere)) {
                val video_referer_key =
                    context.resources.getString(R.string.video_referer_key)
                headers["Referer"] = video_referer_key
            }
            val vms_cdn_iv =
                AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.vms_cdn_iv
            urlCallBack.onFinalUrl(
                URLAuth.encode(
                    URLAuth.EncrptMode(
                        encypt,
                        AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.vms_cdn_key,
                        vms_cdn_iv
                    ), url, false, false
                )
            )
        }

    }
}
