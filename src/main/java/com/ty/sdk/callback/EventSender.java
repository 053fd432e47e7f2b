/*
 * Pluggable transport that sends a JSON payload with headers to a URL and reports the outcome
 * through a ResultCallback.
 */
package com.ty.sdk.callback;

import android.content.Context;

import java.util.Map;

public interface EventSender {
    void send(Context c, String url, String jsonData, Map<String, String> headers, ResultCallback callback);
}
