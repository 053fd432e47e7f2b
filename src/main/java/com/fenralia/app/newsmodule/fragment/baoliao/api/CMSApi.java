/*
 * Supplies a shared Retrofit client for the revelation endpoints (image upload, posting, catalog
 * list) on the cms host from the app server config. It also provides helpers that turn files and
 * strings into multipart request parts. getBlApi builds the client on first use via init. init may
 * rewrite the config's cms value when it is not an http or https URL, then uses it with a trailing
 * slash as the base URL. Every request passes through AdApiInterceptor, which rebuilds form bodies
 * and buffers and logs each response before handing it back still readable. Callers build parts
 * with the helper methods and pass them to BLApi.uploadImg.
 */
package com.fenralia.app.newsmodule.fragment.baoliao.api;

import android.util.Log;
import android.webkit.URLUtil;

import com.fenralia.app.newsmodule.fragment.baoliao.model.LocalMediaWithState;
import com.fenralia.app.newsmodule.fragment.baoliao.model.add.CatalogListBeen;
import com.fenralia.app.newsmodule.fragment.baoliao.model.add.SubmitImageReturnData;
import com.fenralia.app.newsmodule.fragment.baoliao.model.add.SubmitRevelationReturnData;
import com.fenralia.app.quanzi.model.FaBuDongTaiBean;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.fenralia.app.user.net.AppfacUserSDK;
import com.networkbench.agent.impl.instrumentation.NBSOkHttp3Instrumentation;

import java.io.File;
import java.io.IOException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.URL;
import java.net.UnknownHostException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.Dns;
import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Query;

public class CMSApi {
    /**
     * Shared proxy, visible within the package. init replaces it each time it runs, and getBlApi
     * only calls init while it is null.
     */
    static BLApi blApi;

    public static String SSP_ID = "1";


    /**
     * Static synchronized, so it holds the same CMSApi class lock that getBlApi takes. Calling it
     * directly rebuilds the client and swaps the proxy that later getBlApi calls return.
     */
    public synchronized static void init() {

        final OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        httpClient.readTimeout(10 * 1000, TimeUnit.MILLISECONDS);
        httpClient.addInterceptor(new AdApiInterceptor());
        httpClient.connectTimeout(10 * 1000, TimeUnit.MILLISECONDS);
        httpClient.dns(new MyDns());

        if (!URLUtil.isNetworkUrl(AppFactoryGlobalConfig.getAppServerConfigInfo(AppfacUserSDK.application).cms)) {
            Log.w("APPTAG", "爆尿后台接口地址没有配置");
            AppFactoryGlobalConfig.ServerAppConfigInfo appServerConfigInfo = AppFactoryGlobalConfig.getAppServerConfigInfo(AppfacUserSDK.application);
            appServerConfigInfo.cms = ("http://appfac/" + AppFactoryGlobalConfig.getAppServerConfigInfo(AppfacUserSDK.application).cms);
        }


        Retrofit cms = new Retrofit.Builder()

                .baseUrl(AppFactoryGlobalConfig.getAppServerConfigInfo(AppfacUserSDK.application).cms + "/")
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(NBSOkHttp3Instrumentation.builderInit(httpClient))
                .build();

        if (blApi != null) {
            blApi = null;
        }
        blApi = cms.create(BLApi.class);
    }

    /**
     * The null check and init run under one lock, so concurrent first callers build the client
     * once; every call takes that lock.
     */
    public static BLApi getBlApi() {
        synchronized (CMSApi.class) {
            if (blApi == null) {
                init();
            }
        }
        return blApi;
    }

    /**
     * 文件转上传用的多媒体格式
     *
     * @param files 文件
     * @return 上传用的 Part 列表
     */
    public static List<MultipartBody.Part> filesToMultipartBodyParts(List<File> files) {
        // Every file becomes a part named "file" with type image/png, whatever its extension, in
        // list order. An empty list gives an empty list.
        List<MultipartBody.Part> parts = new ArrayList<>(files.size());
        for (File file : files) {
            RequestBody requestBody =
                    RequestBody.create(MediaType.parse("image/png"), file);
            MultipartBody.Part part =
                    MultipartBody.Part.createFormData("file", file.getName(), requestBody);
            parts.add(part);
        }
        return parts;
    }

