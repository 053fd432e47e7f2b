/*
 * Lazily builds and caches a Retrofit client for one GET endpoint that returns a ranked list, on a
 * fixed host and port rather than a configured one. getSpiderCmsApi runs initPoliticsApi once
 * under the class lock. Init wires the signing interceptor, an IPv4-first resolver, 10-second
 * timeouts and a tenantId header interceptor, then stores the proxy. Query parameters come
 * entirely from the caller's map.
 */
package com.fenralia.app.newsmodule.fragment.baoliao.api;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.fenralia.app.newsmodule.fragment.baoliao.model.add.PoliticsRankBean;
import com.fenralia.app.reslib.R;
import com.fenralia.app.user.net.SignInterceptor;
import com.networkbench.agent.impl.instrumentation.NBSOkHttp3Instrumentation;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Dns;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

public class PoliticsApi {
    private static IPoliticsApi iPoliticsApi = null;

    public static IPoliticsApi getSpiderCmsApi(Context context) {
        // Checked again inside the lock so concurrent first callers build the client only once.
        if (iPoliticsApi == null) {
            synchronized (PoliticsApi.class) {
                if (iPoliticsApi == null) {
                    initPoliticsApi(context);
                }
            }
        }
        return iPoliticsApi;
    }

    private static void initPoliticsApi(final Context context) {
        // The base address is a fixed literal with a port, not read from configuration; a slash is
        // appended when the Retrofit base URL is set.
        String baseUrl = "http://203.0.113.10:8995";
        if (TextUtils.isEmpty(baseUrl)) {
            Log.e("DataInvokeUtil", "initSpiderCmsApi failed spider_cms is null");
            return;
        }

        final OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        httpClient.addInterceptor(new SignInterceptor());
        httpClient.dns(new MyDns());
        // The unit is milliseconds: 10 * 1000 gives 10 seconds.
        httpClient.readTimeout(10 * 1000, TimeUnit.MILLISECONDS);
        httpClient.connectTimeout(10 * 1000, TimeUnit.MILLISECONDS);
        // Runs after SignInterceptor, so the tenantId header from the tenantid resource is set
        // after signing has seen the request. header() replaces any existing value.
        httpClient.addInterceptor(chain -> {
            Request request = chain.request();
            Request.Builder builder = request.newBuilder()
                    .header("tenantId", context.getResources().getString(R.string.tenantid));

            request = builder.build();
            return chain.proceed(request);
        });
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl + "/")
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(NBSOkHttp3Instrumentation.builderInit(httpClient))
                .build();
        iPoliticsApi = retrofit.create(IPoliticsApi.class);

    }

    /**
     * Each map entry becomes one query parameter built from the value's toString. Retrofit throws
     * IllegalArgumentException if a key or value is null.
     */
    public interface IPoliticsApi {
        @GET("service/JXT/publicOrderList")
        Call<PoliticsRankBean> getPoliticsRankList(@QueryMap HashMap<String, Object> maps);
    }

    /**
     * IPv4 addresses go to the front in reverse order, with all other addresses kept after them in
     * their original order. A NullPointerException from the lookup is rethrown as an
     * UnknownHostException.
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
