/*
 * Builds the request body asking for playback data for one video, on top of the shared request
 * base class. encode writes video_id into the inherited body JSON, and checkParam gates the
 * request on the base fields and on video_id being non-empty.
 */
package com.tencent.trec.recommend;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.tencent.trec.common.logger.TLogger;
import com.tencent.trec.net.RequestEntity;

import org.json.JSONObject;

/**
 * Description: 本类用于构建视频播放数据请求
 */
public class VideoPlayInfoRequest extends RequestEntity {
    public String video_id;

    public VideoPlayInfoRequest(@NonNull  Context context) {
        super(context);
    }

    @Override
    public JSONObject encode() {
        try {
            // An existing inherited body is reused, so anything already in it is kept and video_id
            // is added alongside.
            if (body == null) {
                body = new JSONObject();
            }
            // Under org.json, putting a null video_id removes the key rather than storing null.
            body.put("video_id",video_id);
            return body;
        } catch (Throwable e) {
            TLogger.w("VideoPlayInfoEntity", "encode error: " + e.toString());
            // Any failure is logged and turned into a null body, which callers must handle.
            return null;
        }
    }

    @Override
    public boolean checkParam() {
        // bid, requestId and md5 are inherited fields, and all three must be non-empty.
        if (TextUtils.isEmpty(bid) || TextUtils.isEmpty(requestId) || TextUtils.isEmpty(md5)) {
            TLogger.w("VideoPlayInfoEntity", "checkParam failed,  please check your param, bid: " + bid +
                    ", requestId: " + requestId + ", md5: " + md5);
            return false;
        }

        if (TextUtils.isEmpty(video_id)) {
            TLogger.w("VideoPlayInfoEntity", "checkParam failed,  please check your param, video_id: " + video_id);
            return false;
        }

        return true;
    }
}