    /**
     * 文件转上传用的多媒体格式，带上传进度
     *
     * @param localMediaLists       选择的图片集合
     * @param uploadCallbackHashMap 回调集合
     * @return 上传用的 Part 列表
     */
    public static List<MultipartBody.Part> filesToMultipartBodyParts(Map<LocalMediaWithState, File> localMediaLists, Map<LocalMediaWithState, ProgressRequestBody.UploadCallbacks> uploadCallbackHashMap) {
        // Parts follow the map's iteration order, each named "file" and typed image/png. Each
        // file's progress callback is looked up with the same key, so a key absent from the
        // callback map passes null to ProgressRequestBody.
        List<MultipartBody.Part> parts = new ArrayList<>(localMediaLists.size());
        Set<Map.Entry<LocalMediaWithState, File>> entries = localMediaLists.entrySet();
        for (Map.Entry<LocalMediaWithState, File> entry : entries) {
            //获取回调
            ProgressRequestBody.UploadCallbacks uploadCallbacks = uploadCallbackHashMap.get(entry.getKey());
            //上传进度
            ProgressRequestBody progressRequestBody = new ProgressRequestBody(entry.getValue(), MediaType.parse("image/png"), entry.getValue().getName(), uploadCallbacks);
            //封装图片
            MultipartBody.Part part = MultipartBody.Part.createFormData("file", entry.getValue().getName(), progressRequestBody);
            parts.add(part);
        }
        return parts;
    }

