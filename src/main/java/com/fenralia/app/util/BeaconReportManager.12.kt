package com.fenralia.app.util

import android.content.Context
import android.util.Log
import cn.jpush.android.api.JPushInterface
import com.fenralia.app.user.model.UserInfo
import com.fenralia.app.user.utils.DeviceInfo
import com.tencent.beacon.event.open.BeaconEvent
import com.tencent.beacon.event.open.BeaconReport
import com.tencent.beacon.event.open.EventResult
import com.umeng.analytics.MobclickAgent
import java.util.HashMap

// Sends analytics events to the Beacon and Umeng services. Each method builds a
// parameter map with the device, login and page details, then reports it.
class BeaconReportManager {

    /**
     * Every method reads the registration ID, device info and login state through this field.
     * Whatever it holds at call time goes unchanged to JPush, DeviceInfo, UserInfo and
     * MobclickAgent.
     */
    private var context: Context? = null

    /**
     * Reports a check-in tap to Beacon and then to Umeng. Any exception is printed and swallowed,
     * so callers never see a failure.
     */
    fun user_click_check_in(current_page_title: String, current_page_id: String, check_in_btn_id: String): Unit {
        try {
            // Each call builds a fresh HashMap. Key order in the logged map therefore follows
            // hashing, not insertion order.
            var params: MutableMap<String, String> = HashMap()
            // The registration ID, uuid and user_id are read again on every call rather than
            // cached, so each event reflects the login state at the moment it is sent.
            val registration_id = JPushInterface.getRegistrationID(context)
            params.put("registration_id", registration_id)
            val uuid = DeviceInfo.getDeviceInfo(context).mobileIMEI
            params.put("uuid", uuid)
            // A logged-out user is sent as an empty user_id rather than leaving the key out, so
            // every event carries the same three base keys.
            val user_id = if (UserInfo.isLogin(context)) UserInfo.userinfo.userid else ""
            params.put("user_id", user_id)
            params.put("current_page_title", current_page_title);
            params.put("current_page_id", current_page_id);
            params.put("check_in_btn_id", check_in_btn_id);
            val eventCode = "user_click_check_in"
            // The event code doubles as the Umeng event ID below. Both services therefore count
            // the event under the same name.
            val beaconEvent = BeaconEvent.builder().withCode(eventCode).withParams(params).build()
            // The result is declared nullable and only read with safe calls, so a null result logs
            // "null" fields instead of throwing.
            val eventResult: EventResult? = BeaconReport.getInstance().report(beaconEvent)
            // The log line joins the event code, the result fields and the whole parameter map,
            // for example "new_invite_code-EventResult{ eventID:…, errorCode: …, errorMsg: …{…}}".
            // It is written before the Umeng call.
            Log.i(
                "BeaconReportManager", "${eventCode}-" + "EventResult" + "{" +
                        " eventID:" + eventResult?.eventID +
                        ", errorCode: " + eventResult?.errorCode +
                        ", errorMsg: " + eventResult?.errMsg +
                        params +
                        "}"
            )
            // Umeng receives only the event code, not the parameter map. The per-event details
            // exist only in the Beacon report.
            MobclickAgent.onEvent(context, eventCode);
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Reports that an invite code was used. The code is sent under the key "code".
     */
    fun new_invite_code(current_page_title: String, current_page_id: String, code: String): Unit {
        try {
            var params: MutableMap<String, String> = HashMap()
            val registration_id = JPushInterface.getRegistrationID(context)
            params.put("registration_id", registration_id)
            val uuid = DeviceInfo.getDeviceInfo(context).mobileIMEI
            params.put("uuid", uuid)
            val user_id = if (UserInfo.isLogin(context)) UserInfo.userinfo.userid else ""
            params.put("user_id", user_id)
            params.put("current_page_title", current_page_title);
            params.put("current_page_id", current_page_id);
            params.put("code", code);
            val eventCode = "new_invite_code"
            val beaconEvent = BeaconEvent.builder().withCode(eventCode).withParams(params).build()
            val eventResult: EventResult? = BeaconReport.getInstance().report(beaconEvent)
            Log.i(
                "BeaconReportManager", "${eventCode}-" + "EventResult" + "{" +
                        " eventID:" + eventResult?.eventID +
                        ", errorCode: " + eventResult?.errorCode +
                        ", errorMsg: " + eventResult?.errMsg +
                        params +
                        "}"
            )
            MobclickAgent.onEvent(context, eventCode);
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * This event uses the key "current_page_name" where most other events use
     * "current_page_title".
     */
    fun send_private_message(
        current_page_name: String,
        current_page_id: String,
        to_user_id: String
    ): Unit {
        try {
            var params: MutableMap<String, String> = HashMap()
            val registration_id = JPushInterface.getRegistrationID(context)
            params.put("registration_id", registration_id)
            val uuid = DeviceInfo.getDeviceInfo(context).mobileIMEI
            params.put("uuid", uuid)
            val user_id = if (UserInfo.isLogin(context)) UserInfo.userinfo.userid else ""
            params.put("user_id", user_id)
            params.put("current_page_name", current_page_name);
            params.put("current_page_id", current_page_id);
            params.put("to_user_id", to_user_id);
            val eventCode = "send_private_message"
            val beaconEvent = BeaconEvent.builder().withCode(eventCode).withParams(params).build()
            val eventResult: EventResult? = BeaconReport.getInstance().report(beaconEvent)
            Log.i(
                "BeaconReportManager", "${eventCode}-" + "EventResult" + "{" +
                        " eventID:" + eventResult?.eventID +
                        ", errorCode: " + eventResult?.errorCode +
                        ", errorMsg: " + eventResult?.errMsg +
                        params +
                        "}"
            )
            MobclickAgent.onEvent(context, eventCode);
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Reports a deleted history entry. The content id, type and title are passed through
     * unchanged.
     */
    fun delete_history_record(
        current_page_title: String, current_page_id: String,
        content_id: String, content_type: String,
        content_title: String
    ): Unit {
        try {
            var params: MutableMap<String, String> = HashMap()
            val registration_id = JPushInterface.getRegistrationID(context)
            params.put("registration_id", registration_id)
            val uuid = DeviceInfo.getDeviceInfo(context).mobileIMEI
            params.put("uuid", uuid)
            val user_id = if (UserInfo.isLogin(context)) UserInfo.userinfo.userid else ""
            params.put("user_id", user_id)
            params.put("current_page_title", current_page_title);
            params.put("current_page_id", current_page_id);
            params.put("content_id", content_id);
            params.put("content_type", content_type);
            params.put("content_title", content_title);
            val eventCode = "delete_history_record"
            val beaconEvent = BeaconEvent.builder().withCode(eventCode).withParams(params).build()
            val eventResult: EventResult? = BeaconReport.getInstance().report(beaconEvent)
            Log.i(
                "BeaconReportManager", "${eventCode}-" + "EventResult" + "{" +
                        " eventID:" + eventResult?.eventID +
                        ", errorCode: " + eventResult?.errorCode +
                        ", errorMsg: " + eventResult?.errMsg +
                        params +
                        "}"
            )
            MobclickAgent.onEvent(context, eventCode);
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * read_time is sent as whatever string the caller gives, with no unit or format applied here.
     */
    fun check_privacy_policy(
        current_page_title: String, current_page_id: String,
        read_time: String
    ): Unit {
        try {
            var params: MutableMap<String, String> = HashMap()
            val registration_id = JPushInterface.getRegistrationID(context)
            params.put("registration_id", registration_id)
            val uuid = DeviceInfo.getDeviceInfo(context).mobileIMEI
            params.put("uuid", uuid)
            val user_id = if (UserInfo.isLogin(context)) UserInfo.userinfo.userid else ""
            params.put("user_id", user_id)
            params.put("current_page_title", current_page_title);
            params.put("current_page_id", current_page_id);
            params.put("read_time", read_time);
            val eventCode = "check_privacy_policy"
            val beaconEvent = BeaconEvent.builder().withCode(eventCode).withParams(params).build()
            val eventResult: EventResult? = BeaconReport.getInstance().report(beaconEvent)
            Log.i(
                "BeaconReportManager", "${eventCode}-" + "EventResult" + "{" +
                        " eventID:" + eventResult?.eventID +
                        ", errorCode: " + eventResult?.errorCode +
                        ", errorMsg: " + eventResult?.errMsg +
                        params +
                        "}"
            )
            MobclickAgent.onEvent(context, eventCode);
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The parameter and its key are spelled "Read_time" with a capital R, unlike
     * check_privacy_policy. Keys are sent exactly as written, so changing the case produces a
     * different field on the receiving side.
     */
    fun check_user_agreement(
        current_page_title: String, current_page_id: String,
        Read_time: String
    ): Unit {
        try {
            var params: MutableMap<String, String> = HashMap()
            val registration_id = JPushInterface.getRegistrationID(context)
            params.put("registration_id", registration_id)
            val uuid = DeviceInfo.getDeviceInfo(context).mobileIMEI
            params.put("uuid", uuid)
            val user_id = if (UserInfo.isLogin(context)) UserInfo.userinfo.userid else ""
            params.put("user_id", user_id)
            params.put("current_page_title", current_page_title);
            params.put("current_page_id", current_page_id);
            params.put("Read_time", Read_time);
            val eventCode = "check_user_agreement"
            val beaconEvent = BeaconEvent.builder().withCode(eventCode).withParams(params).build()
            val eventResult: EventResult? = BeaconReport.getInstance().report(beaconEvent)
            Log.i(
                "BeaconReportManager", "${eventCode}-" + "EventResult" + "{" +
                        " eventID:" + eventResult?.eventID +
                        ", errorCode: " + eventResult?.errorCode +
                        ", errorMsg: " + eventResult?.errMsg +
                        params +
                        "}"
            )
            MobclickAgent.onEvent(context, eventCode);
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Reports a settings change as a name/value pair of strings.
     */
    fun set_configuration(
        current_page_title: String, current_page_id: String,
        configure_name: String, configure_value: String
    ): Unit {
        try {
            var params: MutableMap<String, String> = HashMap()
            val registration_id = JPushInterface.getRegistrationID(context)
            params.put("registration_id", registration_id)
            val uuid = DeviceInfo.getDeviceInfo(context).mobileIMEI
            params.put("uuid", uuid)
            val user_id = if (UserInfo.isLogin(context)) UserInfo.userinfo.userid else ""
            params.put("user_id", user_id)
            params.put("current_page_title", current_page_title);
            params.put("current_page_id", current_page_id);
            params.put("configure_name", configure_name);
            params.put("configure_value", configure_value);
            val eventCode = "set_configuration"
            val beaconEvent = BeaconEvent.builder().withCode(eventCode).withParams(params).build()
            val eventResult: EventResult? = BeaconReport.getInstance().report(beaconEvent)
            Log.i(
                "BeaconReportManager", "${eventCode}-" + "EventResult" + "{" +
                        " eventID:" + eventResult?.eventID +
                        ", errorCode: " + eventResult?.errorCode +
                        ", errorMsg: " + eventResult?.errMsg +
                        params +
                        "}"
            )
            MobclickAgent.onEvent(context, eventCode);
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * This event goes only to Beacon. There is no MobclickAgent call after the log.
     */
    fun order_comments(
        current_page_title: String,
        current_page_id: String,
        content_id: String,
        content_type: String,
        content_title: String,
        order_type: String
    ): Unit {
        try {
            var params: MutableMap<String, String> = HashMap()
            val registration_id = JPushInterface.getRegistrationID(context)
            params.put("registration_id", registration_id)
            val uuid = DeviceInfo.getDeviceInfo(context).mobileIMEI
            params.put("uuid", uuid)
            val user_id = if (UserInfo.isLogin(context)) UserInfo.userinfo.userid else ""
            params.put("user_id", user_id)
            params.put("current_page_title", current_page_title);
            params.put("current_page_id", current_page_id);
            params.put("content_id", content_id);
            params.put("content_type", content_type);
            params.put("content_title", content_title);
            params.put("order_type", order_type);
            val eventCode = "order_comments"
            val beaconEvent = BeaconEvent.builder().withCode(eventCode).withParams(params).build()
            // If report throws, the catch below runs and nothing further is sent.
            val eventResult: EventResult? = BeaconReport.getInstance().report(beaconEvent)
            Log.i(
                "BeaconReportManager", "${eventCode}-" + "EventResult" + "{" +
                        " eventID:" + eventResult?.eventID +
                        ", errorCode: " + eventResult?.errorCode +
                        ", errorMsg: " + eventResult?.errMsg +
                        params +
                        "}"
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * This event also goes only to Beacon. Its page-title key is spelled "current_page_tile", and
     * that exact spelling is what gets sent.
     */
    fun click_profile_button(
        current_page_tile: String,
        current_page_id: String,
        button_title: String,
        button_id: String
    ): Unit {
        try {
            var params: MutableMap<String, String> = HashMap()
            val registration_id = JPushInterface.getRegistrationID(context)
            params.put("registration_id", registration_id)
            val uuid = DeviceInfo.getDeviceInfo(context).mobileIMEI
            params.put("uuid", uuid)
            val user_id = if (UserInfo.isLogin(context)) UserInfo.userinfo.userid else ""
            params.put("user_id", user_id)
            params.put("current_page_tile", current_page_tile);
            params.put("current_page_id", current_page_id);
            params.put("button_title", button_title);
            params.put("button_id", button_id);
            val eventCode = "click_profile_button"
            val beaconEvent = BeaconEvent.builder().withCode(eventCode).withParams(params).build()
            val eventResult: EventResult? = BeaconReport.getInstance().report(beaconEvent)
            Log.i(
                "BeaconReportManager", "${eventCode}-" + "EventResult" + "{" +
                        " eventID:" + eventResult?.eventID +
                        ", errorCode: " + eventResult?.errorCode +
                        ", errorMsg: " + eventResult?.errMsg +
                        params +
                        "}"
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Unlike the other events, this one takes no current page fields. It records the third party,
     * the content and its author, and the page URL.
     */
    fun open_sheared_page(
        third_party_name: String,
        third_party_user_id: String,
        content_type: String,
        content_id: String,
        content_title: String,
        content_source: String,
        content_author_id: String,
        content_author_name: String,
        page_url: String
    ): Unit {
        try {
            var params: MutableMap<String, String> = HashMap()
            val registration_id = JPushInterface.getRegistrationID(context)
            params.put("registration_id", registration_id)
            val uuid = DeviceInfo.getDeviceInfo(context).mobileIMEI
            params.put("uuid", uuid)
            val user_id = if (UserInfo.isLogin(context)) UserInfo.userinfo.userid else ""
            params.put("user_id", user_id)
            params.put("third_party_name", third_party_name);
            params.put("third_party_user_id", third_party_user_id);
            params.put("content_type", content_type);
            params.put("content_id", content_id);
            params.put("content_title", content_title);
            params.put("content_source", content_source);
            params.put("content_author_id", content_author_id);
            params.put("content_author_name", content_author_name);
            params.put("page_url", page_url);
            // The event code is spelled "open_sheared_page", and this exact string is what Beacon
            // and Umeng receive.
            val eventCode = "open_sheared_page"
            val beaconEvent = BeaconEvent.builder().withCode(eventCode).withParams(params).build()
            val eventResult: EventResult? = BeaconReport.getInstance().report(beaconEvent)
            Log.i(
                "BeaconReportManager", "${eventCode}-" + "EventResult" + "{" +
                        " eventID:" + eventResult?.eventID +
                        ", errorCode: " + eventResult?.errorCode +
                        ", errorMsg: " + eventResult?.errMsg +
                        params +
                        "}"
            )
            // A shared-page open is counted in Umeng as well as Beacon.
            MobclickAgent.onEvent(context, eventCode);
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
