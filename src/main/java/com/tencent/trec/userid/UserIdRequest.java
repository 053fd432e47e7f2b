/*
 * Builds a request carrying a list of user ids. encode adds a user_id_list array to the inherited
 * body, built from each UserIdInfo's own encode. checkParam first requires the inherited bid,
 * requestId and md5, then requires a non-empty list in which every entry passes its own check. The
 * list is a public field, so it can be set through the two-argument constructor or assigned
 * directly before these calls.
 */
package com.tencent.trec.userid;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.tencent.trec.common.logger.TLogger;
import com.tencent.trec.net.RequestEntity;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Description: 本类用于构建user_id请求
 */
public class UserIdRequest extends RequestEntity {
    public List<UserIdInfo> user_id_List;

    public UserIdRequest(@NonNull Context context) {
        super(context);
    }

    public UserIdRequest(@NonNull Context context, List<UserIdInfo> user_id_List) {
        this(context);
        this.user_id_List = user_id_List;
    }

    @Override
    public JSONObject encode() {
        try {
            if (body == null) {
                body = new JSONObject();
            }

            // A null or empty list leaves user_id_list out of the body entirely, but encode still
            // returns the body.
            if (user_id_List != null && user_id_List.size() > 0) {
                JSONArray userIdInfoArray = new JSONArray();
                for (UserIdInfo userIdInfo : user_id_List) {
                    // Each entry's encode result is appended as it is, so an entry whose encoding
                    // failed contributes its null return value.
                    userIdInfoArray.put(userIdInfo.encode());
                }
                body.put("user_id_list", userIdInfoArray);
            }
            return body;
        } catch (Throwable e) {
            // Any exception while building the body makes encode return null after logging.
            TLogger.w("UserIdRequest", "encode error: " + e.toString());
            return null;
        }
    }

    @Override
    public boolean checkParam() {
        if (TextUtils.isEmpty(bid) || TextUtils.isEmpty(requestId) || TextUtils.isEmpty(md5)) {
            TLogger.w("UserIdRequest", "checkParam failed,  please check your param, bid: " + bid +
                    ", requestId: " + requestId + ", md5: " + md5);
            return false;
        }

        // Entries are checked in order, and the first one that fails stops the loop with false,
        // with that entry logging its own reason.
        if (user_id_List != null && user_id_List.size() > 0) {
            for (UserIdInfo userIdInfo : user_id_List) {
                if (!userIdInfo.checkParam()) {
                    return false;
                }
            }
        } else {
            // A null and an empty list both land here and reject the request.
            TLogger.w("UserIdRequest", "userIdList was null");
            return false;
        }
        return true;
    }
}
