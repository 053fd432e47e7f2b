// Stands in for the TRec SDK's cloud-control state: guid, server-down and bugly switches, asked from the cloud and kept in SharedPreferences.
package com.tencent.trec.cloud;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.tencent.trec.common.logger.TLogger;
import com.tencent.trec.common.net.HttpRequestCallback;
import com.tencent.trec.net.HttpHelper;

import org.json.JSONObject;

public final class DeviceInfoManager {
    private static volatile DeviceInfoManager instance;
    private final Context context;
    private final SharedPreferences sp;

    private DeviceInfoManager(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.sp = this.context.getSharedPreferences("trec_cloud", Context.MODE_PRIVATE);
    }

    public static DeviceInfoManager getInstance(Context context) {
        if (instance == null) {
            synchronized (DeviceInfoManager.class) {
                if (instance == null) instance = new DeviceInfoManager(context);
            }
        }
        return instance;
    }

    public String getGuid() { return sp.getString("guid", ""); }

    public boolean isServerDown() { return sp.getBoolean("server_down", false); }

    public boolean isBuglyDisabled() { return sp.getBoolean("bugly_disabled", false); }

    /** Asks the cloud for this device's guid and switches; an answer replaces the stored ones. */
    public void refresh() {
        HttpHelper.requestCloud(context, new CloudRequestEntity(context), new HttpRequestCallback() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject data = new JSONObject(response).optJSONObject("data");
                    if (data == null) return;
                    SharedPreferences.Editor e = sp.edit();
                    String guid = data.optString("guid");
                    if (!TextUtils.isEmpty(guid)) e.putString("guid", guid);
                    e.putBoolean("server_down", data.optInt("server_down", 0) == 1);
                    e.putBoolean("bugly_disabled", data.optInt("bugly_disabled", 0) == 1);
                    e.apply();
                } catch (Throwable t) {
                    TLogger.w("DeviceInfoManager", "cloud response error: " + t);
                }
            }

            @Override
            public void onFailure(int errCode, String errDesc) {
                TLogger.w("DeviceInfoManager", "cloud request failed: " + errCode + " " + errDesc);
            }
        });
    }

    /** Forgets the device (after the SDK is stopped). */
    public void clear() {
        sp.edit().clear().apply();
    }
}