    /**
     * 文件转上传用的多媒体格式，带上传进度
     *
     * @param localMediaLists       选择的图片集合
     * @param uploadCallbackHashMap 回调集合
     * @return 上传用的 Part 列表
     */
    public static List<MultipartBody.Part> filesToMultipartBodyPartsV2(Map<FaBuDongTaiBean, File> localMediaLists, Map<FaBuDongTaiBean, ProgressRequestBody.UploadCallbacks> uploadCallbackHashMap) {
        // Works like the LocalMediaWithState variant but is keyed by FaBuDongTaiBean. A key
        // missing from the callback map passes a null callback.
        List<MultipartBody.Part> parts = new ArrayList<>(localMediaLists.size());
        Set<Map.Entry<FaBuDongTaiBean, File>> entries = localMediaLists.entrySet();
        for (Map.Entry<FaBuDongTaiBean, File> entry : entries) {
            //获取回调
            ProgressRequestBody.UploadCallbacks uploadCallbacks = uploadCallbackHashMap.get(entry.getKey());
            //上传进度
            ProgressRequestBody progressRequestBody = new ProgressRequestBody(entry.getValue(), MediaType.parse("image/png"), entry.getValue().getName(), uploadCallbacks);
            //封装图片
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
        // Because "text/plain" carries no charset, OkHttp encodes the string as UTF-8 and sends
        // the type as "text/plain; charset=utf-8".
        RequestBody body = RequestBody.create(
                MediaType.parse("text/plain"), str);
        return body;
    }

    /**
     * Endpoints are resolved against the cms base URL, and each returns an unexecuted Call.
     * uploadImg sends the map entries as named parts alongside the file parts. addRevelation is
     * form-encoded with 22 string fields, and Retrofit leaves out any field passed as null. Its
     * body is a FormBody, so AdApiInterceptor rebuilds it.
     */
    public interface BLApi {
        /*上传图片多媒体*/
        @Multipart
        @POST("api/revelation/uploadImg")
        Call<SubmitImageReturnData> uploadImg(@PartMap Map<String, RequestBody> bodyMap,
                                              @Part List<MultipartBody.Part> qualityFiles);

        /*发布爆料*/
        @FormUrlEncoded
        @POST("api/com/revelation/add")
        Call<SubmitRevelationReturnData> addRevelation(@Field("TenantID") String TenantID,
                                                       @Field("catalogId") String catalogId,
                                                       @Field("content") String content,
                                                       @Field("isPublic") String isPublic,
                                                       @Field("nickname") String nickname,
                                                       @Field("realname") String realname,
                                                       @Field("resourceList") String resourceList,
                                                       @Field("source") String source,
                                                       @Field("type") String type,
                                                       @Field("tipMemberPhone") String tipMemberPhone,
                                                       @Field("avatar") String avatar,
                                                       @Field("desc") String desc,
                                                       @Field("devices") String devices,
                                                       @Field("email") String email,
                                                       @Field("isanonymous") String isanonymous,
                                                       @Field("phone") String phone,
                                                       @Field("showphoneflag") String showphoneflag,
                                                       @Field("title") String title,
                                                       @Field("uid") String uid,

                                                       @Field("location") String location,
                                                       @Field("x") String x,
                                                       @Field("y") String y
        );

        /**
         * The Content-type header is sent even though this GET has no body; the tenant ID goes in
         * the query string.
         */
        @GET("api/com/revelation/getRevelationCatalogList")
        @Headers({"Content-type:application/json;charset=UTF-8"})
        Call<CatalogListBeen> getRevelationCatalogList(@Query("TenantID") String TenantID);
    }

    /**
     * Wraps every request of this client. It rebuilds form bodies, forwards the request, then
     * reads the whole response body into memory to log it with the URL and headers.
     */
    static class AdApiInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request.Builder newBuilder = chain.request().newBuilder();
            if (chain.request().body() != null) {
                RequestBody body = chain.request().body();

                //获取请求的编码格式
                Charset charset = Charset.forName("UTF-8");
                MediaType contentType = body.contentType();
                if (contentType != null) {
                    charset = contentType.charset(charset);
                }

                // Pairs are copied with addEncoded using the already encoded names and values, so
                // nothing is encoded twice and the new form keeps the same fields in the same
                // order. A body of any other type, such as the multipart upload, goes out
                // unchanged because the builder still holds it.
                if (body instanceof FormBody) {
                    FormBody.Builder newFormBody = new FormBody.Builder();
                    FormBody oidFormBody = (FormBody) body;

                    //把原来的参数添加到新的构造器
                    for (int i = 0; i < oidFormBody.size(); i++) {
                        newFormBody.addEncoded(oidFormBody.encodedName(i), oidFormBody.encodedValue(i));
                    }
                    newBuilder.method(chain.request().method(), newFormBody.build());
                }

            } else {
                // A request without a body keeps its method and gets the same URL back after a
                // round trip through java.net.URL.
                URL signUrl = new URL(chain.request().url().toString());
                newBuilder.method(chain.request().method(), chain.request().body());
                newBuilder.url(signUrl);
            }


            Response originalResponse = chain.proceed(newBuilder.build());

            ResponseBody responseBody = originalResponse.body();
            BufferedSource source = responseBody.source();
            // Requesting Long.MAX_VALUE bytes loads the whole body into the source's buffer.
            // Reading from a clone below leaves that buffer intact, so the Gson converter can
            // still read the body after logging.
            source.request(Long.MAX_VALUE); // Buffer the entire body.
            Buffer buffer = source.buffer();
            Charset charset = Charset.forName("UTF-8");
            MediaType contentType = responseBody.contentType();
            if (contentType != null) {
                // Uses the response's declared charset, falling back to UTF-8 when the content
                // type is absent or names none.
                charset = contentType.charset(Charset.forName("UTF-8"));
            }

            String bodyString = buffer.clone().readString(charset);

            //print log
            Log.i("cmsApi", String.format("接收响应: [%s] %n返回json:【%s】 %n%s",
                    originalResponse.request().url(), bodyString, originalResponse.headers()));
            return originalResponse;
        }
    }

    /**
     * Resolves all addresses for the host and reorders them so IPv4 comes before IPv6 in the list
     * OkHttp connects from. Each IPv4 address is inserted at index 0, so their relative order
     * reverses: [v4a, v6x, v4b] becomes [v4b, v4a, v6x].
     */
    public static class MyDns implements Dns {
        @Override
        public List<InetAddress> lookup(String host) throws UnknownHostException {
            if (host == null)
                throw new UnknownHostException("hostname == null");
            try {
                List<InetAddress> result = new ArrayList<>();
                // getAllByName throws UnknownHostException itself when nothing resolves, so a
                // returned list is never empty; that exception passes through uncaught.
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
