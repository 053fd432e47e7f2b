/*
 * Settings for one POST: target URL, headers, raw body, connect and read timeouts in milliseconds
 * (15 seconds each) and up to three retries.
 */
package com.ty.sdk.net;

import java.util.Map;

public class HttpRequest2 {

    public String url;

    public Map<String, String> headers;

    public int connectTimeout = 15000;

    public int readTimeout = 15000;

    public int maxRetries = 3;

    public byte[] body;
}
