/*
 * Keeps one WebSocket to a live-room endpoint open, turning each JSON frame into a typed object
 * for a listener. linkSocket builds the client, starts connecting on a background thread and
 * schedules run every 10 seconds on the Handler. Each run either sends a ping or, while activite
 * is set and no attempt is pending, reconnects. onMessage hands frames that carry a type to
 * optMessage, which picks a Gson target class from that type. The linking and activite flags are
 * shared between the socket callbacks and run, and disLinkSocket clears both and stops the
 * schedule.
 */
package com.gardavia.socket

import android.content.Context
import android.os.Build
import android.os.Handler
import android.util.Log
import com.google.gson.Gson
import com.gardavia.bean.Answer
import com.gardavia.bean.HeBeiLiveDetail
import com.gardavia.bean.PageList
import com.gardavia.socket.mod.MSG_BulletScreenFlag
import com.gardavia.socket.mod.MSG_Comment
import com.gardavia.socket.mod.MSG_CommentFlag
import com.gardavia.socket.mod.MSG_RedPackage
import com.gardavia.socket.mod.MSG_UserInfo
import com.gardavia.util.AESUtil
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig
import com.fenralia.app.user.model.UserInfo
import com.fenralia.app.user.utils.DeviceInfo
import java.net.Inet4Address
import java.net.InetAddress
import java.net.URI
import java.net.URLEncoder
import java.security.SecureRandom
import java.util.HashMap
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLParameters
import org.java_websocket.client.WebSocketClient
import org.java_websocket.handshake.ServerHandshake
import org.jetbrains.anko.doAsync
import org.json.JSONObject

class LiveWSS : Runnable {

    /**
     * Receives parsed messages and raw non-JSON frames, and is called on the socket client's
     * thread rather than the Handler's.
     */
    var messageListener: OnSocketMessageListener? = null

    interface OnSocketMessageListener {
        fun onSocketMessage(type: Int, any: Any?)
        fun updateTime(time: String)
    }

    companion object {
        const val TAG = "LiveWSSTAG"
        const val COMMENT_FLAG: Int = 1//评论标识
        const val BULLET_SCREEN_FLAG = 2 //弹幕标识
        const val USER_INFO = 3 //用户信息
        const val RED_PACKAGE = 4 //头部红包
        const val COMMENT_INFO = 5 //评论内容
        const val TEXT_IMAGE = 6 //图文内容

        const val LIVE_DETAIL = 7 //直播详情
        const val LIVE_ANSWER = 8 //直播答题
        /**
         * Builds base + "/ws/live/" + aid + "?req=" + the URL-encoded, AES-encrypted JSON of
         * liveId, the login fields when signed in, and deviceId; a null aid leaves out liveId and
         * appears in the path as the text null.
         */
        fun buildLinkSocket(context: Context, aid: String?): URI {
            val cfg = AppFactoryGlobalConfig.getAppServerConfigInfo(context)

            val baseUrl = cfg.wss + "/ws/live/"
            val reqMap = HashMap<Any, Any>()
            if (aid != null) {
                reqMap["liveId"] = aid
            }
            if (UserInfo.isLogin(context)) {
                reqMap["userId"] = UserInfo.userinfo.userid
                reqMap["userName"] = UserInfo.userinfo.nickname
                reqMap["userImage"] = UserInfo.userinfo.avatar
            }
            reqMap["deviceId"] = DeviceInfo.getDeviceInfo(context).deviceInfo4Server.device_flag
            val gson = Gson()
            val data = "req=" + URLEncoder.encode(AESUtil.encrypt(gson.toJson(reqMap)))
            return URI.create(baseUrl + aid + "?" + data)
        }

    }

    /**
     * Set while a connect or reconnect is in flight and cleared by onOpen or onClose, so run does
     * not start a second attempt meanwhile.
     */
    var linking = false
    var client: WebSocketClient?=null
    /**
     * Handler() binds to the Looper of the constructing thread, so the object must be created on a
     * thread that has one, and run executes there.
     */
    var handler: Handler
    /**
     * True between linkSocket and disLinkSocket; only then does run try to reconnect.
     */
    var activite = false

