/*
 * Request body for the stop call: it adds an optional user id and type to the base fields, and
 * checkParam requires bid, request id, MD5 and guid to be non-empty before HttpHelper sends it.
 */
package com.tencent.trec.recommend;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.trec.common.logger.TLogger;
import com.tencent.trec.net.RequestEntity;

import org.json.JSONObject;

public class StopRequestEntity extends RequestEntity {

    // （选填）用户id
    public String user_id;

    // （选填）用户id类型 1:qq 2:微信 3:openid  4:IMEI
    public int user_id_type;

    public StopRequestEntity(Context context) {
        super(context);

        // Starts empty, so encode leaves user_id out unless a caller sets one.
        this.user_id = "";
    }

    @Override
    public JSONObject encode() {
        try {
            if (body == null) {
                body = new JSONObject();
            }
            // report user id
            if (!TextUtils.isEmpty(user_id)) {
                // Each optional field is written only when set (a non-empty id, a type other than
                // 0), and since nothing removes keys, clearing a field after an earlier encode
                // does not take it out of the body.
                body.put("user_id", user_id);
            }
            if (user_id_type != 0) {
                body.put("user_id_type", user_id_type);
            }
            return body;
        } catch (Throwable e) {
            TLogger.w("StopRequestEntity", "encode error: " + e.toString());
        }
        return null;
    }

    @Override
    public boolean checkParam() {
        //check necessary parameters
        return !TextUtils.isEmpty(bid) && !TextUtils.isEmpty(requestId) && !TextUtils.isEmpty(md5) && !TextUtils.isEmpty(guid);
    }
}
