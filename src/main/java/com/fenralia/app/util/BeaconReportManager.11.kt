package com.fenralia.app.util

import android.content.Context
import android.text.TextUtils
import android.util.Log
import cn.jpush.android.api.JPushInterface
import com.fenralia.app.user.model.UserInfo
import com.fenralia.app.user.utils.DeviceInfo
import com.tencent.beacon.event.open.BeaconEvent
import com.tencent.beacon.event.open.BeaconReport
import com.tencent.beacon.event.open.EventResult
import com.umeng.analytics.MobclickAgent
import java.util.HashMap

/**
 * Singleton holder for analytics reporting. Each method builds one Beacon event under a fixed
 * code, logs the outcome, and sends an Umeng event with the same name.
 */
class BeaconReportManager private constructor() {

    /**
     * Every report method reads this field. Calling one before it is assigned throws
     * UninitializedPropertyAccessException, which the method's catch block swallows, so that event
     * is silently dropped.
     */
    private lateinit var context: Context

    // 用户 - 提交手机号（登录）
    fun login_set_phone_number(
        third_party_name: String, third_party_user_id: String,
        phone_number: String, user_id: String, channel: String, uid: String) {
        try {
            val params = HashMap<String, String>()
            // The push registration id and device IMEI identify the device even when no user is
            // logged in.
            params["registration_id"] = JPushInterface.getRegistrationID(context)
            params["uuid"] = DeviceInfo.getDeviceInfo(context).mobileIMEI

            //用户登录状态下取登录者的userid
            val userid: String= if (UserInfo.isLogin(context)) {
                UserInfo.userinfo.userid
            }else{
                ""
            }
            // The map is a HashMap, so a later assignment to the same key replaces this value
            // rather than adding a second entry.
            params["user_id"] = userid
            params["third_party_name"] = third_party_name
            params["third_party_user_id"] = third_party_user_id
            params["phone_number"] = phone_number
            params["user_id"] = user_id
            // The channel value is read from getChannelCode().
            params["channel"] = getChannelCode()
            params["uid"] = uid
            val event = BeaconEvent.builder()
                .withCode("login_set_phone_number")
                .withParams(params)
                .build()
            // The result is declared nullable and every field read uses ?., so a null result logs
            // "null" instead of throwing.
            val result: EventResult? = BeaconReport.getInstance().report(event)
            // The params map is appended after errMsg using its toString form, giving {key=value,
            // ...}.
            Log.i(
                "BeaconReportManager",
                "login_set_phone_number-EventResult{ eventID:" + result?.eventID + ", errorCode: "
                        + result?.errorCode + ", errorMsg: " + result?.errMsg + params + "}"
            )

            // The Umeng event carries only the event name; none of the Beacon params are forwarded
            // to it.
            MobclickAgent.onEvent(context, "login_set_phone_number")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // 用户 - 手机号登录
    fun login_in_with_phone(from_page_id:String,
        from_page_name: String, phone_number: String, user_id: String, channel: String, uid: String) {
        try {
            val params = HashMap<String, String>()
            //IMEI为空时不上报uuid
            if (!TextUtils.isEmpty(DeviceInfo.getDeviceInfo(
                    context
                ).mobileIMEI)) {
                params["uuid"] = DeviceInfo.getDeviceInfo(
                    context
                ).mobileIMEI
            }
            // The rest of the map follows the same layout as the other events: push registration
            // id, then user id, then event fields.
            params["registration_id"] = JPushInterface.getRegistrationID(context)
            val userid = if (UserInfo.isLogin(context)) {
                UserInfo.userinfo.userid
            } else {
                ""
            }
            params["user_id"] = userid
            params["from_page_id"] = from_page_id
            params["from_page_name"] = from_page_name
            params["phone_number"] = phone_number
            params["user_id"] = user_id
            params["channel"] = getChannelCode()
            params["uid"] = uid
            val event = BeaconEvent.builder()
                .withCode("login_in_with_phone")
                .withParams(params)
                .build()
            val result: EventResult? = BeaconReport.getInstance().report(event)
            Log.i(
                "BeaconReportManager",
                "login_in_with_phone-EventResult{ eventID:" + result?.eventID + ", errorCode: "
                        + result?.errorCode + ", errorMsg: " + result?.errMsg + params + "}"
            )

            MobclickAgent.onEvent(context, "login_in_with_phone")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // 首页 - 添加自定义栏目
    fun column_added(current_page_title: String, current_page_id: String, column_name: String,
                     column_id: String,
                     column_position: String, menu_id: String) {
        // Same flow as the login events: device ids, optional user id, event fields, a Beacon
        // report, a log line, then an Umeng event.
        try {
            val params = HashMap<String, String>()
            params["registration_id"] = JPushInterface.getRegistrationID(context)
            params["uuid"] = DeviceInfo.getDeviceInfo(context).mobileIMEI
            //用户登录状态下取登录者的userid
            val userid = if (UserInfo.isLogin(context)) {
                UserInfo.userinfo.userid
            }else{
                ""
            }
            params["user_id"] = userid
            params["current_page_title"] = current_page_title
            params["current_page_id"] = current_page_id
            params["column_name"] = column_name
            params["column_id"] = column_id
            // The position is passed through as a String; the caller decides its format.
            params["column_position"] = column_position
            params["menu_id"] = menu_id
            val event = BeaconEvent.builder()
                .withCode("column_added")
                .withParams(params)
                .build()
            val result: EventResult? = BeaconReport.getInstance().report(event)
            Log.i(
                "BeaconReportManager",
                "column_added-EventResult{ eventID:" + result?.eventID + ", errorCode: "
                        + result?.errorCode + ", errorMsg: " + result?.errMsg + params + "}"
            )

            MobclickAgent.onEvent(context, "column_added")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // 首页 - 点击个人信息按钮
    fun click_profile_button(current_page_title: String, current_page_id: String,
                             profile_button_id: String) {
        // Reports a tap on the profile button with the page context and button id.
        try {
            val params = HashMap<String, String>()
            params["registration_id"] = JPushInterface.getRegistrationID(context)
            params["uuid"] = DeviceInfo.getDeviceInfo(context).mobileIMEI
            //用户登录状态下取登录者的userid
            val userid= if (UserInfo.isLogin(context)) {
                UserInfo.userinfo.userid
            }else{
                ""
            }
            params["user_id"] = userid
            params["current_page_title"] = current_page_title
            params["current_page_id"] = current_page_id
            params["profile_button_id"] = profile_button_id
            val event = BeaconEvent.builder()
                .withCode("click_profile_button")
                .withParams(params)
                .build()
            val result: EventResult? = BeaconReport.getInstance().report(event)
            Log.i(
                "BeaconReportManager",
                "click_profile_button-EventResult{ eventID:" + result?.eventID + ", errorCode: "
                        + result?.errorCode + ", errorMsg: " + result?.errMsg + params + "}"
            )

            MobclickAgent.onEvent(context, "click_profile_button")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // 首页 - 滑动顶部轮播（必要字段：current_page_id、banner_id、banner_title、from_title、from_id、to_title、to_id）
    fun slide_banner(current_page_id: String,
                     banner_id: String,
                     banner_title: String,
                     from_position: String?, to_position: String?) {
        try {
            val params = HashMap<String, String>()
            params["registration_id"] = JPushInterface.getRegistrationID(context)
            params["uuid"] = DeviceInfo.getDeviceInfo(context).mobileIMEI
            //用户登录状态下取登录者的userid
            val userid= if (UserInfo.isLogin(context)) {
                UserInfo.userinfo.userid
            }else{
                ""
            }
            params["user_id"] = userid
            // The page title is a fixed literal here and does not come from the caller.
            params["current_page_title"] = "banner切换"
            params["current_page_id"] = current_page_id
            params["banner_id"] = banner_id
            params["banner_title"] = banner_title
            // The "from" side reuses the banner's own title and id, so from_title equals
            // banner_title and from_id equals banner_id.
            params["from_title"] = banner_title
            params["from_id"] = banner_id
            // Null positions are sent as empty strings because the params map only holds non-null
            // String values.
            params["from_position"] = from_position ?: ""
            // The destination title and id are always sent empty; only to_position carries caller
            // data for the destination side.
            params["to_title"] = ""
            params["to_id"] = ""
            params["to_position"] = to_position ?: ""
            val event = BeaconEvent.builder()
                .withCode("slide_banner")
                .withParams(params)
                .build()
            val result: EventResult? = BeaconReport.getInstance().report(event)
            Log.i(
                "BeaconReportManager",
                "slide_banner-EventResult{ eventID:" + result?.eventID + ", errorCode: "
                        + result?.errorCode + ", errorMsg: " + result?.errMsg + params + "}"
            )

            MobclickAgent.onEvent(context, "slide_banner")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // 首页 - 点击顶部轮播（必要字段：current_page_title、current_page_id、banner_id、banner_title、result_content_id、result_position、result_content_title、result_content_type）
    fun click_banner(current_page_title: String, current_page_id: String, banner_id: String, banner_title: String, result_content_id: String, result_position: String, result_content_title: String, result_content_type: String) {
        try {
            val params = HashMap<String, String>()
            params["registration_id"] = JPushInterface.getRegistrationID(context)
            params["uuid"] = DeviceInfo.getDeviceInfo(context).mobileIMEI
            //用户登录状态下取登录者的userid
            val userid= if (UserInfo.isLogin(context)) {
                UserInfo.userinfo.userid
            }else{
                ""
            }
            params["user_id"] = userid
            params["current_page_title"] = current_page_title
            params["current_page_id"] = current_page_id
            params["banner_id"] = banner_id
            params["banner_title"] = banner_title
            params["result_content_id"] = result_content_id
            params["result_position"] = result_position
            params["result_content_title"] = result_content_title
            params["result_content_type"] = result_content_type
            val event = BeaconEvent.builder()
                .withCode("click_banner")
                .withParams(params)
                .build()
            val result: EventResult? = BeaconReport.getInstance().report(event)
            Log.i(
                "BeaconReportManager",
                "click_banner-EventResult{ eventID:" + result?.eventID + ", errorCode: "
                        + result?.errorCode + ", errorMsg: " + result?.errMsg + params + "}"
            )

            MobclickAgent.onEvent(context, "click_banner")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // 首页 - 【点击】轮播文字（必要字段：current_page_title、current_page_id、marquee_id、marquee_title、result_content_id、result_position、result_content_title、result_content_type）
    fun click_marquee(
        current_page_title: String, current_page_id: String,
        marquee_id: String, marquee_title: String, result_content_id: String,
        result_position: String, result_content_title: String,
        result_content_type: String) {
        // Has the same shape as click_banner, with marquee_id and marquee_title taking the place
        // of the banner fields.
        try {
            val params = HashMap<String, String>()
            params["registration_id"] = JPushInterface.getRegistrationID(context)
            params["uuid"] = DeviceInfo.getDeviceInfo(context).mobileIMEI
            //用户登录状态下取登录者的userid
            val userid= if (UserInfo.isLogin(context)) {
                UserInfo.userinfo.userid
            }else{
                ""
            }
            params["user_id"] = userid
            params["current_page_title"] = current_page_title
            params["current_page_id"] = current_page_id
            params["marquee_id"] = marquee_id
            params["marquee_title"] = marquee_title
            params["result_content_id"] = result_content_id
            params["result_position"] = result_position
            params["result_content_title"] = result_content_title
            params["result_content_type"] = result_content_type
            val event = BeaconEvent.builder()
                .withCode("click_marquee")
                .withParams(params)
                .build()
            val result: EventResult? = BeaconReport.getInstance().report(event)
            Log.i(
                "BeaconReportManager",
                "click_marquee-EventResult{ eventID:" + result?.eventID + ", errorCode: "
                        + result?.errorCode + ", errorMsg: " + result?.errMsg + params + "}"
            )
            MobclickAgent.onEvent(context, "click_marquee")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // 详情页 - 点击浮动组件（必要字段：current_page_title、current_page_id、button_id、button_title）
    fun click_float_button(
        current_page_title: String, current_page_id: String,
        button_id: String, button_title: String) {
        // Reports a tap on a floating component of a detail page.
        try {
            val params = HashMap<String, String>()
            params["registration_id"] = JPushInterface.getRegistrationID(context)
            params["uuid"] = DeviceInfo.getDeviceInfo(context).mobileIMEI
            //用户登录状态下取登录者的userid
            val userid = if (UserInfo.isLogin(context)) {
                UserInfo.userinfo.userid
            }else{
                ""
            }
            params["user_id"] = userid
            params["current_page_title"] = current_page_title
            params["current_page_id"] = current_page_id
            params["button_id"] = button_id
            params["button_title"] = button_title
            val event = BeaconEvent.builder()
                .withCode("click_float_button")
                .withParams(params)
                .build()
            val result: EventResult? = BeaconReport.getInstance().report(event)
            Log.i(
                "BeaconReportManager",
                "click_float_button-EventResult{ eventID:" + result?.eventID + ", errorCode: "
                        + result?.errorCode + ", errorMsg: " + result?.errMsg + params + "}"
            )

            MobclickAgent.onEvent(context, "click_float_button")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // 文章页 - 展开全部评论（必要字段：current_page_title、current_page_id、content_id、content_type、content_title、comment_id）
    fun show_more_post_comment(
        current_page_title: String, current_page_id: String,
        content_id: String, content_type: String,
        content_title: String, comment_id: String) {
        // Reports expanding all comments, keyed by content and comment id.
        try {
            val params = HashMap<String, String>()
            params["registration_id"] = JPushInterface.getRegistrationID(context)
            params["uuid"] = DeviceInfo.getDeviceInfo(context).mobileIMEI
            //登录状态下才取登录者的userid
            val userid= if (UserInfo.isLogin(context)) {
                UserInfo.userinfo.userid
            }else{
                ""
            }
            params["user_id"] = userid
            params["current_page_title"] = current_page_title
            params["current_page_id"] = current_page_id
            params["content_id"] = content_id
            params["content_type"] = content_type
            params["content_title"] = content_title
            params["comment_id"] = comment_id
            val event = BeaconEvent.builder()
                .withCode("show_more_post_comment")
                .withParams(params)
                .build()
            val result: EventResult? = BeaconReport.getInstance().report(event)
            Log.i(
                "BeaconReportManager",
                "show_more_post_comment-EventResult{ eventID:" + result?.eventID + ", errorCode: "
                        + result?.errorCode + ", errorMsg: " + result?.errMsg + params + "}"
            )
            MobclickAgent.onEvent(context, "show_more_post_comment")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
