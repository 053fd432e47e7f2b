/*
 * Turns an event's JSON text into an HTTP request for HttpTask, optionally logging and encrypting
 * it according to SdkFacade's flags, then maps HttpTask's callbacks onto the caller's
 * ResultCallback. The flags are read again on every call, so toggling them affects the next send.
 * Status codes reach onFail as strings: 404 becomes "404", and a transport failure's -1 becomes
 * "-1".
 */
package com.ty.sdk.impl;

import android.content.Context;
import android.util.Log;

import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.ty.sdk.callback.EventSender;
import com.ty.sdk.callback.ResultCallback;
import com.ty.sdk.crypto.CipherUtils;
import com.ty.sdk.crypto.Codec;
import com.ty.sdk.net.HttpCallback2;
import com.ty.sdk.net.HttpRequest2;
import com.ty.sdk.net.HttpResponse;
import com.ty.sdk.net.HttpTask;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DefaultEventSender implements EventSender {
    @Override
    public void send(Context c, String url, String jsonData, Map<String, String> headers, ResultCallback resultCallback) {
        HttpRequest2 request = new HttpRequest2();
        request.headers = headers;
        request.url = url;

        //url 不用加密，
        if (SdkFacade.getInstance().enableLog()) {
            try {
                // With logging on, jsonData must parse as a JSON object; otherwise the
                // JSONException is rethrown unchecked and escapes send before any request is
                // built.
                JSONObject jsonStr = new JSONObject(jsonData);
                Log.i("TyNet","url->>>"+url);
                Log.i("TyNet","加密前：jsonStr->>>"+(jsonStr instanceof JSONObject ? NBSJSONObjectInstrumentation.toString(jsonStr, 4):jsonStr.toString(4)));
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
        }

        try {
            //判断是否加密
            if (SdkFacade.getInstance().enableEncrypt()) {
                // Only the body is encrypted and converted through Codec; the headers are sent as
                // given.
                String encryptJsonData = CipherUtils.encrypt(jsonData,"YOUR_16BYTE_KEY_");
                byte[] body = Codec.toBytes(encryptJsonData);
                if (SdkFacade.getInstance().enableLog()) {
                    Log.i("TyNet","加密后：encryptJsonData ->>>"+encryptJsonData);
                }
                request.body = body;
            } else {
                byte[] body = jsonData.getBytes("UTF-8");
                request.body = body;
            }
        } catch (Exception e) {
            // A failure while building the body is printed, not rethrown, so send carries on and
            // still creates the task.
            e.printStackTrace();
        }

        HttpTask httpTask = new HttpTask(request, new HttpCallback2() {
            @Override
            public void onError(int statusCode, String errMsg) {
                if (SdkFacade.getInstance().enableLog()) {
                    Log.i("TyNet","errMsg->>>"+errMsg);
                }
                resultCallback.onFail(String.valueOf(statusCode), errMsg);
            }

            @Override
            public void onSuccess(HttpResponse response) {
                String result = response.getBody();
                if (SdkFacade.getInstance().enableLog()) {
                    Log.i("TyNet","result->>>"+result);
                }
                resultCallback.onSuccess(result);
            }
        });
        // run() only enqueues the call, so send returns at once and resultCallback fires later on
        // an OkHttp worker thread, possibly after retries.
        httpTask.run();
    }
}
