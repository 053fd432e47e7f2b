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

/**
 * Every method here reads `context`, so it must be assigned before any report call. If it is not,
 * the access throws an UninitializedPropertyAccessException, which each method's catch swallows,
 * and the event is silently dropped.
 */
class BeaconReportManager {
    private lateinit var context: Context

    // [事件埋点] - 客户端上报用户认证信息
    fun certificate_real_id(user_id: String?) {
        // Everything, including the SDK lookups and the report itself, sits inside one try. A
        // failure at any step drops the whole event with only a stack trace, and it is not
        // retried.
        try {
            val registrationID = JPushInterface.getRegistrationID(context)
            val uuid = DeviceInfo.getDeviceInfo(context).mobileIMEI
            val params: MutableMap<String, String> = HashMap()
            params.put("registration_id", registrationID)
            params.put("uuid", uuid)
            // This login-based value is always replaced a few lines below. The lookup still runs,
            // though, so if it throws, nothing is reported.
            params.put("user_id", if (UserInfo.isLogin(context)) UserInfo.userinfo.userid else "")
            params.put("from_page_id", "") // 来源页id
            params.put("from_page_name", "") // 来源页名称
            params.put("phone_number", "") // 手机号
            // 覆盖上面的登录用户ID
            params.put("user_id", if (user_id != null) user_id else "")
            params.put("channel", "") // 渠道
            params.put("uid", "") // uid
            val event = BeaconEvent.builder()
                    .withCode("certificate_real_id")
                    .withParams(params)
                    .build()
            // The result may be null, so the log uses safe calls and prints "null" for its fields
            // in that case.
            val result = BeaconReport.getInstance().report(event)
            // HashMap does not keep insertion order, so the params printed here may appear in any
            // order.
            Log.i("BeaconReportManager", "certificate_real_id-EventResult{ eventID:${result?.eventID}, errorCode: ${result?.errorCode}, errorMsg: ${result?.errMsg}$params}")
            // Umeng is sent the same event name without params. Of the methods in this class, only
            // this one and post_user_info send to Umeng. It is skipped whenever the Beacon report
            // above throws.
            MobclickAgent.onEvent(context, "certificate_real_id");
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // [事件埋点] - 客户端上报用户信息
    fun post_user_info(user_id: String?) {
        try {
            val registrationID = JPushInterface.getRegistrationID(context)
            val uuid = DeviceInfo.getDeviceInfo(context).mobileIMEI
            val params: MutableMap<String, String> = HashMap()
            params.put("registration_id", registrationID)
            params.put("uuid", uuid)
            // This login-based value is always replaced a few lines below. The lookup still runs,
            // though, so if it throws, nothing is reported.
            params.put("user_id", if (UserInfo.isLogin(context)) UserInfo.userinfo.userid else "")
            params.put("from_page_id", "") // 来源页id
            params.put("from_page_name", "") // 来源页名称
            params.put("phone_number", "") // 手机号
            // 覆盖上面的登录用户ID
            params.put("user_id", if (user_id != null) user_id else "")
            params.put("channel", "") // 渠道
            params.put("uid", "") // uid
            val event = BeaconEvent.builder()
                    .withCode("post_user_info")
                    .withParams(params)
                    .build()
            val result = BeaconReport.getInstance().report(event)
            Log.i("BeaconReportManager", "post_user_info-EventResult{ eventID:${result?.eventID}, errorCode: ${result?.errorCode}, errorMsg: ${result?.errMsg}$params}")
            // Umeng is only reached after the Beacon report succeeds without throwing, and it
            // receives the event name alone.
            MobclickAgent.onEvent(context, "post_user_info");
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // [事件埋点] -上报用户遇到登录问题
    fun report_login_problem() {
        try {
            val registrationID = JPushInterface.getRegistrationID(context)
            val uuid = DeviceInfo.getDeviceInfo(context).mobileIMEI
            val params: MutableMap<String, String> = HashMap()
            params.put("registration_id", registrationID)
            params.put("uuid", uuid)
            // When the user is not logged in, user_id is sent as "", so every key is always
            // present.
            params.put("user_id", if (UserInfo.isLogin(context)) UserInfo.userinfo.userid else "")
            val event = BeaconEvent.builder()
                    .withCode("report_login_problem")
                    .withParams(params)
                    .build()
            val result = BeaconReport.getInstance().report(event)
            Log.i("BeaconReportManager", "report_login_problem-EventResult{ eventID:${result?.eventID}, errorCode: ${result?.errorCode}, errorMsg: ${result?.errMsg}$params}")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    //[事件埋点] - 上报用户发极时帮内容
    fun post_help_content(content_id: String?, content_title: String?, pictures: String?, video_id: String?) {
        try {
            val registrationID = JPushInterface.getRegistrationID(context)
            val uuid = DeviceInfo.getDeviceInfo(context).mobileIMEI
            val params: MutableMap<String, String> = HashMap()
            params.put("registration_id", registrationID)
            params.put("uuid", uuid)
            params.put("user_id", if (UserInfo.isLogin(context)) UserInfo.userinfo.userid else "")
            // Null arguments become "" so every key is always present in the event.
            params.put("content_id", if (content_id != null) content_id else "") // 发稿id
            params.put("content_title", if (content_title != null) content_title else "") // 标题
            // The content type is fixed per method: "help_post" for the help events and
            // "moment_post" for the moment events.
            params.put("content_type", "help_post") // 类型
            params.put("content_labels", "") // 标签
            params.put("pictures", if (pictures != null) pictures else "") // 图片
            // The `video_id` argument is sent under the key "videos".
            params.put("videos", if (video_id != null) video_id else "") // 视频
            // The current page fields reuse the content's own title and id.
            params.put("current_page_title", if (content_title != null) content_title else "") // 当前页名称
            params.put("current_page_id", if (content_id != null) content_id else "") // 当前页Id
            val event = BeaconEvent.builder()
                    .withCode("post_help_content")
                    .withParams(params)
                    .build()
            val result = BeaconReport.getInstance().report(event)
            Log.i("BeaconReportManager", "post_help_content-EventResult{ eventID:${result?.eventID}, errorCode: ${result?.errorCode}, errorMsg: ${result?.errMsg}$params}")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    //[事件埋点] - 上报用户查看发极时帮
    fun view_help_post(content_id: String?, content_title: String?, content_author_id: String?, content_author_name: String?) {
        try {
            val registrationID = JPushInterface.getRegistrationID(context)
            val uuid = DeviceInfo.getDeviceInfo(context).mobileIMEI
            val params: MutableMap<String, String> = HashMap()
            params.put("registration_id", registrationID)
            params.put("uuid", uuid)
            params.put("user_id", if (UserInfo.isLogin(context)) UserInfo.userinfo.userid else "")
            params.put("content_id", if (content_id != null) content_id else "") // 发稿id
            params.put("content_title", if (content_title != null) content_title else "") // 标题
            params.put("content_type", "help_post") // 类型
            params.put("content_labels", "") // 标签
            params.put("current_page_title", if (content_title != null) content_title else "") // 当前页名称
            params.put("current_page_id", if (content_id != null) content_id else "") // 当前页Id
            // This event uses the key "from_page_title", while certificate_real_id and
            // post_user_info use "from_page_name".
            params.put("from_page_title", "") // 来源页名称
            params.put("from_page_id", "") // 来源页id
            params.put("content_author_id", if (content_author_id != null) content_author_id else "")
            params.put("content_author_name", if (content_author_name != null) content_author_name else "")
            val event = BeaconEvent.builder()
                    .withCode("view_help_post")
                    .withParams(params)
                    .build()
            val result = BeaconReport.getInstance().report(event)
            Log.i("BeaconReportManager", "view_help_post-EventResult{ eventID:${result?.eventID}, errorCode: ${result?.errorCode}, errorMsg: ${result?.errMsg}$params}")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    // [事件埋点] -分享内容，事件码 share_content
    fun jishibang_share_content() {
        try {
            val registrationID = JPushInterface.getRegistrationID(context)
            val uuid = DeviceInfo.getDeviceInfo(context).mobileIMEI
            val params: MutableMap<String, String> = HashMap()
            params.put("registration_id", registrationID)
            params.put("uuid", uuid)
            params.put("user_id", if (UserInfo.isLogin(context)) UserInfo.userinfo.userid else "")
            // All page, content and share fields are sent as "", so only the ids and the content
            // type carry data.
            params.put("current_page_id", "") // 当前页面ID
            params.put("current_page_title", "") // 当前页面名称
            params.put("content_id", "") // 来源文章ID
            params.put("content_type", "help_post") // 当前内容类型
            params.put("content_title", "") // 标题
            params.put("share_channel", "") // 分享渠道
            params.put("share_result", "") // 分享结果
            params.put("content_author_id", "")
            params.put("content_author_name", "")
            params.put("content_source", "") //内容来源
            val event = BeaconEvent.builder()
                    .withCode("share_content")
                    .withParams(params)
                    .build()
            val result = BeaconReport.getInstance().report(event)
            Log.i("BeaconReportManager", "jishibang_share_content-EventResult{ eventID:${result?.eventID}, errorCode: ${result?.errorCode}, errorMsg: ${result?.errMsg}$params}")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // [事件埋点] -发表评论，事件码 submit_comment
    fun jishibang_submit_comment() {
        try {
            val registrationID = JPushInterface.getRegistrationID(context)
            val uuid = DeviceInfo.getDeviceInfo(context).mobileIMEI
            val params: MutableMap<String, String> = HashMap()
            params.put("registration_id", registrationID)
            params.put("uuid", uuid)
            params.put("user_id", if (UserInfo.isLogin(context)) UserInfo.userinfo.userid else "")
            // Apart from the ids, only content_type has a value here; the other fields are always
            // "".
            params.put("content_type", "help_post") // 当前内容类型
            params.put("current_page_id", "") // 当前页面ID
            params.put("current_page_title", "") // 当前页面名称
            params.put("content_id", "") // 来源文章ID
            params.put("content_title", "") // 标题
            params.put("comment_id", "")//评论ID
            val event = BeaconEvent.builder()
                    .withCode("submit_comment")
                    .withParams(params)
                    .build()
            val result = BeaconReport.getInstance().report(event)
            Log.i("BeaconReportManager", "jishibang_submit_comment-EventResult{ eventID:${result?.eventID}, errorCode: ${result?.errorCode}, errorMsg: ${result?.errMsg}$params}")

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // [事件埋点] -求同
    fun ask_same_help_post(content_id: String?, content_title: String?, content_author_id: String?, content_author_name: String?) {
        try {
            val registrationID = JPushInterface.getRegistrationID(context)
            val uuid = DeviceInfo.getDeviceInfo(context).mobileIMEI
            val params: MutableMap<String, String> = HashMap()
            params.put("registration_id", registrationID)
            params.put("uuid", uuid)
            params.put("user_id", if (UserInfo.isLogin(context)) UserInfo.userinfo.userid else "")
            // Null arguments become "" here, the same as in the other help_post events.
            params.put("content_id", if (content_id != null) content_id else "") // 文章ID
            params.put("content_title", if (content_title != null) content_title else "") // 文章名称
            params.put("content_type", "help_post") // 当前内容类型
            params.put("content_labels", "") // 标签
            params.put("current_page_title", if (content_title != null) content_title else "") // 当前页名称
            params.put("current_page_id", if (content_id != null) content_id else "") // 当前页Id
            params.put("content_author_id", if (content_author_id != null) content_author_id else "") // 作者ID
            params.put("content_author_name", if (content_author_name != null) content_author_name else "") // 作者昵称
            val event = BeaconEvent.builder()
                    .withCode("ask_same_help_post")
                    .withParams(params)
                    .build()
            val result = BeaconReport.getInstance().report(event)
            Log.i("BeaconReportManager", "ask_same_help_post-EventResult{ eventID:${result?.eventID}, errorCode: ${result?.errorCode}, errorMsg: ${result?.errMsg}$params}")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // [事件埋点] -点赞（点击赞）
    fun approve_post_comment(content_id: String?, content_title: String?, comment_id: String?, content_author_id: String?, content_author_name: String?) {
        try {
            val registrationID = JPushInterface.getRegistrationID(context)
            val uuid = DeviceInfo.getDeviceInfo(context).mobileIMEI
            val params: MutableMap<String, String> = HashMap()
            params.put("registration_id", registrationID)
            params.put("uuid", uuid)
            params.put("user_id", if (UserInfo.isLogin(context)) UserInfo.userinfo.userid else "")
            // String concatenation turns a null argument into the text "null" rather than "". For
            // example, a null `content_id` is sent as "null" here but as "" in current_page_id two
            // lines below.
            params.put("content_id", "" + content_id) // 文章ID
            params.put("content_title", "" + content_title) // 文章名称
            params.put("content_type", "help_post") // 当前内容类型
            params.put("content_labels", "") // 标签
            // The null check here sends "" for a null title, unlike content_title above.
            params.put("current_page_title", if (content_title != null) content_title else "") // 当前页名称
            params.put("current_page_id", if (content_id != null) content_id else "") // 当前页Id
            // A null comment id or author field is sent as the text "null".
            params.put("comment_id", "" + comment_id) // 评论ID
            params.put("content_author_id", "" + content_author_id) // 作者ID
            params.put("content_author_name", "" + content_author_name) // 作者昵称
            val event = BeaconEvent.builder()
                    .withCode("approve_post_comment")
                    .withParams(params)
                    .build()
            val result = BeaconReport.getInstance().report(event)
            Log.i("BeaconReportManager", "approve_post_comment-EventResult{ eventID:${result?.eventID}, errorCode: ${result?.errorCode}, errorMsg: ${result?.errMsg}$params}")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // [事件埋点] -上报用户发布朋友圈内容事件
    fun post_moment_content(content_id: String?, content_title: String?, pictures: String?, videos: String?, topics: String?) {
        try {
            val registrationID = JPushInterface.getRegistrationID(context)
            val uuid = DeviceInfo.getDeviceInfo(context).mobileIMEI
            val params: MutableMap<String, String> = HashMap()
            params.put("registration_id", registrationID)
            params.put("uuid", uuid)
            params.put("user_id", if (UserInfo.isLogin(context)) UserInfo.userinfo.userid else "")
            params.put("content_id", if (content_id != null) content_id else "")
            params.put("content_title", if (content_title != null) content_title else "")
            // Unlike the help events, this one has no content_labels key and adds topics.
            params.put("content_type", "moment_post")
            params.put("pictures", if (pictures != null) pictures else "")
            params.put("videos", if (videos != null) videos else "")
            // The `topics` argument is sent under the key "topics" here, but view_moment_post
            // sends it as "content_topics".
            params.put("topics", if (topics != null) topics else "")
            // The current page fields are always "" for this event, unlike view_moment_post, which
            // fills them from the content.
            params.put("current_page_title", "")
            params.put("current_page_id", "")
            val event = BeaconEvent.builder()
                    .withCode("post_moment_content")
                    .withParams(params)
                    .build()
            val result = BeaconReport.getInstance().report(event)
            Log.i("BeaconReportManager", "post_moment_content-EventResult{ eventID:${result?.eventID}, errorCode: ${result?.errorCode}, errorMsg: ${result?.errMsg}$params}")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // [事件埋点] -上报用户浏览朋友圈内容事件
    fun view_moment_post(content_id: String?, content_title: String?, topics: String?, content_author_id: String?, content_author_name: String?) {
        try {
            val registrationID = JPushInterface.getRegistrationID(context)
            val uuid = DeviceInfo.getDeviceInfo(context).mobileIMEI
            val params: MutableMap<String, String> = HashMap()
            params.put("registration_id", registrationID)
            params.put("uuid", uuid)
            params.put("user_id", if (UserInfo.isLogin(context)) UserInfo.userinfo.userid else "")
            params.put("content_id", if (content_id != null) content_id else "") // 发稿id
            params.put("content_title", if (content_title != null) content_title else "") // 标题
            params.put("content_type", "moment_post") // 类型
            // The topics value is sent under "content_topics", not "topics" as in
            // post_moment_content.
            params.put("content_topics", if (topics != null) topics else "") // 话题
            // The current page fields reuse the content's own title and id, so a null argument
            // leaves both as "".
            params.put("current_page_title", if (content_title != null) content_title else "") // 当前页名称
            params.put("current_page_id", if (content_id != null) content_id else "") // 当前页Id
            params.put("from_page_title", "") // 来源页名称
            params.put("from_page_id", "") // 来源页id
            params.put("content_author_id", if (content_author_id != null) content_author_id else "")
            params.put("content_author_name", if (content_author_name != null) content_author_name else "")
            val event = BeaconEvent.builder()
                    .withCode("view_moment_post")
                    .withParams(params)
                    .build()
            val result = BeaconReport.getInstance().report(event)
            Log.i("BeaconReportManager", "view_moment_post-EventResult{ eventID:${result?.eventID}, errorCode: ${result?.errorCode}, errorMsg: ${result?.errMsg}$params}")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
