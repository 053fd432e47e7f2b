/*
 * Shows a red-envelope popup, sends the grab request and shows a result popup. openRed opens the
 * envelope with an open button that stays inactive while a countdown runs. A tap then calls
 * robRedPackage, which posts the grab request. Its response leads to openResult, which replaces
 * the first popup with a result popup. downTime drives the countdown: it sends mm:ss strings to
 * two optional listeners, and openRed fills updateTimeListener1 so its button follows that timer.
 * openRed never starts the timer itself, so the button only leaves its waiting state if downTime
 * is also running. Both popups are kept in fields so closePopWindow can dismiss either one.
 */
package com.gardavia.view

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.CountDownTimer
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView

import beecloudpaysdk.utils.GlobalOkHttp
import beecloudpaysdk.utils.net.PayDataInvokeUtils

import com.google.gson.Gson
import com.gardavia.socket.mod.MSG_RedPackage
import com.fenralia.app.assembly.common.MD5Encoder
import com.fenralia.app.cloud.ijkplayersdk.auth.AesCBC
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.utils.ToastUtil
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig
import com.fenralia.app.user.model.UserInfo
import com.fenralia.app.util.BeaconReportManager

import java.io.IOException
import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.Date

import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response

import org.jetbrains.anko.runOnUiThread
import org.json.JSONException
import org.json.JSONObject

class RedPackage {
    /**
     * Holds the envelope popup from openRed; openResult dismisses it before showing its own popup.
     */
    var qmuiPopup: PopupWindow? = null
    var popup: PopupWindow? = null
    /**
     * Told the received amount after a grab, or 0.0 when the server answers 99998.
     */
    var updateImage: onRobListener? = null
    var countDownTimer: CountDownTimer? = null
    /**
     * Both timer listeners get the same ticks; updateTimeListener1 is overwritten on each openRed
     * call that has time left.
     */
    var updateTimeListener: OnTimeDownListener? = null
    var updateTimeListener1: OnTimeDownListener? = null

    fun openRed(
        context: Context,
        mView: View, total: Long, msg: MSG_RedPackage
    ) {
        // A local copy that the finishDown callback below sets to 0, which is what lets later taps
        // on the open button through.
        var totalTime = total
        val view = LayoutInflater.from(context).inflate(R.layout.hebei_red_open, null)
        qmuiPopup = PopupWindow(
            view,
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT,
            true
        )
        qmuiPopup?.isTouchable = true //设置PopupWindow可触摸
        qmuiPopup?.isClippingEnabled = false
        // ARGB with alpha 0x66 dims the content behind the full-screen popup.
        qmuiPopup?.setBackgroundDrawable(ColorDrawable(0x66000000))
        if (msg.redpack_type == 1) {
            val rule = (msg).rule
            if (rule != null) {
                val condition = rule!!.condition
                // The condition is divided by 60 to show minutes, so a condition of 300 reads as 5
                // minutes.
                view.findViewById<TextView>(R.id.tv_desc)
                    .setText("观看直播" + (condition / 60) + "分钟后可领取")
            }
        } else {
            view.findViewById<TextView>(R.id.tv_desc).setText("")
        }
        val tvName = view.findViewById<TextView>(R.id.tv_name)
        tvName.text = msg.blessing
        val imageview = view.findViewById<ImageView>(R.id.iv_close)
        imageview.setOnClickListener {
            qmuiPopup?.dismiss()
        }

        val tvOpen = view.findViewById<TextView>(R.id.tv_open)
        tvOpen.setOnClickListener {
            // Taps are ignored while time remains, so the request can only be sent once the
            // countdown has reached finishDown.
            if (totalTime == 0L) {
                //获取红包数据
                robRedPackage(context, mView, msg)
            }
        }
        qmuiPopup?.showAtLocation(mView, Gravity.CENTER, 0, 0)
        // With time left, the label is driven only by downTime ticks; until one arrives the button
        // keeps its layout text.
        if (totalTime != 0L) {
            updateTimeListener1 = object : OnTimeDownListener {
                override fun updateTime(time: String) {
                    tvOpen.setText(time + "后开抢")
                }

                override fun finishDown() {
                    tvOpen.setText("抢红包")
                    totalTime = 0
                }
            }
        } else {
            tvOpen.setText("抢红包")
        }
    }

