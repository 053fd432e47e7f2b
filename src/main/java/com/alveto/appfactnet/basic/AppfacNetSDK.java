package com.alveto.appfactnet.basic;

import android.app.Application;
import android.content.pm.PackageManager;

import com.fenralia.app.reslib.R;

import java.util.Map;
import java.util.HashMap;

/** The settings the net SDK's SignInterceptor and PostJsonBody sign requests with. */
public class AppfacNetSDK {
    /** MD5 key of the old system's request signature. */
    public static String Sign;
    public static String TenantId;
    public static String HTTPInterfaceVersion;
    public static String Cms_App_Id;
    public static String APP_ID_VALUE;
    public static String APP_VERSION_CODE;
    public static String API_LANGUAGE;
    public static boolean IsBirdLanguage;
    /** Extra arguments added to every signed request when it lacks them. */
    public static Map<String, String> OtherMfsignArgs = new HashMap<>();

    public static void init(Application app, boolean debug) {
        Sign = app.getString(R.string.httprequest_encrypt_key);
        TenantId = app.getString(R.string.tenantid);
        HTTPInterfaceVersion = app.getString(R.string.http_api_version);
        Cms_App_Id = app.getString(R.string.cms_app_id);
        APP_ID_VALUE = app.getString(R.string.app_id);
        API_LANGUAGE = app.getString(R.string.api_language);
        IsBirdLanguage = "1".equals(app.getString(R.string.is_bird_language));
        try {
            APP_VERSION_CODE = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            APP_VERSION_CODE = "";
        }
    }
}
