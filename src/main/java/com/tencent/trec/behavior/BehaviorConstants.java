/*
 * Collects the JSON key names and the fixed codes used to build behavior requests.
 * BehaviorAction.encode writes each field under its matching KEY_ constant, and BehaviorEntity
 * puts the array of actions under KEY_ACTION_LIST. The behavior type codes are not contiguous (1,
 * 2, 4, 6, 7, 8, 9, 22). BehaviorAction.checkParam rejects only 0, so an int outside this set
 * still passes.
 */
package com.tencent.trec.behavior;

/**
 * 上报库的常量
 */
public class BehaviorConstants {
    /**
     * 新闻类型: 文章
     */
    public static final String NEWS_TYPE_NEWS = "news";

    /**
     * 新闻类型: 视频
     */
    public static final String NEWS_TYPE_VIDEO = "video";

    /**
     * 新闻类型: 短视频文章
     */
    public static final String NEWS_TYPE_SHORT_VIDEO = "short-video";

    /**
     * 新闻Id
     */
    public static final String KEY_NEWS_ID = "news_id";

    /**
     * 新闻类型，目前支持取值: news/video/short-video
     */
    public static final String KEY_NEWS_TYPE = "news_type";

    /**
     * 新闻行为，取值见 BEHAVIOR_TYPE_*
     */
    public static final String KEY_BEHAVIOR_TYPE = "behavior_type";

    /**
     * 场景
     */
    public static final String KEY_SCENE_ID = "scene_id";

    /**
     * 行为时间, 行为执行时候的时间戳，毫秒数
     */
    public static final String KEY_BEHAVIOR_TIME = "behavior_time";

    /**
     * 行为值
     */
    public static final String KEY_BEHAVIOR_VALUE = "behavior_value";

    /**
     * 用户号码列表
     */
    public static final String KEY_USER_ID_LIST = "user_id_list";

    /**
     * 用户号码类型
     * 1 QQ
     * 2 微信
     * 3 Openid
     * 4 Imei
     */
    public static final String KEY_USER_ID_TYPE = "user_id_type";
    /**
     * These four codes match the numbered list in the KEY_USER_ID_TYPE comment above: 1 QQ, 2
     * WeChat, 3 Openid, 4 Imei.
     */
    public static final int USERID_TYPE_QQ = 1;
    public static final int USERID_TYPE_WECHAT = 2;
    public static final int USERID_TYPE_OPENID = 3;
    public static final int USERID_TYPE_IMEI = 4;

    /**
     * 用户号码
     */
    public static final String KEY_USER_ID = "user_id";

    /**
     * 追踪id
     */
    public static final String KEY_TRACE_ID = "trace_id";

    /**
     * 来源渠道
     */
    public static final String KEY_SOURCE = "source";

    /**
     * 使用设备
     */
    public static final String KEY_PLATFORM = "platform";
    /**
     * Copied into the private platform field of every new BehaviorAction, so changing it here
     * changes the platform value that every behavior record sends.
     */
    public static final int platform = 1;

    /**
     * 行为列表
     */
    public static final String KEY_ACTION_LIST = "action_list";

    /**
     * 当前PV Id
     */
    public static final String KEY_CUR_NEWS = "cur_news";

    /**
     * 曝光
     */
    public static final int BEHAVIOR_TYPE_EXPOSURE = 1;

    /**
     * 点击
     */
    public static final int BEHAVIOR_TYPE_CLICKED = 2;

    /**
     * 减少推荐
     */
    public static final int BEHAVIOR_TYPE_NOT_LIKE = 9;

    /**
     * 收藏
     */
    public static final int BEHAVIOR_TYPE_COLLECTION = 4;

    /**
     * 赞
     */
    public static final int BEHAVIOR_TYPE_APPROVE = 22;

    /**
     * 评论
     */
    public static final int BEHAVIOR_TYPE_COMMENT = 7;

    /**
     * 转发
     */
    public static final int BEHAVIOR_TYPE_FORWARD = 6;

    /**
     * 阅读时长
     */
    public static final int BEHAVIOR_TYPE_READ_TIME = 8;
}
