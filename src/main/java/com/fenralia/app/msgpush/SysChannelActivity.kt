/*
 * Opens the screen a push notification points to when the notification arrives through a phone
 * maker's channel rather than JPush's own. onCreate parses the intent's data URI text as JSON and
 * reads the title, content, message id, rom_type and extras, using fallback keys where needed. It
 * reports the open to JPush, asks CustomPushBuilder.build2 for the target intent and starts that
 * intent. Every path ends in finish(), so the activity only shows a blank view briefly. The other
 * lifecycle overrides wrap their super calls with NBS tracing hooks.
 */
package com.fenralia.app.msgpush

import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.KeyEvent
import android.view.View

import androidx.appcompat.app.AppCompatActivity

import cn.jpush.android.api.JPushInterface

import com.fenralia.app.model.utils.CustomPushBuilder
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit

import org.json.JSONObject

class SysChannelActivity : AppCompatActivity() {
    @JvmField
    var _nbs_trace: NBSTraceUnit? = null

    private val TAG = "JPush"

    private val KEY_MSGID = "msg_id"
    private val KEY_WHICH_PUSH_SDK = "rom_type"
    private val KEY_TITLE = "n_title"
    private val KEY_CONTENT = "n_content"
    private val KEY_EXTRAS = "n_extras"

    //  厂商通道关键发射
    override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracing(this.javaClass.name)
        super.onCreate(savedInstanceState)
        val view = View(this)
        // An empty View is set as content because the activity finishes right away on every path.
        setContentView(view)

        //获取厂商通道数据
        val data = intent?.data
        if (data != null) {
            // The whole data URI string is parsed as JSON; text that is not a JSON object throws,
            // and the catch then finishes.
            val dataJson = data.toString()
            Log.d(TAG, "产商通道拿到的数据data :: $dataJson")
            if (dataJson.isNotEmpty()) {
                try {
                    val dataJsonObj = JSONObject(dataJson)
                    var extras: JSONObject? = dataJsonObj.optJSONObject(KEY_EXTRAS)
                    var n_title = dataJsonObj.optString(KEY_TITLE)
                    var n_content = dataJsonObj.optString(KEY_CONTENT)
                    val n_msg_id = dataJsonObj.optString(KEY_MSGID)
                    val n_rom_type = dataJsonObj.optInt(KEY_WHICH_PUSH_SDK)

                    // Fallback keys: when n_extras holds no object, extras is read from the extras
                    // key. An empty n_title or n_content falls back to title or content, so a
                    // payload with only title still gets a title.
                    if (extras == null || TextUtils.isEmpty(extras.toString())) {
                        extras = dataJsonObj.optJSONObject("extras")
                    }
                    if(n_title.isEmpty()){
                        n_title = dataJsonObj.optString("title")
                    }
                    if(n_content.isEmpty()){
                        n_content = dataJsonObj.optString("content")
                    }
                    Log.w(TAG,
                        "platform:" + getPushSDKName(n_rom_type)+
                                ",KEY_EXTRAS:"+KEY_EXTRAS+
                                "  data :: " + dataJson
                    )
                    // rom_type is narrowed to a byte for the report; the same value picks the
                    // platform name logged above.
                    JPushInterface.reportNotificationOpened(this, n_msg_id, n_rom_type.toByte())
                    // If neither extras key holds an object, extras is null and toString() passes
                    // the text "null" to build2.
                    val intent = CustomPushBuilder.build2(n_title,n_content,extras.toString(),0,this,false,
                    false)
                    // The intent is started only when build2 returns one whose component names a
                    // class; otherwise the activity just closes.
                    if (intent != null && intent.component?.className?.isNotEmpty() == true) {
                        Log.d(TAG, "" + intent.component?.className)
                        startActivity(intent)
                    }
                    finish()
                } catch (e: Exception) {
                    e.printStackTrace()
                    finish()
                }
            } else {
                finish()
            }
        } else {
            Log.d(TAG, "厂商通道数据为空")
            finish()
        }
        // finish() does not end onCreate, so this hook still runs on every path, including after
        // the catch.
        NBSAppInstrumentation.activityCreateEndIns()
    }

    /**
     * Maps rom_type to a name used only in the log; an unlisted value such as 5 keeps the default
     * jpush.
     */
    private fun getPushSDKName(rom_type: Int): String {

        var name = "jpush"
        when (rom_type) {
            0 -> name = "jpush"         //jpush
            1 -> name = "xiaomi"        //小米
            2 -> name = "huawei"        //华为
            3 -> name = "meizu"         //魅族
            8 -> name = "fcm"           //FCM
        }

        return name
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?):Boolean {
        return super.onKeyDown(keyCode, event)
    }
    /**
     * Each of these overrides calls an NBS hook before super and, except onStop, another after it.
     */
    override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.javaClass.name)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.javaClass.name)
        super.onResume()
        NBSAppInstrumentation.activityResumeEndIns()
    }

    override fun onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.javaClass.name)
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    override fun onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.javaClass.name)
        super.onStop()
    }

    val cacheFileName: String
        get() = "channel.txt"
}
