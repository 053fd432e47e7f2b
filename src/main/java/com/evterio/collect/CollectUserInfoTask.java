/*
 * Performs one HTTP request with a JSON body and only logs the outcome. It opens a connection to
 * the given URL, writes the body as UTF-8, reads the status code and drains the response. It
 * disconnects in every case. Any exception is caught and logged, so the thread running it never
 * receives one. The context argument is not kept.
 */
package com.evterio.collect;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** Sends one collected record as JSON to the collector's server (run on its own thread). */
class CollectUserInfoTask implements Runnable {
    private final String method;
    private final String url;
    private final JSONObject body;

    CollectUserInfoTask(Context context, String method, String url, JSONObject body) {
        this.method = method;
        this.url = url;
        this.body = body;
    }

    @Override
    public void run() {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            // The method is upper-cased, so callers may pass it in either case. Because output is
            // enabled below, a body is always written.
            conn.setRequestMethod(method.toUpperCase());
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setRequestProperty("Content-Type", "application/json;charset=utf-8");
            conn.setDoOutput(true);
            try (OutputStream out = conn.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            int code = conn.getResponseCode();
            // Statuses of 400 and above arrive on the error stream, which may be null. The chosen
            // stream is read to the end and discarded.
            try (InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream()) {
                if (in != null) while (in.read() != -1) ;
            }
            Log.i("OnairCollect", url + " -> " + code);
        } catch (Exception e) {
            // String.valueOf turns a null message into text, because Log does not accept a null
            // message.
            Log.e("OnairCollect", String.valueOf(e.getMessage()));
        } finally {
            if (conn != null) conn.disconnect();
        }
    }
}