    @SuppressLint("SetTextI18n")
    fun openResult(context: Context, mView: View, money: Double) {
        // Closes the envelope popup so only the result popup stays on screen.
        qmuiPopup?.dismiss()
        val view = LayoutInflater.from(context).inflate(R.layout.hebei_red_rule_open, null)
        popup = PopupWindow(
            view,
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT,
            true
        )
        popup?.isTouchable = true //设置PopupWindow可触摸
        popup?.isClippingEnabled = false
        popup?.setBackgroundDrawable(ColorDrawable(0x66000000))
        val ser = view.findViewById<ViewStub>(R.id.vs_robed)
        val ser1 = view.findViewById<ViewStub>(R.id.vs_red_miss)
        val ser2 = view.findViewById<ViewStub>(R.id.vs_cash_rule)
        // Any nonzero amount counts as a win; exactly 0.0 inflates the missed-envelope stub
        // instead.
        if (money != 0.0) {
            val robed = ser.inflate()
            val df = DecimalFormat("0.00")//格式化小数
            // The amount is divided by 100 and shown with two decimals, so 1234 becomes "12.34".
            val money = df.format((money / 100))//返回的是String类型
            val tvMoney = robed.findViewById<TextView>(R.id.tv_money)
            tvMoney.text = money
            val tvRule = robed.findViewById<TextView>(R.id.tv_scan_rule)
            tvRule.setOnClickListener {
                // Hides the won view and inflates the cash-rule stub into the same popup.
                robed.visibility = View.GONE
                val cashre = ser2.inflate()
                val tvCash = cashre.findViewById<TextView>(R.id.tv_tocrash)
                tvCash.setOnClickListener {
                    val intent = Intent()
                    // Launches the activity by its class name string, so the compiler does not
                    // check it.
                    intent.setClassName(
                        context,
                        "com.fenralia.app.appfactory.activity.redenvelopex.ui.MyRedEnvelopeActivityX"
                    )
                    context.startActivity(intent)
                }
            }
        } else {
            ser1.inflate()
        }
        val imageView = view.findViewById<ImageView>(R.id.iv_close)
        imageView.setOnClickListener {
            popup?.dismiss()
        }
        val tvKnow = view.findViewById<TextView>(R.id.tv_know)
        tvKnow.setOnClickListener {
            popup?.dismiss()
        }
        popup?.showAtLocation(mView, Gravity.CENTER, 0, 0)
    }

    //抢红包
    fun robRedPackage(context: Context, view: View, msg: MSG_RedPackage) {
        // The base server address gets a trailing slash before the request path is appended.
        val crp =
            AppFactoryGlobalConfig.getAppServerConfigInfo(context)
                .crp + "/"
        // LinkedHashMap keeps insertion order, so the JSON body lists fields in the order they are
        // added here.
        val infoMap: MutableMap<String, String> = LinkedHashMap<String, String>()
        val user = UserInfo.getUserInfo(context)
        val userId = user.userid
        infoMap["user_id"] = userId
        val tenantid = context.getString(R.string.tenantid)
        infoMap["group_id"] = tenantid
        val serviceKey = AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.service_key
        infoMap["service_key"] = serviceKey
        // scene_code is sent only when present; the other fields are always added from the stored
        // user.
        if (msg.scene_code != null) {
            infoMap["scene_code"] = msg.scene_code!!
        }
        val userNick = user.nickname
        infoMap["user_nick"] = userNick
        val userAvatar = user.avatar
        infoMap["user_avatar"] = userAvatar
        val userPhone = user.mobile
        infoMap["user_phone"] = userPhone

        var keyStr = context.resources.getString(com.fenralia.app.reslib.R.string.tenantid);
        var keyStr2 = context.resources.getString(com.fenralia.app.reslib.R.string.httprequest_encrypt_key);
        // Each key is the 16 characters at positions 8 to 23 of the lowercase MD5 hex of a string
        // resource.
        var key1 = MD5Encoder.encode(keyStr)
        key1 = key1.toLowerCase()
        key1 = key1.substring(8, 24);

        var key2 = MD5Encoder.encode(keyStr2)
        key2 = key2.toLowerCase()
        key2 = key2.substring(8, 24);
        // Sets shared static credentials on PayDataInvokeUtils before kongSign reads them, so this
        // must run before the signing step below; a missing config value becomes an empty string.
        PayDataInvokeUtils.accessKeyId =
            AesCBC.getInstance().decrypt(
                AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.access_key_id ?: "",
                "utf-8",
                key1,
                key2,
                true
            )
        PayDataInvokeUtils.accessKeySecret =
            AesCBC.getInstance().decrypt(
                AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.access_key_secret ?: "",
                "utf-8",
                key1,
                key2,
                true
            )

        // The signature from the public parameters is appended directly after the path in the URL.
        val kongSign = PayDataInvokeUtils.kongSign(PayDataInvokeUtils.getPublicParamsMap())
        val mediaType = MediaType.parse("application/json;charset=UTF-8")
        val gson = Gson()
        val post = RequestBody.create(mediaType, gson.toJson(infoMap))
        val url = crp + "index/grab-redpack" + kongSign
        val okHttpClient = GlobalOkHttp.getOkHttpClient()
        val request = Request.Builder().url(url).post(post).build()
        // enqueue runs the callbacks on an OkHttp worker thread, not the UI thread.
        okHttpClient.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                Log.e("PayDataInvokeUtils.TAG", "onFailure")
                var beaconReportManager = BeaconReportManager.getInstance()
                var reportType= "false"
                // Network failure is only logged and reported with a "false" result; the user sees
                // nothing.
                beaconReportManager.get_red_pocket_on_live_show(msg.scene_code.toString(),msg.scene_name,msg.redpack_type.toString(),reportType,"","")
            }

