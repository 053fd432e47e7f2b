/*
 * Sends one JSON POST with OkHttp asynchronously and reports to an HttpCallback2 from OkHttp's
 * callback thread. Transport failures are retried by calling run() again after a pause, until
 * retryCount reaches the request's maxRetries. HTTP error codes are not retried and go straight to
 * onError.
 */
package com.ty.sdk.net;

import android.util.Log;

import com.networkbench.agent.impl.instrumentation.NBSOkHttp3Instrumentation;
import com.ty.sdk.impl.SdkFacade;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class HttpTask implements Runnable {

    public HttpRequest2 request;

    public HttpCallback2 callback;

    //重试次数
    public int retryCount;

    public HttpTask(HttpRequest2 request, HttpCallback2 callback) {
        this.request = request;
        this.callback = callback;
    }

    @Override
    public void run() {
        // holder so the anonymous callback can store the parsed response
        HttpResponse[] responseHolder = {null};
        // A new client with the request's timeouts is built on every run(), including each retry.
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(request.connectTimeout, TimeUnit.MILLISECONDS)
                .readTimeout(request.readTimeout, TimeUnit.MILLISECONDS);

        OkHttpClient client = NBSOkHttp3Instrumentation.builderInit(builder);

        MediaType jsonType = MediaType.parse("application/json;charset=utf-8");
        RequestBody body = RequestBody.create(jsonType, request.body);
        Headers headers = HeaderUtils.toHeaders(request.headers);
        Request call = new Request.Builder()
                .url(request.url)
                .headers(headers)
                .post(body)
                .build();

        client.newCall(call).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // With the default maxRetries of 3 there are up to four attempts, the first plus
                // three retries; after that, onError gets -1 and the exception's cause chain as
                // text.
                if (retryCount >= request.maxRetries) {
                    String errMsg = StackTraces.stackTraceToString(e);
                    callback.onError(-1, errMsg);
                } else {
                    try {
                        // The pause is maxRetries seconds every time, 3000 ms by default, and it
                        // blocks the OkHttp thread that delivered the failure.
                        Thread.sleep(request.maxRetries * 1000);
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                    // retryCount lives on the task and is never reset, so calling run() again on a
                    // used task starts with fewer retries left.
                    retryCount++;
                    run();
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (SdkFacade.getInstance().enableLog()) {
                    Log.i("Ty", "responseCode->>>" + response.code());
                }
                // Only 2xx codes count as success; a 500, for example, becomes onError(500, url +
                // " and responseCode:500").
                if (response.isSuccessful()) {
                    byte[] resp = response.body().bytes();
                    Map<String, List<String>> responseHeaders = response.headers().toMultimap();
                    // The body is decoded as UTF-8 whatever charset the response declares.
                    String result = new String(resp, "UTF-8");
                    responseHolder[0] = new HttpResponse(response.code(), responseHeaders, result);
                    callback.onSuccess(responseHolder[0]);
                } else {
                    String errMsg = request.url + " and responseCode:" + response.code();
                    callback.onError(response.code(), errMsg);
                }
            }
        });
    }
}
