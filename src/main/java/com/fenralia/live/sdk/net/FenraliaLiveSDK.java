/*
 * Holds process-wide settings for the FenraliaLiveApi client and builds that Retrofit service
 * once. init copies the base URL, group id and image upload URL from string resources into static
 * fields. getFenraliaLiveApi, on its first call, builds an OkHttp client with
 * FenraliaLiveSDKInterceptor and the ReadTimeOut and ConnectTimeOut values, then a Retrofit
 * instance with JSONObjectConvertFactory and the RxJava2 call adapter, and caches the created
 * service.
 */
package com.fenralia.live.sdk.net;

import android.content.Context;

import com.fenralia.live.sdk.R;
import com.networkbench.agent.impl.instrumentation.NBSOkHttp3Instrumentation;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public final class FenraliaLiveSDK {
    public static String ApiUrl;

    /**
     * The only instance, since the constructor is private; getInstance returns it.
     */
    static final FenraliaLiveSDK HQY_LIVE_SDK = new FenraliaLiveSDK();
    public static Context appContext;
    public static String ImgUploadUrl;
    public static String GroupId;
    public static final String TAG = FenraliaLiveSDK.class.getSimpleName();

    private FenraliaLiveSDK() {

    }

    public static FenraliaLiveSDK getInstance() {
        return HQY_LIVE_SDK;
    }
    /**
     * Must run before getFenraliaLiveApi: ApiUrl is read as the Retrofit base URL, and Retrofit
     * rejects a null base URL.
     */
    public static void init(Context context) {
        appContext = context;
        ApiUrl = appContext.getResources().getString(R.string.mediacloudlive_sdkapi);
        GroupId = appContext.getResources().getString(R.string.mediacloudlive_groupid);
        ImgUploadUrl = appContext.getResources().getString(R.string.mediacloudlive_imguploadurl);
    }


    /**
     * These hold 10 * 1000 = 10000, and they are passed with TimeUnit.MILLISECONDS, so the
     * effective timeout is 10 seconds.
     */
    public static long ReadTimeOut = 10 * 1000L;
    public static long ConnectTimeOut = 10 * 1000L;
    /**
     * An instance field on the single instance, so the service is created once.
     */
    FenraliaLiveApi fenraliaLiveApi;

    public FenraliaLiveApi getFenraliaLiveApi() {
        // Locking on the class makes concurrent first calls build the service only once; changes
        // to ApiUrl or the timeouts after that first build do not reach the cached service.
        synchronized (FenraliaLiveSDK.class) {
            if(fenraliaLiveApi == null) {
                final OkHttpClient.Builder httpBuilder = new OkHttpClient.Builder();
                httpBuilder.addInterceptor(new FenraliaLiveSDKInterceptor());
                httpBuilder.readTimeout(ReadTimeOut, TimeUnit.MILLISECONDS);
                httpBuilder.connectTimeout(ConnectTimeOut, TimeUnit.MILLISECONDS);

                OkHttpClient client = !(httpBuilder instanceof OkHttpClient.Builder)? httpBuilder.build(): NBSOkHttp3Instrumentation.builderInit((OkHttpClient.Builder) httpBuilder);
                Retrofit retrofit = new Retrofit.Builder()
                        .baseUrl(ApiUrl)
                        .addConverterFactory(new JSONObjectConvertFactory()) //转换工厂
                        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                        .client(client)
                        .build();
                fenraliaLiveApi = retrofit.create(FenraliaLiveApi.class);
            }
        }
        return fenraliaLiveApi;
    }

}