            override fun onResponse(call: Call, response: Response) {
                val res = response.body()!!.string()
                // A body that is not JSON is logged and dropped without showing the user anything.
                val jsonObject = try {
                    JSONObject(res)
                } catch (e: JSONException) {
                    Log.e("PayDataInvokeUtils.TAG", "onResponse: " + e.message)
                    return
                }
                // Views and toasts must be touched on the main thread, so the code dispatches
                // there.
                context.runOnUiThread {
                    // 10000 means a successful grab and carries receive_money under data.
                    if (jsonObject.optInt("code") == 10000) {
                        val data = jsonObject.optJSONObject("data")
                        val money = data.optDouble("receive_money")
                        openResult(context, view, money)
                        updateImage?.updateRobImage(money)
                    } else if (jsonObject.optInt("code") == 99998) {
                        updateImage?.updateRobImage(0.0)
                        openResult(context, view, 0.0)
                    } else {
                        // Any other code is reported as a failed grab, and the server message is
                        // shown as a toast.
                        var beaconReportManager = BeaconReportManager.getInstance()
                        var reportType= "false"
                        beaconReportManager.get_red_pocket_on_live_show(msg.scene_code.toString(),msg.scene_name,msg.redpack_type.toString(),reportType,"","")
                        val optString = jsonObject.optString("message")
                        ToastUtil.show(context, optString)
                    }
                }

            }
        })
    }

    //开抢倒计时
    fun downTime(openTime: Long) {
        // Only minutes and seconds are formatted, so 125000 ms shows "02:05" and times of an hour
        // or more lose their hour part.
        val df = SimpleDateFormat("mm:ss")
        // Ticks every 1000 ms until openTime milliseconds have passed.
        countDownTimer = object : CountDownTimer(openTime, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                val time = df.format(Date(millisUntilFinished))
                updateTimeListener?.updateTime(time)
                updateTimeListener1?.updateTime(time)
            }

            override fun onFinish() {
                updateTimeListener?.finishDown()
                updateTimeListener1?.finishDown()
                // Stops the timer after the finish callbacks have run.
                cancel()
            }
        }
        countDownTimer?.start()
    }

    //关闭弹窗
    fun closePopWindow() {
        // Safe-call dismissals let this run when either popup was never created.
        qmuiPopup?.dismiss()
        popup?.dismiss()
    }

    /**
     * updateTime receives the mm:ss string on each tick, and finishDown is called once when the
     * countdown ends.
     */
    interface OnTimeDownListener {
        fun updateTime(time: String)
        fun finishDown()
    }

    interface onRobListener {
        fun updateRobImage(money: Double)
    }
}
