// Stands in for the TRec SDK's HTTP client: the recommendation cloud is not reachable from this build, so every post fails (events stay stored).
package com.tencent.trec.common.net;

import android.content.Context;
import android.net.Uri;

import com.tencent.trec.common.logger.TLogger;
import com.tencent.trec.net.HttpConstants;

import java.util.List;

public final class HttpRequest {
    private static volatile HttpRequest instance;

    private HttpRequest() { }

    public static HttpRequest getInstance(Context context) {
        if (instance == null) {
            synchronized (HttpRequest.class) {
                if (instance == null) instance = new HttpRequest();
            }
        }
        return instance;
    }

    /** The host part of a URL, or null. */
    public static String getHostName(String url) {
        try {
            return Uri.parse(url).getHost();
        } catch (Throwable e) {
            return null;
        }
    }

    public void sendHttpsPost(String url, String host, String body, HttpRequestCallback callback) {
        fail(url, callback);
    }

    public void sendListPost(String url, String host, List<String> bodies, HttpRequestCallback callback) {
        fail(url, callback);
    }

    private void fail(String url, HttpRequestCallback callback) {
        TLogger.d("HttpRequest", "no TRec service, not sent: " + url);
        if (callback != null) callback.onFailure(HttpConstants.ERROR_CODE_SYSTEM_ERROR, "TRec service not available");
    }
}
