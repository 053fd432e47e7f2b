/*
 * Collects constants for the recommendation feature: user-id type codes, content type strings,
 * behavior type codes and JSON key names for request bodies and responses. Among the shown files,
 * RecRequestEntity writes the service type, news type, user id list, scene id, request count, pool
 * id and current-news keys, and RecResponseEntity reads the algid, scene_id, trace_id and data
 * keys. The two nested interfaces hold key names for cloud-control requests and responses; as
 * interface fields they are implicitly public, static and final.
 */
package com.tencent.trec.recommend;

public class RecConstants {

    /**
     * User id type codes; StopRequestEntity leaves the type out of its body when it is 0, so 0
     * serves as no type.
     */
    public static final int USERID_TYPE_QQ = 1;
    public static final int USERID_TYPE_WECHAT = 2;
    public static final int USERID_TYPE_OPENID = 3;
    public static final int USERID_TYPE_IMEI = 4;

    /**
     * Values meant for news_type; RecRequestEntity.checkParam rejects only an empty string, not
     * other values.
     */
    public static final String NEWS_TYPE_NEWS = "news";
    public static final String NEWS_TYPE_VIDEO = "video";
    public static final String NEWS_TYPE_SHORT_VIDEO = "short_video";
    /**
     * Shared with the request body: RecRequestEntity writes scene_id and RecResponseEntity reads
     * it back under the same key.
     */
    public static final String KEY_SCENE_ID = "scene_id";

    //response format
    public static final String KEY_DATA_WEIGHT = "weight";
    /**
     * Keys read from a recommendation response; KEY_DATA names the item array that
     * RecResponseEntity turns into RecData objects.
     */
    public static final String KEY_DATA = "data";
    public static final String KEY_DATA_NEWS_ID = "news_id";
    public static final String KEY_ALG_ID = "algid";
    public static final String KEY_TRACE_ID = "trace_id";
    public static final String KEY_USER_ID = "user_id";

    public static final String KEY_USER_ID_TYPE = "user_id_type";

    public static final String KEY_USER_ID_LIST = "user_id_list";
    public static final String KEY_NEWS = "news";
    public static final String KEY_VIDEO = "video";
    public static final String KEY_SERVICE_TYPE = "service_type";
    public static final String KEY_NEWS_TYPE = "news_type";
    public static final String KEY_COVER_INFO = "cover_info";
    public static final String KEY_URL = "url";
    public static final String KEY_HEIGHT = "height";
    public static final String KEY_WIDTH = "width";
    public static final String KEY_TITLE = "title";
    public static final String KEY_NEWS_REMARK = "remark";
    public static final String KEY_NEWS_INTRO = "intro";
    /**
     * Request keys written by RecRequestEntity.encode.
     */
    public static final String KEY_REQUEST_NUM = "request_num";
    public static final String KEY_POOL_ID = "pool_id";
    public static final String KEY_CUR_NEWS = "cur_news";

    public static final int BEHAVIOR_TYPE_EXPOSED = 1;
    public static final int BEHAVIOR_TYPE_CLICKED = 2;
    public static final int BEHAVIOR_TYPE_LICKED = 3;

    //video play info
    public static final String KEY_VIDEO_ID = "video_id";
    public static final String KEY_VIDEO_DURATION = "duration";
    public static final String KEY_VIDEO_PLAY_INFO = "play_info";
    public static final String KEY_VIDEO_PLAY_INFO_FORMAT = "format";
    public static final String KEY_VIDEO_PLAY_INFO_FILE_SIZE = "file_size";
    public static final String KEY_PLAY_INFO_LIST = "play_info_list";

    public static final String KEY_CONTENT = "content";
    public static final String KEY_MEDIA_INFO = "media_info";
    public static final String KEY_MEDIA_INFO_ICON_URL = "icon_url";
    public static final String KEY_MEDIA_INFO_NAME = "name";

    /**
     * Each field holds its own name as the JSON key, except sdkVersionName, whose key is
     * "sysVersionName".
     */
    public interface CloudReqKey {
        String guid = "guid";
        String idfv = "idfv";
        String packageName = "packageName";
        String appVersion = "appVersion";
        String sdkVersion = "sdkVersion";
        String os = "os";
        String sdkVersionName = "sysVersionName";
        String model = "model";
        String resolution = "resolution";
        String network = "network";
        String cloudVersion = "cloudVersion";
        String timestamp = "timestamp";
    }

    /**
     * Key names for the cloud-control response.
     */
    public interface CloudRspKey {
        String guid = "guid";
        String cloudVersion = "cloudVersion";
        String reptErrCode = "reptErrCode";
        String losePkt = "losePkt";
        String shrBugly = "shrBugly";
        String forbidCollect = "forbidCollect";
    }
}
