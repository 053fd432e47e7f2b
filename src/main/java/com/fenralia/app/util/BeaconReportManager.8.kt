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

// Builds and sends the Beacon reporting events for sharing, commenting and playback.
class BeaconReportManager {
    /**
     * Every event below is logged under this tag with its method name as a prefix, so a filter on
     * the tag catches all Beacon results from this class.
     */
    private val TAG = "BeaconReportManager"
    /**
     * Nothing in this class assigns context, so it stays null unless set elsewhere; every lookup
     * below (registration id, device id, login state, MobclickAgent) receives this value as is.
     */
    private var context: Context? = null

    /** 用户分享
     */
    fun broadcast_share_content() {
        // Any exception while building or sending the event is caught and printed, so a reporting
        // failure never reaches the caller; the event is then simply not sent.
        try {
            val params = HashMap<String, String>()
            params["registration_id"] = JPushInterface.getRegistrationID(context)
            params["uuid"] = DeviceInfo.getDeviceInfo(context).getMobileIMEI()
            // A logged-out user is sent as an empty user_id rather than omitting the key, so every
            // event carries the same key set.
            params["user_id"] = if (UserInfo.isLogin(context)) UserInfo.userinfo.userid else ""
            // The remaining fields are sent as empty strings so the event keeps its full key set
            // even though this overload has no values to fill in.
            params["current_page_id"] = ""
            params["current_page_title"] = ""
            params["content_id"] = ""
            params["content_type"] = ""
            params["content_title"] = ""
            params["share_channel"] = ""
            params["share_result"] = ""
            params["content_author_id"] = ""
            params["content_author_name"] = ""
            params["content_source"] = ""
            // This sends the same "share_content" code as tv_share_content and
            // smallvideo_share_content; the three are told apart only by their parameter values.
            val event = BeaconEvent.builder().withCode("share_content").withParams(params).build()
            val result = BeaconReport.getInstance().report(event)
            // result is read with safe calls, so a null result from report() logs "null" for each
            // field instead of throwing; the params map is appended to the log line as well.
            Log.i(TAG, "broadcast_share_content-EventResult{ eventID:" + (result?.eventID
                ?: null) + ", errorCode: " + (result?.errorCode ?: null) + ", errorMsg: "
                    + result?.errMsg + params + '}'.toString())
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /** 用户评论上报
     */
    fun broadcast_submit_comment() {
        try {
            val params = HashMap<String, String>()
            params["registration_id"] = JPushInterface.getRegistrationID(context)
            params["uuid"] = DeviceInfo.getDeviceInfo(context).getMobileIMEI()
            params["user_id"] = if (UserInfo.isLogin(context)) UserInfo.userinfo.userid else ""
            params["content_type"] = ""
            params["current_page_id"] = ""
            params["current_page_title"] = ""
            params["content_id"] = ""
            params["content_title"] = ""
            params["comment_id"] = ""
            // Same "submit_comment" code as tv_submit_comment; the two send identical all-empty
            // parameters apart from device and user fields.
            val event = BeaconEvent.builder().withCode("submit_comment").withParams(params).build()
            val result = BeaconReport.getInstance().report(event)
            Log.i(TAG,
                "broadcast_submit_comment-EventResult{ eventID:" + (result?.eventID
                    ?: null) + ", errorCode: " + (result?.errorCode
                    ?: null) + ", errorMsg: " + result?.errMsg + '}')
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 查看电视直播页
     */
    fun view_tvshow_page(content_id: String?, content_title: String?, content_source: String?) {
        try {
            val params = HashMap<String, String>()
            // Unlike the share and comment events, this one carries no registration_id.
            params["uuid"] = DeviceInfo.getDeviceInfo(context).getMobileIMEI()
            params["user_id"] = if (UserInfo.isLogin(context)) UserInfo.userinfo.userid else ""
            // Null arguments become empty strings because the map holds non-null String values.
            params["content_id"] = if (content_id == null) "" else content_id
            params["content_type"] = "tvshow_live"
            // The content title is fixed here; the caller's content_title is reported as
            // current_page_title instead.
            params["content_title"] = "电视节目页"
            params["content_labels"] = ""
            // current_page_id repeats content_id, so both are empty when content_id is null.
            params["current_page_id"] = if (content_id == null) "" else content_id //同content_id
            params["current_page_title"] = if (content_title == null) "" else content_title
            params["content_source"] = if (content_source == null) "" else content_source
            params["from_page_title"] = ""
            params["from_page_id"] = ""
            val event = BeaconEvent.builder().withCode("view_tvshow_page").withParams(params).build()
            val result = BeaconReport.getInstance().report(event)
            Log.i(TAG,
                "view_tvshow_page-EventResult{ eventID:" + (result?.eventID
                    ?: null) + ", errorCode: " + (result?.errorCode
                    ?: null) + ", errorMsg: " + result?.errMsg + '}')
            // The Umeng event is sent only after the Beacon report returns; an exception in the
            // Beacon steps skips it too.
            MobclickAgent.onEvent(context, "view_tvshow_page")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 观看电视直播
     */
    fun watch_live_tvshow(content_id: String?, content_title: String?, content_source: String?,
                          content_type: String?, current_page_title: String?) {
        try {
            val params = HashMap<String, String>()
            params["uuid"] = DeviceInfo.getDeviceInfo(context).getMobileIMEI()
            params["user_id"] = if (UserInfo.isLogin(context)) UserInfo.userinfo.userid else ""
            params["content_id"] = if (content_id == null) "" else content_id
            // Unlike view_tvshow_page and quit_play_live_tvshow, content_type here comes from the
            // caller rather than being fixed to "tvshow_live".
            params["content_type"] = if (content_type == null) "" else content_type
            params["content_title"] = if (content_title == null) "" else content_title
            params["current_page_id"] = if (content_id == null) "" else content_id //同content_id
            // current_page_title has its own argument here, while content_title fills
            // content_title; in quit_play_live_tvshow both come from content_title.
            params["current_page_title"] = if (current_page_title == null) "" else current_page_title
            params["segment_id"] = ""
            params["segment_title"] = ""
            params["segment_type"] = ""
            params["block_position"] = ""
            params["content_source"] = if (content_source == null) "" else content_source
            val event = BeaconEvent.builder().withCode("watch_live_tvshow").withParams(params).build()
            val result = BeaconReport.getInstance().report(event)
            Log.i(TAG,
                "watch_live_tvshow-EventResult{ eventID:" + (result?.eventID ?: null) + ", errorCode: " + (result?.errorCode
                    ?: null) + ", errorMsg: " + result?.errMsg + '}')
            MobclickAgent.onEvent(context, "watch_live_tvshow")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 退出播放
     */
    fun quit_play_live_tvshow(content_id: String?, content_title: String?, content_source: String?) {
        try {
            val params = HashMap<String, String>()
            params["uuid"] = DeviceInfo.getDeviceInfo(context).getMobileIMEI()
            params["user_id"] = if (UserInfo.isLogin(context)) UserInfo.userinfo.userid else ""
            params["content_id"] = if (content_id == null) "" else content_id
            params["content_type"] = "tvshow_live"
            params["content_title"] = if (content_title == null) "" else content_title
            params["current_page_id"] = if (content_id == null) "" else content_id //同content_id
            params["current_page_title"] = if (content_title == null) "" else content_title
            params["segment_id"] = ""
            params["segment_title"] = ""
            params["segment_type"] = ""
            params["block_position"] = ""
            params["content_source"] = if (content_source == null) "" else content_source
            // played_time is always sent empty; no duration is measured in this method.
            params["played_time"] = ""
            val event = BeaconEvent.builder().withCode("quit_play_live_tvshow").withParams(params).build()
            val result = BeaconReport.getInstance().report(event)
            Log.i(TAG, "quit_play_live_tvshow-EventResult{ eventID:" + (result?.eventID
                ?: null) + ", errorCode: " + (result?.errorCode
                ?: null) + ", errorMsg: " + result?.errMsg + '}')
            // Sent only if the Beacon steps above did not throw.
            MobclickAgent.onEvent(context, "quit_play_live_tvshow")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 视频播放
     */
    fun tv_play_video() {
        try {
            val params = HashMap<String, String>()
            params["uuid"] = DeviceInfo.getDeviceInfo(context).getMobileIMEI()
            params["user_id"] = if (UserInfo.isLogin(context)) UserInfo.userinfo.userid else ""
            params["video_id"] = "" //播放片的id
            // content_type is fixed, so every call reports the same type with all other content
            // fields empty.
            params["content_type"] = "tvshow_record" //tvshow_record填定
            params["content_id"] = ""
            params["content_title"] = ""
            params["current_page_id"] = "" //同content_id
            params["current_page_title"] = "" //同content_title
            params["segment_id"] = ""
            params["segment_title"] = ""
            params["segment_type"] = ""
            params["block_position"] = ""
            params["start_position"] = ""
            params["content_source"] = ""
            params["content_author_id"] = ""
            params["content_author_name"] = ""
            // The Beacon code is "play_video", shared with smallvideo_play_video; the content_type
            // value ("tvshow_record" here, "mtv_record" there) is what tells them apart.
            val event = BeaconEvent.builder().withCode("play_video").withParams(params).build()
            val result = BeaconReport.getInstance().report(event)
            Log.i(TAG, "tv_play_video-EventResult{ eventID:" + (result?.eventID
                ?: null) + ", errorCode: " + (result?.errorCode
                ?: null) + ", errorMsg: " + result?.errMsg + params + '}'.toString())
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 用户分享(电视直播，点播，相关新闻)
     */
    fun tv_share_content() {
        try {
            val params = HashMap<String, String>()
            params["registration_id"] = JPushInterface.getRegistrationID(context)
            params["uuid"] = DeviceInfo.getDeviceInfo(context).getMobileIMEI()
            params["user_id"] = if (UserInfo.isLogin(context)) UserInfo.userinfo.userid else ""
            params["current_page_id"] = ""
            params["current_page_title"] = ""
            params["content_id"] = ""
            params["content_type"] = ""
            params["content_title"] = ""
            params["share_channel"] = ""
            params["share_result"] = ""
            params["content_author_id"] = ""
            params["content_author_name"] = ""
            params["content_source"] = ""
            // Identical parameters and code to broadcast_share_content; only the log prefix
            // differs.
            val event = BeaconEvent.builder().withCode("share_content").withParams(params).build()
            val result = BeaconReport.getInstance().report(event)
            Log.i(TAG,
                "tv_share_content-EventResult{ eventID:" + (result?.eventID
                    ?: null) + ", errorCode: " + (result?.errorCode
                    ?: null) + ", errorMsg: " + result?.errMsg + params + '}'.toString())
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 用户评论上报(电视直播，点播，相关新闻)
     */
    fun tv_submit_comment() {
        try {
            val params = HashMap<String, String>()
            params["registration_id"] = JPushInterface.getRegistrationID(context)
            params["uuid"] = DeviceInfo.getDeviceInfo(context).getMobileIMEI()
            params["user_id"] = if (UserInfo.isLogin(context)) UserInfo.userinfo.userid else ""
            params["content_type"] = ""
            params["current_page_id"] = ""
            params["current_page_title"] = ""
            params["content_id"] = ""
            params["content_title"] = ""
            params["comment_id"] = ""
            // Identical parameters and code to broadcast_submit_comment; only the log prefix
            // differs.
            val event = BeaconEvent.builder().withCode("submit_comment").withParams(params).build()
            val result = BeaconReport.getInstance().report(event)
            Log.i(TAG,
                "tv_submit_comment-EventResult{ eventID:" + (result?.eventID
                    ?: null) + ", errorCode: " + (result?.errorCode
                    ?: null) + ", errorMsg: " + result?.errMsg + params + '}'.toString())
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 查看电视点播页
     */
    fun view_mtv_page(content_id: String?, content_title: String?,
                      content_source: String?, content_author_id: String?, content_author_name: String?) {
        try {
            val params = HashMap<String, String>()
            // This page view includes registration_id, unlike view_tvshow_page.
            params["registration_id"] = JPushInterface.getRegistrationID(context)
            params["uuid"] = DeviceInfo.getDeviceInfo(context).getMobileIMEI()
            params["user_id"] = if (UserInfo.isLogin(context)) UserInfo.userinfo.userid else ""
            params["content_id"] = if (content_id == null) "" else content_id
            // Same content_type as the small video play and share events below.
            params["content_type"] = "mtv_record"
            params["content_title"] = if (content_title == null) "" else content_title
            params["content_labels"] = ""
            params["current_page_id"] = if (content_id == null) "" else content_id //同content_id
            params["current_page_title"] = if (content_title == null) "" else content_title //同content_title
            params["from_page_title"] = ""
            params["from_page_id"] = ""
            params["content_source"] = if (content_source == null) "" else content_source
            params["content_author_id"] = if (content_author_id == null) "" else content_author_id
            params["content_author_name"] = if (content_author_name == null) "" else content_author_name
            val event = BeaconEvent.builder().withCode("view_mtv_page").withParams(params).build()
            val result = BeaconReport.getInstance().report(event)
            Log.i(TAG, "view_mtv_page-EventResult{ eventID:" + (result?.eventID
                ?: null) + ", errorCode: " + (result?.errorCode
                ?: null) + ", errorMsg: " + result?.errMsg + params + '}'.toString())
            // As elsewhere, the Umeng event follows a successful Beacon report and is skipped if
            // an exception was thrown earlier.
            MobclickAgent.onEvent(context, "view_mtv_page")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 视频播放 ==> 小视频
     */
    fun smallvideo_play_video(video_id: String?, content_id: String?, content_title: String?,
                              content_source: String?, content_author_id: String?, content_author_name: String?) {
        try {
            val params = HashMap<String, String>()
            params["registration_id"] = JPushInterface.getRegistrationID(context)
            params["uuid"] = DeviceInfo.getDeviceInfo(context).getMobileIMEI()
            params["user_id"] = if (UserInfo.isLogin(context)) UserInfo.userinfo.userid else ""
            // A null video_id is sent as an empty string, so the play event is still reported
            // without one.
            params["video_id"] = if (video_id == null) "" else video_id //播放片的id
            params["content_type"] = "mtv_record"
            params["content_id"] = if (content_id == null) "" else content_id
            params["content_title"] = if (content_title == null) "" else content_title
            params["current_page_id"] = if (content_id == null) "" else content_id //同content_id
            params["current_page_title"] = if (content_title == null) "" else content_title //同content_title
            params["segment_id"] = ""
            params["segment_title"] = ""
            params["segment_type"] = ""
            params["block_position"] = ""
            // start_position is fixed at "0", so every small video play is reported as starting
            // from the beginning, while tv_play_video leaves it empty.
            params["start_position"] = "0"
            params["content_source"] = if (content_source == null) "" else content_source
            params["content_author_id"] = if (content_author_id == null) "" else content_author_id
            params["content_author_name"] = if (content_author_name == null) "" else content_author_name
            val event = BeaconEvent.builder().withCode("play_video").withParams(params).build()
            val result = BeaconReport.getInstance().report(event)
            Log.i(TAG,
                "smallvideo_play_video-EventResult{ eventID:" + (result?.eventID
                    ?: null) + ", errorCode: " + (result?.errorCode
                    ?: null) + ", errorMsg: " + result?.errMsg + params + '}'.toString())
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 用户分享(电视直播，点播，相关新闻) ==> 小视频
     */
    fun smallvideo_share_content(content_id: String?, content_title: String?, share_channel: String?,
                                 content_source: String?, content_author_id: String?, content_author_name: String?) {
        try {
            val params = HashMap<String, String>()
            params["registration_id"] = JPushInterface.getRegistrationID(context)
            params["uuid"] = DeviceInfo.getDeviceInfo(context).getMobileIMEI()
            params["user_id"] = if (UserInfo.isLogin(context)) UserInfo.userinfo.userid else ""
            // The page id and title repeat the content id and title, so a null content_id empties
            // both content_id and current_page_id.
            params["current_page_id"] = if (content_id == null) "" else content_id
            params["current_page_title"] = if (content_title == null) "" else content_title
            params["content_id"] = if (content_id == null) "" else content_id
            params["content_type"] = "mtv_record"
            params["content_title"] = if (content_title == null) "" else content_title
            params["share_channel"] = if (share_channel == null) "" else share_channel
            // share_result is always "true"; this method never reports a failed or cancelled
            // share.
            params["share_result"] = "true"
            params["content_author_id"] = if (content_author_id == null) "" else content_author_id
            params["content_author_name"] = if (content_author_name == null) "" else content_author_name
            params["content_source"] = if (content_source == null) "" else content_source
            val event = BeaconEvent.builder().withCode("share_content").withParams(params).build()
            val result = BeaconReport.getInstance().report(event)
            // No Umeng event is sent for shares, plays or comments; only the three page and live
            // events above call MobclickAgent.
            Log.i(TAG, "smallvideo_share_content-EventResult{ eventID:" + (result?.eventID
                ?: null) + ", errorCode: " + (result?.errorCode
                ?: null) + ", errorMsg: " + result?.errMsg + params + '}'.toString())
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
