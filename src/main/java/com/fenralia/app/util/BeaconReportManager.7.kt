package com.fenralia.app.util

import android.content.Context
import android.util.Log
import com.fenralia.app.user.model.UserInfo
import com.fenralia.app.user.utils.DeviceInfo
import com.tencent.beacon.event.open.BeaconEvent
import com.tencent.beacon.event.open.BeaconReport
import com.umeng.analytics.MobclickAgent

/**
 * Builds analytics event maps for live and radio pages and reports them to Beacon and Umeng.
 */
class BeaconReportManager {
    /**
     * Tag shared by every log line below, so one filter shows the result of all Beacon reports
     * from this class.
     */
    private val TAG = "BeaconReportManager"
    /**
     * Every report reads this. If it is still unset, the first access throws inside the method's
     * try block, so that event is dropped and only a stack trace is printed.
     */
    private lateinit var context: Context

    /**
     * 退出直播 quit_live_show
     */
    fun quit_live_show(content_id: String?, content_title: String?,
                       content_source: String?, content_author_id: String?, content_author_name: String?) {
        // Everything from building the map to the Umeng call sits in one try block. A failure
        // anywhere, such as reading the push ID, device info or user info, skips both Beacon and
        // Umeng for this event rather than reaching the caller.
        try {
            // Values must be non-null Strings, so every nullable argument below is turned into ""
            // before it is put. Keys the page cannot fill yet are still sent as "" so each event
            // always carries the same key set.
            val params = HashMap<String, String>()
            //用户注册ID（唯一推送标识）
            val registration_id = cn.jpush.android.api.JPushInterface.getRegistrationID(context);
            params["registration_id"] = registration_id
            // 设备ID
            val uuid = DeviceInfo.getDeviceInfo(context).mobileIMEI
            params["uuid"] = uuid
            // 用户ID（登录参数）
            val user_id = if (UserInfo.isLogin(context)) UserInfo.userinfo.userid else ""
            params["user_id"] = user_id
            // 内容id
            params.put("content_id", content_id ?: "")
            // 内容类型
            params.put("content_type", "live_record")
            // 内容标题
            params.put("content_title", content_title ?: "")
            // 当前页面id
            params.put("current_page_id", content_id ?: "")
            // 当前页面标题
            params.put("current_page_title", content_title ?: "")
            // 板块id
            params.put("segment_id", "")
            // 板块标题
            params.put("segment_title", "")
            // 板块类型
            params.put("segment_type", "")
            // 版块位置
            params.put("block_position", "")
            //播放时长
            params["played_time"] = ""
            // 内容来源
            params.put("content_source", content_source ?: "")
            // 内容作者id
            params.put("content_author_id", content_author_id ?: "")
            // 内容作者名字
            params.put("content_author_name", content_author_name ?: "")

            // The Beacon event code is the same string passed to Umeng below, so the two platforms
            // count the same event name.
            val event = BeaconEvent.builder().withCode("quit_live_show").withParams(params).build()
            // The result can be null. The safe calls below then log the text "null" instead of
            // throwing.
            val result = BeaconReport.getInstance().report(event)
            // The map is appended after the error message. HashMap iteration order is unspecified,
            // so keys can appear in any order in the log.
            Log.i(
                TAG, "quit_live_show" + "-EventResult{ eventID:" + result?.eventID
                        + ", errorCode: " + result?.errorCode
                        + ", errorMsg: " + result?.errMsg + params + '}'
            )
            // The Umeng call comes after the Beacon report, so if the Beacon report throws, Umeng
            // is not counted for this event.
            MobclickAgent.onEvent(context, "quit_live_show")//结束事件
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 直播时抢红包 get_red_pocket_on_live_show
     */
    fun get_red_pocket_on_live_show(content_id: String?, content_title: String?,
                                    pocket_type: String?, success: String?, content_author_id: String?, content_author_name: String?) {
        try {
            val params = HashMap<String, String>()
            //用户注册ID（唯一推送标识）
            val registration_id = cn.jpush.android.api.JPushInterface.getRegistrationID(context);
            params["registration_id"] = registration_id
            // 设备ID
            val uuid = DeviceInfo.getDeviceInfo(context).mobileIMEI
            params["uuid"] = uuid
            // 用户ID（登录参数）
            val user_id = if (UserInfo.isLogin(context)) UserInfo.userinfo.userid else ""
            params["user_id"] = user_id
            // 内容id
            params.put("content_id", content_id ?: "")
            // 内容类型
            params.put("content_type", "live_record")
            // 内容标题
            params.put("content_title", content_title ?: "")
            // 当前页面id
            params.put("current_page_id", content_id ?: "")
            // 当前页面标题
            params.put("current_page_title", content_title ?: "")
            // 抢的红包类型
            params["pocket_type"] = pocket_type ?: ""
            // 红包内容
            params["pocket_content"] = ""
            // 是否成功
            params["success"] = success ?: ""
            // 内容来源
            params.put("content_source", "")
            // 内容作者id
            params.put("content_author_id", content_author_id ?: "")
            // 内容作者名字
            params.put("content_author_name", content_author_name ?: "")

            val event = BeaconEvent.builder().withCode("get_red_pocket_on_live_show").withParams(params).build()
            val result = BeaconReport.getInstance().report(event)
            Log.i(
                TAG, "get_red_pocket_on_live_show" + "-EventResult{ eventID:" + result?.eventID
                        + ", errorCode: " + result?.errorCode
                        + ", errorMsg: " + result?.errMsg + params + '}'
            )
            // The Umeng event name matches the Beacon code above.
            MobclickAgent.onEvent(context, "get_red_pocket_on_live_show")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 直播时播放视频点击 live_play_video
     */
    fun live_play_video() {
        try {
            val params = HashMap<String, String>()
            //用户注册ID（唯一推送标识）
            val registration_id = cn.jpush.android.api.JPushInterface.getRegistrationID(context);
            params["registration_id"] = registration_id
            // 设备ID
            val uuid = DeviceInfo.getDeviceInfo(context).mobileIMEI
            params["uuid"] = uuid
            // 用户ID（登录参数）
            val user_id = if (UserInfo.isLogin(context)) UserInfo.userinfo.userid else ""
            params["user_id"] = user_id
            // 视频id
            params.put("video_id", "")
            // 内容类型
            params.put("content_type", "live_record")
            // 内容id
            params.put("content_id", "")
            // 内容标题
            params.put("content_title", "")
            // 当前页面id
            params.put("current_page_id", "")
            // 当前页面标题
            params.put("current_page_title", "")
            // 板块id
            params.put("segment_id", "")
            // 板块标题
            params.put("segment_title", "")
            // 板块类型
            params.put("segment_type", "")
            // 版块位置
            params.put("block_position", "")
            // 开始播放位置
            params["start_position"] = ""
            // 内容来源
            params.put("content_source", "")
            // 内容作者id
            params.put("content_author_id", "")
            // 内容作者名字
            params.put("content_author_name", "")

            // The Beacon code is "play_video", not the method name. The log tag below still uses
            // "live_play_video", so searches in the log and in Beacon need different strings.
            val event = BeaconEvent.builder().withCode("play_video").withParams(params).build()
            val result = BeaconReport.getInstance().report(event)
            // This method reports to Beacon only; there is no Umeng call.
            Log.i(
                TAG, "live_play_video" + "-EventResult{ eventID:" + result?.eventID
                        + ", errorCode: " + result?.errorCode
                        + ", errorMsg: " + result?.errMsg + params + '}'
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 直播时分享内容 live_share_content
     */
    fun live_share_content() {
        try {
            val params = HashMap<String, String>()
            //用户注册ID（唯一推送标识）
            val registration_id = cn.jpush.android.api.JPushInterface.getRegistrationID(context);
            params["registration_id"] = registration_id
            // 设备ID
            val uuid = DeviceInfo.getDeviceInfo(context).mobileIMEI
            params["uuid"] = uuid
            // 用户ID（登录参数）
            val user_id = if (UserInfo.isLogin(context)) UserInfo.userinfo.userid else ""
            params["user_id"] = user_id
            // 当前页面id
            params.put("current_page_id", "")
            // 当前页面标题
            params.put("current_page_title", "")
            // 内容id
            params.put("content_id", "")
            // 内容类型
            params.put("content_type", "live_record")
            // 内容标题
            params.put("content_title", "")
            // 分享渠道
            params.put("share_channel", "")
            // 分享成功标志
            params.put("share_result", "")
            // 内容作者id
            params.put("content_author_id", "")
            // 内容作者名字
            params.put("content_author_name", "")
            // 内容来源
            params.put("content_source", "")

            // The Beacon code is "share_content", while the log line uses "live_share_content".
            val event = BeaconEvent.builder().withCode("share_content").withParams(params).build()
            val result = BeaconReport.getInstance().report(event)
            // Beacon only; no Umeng event is sent for sharing.
            Log.i(
                TAG, "live_share_content" + "-EventResult{ eventID:" + result?.eventID
                        + ", errorCode: " + result?.errorCode
                        + ", errorMsg: " + result?.errMsg + params + '}'
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 直播时提交评论 live_submit_comment
     */
    fun live_submit_comment() {
        try {
            val params = HashMap<String, String>()
            //用户注册ID（唯一推送标识）
            val registration_id = cn.jpush.android.api.JPushInterface.getRegistrationID(context);
            params["registration_id"] = registration_id
            // 设备ID
            val uuid = DeviceInfo.getDeviceInfo(context).mobileIMEI
            params["uuid"] = uuid
            // 用户ID（登录参数）
            val user_id = if (UserInfo.isLogin(context)) UserInfo.userinfo.userid else ""
            params["user_id"] = user_id
            // 内容类型
            params.put("content_type", "live_record")
            // 当前页面id
            params.put("current_page_id", "")
            // 当前页面标题
            params.put("current_page_title", "")
            // 内容id
            params.put("content_id", "")
            // 内容标题
            params.put("content_title", "")
            // 评论id
            params.put("comment_id", "")

            val event = BeaconEvent.builder().withCode("live_submit_comment").withParams(params).build()
            val result = BeaconReport.getInstance().report(event)
            // Beacon only; no Umeng event is sent for comments.
            Log.i(
                TAG, "live_submit_comment" + "-EventResult{ eventID:" + result?.eventID
                        + ", errorCode: " + result?.errorCode
                        + ", errorMsg: " + result?.errMsg + params + '}'
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 浏览电台页面 view_radio_page
     */
    fun view_radio_page(content_id: String?, content_title: String?,
                        content_type: String?, content_source: String?) {
        try {
            val params = HashMap<String, String>()
            //用户注册ID（唯一推送标识）
            val registration_id = cn.jpush.android.api.JPushInterface.getRegistrationID(context);
            params["registration_id"] = registration_id
            // 设备ID
            val uuid = DeviceInfo.getDeviceInfo(context).mobileIMEI
            params["uuid"] = uuid
            // 用户ID（登录参数）
            val user_id = if (UserInfo.isLogin(context)) UserInfo.userinfo.userid else ""
            params["user_id"] = user_id
            //	内容ID
            params.put("content_id", content_id ?: "")
            // 内容类型
            params.put("content_type", content_type ?: "")
            // 内容标题
            params.put("content_title", content_title ?: "")
            //内容标签
            params["content_labels"] = ""
            // 当前页面id
            params.put("current_page_id", content_id ?: "")
            // 当前页面标题
            params.put("current_page_title", content_title ?: "")
            //内容来源
            params["content_source"] = content_source ?: ""
            //来源页面
            params["from_page_title"] = ""
            //来源页面id
            params["from_page_id"] = ""

            val event = BeaconEvent.builder().withCode("view_radio_page").withParams(params).build()
            val result = BeaconReport.getInstance().report(event)
            Log.i(
                TAG, "view_radio_page" + "-EventResult{ eventID:" + result?.eventID
                        + ", errorCode: " + result?.errorCode
                        + ", errorMsg: " + result?.errMsg + params + '}'
            )
            // The Umeng name matches the Beacon code "view_radio_page".
            MobclickAgent.onEvent(context, "view_radio_page")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 听电台直播 listen_radio_live
     */
    fun listen_radio_live(content_id: String?, content_title: String?, content_source: String?) {
        try {
            val params = HashMap<String, String>()
            //用户注册ID（唯一推送标识）
            val registration_id = cn.jpush.android.api.JPushInterface.getRegistrationID(context);
            params["registration_id"] = registration_id
            // 设备ID
            val uuid = DeviceInfo.getDeviceInfo(context).mobileIMEI
            params["uuid"] = uuid
            // 用户ID（登录参数）
            val user_id = if (UserInfo.isLogin(context)) UserInfo.userinfo.userid else ""
            params["user_id"] = user_id
            //	内容ID
            params.put("content_id", content_id ?: "")
            // 内容类型
            params.put("content_type", "radio_channel")
            // 内容标题
            params.put("content_title", content_title ?: "")
            // 当前页面id
            params.put("current_page_id", content_id ?: "")
            // 当前页面标题
            params.put("current_page_title", content_title ?: "")
            // 版块ID
            params["segment_id"] = ""
            // 版块标题
            params["segment_title"] = ""
            // 版块类型
            params["segment_type"] = ""
            // 版块位置
            params["block_position"] = ""
            //内容来源
            params["content_source"] = content_source ?: ""

            val event = BeaconEvent.builder().withCode("listen_radio_live").withParams(params).build()
            val result = BeaconReport.getInstance().report(event)
            // This result is logged at debug level, while most other events use info.
            Log.d(
                TAG, "listen_radio_live" + "-EventResult{ eventID:" + result?.eventID
                        + ", errorCode: " + result?.errorCode
                        + ", errorMsg: " + result?.errMsg + params + '}'
            )
            MobclickAgent.onEvent(context, "listen_radio_live")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 退出电台直播 quit_radio_live
     */
    fun quit_radio_live(content_id: String?, content_title: String?, content_source: String?) {
        try {
            val params = HashMap<String, String>()
            //用户注册ID（唯一推送标识）
            val registration_id = cn.jpush.android.api.JPushInterface.getRegistrationID(context);
            params["registration_id"] = registration_id
            // 设备ID
            val uuid = DeviceInfo.getDeviceInfo(context).mobileIMEI
            params["uuid"] = uuid
            // 用户ID（登录参数）
            val user_id = if (UserInfo.isLogin(context)) UserInfo.userinfo.userid else ""
            params["user_id"] = user_id
            // 内容ID
            params.put("content_id", "")
            // 内容类型
            params.put("content_type", "radio_channel")
            // 内容标题
            params.put("content_title", content_title ?: "")
            // 内容来源
            params.put("content_source", content_source ?: "")
            // 当前页面ID
            params.put("current_page_id", "")
            // 当前页面标题
            params.put("current_page_title", content_id ?: "")
            // 版块ID
            params.put("segment_id", "")
            // 版块标题
            params.put("segment_title", "")
            // 版块类型
            params.put("segment_type", "")
            // 版块位置
            params.put("block_position", "")
            //播放时长
            params["played_time"] = ""

            val event = BeaconEvent.builder().withCode("quit_radio_live").withParams(params).build()
            val result = BeaconReport.getInstance().report(event)
            Log.i(
                TAG, "quit_radio_live" + "-EventResult{ eventID:" + result?.eventID
                        + ", errorCode: " + result?.errorCode
                        + ", errorMsg: " + result?.errMsg + params + '}'
            )
            // The same result text is logged twice, at info and at debug level.
            Log.d(
                TAG, "quit_radio_live" + "-EventResult{ eventID:" + result?.eventID
                        + ", errorCode: " + result?.errorCode
                        + ", errorMsg: " + result?.errMsg + params + '}'
            )
            // Umeng is counted only after both log calls succeed.
            MobclickAgent.onEvent(context, "quit_radio_live")//结束事件
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 听电台录制 listen_radio_record
     */
    fun listen_radio_record(content_title: String?, content_source: String?, content_id: String?) {
        try {
            val params = HashMap<String, String>()
            //用户注册ID（唯一推送标识）
            val registration_id = cn.jpush.android.api.JPushInterface.getRegistrationID(context);
            params["registration_id"] = registration_id
            // 设备ID
            val uuid = DeviceInfo.getDeviceInfo(context).mobileIMEI
            params["uuid"] = uuid
            // 用户ID（登录参数）
            val user_id = if (UserInfo.isLogin(context)) UserInfo.userinfo.userid else ""
            params["user_id"] = user_id
            // 内容id
            params.put("content_id", content_id ?: "")
            // 内容类型
            params.put("content_type", "radio_record")
            // 内容标题
            params.put("content_title", content_title ?: "")
            // 当前页面id
            params.put("current_page_id", "")
            // 当前页面标题
            params.put("current_page_title", "")
            // 板块id
            params.put("segment_id", "")
            // 板块标题
            params.put("segment_title", "")
            // 板块类型
            params.put("segment_type", "")
            // 版块位置
            params.put("block_position", "")
            // 内容来源
            params.put("content_source", content_source ?: "")

            val event = BeaconEvent.builder().withCode("listen_radio_record").withParams(params).build()
            val result = BeaconReport.getInstance().report(event)
            // The log inserts the raw title right after "content_title" with no separator. A null
            // title prints as "null" here, although the map holds "".
            Log.i(
                TAG, "listen_radio_record" + "-EventResult{content_title" + content_title
                        + " eventID:" + result?.eventID
                        + ", errorCode: " + result?.errorCode
                        + ", errorMsg: " + result?.errMsg + params + '}'
            )
            // The Umeng name matches the Beacon code "listen_radio_record".
            MobclickAgent.onEvent(context, "listen_radio_record")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 退出录制播放 quit_play_radio_record
     */
    fun quit_play_radio_record(content_title: String?, content_source: String?, content_id: String?) {
        try {
            val params = HashMap<String, String>()
            //用户注册ID（唯一推送标识）
            val registration_id = cn.jpush.android.api.JPushInterface.getRegistrationID(context);
            params["registration_id"] = registration_id
            // 设备ID
            val uuid = DeviceInfo.getDeviceInfo(context).mobileIMEI
            params["uuid"] = uuid
            // 用户ID（登录参数）
            val user_id = if (UserInfo.isLogin(context)) UserInfo.userinfo.userid else ""
            params["user_id"] = user_id
            // 内容id
            params.put("content_id", content_id ?: "")
            // 内容类型
            params.put("content_type", "radio_record")
            // 内容标题
            params.put("content_title", content_title ?: "")
            // 内容来源
            params.put("content_source", content_source ?: "")
            // 当前页面id
            params.put("current_page_id", "")
            // 当前页面标题
            params.put("current_page_title", "")
            // 板块id
            params.put("segment_id", "")
            // 板块标题
            params.put("segment_title", "")
            // 板块类型
            params.put("segment_type", "")
            // 版块位置
            params.put("block_position", "")
            //播放时长
            params["played_time"] = ""


            val event = BeaconEvent.builder().withCode("quit_play_radio_record").withParams(params).build()
            val result = BeaconReport.getInstance().report(event)
            Log.i(
                TAG, "quit_play_radio_record" + "-EventResult{content_title" + content_title
                        + " eventID:" + result?.eventID
                        + ", errorCode: " + result?.errorCode
                        + ", errorMsg: " + result?.errMsg + params + '}'
            )
            // The same result is logged a second time at debug level. In this line there is no
            // separator before "eventID:".
            Log.d(
                TAG, "quit_play_radio_record" + "-EventResult{ content_title" + content_title
                        + "eventID:" + result?.eventID
                        + ", errorCode: " + result?.errorCode
                        + ", errorMsg: " + result?.errMsg + params + '}'
            )
            // Sent last, so Umeng only counts the quit event when the Beacon report and both log
            // calls did not throw.
            MobclickAgent.onEvent(context, "quit_play_radio_record")//结束事件
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
