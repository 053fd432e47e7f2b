/*
 * Plays one VR video for the article id given in the intent. onCreate ties the player to the
 * activity lifecycle, forces full screen and requests the article. A successful response passes
 * the article's video JSON to setVideoContent. That method picks an address list with getAddress
 * and queues its first entry, marked live or not by isLive. Failure and unexpected responses show
 * the same toast.
 */
package com.torvarex.vr

import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.KeyEvent
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.dgw.vrplay.ui.VRVideo
import com.fenralia.app.assembly.interfaces.LoadNetworkBack
import com.fenralia.app.model.news.ArticleItemReciver
import com.fenralia.app.newsmodule.R
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig
import com.fenralia.app.reslib.util.DataInvokeUtil

import kotlinx.android.synthetic.main.activity_vr_detail.*

import org.json.JSONArray
import org.json.JSONObject

class VRDetailActivity:AppCompatActivity() {
    /**
     * Read from the "IS_LIVE" extra, defaulting to false, and passed into each queued VRVideo.
     */
    private var isLive:Boolean = false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_vr_detail)
        // Registering vrPlayer as an observer gives it this activity's lifecycle events.
        lifecycle.addObserver(vrPlayer)
        val aid = intent.getStringExtra("id")
        isLive = intent.getBooleanExtra("IS_LIVE",false)
        vrPlayer.setOnlyFullScreen(true)
        vrPlayer.onFullScreen()
        // Window.statusBarColor exists only from API 21.
        if (Build.VERSION.SDK_INT >= 21) {
            window.statusBarColor = Color.TRANSPARENT
        }
        // Each callback checks isFinishing and isDestroyed before touching the UI.
        DataInvokeUtil.getArticleByIdWithUid(aid,null, null, 1, 1, object : LoadNetworkBack<ArticleItemReciver?> {
            override fun Failure(arg: Any) {
                if (!isFinishing && !isDestroyed) {
                    Toast.makeText(this@VRDetailActivity, R.string.novraddress, Toast.LENGTH_SHORT).show()
                }
            }

            override fun Success(result: ArticleItemReciver?) {

                val articleitem = result?.articleItem
                if (!isFinishing && !isDestroyed) {
                    // A null article item leaves the player empty and shows no message.
                    if (articleitem != null) {
                        setVideoContent(articleitem.video)
                    }
                }
            }

            override fun otherData(stringbody: String) {
                if (!isFinishing && !isDestroyed) {
                    Toast.makeText(this@VRDetailActivity, R.string.novraddress, Toast.LENGTH_SHORT).show()
                }
            }
        }, ArticleItemReciver())
    }



    private fun setVideoContent(video:String) {
        // Any exception, such as malformed video JSON, is caught and shown as the toast. An empty
        // or missing address list plays nothing and shows no message.
        try {
            val obj = JSONObject(video)
            val videoHlsAddress: JSONArray? = getAddress(obj)
            val cdnConfigEncrypt = obj.optString("cdnConfigEncrypt")
            val iv: String? = AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.vms_cdn_iv
            val key: String? = AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.vms_cdn_key
            if (videoHlsAddress != null && videoHlsAddress.length() > 0) {
                // Only the first address is used. A missing title or url becomes an empty string
                // through optString.
                val vmsAddressJSONObject = videoHlsAddress.optJSONObject(0)
                val title = vmsAddressJSONObject.optString("title")
                val path = vmsAddressJSONObject.optString("url")
                val uri = Uri.parse(path)
                vrPlayer.addPlayList(VRVideo(title,uri,isLive))
                vrPlayer.play()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Toast.makeText(this, R.string.novraddress, Toast.LENGTH_SHORT).show()
        }
    }

     /**
      * Returns the first non-null, non-empty array in the order tsAddress, mp4Address, vodAddress,
      * ANDROID, or null if none qualify. Example: an empty tsAddress and a one-entry mp4Address
      * return mp4Address.
      */
     public fun getAddress(data: JSONObject): JSONArray? {
        val tsAddress: JSONArray? = data.optJSONArray("tsAddress")
        val mp4Address = data.optJSONArray("mp4Address")
        val vodAddress = data.optJSONArray("vodAddress")
        val androidAddress = data.optJSONArray("ANDROID")

        var ret: JSONArray? = null
        if (tsAddress != null&&tsAddress.length() >0) {
            ret = tsAddress
        } else if (mp4Address != null&&mp4Address.length() >0) {
            ret = mp4Address
        } else if (vodAddress != null&&vodAddress.length() >0) {
            ret = vodAddress
        }
        else if (androidAddress != null&&androidAddress.length() >0) {
            ret = androidAddress
        }
        return ret
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return super.onKeyDown(keyCode, event)
    }
}
