// Stands in for the totyu lib's JSONAccessorToString (blocking HTTP request with an object's fields as JSON; returns the body).
package com.totyu.lib.communication.http;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public class JSONAccessorToString {
    /** Method 1: POST with the param object as a JSON body. */
    public static final int METHOD_POST = 1;
    /** Method 2: GET with the param object's fields added to the query string. */
    public static final int METHOD_GET = 2;

    static final Gson GSON = new Gson();
    private final int method;

    public JSONAccessorToString(Context context, int method) {
        this.method = method;
    }

    /** Runs the request on the calling thread; null when it fails or the server answers an error. */
    public String execute(String url, Object param) {
        HttpURLConnection conn = null;
        try {
            JsonElement json = param == null ? null : GSON.toJsonTree(param);
            if (method != METHOD_POST && json != null && json.isJsonObject()) {
                Uri.Builder b = Uri.parse(url).buildUpon();
                for (Map.Entry<String, JsonElement> e : ((JsonObject) json).entrySet()) {
                    if (!e.getValue().isJsonNull()) {
                        b.appendQueryParameter(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
                    }
                }
                url = b.build().toString();
            }
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            if (method == METHOD_POST) {
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
                try (OutputStream out = conn.getOutputStream()) {
                    out.write((json == null ? "" : json.toString()).getBytes(StandardCharsets.UTF_8));
                }
            }
            if (conn.getResponseCode() >= 300) return null;
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = conn.getInputStream()) {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) != -1; ) body.write(buf, 0, n);
            }
            return body.toString("UTF-8");
        } catch (Exception e) {
            Log.w("JSONAccessor", url, e);
            return null;
        } finally {
            if (conn != null) conn.disconnect();
        }
    }
}
