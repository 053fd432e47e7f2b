/*
 * Lazily builds one shared Retrofit client for the service whose base URL is the spider_cms entry
 * of the app server config, and exposes its endpoints as the ISpiderCmsApi interface.
 * getSpiderCmsApi creates the client on first use through initSpiderCmsApi. That method wires
 * OkHttp with SignInterceptor, the IPv4-first MyDns resolver, 10-second timeouts and an
 * interceptor that stamps the tenantId header from resources. Callers then execute or enqueue the
 * returned Call objects themselves. MyDns is public and static, and TxExhibitsAppApi reuses it for
 * its own client.
 */
package com.fenralia.app.newsmodule.fragment.baoliao.api;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.JsonObject;
import com.gardavia.bean.HeBeiLiveDetail;
import com.gardavia.bean.HeBeiLiveImageTextListData;
import com.gardavia.bean.HeBeiLiveRecommendListData;
import com.gardavia.bean.HeartCheckData;
import com.gardavia.bean.MircoLiveSeat;
import com.gardavia.socket.mod.MSG_Comment;
import com.fenralia.app.newsmodule.fragment.baoliao.PullByGlobalId;
import com.fenralia.app.newsmodule.fragment.baoliao.model.add.EarthQuakeDetialBean;
import com.fenralia.app.newsmodule.fragment.baoliao.model.add.EarthQuakeListBean;
import com.fenralia.app.newsmodule.fragment.baoliao.model.polotics.PoliticsSubmitImageReturnData;
import com.fenralia.app.quanzi.model.BaseDataBean;
import com.fenralia.app.quanzi.model.BaseDataListBean;
import com.fenralia.app.quanzi.model.DongTaiBean;
import com.fenralia.app.quanzi.model.HuaTiBean;
import com.fenralia.app.quanzi.model.LiveAuditMod;
import com.fenralia.app.quanzi.model.PraiseUserInfo;
import com.fenralia.app.quanzi.model.UploadImageData;
import com.fenralia.app.quanzi.model.UserHomeHuiFu;
import com.fenralia.app.reslib.R;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.fenralia.app.user.net.SignInterceptor;
import com.networkbench.agent.impl.instrumentation.NBSOkHttp3Instrumentation;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Dns;
import okhttp3.Interceptor;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * 爬虫cms接口
 */
public class SpiderCmsApi {

    /**
     * Cached proxy shared by all callers. It stays null until initSpiderCmsApi succeeds, and
     * remains null when spider_cms is not configured.
     */
    private static ISpiderCmsApi spiderCmsApi;

    /**
     * Checks the cache without locking, then re-checks under the class lock so concurrent first
     * callers build the client only once. If spider_cms is empty, the field stays null and this
     * method returns null. The next call then tries the build again, so callers must handle a null
     * result.
     */
    public static ISpiderCmsApi getSpiderCmsApi(Context context) {
        if (spiderCmsApi == null) {
            synchronized (SpiderCmsApi.class) {
                if (spiderCmsApi == null) {
                    initSpiderCmsApi(context);
                }
            }
        }
        return spiderCmsApi;
    }

    private static void initSpiderCmsApi(Context context) {
        // The server config is read only at build time, so a later change to spider_cms does not
        // affect a client that is already built.
        String baseUrl = AppFactoryGlobalConfig.getAppServerConfigInfo(context).spider_cms;
        // A null or empty value leaves the cache null rather than handing Retrofit an unusable
        // base URL.
        if (TextUtils.isEmpty(baseUrl)) {
            Log.e("DataInvokeUtil", "initSpiderCmsApi failed spider_cms is null");
            return;
        }

        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // Application interceptors run in the order they are added, so SignInterceptor sees each
        // request before the tenantId header below is set.
        builder.addInterceptor(new SignInterceptor());

        // Resolution goes through MyDns so that IPv4 addresses are offered before IPv6 ones.
        builder.dns(new MyDns());
        // The unit is milliseconds, so 10000 gives a read timeout of 10 seconds.
        builder.readTimeout(10000, TimeUnit.MILLISECONDS);//设置读取超时时间

        // Connection setup also gives up after 10000 ms.
        builder.connectTimeout(10000, TimeUnit.MILLISECONDS);
        // header() replaces any existing tenantId value, so the tenantId arguments passed to the
        // interface methods are overwritten by the R.string.tenantid resource. Methods with no
        // such parameter still send the header. The context is captured by this lambda and read on
        // every request.
        builder.addInterceptor(chain -> chain.proceed(chain.request().newBuilder().header("tenantId", context.getResources().getString(R.string.tenantid)).build()));
        // The slash is appended because Retrofit rejects a base URL that does not end in "/"; the
        // relative endpoint paths below resolve under it. The instanceof test always holds for
        // this builder, so the client handed to Retrofit comes from
        // NBSOkHttp3Instrumentation.builderInit. Gson maps response JSON to the declared beans,
        // and the RxJava2 adapter is registered although every method here returns Call.
        spiderCmsApi = new Retrofit.Builder()
                .baseUrl(baseUrl + "/")
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(builder instanceof OkHttpClient.Builder ? NBSOkHttp3Instrumentation.builderInit((OkHttpClient.Builder) builder) : builder.build())
                .build().create(ISpiderCmsApi.class);
    }


