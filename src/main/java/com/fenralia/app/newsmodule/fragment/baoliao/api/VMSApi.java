package com.fenralia.app.newsmodule.fragment.baoliao.api;

import com.fenralia.app.newsmodule.fragment.baoliao.model.LocalMediaWithState;
import com.fenralia.app.newsmodule.fragment.baoliao.model.add.SubmitVideoReturnData;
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

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Url;

public class VMSApi {

    /**
     * Cached proxy, replaced each time init runs. Callers still holding an older proxy keep using
     * the older client.
     */
    static  BLApi blApi;

    public static  String SSP_ID = "1";


    /**
     * This method is static synchronized, so it shares the VMSApi.class lock with getBlApi. The
     * vms value is not checked: if it is missing, the base URL has no scheme and Retrofit throws
     * instead of leaving blApi null.
     */
    public synchronized static void init(){
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.dns(new MyDns());
        // Milliseconds: 10000 ms is 10 seconds.
        builder.readTimeout(10000, TimeUnit.MILLISECONDS);//设置读取超时时间
        // AdApiInterceptor runs on every upload request before it is sent.
        builder.addInterceptor(new AdApiInterceptor());
        builder.connectTimeout(10000, TimeUnit.MILLISECONDS);

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(AppFactoryGlobalConfig.getAppServerConfigInfo(AppfacUserSDK.application).vms+"/")
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(builder instanceof OkHttpClient.Builder ? NBSOkHttp3Instrumentation.builderInit((OkHttpClient.Builder) builder) : builder.build())
                .build();
        if(blApi != null)blApi =  null;
        blApi = retrofit.create(BLApi.class);
    }

    /**
     * Takes the lock on every call, not only the first, and builds the client only while blApi is
     * null.
     */
    public static BLApi getBlApi() {
        synchronized (VMSApi.class) {
            if (blApi==null){
                init();
            }
        }
        return blApi;
    }


    public interface BLApi{
        @Multipart
        @POST
        Call<SubmitVideoReturnData> uploadVideo(@Url String url, @PartMap Map<String, RequestBody> map, @Part List<MultipartBody.Part> files);
    }

    public static List<MultipartBody.Part> filesToMultipartBodyParts(List<File> files){
        List<MultipartBody.Part> parts = new ArrayList<>(files.size());
        for (File file : files) {
            RequestBody requestBody = RequestBody.create(MediaType.parse("video/*"), file);
            MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(), requestBody);
            parts.add(part);
        }
        return parts;
    }


    /**
     * Parts follow the iteration order of the files map, so a map without a defined order gives
     * parts in no fixed order. Each file's callback is looked up by the same key, and a key
     * missing from mCallbacks passes null to ProgressRequestBody.
     */
    public static List<MultipartBody.Part> filesToMultipartBodyParts(Map<LocalMediaWithState, File> files, Map<LocalMediaWithState, ProgressRequestBody.UploadCallbacks> mCallbacks){
        List<MultipartBody.Part> parts = new ArrayList<>(files.size());


        Set<Map.Entry<LocalMediaWithState, File>> entrySet = files.entrySet();
        for (Map.Entry<LocalMediaWithState, File> entry : entrySet) {
            ProgressRequestBody.UploadCallbacks mCallback =  mCallbacks.get(entry.getKey());

            ProgressRequestBody requestBody  =  new ProgressRequestBody(entry.getValue(), MediaType.parse("video/*"),entry.getValue().getName(), mCallback);
            MultipartBody.Part part = MultipartBody.Part.createFormData("file", entry.getValue().getName(), requestBody);
            parts.add(part);
        }
        return parts;
    }

    /**
     * Works the same as the LocalMediaWithState version, but is keyed by FaBuDongTaiBean.
     */
    public static List<MultipartBody.Part> filesToMultipartBodyPartsV2(Map<FaBuDongTaiBean, File> files, Map<FaBuDongTaiBean, ProgressRequestBody.UploadCallbacks> mCallbacks){
        List<MultipartBody.Part> parts = new ArrayList<>(files.size());
        Set<Map.Entry<FaBuDongTaiBean, File>> entrySet = files.entrySet();
        for (Map.Entry<FaBuDongTaiBean, File> entry : entrySet) {
            ProgressRequestBody.UploadCallbacks mCallback =  mCallbacks.get(entry.getKey());
            ProgressRequestBody requestBody  =  new ProgressRequestBody(entry.getValue(), MediaType.parse("video/*"),entry.getValue().getName(), mCallback);
            MultipartBody.Part part = MultipartBody.Part.createFormData("file", entry.getValue().getName(), requestBody);
            parts.add(part);
        }
        return parts;
    }

    /**
     * Because "text/plain" names no charset, OkHttp encodes the string as UTF-8 and adds that
     * charset to the content type.
     */
    public static RequestBody convertToRequestBody(String data){
        return RequestBody.create(MediaType.parse("text/plain"),data);
    }



    /**
     * Rebuilds form requests and bodiless requests before sending them. Other bodies, such as the
     * multipart uploads from BLApi, go through unchanged.
     */
    static class AdApiInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request.Builder rb = chain.request().newBuilder();

            RequestBody requestBody = chain.request().body();
            if (requestBody != null){
                Charset charset = Charset.forName("UTF-8");
                MediaType contentType = requestBody.contentType();
                if (null != contentType) {
                    contentType.charset(charset);
                }

                // form bodies are rebuilt from their encoded fields
                if (requestBody instanceof  FormBody){
                    FormBody.Builder newFormBody = new FormBody.Builder();
                    FormBody formBody = (FormBody) requestBody;
                    for (int i = 0; i < formBody.size(); i++) {
                        // addEncoded treats the names and values as already encoded, so they are
                        // not encoded a second time.
                        newFormBody.addEncoded(((FormBody) requestBody).encodedName(i), formBody.encodedValue(i));
                    }
                    // Keeps the same method, so only the body is swapped for the rebuilt copy.
                    rb.method(chain.request().method(), newFormBody.build());
                }

            }else {
                // For a request with no body, the URL is parsed into java.net.URL and set back
                // unchanged, with the original method.
                URL url = new URL(chain.request().url().toString());
                rb.method(chain.request().method(), chain.request().body());
                rb.url(url);
            }

            Response response = chain.proceed(rb.build());



            return response;
        }
    }


    /**
     * The same IPv4-first resolver as SpiderCmsApi.MyDns, used by init. A NullPointerException
     * from the system lookup is rethrown as UnknownHostException, with the original as its cause.
     */
    public static class MyDns implements Dns {
        @Override
        public List<InetAddress> lookup(String hostname) throws UnknownHostException {
            if (hostname == null) {
                throw new UnknownHostException("hostname == null");
            } else {
                try {
                    List<InetAddress> r = new ArrayList<>();

                    // IPv4 addresses are tried first
                    for (InetAddress inetAddress : InetAddress.getAllByName(hostname)) {
                        // As in SpiderCmsApi, inserting at the front reverses the order of the
                        // IPv4 addresses among themselves.
                        if (inetAddress instanceof Inet4Address) {
                            r.add(0, inetAddress);
                        } else {
                            r.add(inetAddress);
                        }
                    }
                    return r;
                } catch (NullPointerException e) {
                    UnknownHostException unknownHostException = new UnknownHostException("Broken system behavior");
                    unknownHostException.initCause(e);
                    throw unknownHostException;
                }
            }
        }
    }

}
