package com.fenralia.app.util

import android.content.Context
import android.util.Log
import cn.jpush.android.api.JPushInterface
import com.fenralia.app.user.model.UserInfo
import com.fenralia.app.user.utils.DeviceInfo
import com.tencent.beacon.event.open.BeaconEvent
import com.tencent.beacon.event.open.BeaconReport
import com.tencent.beacon.event.open.EventResult

// Beacon event reporters for video playback, danmu and big-picture views; each one builds a
// parameter map and sends it as a named event.
class BeaconReportManager {
    /**
     * Nothing in this class assigns this field, so it stays null unless set from outside; every
     * reporter passes it to JPush, DeviceInfo and UserInfo as is.
     */
    private var context: Context? = null; //全局 context

    fun play_video(video_id :String?,content_type :String,content_id :String?,
                   content_title :String?,current_page_id :String?,
                   current_page_title :String?,content_source :String?,
                   content_author_id :String?,content_author_name :String?){
        // Any exception while building or sending the event is caught and only printed, so a
        // reporting failure never reaches the caller and the event is silently dropped.
        try {
            val map: MutableMap<String, String> = HashMap()
            //极光推送id
            val rid: String = JPushInterface.getRegistrationID(context)
            //设备id
            val uuid: String = DeviceInfo.getDeviceInfo(context).mobileIMEI
            //userID
            var userId=""
            // Anonymous users are sent with an empty user_id rather than omitting the key, so
            // every event carries the same key set.
            if(UserInfo.isLogin(context)){
                userId=UserInfo.userinfo.userid
            }
            map["registration_id"] = rid
            map["uuid"] = uuid
            map["user_id"] = userId
            // Nullable inputs are mapped to empty strings because the parameter map only holds
            // non-null String values.
            map["video_id"] = video_id ?:""
            map["content_type"] = content_type;
            map["content_id"] = content_id ?:""
            map["content_title"] = content_title ?:""
            map["current_page_id"] = current_page_id ?:""
            map["current_page_title"] = current_page_title?:""
            // Segment and block fields are always sent empty here; they are kept so the play
            // events share one key layout.
            map["segment_id"] = ""
            map["segment_title"] = ""
            map["segment_type"] = ""
            map["block_position"] = ""
            // Playback start is always reported as position "0", whatever point the video actually
            // starts from.
            map["start_position"] = "0"
            map["content_source"] = content_source ?:""
            map["content_author_id"] =content_author_id?:""
            map["content_author_name"] = content_author_name?:""

            //通过BeaconEvent.builder()进行事件初始化
            val event: BeaconEvent = BeaconEvent.builder()
                .withCode("play_video")
                .withParams(map)
                .build()
            // report may give back null; the log line uses safe calls so a null result prints
            // "null" fields instead of throwing.
            val er: EventResult? = BeaconReport.getInstance().report(event)
            // The whole parameter map, including device and push ids, is appended to the log line
            // after the result fields.
            Log.i("BeaconReportManager", """play_video-EventResult{ eventID:${er?.eventID}, errorCode: ${er?.errorCode}, errorMsg: ${er?.errMsg}$map}""")
        } catch (e:Exception) {
            e.printStackTrace()
        }
    }


