/*
 * Lazily builds a Retrofit client with a single endpoint that posts a request body to fetch an
 * outer iframe token from the host in the apihost string resource. Its OkHttp setup mirrors
 * SpiderCmsApi: SignInterceptor, SpiderCmsApi.MyDns, 10-second timeouts and the tenantId header
 * from resources.
 */
package com.fenralia.app.newsmodule.fragment.baoliao.api;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.fenralia.app.msgpush.TxExhibitsBean;
import com.fenralia.app.reslib.R;
import com.fenralia.app.user.net.SignInterceptor;
import com.networkbench.agent.impl.instrumentation.NBSOkHttp3Instrumentation;

import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * 验证token值
 */
public class TxExhibitsAppApi {

    private static ICMCAppApi cmcAppApi;

    /**
     * Locks on SpiderCmsApi.class, the same monitor SpiderCmsApi uses, so a first build here and a
     * first build there wait on each other.
     */
    public static ICMCAppApi getTxExhibitsApi(Context context) {
        if (cmcAppApi == null) {
            synchronized (SpiderCmsApi.class) {
                if (cmcAppApi == null) {
                    initCmcAppApi(context);
                }
            }
        }
        return cmcAppApi;
    }

    private static void initCmcAppApi(Context context) {
        String baseUrl = context.getString(R.string.apihost);
        // base url is the api host without its "appapi/" path
        if(baseUrl.contains("appapi/")){
            baseUrl = baseUrl.substring(0,baseUrl.indexOf("appapi/"));
        }
        Log.e("ServerURL:", "baseurl:" + baseUrl);
        // The check runs after trimming, so an apihost of just "appapi/" also leaves the client
        // null, and the getter then returns null.
        if (TextUtils.isEmpty(baseUrl)) {
            Log.e("DataInvokeUtil", "CMCAppApi failed spider_cms is null");
            return;
        }

        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.addInterceptor(new SignInterceptor());

        builder.dns(new SpiderCmsApi.MyDns());
        builder.readTimeout(10000, TimeUnit.MILLISECONDS);//设置读取超时时间 readTimeout
        builder.connectTimeout(10000, TimeUnit.MILLISECONDS);
        builder.addInterceptor(chain -> chain.proceed(chain.request().newBuilder().header("tenantId", context.getResources().getString(R.string.tenantid)).build()));
        cmcAppApi = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(builder instanceof OkHttpClient.Builder ? NBSOkHttp3Instrumentation.builderInit((OkHttpClient.Builder) builder) : builder.build())
                .build().create(ICMCAppApi.class);
    }



    public interface ICMCAppApi {
        /**
         * The path carries its own "cmsback/api" prefix because the base URL is cut back to the
         * host.
         */
        @POST("cmsback/api/tencentGateWay/getOuterIframeToken")
        Call<TxExhibitsBean> getTXExhibits(@Body RequestBody params);
    }
}
