/*
 * Holds one app launch record and writes it into the inherited JSON request body.
 */
package com.tencent.trec.launch;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.trec.common.logger.TLogger;
import com.tencent.trec.net.RequestEntity;

import org.json.JSONObject;

public class LaunchEntity extends RequestEntity {
    public String appVersion = "";
    public String sdkVersion = "";

    public long timestamp;
    public int launchType;

    public int firstLaunch;
    public int launchSource;

    public LaunchEntity(Context context) {
        super(context);
    }

    /**
     * Adds appVersion, sdkVersion, timestamp, launchType and firstLaunch to the existing body,
     * creating it when it is null; on any JSON error it logs and returns null instead of throwing.
     */
    @Override
    public JSONObject encode() {
        try {
            if (body == null) {
                body = new JSONObject();
            }

            body.put("appVersion", appVersion);
            body.put("sdkVersion", sdkVersion);
            body.put("timestamp", timestamp);
            body.put("launchType", launchType);
            body.put("firstLaunch", firstLaunch);
            return body;
        } catch (Throwable e) {
            TLogger.w("LaunchEntity", "encode error: " + e.toString());
            return null;
        }
    }

    /**
     * Valid only when the inherited bid, requestId, md5 and guid are all non-empty; the launch
     * fields themselves are not checked.
     */
    @Override
    public boolean checkParam() {
        return !TextUtils.isEmpty(bid) && !TextUtils.isEmpty(requestId)
                && !TextUtils.isEmpty(md5) && !TextUtils.isEmpty(guid);

    }
}
