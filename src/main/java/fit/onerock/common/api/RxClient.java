/*
 * Builds Retrofit API proxies over an OkHttp client that adds JSON, uncompressed-encoding and
 * Authorization headers to every request and rewrites responses to be cacheable for 60 seconds.
 * Each createApi call first runs initConfig, which rebuilds the shared client, then wires that
 * client to the static base URL and the Gson converter.
 */
package fit.onerock.common.api;

import com.networkbench.agent.impl.instrumentation.NBSOkHttp3Instrumentation;

import fit.onerock.common.utils.StringUtils;
import fit.onerock.common.utils.UserMessageUtils;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;

import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RxClient {

  public static String BASE_URL = "https://api.service.example";

  /**
   * In seconds, so connect, read and write may each wait up to 300 s (5 minutes).
   */
  private final static int DEFAULT_TIMEOUT = 5 * 60;
  private static OkHttpClient mOkHttpClient;
  private static final int CACHE_SIZE = 10 * 1024 * 1024;

  private static Converter.Factory gsonConverterFactory = GsonConverterFactory.create();
  /**
   * The request interceptor reassigns this on every call, so a value written here from elsewhere
   * holds only until the next request.
   */
  public static String token = "";

  /**
   * 重写Cachcontrol 拦截器
   */
  private static final Interceptor REWRITE_CACHE_CONTROL_INTERCEPTOR = new Interceptor() {
    @Override
    public Response intercept(Chain chain) throws IOException {
      Response originalResponse = chain.proceed(chain.request());
      int maxAge = 60;
      return originalResponse.newBuilder()
          .removeHeader("Pragma")
          .removeHeader("Cache-Control")
          .header("Cache-Control", "public, max-age=" + maxAge)
          .build();
    }
  };

  /**
   * 初始化配置信息
   */
  private static void initConfig() {
    OkHttpClient.Builder okHttpClientBuilder = new OkHttpClient.Builder();
    //设置连接超时
    okHttpClientBuilder.connectTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS);
    //设置读取超时
    okHttpClientBuilder.readTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS);
    //设置写入超时
    okHttpClientBuilder.writeTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS);
    okHttpClientBuilder.addInterceptor(new Interceptor() {
      @Override
      public Response intercept(Chain chain) throws IOException {
        // An empty or missing stored token sends an empty Authorization header rather than leaving
        // it out.
        if (!StringUtils.strIsEmpty(UserMessageUtils.getToken())) {
          token = UserMessageUtils.getToken();
        } else {
          token = "";
        }

        return chain.proceed(chain.request().newBuilder()
            .header("Content-Type", "application/json;")
            .addHeader("Accept-Encoding", "identity")
            .addHeader("Authorization", token)
            .build());
      }
    });
    // 设置重写 cachecontrol
    okHttpClientBuilder.addNetworkInterceptor(REWRITE_CACHE_CONTROL_INTERCEPTOR);
    okHttpClientBuilder.addInterceptor(REWRITE_CACHE_CONTROL_INTERCEPTOR);
    mOkHttpClient = NBSOkHttp3Instrumentation.builderInit(okHttpClientBuilder);
  }

  /**
   * 生成api接口
   */
  public static <T> T createApi(Class<T> clazz) {
    // Rebuilds mOkHttpClient on every call, so each new API object gets a fresh client while
    // earlier ones keep the client they were built with.
    initConfig();
    Retrofit retrofit = new Retrofit.Builder()
        .client(mOkHttpClient)
        .baseUrl(RxClient.BASE_URL)
        .addConverterFactory(gsonConverterFactory)
        .build();

    return retrofit.create(clazz);
  }

}
