package com.ty.sdk.net;

import java.util.Map;

import okhttp3.Headers;

/** A request's header map as OkHttp headers (none when the map is null). */
class HeaderUtils {
    static Headers toHeaders(Map<String, String> headers) {
        Headers.Builder b = new Headers.Builder();
        if (headers != null) {
            for (Map.Entry<String, String> e : headers.entrySet()) b.add(e.getKey(), e.getValue());
        }
        return b.build();
    }
}
