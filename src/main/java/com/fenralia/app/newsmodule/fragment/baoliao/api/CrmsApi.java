/*
 * Lazily builds and caches a Retrofit client for a multi-file upload endpoint on the crms host
 * from the app server config. It also offers helpers that wrap files and text as multipart parts
 * for that endpoint. getCrmsApi runs initCrmsApi once under the class lock. Init adds the signing
 * interceptor, an IPv4-first resolver, 10-second timeouts and an interceptor that sets a tenantId
 * header on every request. Callers build parts with filesToMultipartBodyPartsV2 and
 * convertToRequestBody and pass them to uploadFiles.
 */
package com.fenralia.app.newsmodule.fragment.baoliao.api;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.fenralia.app.newsmodule.fragment.baoliao.model.CrmsUploadFileResult;
import com.fenralia.app.quanzi.model.FaBuDongTaiBean;
import com.fenralia.app.reslib.R;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.fenralia.app.user.net.SignInterceptor;
import com.networkbench.agent.impl.instrumentation.NBSOkHttp3Instrumentation;

import java.io.File;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.Dns;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;

public class CrmsApi {
    public interface ISpiderCrmsApi {
        /**
         * 图片/视频上传
         */
        @Multipart
        @POST("client/productMainResource/mulFileUpload")
        Call<CrmsUploadFileResult> uploadFiles(@PartMap Map<String, RequestBody> bodyMap, @Part
                List<MultipartBody.Part> qualityFiles);
    }

    /**
     * Stays null until initCrmsApi succeeds. An empty crms value leaves it null, so getCrmsApi
     * returns null and retries on the next call.
     */
    private static ISpiderCrmsApi crmsApi = null;

    public static ISpiderCrmsApi getCrmsApi(Context context) {
        // Checked again inside the lock so only the first of several concurrent callers builds the
        // client.
        if (crmsApi == null) {
            synchronized (CrmsApi.class) {
                if (crmsApi == null) {
                    initCrmsApi(context);
                }
            }
        }
        return crmsApi;
    }

    private static void initCrmsApi(final Context context) {
        String baseUrl = AppFactoryGlobalConfig.getAppServerConfigInfo(context).crms;
        // String.valueOf makes a null value log as "null"; the later baseUrl2 log runs only after
        // the emptiness check below.
        Log.e("baseUrl", String.valueOf(baseUrl));

        // TextUtils.isEmpty is true for both null and "".
        if (TextUtils.isEmpty(baseUrl)) {
            Log.e("DataInvokeUtil", "initCrmsApi failed spider_cms is null");
            return;
        }

        final OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        httpClient.addInterceptor(new SignInterceptor());
        httpClient.dns(new MyDns());
        // The unit is milliseconds: 10 * 1000 gives 10 seconds.
        httpClient.readTimeout(10 * 1000, TimeUnit.MILLISECONDS);
        httpClient.connectTimeout(10 * 1000, TimeUnit.MILLISECONDS);

        // Added after SignInterceptor, so SignInterceptor sees the request before this tenantId
        // header is set, and header() replaces any tenantId already present. The captured context
        // stays referenced by the static client, and the resource is read on every request.
        httpClient.addInterceptor(chain -> {
            Request request = chain.request();
            Request.Builder builder = request.newBuilder()
                    .header("tenantId", context.getResources().getString(R.string.tenantid));

            request = builder.build();
            return chain.proceed(request);
        });
        Log.e("baseUrl2", baseUrl);
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl + "/")
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(NBSOkHttp3Instrumentation.builderInit(httpClient))
                .build();
        crmsApi = retrofit.create(ISpiderCrmsApi.class);

    }

    /**
     * 文件转上传用的多媒体格式，带上传进度
     *
     * @param localMediaLists       选择的文件集合
     * @param uploadCallbackHashMap 回调集合
     * @return 上传用的 Part 列表
     */
    public static List<MultipartBody.Part> filesToMultipartBodyPartsV2(Map<FaBuDongTaiBean, File> localMediaLists, Map<FaBuDongTaiBean, ProgressRequestBody.UploadCallbacks> uploadCallbackHashMap) {
        List<MultipartBody.Part> parts = new ArrayList<>(localMediaLists.size());
        Set<Map.Entry<FaBuDongTaiBean, File>> entries = localMediaLists.entrySet();
        for (Map.Entry<FaBuDongTaiBean, File> entry : entries) {
            //获取回调
            ProgressRequestBody.UploadCallbacks uploadCallbacks = uploadCallbackHashMap.get(entry.getKey());
            //上传进度
            ProgressRequestBody progressRequestBody = new ProgressRequestBody(entry.getValue(), MediaType.parse("video/*"), entry.getValue().getName(), uploadCallbacks);
            //封装文件
            MultipartBody.Part part = MultipartBody.Part.createFormData("file", entry.getValue().getName(), progressRequestBody);
            parts.add(part);
        }
        return parts;
    }

    /**
     * 文字默认用 text/plain转RequestBody
     *
     * @param str 字符串
     * @return RequestBody
     */
    public static RequestBody convertToRequestBody(String str) {
        // OkHttp adds UTF-8 as the charset because "text/plain" names none.
        RequestBody body = RequestBody.create(
                MediaType.parse("text/plain"), str);
        return body;
    }

    /**
     * IPv4 addresses are inserted at the front, which reverses their relative order, and all
     * others are appended after them. A NullPointerException from the lookup becomes an
     * UnknownHostException with that cause.
     */
    public static class MyDns implements Dns {
        @Override
        public List<InetAddress> lookup(String host) throws UnknownHostException {
            if (host == null)
                throw new UnknownHostException("hostname == null");
            try {
                List<InetAddress> result = new ArrayList<>();
                for (InetAddress inetAddress : InetAddress.getAllByName(host)) {
                    if (inetAddress instanceof Inet4Address) {
                        result.add(0, inetAddress);
                    } else {
                        result.add(inetAddress);
                    }
                }
                return result;
            } catch (NullPointerException e) {
                UnknownHostException unknownHostException =
                        new UnknownHostException("Broken system behavior");
                unknownHostException.initCause(e);
                throw unknownHostException;
            }
        }
    }
}