    /**
     * Retrofit endpoint declarations. Each method returns an unexecuted Call, and each path
     * resolves against spider_cms plus "/".
     */
    public interface ISpiderCmsApi {

        /**
         * Sends one multipart file part; the caller builds the part, including its form field
         * name.
         */
        @Multipart
        @POST("api/image/uploadImage")
        Call<BaseDataBean<UploadImageData>> uploadImage(@Part MultipartBody.Part file, @Header("tenantId") String tenantId);

        /**
         * Text fields go in the part map and files go as a list of parts, all in the same
         * multipart request.
         */
        @Multipart
        @POST("api/politics/uploadImages")
        Call<PoliticsSubmitImageReturnData> uploadImages(@PartMap Map<String, RequestBody> map, @Part List<MultipartBody.Part> files, @Header("tenantId") String tenantId);

        /**
         * This method has no tenantId parameter, yet the header is still added by the client
         * interceptor.
         */
        @POST("api/tcenter/notifyPullByGlobalId")
        Call<PullByGlobalId> notifyPullByGlobalId(@Body RequestBody params);

        @POST("api/circleDynamic/findPage")
        Call<BaseDataListBean<DongTaiBean>> getAllDongTaiList(@Body RequestBody params, @Header("tenantId") String tenantId);

        @POST("api/circleDynamic/recommendVideoDynamic")
        Call<BaseDataListBean<DongTaiBean>> getVideoDongTaiList(@Body RequestBody params, @Header("tenantId") String tenantId);

        @POST("api/circleDynamic/save")
        Call<BaseDataBean<String>> submitDongTai(@Body RequestBody params, @Header("tenantId") String tenantId);

        @POST("api/circleDynamic/privacySet")
        Call<BaseDataBean<String>> modifyDongTaiPublic(@Body RequestBody params, @Header("tenantId") String tenantId);

        /**
         * The response data is left as a raw JsonObject for the caller to read.
         */
        @GET("api/circleDynamic/getAuditSet")
        Call<BaseDataBean<JsonObject>> getUploadImage();

        @POST("api/praise/praiseUserPage")
        Call<BaseDataListBean<PraiseUserInfo>> getPraiseListForArticleId(@Body RequestBody params, @Header("tenantId") String tenantId);

        @GET("api/circleDynamic/share")
        Call<BaseDataBean<String>> addDongTaiShareNum(@Query("id") long id, @Header("tenantId") String tenantId);

        @GET("api/circleTopic/share")
        Call<BaseDataBean<String>> addHuaTiShareNum(@Query("id") long id, @Header("tenantId") String tenantId);


        @POST("api/comment/findMicroCommentList")
        Call<BaseDataListBean<MSG_Comment>> getCommentList(@Body RequestBody params, @Header("tenantId") String tenantId);

        /**
         * Retrofit turns each map value into a query parameter using its string form. A null key
         * or value in the map makes Retrofit throw when the request is built.
         */
        @GET("api/comment/getMicroCommentList")
        Call<BaseDataListBean<MSG_Comment>> getMicroCommentList(@QueryMap Map<String, Object> map, @Header("tenantId") String tenantId);

        @POST("api/praise/isLike")
        Call<BaseDataBean<JsonObject>> isLike(@Body RequestBody params);


        @GET("api/circleDynamic/getMyPraisedDynamicPage")
        Call<BaseDataListBean<DongTaiBean>> getMyPraisedDongTaiList(@QueryMap Map<String, Object> map, @Header("tenantId") String tenantId);

        @POST("api/circleDynamic/personalHomePage")
        Call<BaseDataListBean<DongTaiBean>> getAuthorDongTaiList(@Body RequestBody params, @Header("tenantId") String tenantId);

        /**
         * The id fills the path segment, while userId goes in the query string.
         */
        @GET("api/circleDynamic/getCircleDynamicById/{id}")
        Call<BaseDataBean<DongTaiBean>> getDongtaiDetail(@Path("id") long id, @Query("userId") String userId, @Header("tenantId") String tenantId);

        @GET("api/circleTopic/getTopicBanner")
        Call<BaseDataBean<String>> getHuaTiBangDanTopBg(@Header("tenantId") String tenantId);


        @POST("api/circleTopic/findPage")
        Call<BaseDataListBean<HuaTiBean>> getHuaTiList(@Body RequestBody params, @Header("tenantId") String tenantId);

        @GET("api/circleTopic/getRecommendTopics")
        Call<BaseDataBean<List<HuaTiBean>>> getTuiJianHuaTiList(@Header("tenantId") String tenantId);

