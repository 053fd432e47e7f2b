/*
 * Request body carrying the app and device details gathered by ActivityTracker.report. String
 * fields default to "", os defaults to "android", and the two sizes default to 0, so unset fields
 * are still sent with those values. encode writes every field under a fixed camelCase key into the
 * inherited body. checkParam looks only at the inherited bid, requestId, md5 and guid, so an
 * entity with all device fields left at their defaults still passes.
 */
package com.tencent.trec.device;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.trec.common.logger.TLogger;
import com.tencent.trec.net.RequestEntity;

import org.json.JSONObject;

/**
 * Device Info Entity.
 */
public class DeviceInfoEntity extends RequestEntity {
    public String appVersion = "";
    public String appPkgName = "";
    public String model = "";
    public String os = "android";
    public String systemVersion = "";
    public String resolution = "";
    public String network = "";
    public String timezone = "";
    public String language = "";
    public String bootTime = "";
    public String countryCode = "";
    public String deviceName = "";
    public String carrierInfo = "";
    public long memorySize;
    public long diskSize;

    public DeviceInfoEntity(Context context) {
        super(context);
    }

    @Override
    public JSONObject encode() {
        try {
            // The body is created only when absent, so repeated encode calls overwrite the same
            // keys on one object.
            if (body == null) {
                body = new JSONObject();
            }
            body.put("appVersion", appVersion);
            body.put("appPkgName", appPkgName);
            body.put("model", model);
            body.put("os", os);
            body.put("systemVersion", systemVersion);
            body.put("resolution", resolution);
            body.put("network", network);
            body.put("timezone", timezone);
            body.put("language", language);
            body.put("bootTime", bootTime);
            body.put("countryCode", countryCode);
            body.put("deviceName", deviceName);
            body.put("carrierInfo", carrierInfo);
            body.put("memorySize", memorySize);
            body.put("diskSize", diskSize);
            return body;
        } catch (Throwable e) {
            TLogger.w("DeviceInfoEntity", "encode error: " + e.toString());
            // Any failure while putting values returns null instead of a partly filled body.
            return null;
        }
    }

    @Override
    public boolean checkParam() {
        // Unlike BehaviorEntity.checkParam, this one also requires guid to be non-empty and logs
        // nothing when it fails.
        return !TextUtils.isEmpty(bid) && !TextUtils.isEmpty(requestId)
                && !TextUtils.isEmpty(md5) && !TextUtils.isEmpty(guid);
    }
}
