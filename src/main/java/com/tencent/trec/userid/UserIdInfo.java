/*
 * Holds one user id together with its numeric type. encode turns the pair into a JSON object with
 * user_id and user_id_type, and returns null if building it fails. checkParam accepts it only with
 * a non-empty id and a non-zero type.
 */
package com.tencent.trec.userid;

import android.text.TextUtils;

import com.tencent.trec.common.logger.TLogger;

import org.json.JSONObject;

/**
 * Description: 本类用于构建user_id
 */
public class UserIdInfo {
    private String userId;
    private int userIdType;

    public UserIdInfo(String userId, int userIdType) {
        this.userId = userId;
        this.userIdType = userIdType;
    }

    public JSONObject encode() {
        try {
            JSONObject userId = new JSONObject();
            userId.put("user_id", this.userId);
            userId.put("user_id_type", userIdType);
            return userId;
        } catch (Throwable e) {
            TLogger.w("UserIdInfo", "encode error: " + e.toString());
            return null;
        }
    }

    public boolean checkParam() {
        // A type of 0 counts as unset. For example, ("abc", 0) fails, while ("abc", 1) passes.
        if (TextUtils.isEmpty(userId) || userIdType == 0) {
            TLogger.w("UserIdInfo", "checkParam failed, please check your param, user_id: " + userId
                  + ", user_id_type: " + userIdType);
            return false;
        }
        return true;
    }
}
