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

// Event-reporting methods for comment and follow actions, which build a parameter map,
// send it through the Beacon report and log the result.
class BeaconReportManager private constructor() {

    /**
     * Shared by every report method for the JPush, DeviceInfo, UserInfo and MobclickAgent calls.
     */
    private var context: Context? = null

    /**
     * Reports under the same "submit_comment" code as submit_comment. The two are told apart only
     * by content_type "mtv_record". Unlike the other methods, this one sends no MobclickAgent
     * event.
     */
    fun smallvideo_submit_comment(content_id: String?, content_title: String?, comment_id: String?) {
        // Every step is inside the try, so a failure in any lookup or in the report is only
        // printed and never reaches the caller. A failure also skips the rest of the method.
        try {
            val params = HashMap<String, String>()
            // The registration id comes from JPush, and uuid from DeviceInfo's mobileIMEI. Both
            // use the stored context, which every method here shares.
            val registration_id = JPushInterface.getRegistrationID(context)
            params["registration_id"] = registration_id
            val uuid = DeviceInfo.getDeviceInfo(context).mobileIMEI
            params["uuid"] = uuid

            // Logged-out users are sent a blank user_id rather than having the key left out, so
            // every event carries the same keys.
            val user_id = if (UserInfo.isLogin(context)) UserInfo.userinfo.userid else ""
            params["user_id"] = user_id

            // content_id fills both current_page_id and content_id. A null argument becomes "" so
            // the key is still present.
            params["current_page_id"] = content_id ?: ""
            params["current_page_title"] = content_title ?: ""
            params["content_id"] = content_id ?: ""
            params["content_type"] = "mtv_record"
            params["content_title"] = content_title ?: ""

            params["comment_id"] = comment_id ?: ""

            val event = BeaconEvent.builder()
                .withCode("submit_comment")
                .withParams(params)
                .build()
            // result is declared nullable, so the log line below prints "null" for its fields
            // rather than throwing.
            val result: EventResult? = BeaconReport.getInstance().report(event)
            // The params map is appended straight after errMsg, so the logged line ends with the
            // map's toString.
            Log.i("BeaconReportManager", "smallvideo_submit_comment-EventResult{ eventID:${result?.eventID}, errorCode: ${result?.errorCode}, errorMsg: ${result?.errMsg}$params}")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Carries the same keys as submit_comment. Only the event code and content_type differ.
     */
    fun view_comment(content_id: String?, content_title: String?, comment_id: String?) {
        try {
            val params = HashMap<String, String>()
            val registration_id = JPushInterface.getRegistrationID(context)
            params["registration_id"] = registration_id
            val uuid = DeviceInfo.getDeviceInfo(context).getMobileIMEI()
            params["uuid"] = uuid

            val user_id = if (UserInfo.isLogin(context)) UserInfo.userinfo.userid else ""
            params["user_id"] = user_id

            params["current_page_id"] = content_id ?: ""
            params["current_page_title"] = content_title ?: ""

            params["comment_id"] = comment_id ?: ""


            params["content_id"] = content_id ?: ""
            params["content_type"] = "view_comment"
            params["content_title"] = content_title ?: ""

            val event = BeaconEvent.builder()
                .withCode("view_comment")
                .withParams(params)
                .build()
            // The Beacon report runs before the MobclickAgent event. If the report throws, the
            // catch skips the Umeng event; the reverse never happens.
            val result: EventResult? = BeaconReport.getInstance().report(event)
            Log.i("BeaconReportManager", "view_comment-EventResult{ eventID:${result?.eventID}, errorCode: ${result?.errorCode}, errorMsg: ${result?.errMsg}$params}")
            // The Umeng event id equals the Beacon event code, so the two streams can be matched
            // by name.
            MobclickAgent.onEvent(context, "view_comment")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    fun submit_comment(content_id: String?, content_title: String?, comment_id: String?) {
        try {
            val params = HashMap<String, String>()
            val registration_id = JPushInterface.getRegistrationID(context)
            params["registration_id"] = registration_id
            val uuid = DeviceInfo.getDeviceInfo(context).mobileIMEI
            params["uuid"] = uuid

            val user_id = if (UserInfo.isLogin(context)) UserInfo.userinfo.userid else ""
            params["user_id"] = user_id

            params["current_page_id"] = content_id ?: ""
            params["current_page_title"] = content_title ?: ""
            params["content_id"] = content_id ?: ""
            params["content_type"] = "submit_comment"
            params["content_title"] = content_title ?: ""
            params["comment_id"] = comment_id ?: ""

            val event = BeaconEvent.builder()
                .withCode("submit_comment")
                .withParams(params)
                .build()
            val result: EventResult? = BeaconReport.getInstance().report(event)
            Log.i("BeaconReportManager", "submit_comment-EventResult{ eventID:${result?.eventID}, errorCode: ${result?.errorCode}, errorMsg: ${result?.errMsg}$params}")
            MobclickAgent.onEvent(context, "submit_comment")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * Adds replay_to_comment_id on top of the common comment keys.
     */
    fun reply_comment(content_id: String?, content_title: String?, comment_id: String?, replay_to_comment_id: String?) {
        try {
            val params = HashMap<String, String>()
            val registration_id = JPushInterface.getRegistrationID(context)
            params["registration_id"] = registration_id
            val uuid = DeviceInfo.getDeviceInfo(context).mobileIMEI
            params["uuid"] = uuid

            val user_id = if (UserInfo.isLogin(context)) UserInfo.userinfo.userid else ""
            params["user_id"] = user_id

            params["current_page_id"] = content_id ?: ""
            params["current_page_title"] = content_title ?: ""
            params["content_id"] = content_id ?: ""
            // content_type is spelled "replay_comment" while the event code is "reply_comment".
            // Queries on either field must use the spelling as it stands.
            params["content_type"] = "replay_comment"
            params["content_title"] = content_title ?: ""
            params["comment_id"] = comment_id ?: ""
            // The key keeps the "replay" spelling of the parameter name.
            params["replay_to_comment_id"] = replay_to_comment_id ?: ""

            val event = BeaconEvent.builder()
                .withCode("reply_comment")
                .withParams(params)
                .build()
            val result: EventResult? = BeaconReport.getInstance().report(event)
            Log.i("BeaconReportManager", "reply_comment-EventResult{ eventID:${result?.eventID}, errorCode: ${result?.errorCode}, errorMsg: ${result?.errMsg}$params}")
            MobclickAgent.onEvent(context, "reply_comment")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    fun like_comment(content_id: String?, content_title: String?, comment_id: String?) {
        try {
            val params = HashMap<String, String>()
            val registration_id = JPushInterface.getRegistrationID(context)
            params["registration_id"] = registration_id
            val uuid = DeviceInfo.getDeviceInfo(context).getMobileIMEI()
            params["uuid"] = uuid

            val user_id = if (UserInfo.isLogin(context)) UserInfo.userinfo.userid else ""
            params["user_id"] = user_id

            params["current_page_id"] = content_id ?: ""
            params["current_page_title"] = content_title ?: ""
            params["content_id"] = content_id ?: ""
            params["content_type"] = "like_comment"
            params["content_title"] = content_title ?: ""

            params["comment_id"] = comment_id ?: ""

            val event = BeaconEvent.builder()
                .withCode("like_comment")
                .withParams(params)
                .build()
            val result: EventResult? = BeaconReport.getInstance().report(event)
            Log.i("BeaconReportManager", "like_comment-EventResult{ eventID:${result?.eventID}, errorCode: ${result?.errorCode}, errorMsg: ${result?.errMsg}$params}")
            MobclickAgent.onEvent(context, "like_comment")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Argument order differs from the other comment methods: comment_id comes first, then the page
     * id and title.
     */
    fun complaint_comment(comment_id: String?, current_page_id: String?, current_page_title: String?) {
        try {
            val params = HashMap<String, String>()
            val registration_id = JPushInterface.getRegistrationID(context)
            params["registration_id"] = registration_id
            val uuid = DeviceInfo.getDeviceInfo(context).getMobileIMEI()
            params["uuid"] = uuid

            val user_id = if (UserInfo.isLogin(context)) UserInfo.userinfo.userid else ""
            params["user_id"] = user_id

            params["current_page_id"] = current_page_id ?: ""
            params["current_page_title"] = current_page_title ?: ""
            // With no separate content arguments, content_id and content_title mirror the page id
            // and title.
            params["content_id"] = current_page_id ?: ""
            // content_type is sent blank for complaints, unlike the other comment events, which
            // name their action.
            params["content_type"] = ""
            params["content_title"] = current_page_title ?: ""

            params["comment_id"] = comment_id ?: ""

            val event = BeaconEvent.builder()
                .withCode("complaint_comment")
                .withParams(params)
                .build()
            val result: EventResult? = BeaconReport.getInstance().report(event)
            Log.i("BeaconReportManager", "complaint_comment-EventResult{ eventID:${result?.eventID}, errorCode: ${result?.errorCode}, errorMsg: ${result?.errMsg}$params}")
            MobclickAgent.onEvent(context, "complaint_comment")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * Takes no arguments, so every content and comment field is sent blank. Only the device, push
     * and user identifiers vary.
     */
    fun hide_comment() {
        try {
            val params = HashMap<String, String>()
            val registration_id = JPushInterface.getRegistrationID(context)
            params["registration_id"] = registration_id
            val uuid = DeviceInfo.getDeviceInfo(context).getMobileIMEI()
            params["uuid"] = uuid

            val user_id = if (UserInfo.isLogin(context)) UserInfo.userinfo.userid else ""
            params["user_id"] = user_id

            params["current_page_id"] = ""
            params["current_page_title"] = ""
            params["content_id"] = ""
            params["content_type"] = ""
            params["content_title"] = ""

            params["comment_id"] = ""

            val event = BeaconEvent.builder()
                .withCode("hide_comment")
                .withParams(params)
                .build()
            val result: EventResult? = BeaconReport.getInstance().report(event)
            Log.i("BeaconReportManager", "hide_comment-EventResult{ eventID:${result?.eventID}, errorCode: ${result?.errorCode}, errorMsg: ${result?.errMsg}$params}")
            MobclickAgent.onEvent(context, "hide_comment")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    fun delete_comment(content_id: String?, content_title: String?, comment_id: String?) {
        try {
            val params = HashMap<String, String>()
            val registration_id = JPushInterface.getRegistrationID(context)
            params["registration_id"] = registration_id
            val uuid = DeviceInfo.getDeviceInfo(context).getMobileIMEI()
            params["uuid"] = uuid

            val user_id = if (UserInfo.isLogin(context)) UserInfo.userinfo.userid else ""
            params["user_id"] = user_id

            params["current_page_id"] = content_id ?: ""
            params["current_page_title"] = content_title ?: ""
            params["content_id"] = content_id ?: ""
            params["content_type"] = "delete_comment"
            params["content_title"] = content_title ?: ""

            params["comment_id"] = comment_id ?: ""

            val event = BeaconEvent.builder()
                .withCode("delete_comment")
                .withParams(params)
                .build()
            val result: EventResult? = BeaconReport.getInstance().report(event)
            Log.i("BeaconReportManager", "delete_comment-EventResult{ eventID:${result?.eventID}, errorCode: ${result?.errorCode}, errorMsg: ${result?.errMsg}$params}")
            MobclickAgent.onEvent(context, "delete_comment")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * followee_name is non-nullable, so it is stored without an empty-string fallback. The other
     * arguments fall back to "".
     */
    fun follow_user(content_id: String?, content_title: String?, followee_id: String?, followee_name: String) {
        try {
            val params = HashMap<String, String>()
            val registration_id = JPushInterface.getRegistrationID(context)
            params["registration_id"] = registration_id
            val uuid = DeviceInfo.getDeviceInfo(context).getMobileIMEI()
            params["uuid"] = uuid

            val user_id = if (UserInfo.isLogin(context)) UserInfo.userinfo.userid else ""
            params["user_id"] = user_id

            // Follow events use a different key set from comment events: segment, followee and
            // block_position keys, with no content_id, content_type or comment_id. The segment
            // keys are always blank here.
            params["segment_type"] = ""
            params["segment_title"] = ""
            params["segment_id"] = ""

            params["current_page_title"] = content_title ?: ""
            params["current_page_id"] = content_id ?: ""


            params["followee_id"] = followee_id ?: ""

            params["followee_name"] = followee_name
            // followee_type, followee_role and block_position are always sent blank so the key set
            // stays fixed.
            params["followee_type"] = ""
            params["followee_role"] = ""
            params["block_position"] = ""


            val event = BeaconEvent.builder()
                .withCode("follow_user")
                .withParams(params)
                .build()
            val result: EventResult? = BeaconReport.getInstance().report(event)
            Log.i("BeaconReportManager", "follow_user-EventResult{ eventID:${result?.eventID}, errorCode: ${result?.errorCode}, errorMsg: ${result?.errMsg}$params}")
            MobclickAgent.onEvent(context, "follow_user")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * Builds exactly the same parameter map as follow_user. Only the Beacon event code and the
     * Umeng event id differ.
     */
    fun cancel_follow_user(content_id: String?, content_title: String?, followee_id: String?, followee_name: String) {
        try {
            val params = HashMap<String, String>()
            val registration_id = JPushInterface.getRegistrationID(context)
            params["registration_id"] = registration_id
            val uuid = DeviceInfo.getDeviceInfo(context).getMobileIMEI()
            params["uuid"] = uuid

            val user_id = if (UserInfo.isLogin(context)) UserInfo.userinfo.userid else ""
            params["user_id"] = user_id

            params["segment_type"] = ""
            params["segment_title"] = ""
            params["segment_id"] = ""

            params["current_page_title"] = content_title ?: ""
            params["current_page_id"] = content_id ?: ""


            params["followee_id"] = followee_id ?: ""

            params["followee_name"] = followee_name
            params["followee_type"] = ""
            params["followee_role"] = ""
            params["block_position"] = ""

            val event = BeaconEvent.builder()
                .withCode("cancel_follow_user")
                .withParams(params)
                .build()
            val result: EventResult? = BeaconReport.getInstance().report(event)
            Log.i("BeaconReportManager", "cancel_follow_user-EventResult{ eventID:${result?.eventID}, errorCode: ${result?.errorCode}, errorMsg: ${result?.errMsg}$params}")
            MobclickAgent.onEvent(context, "cancel_follow_user")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
