/*
 * Wraps one shared OkHttp client for asynchronous GET and JSON POST calls. getInstance builds it
 * once with two interceptors: the first copies each request with a referer header and logs it, and
 * the second logs the reply and rebuilds the body it read. They run in the order added, so the
 * response logger sees the request already carrying the referer. httpGet turns every outcome into
 * one string for ICallback, while httpPost passes the raw OkHttp Callback through.
 */
package com.solmelio.newslist.util;

import android.util.Log;

import com.networkbench.agent.impl.instrumentation.NBSOkHttp3Instrumentation;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class OkHttpUtil {
    static OkHttpUtil okHttpUtil;
    private OkHttpClient okHttpClient;
    private Request.Builder requestBuilder;
    private OkHttpClient.Builder builder = new OkHttpClient.Builder();

    /**
     * 使用单例OkHttp并添加请求/响应日志拦截器
     */
    private OkHttpUtil() {
        builder
                .addInterceptor(new RequestLoggerInterceptor()) // 拦截器
                .addInterceptor(new ResponseLoggerInterceptor()); // HTTP 信息返回
        okHttpClient = !(builder instanceof OkHttpClient.Builder) ? builder.build() : NBSOkHttp3Instrumentation.builderInit(builder);
        requestBuilder = new Request.Builder();
    }

    /**
     * Double-checked locking: the outer check skips the lock once the instance exists, and the
     * inner check keeps two racing threads from both building a client.
     */
    public static OkHttpUtil getInstance() {
        if (okHttpUtil == null) {
            synchronized (OkHttpUtil.class) {
                if (okHttpUtil == null) {
                    okHttpUtil = new OkHttpUtil();
                }
            }
        }
        return okHttpUtil;
    }

    /**
     * get请求，异步方式，结果通过回调返回
     */
    public void httpGet(String url, final ICallback callback) {
        //建立一个Request对象
        Request request = new Request.Builder().url(url).build();
        // enqueue returns at once, and both callbacks run later on an OkHttp worker thread, not
        // the caller's thread.
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Only transport failures such as timeouts land here, and the caller gets this
                // fixed text instead of the exception.
                callback.invoke("数据错误");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Every HTTP status, 4xx and 5xx included, comes here, so the callback also
                // receives error bodies; string() reads the whole body and closes it.
                callback.invoke(response.body().string());
            }
        });
    }

    /**
     * post请求，异步方式，提交JSON数据，结果通过回调返回
     */
    public void httpPost(String url, String json, Callback callback) {
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(JSON, json);
        Request request = new Request.Builder().url(url).post(body).build();
        okHttpClient.newCall(request).enqueue(callback);
    }

    public interface ICallback {
        void invoke(String result);
    }


    static class ResponseLoggerInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Response response = chain.proceed(chain.request());
            Log.e("PDMI-HttpResponce", "code    =  : " + response.code());
            Log.e("PDMI-HttpResponce", "message =  : " + response.message());
            Log.e("PDMI-HttpResponce", "protocol=  : " + response.protocol());
            // A body can be read only once, so after it is read for the log a new body with the
            // same media type and text replaces it; otherwise the caller's string() would find it
            // already consumed. Bodies without a content type are passed on unread.
            if (response.body() != null) {
                if (response.body().contentType() == null){
                    return response;
                }
                MediaType mediaType = response.body().contentType();
                String string = response.body().string();
                Log.e(getClass().getSimpleName(), "mediaType=  :  " + mediaType.toString());
                Log.e(getClass().getSimpleName(), "string   =  : " + string);
                // 响应体已被读取，需重新构建
                ResponseBody responseBody = ResponseBody.create(mediaType, string);
                response = response.newBuilder().body(responseBody).build();
            }
            return response;
        }
    }

    static class RequestLoggerInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();

            // The referer goes onto a copy while the logs below print the original, so the logged
            // headers do not show it.
            Request newRequest = request.newBuilder()
                    .addHeader("referer", "www.newsapp.example")
                    .build();
            //这个chain里面包含了request和response，所以你要什么都可以从这里拿
            Log.e("PDMI-HttpRequest", "url    =  : " + request.url());
            Log.e("PDMI-HttpRequest", "method =  : " + request.method());
            Log.e("PDMI-HttpRequest", "headers=  : " + request.headers());
            // Logs the RequestBody object, not its bytes; for a GET it is null.
            Log.e("PDMI-HttpRequest", "body   =  : " + request.body());

            return chain.proceed(newRequest);
        }
    }

}
