package com.ty.sdk.net;

/**
 * Note: the callback method happens on the worker thread
 */

public interface HttpCallback2 {
    /**
     * Status code is -1 when no HTTP response was received at all.
     */
    void onError(int statusCode, String errMsg);

    void onSuccess(HttpResponse response);
}
