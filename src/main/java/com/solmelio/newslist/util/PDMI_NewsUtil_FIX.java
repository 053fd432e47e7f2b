/*
 * Builds the same signed content-list and carousel GET requests as PDMI_NewsUtil, but takes the
 * app key on every call and keeps only appID as shared state, set by init(Context). init must run
 * first: while appID is null, the map holds a null value and the signature sort throws. The
 * carousel request comes in two forms, a callback version and an Observable version that sends on
 * subscription. Both replace a null channel code, site ID or apiSign with an empty string before
 * signing.
 */
package com.solmelio.newslist.util;

import android.content.Context;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PDMI_NewsUtil_FIX {
    /**
     * No method here changes this address, so every request goes to it.
     */
    private static String localBaseUrl = "https://www.newsapp.example/";
    private static final String ACTIVE_BANNER = "contentapi/api/content/outer/getCarouselListByChannelCode";// 列表头部轮播图
    private static final String ACTIVE_LIST = "contentapi/api/content/outer/getContentListByCode";
    private static String appID;

    public static void init(Context context) {
        appID = PDMI_LocalData.appID(context);
    }

    public static void getContentListByCode(String appKey, OkHttpUtil.ICallback iCallback) {
        // Without a key the method just returns, and iCallback is never called.
        if (appKey == null) return;

        // Unlike in the carousel methods, these lookups are not defaulted to empty strings, so a
        // null result reaches the signature sort and throws.
        String channelCode = PDMI_LocalData.getChannelCode(appKey);
        String siteId = PDMI_LocalData.getSiteID(appKey);
        String apiSign = PDMI_LocalData.getAppSign(appKey);

        // 参与签名的参数，最后获取到url拼接生成绑定的参数一致
        HashMap<String, String> map = new HashMap<>();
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
        url +=
                "&siteId=" + siteId +
                        "&versionName=" + "1.0";

        OkHttpUtil.getInstance().httpGet(url, iCallback);
    }

    public static Observable<String> getCarouselListByChannelCode(int pageNum, int pageSize, String appKey) {
        // Returns null, not an empty Observable, when appKey is null, so callers must check before
        // subscribing.
        if (appKey == null) return null;

        if (pageNum < 1) {
            pageNum = 1;
        }
        if (pageSize < 1) {
            pageSize = 1;
        }
        String channelCode = PDMI_LocalData.getChannelCode(appKey);
        String siteId = PDMI_LocalData.getSiteID(appKey);
        String apiSign = PDMI_LocalData.getAppSign(appKey);


        // Null lookups become empty strings, so getSignature has no null to sort and the URL shows
        // an empty value rather than the text null.
        if (siteId == null) {
            siteId = "";
        }
        if (apiSign == null) {
            apiSign = "";
        }
        if (channelCode == null) {
            channelCode = "";
        }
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
        // Copied to a final local so the lambda can capture it; url is reassigned above and so is
        // not effectively final.
        final String requestUrl = url;

        // Nothing is sent until subscription, and each subscriber triggers its own request with
        // the same prebuilt URL and timestamp.
        Observable<String> observable = Observable.create(emitter -> {
            OkHttpUtil.getInstance().httpGet(requestUrl, result -> {
                // Only onNext is called, never onComplete or onError, so the stream stays open
                // after its one result; a network failure arrives as httpGet's fixed error text,
                // on an OkHttp worker thread.
                emitter.onNext(result);
            });
        });
        return observable;
    }

    /**
     * Same clamping, defaults, signing and URL as the Observable version, but the result goes
     * straight to iCallback.
     */
    public static void getCarouselListByChannelCode(int pageNum, int pageSize, String appKey, OkHttpUtil.ICallback iCallback) {
        if (appKey == null) return;

        if (pageNum < 1) {
            pageNum = 1;
        }
        if (pageSize < 1) {
            pageSize = 1;
        }
        String channelCode = PDMI_LocalData.getChannelCode(appKey);
        String siteId = PDMI_LocalData.getSiteID(appKey);
        String apiSign = PDMI_LocalData.getAppSign(appKey);


        if (siteId == null) {
            siteId = "";
        }
        if (apiSign == null) {
            apiSign = "";
        }
        if (channelCode == null) {
            channelCode = "";
        }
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
     * Signs by value only, as in PDMI_NewsUtil: values are sorted, concatenated and MD5-hashed
     * into 32 hex characters. The comparison is by character, not by number, so values 20 and 3
     * sort as 20 then 3.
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
