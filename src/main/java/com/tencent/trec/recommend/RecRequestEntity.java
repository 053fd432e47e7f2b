/*
 * Request body for fetching recommendations: encode() writes the caller-set public fields into the
 * body inherited from RequestEntity, and checkParam() requires the base bid, request id and MD5
 * plus a non-zero service type, a news type and a scene id. user_id_list is written only when it
 * has at least one entry.
 */
package com.tencent.trec.recommend;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.trec.common.logger.TLogger;
import com.tencent.trec.net.RequestEntity;
import com.tencent.trec.userid.UserIdInfo;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * File:   com.tencent.trec.recommend
 * Desc:   推荐请求
 */
public class RecRequestEntity extends RequestEntity {

    // 模型编号
    public int service_type;
    // 请求的新闻类型。 news, video, short_video
    public String news_type = "";
    // 用户id
    @Deprecated
    public String user_id = "";
    // 用户id类型
    @Deprecated
    public int user_id_type;
    // user_id
    public List<UserIdInfo> user_id_list;
    // （必填）场景编号
    public String scene_id = "";
    // 需要获取的推荐物料数量
    public int request_num = 10;
    /**
     * Like request_num above and cur_news below, pool_id is sent as set: empty strings are
     * included, and request_num has no range check.
     */
    public String pool_id = "";
    // 当前播放的新闻
    public String cur_news = "";

    public RecRequestEntity(Context context) {
        super(context);
    }

    @Override
    public JSONObject encode() {
        try {
            // The base constructor already creates body; this only covers a null body so encode
            // can still produce the subclass fields.
            if (body == null) {
                body = new JSONObject();
            }
            // put replaces existing keys, so a second encode overwrites these fields; a
            // user_id_list written earlier stays in the body even if the list is later emptied.
            body.put(RecConstants.KEY_SERVICE_TYPE, service_type);
            body.put(RecConstants.KEY_NEWS_TYPE, news_type);

            if (user_id_list != null && user_id_list.size() > 0) {
                JSONArray jsonArray = new JSONArray();
                for (UserIdInfo userIdInfo : user_id_list) {
                    // Each entry contributes the JSON produced by its own encode().
                    jsonArray.put(userIdInfo.encode());
                }
                body.put(RecConstants.KEY_USER_ID_LIST, jsonArray);
            }
            body.put(RecConstants.KEY_SCENE_ID, scene_id);
            body.put(RecConstants.KEY_REQUEST_NUM, request_num);
            body.put(RecConstants.KEY_POOL_ID, pool_id);
            body.put(RecConstants.KEY_CUR_NEWS, cur_news);
            return body;
        } catch (Throwable e) {
            TLogger.w("RecommendEntity", "encode error: " + e.toString());
        }
        // Reached only when a put or an entry's encode throws.
        return null;
    }

    @Override
    public boolean checkParam() {
        //check parameter
        if (TextUtils.isEmpty(bid) || TextUtils.isEmpty(requestId) || TextUtils.isEmpty(md5)) {
            TLogger.w("RecommendEntity", "checkParam failed,  please check your param, bid: " + bid
                    + ", requestId: " + requestId + ", md5: " + md5);
            return false;
        }

        // service_type 0, the int default, counts as unset; user_id_list is logged but not
        // required.
        if (service_type == 0 || TextUtils.isEmpty(news_type) || TextUtils.isEmpty(scene_id)) {
            TLogger.w("RecommendEntity", "checkParam failed,  please check your param, service_type: " + service_type + ", news_type: " + news_type
                    + ", user_id_list: " + user_id_list + ", scene_id: " + scene_id);
            return false;
        }

        return true;
    }

}
