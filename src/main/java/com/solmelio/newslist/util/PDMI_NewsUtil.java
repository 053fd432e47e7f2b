/*
 * Holds static SDK settings and builds signed GET requests for a channel's content list and its
 * carousel. init must succeed first: it accepts the app key and base URL only when every argument
 * is non-empty and the running package is in the allowed list, and it loads appID from
 * PDMI_LocalData. Until then localAppKey stays null, and both request methods return without
 * calling the callback. Each request derives the channel code, site ID and apiSign from the app
 * key, signs the values with getSignature and hands the URL to OkHttpUtil.httpGet.
 */
package com.solmelio.newslist.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PDMI_NewsUtil {
    private static String localBaseUrl = "http://www.contentcloud.example/";
    private static final String ACTIVE_BANNER = "contentapi/api/content/outer/getCarouselListByChannelCode";// 列表头部轮播图
    private static final String ACTIVE_LIST = "contentapi/api/content/outer/getContentListByCode";
    private static String appID;
    private static String localAppKey;
    /**
     * Only these package names pass the check in init; a host app with any other package name
     * stays uninitialized.
     */
    private static final String[] ARR_APPLICATION_ID = {"tidemedia.app.aslzs","com.raltetix.news.yulinrb","com.solmelio.projectTest"};
    /**
     * 初始化
     *
     * @param appKey       后台获取
     * @param baseUrl      接口地址
     * @param activityFrom 请在Context中传入当前环境的上下文，如从Activity中启动则传入Activity内容，如从Service等其他地方传入则传入Application
     */
    public static void init(String appKey, String baseUrl, Context activityFrom) {
        if (TextUtils.isEmpty(appKey) || TextUtils.isEmpty(baseUrl) || activityFrom == null) {
            Log.e("PDMI-NewsUtil", "请在SDK初始化时传递正确的非空的参数【param error】...");
            return;
        }

        String applicationId = getApplicationId(activityFrom);
        if (applicationId == null) {
            Log.e("PDMI-NewsUtil", "包名不匹配【applicationId == null】...");
            return;
        }
        if (!Arrays.asList(ARR_APPLICATION_ID).contains(applicationId)) {
            Log.e("PDMI-NewsUtil", "包名不匹配【applicationId wrong】...");
            return;
        }

        // The three fields are assigned only after every check passes, so a rejected call leaves
        // all settings as they were.
        localBaseUrl = baseUrl;
        localAppKey = appKey;
        appID = PDMI_LocalData.appID(activityFrom);
    }

    /**
     * 更改后台获取到的appKey值
     */
    public static void resetAppKey(String appKey) {
        // Treats init as done only when all three fields are non-empty; the default localBaseUrl
        // alone never satisfies this.
        if (TextUtils.isEmpty(localBaseUrl) || TextUtils.isEmpty(localAppKey) || TextUtils.isEmpty(appID)) {
            Log.e("PDMI-NewsUtil", "请先初始化SDK【please init sdk first】...");
            return;
        }
        if (TextUtils.isEmpty(appKey)) {
            Log.e("PDMI-NewsUtil", "参数错误，appKey为空【appKey is empty】...");
            return;
        }
        localAppKey = appKey;
    }

    /**
     * 获取包名称
     *
     * @param context 上下文
     * @return 当前包名称，获取失败时为null
     */
    public static String getApplicationId(Context context) {
        PackageManager manager = context.getPackageManager();
        PackageInfo info = null;
        String mName = null;
        try {
            info = manager.getPackageInfo(context.getPackageName(), 0);
            // Reads the name back through PackageManager; on NameNotFoundException mName stays
            // null, which init treats as a mismatch.
            mName = info.packageName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return mName;
    }

    public static void getContentListByCode(OkHttpUtil.ICallback iCallback) {
        // A null key means init has not succeeded, and iCallback is then never invoked.
        if (localAppKey == null) return;

        String channelCode = PDMI_LocalData.getChannelCode(localAppKey);
        String siteId = PDMI_LocalData.getSiteID(localAppKey);
        String apiSign = PDMI_LocalData.getAppSign(localAppKey);

        // 参与签名的参数，最后获取到url拼接生成绑定的参数一致
        HashMap<String, String> map = new HashMap<>();
        // apiSign is signed but not written into the URL; every other value here also appears in
        // the URL and must stay identical to it.
        map.put("appId", appID);
        map.put("channelCode", channelCode);
        map.put("platform", "Android");
        map.put("siteId", siteId);
        map.put("apiSign", apiSign);
        map.put("versionName", "1.0");

        //Get请求url+所有参数拼接(无UTF-8转换)
        String url = localBaseUrl + ACTIVE_LIST + "?appId=" + appID +
                "&channelCode=" + channelCode +
                "&platform=" + "Android" +
                "&signature=" + getSignature(apiSign, map);
        // The query keys are in alphabetical order, with signature between platform and siteId,
        // and the values are inserted without URL encoding.
        url +=
                "&siteId=" + siteId +
                        "&versionName=" + "1.0";

        OkHttpUtil.getInstance().httpGet(url, iCallback);
    }

    public static void getCarouselListByChannelCode(int pageNum, int pageSize, OkHttpUtil.ICallback iCallback) {
        if (localAppKey == null) return;

        // Page values below 1 are raised to 1, e.g. pageNum 0 or pageSize -5 becomes 1, and the
        // clamped values go into both the map and the URL.
        if (pageNum < 1) {
            pageNum = 1;
        }
        if (pageSize < 1) {
            pageSize = 1;
        }
        String channelCode = PDMI_LocalData.getChannelCode(localAppKey);
        String siteId = PDMI_LocalData.getSiteID(localAppKey);
        String apiSign = PDMI_LocalData.getAppSign(localAppKey);
        // Read once, so the signed value and the URL value are the same millisecond count.
        long currentTimeMillis = System.currentTimeMillis();

        // 参与签名的参数，最后获取到url拼接生成绑定的参数一致
        HashMap<String, String> map = new HashMap<>();
        map.put("appId", appID);
        map.put("channelCode", channelCode);
        map.put("currentTimeMillis", "" + currentTimeMillis);
        map.put("pageNum", "" + pageNum);
        map.put("pageSize", "" + pageSize);
        map.put("apiSign", apiSign);
        map.put("platform", "Android");
        map.put("siteId", siteId);
        map.put("versionName", "1.0");

        //Get请求url+所有参数拼接(无UTF-8转换)
        String url = localBaseUrl + ACTIVE_BANNER + "?appId=" + appID +
                "&channelCode=" + channelCode +
                "&currentTimeMillis=" + currentTimeMillis +
                "&pageNum=" + pageNum +
                "&pageSize=" + pageSize +
                "&platform=" + "Android" +
                "&signature=" + getSignature(apiSign, map);
        url += "&siteId=" + siteId +
                "&versionName=" + "1.0";

        OkHttpUtil.getInstance().httpGet(url, iCallback);
    }


    /**
     * Signs only the map's values: they are sorted in String order, concatenated and MD5-hashed,
     * and the keys play no part. For values Android, 1.0 and abc, the order is 1.0, Android, abc
     * (digits before uppercase, uppercase before lowercase), giving the MD5 of 1.0Androidabc.
     */
    private static String getSignature(String certKey, HashMap<String, String> paramsMap) {
        String sign = null;
        List<String> keyList = new ArrayList<String>();
        //常量和参数
        if (!paramsMap.isEmpty()) {
            for (Map.Entry<String, String> entry : paramsMap.entrySet()) {
                keyList.add(entry.getValue());
            }
        }
        //生成MD5签名
        //keylist排序
        if (!keyList.isEmpty()) {
            // A null value in the list makes this sort throw NullPointerException, so every map
            // value must be non-null.
            Collections.sort(keyList);
        }

        StringBuilder sb = new StringBuilder();
        for (String v1 : keyList) {
            sb.append(v1);
        }

        sign = MD5Utils.getMD5(sb.toString());

        return sign;
    }

}
