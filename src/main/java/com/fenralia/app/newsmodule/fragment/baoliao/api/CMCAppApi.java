/*
 * Lazily builds and caches one Retrofit client for praise-count, like-status and read-count
 * endpoints on the host named by the apihost string resource. On first use, getCmcAppApi runs
 * initCmcAppApi under a lock. That method sets up OkHttp with the signing interceptor, the DNS
 * resolver from SpiderCmsApi and 10-second timeouts, then stores the Retrofit proxy in the static
 * field that later calls return. If the resource is empty nothing is stored, so callers get null.
 */
package com.fenralia.app.newsmodule.fragment.baoliao.api;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.JsonObject;
import com.fenralia.app.quanzi.model.BaseDataBean;
import com.fenralia.app.quanzi.model.Read;
import com.fenralia.app.reslib.R;
import com.fenralia.app.user.net.SignInterceptor;
import com.networkbench.agent.impl.instrumentation.NBSOkHttp3Instrumentation;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public class CMCAppApi {
    /**
     * getPraiseCount sends both values as query parameters. isLike posts a body the caller builds.
     * sysreadStatisticsCMS is a POST whose values travel in the query string, with no body.
     */
    public  interface ICMCAppApi {
        @GET("cms/api/praise/getPraiseCount")
        Call<BaseDataBean<JsonObject>> getPraiseCount(
                @Query("relationId") String relatId,
                @Query("type") String type);

        @POST("cms/api/praise/isLike")
        Call<BaseDataBean<JsonObject>>  isLike(
                @Body  RequestBody requestBody);

        @POST("api/content/read")
        Call<Read> sysreadStatisticsCMS(@Query("article_id") String articleid,
                                            @Query("reads") String readsnum);


    }

    private static ICMCAppApi cmcAppApi ;
    public static ICMCAppApi getCmcAppApi(Context context){
        // The field is checked again inside the lock so concurrent first callers build the client
        // only once. If init returns early, this returns null and the next call tries again.
        if(cmcAppApi ==null){
            synchronized (SpiderCmsApi.class){
                if(cmcAppApi ==null){
                    initCmcAppApi(context);
                }
            }
        }
        return cmcAppApi;
    }
    private static void  initCmcAppApi(Context context){
        // The resource value is used as the base URL as is, with no slash appended. A value that
        // has a path must therefore already end in one for Retrofit to accept it.
        String baseurl = context.getString(R.string.apihost);
        Log.e("ServerURL:", "baseurl:" + baseurl);
        if (TextUtils.isEmpty(baseurl)) {
            Log.e("DataInvokeUtil", "CMCAppApi failed spider_cms is null");
            return;
        }
        final OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        httpClient.addInterceptor(new SignInterceptor());
        httpClient.dns(new SpiderCmsApi.MyDns());
        // The unit is milliseconds, so 10 * 1000 gives 10 seconds for both read and connect.
        httpClient.readTimeout(10 * 1000, TimeUnit.MILLISECONDS);
        httpClient.connectTimeout(10 * 1000, TimeUnit.MILLISECONDS);
        httpClient.addInterceptor(chain -> {
            Request request = chain.request();
            Request.Builder builder = request.newBuilder()
                    ;

            request = builder.build();
            return chain.proceed(request);
        });
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseurl)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(NBSOkHttp3Instrumentation.builderInit(httpClient))
                .build();

         cmcAppApi = retrofit.create(ICMCAppApi.class);

    }
}
