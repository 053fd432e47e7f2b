/*
 * Reads three string entries from the application's manifest meta-data into an in-memory map and
 * serves them by key. getInstance creates one shared instance on first use, and refreshInstance
 * reruns init on it with a new context, which reloads the meta-data. init must store the context
 * before loadMetaData runs, because loading needs it. Any failure while loading is logged, not
 * thrown, so getConfig then returns null for keys that were never stored.
 */
package com.belratix.newssdk.config;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.belratix.newssdk.device.SdkLog;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ConfigHandle {

    /**
     * Set on the first call to getInstance or refreshInstance and reused by every later call.
     */
    private static ConfigHandle instance;
    private Context appContext;
    /**
     * Filled only by loadMetaData under the keys MANA_APPKEY, MANA_AppSecret and MANA_APPID. Each
     * value is trimmed and never empty, because blank values are replaced with unknown.
     */
    private Map<String, String> configValues = new ConcurrentHashMap<>();
    private Map<String, Map<String, String>> nestedConfigs = new ConcurrentHashMap<>();
    private static Map<String, String> stringCache = new ConcurrentHashMap<>();
    private static Map<String, List<Object>> objectCache = new ConcurrentHashMap<>();
    private Map<String, Map<String, String>> nestedCache = new ConcurrentHashMap<>();
    private static String lastValue;

    public String getLastValue() {
        return lastValue;
    }

    /**
     * Loads the configuration at once, so the object is ready for getConfig when built. It does
     * not register itself as the shared instance.
     */
    public ConfigHandle(Context context) {
        this.init(context);
    }

    /**
     * The context is used only when the instance is first built; later calls ignore it.
     */
    public static ConfigHandle getInstance(Context context) {
        if (instance == null) {
            instance = new ConfigHandle(context);
        }

        return instance;
    }

    /**
     * Unlike getInstance, this reloads the meta-data with the given context when an instance
     * already exists. Old values are not cleared; each key is overwritten as it is read again.
     */
    public static ConfigHandle refreshInstance(Context context) {
        if (instance == null) {
            instance = getInstance(context);
        } else {
            instance.init(context);
        }

        return instance;
    }

    /**
     * Throwable is caught so that a missing package or bad meta-data still leaves a usable handle
     * holding whatever keys were loaded.
     */
    protected void init(Context context) {
        this.appContext = context;

        try {
            this.loadMetaData();
        } catch (Throwable e) {
            SdkLog.log("SDKConfigHandle load config failed...", e);
        }

    }

    public synchronized String getConfig(String key) {
        return this.configValues.get(key);
    }

    private void loadMetaData() throws PackageManager.NameNotFoundException {
        String pn = this.appContext.getPackageName();
        PackageManager packageManager = this.appContext.getPackageManager();
        ApplicationInfo infos = packageManager.getApplicationInfo(pn, PackageManager.GET_META_DATA);
        // Without a meta-data bundle nothing is stored, so all three keys give null from getConfig
        // rather than unknown.
        if (infos.metaData == null) {
            SdkLog.log("infos.metaData == null，未读取到任何配置项");
            return;
        }

        String appKey = this.readMetaValue(infos, "MANA_APPKEY", 4);
        // A missing entry, the text null in any letter case, or only whitespace all become
        // unknown. For example, a stored value of NULL is already trimmed by readMetaValue and
        // then matches.
        if (appKey == null || appKey.equalsIgnoreCase("null") || appKey.trim().length() < 1) {
            appKey = "unknown";
        }

        this.configValues.put("MANA_APPKEY", appKey.trim());
        String appSecret = this.readMetaValue(infos, "MANA_AppSecret", 4);
        if (appSecret == null || appSecret.equalsIgnoreCase("null") || appSecret.trim().length() < 1) {
            appSecret = "unknown";
        }

        this.configValues.put("MANA_AppSecret", appSecret.trim());
        String appId = this.readMetaValue(infos, "MANA_APPID", 4);
        if (appId == null || appId.equalsIgnoreCase("null") || appId.trim().length() < 1) {
            appId = "unknown";
        }

        this.configValues.put("MANA_APPID", appId.trim());
    }

    // type: 1 int, 2 float, 3 long, 4 plain string; any other type or a parse failure gives null
    private String readMetaValue(ApplicationInfo infos, String key, int type) {
        // The stored object is turned into text with toString and trimmed, so a number kept in the
        // manifest comes back as its text under type 4.
        Object obj = infos.metaData.get(key);
        if (obj != null) {
            String value = obj.toString().trim();

            try {
                switch(type) {
                    case 1:
                        // Parsing normalises the text; for example, 007 under type 1 becomes 7. A
                        // parse failure goes to the catch below and yields null.
                        value = String.valueOf(Integer.parseInt(value));
                        break;
                    case 2:
                        value = String.valueOf(Float.parseFloat(value));
                        break;
                    case 3:
                        value = String.valueOf(Long.parseLong(value));
                    // Type 3 falls through into this case, which leaves the parsed long text as it
                    // is; for example, 0042 becomes 42.
                    case 4:
                        break;
                    default:
                        return null;
                }
            } catch (Throwable e) {
                value = null;
            }

            return value;
        } else {
            return null;
        }
    }
}