    /**
     * Same payload as play_video, except start_position is replaced by played_time, passed through
     * unchanged.
     */
    fun pause_play_video(video_id :String?,content_type :String,content_id :String?,
                         content_title :String?,current_page_id :String?,current_page_title :String?,
                         content_source :String?,content_author_id :String?,
                         content_author_name :String?,played_time :String){
        try {
            val map: MutableMap<String, String> = HashMap()
            //极光推送id
            val rid: String = JPushInterface.getRegistrationID(context)
            //设备id
            val uuid: String = DeviceInfo.getDeviceInfo(context).mobileIMEI
            //userID
            var userId=""
            if(UserInfo.isLogin(context)){
                userId=UserInfo.userinfo.userid
            }
            map["registration_id"] = rid
            map["uuid"] = uuid
            map["user_id"] = userId
            map["video_id"] = video_id ?:""
            map["content_type"] = content_type;
            map["content_id"] = content_id ?:""
            map["content_title"] = content_title ?:""
            map["current_page_id"] = current_page_id ?:""
            map["current_page_title"] = current_page_title?:""
            map["segment_id"] = ""
            map["segment_title"] = ""
            map["segment_type"] = ""
            map["block_position"] = ""
            // played_time is non-null and goes in verbatim, so its unit and format are whatever
            // the caller supplies.
            map["played_time"] = played_time
            map["content_source"] = content_source ?:""
            map["content_author_id"] =content_author_id?:""
            map["content_author_name"] = content_author_name?:""

            //通过BeaconEvent.builder()进行事件初始化
            val event: BeaconEvent = BeaconEvent.builder()
                .withCode("pause_play_video")
                .withParams(map)
                .build()
            val er: EventResult? = BeaconReport.getInstance().report(event)
            Log.i("BeaconReportManager", """pause_play_video-EventResult{ eventID:${er?.eventID}, errorCode: ${er?.errorCode}, errorMsg: ${er?.errMsg}$map}""")
        } catch (e:Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Builds the same key set as pause_play_video; only the event code differs.
     */
    fun quit_play_video(video_id :String?,content_type :String,content_id :String?,content_title :String?,
                        current_page_id :String?,current_page_title :String?,
                        content_source :String?,content_author_id :String?,content_author_name :String?,played_time :String){
        try {
            val map: MutableMap<String, String> = HashMap()
            //极光推送id
            val rid: String = JPushInterface.getRegistrationID(context)
            //设备id
            val uuid: String = DeviceInfo.getDeviceInfo(context).mobileIMEI
            //userID
            var userId=""
            if(UserInfo.isLogin(context)){
                userId=UserInfo.userinfo.userid
            }
            map["registration_id"] = rid
            map["uuid"] = uuid
            map["user_id"] = userId
            map["video_id"] = video_id ?:""
            map["content_type"] = content_type;
            map["content_id"] = content_id ?:""
            map["content_title"] = content_title ?:""
            map["current_page_id"] = current_page_id ?:""
            map["current_page_title"] = current_page_title?:""
            map["segment_id"] = ""
            map["segment_title"] = ""
            map["segment_type"] = ""
            map["block_position"] = ""
            map["played_time"] = played_time
            map["content_source"] = content_source ?:""
            map["content_author_id"] =content_author_id?:""
            map["content_author_name"] = content_author_name?:""

            //通过BeaconEvent.builder()进行事件初始化
            val event: BeaconEvent = BeaconEvent.builder()
                .withCode("quit_play_video")
                .withParams(map)
                .build()
            val er: EventResult? = BeaconReport.getInstance().report(event)
            Log.i("BeaconReportManager", """quit_play_video-EventResult{ eventID:${er?.eventID}, errorCode: ${er?.errorCode}, errorMsg: ${er?.errMsg}$map}""")
    } catch (e:Exception) {
        e.printStackTrace()
    }
    }

    /**
     * The played_time argument is sent under the key current_position, not played_time as in pause
     * and quit.
     */
    fun fullscreen_play_video(video_id :String?,content_type :String,content_id :String?,
                              content_title :String?,current_page_id :String?,
                              current_page_title :String?,content_source :String?,content_author_id :String?,
                              content_author_name :String?,played_time :String){
        try {
            val map: MutableMap<String, String> = HashMap()
            //极光推送id
            val rid: String = JPushInterface.getRegistrationID(context)
            //设备id
            val uuid: String = DeviceInfo.getDeviceInfo(context).mobileIMEI
            //userID
            var userId=""
            if(UserInfo.isLogin(context)){
                userId=UserInfo.userinfo.userid
            }
            map["registration_id"] = rid
            map["uuid"] = uuid
            map["user_id"] = userId
            map["video_id"] = video_id ?:""
            map["content_type"] = content_type;
            map["content_id"] = content_id ?:""
            map["content_title"] = content_title ?:""
            map["current_page_id"] = current_page_id ?:""
            map["current_page_title"] = current_page_title?:""
            map["segment_id"] = ""
            map["segment_title"] = ""
            map["segment_type"] = ""
            map["block_position"] = ""
            // Key name differs from the argument name; the consumer of this event must read
            // current_position.
            map["current_position"] = played_time
            map["content_source"] = content_source ?:""
            map["content_author_id"] =content_author_id?:""
            map["content_author_name"] = content_author_name?:""

            //通过BeaconEvent.builder()进行事件初始化
            val event: BeaconEvent = BeaconEvent.builder()
                .withCode("fullscreen_play_video")
                .withParams(map)
                .build()
            val er: EventResult? = BeaconReport.getInstance().report(event)
            Log.i("BeaconReportManager", """fullscreen_play_video-EventResult{ eventID:${er?.eventID}, errorCode: ${er?.errorCode}, errorMsg: ${er?.errMsg}$map}""")
    } catch (e:Exception) {
        e.printStackTrace()
    }
    }

    /**
     * Projection events take only content fields; page id and title are filled from content_id and
     * content_title, and source and author fields are always empty.
     */
    fun projection_play_video(video_id :String?,content_type :String,content_id :String?,
                              content_title :String?){
        try {
            val map: MutableMap<String, String> = HashMap()
            //极光推送id
            val rid: String = JPushInterface.getRegistrationID(context)
            //设备id
            val uuid: String = DeviceInfo.getDeviceInfo(context).mobileIMEI
            //userID
            var userId=""
            if(UserInfo.isLogin(context)){
                userId=UserInfo.userinfo.userid
            }
            map["registration_id"] = rid
            map["uuid"] = uuid
            map["user_id"] = userId
            map["video_id"] = video_id ?:""
            map["content_type"] = content_type
            map["content_id"] = content_id ?:""
            map["content_title"] = content_title ?:""
            // current_page_id repeats content_id, so the page fields describe the content itself
            // rather than the hosting page.
            map["current_page_id"] = content_id ?:""
            map["current_page_title"] = content_title?:""
            map["segment_id"] = ""
            map["segment_title"] = ""
            map["segment_type"] = ""
            map["block_position"] = ""
            // current_position is sent as an empty string since no position is passed in.
            map["current_position"] = ""
            map["content_source"] = ""
            map["content_author_id"] =""
            map["content_author_name"] = ""

            //通过BeaconEvent.builder()进行事件初始化
            val event: BeaconEvent = BeaconEvent.builder()
                .withCode("projection_play_video")
                .withParams(map)
                .build()
            val er: EventResult? = BeaconReport.getInstance().report(event)
            Log.i("BeaconReportManager", """projection_play_video-EventResult{ eventID:${er?.eventID}, errorCode: ${er?.errorCode}, errorMsg: ${er?.errMsg}$map}""")
    } catch (e:Exception) {
        e.printStackTrace()
    }
    }

    /**
     * Danmu open events carry no caller-supplied content type; content_type is always sent empty.
     */
    fun open_video_danmu(video_id :String?,content_id :String?,content_title :String?,
                         content_source :String?,content_author_id :String?,content_author_name :String?){
        try {
            val map: MutableMap<String, String> = HashMap()
            //极光推送id
            val rid: String = JPushInterface.getRegistrationID(context)
            //设备id
            val uuid: String = DeviceInfo.getDeviceInfo(context).mobileIMEI
            //userID
            var userId=""
            if(UserInfo.isLogin(context)){
                userId=UserInfo.userinfo.userid
            }
            map["registration_id"] = rid
            map["uuid"] = uuid
            map["user_id"] = userId
            map["video_id"] = video_id ?:""
            // Always empty here, unlike close_video_danmu, which sends a fixed label.
            map["content_type"] = "";
            map["content_id"] = content_id ?:""
            map["content_title"] = content_title ?:""
            map["current_page_id"] = content_id ?:""
            map["current_page_title"] = content_title?:""
            map["segment_id"] = ""
            map["segment_title"] = ""
            map["segment_type"] = ""
            map["block_position"] = ""
            map["current_position"] = ""
            map["content_source"] = content_source ?:""
            map["content_author_id"] =content_author_id?:""
            map["content_author_name"] = content_author_name?:""

            //通过BeaconEvent.builder()进行事件初始化
            val event: BeaconEvent = BeaconEvent.builder()
                .withCode("open_video_danmu")
                .withParams(map)
                .build()
            val er: EventResult? = BeaconReport.getInstance().report(event)
            Log.i("BeaconReportManager", """open_video_danmu-EventResult{ eventID:${er?.eventID}, errorCode: ${er?.errorCode}, errorMsg: ${er?.errMsg}$map}""")
    } catch (e:Exception) {
        e.printStackTrace()
    }
    }

    /**
     * Same payload as open_video_danmu, except content_type is fixed rather than empty.
     */
    fun close_video_danmu(video_id :String?,content_id :String?,content_title :String?,
                          content_source :String?,content_author_id :String?,content_author_name :String?){
        try {
            val map: MutableMap<String, String> = HashMap()
            //极光推送id
            val rid: String = JPushInterface.getRegistrationID(context)
            //设备id
            val uuid: String = DeviceInfo.getDeviceInfo(context).mobileIMEI
            //userID
            var userId=""
            if(UserInfo.isLogin(context)){
                userId=UserInfo.userinfo.userid
            }
            map["registration_id"] = rid
            map["uuid"] = uuid
            map["user_id"] = userId
            map["video_id"] = video_id ?:""
            // Hard-coded content type label for every close event, regardless of the video being
            // shown.
            map["content_type"] = "微直播";
            map["content_id"] = content_id ?:""
            map["content_title"] = content_title ?:""
            map["current_page_id"] = content_id ?:""
            map["current_page_title"] = content_title?:""
            map["segment_id"] = ""
            map["segment_title"] = ""
            map["segment_type"] = ""
            map["block_position"] = ""
            map["current_position"] = ""
            map["content_source"] = content_source ?:""
            map["content_author_id"] =content_author_id?:""
            map["content_author_name"] = content_author_name?:""

            //通过BeaconEvent.builder()进行事件初始化
            val event: BeaconEvent = BeaconEvent.builder()
                .withCode("close_video_danmu")
                .withParams(map)
                .build()
            val er: EventResult? = BeaconReport.getInstance().report(event)
            Log.i("BeaconReportManager", """close_video_danmu-EventResult{ eventID:${er?.eventID}, errorCode: ${er?.errorCode}, errorMsg: ${er?.errMsg}$map}""")
    } catch (e:Exception) {
        e.printStackTrace()
    }
    }

    /**
     * Unlike the open and close variants, content_type comes from the caller, with null sent as an
     * empty string.
     */
    fun send_video_danmu(video_id :String?,content_id :String?,content_title :String?,
                         content_source :String?,content_author_id :String?,
                         content_author_name :String?,content_type :String?){
        try {
            val map: MutableMap<String, String> = HashMap()
            //极光推送id
            val rid: String = JPushInterface.getRegistrationID(context)
            //设备id
            val uuid: String = DeviceInfo.getDeviceInfo(context).mobileIMEI
            //userID
            var userId=""
            if(UserInfo.isLogin(context)){
                userId=UserInfo.userinfo.userid
            }
            map["registration_id"] = rid
            map["uuid"] = uuid
            map["user_id"] = userId
            map["video_id"] = video_id ?:""
            map["content_type"] = content_type?:""
            map["content_id"] = content_id ?:""
            map["content_title"] = content_title ?:""
            map["current_page_id"] = content_id ?:""
            map["current_page_title"] = content_title?:""
            map["segment_id"] = ""
            map["segment_title"] = ""
            map["segment_type"] = ""
            map["block_position"] = ""
            map["current_position"] = ""
            map["content_source"] = content_source ?:""
            map["content_author_id"] =content_author_id?:""
            map["content_author_name"] = content_author_name?:""

            //通过BeaconEvent.builder()进行事件初始化
            val event: BeaconEvent = BeaconEvent.builder()
                .withCode("send_video_danmu")
                .withParams(map)
                .build()
            val er: EventResult? = BeaconReport.getInstance().report(event)
            // This log template has no closing brace after the map, unlike the other reporters.
            Log.i("BeaconReportManager", """send_video_danmu-EventResult{ eventID:${er?.eventID}, errorCode: ${er?.errorCode}, errorMsg: ${er?.errMsg}$map""")
    } catch (e:Exception) {
        e.printStackTrace()
    }
    }

    /**
     * Picture events send picture_id instead of video_id and omit the segment, block and position
     * keys entirely.
     */
    fun show_big_picture(picture_id :String?,content_type :String?,content_id :String?,
                         content_title :String?,current_page_id :String?,
                         current_page_title :String?,content_source :String?,
                         content_author_id :String?,content_author_name :String?){
        try {
            val map: MutableMap<String, String> = HashMap()
            //极光推送id
            val rid: String = JPushInterface.getRegistrationID(context)
            //设备id
            val uuid: String = DeviceInfo.getDeviceInfo(context).mobileIMEI
            //userID
            var userId=""
            if(UserInfo.isLogin(context)){
                userId=UserInfo.userinfo.userid
            }
            map["registration_id"] = rid
            map["uuid"] = uuid
            map["user_id"] = userId
            // picture_id replaces video_id here; a consumer keyed on video_id will find no such
            // field.
            map["picture_id"] = picture_id ?:""
            map["content_type"] = content_type ?:""
            map["content_id"] = content_id ?:""
            map["content_title"] = content_title ?:""
            map["current_page_id"] = current_page_id ?:""
            map["current_page_title"] = current_page_title?:""
            map["content_source"] = content_source ?:""
            map["content_author_id"] =content_author_id?:""
            map["content_author_name"] = content_author_name?:""

            //通过BeaconEvent.builder()进行事件初始化
            val event: BeaconEvent = BeaconEvent.builder()
                .withCode("show_big_picture")
                .withParams(map)
                .build()
            val er: EventResult? = BeaconReport.getInstance().report(event)
            Log.i("BeaconReportManager", """show_big_picture-EventResult{ eventID:${er?.eventID}, errorCode: ${er?.errorCode}, errorMsg: ${er?.errMsg}${map}}""")
    } catch (e:Exception) {
        e.printStackTrace()
    }
    }
}
