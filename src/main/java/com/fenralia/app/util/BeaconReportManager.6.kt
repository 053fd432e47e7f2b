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

/**
 * Builds one Tencent Beacon event per user action and logs the result. Some actions are also
 * counted in Umeng. Every method catches its own exceptions, so a reporting failure never reaches
 * the caller.
 */
class BeaconReportManager {
    /**
     * Every method reads this first inside its try block. If it is called before the context is
     * assigned, the access exception is caught and nothing is reported.
     */
    private lateinit var context : Context

    fun quanzi_share_content() {

        // All steps share one try block. A failure at any point, such as reading the device info
        // or the registration id, cancels the Beacon report and the log line for that call.
        try {
            // Values are non-null Strings, so any missing field is sent as "" rather than being
            // left out. Each event carries a fixed set of keys.
            var map = HashMap<String, String>()
            map["registration_id"] = JPushInterface.getRegistrationID(context)// 极光推送
            map["uuid"] = DeviceInfo.getDeviceInfo(context).mobileIMEI// 手机IMEI号
            // A logged-out user is reported with an empty user_id, while registration_id and uuid
            // still identify the device.
            map["user_id"] = if (UserInfo.isLogin(context)) UserInfo.userinfo.userid else ""

            // Fields with no value here are still sent as "" so this event has the same keys as
            // the article share event.
            map["current_page_id"] = ""// 动态ID
            map["current_page_title"] = ""// 动态标题

            map["content_id"] = ""// 朋友圈动态ID
            // This content_type is what separates this event from news_share_content, because both
            // use the event code "share_content".
            map["content_type"] = "moment_post"// 朋友圈
            map["content_title"] = ""// 动态标题

            map["share_channel"] = ""// 分享渠道 1、微信 2、朋友圈 3、QQ空间 4、QQ 5、微博
            map["share_result"] = ""// 分享结果 1、成功 2、失败
            map["content_author_id"] = ""// 动态作者ID
            map["content_author_name"] = ""// 动态作者名
            map["content_source"] = ""// 动态渠道

            // The event code is the name Beacon groups the event under. Changing it moves the data
            // into a different event.
            val beaconEvent = BeaconEvent.builder().withCode("share_content").withParams(map).build()
            // The result is treated as nullable. If it is null, the log prints "null" for eventID,
            // errorCode and errMsg instead of failing.
            var report_result: EventResult? = BeaconReport.getInstance().report(beaconEvent)
            // The parameter map is appended straight after errMsg with no separator. A call looks
            // like "...errorMsg: null{registration_id=..., ...}}". The log includes every reported
            // field, including uuid and user_id.
            Log.i("BeaconReportManager", "quanzi_share_content"
                    + "-" + "EventResult"
                    + "{ " + "eventID:" + report_result?.eventID
                    + ", " + "errorCode: " + report_result?.errorCode
                    + ", " + "errorMsg: " + report_result?.errMsg
                    + map.toString()
                    + "}")
        } catch (e: Exception) {
            // Failures are only printed. The caller gets no signal, and the event is not retried.
            e.printStackTrace()
        }
    }
    /**
     * 提交评论
     */
    fun quanzi_submit_comment(content_id: String?, content_title: String?, comment_id: String?) {
        try {
            var map = HashMap<String, String>()
            map["registration_id"] = JPushInterface.getRegistrationID(context)// 极光推送
            map["uuid"] = DeviceInfo.getDeviceInfo(context).mobileIMEI// 手机IMEI号
            map["user_id"] = if (UserInfo.isLogin(context)) UserInfo.userinfo.userid else ""

            // This shares the event code "submit_comment" with news_submit_comment. content_type
            // "moment_post" is what tells the two apart.
            map["content_type"] = "moment_post"// 朋友圈
            map["current_page_id"] = ""// 当前页面id
            map["current_page_title"] = ""// 当前页面标题
            map["content_id"] = "" //动态ID
            map["content_title"] = "" //动态标题

            map["comment_id"] = ""// 评论id
            val beaconEvent = BeaconEvent.builder().withCode("submit_comment").withParams(map).build()
            var report_result: EventResult? = BeaconReport.getInstance().report(beaconEvent)
            Log.i("BeaconReportManager", "quanzi_submit_comment"
                    + "-" + "EventResult"
                    + "{ " + "eventID:" + report_result?.eventID
                    + ", " + "errorCode: " + report_result?.errorCode
                    + ", " + "errorMsg: " + report_result?.errMsg
                    + map.toString()
                    + "}")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    /**
     * *文章
     * ***浏览文章
     * @param content_id 发稿单ID  没有字段添""
     * @param content_title 发稿单标题
     * @param current_page_id 渠道ID
     * @param current_page_title 渠道标题
     * @param content_source 内容来源
     * @param content_author_id 作者ID
     * @param content_author_name 作者名称
     */
    fun view_news(
        content_id: String?,
        content_title: String?,
        current_page_id: String?,
        current_page_title: String?,
        content_source: String?,
        content_author_id: String?,
        content_author_name: String?
    ) {
        try {
            var map = HashMap<String, String>()
            map["registration_id"] = JPushInterface.getRegistrationID(context)// 极光推送
            map["uuid"] = DeviceInfo.getDeviceInfo(context).mobileIMEI// 手机IMEI号
            map["user_id"] = if (UserInfo.isLogin(context)) UserInfo.userinfo.userid else ""// 用户ucid

            // The elvis operator turns every null argument into "", so callers may pass null for
            // any parameter.
            map["content_id"] = content_id ?: ""// 发稿单ID
            map["content_title"] = content_title ?: ""//发稿单标题

            map["content_type"] = "news_post"// 类型：文章
            // This value is fixed and does not depend on any argument.
            map["content_labels"] = "moment_post"//标签  TODO
            map["current_page_id"] = current_page_id ?: ""// 当前页面ID：来源频道ID
            map["current_page_title"] = current_page_title ?: ""// 当前页面标题：来源频道标题
            map["content_source"] = content_source ?: ""// 内容来源
            map["content_author_id"] = content_author_id ?: ""// 作者ID
            map["content_author_name"] = content_author_name ?: ""// 作者名称

            map["from_page_title"] = ""// 来源页面标题
            map["from_page_id"] = ""// 来源页面ID
            val beaconEvent = BeaconEvent.builder().withCode("view_news").withParams(map).build()
            var report_result: EventResult? = BeaconReport.getInstance().report(beaconEvent)
            Log.i("BeaconReportManager", "view_news"
                    + "-" + "EventResult"
                    + "{ " + "eventID:" + report_result?.eventID
                    + ", " + "errorCode: " + report_result?.errorCode
                    + ", " + "errorMsg: " + report_result?.errMsg
                    + map.toString()
                    + "}")

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * *****文章标签
     * ****听文本新闻
     * @param content_id 发稿单ID
     * @param content_title 发稿单标题
     * @param content_labels 标签数组 逗号分隔
     * @param content_source 频道渠道
     * @param content_author_id 作者Id
     * @param content_author_name 作者名称
     */
     fun listen_text_news(
        content_id: String?,
        content_title: String?,
        content_labels: String?,
        content_source: String?,
        content_author_id: String?,
        content_author_name: String?
    ){
        try {
            var map = HashMap<String, String>()
            map["registration_id"] = JPushInterface.getRegistrationID(context)// 极光推送
            map["uuid"] = DeviceInfo.getDeviceInfo(context).mobileIMEI// 手机IMEI号
            map["user_id"] = if (UserInfo.isLogin(context)) UserInfo.userinfo.userid else ""// 用户ucid

            map["content_id"] = content_id ?: ""// 发稿单ID
            map["content_title"] = content_title ?: ""//发稿单标题

            map["content_type"] = "news_post"// 类型：文章
            // There is no separate page argument here. The page id and title repeat content_id and
            // content_title, so both pairs are always equal.
            map["current_page_id"] = content_id ?: ""// 当前页面ID:发稿单Id
            map["current_page_title"] = content_title ?: ""// 当前页面标题：发稿单标题
            map["content_labels"] = content_labels ?: ""// 标签数组 逗号分隔
            map["content_source"] = content_source ?: ""//频道渠道标题
            map["content_author_id"] = content_author_id ?: ""// 作者ID
            map["content_author_name"] = content_author_name ?: ""// 作者名称
            val beaconEvent = BeaconEvent.builder().withCode("listen_text_news").withParams(map).build()
            var report_result: EventResult? = BeaconReport.getInstance().report(beaconEvent)
            Log.i("BeaconReportManager", "listen_text_news"
                    + "-" + "EventResult"
                    + "{ " + "eventID:" + report_result?.eventID
                    + ", " + "errorCode: " + report_result?.errorCode
                    + ", " + "errorMsg: " + report_result?.errMsg
                    + map.toString()
                    + "}")
            // The Umeng count is sent only after the Beacon report and its log succeed. If
            // anything earlier throws, Umeng is skipped too.
            MobclickAgent.onEvent(context, "listen_text_news")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    /**
     * *****文章标签
     * 显示大文本模式
     * @param content_id 发稿ID
     * @param content_title 发稿单标题
     * @param content_source 频道渠道，同时作为标签上报
     * @param content_author_id 作者Id
     * @param content_author_name 作者名称
     */
    fun show_big_text_news(
        content_id: String?,
        content_title: String?,
        content_source: String?,
        content_author_id: String?,
        content_author_name: String?
    ){
        try {
            var map = HashMap<String, String>()
            map["registration_id"] = JPushInterface.getRegistrationID(context)// 极光推送
            map["uuid"] = DeviceInfo.getDeviceInfo(context).mobileIMEI// 手机IMEI号
            map["user_id"] = if (UserInfo.isLogin(context)) UserInfo.userinfo.userid else ""// 用户ucid

            map["content_id"] = content_id ?: ""// 发稿单ID
            map["content_title"] = content_title ?: ""//发稿单标题

            map["content_type"] = "news_post"// 类型：文章
            map["current_page_id"] = content_id ?: ""// 当前页面ID:发稿单Id
            map["current_page_title"] = content_title ?: ""// 当前页面标题：发稿单标题
            // One argument fills two keys. content_labels always equals content_source, and a null
            // gives "" for both.
            map["content_labels"] = content_source ?: ""// 标签：频道渠道
            map["content_source"] = content_source ?: ""//频道渠道标题
            map["content_author_id"] = content_author_id ?: ""// 作者ID
            map["content_author_name"] = content_author_name ?: ""// 作者名称
            val beaconEvent = BeaconEvent.builder().withCode("show_big_text_news").withParams(map).build()
            var report_result: EventResult? = BeaconReport.getInstance().report(beaconEvent)
            Log.i("BeaconReportManager", "show_big_text_news"
                    + "-" + "EventResult"
                    + "{ " + "eventID:" + report_result?.eventID
                    + ", " + "errorCode: " + report_result?.errorCode
                    + ", " + "errorMsg: " + report_result?.errMsg
                    + map.toString()
                    + "}")
            // This runs only if the Beacon step finished without throwing. The Umeng event id
            // matches the Beacon event code.
            MobclickAgent.onEvent(context, "show_big_text_news")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    /**
     * 分享文章
     * @param content_id 发稿单ID
     * @param content_title 发稿单标题
     * @param share_channel 分享渠道id 1、微信 2、朋友圈 3、QQ空间 4、QQ 5、微博
     * @param share_result 分享结果：1、成功 2、失败
     * @param content_source 内容来源
     * @param content_author_id 作者Id
     * @param content_author_name 作者名称
     */
     fun news_share_content(
        content_id: String?,
        content_title: String?,
        share_channel: String?,
        share_result: String?,
        content_source: String?,
        content_author_id: String?,
        content_author_name: String?
    ){
        try {
            var map = HashMap<String, String>()
            map["registration_id"] = JPushInterface.getRegistrationID(context)// 极光推送
            map["uuid"] = DeviceInfo.getDeviceInfo(context).mobileIMEI// 手机IMEI号
            map["user_id"] = if (UserInfo.isLogin(context)) UserInfo.userinfo.userid else ""// 用户ucid

            // The page fields mirror the content fields. An article share always reports the
            // article as the current page.
            map["current_page_id"] = content_id ?: ""// 当前页面ID:发稿单Id
            map["current_page_title"] = content_title ?: ""// 当前页面标题：发稿单标题
            map["content_id"] = content_id ?: ""// 内容ID：发稿单
            map["content_type"] = "news_post"// 内容类型：文章
            map["content_title"] = content_title ?: ""// 内容标题：发稿单标题

            // {1、微信 2、朋友圈 3、QQ空间 4、QQ 5、微博}
            map["share_channel"] = share_channel ?: ""// 分享渠道id 1、微信 2、朋友圈 3、QQ空间 4、QQ 5、微博
            map["share_result"] = share_result ?: ""// 分享结果：1、成功 2、失败
            map["content_author_id"] = content_author_id ?: ""// 作者ID
            map["content_author_name"] = content_author_name ?: ""// 作者名称
            map["content_source"] = content_source ?: ""// 内容来源
            // Same code as quanzi_share_content. Only content_type "news_post" separates article
            // shares from moment_post shares.
            val beaconEvent = BeaconEvent.builder().withCode("share_content").withParams(map).build()
            var report_result: EventResult? = BeaconReport.getInstance().report(beaconEvent)
            Log.i("BeaconReportManager", "news_share_content"
                    + "-" + "EventResult"
                    + "{ " + "eventID:" + report_result?.eventID
                    + ", " + "errorCode: " + report_result?.errorCode
                    + ", " + "errorMsg: " + report_result?.errMsg
                    + map.toString()
                    + "}")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    /**
     * 发表评论
     * @param content_id 发稿单Id
     * @param content_title 发稿单标题
     * @param comment_id 评论Id
     */
     fun news_submit_comment(
        content_id: String?,
        content_title: String?,
        comment_id: String?
    ){
        try {
            var map = HashMap<String, String>()
            map["registration_id"] = JPushInterface.getRegistrationID(context)// 极光推送
            map["uuid"] = DeviceInfo.getDeviceInfo(context).mobileIMEI// 手机IMEI号
            map["user_id"] = if (UserInfo.isLogin(context)) UserInfo.userinfo.userid else ""// 用户ucid

            map["content_type"] = "news_post"// 文章类型
            // The page fields copy content_id and content_title, so a null id gives "" in both
            // places.
            map["current_page_id"] = content_id ?: ""// 发稿单ID:当前页面ID:发稿单Id
            map["current_page_title"] = content_title ?: ""//发稿单标题： 当前页面标题：发稿单标题
            map["content_id"] = content_id ?: ""// 发稿单ID
            map["content_title"] = content_title ?: ""//发稿单标题
            map["comment_id"] = comment_id ?: ""// 评论id
            // Same code as quanzi_submit_comment. content_type "news_post" separates the two.
            val beaconEvent = BeaconEvent.builder().withCode("submit_comment").withParams(map).build()
            var report_result: EventResult? = BeaconReport.getInstance().report(beaconEvent)
            Log.i("BeaconReportManager", "news_submit_comment"
                    + "-" + "EventResult"
                    + "{ " + "eventID:" + report_result?.eventID
                    + ", " + "errorCode: " + report_result?.errorCode
                    + ", " + "errorMsg: " + report_result?.errMsg
                    + map.toString()
                    + "}")

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    /**
     * *****直播
     * 浏览直播页面
     * @param content_id 流ID
     * @param content_title 流标题
     * @param content_source 内容来源
     * @param content_author_id 作者ID
     * @param content_author_name 作者名称
     */
     fun view_live_page(
        content_id: String?,
        content_title: String?,
        content_source: String?,
        content_author_id: String?,
        content_author_name: String?
    ){
        try {
            var map = HashMap<String, String>()
            map["registration_id"] = JPushInterface.getRegistrationID(context)// 极光推送
            map["uuid"] = DeviceInfo.getDeviceInfo(context).mobileIMEI// 手机IMEI号
            map["user_id"] = if (UserInfo.isLogin(context)) UserInfo.userinfo.userid else ""// 用户ucid

            map["content_id"] = content_id ?: ""// 内容ID：直播ID
            map["content_type"] = "live_record"// 内容类型：直播
            map["content_title"] = content_title ?: ""// 内容标题：流标题
            map["content_labels"] = ""// 内容标签
            // Live events use the stream id as both content and page id, so page-level and
            // content-level counts refer to the same stream.
            map["current_page_id"] = content_id ?: ""// 当前页面ID（直播ID或者CID作为唯一标识）：流ID
            map["current_page_title"] = content_title ?: ""// 当前页面标题（同上）：流标题
            map["content_source"] = content_source ?: ""// 内容来源
            map["content_author_id"] = content_author_id ?: ""// 作者ID
            map["content_author_name"] = content_author_name ?: ""// 作者名
            map["from_page_title"] = ""// 来源页面标题：上一个页面标题
            map["from_page_id"] = ""// 来源页面ID：上一个页面ID
            val beaconEvent = BeaconEvent.builder().withCode("view_live_page").withParams(map).build()
            var report_result: EventResult? = BeaconReport.getInstance().report(beaconEvent)
            Log.i("BeaconReportManager", "view_live_page"
                    + "-" + "EventResult"
                    + "{ " + "eventID:" + report_result?.eventID
                    + ", " + "errorCode: " + report_result?.errorCode
                    + ", " + "errorMsg: " + report_result?.errMsg
                    + map.toString()
                    + "}")
            // Umeng is called after Beacon within the same try, so a Beacon-side exception also
            // drops this count.
            MobclickAgent.onEvent(context, "view_live_page")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    /**
     * 浏览段落页面
     * @param content_id 直播Id
     * @param content_title 直播标题
     * @param content_author_id 作者ID
     * @param content_author_name 作者名称
     */
     fun appointment_live_show(
        content_id: String?,
        content_title: String?,
        content_author_id: String?,
        content_author_name: String?
    ){
        try {
            var map = HashMap<String, String>()
            map["registration_id"] = JPushInterface.getRegistrationID(context)// 极光推送
            map["uuid"] = DeviceInfo.getDeviceInfo(context).mobileIMEI// 手机IMEI号
            map["user_id"] = if (UserInfo.isLogin(context)) UserInfo.userinfo.userid else ""// 用户ucid

            // The values come from content_id and content_title, while the segment_* keys below
            // stay "". The segment is identified only through content_id.
            map["content_id"] = content_id ?: ""// 内容ID：段落ID
            map["content_type"] = "live_record"// 内容类型：直播
            map["content_title"] = content_title ?: ""// 内容标题：段落标题
            map["current_page_id"] = content_id ?: ""// 当前页面ID（段落ID或者CID作为唯一标识）：段落ID
            map["current_page_title"] = content_title ?: ""// 当前页面标题（同上）：段落标题
            map["segment_id"] = ""// 段落ID
            map["segment_title"] = ""// 段落标题
            map["segment_type"] = ""// 段落类型
            map["block_position"] = ""// 段落所属区块位置
            // Always "" here; this method takes no content_source argument.
            map["content_source"] = ""// 内容来源（上一个页面ID）
            map["content_author_id"] = content_author_id ?: ""// 作者ID
            map["content_author_name"] = content_author_name ?: ""// 作者名
            val beaconEvent = BeaconEvent.builder().withCode("appointment_live_show").withParams(map).build()
            var report_result: EventResult? = BeaconReport.getInstance().report(beaconEvent)
            Log.i("BeaconReportManager", "appointment_live_show"
                    + "-" + "EventResult"
                    + "{ " + "eventID:" + report_result?.eventID
                    + ", " + "errorCode: " + report_result?.errorCode
                    + ", " + "errorMsg: " + report_result?.errMsg
                    + map.toString()
                    + "}")
            // This is skipped whenever the Beacon step throws, like the other Umeng calls.
            MobclickAgent.onEvent(context, "appointment_live_show")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    /**
     * 直播播放视频
     * @param content_id 直播Id
     * @param content_title 直播标题
     * @param content_source 内容来源
     * @param content_author_id 作者ID
     * @param content_author_name 作者名称
     */
     fun watch_live_show(
            content_id: String?,
            content_title: String?,
            content_source: String?,
            content_author_id: String?,
            content_author_name: String?
    ){
        try {
            var map = HashMap<String, String>()
            map["registration_id"] = JPushInterface.getRegistrationID(context)// 极光推送
            map["uuid"] = DeviceInfo.getDeviceInfo(context).mobileIMEI// 手机IMEI号
            map["user_id"] = if (UserInfo.isLogin(context)) UserInfo.userinfo.userid else ""// 用户ucid

            map["content_id"] = content_id ?: ""// 内容ID：直播ID
            map["content_type"] = "live_record"// 内容类型：直播
            map["content_title"] = content_title ?: ""// 内容标题：直播标题
            map["current_page_id"] = content_id ?: ""// 当前页面ID（直播ID或者CID作为唯一标识）：直播ID
            map["current_page_title"] = content_title ?: ""// 当前页面标题（同上）：直播标题
            map["segment_id"] = ""// 段落ID
            map["segment_title"] = ""// 段落标题
            map["segment_type"] = ""// 段落类型
            map["block_position"] = ""// 段落所属区块位置
            map["content_source"] = content_source ?: ""// 内容来源
            map["content_author_id"] = content_author_id ?: ""// 作者ID
            map["content_author_name"] = content_author_name ?: ""// 作者名
            // The playback position is always sent as "". No position in milliseconds is reported
            // by this method.
            map["current_stream_position"] = ""// 进度状态：当前播放位置(毫秒)
            val beaconEvent = BeaconEvent.builder().withCode("watch_live_show").withParams(map).build()
            var report_result: EventResult? = BeaconReport.getInstance().report(beaconEvent)
            Log.i("BeaconReportManager", "watch_live_show"
                    + "-" + "EventResult"
                    + "{ " + "eventID:" + report_result?.eventID
                    + ", " + "errorCode: " + report_result?.errorCode
                    + ", " + "errorMsg: " + report_result?.errMsg
                    + map.toString()
                    + "}")
            // This is reached only after the Beacon report and log; any earlier exception skips
            // it.
            MobclickAgent.onEvent(context, "watch_live_show")

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
