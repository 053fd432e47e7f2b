package com.fenralia.app.util

import android.content.Context
import android.util.Log
import cn.jpush.android.api.JPushInterface
import com.fenralia.app.user.model.UserInfo
import com.fenralia.app.user.utils.DeviceInfo
import com.tencent.beacon.event.open.BeaconEvent
import com.tencent.beacon.event.open.BeaconReport
import com.tencent.beacon.event.open.EventResult
import com.tencent.mmkv.MMKV
import com.umeng.analytics.MobclickAgent
import java.util.HashMap

/**
 * Each method builds a flat string map and reports it to Beacon under an event code. It logs the
 * returned result, then sends the same code to Umeng with no parameters. Every exception is caught
 * and printed, so an analytics failure never reaches the caller.
 */
class BeaconReportManager {
    /**
     * This must be assigned before any report method runs. Reading it earlier throws
     * UninitializedPropertyAccessException, which the method's own catch swallows, so that event
     * is silently dropped from both Beacon and Umeng.
     */
    private lateinit var context: Context

    /**
     * 点赞内容
     * UMENG: like_content
     */
    fun like_content(
        content_id: String?,
        content_title: String?,
        content_source: String?,
        content_author_id: String?,
        content_author_name: String?
    ) {
        // The try also covers gathering the parameters. If JPush, DeviceInfo or UserInfo throws,
        // neither the Beacon nor the Umeng report is sent for this call.
        try {
            // Values in this map are non-null Strings, so every nullable argument below is turned
            // into "" rather than leaving its key out. The key set then stays the same whether or
            // not a value is known.
            val params = HashMap<String, String>()
            params["registration_id"] = JPushInterface.getRegistrationID(context)
            params["uuid"] = DeviceInfo.getDeviceInfo(context).mobileIMEI
            // user_id is sent as "" when nobody is logged in, so the key is present on every
            // event.
            params["user_id"] = if (UserInfo.isLogin(context)) UserInfo.userinfo.userid else ""
            // The segment and block keys are always sent empty. This keeps the key set shared by
            // the like, collect and cancel events identical.
            params["segment_type"] = ""
            params["segment_title"] = ""
            params["segment_id"] = ""
            // The current page title and id repeat the content title and id, so a null
            // content_title yields "" for both current_page_title and content_title.
            params["current_page_title"] = content_title ?: ""
            params["current_page_id"] = content_id ?: ""
            params["block_position"] = ""
            params["content_id"] = content_id ?: ""
            // Of the four content events, only this one sets content_type to a non-empty value,
            // the same text as its event code. The other three send "".
            params["content_type"] = "like_content"
            params["content_title"] = content_title ?: ""
            params["content_source"] = content_source ?: ""
            params["content_author_id"] = content_author_id ?: ""
            params["content_author_name"] = content_author_name ?: ""

            val event: BeaconEvent = BeaconEvent.builder()
                .withCode("like_content")
                .withParams(params)
                .build()
            // The result is nullable. The log below uses safe calls, so a null result logs the
            // word null for each field instead of throwing.
            val result: EventResult? = BeaconReport.getInstance().report(event)
            Log.i("BeaconReportManager", "like_content-EventResult{ eventID:${result?.eventID}, errorCode: ${result?.errorCode}, errorMsg: ${result?.errMsg}$params}")
            // Umeng is called only after Beacon's report returns. If building or reporting the
            // Beacon event throws, the Umeng event for this call is skipped as well.
            MobclickAgent.onEvent(context, "like_content")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 取消点赞内容
     * UMENG: cancel_like_content
     */
    fun cancel_like_content(
        content_id: String?,
        content_title: String?,
        content_source: String?,
        content_author_id: String?,
        content_author_name: String?
    ) {
        // Same parameter layout as like_content, reported under the code cancel_like_content with
        // an empty content_type.
        try {
            val params = HashMap<String, String>()
            params["registration_id"] = JPushInterface.getRegistrationID(context)
            params["uuid"] = DeviceInfo.getDeviceInfo(context).mobileIMEI
            params["user_id"] = if (UserInfo.isLogin(context)) UserInfo.userinfo.userid else ""
            params["segment_type"] = ""
            params["segment_title"] = ""
            params["segment_id"] = ""
            params["current_page_title"] = content_title ?: ""
            params["current_page_id"] = content_id ?: ""
            params["block_position"] = ""
            params["content_id"] = content_id ?: ""
            params["content_type"] = ""
            params["content_title"] = content_title ?: ""
            params["content_source"] = content_source ?: ""
            params["content_author_id"] = content_author_id ?: ""
            params["content_author_name"] = content_author_name ?: ""

            val event: BeaconEvent = BeaconEvent.builder()
                .withCode("cancel_like_content")
                .withParams(params)
                .build()
            val result: EventResult? = BeaconReport.getInstance().report(event)
            Log.i("BeaconReportManager", "cancel_like_content-EventResult{ eventID:${result?.eventID}, errorCode: ${result?.errorCode}, errorMsg: ${result?.errMsg}$params}")
            MobclickAgent.onEvent(context, "cancel_like_content")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 收藏内容
     * UMENG: collect_content
     */
    fun collect_content(
        content_id: String?,
        content_title: String?,
        content_source: String?,
        content_author_id: String?,
        content_author_name: String?
    ) {
        // Same parameter layout as like_content, reported under the code collect_content with an
        // empty content_type.
        try {
            val params = HashMap<String, String>()
            params["registration_id"] = JPushInterface.getRegistrationID(context)
            params["uuid"] = DeviceInfo.getDeviceInfo(context).mobileIMEI
            params["user_id"] = if (UserInfo.isLogin(context)) UserInfo.userinfo.userid else ""
            params["segment_type"] = ""
            params["segment_title"] = ""
            params["segment_id"] = ""
            params["current_page_title"] = content_title ?: ""
            params["current_page_id"] = content_id ?: ""
            params["block_position"] = ""
            params["content_id"] = content_id ?: ""
            params["content_type"] = ""
            params["content_title"] = content_title ?: ""
            params["content_source"] = content_source ?: ""
            params["content_author_id"] = content_author_id ?: ""
            params["content_author_name"] = content_author_name ?: ""

            val event: BeaconEvent = BeaconEvent.builder()
                .withCode("collect_content")
                .withParams(params)
                .build()
            val result: EventResult? = BeaconReport.getInstance().report(event)
            Log.i("BeaconReportManager", "collect_content-EventResult{ eventID:${result?.eventID}, errorCode: ${result?.errorCode}, errorMsg: ${result?.errMsg}$params}")
            MobclickAgent.onEvent(context, "collect_content")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 取消收藏内容
     * UMENG: cancel_collect_content
     */
    fun cancel_collect_content(
        content_id: String?,
        content_title: String?,
        content_source: String?,
        content_author_id: String?,
        content_author_name: String?
    ) {
        // Same parameter layout as like_content, reported under the code cancel_collect_content
        // with an empty content_type.
        try {
            val params = HashMap<String, String>()
            params["registration_id"] = JPushInterface.getRegistrationID(context)
            params["uuid"] = DeviceInfo.getDeviceInfo(context).mobileIMEI
            params["user_id"] = if (UserInfo.isLogin(context)) UserInfo.userinfo.userid else ""
            params["segment_type"] = ""
            params["segment_title"] = ""
            params["segment_id"] = ""
            params["current_page_title"] = content_title ?: ""
            params["current_page_id"] = content_id ?: ""
            params["block_position"] = ""
            params["content_id"] = content_id ?: ""
            params["content_type"] = ""
            params["content_title"] = content_title ?: ""
            params["content_source"] = content_source ?: ""
            params["content_author_id"] = content_author_id ?: ""
            params["content_author_name"] = content_author_name ?: ""

            val event: BeaconEvent = BeaconEvent.builder()
                .withCode("cancel_collect_content")
                .withParams(params)
                .build()
            val result: EventResult? = BeaconReport.getInstance().report(event)
            Log.i("BeaconReportManager", "cancel_collect_content-EventResult{ eventID:${result?.eventID}, errorCode: ${result?.errorCode}, errorMsg: ${result?.errMsg}$params}")
            MobclickAgent.onEvent(context, "cancel_collect_content")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * 打开App
     * UMENG: open_app
     */
    fun open_app() {
        try {
            val params = HashMap<String, String>()
            params["registration_id"] = JPushInterface.getRegistrationID(context)
            params["uuid"] = DeviceInfo.getDeviceInfo(context).mobileIMEI
            params["user_id"] = if (UserInfo.isLogin(context)) UserInfo.userinfo.userid else ""
            // Channel comes from getChannelCode(), so it is "jishi" when no code has been stored.
            // The uid key is always sent empty for this event.
            params["channel"] = this.getChannelCode()
            params["uid"] = ""

            val event: BeaconEvent = BeaconEvent.builder()
                .withCode("open_app")
                .withParams(params)
                .build()
            val result: EventResult? = BeaconReport.getInstance().report(event)
            Log.i("BeaconReportManager", "open_app-EventResult{ eventID:${result?.eventID}, errorCode: ${result?.errorCode}, errorMsg: ${result?.errMsg}$params}")
            MobclickAgent.onEvent(context, "open_app")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 页面切后台
     * UMENG: app_background
     */
    fun app_background(current_page_title: String, current_page_id: String) {
        try {
            val params = HashMap<String, String>()
            params["registration_id"] = JPushInterface.getRegistrationID(context)
            params["uuid"] = DeviceInfo.getDeviceInfo(context).mobileIMEI
            params["user_id"] = if (UserInfo.isLogin(context)) UserInfo.userinfo.userid else ""
            // Page title and id are non-null parameters and go into the map unchanged. Callers
            // decide what an unknown page looks like.
            params["current_page_title"] = current_page_title
            params["current_page_id"] = current_page_id

            val event: BeaconEvent = BeaconEvent.builder()
                .withCode("app_background")
                .withParams(params)
                .build()
            val result: EventResult? = BeaconReport.getInstance().report(event)
            Log.i("BeaconReportManager", "app_background-EventResult{ eventID:${result?.eventID}, errorCode: ${result?.errorCode}, errorMsg: ${result?.errMsg}$params}")
            MobclickAgent.onEvent(context, "app_background")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 页面切前台
     * UMENG: app_foreground
     */
    fun app_foreground(current_page_title: String, current_page_id: String) {
        try {
            val params = HashMap<String, String>()
            params["registration_id"] = JPushInterface.getRegistrationID(context)
            params["uuid"] = DeviceInfo.getDeviceInfo(context).mobileIMEI
            params["user_id"] = if (UserInfo.isLogin(context)) UserInfo.userinfo.userid else ""
            // Foreground, background and closed events share this same five-key layout and differ
            // only in their event code.
            params["current_page_title"] = current_page_title
            params["current_page_id"] = current_page_id

            val event: BeaconEvent = BeaconEvent.builder()
                .withCode("app_foreground")
                .withParams(params)
                .build()
            val result: EventResult? = BeaconReport.getInstance().report(event)
            Log.i("BeaconReportManager", "app_foreground-EventResult{ eventID:${result?.eventID}, errorCode: ${result?.errorCode}, errorMsg: ${result?.errMsg}}$params")
            MobclickAgent.onEvent(context, "app_foreground")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * App关闭
     * UMENG: app_closed
     */
    fun app_closed(current_page_title: String, current_page_id: String) {
        try {
            val params = HashMap<String, String>()
            params["registration_id"] = JPushInterface.getRegistrationID(context)
            params["uuid"] = DeviceInfo.getDeviceInfo(context).mobileIMEI
            params["user_id"] = if (UserInfo.isLogin(context)) UserInfo.userinfo.userid else ""
            params["current_page_title"] = current_page_title
            params["current_page_id"] = current_page_id

            val event: BeaconEvent = BeaconEvent.builder()
                .withCode("app_closed")
                .withParams(params)
                .build()
            val result: EventResult? = BeaconReport.getInstance().report(event)
            Log.i("BeaconReportManager", "app_closed-EventResult{ eventID:${result?.eventID}, errorCode: ${result?.errorCode}, errorMsg: ${result?.errMsg}$params}")
            MobclickAgent.onEvent(context, "app_closed")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 使用第三方登陆
     * UMENG: login_with_third_party_account
     */
    fun login_with_third_party_account(
        third_party_name: String,
        third_party_user_id: String,
        request_page_title: String,
        request_page_id: String,
        channel: String,
        uid: String
    ) {
        try {
            val params = HashMap<String, String>()
            params["registration_id"] = JPushInterface.getRegistrationID(context)
            params["uuid"] = DeviceInfo.getDeviceInfo(context).mobileIMEI
            // user_id reflects the login state at the moment of reporting. If this runs before the
            // app records the session, user_id may be "".
            params["user_id"] = if (UserInfo.isLogin(context)) UserInfo.userinfo.userid else ""
            params["third_party_name"] = third_party_name
            params["third_party_user_id"] = third_party_user_id
            params["request_page_title"] = request_page_title
            params["request_page_id"] = request_page_id
            // The channel value is taken from getChannelCode(), not from the channel argument.
            params["channel"] = this.getChannelCode()
            params["uid"] = uid

            val event: BeaconEvent = BeaconEvent.builder()
                .withCode("login_with_third_party_account")
                .withParams(params)
                .build()
            val result: EventResult? = BeaconReport.getInstance().report(event)
            Log.i("BeaconReportManager", "login_with_third_party_account-EventResult{ eventID:${result?.eventID}, errorCode: ${result?.errorCode}, errorMsg: ${result?.errMsg}$params}")
            MobclickAgent.onEvent(context, "login_with_third_party_account")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * This overload adds an openid key but reports under the same event code as the six-argument
     * version. Both variants are therefore counted as one event by Beacon and Umeng.
     */
    fun login_with_third_party_account(
        third_party_name: String,
        third_party_user_id: String,
        request_page_title: String,
        request_page_id: String,
        channel: String,
        uid: String,
        openid: String
    ) {
        try {
            val params = HashMap<String, String>()
            params["registration_id"] = JPushInterface.getRegistrationID(context)
            params["uuid"] = DeviceInfo.getDeviceInfo(context).mobileIMEI
            params["user_id"] = if (UserInfo.isLogin(context)) UserInfo.userinfo.userid else ""
            params["third_party_name"] = third_party_name
            params["third_party_user_id"] = third_party_user_id
            params["request_page_title"] = request_page_title
            params["request_page_id"] = request_page_id
            params["channel"] = this.getChannelCode()
            params["uid"] = uid
            // openid is the only key that tells this overload's events apart from the other
            // variant's.
            params["openid"] = openid

            val event: BeaconEvent = BeaconEvent.builder()
                .withCode("login_with_third_party_account")
                .withParams(params)
                .build()
            val result: EventResult? = BeaconReport.getInstance().report(event)
            Log.i("BeaconReportManager", "login_with_third_party_account-EventResult{ eventID:${result?.eventID}, errorCode: ${result?.errorCode}, errorMsg: ${result?.errMsg}$params}")
            MobclickAgent.onEvent(context, "login_with_third_party_account")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Reads the channel code stored under "channelCode" in the default MMKV instance. The result
     * is never empty: a missing, null or empty value all fall back to "jishi".
     */
    fun getChannelCode(): String {
        val channelCode = MMKV.defaultMMKV()
            .getString("channelCode", "")
        // isNullOrEmpty covers both the "" default returned for a missing key and a null stored
        // value. A non-empty stored code, for example "abc", is returned as is.
        if (channelCode.isNullOrEmpty()) {
            return "jishi"
        }
        return channelCode
    }
}
