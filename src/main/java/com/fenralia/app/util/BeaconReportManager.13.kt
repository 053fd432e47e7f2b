package com.fenralia.app.util

import android.content.Context
import android.util.Log
import cn.jpush.android.api.JPushInterface
import com.fenralia.app.user.model.UserInfo
import com.fenralia.app.user.utils.DeviceInfo
import com.tencent.beacon.event.open.BeaconEvent
import com.tencent.beacon.event.open.BeaconReport
import com.umeng.analytics.MobclickAgent
import java.util.HashMap
import kotlin.jvm.JvmStatic

/**
 * Holds one Context and sends named Beacon events. Every method builds a fresh HashMap of string
 * parameters, adds the device and user keys first, then the caller's fields, and reports it in one
 * call.
 */
class BeaconReportManager private constructor() {
    private var context: Context? = null

    /**
     * 页面分享-分享页面触发分享页面事件上报
     *
     * @param third_party_name    第三方名称，如：sina微信qq等
     * @param third_party_user_id 第三方用户id，微信qq等第三方的登录成功的用户id
     * @param content_type        文章话题直播频道，分为：article/radio/videotopic/newvideotopic/liveshow/channel
     * @param content_id          文章话题直播频道id
     * @param content_title       文章话题直播频道标题
     * @param content_source      文章话题直播频来源ID
     * @param content_author_id   作者号id
     * @param content_author_name 作者号名称
     * @param page_url            分享内容页的当前H5页面链接（必填：为不跳转空链接）
     * @param share_channel       分享渠道，share_channel的值为：“wechat(微信），moments(朋友圈)，qq,qzone(qq空间）,sina（新浪微博）”
     * @param share_result        分享结果，取值为：“分享成功：success 分享取消：cancel 分享失败：failure”
     */
    fun shear_in_sheared_page(
        third_party_name: String,
        third_party_user_id: String,
        content_type: String,
        content_id: String,
        content_title: String,
        content_source: String,
        content_author_id: String,
        content_author_name: String,
        page_url: String,
        share_channel: String,
        share_result: String
    ) {
        // Any exception while building or sending the event is caught and printed here, so a
        // failed report never reaches the caller. The event is simply dropped, and nothing is
        // retried.
        try {
            val params = HashMap<String, String>()
            // The push registration id and the device id from DeviceInfo are read on every call
            // and never cached, so each event carries the current values.
            params["registration_id"] = JPushInterface.getRegistrationID(context)
            params["uuid"] = DeviceInfo.getDeviceInfo(context).mobileIMEI
            // When no user is logged in, user_id is sent as "" rather than left out. Every event
            // therefore carries the same three leading keys: registration_id, uuid and user_id.
            params["user_id"] = if (UserInfo.isLogin(context)) UserInfo.userinfo.userid else ""
            params["third_party_name"] = third_party_name
            params["third_party_user_id"] = third_party_user_id
            params["content_type"] = content_type
            params["content_id"] = content_id
            params["content_title"] = content_title
            params["content_source"] = content_source
            params["content_author_id"] = content_author_id
            params["content_author_name"] = content_author_name
            params["page_url"] = page_url
            params["share_channel"] = share_channel
            params["share_result"] = share_result
            // The event code is the same string as the method name, so a log line's prefix
            // identifies the event code. Changing either one alone makes logs and reports
            // disagree.
            val event = BeaconEvent.builder()
                .withCode("shear_in_sheared_page")
                .withParams(params)
                .build()
            // The report result may be null. The log below reads it with safe calls, so a null
            // result prints "null" for eventID, errorCode and errorMsg instead of throwing.
            val result = BeaconReport.getInstance().report(event)
            // The params map is joined straight after errMsg with no separator. A result with
            // errMsg "ok" and one key prints as "...errorMsg: ok{registration_id=...}}".
            Log.i(TAG, "shear_in_sheared_page-EventResult{ " + "eventID:" + result?.eventID
                + ", " + "errorCode: " + result?.errorCode + ", " + "errorMsg: " + result?.errMsg + params + '}')
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 页面分享-打开“下载页面”点击率
     *
     * @param download_page_channel 下载页面的渠道类型，微信/qq/空间/微博
     * @param download_page_uid     下载页面的唯一id
     * @param download_page_url     下载页面的链接
     */
    fun open_download_page_in_sheared_page(
        third_party_name: String,
        third_party_user_id: String,
        content_type: String,
        content_id: String,
        content_title: String,
        content_source: String,
        content_author_id: String,
        content_author_name: String,
        download_page_channel: String,
        download_page_uid: String,
        download_page_url: String
    ) {
        try {
            val params = HashMap<String, String>()
            params["registration_id"] = JPushInterface.getRegistrationID(context)
            params["uuid"] = DeviceInfo.getDeviceInfo(context).mobileIMEI
            params["user_id"] = if (UserInfo.isLogin(context)) UserInfo.userinfo.userid else ""
            params["third_party_name"] = third_party_name
            params["third_party_user_id"] = third_party_user_id
            params["content_type"] = content_type
            params["content_id"] = content_id
            params["content_title"] = content_title
            params["content_source"] = content_source
            params["content_author_id"] = content_author_id
            params["content_author_name"] = content_author_name
            params["download_page_channel"] = download_page_channel
            params["download_page_uid"] = download_page_uid
            params["download_page_url"] = download_page_url
            // The key set differs from shear_in_sheared_page. Here the download_page_* fields take
            // the place of page_url, share_channel and share_result.
            val event = BeaconEvent.builder()
                .withCode("open_download_page_in_sheared_page")
                .withParams(params)
                .build()
            val result = BeaconReport.getInstance().report(event)
            Log.i(TAG, "open_download_page_in_sheared_page-EventResult{ " + "eventID:" + result?.eventID
                + ", " + "errorCode: " + result?.errorCode + ", " + "errorMsg: " + result?.errMsg + params + '}')
            // Only this event is also counted by MobclickAgent. The Umeng event id is the same
            // string as the Beacon event code, so both counts can be matched by name.
            MobclickAgent.onEvent(context, "open_download_page_in_sheared_page")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 社财直播非视频、收藏页面栏目切换/加载点位统计
     *
     * @param content_id         入口文章id
     * @param content_title      入口文章标题
     * @param content_type       文章话题直播频道收藏专题阅读历史等（picnews)
     * @param current_page_title 当前页面标题是否为空
     * @param current_page_id    当前页面ID是否为空
     * @param segment_id         栏目ID
     * @param segment_title      栏目名称
     * @param segment_type       栏目类型（文章话题直播频道等）
     * @param block_position     栏目在栏目区的位置
     * @param problem_type       直播存在问题
     */
    fun report_live_show_problem(
        content_id: String?,
        content_title: String?,
        content_type: String,
        current_page_title: String?,
        current_page_id: String,
        segment_id: String,
        segment_title: String,
        segment_type: String,
        block_position: String,
        problem_type: String
    ) {
        try {
            val params = HashMap<String, String>()
            params["registration_id"] = JPushInterface.getRegistrationID(context)
            params["uuid"] = DeviceInfo.getDeviceInfo(context).mobileIMEI
            params["user_id"] = if (UserInfo.isLogin(context)) UserInfo.userinfo.userid else ""
            // The parameters here are nullable, unlike the other report methods. Null becomes ""
            // so the map only holds non-null Strings and the key is still sent.
            params["content_id"] = if (content_id != null) content_id else ""
            params["content_title"] = if (content_title != null) content_title else ""
            params["content_type"] = content_type
            params["current_page_title"] = if (current_page_title != null) current_page_title else ""
            params["current_page_id"] = current_page_id
            params["segment_id"] = segment_id
            params["segment_title"] = segment_title
            params["segment_type"] = segment_type
            params["block_position"] = block_position
            params["problem_type"] = problem_type
            // This event and the radio and TV variants send the same ten caller keys. Only the
            // event code tells them apart.
            val event = BeaconEvent.builder()
                .withCode("report_live_show_problem")
                .withParams(params)
                .build()
            val result = BeaconReport.getInstance().report(event)
            Log.i(TAG, "report_live_show_problem-EventResult{ " + "eventID:" + result?.eventID
                + ", " + "errorCode: " + result?.errorCode + ", " + "errorMsg: " + result?.errMsg + params + '}')
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 电台直播非视频、收藏页面栏目切换/加载点位统计
     *
     * @param content_id         入口文章id
     * @param content_title      入口文章标题
     * @param content_type       文章话题直播频道收藏专题阅读历史等（picnews)
     * @param current_page_title 当前页面标题是否为空
     * @param current_page_id    当前页面ID是否为空
     * @param segment_id         栏目ID
     * @param segment_title      栏目名称
     * @param segment_type       栏目类型（文章话题直播频道等）
     * @param block_position     栏目在栏目区的位置
     * @param problem_type       直播存在问题
     */
    fun report_radio_live_show_problem(
        content_id: String,
        content_title: String,
        content_type: String,
        current_page_title: String,
        current_page_id: String,
        segment_id: String,
        segment_title: String,
        segment_type: String,
        block_position: String,
        problem_type: String
    ) {
        try {
            val params = HashMap<String, String>()
            params["registration_id"] = JPushInterface.getRegistrationID(context)
            params["uuid"] = DeviceInfo.getDeviceInfo(context).mobileIMEI
            params["user_id"] = if (UserInfo.isLogin(context)) UserInfo.userinfo.userid else ""
            // This method takes non-null parameters only. Callers holding possibly-null values
            // must turn them into "" before calling, or use report_live_show_problem, which does
            // that itself.
            params["content_id"] = content_id
            params["content_title"] = content_title
            params["content_type"] = content_type
            params["current_page_title"] = current_page_title
            params["current_page_id"] = current_page_id
            params["segment_id"] = segment_id
            params["segment_title"] = segment_title
            params["segment_type"] = segment_type
            params["block_position"] = block_position
            params["problem_type"] = problem_type
            val event = BeaconEvent.builder()
                .withCode("report_radio_live_show_problem")
                .withParams(params)
                .build()
            val result = BeaconReport.getInstance().report(event)
            Log.i(TAG, "report_radio_live_show_problem-EventResult{ " + "eventID:" + result?.eventID
                + ", " + "errorCode: " + result?.errorCode + ", " + "errorMsg: " + result?.errMsg + params + '}')
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 电视直播非视频、收藏页面栏目切换/加载点位统计
     *
     * @param content_id         入口文章id
     * @param content_title      入口文章标题
     * @param content_type       文章话题直播频道收藏专题阅读历史等（picnews)
     * @param current_page_title 当前页面标题是否为空
     * @param current_page_id    当前页面ID是否为空
     * @param segment_id         栏目ID
     * @param segment_title      栏目名称
     * @param segment_type       栏目类型（文章话题直播频道等）
     * @param block_position     栏目在栏目区的位置
     * @param problem_type       直播存在问题
     */
    fun report_tvshow_live_problem(
        content_id: String,
        content_title: String,
        content_type: String,
        current_page_title: String,
        current_page_id: String,
        segment_id: String,
        segment_title: String,
        segment_type: String,
        block_position: String,
        problem_type: String
    ) {
        try {
            val params = HashMap<String, String>()
            params["registration_id"] = JPushInterface.getRegistrationID(context)
            params["uuid"] = DeviceInfo.getDeviceInfo(context).mobileIMEI
            params["user_id"] = if (UserInfo.isLogin(context)) UserInfo.userinfo.userid else ""
            params["content_id"] = content_id
            params["content_title"] = content_title
            params["content_type"] = content_type
            params["current_page_title"] = current_page_title
            params["current_page_id"] = current_page_id
            params["segment_id"] = segment_id
            params["segment_title"] = segment_title
            params["segment_type"] = segment_type
            params["block_position"] = block_position
            params["problem_type"] = problem_type
            val event = BeaconEvent.builder()
                .withCode("report_tvshow_live_problem")
                .withParams(params)
                .build()
            val result = BeaconReport.getInstance().report(event)
            Log.i(TAG, "report_tvshow_live_problem-EventResult{ " + "eventID:" + result?.eventID
                + ", " + "errorCode: " + result?.errorCode + ", " + "errorMsg: " + result?.errMsg + params + '}')
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    companion object {
        /**
         * Filled in by getInstance, and never set back to null in this class.
         */
        private var instance: BeaconReportManager? = null
        var localShowLog = true
        private const val TAG = "BeaconReportManager"

        @JvmStatic
        fun getInstance(): BeaconReportManager {
            // The instance is created on the first call, and every later call returns that same
            // object.
            if (instance == null) {
                instance = BeaconReportManager()
            }
            return instance!!
        }
    }
}
