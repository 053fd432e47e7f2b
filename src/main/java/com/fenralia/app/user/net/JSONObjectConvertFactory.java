/*
 * Lets Retrofit hand response bodies to callers as org.json JSONObjects, as UserApi declares.
 */
package com.fenralia.app.user.net;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/** Retrofit converter that reads response bodies as org.json JSONObjects. */
public class JSONObjectConvertFactory extends Converter.Factory {

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // Returning null tells Retrofit to ask the next factory. Only exactly JSONObject is
        // handled, not subclasses.
        if (type != JSONObject.class) return null;
        return (Converter<ResponseBody, JSONObject>) body -> {
            try {
                return new JSONObject(body.string());
            } catch (JSONException e) {
                // A malformed body surfaces as an IOException, so it reaches the observer's
                // onError like a network failure.
                throw new java.io.IOException(e);
            } finally {
                // The body is closed whether parsing succeeds or fails.
                body.close();
            }
        };
    }
}
