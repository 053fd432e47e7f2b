// Stands in for the totyu lib's JSONAccessor (blocking HTTP request; the JSON answer is read into the given class).
package com.totyu.lib.communication.http;

import android.content.Context;
import android.util.Log;

public class JSONAccessor {
    private final JSONAccessorToString request;

    public JSONAccessor(Context context, int method) {
        request = new JSONAccessorToString(context, method);
    }

    /** The answer as a T, or null when the request fails or the answer is not JSON of that shape. */
    public <T> T execute(String url, Object param, Class<T> type) {
        String body = request.execute(url, param);
        if (body == null) return null;
        try {
            return JSONAccessorToString.GSON.fromJson(body, type);
        } catch (RuntimeException e) {
            Log.w("JSONAccessor", url, e);
            return null;
        }
    }
}
