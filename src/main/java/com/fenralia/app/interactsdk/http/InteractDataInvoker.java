/*
 * Holds one shared Retrofit setup: init builds an OkHttp client with the sign interceptor and 20 s
 * read and 15 s connect timeouts, passes it through the network instrumentation, and binds
 * Retrofit to HOST with Gson and RxJava adapters. getApiRetrofit then creates the APIRetrofit
 * service once and caches it.
 */
package com.fenralia.app.interactsdk.http;

import com.fenralia.app.user.net.SignInterceptor;
import com.networkbench.agent.impl.instrumentation.NBSOkHttp3Instrumentation;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class InteractDataInvoker {
	
	/**
	 * Read only when init runs, so it must be assigned before init is called.
	 */
	public static String HOST = "";

	private static Retrofit retrofit;
	private static final Object monitor = new Object();
	private static APIRetrofit apiRetrofit;
	
	public synchronized static void init() {

		OkHttpClient.Builder httpClient = new OkHttpClient.Builder();

		httpClient.addInterceptor(new SignInterceptor());
		httpClient.readTimeout(20, TimeUnit.SECONDS);
		httpClient.connectTimeout(15, TimeUnit.SECONDS);

		OkHttpClient mOkHttpClient = NBSOkHttp3Instrumentation.builderInit(httpClient);
		retrofit = new Retrofit.Builder()
				.baseUrl(HOST)
				.addConverterFactory(GsonConverterFactory.create())
				.addCallAdapterFactory(RxJavaCallAdapterFactory.create())
				.client(mOkHttpClient).build();
	}

	public static APIRetrofit getApiRetrofit() {
		synchronized (monitor) {
			// init must have run first, since retrofit is null until then; the first caller
			// creates the service and later callers get that same instance.
			if (null == apiRetrofit) {
				apiRetrofit = retrofit.create(APIRetrofit.class);
			}
			return apiRetrofit;
		}
	}

}