        /**
         * The path id selects the topic, and nothing follows the id in the path.
         */
        @GET("api/circleTopic/{id}")
        Call<BaseDataBean<HuaTiBean>> getHuaTiDetail(@Path("id") long id, @Query("userId") String userId, @Header("tenantId") String tenantId);

        @GET("api/comment/getMyCircleDynamicCommentsReplies")
        Call<BaseDataListBean<UserHomeHuiFu>> getUserHomeReplyList(@QueryMap Map<String, Object> params, @Header("tenantId") String tenantId);

        @POST("api/follow/saveFollow")
        Call<BaseDataBean<String>> followHuaTi(@Body RequestBody params, @Header("tenantId") String tenantId);

        /**
         * The delete sends both the body and the id in the path.
         */
        @POST("api/circleDynamic/delete/{id}")
        Call<BaseDataBean<String>> deleteDongTai(@Body RequestBody RequestBody, @Path("id") long id, @Header("tenantId") String tenantId);


        /**
         * 一体直播
         * */
        @POST("api/micro/live/seat/findPage")
        Call<MircoLiveSeat> getLiveSeat(@Body RequestBody params);
        /**地震信息*/
        @POST("api/earthquake/findPage")
        Call<EarthQuakeListBean> getEarthQuakeList(@Body RequestBody params);

        /**
         * A null id leaves the id parameter out of the URL, because Retrofit skips null query
         * values.
         */
        @GET("api/earthquake/detail")
        Call<EarthQuakeDetialBean> getEarthQuakeDetial(@Query("id")Long id);

        @POST("api/liveAudit/save")
        Call<BaseDataBean<String>> liveAuditSave(@Body  RequestBody requestBody, @Header("tenantId")String tenantId);

        @POST("api/liveAudit/batchDelete")
        Call<BaseDataBean<String>>  batchDelete(@Body  RequestBody requestBody, @Header("tenantId")String tenantId);

        @POST("api/liveAudit/findPage")
        Call<BaseDataListBean<LiveAuditMod>> getLiveAuditFindPage(@Body RequestBody params, @Header("tenantId") String tenantId);

        /**
         * Unlike the other id lookups, this id is passed as a String.
         */
        @GET("api/liveAudit/getLiveAuditById/{id}")
        Call<BaseDataBean<LiveAuditMod>>  getLiveAuditById(@Path("id") String id, @Header("tenantId") String tenantId);


        @GET("api/micro/live/seat/live")
        Call<HeBeiLiveDetail> getLiveDetail(@Query("articleId")String articleId);

        /**
         * The query map follows the same rules as getMicroCommentList: values become strings and
         * null entries throw.
         */
        @GET("api/micro/live/seat/getList")
        Call<MircoLiveSeat> getList(@QueryMap Map<String, Object> params, @Header("tenantId") String tenantId);
        /*----直播图文列表-------*/
        @POST("api/micro/live/article/findPage")
        Call<HeBeiLiveImageTextListData> getLiveArticleList(@Body RequestBody params);

        @POST("api/article/findPage")
        Call<HeBeiLiveRecommendListData> getRecommentList(@Body RequestBody params);

        @GET("api/micro/live/article/getList")
        Call<HeBeiLiveImageTextListData> getArticleGetList(@QueryMap Map<String, Object> params,@Header("tenantId")String tenantId);


        /**
         * Both arguments become query parameters, and a null argument is omitted from the URL.
         */
        @GET("api/praise/getPraiseCount")
        Call<BaseDataBean<JsonObject>> getPraiseCount(@Query("relationId") String relationId, @Query("type")String type);

        @POST("api/audience/heartCheck")
        Call<HeartCheckData> heartCheck(@Body RequestBody params);

    }


    /**
     * Resolves a host through the system resolver and returns every address, with the IPv4 ones
     * ahead of the rest.
     */
    public static class MyDns implements Dns {
        @Override
        public List<InetAddress> lookup(String hostname) throws UnknownHostException {
            // A null host is reported as a failed lookup rather than passed to the system
            // resolver.
            if (hostname == null) {
                throw new UnknownHostException("hostname == null");
            } else {
                try {
                    List<InetAddress> r = new ArrayList<>();

                    // IPv4 addresses are tried first
                    for (InetAddress inetAddress : InetAddress.getAllByName(hostname)) {
                        // Inserting at index 0 reverses the order of the IPv4 addresses. For
                        // example, a result of v4a, v4b, v6a becomes v4b, v4a, v6a, while IPv6
                        // addresses keep their order at the end.
                        if (inetAddress instanceof Inet4Address) {
                            r.add(0, inetAddress);
                        } else {
                            r.add(inetAddress);
                        }
                    }
                    return r;
                } catch (NullPointerException e) {
                    // A NullPointerException from the system lookup becomes the
                    // UnknownHostException that Dns.lookup declares, keeping the original
                    // exception as its cause.
                    UnknownHostException unknownHostException = new UnknownHostException("Broken system behavior");
                    unknownHostException.initCause(e);
                    throw unknownHostException;
                }
            }
        }
    }
}