    init {
        handler=Handler()
    }
    fun linkSocket(uri: URI) {

        try {
            client = object : WebSocketClient(uri) {
                override fun onSetSSLParameters(sslParameters: SSLParameters?) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        super.onSetSSLParameters(sslParameters)
                    }
                }


                override fun onOpen(handshakedata: ServerHandshake) {
                    linking = false
                    Log.d(TAG, ">>>>>>连接成功")
                }

                // A frame that parses as a JSON object but lacks "type" is dropped without
                // reaching the listener.
                override fun onMessage(message: String) {
                    Log.d(TAG, "onMessage:" + message)
                    try {
                        var json = JSONObject(message)
                        if (json.has("type")) {
                            optMessage(json)
                        }
                    } catch (e0: Exception) {
                        // Any text that JSONObject cannot parse, such as a plain reply, is passed
                        // through unchanged.
                        messageListener?.updateTime(message)
                        e0.printStackTrace()
                    }

                }

                override fun onClose(code: Int, reason: String, remote: Boolean) {
                    linking = false
                    Log.d(TAG, ">>>>>>连接关闭   ${reason}")
                }

                override fun onError(ex: Exception) {
                    Log.d(TAG, ">>>>>>链接ERROR  ${ex.message}")
                }

            }
            val sslContext = SSLContext.getInstance("TLS")
            sslContext.init(null, null, SecureRandom())
            val socketFactory = sslContext.socketFactory
            client?.setSocketFactory(socketFactory)
            // 优先使用 IPv4 地址
            client?.setDnsResolver {

                // Starts from getByName's result, so a host without any IPv4 address still
                // resolves; the loop then overwrites it with the last IPv4 address found.
                var ip4: InetAddress? = null
                try {
                    val all = InetAddress.getAllByName(it?.host)
                    ip4 = InetAddress.getByName(it?.host)
                    all?.forEach {
                        it?.let {
                            if (it is Inet4Address) {
                                ip4 = it
                            }
                        }
                    }

                } catch (e: Exception) {
                    e.printStackTrace()

                }
                ip4
            }

            // Both flags are set before connect is launched, so a run that fires before onOpen
            // waits instead of reconnecting.
            activite = true
            linking = true
            doAsync {
                client?.connect()
            }
            //send heart-beats is 10 second.
            handler.postDelayed(this, 10 * 1000)
        } catch (e0: Exception) {
            e0.printStackTrace()
        }
    }


    /**
     * Clearing activite before close matters, because run must not treat the closed client as a
     * dropped link and reconnect it.
     */
    fun disLinkSocket() {
        activite = false
        linking = false
        handler.removeCallbacks(this)
        try {
            client?.close()
        } catch (e0: Exception) {
            e0.printStackTrace()
        }
    }

    /**
     * Re-posts itself at the end of every pass, so the 10-second cycle only stops through
     * removeCallbacks in disLinkSocket.
     */
    override fun run() {
        if (client != null && client!!.isOpen) {
            try {
                Log.d(TAG, "sendPing")
                client?.send("ping")
            } catch (e0: Exception) {
                e0.printStackTrace()
            }
        } else {
            if (activite) {
                if (linking) {
                    Log.d(TAG, "尝试重连 但上个连接还能拿到结果,Waiting...")
                } else {
                    Log.d(TAG, "尝试重连 开始重连ing...")
                    try {
                        client?.close()

                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    // Set before the async reconnect so that later runs wait for onOpen or
                    // onClose.
                    linking = true
                    doAsync {
                        client?.reconnect()
                    }
                }
            }
        }
        handler.postDelayed(this, 10 * 1000)

    }

    /**
     * Requires a "msg" object; a "type" that is missing, non-numeric or outside 1..8 yields no
     * class, so the message is dropped.
     */
    internal fun optMessage(json: JSONObject) {
        val obj_msg = json.optJSONObject("msg")
        if (obj_msg != null) {
            // optInt returns 0 for a non-numeric value, and 0 matches no branch below.
            var type = json.optInt("type")
            var cls: Class<*>? = null

            when (type) {
                COMMENT_FLAG -> cls = MSG_CommentFlag::class.java
                BULLET_SCREEN_FLAG -> cls = MSG_BulletScreenFlag::class.java
                USER_INFO -> cls = MSG_UserInfo::class.java
                RED_PACKAGE -> cls = MSG_RedPackage::class.java
                COMMENT_INFO -> cls = MSG_Comment::class.java
                TEXT_IMAGE -> cls = PageList::class.java
                LIVE_DETAIL -> cls = HeBeiLiveDetail::class.java
                LIVE_ANSWER -> cls = Answer::class.java
            }
            if (cls != null) {
                try {
                    messageListener?.apply {


                        // Only the "msg" object is deserialized. For example
                        // {"type":5,"msg":{...}} reaches the listener as (5, MSG_Comment), and a
                        // Gson failure is swallowed.
                        onSocketMessage(type,
                                Gson().fromJson(obj_msg.toString(), cls)
                        )
                    }

                }catch (ex:Exception){
                    // 解析失败的消息直接忽略
                }
            }

        }
    }
}
