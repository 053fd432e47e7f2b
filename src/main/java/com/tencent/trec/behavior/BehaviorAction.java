/*
 * Holds one user behavior record and turns it into the JSON object sent inside a behavior request.
 * The public fields are filled in by the caller. checkParam is run by BehaviorEntity.checkParam on
 * every action before a batch is accepted. encode is called by BehaviorEntity.encode for each
 * action, and it nests each UserIdInfo's own encoding. platform is private and set only from
 * BehaviorConstants.platform, so every record carries the same platform value.
 */
package com.tencent.trec.behavior;

import android.text.TextUtils;

import com.tencent.trec.common.logger.TLogger;
import com.tencent.trec.userid.UserIdInfo;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import static com.tencent.trec.behavior.BehaviorConstants.KEY_BEHAVIOR_TIME;
import static com.tencent.trec.behavior.BehaviorConstants.KEY_BEHAVIOR_TYPE;
import static com.tencent.trec.behavior.BehaviorConstants.KEY_BEHAVIOR_VALUE;
import static com.tencent.trec.behavior.BehaviorConstants.KEY_CUR_NEWS;
import static com.tencent.trec.behavior.BehaviorConstants.KEY_NEWS_ID;
import static com.tencent.trec.behavior.BehaviorConstants.KEY_NEWS_TYPE;
import static com.tencent.trec.behavior.BehaviorConstants.KEY_PLATFORM;
import static com.tencent.trec.behavior.BehaviorConstants.KEY_SCENE_ID;
import static com.tencent.trec.behavior.BehaviorConstants.KEY_SOURCE;
import static com.tencent.trec.behavior.BehaviorConstants.KEY_TRACE_ID;
import static com.tencent.trec.behavior.BehaviorConstants.KEY_USER_ID_LIST;

public class BehaviorAction {
    /**
     * 新闻Id
     */
    public String news_id = "";

    /**
     * 新闻类型
     */
    public String news_type = "";

    /**
     * 新闻行为
     */
    public int behavior_type;

    /**
     * 场景
     */
    public String scene_id = "";

    /**
     * 行为时间, 行为执行时候的时间戳，毫秒数
     */
    public long behavior_time;

    /**
     * 行为值，默认0
     */
    public int behavior_value;

    /**
     * 用户号码列表
     */
    public List<UserIdInfo> user_id_list;


    /**
     * 用户号码类型
     * 1 QQ
     * 2 微信
     * 3 Openid
     * 4 Imei
     *
     * @deprecated
     */
    @Deprecated
    public int user_id_type;

    /**
     * 用户号码
     *
     * @deprecated
     */
    @Deprecated
    public String user_id = "";

    /**
     * 追踪id
     */
    public String trace_id = "";

    /**
     * 来源渠道
     */
    public String source = "";

    /**
     * 使用设备
     */
    private int platform = BehaviorConstants.platform;

    /**
     * 当前PV Id
     */
    public String cur_news = "";


    /**
     * Builds a new object on each call, so calling it twice gives two independent objects; any
     * exception is logged and yields null instead of a partial object.
     */
    public JSONObject encode() {
        try {
            JSONObject actionObj = new JSONObject();
            actionObj.put(KEY_NEWS_ID, news_id);
            actionObj.put(KEY_NEWS_TYPE, news_type);
            actionObj.put(KEY_BEHAVIOR_TYPE, behavior_type);
            actionObj.put(KEY_SCENE_ID, scene_id);
            actionObj.put(KEY_BEHAVIOR_TIME, behavior_time);
            actionObj.put(KEY_BEHAVIOR_VALUE, behavior_value);

            // A null or empty user_id_list leaves the user_id_list key out entirely rather than
            // sending an empty array.
            if (user_id_list != null && user_id_list.size() > 0) {
                JSONArray jsonArray = new JSONArray();
                for (UserIdInfo userId : user_id_list) {
                    // A null element makes userId.encode() throw, and the catch below turns the
                    // whole action into null.
                    jsonArray.put(userId.encode());
                }
                actionObj.put(KEY_USER_ID_LIST, jsonArray);
            }

            // trace_id and source are written even when empty; checkParam is what rejects empty
            // values.
            actionObj.put(KEY_TRACE_ID, trace_id);
            actionObj.put(KEY_SOURCE, source);
            actionObj.put(KEY_PLATFORM, platform);

            // TextUtils.isEmpty treats null and "" alike, so either one drops the cur_news key.
            if (!TextUtils.isEmpty(cur_news)) {
                actionObj.put(KEY_CUR_NEWS, cur_news);
            }

            return actionObj;
        } catch (Throwable e) {
            TLogger.w("BehaviorAction", "encode error: " + e.toString());
            return null;
        }
    }

    /**
     * 预校验参数
     *
     * @return true 参数正确
     */
    public boolean checkParam() {
        // Every listed field must be set. behavior_value may keep its default 0; user_id_list and
        // cur_news are optional.
        if (!TextUtils.isEmpty(news_id)
                && !TextUtils.isEmpty(news_type)
                && behavior_type != 0
                && !TextUtils.isEmpty(scene_id)
                && behavior_time != 0
                && !TextUtils.isEmpty(trace_id)
                && !TextUtils.isEmpty(source)) {
            return true;
        }

        // cur_news is not in this log line because checkParam never tests it.
        TLogger.w("BehaviorAction",
                "checkParam failed, please check your param, news_id: " + news_id
                        + ", news_type: " + news_type + ", behavior_type: " + behavior_type
                        + "， scene_id: " + scene_id + ", behavior_time: " + behavior_time
                        + ", behavior_value: " + behavior_value + ", user_id_list: " + user_id_list
                        + ", trace_id: " + trace_id + ", source: " + source);
        return false;
    }
}
