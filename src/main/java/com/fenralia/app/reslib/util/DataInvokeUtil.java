/*
 * Static gateway that turns app calls into HTTP requests against the configured server and hands
 * results back through LoadNetworkBack callbacks or return values. initVariable, or
 * initSDKVariable, which takes server URL, tenant, app id and key as arguments, must run first: it
 * reads ids and keys, seeds the OtherMfsignArgs maps of the user and net SDKs, and builds the
 * lanmeLorApi and yunFuTongApi Retrofit services that most other methods use. Most methods fill a
 * parameter map and pass the resulting Observable to wrapperLoadNetworkBack, which parses the JSON
 * body into the supplied IJsonParsable and reports Success or Failure. A few build OkHttp requests
 * directly and go through wrapperLoadCallback, and the generic <T> methods block the calling
 * thread and convert the body with Gson. All shared state is static: the configuration strings,
 * the two API instances and the IP values that getNetIPforWeb fills in asynchronously.
 */
package com.fenralia.app.reslib.util;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.fenralia.app.assembly.interfaces.IJsonParsable;
import com.fenralia.app.assembly.interfaces.LoadNetworkBack;
import com.fenralia.app.assembly.util.Reflect;
import com.fenralia.app.assembly.util.Utility;
import com.fenralia.app.interactsdk.http.InteractDataInvoker;
import com.fenralia.app.reslib.R;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.fenralia.app.reslib.model.TaoBaoIP;
import com.fenralia.app.user.model.UserInfo;
import com.fenralia.app.user.net.AppfacUserSDK;
import com.fenralia.app.user.net.JSONObjectConvertFactory;
import com.fenralia.app.user.net.SSLSocketClient;
import com.fenralia.app.user.utils.DeviceInfo;
import com.fenralia.app.user.utils.RxUtils;
import com.alveto.appfactnet.PostJsonBody;
import com.alveto.appfactnet.basic.AppfacNetSDK;
import com.alveto.appfactnet.basic.OkHttpFactory;
import com.alveto.appfactnet.interceptor.SignInterceptor;
import com.alveto.appfactnet.utils.AppExecutors;
import com.alveto.appfactnet.utils.RxTransformerUtils;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSOkHttp3Instrumentation;
import com.tencent.mmkv.MMKV;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.X509TrustManager;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Dns;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.x;

import retrofit2.HttpException;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * @title 类的作用: SDK接口接口，因为要做类似webServie调用，我们的所有调用采用统一风格
 **/
public class DataInvokeUtil {
    //接口地址
    public static String ServerURL = "";
    /**
     * Base address used only by syncGetVideoAd, which appends its own path to it; neither init
     * method reassigns it, unlike ServerURL.
     */
    public static String ADAPI = "http://afpapi.alimama.com/";//物料接口
    //老系统那边的md5密钥
    public static String Sign = "test1";
    /**
     * Filled from the http_api_version resource by both init methods; uploadUserHead sends it as
     * api_version, and initSDKVariable also copies it into AppfacUserSDK by reflection.
     */
    public static String HTTPInterfaceVersion = "";
    //客户端版本号
    public static String APP_VERSION_CODE;
    //cms系统的应用id
    public static String Cms_App_Id;
    //应用id
    public static String VALUE_App_Id;
    //多租户
    public static String TenantId;
    /**
     * Prefix that wrapperLoadNetworkBack writes before the status code when an HttpException
     * reaches onError, so status 503 yields a Failure text beginning HTTP_CODE503; callers can
     * test for HTTP_CODE + HTTP_CODE_503.
     */
    public static String HTTP_CODE = "HTTP_CODE";
    /**
     * Status text that, appended to HTTP_CODE, forms the prefix a caller can match to recognise a
     * 503 failure message.
     */
    public static String HTTP_CODE_503 = "503";
    /**
     * Read from the api_language resource; in the shown code it is only sent, under the key
     * language, by uploadUserHead, and only when IsBirdLanguage is true.
     */
    public static String API_LANGUAGE;//语言子,新加
    /**
     * Written from an OkHttp worker thread by getNetIPforWeb, so it stays null until that lookup
     * finishes, and after a failed lookup it holds a Utility.getRandomIp value instead.
     * channelPromotion sends whatever it holds at the moment of the call.
     */
    public static String NetIPforWeb;//网络IP,淘宝的接口不安全
    /**
     * True only when the is_bird_language resource is exactly "1"; any other text, including an
     * empty string, leaves it false.
     */
    public static boolean IsBirdLanguage;//是不是方言版
    //开启广告服务？
    public static boolean OpenAfpAdv;
    /**
     * Built by DeviceInfo.getDeviceInfo during init; APP_VERSION_CODE is read from it, so it has
     * to be assigned before that line runs.
     */
    public static DeviceInfo deviceInfo;

    /**
     * Last IP value handed out: getNetIP overwrites it with a fresh Utility.getRandomIp result on
     * each call, and a successful getNetIPforWeb lookup sets it to the same value as NetIPforWeb.
     */
    static String NetIp;     //缓存一个IP，避免某些失败
    static String PackageName;
    /**
     * Retrofit service behind most request methods; it is null until initLanmeLorApi runs, so the
     * wrapper methods depend on an init call having completed first.
     */
    public static LanmeLorApi lanmeLorApi;
    /**
     * Second Retrofit service, replaced each time initYunFuTongApi runs and read from outside
     * through getYunFuTongApi.
     */
    static YunFuTongApi yunFuTongApi;
    public static String BMS_ADHOPST;
    public static final String CLIENT = "client";
    /**
     * Client value passed to the content and configuration calls of lanmeLorApi, such as
     * getConfiguration, getContentList and getArticleById.
     */
    public static final String ClientFlag = "android";
    public static final String LANGUAGE = "language";
    //应用id,老系统的应用id
    public static final String KEY_APP_ID = "app_id";
    /**
     * KEY_APP_ID, APP_VERSION and CMS_APP_ID are the keys the init methods write into the
     * OtherMfsignArgs maps; uploadUserHead puts the same spellings into its map by hand.
     */
    public static final String APP_VERSION = "app_version";
    public static final String API_VERSION = "api_version";
    public static final String CMS_APP_ID = "cms_app_id";
    public static final String SIGN = "sign";
    public static final String TENANTID = "tenantid";
    public static final String VERIFY_10 = "10";
    public static final String VERIFY_11 = "11";
    public static final String VERIFY_12 = "12";

    /**
     * 注册类型
     */
    public final static String MobileCaptchaType_Regist = "1";
    /**
     * 找回密码类型
     */
    public final static String MobileCaptchaType_ForgetPsw = "2";
    /**
     * 修改手机号码的类型
     */
    public final static String MobileCaptchaType_ModifyPhoneNo = "3";

    /**
     * 短信验证码登录类型
     */
    public final static String MobileCaptchaType_Login_BySms = "5";
    /**
     * 修改手机绑定
     */
    public final static String MobileCaptchaType_ModifyPhoneBind = "6";

    /**
     * 注销账号
     */
    public final static String MobileCaptchaType_LOGOUT_ACCOUNT = "9";

    /**
     * Guard used only by initVariable; initSDKVariable neither reads nor sets it, so that path can
     * reconfigure every field any number of times.
     */
    public static boolean init = false;

    public static void initVariable(Context context) {
        // Second and later calls return at once, leaving each field as the first call set it.
        if (init) {
            return;
        }
        // The flag is raised before any work, so if a later step throws, a repeated call still
        // returns here instead of retrying.
        init = true;

        //接口地址
        ServerURL = context.getResources().getString(R.string.apihost);
        Log.d("DataInvokeUtil"," ServerURL is "+ServerURL);

        //cms系统的应用id
        Cms_App_Id = context.getResources().getString(R.string.cms_app_id);
        // The same id is written into both SDKs' OtherMfsignArgs maps so that each holds an
        // identical cms_app_id entry.
        AppfacUserSDK.OtherMfsignArgs.put(CMS_APP_ID, Cms_App_Id);
        AppfacNetSDK.OtherMfsignArgs.put(CMS_APP_ID, Cms_App_Id);

        //应用id
        VALUE_App_Id = context.getResources().getString(R.string.app_id);
        AppfacUserSDK.OtherMfsignArgs.put(KEY_APP_ID, VALUE_App_Id);
        AppfacNetSDK.OtherMfsignArgs.put(KEY_APP_ID, VALUE_App_Id);

        //老系统那边的MD5密钥
        Sign = context.getResources().getString(R.string.httprequest_encrypt_key);
        //老服务器版本控制
        HTTPInterfaceVersion = context.getResources().getString(R.string.http_api_version);
        //老系统多租户
        TenantId = context.getResources().getString(R.string.tenantid);
        //方言版的语言
        API_LANGUAGE = context.getResources().getString(R.string.api_language);
        //包名
        PackageName = context.getPackageName();
        //设备信息
        deviceInfo = DeviceInfo.getDeviceInfo(context);
        //开启广告服务？除外开启物料条件
        OpenAfpAdv = "1".equals(context.getResources().getString(R.string.open_afp_adv));
        IsBirdLanguage = "1".equals(context.getResources().getString(R.string.is_bird_language));

        //客户端版本号
        APP_VERSION_CODE = deviceInfo.getAppVersionName();
        // Only AppfacUserSDK receives the app_version entry; AppfacNetSDK gets just the two id
        // entries. deviceInfo must already be built, since the version name is read from it.
        AppfacUserSDK.OtherMfsignArgs.put(APP_VERSION, APP_VERSION_CODE);

        // HOST is assigned before InteractDataInvoker.init is called, so the interaction module is
        // set up against this address.
        InteractDataInvoker.HOST = "http://interact.example:8618/";
        InteractDataInvoker.init();

        // [lanmeLorApi]初始化子媒体Api。
        initLanmeLorApi();
        // Both Retrofit services take ServerURL as their base URL, so these calls must follow the
        // line that reads it; Retrofit rejects an empty base URL or one without a trailing slash,
        // and concatenated URLs elsewhere, such as ServerURL + "api/check-verify", also rely on
        // that slash.
        initYunFuTongApi();

        //获取淘宝的外网IP,用于接口参数的请求
        getNetIPforWeb();
    }

    /**
     * 供第三方调用初始化
     *
     * @param context
     * @param serverUrl
     * @param tenantId
     * @param appId
     * @param sign
     */
    public static void initSDKVariable(Context context, String serverUrl, String tenantId, String appId, String sign) {
        //接口地址
        ServerURL = serverUrl;

        //cms系统的应用id
        Cms_App_Id = context.getResources().getString(R.string.cms_app_id);
        // Only the CMS app id still comes from resources here; server URL, app id, key and tenant
        // are the caller's arguments.
        AppfacUserSDK.OtherMfsignArgs.put(CMS_APP_ID, Cms_App_Id);
        AppfacNetSDK.OtherMfsignArgs.put(CMS_APP_ID, Cms_App_Id);

        //应用id
        VALUE_App_Id = appId;
        AppfacUserSDK.OtherMfsignArgs.put(KEY_APP_ID, VALUE_App_Id);
        AppfacNetSDK.OtherMfsignArgs.put(KEY_APP_ID, VALUE_App_Id);

        //老系统那边的MD5密钥
        Sign = sign;
        //老服务器版本控制
        HTTPInterfaceVersion = context.getResources().getString(R.string.http_api_version);
        //老系统多租户
        TenantId = tenantId;
        //方言版的语言
        API_LANGUAGE = context.getResources().getString(R.string.api_language);
        //包名
        PackageName = context.getPackageName();
        //设备信息
        try {
            // Clears the static mDeviceInfo field of DeviceInfo by reflection before getDeviceInfo
            // is called again; if the reflection fails, the exception is dropped and getDeviceInfo
            // still runs.
            Reflect.on(DeviceInfo.class).set("mDeviceInfo", null);
        } catch (Exception e) {
            e.getMessage();
        }
        deviceInfo = DeviceInfo.getDeviceInfo(context);
        //开启广告服务？除外开启物料条件
        OpenAfpAdv = "1".equals(context.getResources().getString(R.string.open_afp_adv));
        IsBirdLanguage = "1".equals(context.getResources().getString(R.string.is_bird_language));

        //客户端版本号
        APP_VERSION_CODE = deviceInfo.getAppVersionName();
        // As in initVariable, only AppfacUserSDK receives app_version, read from the device info
        // just rebuilt.
        AppfacUserSDK.OtherMfsignArgs.put(APP_VERSION, APP_VERSION_CODE);

        // [lanmeLorApi]初始化子媒体Api。
        initLanmeLorApi();
        // The services are rebuilt against the new ServerURL, replacing any instances an earlier
        // init created.
        initYunFuTongApi();

        //获取淘宝的外网IP,用于接口参数的请求
        getNetIPforWeb();

        // Both timeouts are assigned before AppfacUserSDK.init is called, and the init is given
        // the application context, which the cast requires to be an Application.
        AppfacUserSDK.ReadTimeOut = 15;
        AppfacUserSDK.ConnectTimeOut = 15;
        AppfacUserSDK.init((Application) context.getApplicationContext(), true);
        try {//AppfacUserSDK需要主动初始化下，否则无法使用
            // Static settings of AppfacUserSDK are overwritten by reflection first and only then
            // are initUserRetrofit and initSpiderRetrofit invoked, so those builders see this
            // call's URL, key, version and tenant. If any step throws, the remaining steps are
            // skipped and the exception is dropped.
            Reflect.on(AppfacUserSDK.class).set("ServerURL", ServerURL);
            Reflect.on(AppfacUserSDK.class).set("Sign", Sign);
            Reflect.on(AppfacUserSDK.class).set("HTTPInterfaceVersion", HTTPInterfaceVersion);
            Reflect.on(AppfacUserSDK.class).set("TenantId", TenantId);
            Reflect.on(AppfacUserSDK.class).call("initUserRetrofit");
            Reflect.on(AppfacUserSDK.class).call("initSpiderRetrofit");
        } catch (Exception e) {
            e.getMessage();
        }
    }

    /**
     * 子媒体配置信息,包括导航等
     *
     * @param callback 媒体服务接口回调
     * @param reciver  解析媒体配置接口
     */
    public static void getServerAppConfig(Context context, final LoadNetworkBack<? extends IJsonParsable> callback, IJsonParsable reciver) {

        Observable<Response<JSONObject>> observable;

        // OpenAfpAdv chooses the branch, but each branch requests the configuration with
        // ClientFlag, so the request is the same either way.
        if (OpenAfpAdv) {
            observable = lanmeLorApi.getConfiguration(ClientFlag);
        } else {
            observable = lanmeLorApi.getConfiguration(ClientFlag);
        }
        // The parsed configuration lands in reciver and is delivered through callback by
        // wrapperLoadNetworkBack.
        wrapperLoadNetworkBack(callback, reciver, observable);
    }

    /**
     * 封装一个通过Retrofit的请求
     */
    public static void wrapperLoadNetworkBack(
            final LoadNetworkBack<? extends IJsonParsable> callback,
            final IJsonParsable reciver,
            final Observable<Response<JSONObject>> observable) {

        // schedulersTransformer sets the threads for the request and the callbacks; the Disposable
        // from onSubscribe is not kept, so a request started here cannot be cancelled through this
        // class.
        observable.compose(RxTransformerUtils.<Response<JSONObject>>schedulersTransformer())
                .subscribe(new Observer<Response<JSONObject>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    // Each emitted response is parsed into reciver and then reported; exceptions
                    // other than JSONException from readFromJson or the callback are not caught in
                    // this method.
                    @Override
                    public void onNext(Response<JSONObject> response) {
                        try {
                            JSONObject jsobj = response.body();
                            // A null body is turned into a JSONException so it takes the same
                            // Failure("onFailure") path as malformed JSON; a non-2xx reply emitted
                            // as a Retrofit Response carries a null body and ends here too.
                            if (jsobj == null) {
                                throw new JSONException("content is null");
                            }
                            // readFromJson fills reciver in place and responseHeader hands it the
                            // HTTP headers; that same object is then given to Success, so callers
                            // read results from the parser they supplied.
                            reciver.readFromJson(jsobj);
                            reciver.responseHeader(response.headers());
                            // The raw LoadNetworkBack cast lets reciver, typed as plain
                            // IJsonParsable, be passed to a callback whose type parameter is a
                            // wildcard subtype.
                            if (null != reciver)
                                ((LoadNetworkBack) callback).Success(reciver);
                            else
                                callback.Failure("noContent");
                        } catch (JSONException e) {
                            callback.Failure("onFailure");
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        // An HttpException carries an HTTP status, which is placed right after
                        // HTTP_CODE, so status 503 gives a message beginning HTTP_CODE503; any
                        // other error, such as a failed connection, is reported as "onFailure "
                        // followed by its message.
                        if (e != null && e instanceof HttpException) {
                            callback.Failure(HTTP_CODE + ((HttpException) e).code() + e.getMessage());
                        } else {
                            callback.Failure("onFailure " + e.getMessage());
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 封装一个OkHttp请求，结果回到主线程
     */
    private static void wrapperLoadCallback(
            final Call okCall,
            final LoadNetworkBack<? extends IJsonParsable> dataReciver,
            final IJsonParsable reciverObj) {

        // OkHttp runs these callbacks on its own worker thread, so each outcome is re-posted to
        // the main thread through a new AppExecutors instance before the LoadNetworkBack is
        // called.
        okCall.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                new AppExecutors().mainThread().execute(new Runnable() {
                    @Override
                    public void run() {
                        dataReciver.Failure("onFailure");
                    }
                });
            }

            @Override
            public void onResponse(final Call call, final okhttp3.Response response) throws IOException {
                JSONObject jsonObject;
                try {
                    // The whole body is read as a string and parsed here on the worker thread;
                    // readFromJson and responseHeader also run off the main thread, and only
                    // Success is posted to it.
                    jsonObject = new JSONObject(response.body().string());
                    reciverObj.readFromJson(jsonObject);
                    reciverObj.responseHeader(response.headers());
                    new AppExecutors().mainThread().execute(new Runnable() {
                        @Override
                        public void run() {
                            ((LoadNetworkBack) dataReciver).Success(reciverObj);
                        }
                    });
                } catch (JSONException e) {
                    // A body that is not valid JSON is routed to onFailure with a null exception;
                    // onFailure posts again, so Failure("onFailure") runs one main-thread hop
                    // later.
                    new AppExecutors().mainThread().execute(new Runnable() {
                        @Override
                        public void run() {
                            onFailure(call, null);
                        }
                    });
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                    // An IOException while reading the body calls onFailure directly from the
                    // worker thread, which then posts the same Failure("onFailure") to the main
                    // thread.
                    onFailure(call, e);
                }
            }
        });
    }

    /**
     * 根据栏目获取新闻列表
     *
     * @param catalogId    栏目id
     * @param page         起始页
     * @param prepage      单页需要加载的条数
     * @param dataReciver  网络回调
     * @param reciverName  解析对象
     * @param showCategory 是否显示category
     */
    public static void getArticleListById(
            final String catalogId,
            final int page,
            final int prepage,
            final String showCategory,
            final LoadNetworkBack<? extends IJsonParsable> dataReciver,
            final IJsonParsable reciverName) {
        Observable<Response<JSONObject>> observable;
        // A null or empty showCategory selects the overload without it, so the category argument
        // is sent only when the caller supplies text.
        if (TextUtils.isEmpty(showCategory)) {
            observable = lanmeLorApi.getContentList(catalogId, page, prepage, ClientFlag);
        } else {
            observable = lanmeLorApi.getContentList(catalogId, page, prepage, ClientFlag, showCategory);
        }

        wrapperLoadNetworkBack(dataReciver, reciverName, observable);
    }

    /**
     * Unlike getArticleListById, this variant always sends showCategory and adds uid, even when
     * either is empty, through getContentList3.
     */
    public static void getArticleListById2(
            final String catalogId,
            final int page,
            final int prepage,
            final String showCategory,
            String uid,
            final LoadNetworkBack<? extends IJsonParsable> dataReciver,
            final IJsonParsable reciverName) {

        Observable<Response<JSONObject>> observable =
                lanmeLorApi.getContentList3(catalogId, page, prepage, ClientFlag, showCategory, uid);
        wrapperLoadNetworkBack(dataReciver, reciverName, observable);

    }

    /**
     * 获取栏目配置关联的子媒体列表
     *
     * @param lanmelorId
     * @param page
     * @param prepage
     * @param sort
     * @param callback
     * @param reciver
     */
    public static void getArticleListByLanmelorId(
            final String lanmelorId,
            final int page,
            final int prepage,
            final String sort,
            final LoadNetworkBack<? extends IJsonParsable> callback,
            final IJsonParsable reciver) {
        // sort follows ClientFlag in getContentList1; the list is parsed into reciver and reported
        // through callback like the other list calls.
        Observable<Response<JSONObject>> observable =
                lanmeLorApi.getContentList1(lanmelorId, page, prepage, ClientFlag, sort);
        wrapperLoadNetworkBack(callback, reciver, observable);

    }

    /**
     * 根据栏目获取CMS小视频新闻列表
     *
     * @param catalogId    栏目id
     * @param page         起始页
     * @param prepage      单页需要加载的条数
     * @param dataReciver  网络回调
     * @param reciverName  解析对象
     * @param showCategory 是否显示category
     */
    public static void getCMSSmallVideoArticleListById(
            String catalogId,
            final int page,
            final int prepage,
            String showCategory,
            final String appid,
            final LoadNetworkBack<? extends IJsonParsable> dataReciver,
            final IJsonParsable reciverName) {

        // appid is passed through as given; this variant goes to getContentList2 and always sends
        // showCategory, even when empty.
        Observable<Response<JSONObject>> observable =
                lanmeLorApi.getContentList2(catalogId, page, prepage, ClientFlag, showCategory, appid);
        wrapperLoadNetworkBack(dataReciver, reciverName, observable);

    }

    /**
     * [getRankList:排行榜]
     *
     * @param page
     * @param perPage
     * @param dataReciver
     * @param reciverName
     * @return void
     */
    public static void getRankList(final int page,
                                   final int perPage, final LoadNetworkBack<? extends IJsonParsable> dataReciver,
                                   final IJsonParsable reciverName) {
        // Only the two paging values are sent; the rank list takes no catalog or client arguments.
        Observable<Response<JSONObject>> observable = lanmeLorApi.getRankList(page, perPage);
        wrapperLoadNetworkBack(dataReciver, reciverName, observable);
    }

    /**
     * 根据栏目获取新闻列表
     *
     * @param catalog_id
     */
    public static void getCMSArticleListById(final String catalog_id,
                                             final String tenantid, final int page,
                                             final String app_id,
                                             final LoadNetworkBack<? extends IJsonParsable> dataReciver,
                                             final IJsonParsable reciverName, String cmsAppID) {

        // A null or empty app_id selects the overload that takes page first and cmsAppID last;
        // otherwise app_id is sent in place of cmsAppID. Both branches pass the same fixed string
        // as the second argument.
        Observable<Response<JSONObject>> observable;
        if (TextUtils.isEmpty(app_id)) {
            observable = lanmeLorApi.getCMSArticleListById(page, "CMS_APP_ID_PLACEHOLDER", cmsAppID);
        } else {
            observable = lanmeLorApi.getCMSArticleListById(app_id, "CMS_APP_ID_PLACEHOLDER", page);
        }
        wrapperLoadNetworkBack(dataReciver, reciverName, observable);
    }

    /**
     * 获取新闻内容
     *
     * @param aritileId   新闻ID
     * @param lid         栏目ID
     * @param page        起始页
     * @param reciver     网络回调
     * @param reciverName 解析对象
     */
    public static void getArticleByIdWithUid(String aritileId, String uid,
                                             String lid, int page, int prepage,
                                             LoadNetworkBack<? extends IJsonParsable> reciver,
                                             IJsonParsable reciverName) {

        // Alias that hands every argument unchanged to getArticleById.
        DataInvokeUtil.getArticleById(aritileId, uid, lid, page, prepage, reciver, reciverName);
    }


    /**
     * 获取闪视频列表
     */
    public static void getShanShiPinVideos(final String article_id, final int page, final int page_size,
                                           final LoadNetworkBack<? extends IJsonParsable> dataReciver,
                                           final IJsonParsable reciver) {
        // Article id and paging values go straight to getShanShiPinVideos; the list is parsed into
        // reciver and reported to dataReciver.
        Observable<Response<JSONObject>> observable = lanmeLorApi.getShanShiPinVideos(article_id, page, page_size);
        wrapperLoadNetworkBack(dataReciver, reciver, observable);
    }

    /**
     * 获取单个新闻的内容
     *
     * @param aritileId
     * @param lid
     */
    public static void getArticleById(String aritileId, String uid,
                                      String lid, int page, int prepage,
                                      LoadNetworkBack<? extends IJsonParsable> reciver,
                                      IJsonParsable reciverName) {
        // The request carries the article id, ClientFlag, a fixed "0" and the two paging values;
        // the result is parsed into reciverName and reported to reciver.
        Observable<Response<JSONObject>> observable = lanmeLorApi.getArticleById(aritileId, ClientFlag, "0", page, prepage);
        wrapperLoadNetworkBack(reciver, reciverName, observable);
    }

    /****
     * 文章点赞
     * @param articleId
     * @param type
     * @param callback
     * @return
     */
    public static String getArticleSupport(final String articleId,
                                           String uid, int type, final retrofit2.Callback<JSONObject> callback) {
        // Short form that sends a typeStatus of 0, the default the longer overload documents.
        return getArticleSupport(articleId, uid, type, 0, callback);
    }

    /**
     * @param typeStatus 点赞状态 1 为已点赞，0 为未点赞，默认为0
     */
    public static <T> String getArticleSupport(final String articleId,
                                               String uid, int type, int typeStatus, final retrofit2.Callback<JSONObject> callback) {
        try {
            // A null callback switches to a blocking call: execute runs on the calling thread,
            // which Android forbids for network I/O on the main thread, and the body comes back as
            // JSON text.
            if (callback == null) {
                retrofit2.Call<JSONObject> supportCall = lanmeLorApi.getArticleSupport(articleId, uid, type, typeStatus);
                retrofit2.Response<JSONObject> objectResponse = supportCall.execute();
                JSONObject object = objectResponse.body();
                // object is never a non-JSONObject here, so only a null body reaches this branch.
                if (!(object instanceof JSONObject)) {
                    return null;
                } else {
                    return NBSJSONObjectInstrumentation.toString((JSONObject) object);
                }
            } else {
                // With a callback the call is queued and the method returns null at once; the
                // outcome reaches the retrofit2.Callback on Retrofit's callback executor, the
                // Android main thread by default.
                retrofit2.Call<JSONObject> call = lanmeLorApi.getArticleSupport(articleId, uid, type, typeStatus);
                call.enqueue(callback);
                return null;
            }
        } catch (IOException e) {
            // Only the blocking path can throw IOException; it is logged and turned into a null
            // result, the same value a missing body gives.
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 获取天气信息
     *
     * @param la
     * @param lo
     * @param reciver
     * @param reciverName
     */
    public static void getWeather(String la, String lo, String city, String province,
                                  LoadNetworkBack<? extends IJsonParsable> reciver,
                                  IJsonParsable reciverName) {
        // type tells the server which inputs to rely on: 0 when both latitude and longitude are
        // non-empty, 1 when either is missing. For example la "30.5" with lo "" gives type 1, and
        // all four location values are still sent.
        int type = 0;
        if (TextUtils.isEmpty(la) || TextUtils.isEmpty(lo)) {
            type = 1;
        }
        wrapperLoadNetworkBack(reciver, reciverName, lanmeLorApi.getWeather(la, lo, type, city, province));
    }


    /**
     * 获取单个新闻的内容
     *
     * @param aritileId 新闻ID
     * @param lid       栏目ID
     */
    public static String sysGetArticleByIdWithUid(String aritileId, String uid,
                                                  String lid, int page, int prepage) {
        // Blocking variant that also sends uid through getArticleByIdWidthNid; it holds the
        // calling thread until the reply arrives, so callers must be off the main thread.
        try {
            retrofit2.Call<JSONObject> articleCall = lanmeLorApi.getArticleByIdWidthNid(aritileId, uid, ClientFlag, "0", page, prepage);
            retrofit2.Response<JSONObject> articleResponse = articleCall.execute();
            JSONObject object = articleResponse.body();
            // Any exception, including an IOException from execute or a failure while converting a
            // missing body, lands in the catch below and yields null.
            if (!(object instanceof JSONObject)) {
                return object.toString();
            } else {
                return NBSJSONObjectInstrumentation.toString((JSONObject) object);
            }
        } catch (Exception e) {
            return null;
        }
    }


    /**
     * Topic detail by id with paging; like the other asynchronous wrappers it returns at once and
     * reports through callback.
     */
    public static void getTopicDetailById(String topicId, int page, int perPage,
                                          LoadNetworkBack<? extends IJsonParsable> callback,
                                          IJsonParsable parsable) {
        wrapperLoadNetworkBack(callback, parsable, lanmeLorApi.getTopicDetailById(topicId, page, perPage));
    }

    /**
     * The caller's map is sent as it is, so the caller decides which keys reach the server.
     */
    public static void getTopicDetailByIdV2(String topicId, Map<String, String> param,
                                            LoadNetworkBack<? extends IJsonParsable> callback,
                                            IJsonParsable parsable) {
        wrapperLoadNetworkBack(callback, parsable, lanmeLorApi.getTopicDetailByIdV2(topicId, param));
    }

    /**
     * [invitationCode:填写邀请码]
     *
     * @return void
     */
    public static void invitationCode(String token,
                                      String user_id, String invitation_code,
                                      LoadNetworkBack<? extends IJsonParsable> callback,
                                      IJsonParsable parser) {
        // The three strings are forwarded in order to lanmeLorApi.invitationCode; the reply is
        // parsed into parser and reported through callback.
        wrapperLoadNetworkBack(callback, parser, lanmeLorApi.invitationCode(token, user_id, invitation_code));
    }

    /**
     * [getInviteLog:邀请记录列表]
     *
     * @param token
     * @param user_id
     * @return void
     */
    public static void getInviteLog(String token,
                                    String user_id, int page, int perPage,
                                    LoadNetworkBack<? extends IJsonParsable> callback,
                                    IJsonParsable parser) {
        // Token and user id select whose invitation log is read, and page with perPage select the
        // slice of it.
        wrapperLoadNetworkBack(callback, parser, lanmeLorApi.getInviteLog(token, user_id, page, perPage));
    }

    public static void deleteOutward(String token,
                                     String outwardId,
                                     String userId,
                                     LoadNetworkBack<? extends IJsonParsable> callback,
                                     IJsonParsable parser) {
        // All three strings are forwarded even when empty; the reply goes through
        // wrapperLoadNetworkBack.
        wrapperLoadNetworkBack(callback, parser, lanmeLorApi.deleteOutward(token, outwardId, userId));
    }

    public static void bindOutward(
            String token,
            String user_id,
            String openid,
            String unionid,
            String nickname,
            String outwardId,
            String avatar,
            String city,
            String country,
            String language,
            String province,
            String sex,
            LoadNetworkBack<? extends IJsonParsable> callback,
            IJsonParsable parser) {
        // nickname, openid, platform, token and user_id are always put, even when null; platform
        // carries outwardId.
        Map<String, String> param = new HashMap<>();
        param.put("nickname", nickname);//用户昵称
        param.put("openid", openid);  //微信用户唯一标识符
        param.put("platform", outwardId);//微信渠道标识符
        param.put("token", token);
        param.put("user_id", user_id);//用户id

        // Each optional profile field is added only when non-empty, so absent values are left out
        // of the request rather than sent blank.
        if (!TextUtils.isEmpty(unionid))
            param.put("unionid", unionid);//微信用户唯一标识符
        if (!TextUtils.isEmpty(avatar))
            param.put("avatar", avatar);//用户头像
        if (!TextUtils.isEmpty(city))
            param.put("city", city);//City
        if (!TextUtils.isEmpty(country))
            param.put("country", country);  //Country
        if (!TextUtils.isEmpty(language))
            param.put("language", language);//Language
        if (!TextUtils.isEmpty(province))
            param.put("province", province);  //Province
        if (!TextUtils.isEmpty(sex))
            param.put("sex", sex);
        wrapperLoadNetworkBack(callback, parser, lanmeLorApi.bindOutward(param));
    }

    public static void getOutwardList(String token, String userId,
                                      LoadNetworkBack<? extends IJsonParsable> callback,
                                      IJsonParsable parser) {
        // Token and user id are forwarded as given to list the linked outside accounts.
        wrapperLoadNetworkBack(callback, parser, lanmeLorApi.getOutwardList(token, userId));
    }

    /**
     * 核对短信验证码
     *
     * @param mobile   手机号
     * @param type     验证类型
     * @param verify   短信验证码
     * @param callback 网络回调
     * @param parser   解析调用
     */
    public static void checkMobileCaptcha(String mobile, String type,
                                          String verify,
                                          LoadNetworkBack<? extends IJsonParsable> callback,
                                          IJsonParsable parser) {

        // Uses the older HTTPClient path with ServerURL, not lanmeLorApi.
        RequestParams param = new RequestParamsX();
        param.put("mobile", mobile);
        param.put("type", type);
        param.put("verify", verify);
        // getNetData takes the full URL, so ServerURL has to end with a slash for
        // "api/check-verify" to join correctly; mobile, type and verify are put as given.
        new HTTPClient().getNetData(callback, ServerURL + "api/check-verify", parser, param);
    }

    /**
     * 获取短信验证码
     *
     * @param mobile      电话号码
     * @param type        验证类型
     * @param oldPhoneNum 旧手机
     * @param callback    回调
     * @param reciverName 解析对象
     */
    public static void getMobileCaptcha(String mobile,
                                        String type,
                                        String oldPhoneNum,
                                        String accessToken,
                                        LoadNetworkBack<? extends IJsonParsable> callback,
                                        IJsonParsable reciverName) {
        // The query string is built by plain concatenation, so values go out exactly as passed.
        // For mobile "123", type "1" and no old number or token the URL is ServerURL +
        // "api/mobile-verify?mobile=123&type=1"; each optional value appends its own &key=value.
        String serverRequest = ServerURL + "api/mobile-verify?mobile=" + mobile + "&type=" + type;
        if (!TextUtils.isEmpty(oldPhoneNum)) {
            serverRequest += "&oldMobile=" + oldPhoneNum;
        }

        if (!TextUtils.isEmpty(accessToken)) {
            serverRequest += "&accessToken=" + accessToken;
        }


        Request okRequest = new Request.Builder()
                .url(serverRequest).get()
                .build();
        // This request bypasses lanmeLorApi and uses the shared OkHttpFactory client, so its JSON
        // is handled by wrapperLoadCallback with main-thread delivery.
        Call okCall = OkHttpFactory.getClient().newCall(okRequest);
        wrapperLoadCallback(okCall, callback, reciverName);
    }

    //获取图形验证码
    public static void getPictureCaptcha(DeviceInfo.Device4SeverInfo device_info,
                                         LoadNetworkBack<? extends IJsonParsable> callback,
                                         IJsonParsable reciverName) {
        // Only device_flag from device_info is sent; device_info must be non-null, since its field
        // is read before any request is built.
        wrapperLoadNetworkBack(callback, reciverName, lanmeLorApi.getPictureCaptcha(device_info.device_flag));
    }

    public static void checkPictureCaptcha(
            String verify,
            DeviceInfo.Device4SeverInfo device_info,
            LoadNetworkBack<? extends IJsonParsable> callback,
            IJsonParsable resultParser) {
        // Sends the same device_flag field as getPictureCaptcha together with the typed code.
        wrapperLoadNetworkBack(callback, resultParser, lanmeLorApi.checkPictureCaptcha(device_info.device_flag, verify));
    }

    /**
     * 注册
     *
     * @param reciverName
     */
    public static void signUp(
            String userid,
            String mobile,
            String verfy,
            String nick_name,
            String password,
            DeviceInfo.Device4SeverInfo device_info,
            String invitationCode,
            LoadNetworkBack<? extends IJsonParsable> callback,
            IJsonParsable reciverName) {
        Map<String, String> param = new HashMap<String, String>();
        // platform receives userid; nickname, password and verify are put as given, and
        // device_flag goes through optDeviceInfo, so a missing flag becomes an empty string.
        param.put("platform", userid);//应用标识符  通过openapp传进来
        param.put("mobile", mobile);//电话号码
        param.put("nickname", nick_name);//用户名 通过openapp传进来
        param.put("password", password);//密码
        param.put("verify", verfy);//验证码编号
        param.put("device_flag", optDeviceInfo(device_info.device_flag));//设备标识符
        // invitation_code is left out unless non-empty.
        if (!TextUtils.isEmpty(invitationCode)) {
            param.put("invitation_code", invitationCode);//邀请码
        }
        wrapperLoadNetworkBack(callback, reciverName, lanmeLorApi.signUp(param));

    }


    /**
     * 登陆
     */
    public static void signIn(String mobile,
                              String userid,
                              String password,
                              String app_version,
                              String nickname,
                              String avatar,
                              DeviceInfo.Device4SeverInfo device_info,
                              LoadNetworkBack<? extends IJsonParsable> callback,
                              IJsonParsable reciverName) {
        Map<String, String> param = new HashMap<String, String>();
        param.put("mobile", mobile);//电话号码
        param.put("nickname", nickname);//用户名
        param.put("avatar", avatar);//头像url
        param.put("platform", userid);//用户id
        param.put("password", password);//密码
        param.put("app_version", app_version);//应用版本号
        // Each key is always present; the five device fields pass through optDeviceInfo, so null
        // or empty values are sent as empty strings, and device_type and system_name are first
        // turned into text with + "".
        param.put("device_model", optDeviceInfo(device_info.device_model));//设备模型
        param.put("device_flag", optDeviceInfo(device_info.device_flag));//设备标识符
        param.put("device_type", optDeviceInfo(device_info.device_type + ""));//设备类型
        param.put("system_name", optDeviceInfo(device_info.system_name + ""));//系统名称
        param.put("system_version", optDeviceInfo(device_info.system_version));//系统版本

        wrapperLoadNetworkBack(callback, reciverName, lanmeLorApi.signIn(param));

    }

    /**
     * 上传头像
     */
    public static void uploadUserHead(String uid, String stoken,
                                      String filename,
                                      String mId,
                                      DeviceInfo.Device4SeverInfo device_info,
                                      retrofit2.Callback<JSONObject> callback) {

        Map<String, String> param = new HashMap<String, String>();
        param.put("user_id", uid);
        param.put("token", stoken);
        // app_version takes the mId argument; the parameters travel as a map next to the file
        // part.
        param.put("app_version", mId);
        param.put("device_model", optDeviceInfo(device_info.device_model));

        // These common fields are filled in by hand from the static configuration, so they reflect
        // whatever the last init call set.
        param.put("api_version", HTTPInterfaceVersion);
        param.put("cms_app_id", Cms_App_Id);
        param.put("app_id", VALUE_App_Id);
        param.put("tenantid", TenantId);
        param.put("client", "android");

        // language is sent only when IsBirdLanguage is true.
        if (IsBirdLanguage)
            param.put("language", API_LANGUAGE);

        for (Map.Entry<String, String> entry : param.entrySet()
        ) {
            String key = entry.getKey();
        }

        // 创建 RequestBody，用于封装构建RequestBody
        File file = new File(filename);
        // The part is labelled image/jpg and named after the file on disk; OkHttp reads the file
        // when it writes the body, not here.
        RequestBody requestFile = RequestBody.create(MediaType.parse("image/jpg"), file);
        // MultipartBody.Part 和实际的文件名称
        MultipartBody.Part part = MultipartBody.Part.createFormData("avatar", file.getName(), requestFile);


        retrofit2.Call<JSONObject> uploadCall = lanmeLorApi.uploadUserHead(param, part);

        // The raw retrofit2.Callback receives the outcome; no IJsonParsable parsing happens for
        // this upload.
        uploadCall.enqueue(callback);
    }

    /**
     * [getRelativeVideoList:相关视频推荐列表]
     *
     * @param id          不同页面传不同的id, 新闻页面为content id，频道页面为频道的navigate_id。目前相关视频只用于内容页面
     * @param page        分页
     * @param callback
     * @param reciverName
     * @return void
     */
    public static void getRelativeVideoList(final String id, int page,
                                            LoadNetworkBack<? extends IJsonParsable> callback,
                                            IJsonParsable reciverName) {
        // id and page are forwarded to getRelativeVideoList; the reply is parsed into reciverName.
        wrapperLoadNetworkBack(callback, reciverName, lanmeLorApi.getRelativeVideoList(id, page));
    }

    /**
     * [getLiveVideoProgramList:直播回看节目单]
     *
     * @param callback
     * @param reciverName
     * @return void
     */
    public static void getLiveVideoProgramList(String channelId, LoadNetworkBack<? extends IJsonParsable> callback,
                                               IJsonParsable reciverName) {
        // The one-channel form passes a null date, which the overload below leaves out of the
        // request.
        getLiveVideoProgramList(channelId, null, callback, reciverName);
    }


    public static void getLiveVideoProgramList(String channelId, String data,
                                               LoadNetworkBack<? extends IJsonParsable> callback,
                                               IJsonParsable reciverName) {
        Map<String, String> param = new HashMap<String, String>();
        // data is added only when non-empty; channelId is passed to getLiveBills next to the map.
        if (!TextUtils.isEmpty(data)) {
            param.put("data", data);
        }
        wrapperLoadNetworkBack(callback, reciverName, lanmeLorApi.getLiveBills(channelId, param));
    }

    public static void getLiveVideoProgramListByDays(String channelId, int beforDay, int nextDay,
                                                     LoadNetworkBack<? extends IJsonParsable> callback,
                                                     IJsonParsable reciverName) {
        Map<String, String> param = new HashMap<String, String>();
        // Day counts are turned into text with + "", so 0 is still sent as "0".
        param.put("before_days", beforDay + "");
        param.put("next_days", nextDay + "");
        wrapperLoadNetworkBack(callback, reciverName, lanmeLorApi.getLiveBills(channelId, param));
    }

    /**
     * 资讯H5 链接配置
     *
     * @param callback
     * @param reciverName
     */
    public static void getH5LinkList(
            LoadNetworkBack<? extends IJsonParsable> callback,
            IJsonParsable reciverName) {

        // Takes no inputs; the whole request is defined by lanmeLorApi.getH5LinkList.
        wrapperLoadNetworkBack(callback, reciverName, lanmeLorApi.getH5LinkList());
    }

    /**
     * [getDeclared:声明,有网络配置决定显隐]
     *
     * @param callback
     * @param reciverName
     * @return void
     */
    public static void getDeclared(LoadNetworkBack<? extends IJsonParsable> callback,
                                   IJsonParsable reciverName) {
        // Parameterless fetch; the reply is parsed into reciverName and reported through callback.
        wrapperLoadNetworkBack(callback, reciverName, lanmeLorApi.getDeclared());
    }

    /**
     * [getAppIntroduce:APP介绍]
     *
     * @param callback
     * @param reciverName
     * @return void
     */
    public static void getAppIntroduce(LoadNetworkBack<? extends IJsonParsable> callback,
                                       IJsonParsable reciverName) {
        // Parameterless fetch handled the same way as getDeclared.
        wrapperLoadNetworkBack(callback, reciverName, lanmeLorApi.getAppIntroduce());
    }

    /**
     * [getCommentList:单条内容的评论列表]
     *
     * @param type
     * @param id
     * @param callback
     * @param reciverName
     * @return void
     */
    public static void getCommentList(final int type,
                                      final String id,
                                      final int page,
                                      final String uid,
                                      final String orderType,
                                      LoadNetworkBack<? extends IJsonParsable> callback, IJsonParsable reciverName) {
        // uid and orderType are optional and left out when empty; type and page are always sent as
        // text. id is passed to getCommentList next to the map.
        Map<String, String> param = new HashMap<String, String>();
        if (!TextUtils.isEmpty(uid)) {
            param.put("uid", uid);
        }
        param.put("type", type + "");
        param.put("page", page + "");
        if (!TextUtils.isEmpty(orderType)) {
            param.put("orderType", orderType);
        }

        wrapperLoadNetworkBack(callback, reciverName, lanmeLorApi.getCommentList(id, param));

    }

    /**
     * [提交评论]
     *
     * @param type
     * @param avatar
     * @param nickname
     * @param id
     * @param uid
     * @param content
     * @return void
     */
    public static void submitComment(
            final int type,
            final String avatar,
            final String nickname,
            final String id,
            final String uid,
            final String content,
            final int anonymousFlag,
            final String areaGrade,
            final String latandlon,
            final String location,
            DeviceInfo.Device4SeverInfo device_info,
            LoadNetworkBack<? extends IJsonParsable> callback,
            IJsonParsable reciverName) {
        // Required fields are put unconditionally, even when null; anonymousFlag is sent as its
        // decimal text.
        Map<String, String> param = new HashMap<String, String>();
        param.put("avatar", avatar);
        param.put("nickname", nickname);
        param.put("id", id);
        param.put("uid", uid);
        param.put("type", type + "");
        param.put("content", content);
        param.put("anonymous_flag", anonymousFlag + ""); //整形，是否匿名评论

        // The three location fields are tested for null, not emptiness, so an empty string is
        // still sent.
        if (areaGrade != null) {
            param.put("area_grade", areaGrade);//String 地区等级，查询的时候传过来的参数
        }

        if (latandlon != null) {
            param.put("latandlon", latandlon);//String 定位的经纬度
        }

        if (location != null) {
            param.put("location", location);//String 定位的地区字符串
        }
        
        // device_id and phone_type come from device_info through optDeviceInfo, so missing values
        // are sent as empty strings.
        param.put("device_id", optDeviceInfo(device_info.device_flag));//String 设备ID
        param.put("phone_type", optDeviceInfo(device_info.device_model));//String 手机型号
        wrapperLoadNetworkBack(callback, reciverName, lanmeLorApi.submitComment(param));
    }
    
    public static void user_comment(
            final String uid,
            final int page,
            LoadNetworkBack<? extends IJsonParsable> callback,
            IJsonParsable reciverName) {
        Map<String, String> param = new HashMap<String, String>();
        param.put("uid", uid);
        // page is turned into text with String.valueOf; uid is put even when null.
        param.put("page", String.valueOf(page));
        wrapperLoadNetworkBack(callback, reciverName, lanmeLorApi.user_comment(param));
    }

    public static void upvote_comment(
            final String commentid,
            final String topicid,
            final String uid,
            LoadNetworkBack<? extends IJsonParsable> callback,
            IJsonParsable reciverName) {
        Map<String, String> param = new HashMap<String, String>();
        param.put("uid", uid);
        // String.valueOf on a null String yields the text "null", so a missing commentid or
        // topicid is sent as that word rather than left out.
        param.put("commentid", String.valueOf(commentid));
        param.put("topicid", String.valueOf(topicid));
        wrapperLoadNetworkBack(callback, reciverName, lanmeLorApi.upvote_comment(param));
    }

    
    public static void deleteComment(
            final String commentid,
            final String uid,
            LoadNetworkBack<? extends IJsonParsable> callback,
            IJsonParsable reciverName) {
        Map<String, String> param = new HashMap<String, String>();
        param.put("uid", uid);
        // Both uid and commentid are put as given, null included.
        param.put("commentid", commentid);
        wrapperLoadNetworkBack(callback, reciverName, lanmeLorApi.deleteComment(param));
    }

    /**
     * 搜索新闻
     *
     * @param keyword
     * @param page
     * @param perPage
     * @param callback
     * @param reciverName
     */
    public static void searchNews(final String keyword,
                                  final int page, final int perPage,
                                  LoadNetworkBack<? extends IJsonParsable> callback,
                                  IJsonParsable reciverName) {
        // keyword and paging values are forwarded positionally to searchNews.
        wrapperLoadNetworkBack(callback, reciverName, lanmeLorApi.searchNews(keyword, page, perPage));
    }

    /**
     * [hotSearch:热门搜索]
     *
     * @param type        1 自定义热搜词 2 历史热搜词
     * @param callback
     * @param reciverName
     * @return void
     */
    public static void hotSearch(final String type, LoadNetworkBack<? extends IJsonParsable> callback,
                                 IJsonParsable reciverName) {
        Map<String, String> param = new HashMap<String, String>();
        param.put("type", type);
        // The endpoint path is handed to the generic getWrapper together with the map; many calls
        // below follow this pattern, with postWrapper or deleteWrapper for other methods.
        wrapperLoadNetworkBack(callback, reciverName, lanmeLorApi.getWrapper("api/content/search-hot", param));
    }

    /**
     * [restpsw:重置密码]
     *
     * @param user_id
     * @param _method
     * @param old_password
     * @param token
     * @param password
     * @param password_confirmation
     * @param callback
     * @param reciverName
     * @return void
     */
    public static void restpsw(final String user_id, final String _method, final String old_password, final String token,
                               final String password, final String password_confirmation, DeviceInfo.Device4SeverInfo device_info,
                               final LoadNetworkBack<? extends IJsonParsable> callback, final IJsonParsable reciverName) {
        // restpsw and findpsw both post to api/password; restpsw adds user_id, token, old_password
        // and the caller's _method, while findpsw identifies the account by mobile and verify
        // only.
        Map<String, String> param = new HashMap<String, String>();

        param.put("user_id", user_id);
        param.put("_method", _method);
        param.put("old_password", old_password);
        param.put("token", token);
        param.put("password", password);
        param.put("password_confirmation", password_confirmation);

        wrapperLoadNetworkBack(callback, reciverName,
                lanmeLorApi.postWrapper("api/password", param));
    }

    /**
     * [modifynickname:修改昵称]
     *
     * @param user_id
     * @param _method
     * @param nickname
     * @param token
     * @param callback
     * @param reciverName
     * @return void
     */
    public static void modifynickname(final String user_id, final String _method, final String nickname, final String token,
                                      DeviceInfo.Device4SeverInfo device_info,
                                      final LoadNetworkBack<? extends IJsonParsable> callback, final IJsonParsable reciverName) {
        // _method is taken from the caller and sent as an ordinary field next to the new nickname.
        Map<String, String> param = new HashMap<String, String>();

        param.put("user_id", user_id);
        param.put("nickname", nickname);
        param.put("_method", _method);
        param.put("token", token);
        wrapperLoadNetworkBack(callback, reciverName,
                lanmeLorApi.postWrapper("api/member/nickname", param));
    }

    /**
     * [modifyphone:修改电话号码]
     *
     * @param user_id
     * @param mobile
     * @param verify
     * @param token
     * @param _method
     * @param callback
     * @param reciverName
     * @return void
     */
    public static void modifyphone(final String user_id, final String mobile, final String verify, final String token,
                                   final String _method,
                                   DeviceInfo.Device4SeverInfo device_info,
                                   final LoadNetworkBack<? extends IJsonParsable> callback, final IJsonParsable reciverName) {
        // The new mobile goes out with its SMS verify code plus the current user_id, token and the
        // caller's _method.
        Map<String, String> param = new HashMap<String, String>();

        param.put("user_id", user_id);
        param.put("token", token);
        param.put("mobile", mobile);
        param.put("verify", verify);
        param.put("_method", _method);

        wrapperLoadNetworkBack(callback, reciverName,
                lanmeLorApi.postWrapper("api/mobile", param));
    }

    /**
     * [findpsw:找回密码]
     *
     * @param mobile
     * @param password
     * @param password_confirmation
     * @param verify
     * @param callback
     * @param reciverName
     * @return void
     */
    public static void findpsw(final String mobile, final String password, final String password_confirmation, final String verify,
                               DeviceInfo.Device4SeverInfo device_info,
                               final LoadNetworkBack<? extends IJsonParsable> callback, final IJsonParsable reciverName) {
        Map<String, String> param = new HashMap<String, String>();
        param.put("mobile", mobile);
        param.put("password", password);
        param.put("password_confirmation", password_confirmation);
        param.put("verify", verify);


        wrapperLoadNetworkBack(callback, reciverName,
                lanmeLorApi.postWrapper("api/password", param));
    }

    /**
     * [integral:签到与查询]
     *
     * @param action
     * @param token
     * @param user_id
     * @param callback
     * @param reciverName
     * @return void
     */
    public static void integral(final int action, final String token, final String user_id, final String integral_type,
                                final LoadNetworkBack<? extends IJsonParsable> callback,
                                final IJsonParsable reciverName) {
        // action is sent as decimal text; integral_type is put even when null.
        Map<String, String> param = new HashMap<String, String>();
        param.put("token", token);
        param.put("action", action + "");
        param.put("user_id", user_id);
        param.put("integral_type", integral_type);

        wrapperLoadNetworkBack(callback, reciverName,
                lanmeLorApi.postWrapper("api/integral/sign", param));
    }

    /**
     * [getNavigateChildren:分类子菜单]
     *
     * @param navigate_id
     * @param callback
     * @param reciverName
     * @return void
     */
    public static void getNavigateChildren(final String navigate_id, final int have_own, final LoadNetworkBack<? extends IJsonParsable> callback,
                                           final IJsonParsable reciverName) {
        // have_own is sent as text, so 1 becomes "1"; navigate_id is put as given.
        Map<String, String> param = new HashMap<String, String>();

        param.put("have_own", have_own + "");
        param.put("navigate_id", navigate_id);

        wrapperLoadNetworkBack(callback, reciverName, lanmeLorApi.getWrapper("api/navigate/children", param));
    }

    /**
     * 特效接口
     *
     * @param page
     * @param pagesize
     * @param aritileId
     * @param callback
     * @param reciverName
     */
    public static void getSpecialEffect(final int page, final int pagesize, final String aritileId,
                                        final LoadNetworkBack<? extends IJsonParsable> callback,
                                        final IJsonParsable reciverName) {

        // aritileId is spliced into the path, so an id of 42 yields
        // api/content/list/42/special-effect; client is always "android".
        String url = "api/content/list/" + aritileId + "/special-effect";
        Map<String, String> param = new HashMap<String, String>();

        param.put("client", "android");
        param.put("page", page + "");
        param.put("perPage", pagesize + "");

        wrapperLoadNetworkBack(callback, reciverName,
                lanmeLorApi.getWrapper(url, param));
    }


    /**
     * [addintegral:增加积分]
     *
     * @param action
     * @param token
     * @param user_id
     * @param isStudyContent
     * @param callback
     * @param reciverName
     * @return void
     */
    public static void addintegral(final int action, final String token, final String user_id, final String isStudyContent,
                                   final LoadNetworkBack<? extends IJsonParsable> callback,
                                   final IJsonParsable reciverName) {
        Map<String, String> param = new HashMap<String, String>();
        param.put("token", token);
        param.put("action", action + "");
        param.put("user_id", user_id);
        // isStudyContent is put as given next to token, action text and user_id.
        param.put("isStudyContent", isStudyContent);
        wrapperLoadNetworkBack(callback, reciverName, lanmeLorApi.postWrapper("api/integral/add-integral", param));
    }

    /**
     * //刷新app登录信息,必需登录
     *
     * @param token
     * @param user_id
     * @param callback
     * @param reciverName
     */
    public static void refreshLoginInfo(final String token,
                                        final String user_id, final String platform,
                                        final LoadNetworkBack<? extends IJsonParsable> callback,
                                        final IJsonParsable reciverName) {

        Map<String, String> param = new HashMap<String, String>();
        param.put("token", token);
        param.put("user_id", user_id);
        param.put("platform", platform);
        // system_name is fixed to "android" here, while platform comes from the caller.
        param.put("system_name", "android");
        wrapperLoadNetworkBack(callback, reciverName, lanmeLorApi.postWrapper("api/renovation-login", param));

    }

    /**
     * [feedback:意见反馈类型   ]
     *
     * @param callback
     * @param reciverName
     * @return void
     */
    public static void feedback(final LoadNetworkBack<? extends IJsonParsable> callback,
                                final IJsonParsable reciverName) {
        // The map stays empty; getWrapper still needs a map argument.
        Map<String, String> param = new HashMap<String, String>();

        wrapperLoadNetworkBack(callback, reciverName, lanmeLorApi.getWrapper("api/member/feedback", param));
    }

    /**
     * [addfeedbackl:意见反馈反馈]
     *
     * @param callback
     * @param reciverName
     * @return void
     */
    public static void addfeedbackl(final String app_version, final int category, final String content, final int system_name, final String system_version,
                                    final String contact, final String mobile, final String user_id,
                                    final LoadNetworkBack<? extends IJsonParsable> callback,
                                    final IJsonParsable reciverName) {
        Map<String, String> param = new HashMap<String, String>();

        param.put("app_version", app_version);
        // category and system_name are ints sent as decimal text; the other three base fields are
        // always put.
        param.put("category", category + "");
        param.put("content", content);
        param.put("system_name", system_name + "");
        param.put("system_version", system_version);

        // mobile, user_id and contact are optional and left out when empty.
        if (!TextUtils.isEmpty(mobile)) {
            param.put("mobile", mobile);//手机号
        }

        if (!TextUtils.isEmpty(user_id)) {
            param.put("user_id", user_id);//User ID
        }

        if (!TextUtils.isEmpty(contact)) {
            param.put("contact", contact);//联系方式
        }
        wrapperLoadNetworkBack(callback, reciverName, lanmeLorApi.postWrapper("api/feedback", param));
    }

    /**
     * 分享统计
     */
    public static void shareStatistics(
            final String articleId,
            final String source,
            final String target,
            final String userId,
            final String userName,
            final LoadNetworkBack<? extends IJsonParsable> callback,
            final IJsonParsable reciverName) {
        Map<String, String> param = new HashMap<String, String>();
        // Every field is put even when null.
        param.put("article_id", articleId);
        param.put("source", source);//source : 分享渠道
        param.put("target", target);//target : 分享对象
        param.put("user_id", userId);//用户id
        param.put("username", userName);//userName : 用户昵称
        wrapperLoadNetworkBack(callback, reciverName, lanmeLorApi.postWrapper("api/statistics/share", param));
    }


    /**
     * [integraltask:查询任务是否完成]
     *
     * @param token
     * @param user_id
     * @param callback
     * @param reciverName
     * @return void
     */
    public static void integraltask(final String token, final String user_id, final String username, final String integral_type,
                                    final LoadNetworkBack<? extends IJsonParsable> callback,
                                    final IJsonParsable reciverName) {
        Map<String, String> param = new HashMap<String, String>();
        param.put("token", token);
        param.put("user_id", user_id);
        param.put("username", username);
        param.put("integral_type", integral_type);
        // The four strings are put unconditionally and read back through getWrapper.
        wrapperLoadNetworkBack(callback, reciverName, lanmeLorApi.getWrapper("api/integral/task", param));
    }

    public static void getYftRankList(final int page, final int perPage, String org_id,
                                      final LoadNetworkBack<? extends IJsonParsable> callback,
                                      final IJsonParsable parser) {
        Map<String, String> param = new HashMap<>();
        param.put("page", page + "");
        param.put("perPage", perPage + "");
        // page and perPage are always sent; org_id only when non-empty.
        if (!TextUtils.isEmpty(org_id)) {
            param.put("org_id", org_id);
        }
        wrapperLoadNetworkBack(callback, parser, lanmeLorApi.getWrapper("api/integral/ranking", param));
    }

    /**
     * [integralList:查询任务积分]
     *
     * @param token
     * @param user_id
     * @param callback
     * @param reciverName
     * @return void
     */
    public static void integralList(final String token, final String user_id, final String integral_type, final int page, final int perPage,
                                    final LoadNetworkBack<? extends IJsonParsable> callback,
                                    final IJsonParsable reciverName) {
        Map<String, String> param = new HashMap<String, String>();
        param.put("token", token);
        param.put("user_id", user_id);
        param.put("integral_type", integral_type);
        // page and perPage are turned into text; the other three strings are put even when null.
        param.put("page", page + "");
        param.put("perPage", perPage + "");

        wrapperLoadNetworkBack(callback, reciverName, lanmeLorApi.getWrapper("api/integral/list", param));
    }

    /**
     * [IntegralSignStatus:签到列表]
     *
     * @param day
     * @param user_id
     * @param integral_type
     * @param callback
     * @param reciverName
     * @return void
     */
    public static void integralSignStatus(final String day, final String user_id, final String integral_type,
                                          final LoadNetworkBack<? extends IJsonParsable> callback,
                                          final IJsonParsable reciverName) {
        Map<String, String> param = new HashMap<>();
        param.put("day", day);
        param.put("user_id", user_id);
        param.put("integral_type", integral_type);

        // day, user_id and integral_type are put as given, null included.
        wrapperLoadNetworkBack(callback, reciverName, lanmeLorApi.getWrapper("api/integral/sign-status", param));
    }

    /**
     * [签到奖励]
     */
    public static void otherinterface(final LoadNetworkBack<? extends IJsonParsable> callback,
                                      final IJsonParsable reciverName) {
        Map<String, String> param = new HashMap<String, String>();

        wrapperLoadNetworkBack(callback, reciverName, lanmeLorApi.getWrapper("api/other-interface", param));
    }

    /**
     * 外部登录
     *
     * @param avatar      头像
     * @param platform    平台
     * @param openid      标识符
     * @param nickname    昵称
     * @param unionid     服务平台识别码
     * @param callback
     * @param reciverName
     */
    public static void SharePop(String avatar, String platform, String openid, String unionid,
                                String nickname,
                                final LoadNetworkBack<? extends IJsonParsable> callback,
                                final IJsonParsable reciverName) {
        // platform, openid, avatar and nickname are always sent and unionid only when present;
        // SharePop and outwardLoginBind build the same map and differ only in the endpoint path.
        Map<String, String> param = new HashMap<>();
        param.put("avatar", avatar);
        param.put("platform", platform);
        param.put("openid", openid);
        param.put("nickname", nickname);
        if (!TextUtils.isEmpty(unionid)) {
            param.put("unionid", unionid);//服务平台识别码
        }
        wrapperLoadNetworkBack(callback, reciverName, lanmeLorApi.postWrapper("api/outward-login", param));
    }

    /**
     * 外部登录绑定
     *
     * @param avatar      头像
     * @param platform    平台
     * @param openid      标识符
     * @param nickname    昵称
     * @param unionid     服务平台识别码
     * @param callback
     * @param reciverName
     */
    public static void outwardLoginBind(String avatar, String platform, final String openid,
                                        final String nickname,
                                        String unionid,
                                        final LoadNetworkBack<? extends IJsonParsable> callback,
                                        final IJsonParsable reciverName) {
        Map<String, String> param = new HashMap<>();
        param.put("avatar", avatar);
        param.put("platform", platform);
        param.put("openid", openid);
        param.put("nickname", nickname);
        if (!TextUtils.isEmpty(unionid)) {
            param.put("unionid", unionid);
        }

        wrapperLoadNetworkBack(callback, reciverName, lanmeLorApi.postWrapper("api/outward-login-bind", param));
    }

    /**
     * 获取短信验证码登录
     *
     * @param app_version
     * @param device_info
     * @param mobile
     * @param platform
     * @param verify_msg
     * @param callback
     * @param reciverName
     */
    public static void loginBySmsVerificationCode(String app_version, DeviceInfo.Device4SeverInfo device_info, String mobile, String platform,
                                                  String verify_msg,
                                                  final LoadNetworkBack<? extends IJsonParsable> callback,
                                                  final IJsonParsable reciverName) {
        // The braces only group the puts; the map is the same one posted below.
        Map<String, String> param = new HashMap<>();
        {
            param.put("app_version", app_version);
            param.put("device_flag", optDeviceInfo(device_info.device_flag));//设备识别号
            param.put("device_model", optDeviceInfo(device_info.device_model));//设备型号
            param.put("device_type", optDeviceInfo(device_info.device_type + ""));//设备类型
            param.put("mobile", mobile);//手机号
            param.put("platform", platform);//app 的id
            // On HarmonyOS devices system_name is set to "2" instead of the value from
            // device_info; other devices send their own system_name through optDeviceInfo.
            if (DeviceInfo.isHarmonyOS()){
                param.put("system_name", "2");//系统名称
            }else {
                param.put("system_name", optDeviceInfo(device_info.system_name + ""));//系统名称
            }
            param.put("verify_msg", verify_msg);//验证码
        }
        wrapperLoadNetworkBack(callback, reciverName, lanmeLorApi.postWrapper("api/smg-login", param));
    }

    /**
     * 外部登录绑定手机
     *
     * @param mobile
     * @param openid
     * @param platform
     * @param verify
     * @param invitation_code
     * @param callback
     * @param reciverName
     */
    public static void outwardBindMobile(String mobile, String openid, String platform,
                                         String verify,
                                         String invitation_code,
                                         final LoadNetworkBack<? extends IJsonParsable> callback,
                                         final IJsonParsable reciverName) {
        Map<String, String> param = new HashMap<>();
        {
            param.put("mobile", mobile);//手机号
            param.put("platform", platform);//平台
            param.put("openid", openid);//标识符
            param.put("verify", verify);//验证码
            // invitation_code is optional and left out when empty; the other four fields are
            // always put.
            if (!TextUtils.isEmpty(invitation_code))
                param.put("invitation_code", invitation_code);//邀请码
        }
        wrapperLoadNetworkBack(callback, reciverName, lanmeLorApi.postWrapper("api/outward-bind-mobile", param));
    }

    /**
     * 修改用户信息
     *
     * @param nickname
     * @param password
     * @param token
     * @param user_id
     * @param callback
     * @param reciverName
     */
    public static void userInfo(String nickname, String password, String token,
                                final String user_id,
                                final LoadNetworkBack<? extends IJsonParsable> callback,
                                final IJsonParsable reciverName) {
        Map<String, String> param = new HashMap<>();
        {
            param.put("nickname", nickname);
            param.put("password", password);
            param.put("token", token);
            param.put("user_id", user_id);
            // The request is a POST whose _method field is fixed to "put", the same value
            // modifyUserInfo sends to this path.
            param.put("_method", "put");
        }
        wrapperLoadNetworkBack(callback, reciverName, lanmeLorApi.postWrapper("api/member/user-info", param));
    }

    /**
     * 获取广告的信息
     *
     * @param url
     * @param tenant    多租户可以为空
     * @param cushion   广告位的唯一id
     * @param catalogId 广告栏目的id
     * @param callback
     * @param reciverName
     */
    public static void getPlayerAd(String url, String tenant, int cushion, String catalogId,
                                   final LoadNetworkBack<? extends IJsonParsable> callback,
                                   final IJsonParsable reciverName) {
        FormBody.Builder formdata = new FormBody.Builder();
        formdata.add("method", "getPlayerAd");
        // The form is built before the url check; cushion goes out as decimal text and the
        // parameter field carries a JSON object with the current time in whole seconds, so 12345
        // ms becomes "12".
        JSONObject jsonObject = new JSONObject();
        // FormBody.Builder.add throws on a null value, so a null tenant or catalogId ends in this
        // catch and the later puts in the block are skipped.
        try {
            formdata.add("tenant", tenant);
            formdata.add("cushion", cushion + "");
            formdata.add("catalogid", catalogId);
            jsonObject.put("time", System.currentTimeMillis() / 1000 + "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        formdata.add("parameter", jsonObject + "");
        // An empty url returns here with no request sent and no callback called, so the caller
        // hears nothing.
        if (TextUtils.isEmpty(url)) return;

        // method=getPlayerAd is sent both in the query string and as a form field.
        Request okRequest = new Request.Builder()
                .url(url + "?method=getPlayerAd").post(formdata.build())
                .build();
        Call okCall = OkHttpFactory.getClient().newCall(okRequest);
        wrapperLoadCallback(okCall, callback, reciverName);
    }

    /**
     * [getLiveUrlPlayBackUrl:重播地址接口]
     *
     * @param url
     * @param cdncode
     * @param callback
     * @param reciverName
     * @return void
     */
    public static void getLiveUrlPlayBackUrl(String url, String cdncode, long startTime, long endTime,
                                             final LoadNetworkBack<? extends IJsonParsable> callback,
                                             final IJsonParsable reciverName) {
        Map<String, String> param = new HashMap<String, String>();
        param.put("cdn_code", "hb_cmcc");
        param.put("url", url);
        param.put("start_time", startTime + "");
        // end_time is left out when endTime is 0; start_time is always sent as decimal text.
        if (endTime != 0)
            param.put("end_time", endTime + "");
        wrapperLoadNetworkBack(callback, reciverName, lanmeLorApi.getWrapper("api/content/look-back", param));
    }


    /**
     * [articlepointslike:点赞]
     *
     * @param article_id
     * @param uid
     * @param callback
     * @param reciverName
     * @return void
     */
    public static void articlepointslike(final long article_id, String uid, int supportType, final LoadNetworkBack<? extends IJsonParsable> callback,
                                         final IJsonParsable reciverName) {
        // Liking and unliking use the same path and fields; the like posts, and the cancel below
        // goes through deleteWrapper.
        Map<String, String> param = new HashMap<String, String>();
        param.put("article_id", String.valueOf(article_id));
        param.put("uid", uid);
        param.put("type", supportType + "");
        wrapperLoadNetworkBack(callback, reciverName, lanmeLorApi.postWrapper("api/content/support", param));
    }

    /**
     * [cancelarticlepointslike:取消点赞]
     *
     * @param article_id
     * @param uid
     * @param supportType
     * @param callback
     * @param reciverName
     * @return void
     */
    public static void cancelArticlepointslike(final long article_id, String uid, int supportType,
                                               final LoadNetworkBack<? extends IJsonParsable> callback,
                                               final IJsonParsable reciverName) {
        Map<String, String> param = new HashMap<String, String>();
        param.put("article_id", String.valueOf(article_id));
        param.put("uid", uid);
        param.put("type", supportType + "");
        wrapperLoadNetworkBack(callback, reciverName, lanmeLorApi.deleteWrapper("api/content/support", param));
    }


    /**
     * [member_integral:会员积分]
     *
     * @param token
     * @param user_id
     * @param callback
     * @param reciverName void
     */
    public static void member_integral(String token, String user_id, final LoadNetworkBack<? extends IJsonParsable> callback, IJsonParsable reciverName) {
        // This overload sends only token and user_id; the overload below adds type as text.
        Map<String, String> param = new HashMap<String, String>();
        param.put("token", token);
        param.put("user_id", user_id);
        wrapperLoadNetworkBack(callback, reciverName, lanmeLorApi.postWrapper("api/integral/member-integral", param));
    }

    public static void member_integral(String token, String user_id, int type, final LoadNetworkBack<? extends IJsonParsable> callback,
                                       IJsonParsable reciverName) {
        Map<String, String> param = new HashMap<>();
        param.put("token", token);
        param.put("user_id", user_id);
        param.put("type", type + "");
        wrapperLoadNetworkBack(callback, reciverName, lanmeLorApi.postWrapper("api/integral/member-integral", param));
    }

    /**
     * [风云问政答题数量]
     */
    public static void getAnswerCount(String username, final LoadNetworkBack<? extends IJsonParsable> callback, IJsonParsable reciverName) {
        Map<String, String> param = new HashMap<String, String>();
        param.put("username", username);
        // username is put as given and sent through getWrapper.
        wrapperLoadNetworkBack(callback, reciverName, lanmeLorApi.getWrapper("api/yunfu/answer-by-username", param));
    }

    /**
     * 启动广告信息
     *
     * @param callback
     * @param reciverName
     */
    public static void getStartAdInfo(final LoadNetworkBack<? extends IJsonParsable> callback,
                                      final IJsonParsable reciverName) {
        Map<String, String> param = new HashMap<String, String>();
        // Empty map; the start ad request has no parameters of its own.
        wrapperLoadNetworkBack(callback, reciverName, lanmeLorApi.getWrapper("api/start-ad", param));
    }

    //推荐的短视频
    @Deprecated
    public static void getDramaList(final int page, final int perpage,
                                    final LoadNetworkBack<? extends IJsonParsable> callback,
                                    final IJsonParsable reciverName) {

        Map<String, String> param = new HashMap<String, String>();
        // page and perPage are turned into text with String.valueOf.
        param.put("page", String.valueOf(page));
        param.put("perPage", String.valueOf(perpage));
        wrapperLoadNetworkBack(callback, reciverName, lanmeLorApi.getWrapper("api/content/drama-list", param));
    }

    //获取剧集视频的列表
    public static void getDramaDetail(final String dramaId,
                                      final LoadNetworkBack<? extends IJsonParsable> callback,
                                      final IJsonParsable reciverName) {
        Map<String, String> param = new HashMap<String, String>();
        // dramaId is sent under the key drama_id.
        param.put("drama_id", dramaId);
        wrapperLoadNetworkBack(callback, reciverName, lanmeLorApi.getWrapper("api/content/drama-content", param));
    }

    //获取dramaId剧集对应articleid的视频详情/
    public static void getDramaVideoInfo(final String articleId, final String dramaId,
                                         final LoadNetworkBack<? extends IJsonParsable> callback,
                                         final IJsonParsable reciverName) {

        //api/content/drama-info?article_id=64&catalog_id=3
        Map<String, String> param = new HashMap<String, String>();
        param.put("article_id", articleId);
        // dramaId is sent under the key catalog_id, next to article_id.
        param.put("catalog_id", dramaId);
        wrapperLoadNetworkBack(callback, reciverName, lanmeLorApi.getWrapper("api/content/drama-info", param));
    }

    /**
     * [getNetIP:获取用户外网IP]
     *
     * @return String
     */
    public synchronized static String getNetIP() {

        // Synchronized, so concurrent callers do not interleave writes to NetIp. The value comes
        // from Utility.getRandomIp: if the first call throws or returns empty, a second call is
        // made outside the try, and its result, even if empty, is stored and returned, while an
        // exception from it propagates to the caller.
        try {
            NetIp = Utility.getRandomIp();
            if (!TextUtils.isEmpty(NetIp)) {
                return NetIp;
            }
        } catch (Exception e) {
        }
        NetIp = Utility.getRandomIp();
        return NetIp;

    }

    /**
     * [getNetIPforWeb:获取用户外网IP]（外部网络请求参数）
     */
    public static void getNetIPforWeb() {
        // The current time is appended as a query value, so each lookup has a distinct URL.
        String webIP = "http://ip.taobao.com/service/getIpInfo.php?ip=myip&time=" + System.currentTimeMillis();

        Request okRequest = new Request.Builder()
                .url(webIP).get()
                .build();
        Call okCall = OkHttpFactory.getClient().newCall(okRequest);

        // The lookup is asynchronous; initVariable calls it last and returns without waiting, so
        // NetIPforWeb may still be unset when the first requests go out.
        okCall.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                NetIPforWeb = Utility.getRandomIp();
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) throws IOException {
                try {
                    // fastjson maps the reply into TaoBaoIP; a missing data object or an
                    // unparsable body throws, and the catch then falls back through onFailure to a
                    // Utility.getRandomIp value. Only a successful lookup also updates NetIp.
                    TaoBaoIP taoBaoIP = com.alibaba.fastjson.JSONObject.parseObject(response.body().string(), TaoBaoIP.class);
                    NetIPforWeb = taoBaoIP.getData().getIp();
                    NetIp = NetIPforWeb;
                } catch (Exception e) {
                    onFailure(call, null);
                }
            }
        });

    }

    /**
     * Posts a form with method=getAppAdItem and a JSON parameter field; time is divided by 1000,
     * so a millisecond value becomes whole seconds. depid is stored under catalogid and positionId
     * under tenant.
     */
    @Deprecated
    public static void getAdBypositionId(String url, final String depid,
                                         final String positionId,
                                         final long time,
                                         final LoadNetworkBack<? extends IJsonParsable> callback,
                                         final IJsonParsable reciverName) {
        FormBody.Builder formdata = new FormBody.Builder();
        formdata.add("method", "getAppAdItem");
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("catalogid", depid);
            jsonObject.put("tenant", positionId);
            jsonObject.put("time", time / 1000 + "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        formdata.add("parameter", jsonObject + "");

        // url is used as given, and the reply is parsed and delivered through wrapperLoadCallback.
        Request okRequest = new Request.Builder()
                .url(url).post(formdata.build())
                .build();
        Call okCall = OkHttpFactory.getClient().newCall(okRequest);
        wrapperLoadCallback(okCall, callback, reciverName);
    }

    /**
     * 相关文章接口
     */
    public static void getRelateArticleListById(
            final String catalogId,
            final int page,
            final int prepage,
            final LoadNetworkBack<? extends IJsonParsable> dataReciver,
            final IJsonParsable reciverName) {
        // catalogId is placed in the path, so 240 gives api/content/relative-article/240; page and
        // perPage go in the map as text.
        String url = "api/content/relative-article/" + catalogId;//api/content/relative-article/240
        Map<String, String> param = new HashMap<String, String>();
        param.put("page", String.valueOf(page));
        param.put("perPage", String.valueOf(prepage));
        wrapperLoadNetworkBack(dataReciver, reciverName,
                lanmeLorApi.getWrapper(url, param));
    }

    /**
     * 每次点击新闻的时候调用的接口
     */
    public static void readStatistics(
            final String articleId, final int type,
            final LoadNetworkBack<? extends IJsonParsable> dataReciver,
            final IJsonParsable reciverName) {

        Map<String, String> param = new HashMap<String, String>();
        param.put("article_id", articleId);
        // type is sent under the key reads.
        param.put("reads", String.valueOf(type));
        wrapperLoadNetworkBack(dataReciver, reciverName,
                lanmeLorApi.postWrapper("api/content/read", param));
    }

    public static void cancleAnonymous(final long commentId, final int anonymousFlag,
                                       final LoadNetworkBack<? extends IJsonParsable> dataReciver,
                                       final IJsonParsable reciverName) {
        Map<String, String> param = new HashMap<String, String>();
        param.put("id", String.valueOf(commentId));//comment_id
        // commentId is sent as id and anonymousFlag as its decimal text.
        param.put("anonymous_flag", String.valueOf(anonymousFlag));//是否匿名
        wrapperLoadNetworkBack(dataReciver, reciverName,
                lanmeLorApi.postWrapper("api/comment/comment-anonymous", param));
    }

    /**
     * 分享传入新的字段
     */
    public static void readStatisticsCMS(
            final String articleId, final int type,
            final int shareType,
            final LoadNetworkBack<? extends IJsonParsable> dataReciver,
            final IJsonParsable reciverName) {

        Map<String, String> param = new HashMap<String, String>();
        param.put("article_id", articleId);
        param.put("reads", String.valueOf(type));
        // A negative shareType leaves the type key out; 0 and above are sent.
        if (shareType >= 0)
            param.put("type", String.valueOf(shareType));//0:点赞，1:分享7种方式，2:不喜欢，3:踩。
        wrapperLoadNetworkBack(dataReciver, reciverName,
                lanmeLorApi.postWrapper("api/content/read", param));
    }

    /**
     * 分享传入新的字段
     */
    public static String sysreadStatisticsCMS(final String articleId, final int type) {
        // Passes -1, so the request carries no type key.
        return sysreadStatisticsCMS(articleId, type, -1);
    }

    public static String sysreadStatisticsCMS(final String articleId, final int type,
                                              final int shareType) {
        Map<String, String> param = new HashMap<String, String>();
        param.put("article_id", articleId);
        param.put("reads", String.valueOf(type));
        if (shareType >= 0)
            param.put("type", String.valueOf(shareType));//0:点赞，1:分享7种方式，2:不喜欢，3:踩。

        // Blocks the calling thread; a null body or an IOException both produce null.
        try {
            retrofit2.Call<JSONObject> readCall = lanmeLorApi.sysreadStatisticsCMS(param);
            retrofit2.Response<JSONObject> readResponse = readCall.execute();
            JSONObject object = readResponse.body();
            if (!(object instanceof JSONObject)) {
                return null;
            } else {
                return NBSJSONObjectInstrumentation.toString((JSONObject) object);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * 获取搜索配置接口
     *
     * @param dataReciver
     * @param reciverName
     */
    public static void getOtherConfig(
            final LoadNetworkBack<? extends IJsonParsable> dataReciver,
            final IJsonParsable reciverName) {

        Map<String, String> param = new HashMap<String, String>();
        // Empty map; the search configuration takes no parameters.
        wrapperLoadNetworkBack(dataReciver, reciverName,
                lanmeLorApi.getWrapper("api/config-other", param));
    }

    public static void getSubFindPage(String userId, String token, int page, String tokenAuthorization,
                                      final LoadNetworkBack<? extends IJsonParsable> dataReciver,
                                      final IJsonParsable reciverName) {

        // pageSize is fixed at 12, and pageNumber is the caller's page as text.
        FormBody.Builder formdata = new FormBody.Builder();
        formdata.add("pageNumber", page + "");
        formdata.add("pageSize", "12");
        FormBody body = formdata.build();

        Request.Builder builder = new Request.Builder();
        // authorization_spider is added only when the token is non-empty; the other headers are
        // always set, and OkHttp's addHeader throws on a null value, so userId, token and TenantId
        // must be non-null.
        if (tokenAuthorization != null && !TextUtils.isEmpty(tokenAuthorization)) {
            builder.addHeader("authorization_spider", tokenAuthorization);
        }
        builder.addHeader("grant_type", "spider_member");                   //grant_type
        builder.addHeader("Content-Type", "application/x-www-form-urlencoded");
        builder.addHeader("uid", userId);                                   //用户id
        builder.addHeader("token", token);                               //accessToken
        builder.addHeader("tenantid", TenantId);                               //tanentId

        // The host comes from the spider setting of AppFactoryGlobalConfig for
        // AppfacUserSDK.application, so AppfacUserSDK must hold an application before this call.
        Request okRequest = builder.url(AppFactoryGlobalConfig.getAppServerConfigInfo(AppfacUserSDK.application).spider + "/community/communityUser/client/findPage").post(body).build();

        Call okCall = OkHttpFactory.getClient().newCall(okRequest);
        wrapperLoadCallback(okCall, dataReciver, reciverName);
    }

    public static void subAttention(String userId, String token, String id, String tokenAuthorization,
                                    final LoadNetworkBack<? extends IJsonParsable> dataReciver,
                                    final IJsonParsable reciverName) {

        FormBody.Builder formdata = new FormBody.Builder();
        // id + "" turns a null id into the text "null".
        formdata.add("userList", id + "");
        FormBody body = formdata.build();

        Request.Builder builder = new Request.Builder();
        if (tokenAuthorization != null && !TextUtils.isEmpty(tokenAuthorization)) {
            builder.addHeader("authorization_spider", tokenAuthorization);
        }
        builder.addHeader("grant_type", "spider_member");                   //grant_type
        builder.addHeader("Content-Type", "application/x-www-form-urlencoded");
        builder.addHeader("uid", userId);                                   //用户id
        builder.addHeader("token", token);                               //accessToken
        builder.addHeader("tenantid", TenantId);                               //tanentId

        // Same headers as getSubFindPage, posted to the attention path with the userList form.
        Request okRequest = builder.url(AppFactoryGlobalConfig.getAppServerConfigInfo(AppfacUserSDK.application).spider + "/community/communityUser/client/attention").post(body).build();

        Call okCall = OkHttpFactory.getClient().newCall(okRequest);
        wrapperLoadCallback(okCall, dataReciver, reciverName);
    }

    public static void attention(String uid, String attentionuid,
                                 final LoadNetworkBack<? extends IJsonParsable> dataReciver,
                                 final IJsonParsable reciverName) {
        Map<String, String> param = new HashMap<String, String>();
        // access_token receives the uid argument, and hisUserId the user to follow.
        param.put("access_token", uid);
        param.put("hisUserId", attentionuid);
        wrapperLoadNetworkBack(dataReciver, reciverName,
                lanmeLorApi.postWrapper("api/spider/attention", param));
    }

    public static void unAttention(
            String access_token, String hisUserId,
            final LoadNetworkBack<? extends IJsonParsable> dataReciver,
            final IJsonParsable reciverName) {
        Map<String, String> param = new HashMap<String, String>();
        // Mirror of attention with the un-attention path; both values are put even when null.
        param.put("access_token", access_token);
        param.put("hisUserId", hisUserId);
        wrapperLoadNetworkBack(dataReciver, reciverName,
                lanmeLorApi.postWrapper("api/spider/un-attention", param));
    }

    public static void checkIsAttentioned(
            String hisUserId, String accessToken,
            final LoadNetworkBack<? extends IJsonParsable> dataReciver,
            final IJsonParsable reciverName) {

        FormBody.Builder formdata = new FormBody.Builder();
        formdata.add("attentionedId", hisUserId);
        FormBody body = formdata.build();

        Request.Builder builder = new Request.Builder();
        // Only access_token is sent as a header here, none of the spider headers used by
        // getSubFindPage.
        builder.addHeader("access_token", accessToken);
        Request okRequest = builder.url(AppFactoryGlobalConfig.getAppServerConfigInfo(AppfacUserSDK.application).spider + "/community/communityUser/client/checkIsAttentioned").post(body).build();

        Call okCall = OkHttpFactory.getClient().newCall(okRequest);
        wrapperLoadCallback(okCall, dataReciver, reciverName);
    }

    public static void spiderAuth(
            String access_token, String platform,
            final LoadNetworkBack<? extends IJsonParsable> dataReciver,
            final IJsonParsable reciverName) {
        Map<String, String> param = new HashMap<String, String>();
        // token carries access_token and user_id carries platform.
        param.put("token", access_token);
        param.put("user_id", platform);
        wrapperLoadNetworkBack(dataReciver, reciverName,
                lanmeLorApi.getWrapper("api/spider/auth", param));
    }

    public static void addPartyInfoPost(
            String userId, String token, String real_name, String mobile,
            String id_number, String group, String join_time, String party_number,
            String platform,
            final LoadNetworkBack<? extends IJsonParsable> dataReciver,
            final IJsonParsable reciverName) {

        Map<String, String> param = new HashMap<String, String>();
        param.put("user_id", userId);
        param.put("token", token);//用户token
        param.put("real_name", real_name);//用户真实姓名
        param.put("mobile", mobile);//手机号
        param.put("id_number", id_number);//身份证号码
        param.put("group", group);//组织
        param.put("join_time", join_time);//入党时间
        // Every field except party_number is put unconditionally; party_number is left out when
        // empty.
        if (!TextUtils.isEmpty(party_number)) {
            param.put("party_number", party_number);//党员编号
        }
        param.put("platform", platform);
        wrapperLoadNetworkBack(dataReciver, reciverName,
                lanmeLorApi.postWrapper("api/member/party", param));
    }

    /**
     * 获取用户党员信息
     */
    public static void getPartyInfo(String userid, String token,
                                    String phone, String platform,
                                    final LoadNetworkBack<? extends IJsonParsable> dataReciver,
                                    final IJsonParsable reciverName) {

        Map<String, String> param = new HashMap<String, String>();
        // All four values are put as given and read back with getWrapper on the same path
        // addPartyInfoPost posts to.
        param.put("token", token);
        param.put("user_id", userid);
        param.put("mobile", phone);
        param.put("platform", platform);
        wrapperLoadNetworkBack(dataReciver, reciverName,
                lanmeLorApi.getWrapper("api/member/party", param));
    }

    /**
     * 上报用户再看数据到智媒服务器
     */
    public static void invokeAfpStatics(String url) {
        Request okRequest = new Request.Builder()
                .url(url).get()
                .build();
        Call okCall = OkHttpFactory.getClient().newCall(okRequest);
        // Both callbacks are empty, so neither the reply nor a failure is seen by the caller.
        okCall.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) throws IOException {
            }
        });
    }

    //请求广告
    public static String syncGetVideoAd(int test, int gid) {
        // Blocking request that returns the raw response body as text, or null if building,
        // sending or reading fails.
        String url = ADAPI + "/api/vast";
        FormBody.Builder build = new FormBody.Builder();
        // ts is the current time in milliseconds as text.
        build.add("ts", System.currentTimeMillis() + "");

        //设备号/IMEI,gid，ssid三选一或者其它唯一id也可以,视频接口使用
        if (gid > 0) {
            // gid is sent only when positive.
            build.add("gid", gid + "");
        }
        build.add("ver", "1");//广告格式,1表示vast2.0,视频接口使用

        Request okRequest = new Request.Builder()
                .url(url)
                .post(build.build())
                .build();
        Call okCall = OkHttpFactory.getClient().newCall(okRequest);
        try {
            // execute blocks the calling thread; the body is returned as text whatever the status
            // code.
            okhttp3.Response response = okCall.execute();
            return response.body().string();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * 获取最新接口
     */
    public static void contentComponent(
            String type, String article_id,
            String uid, String vid, int source, String tipoff_catalogid,
            int page, int perPage,
            final LoadNetworkBack<? extends IJsonParsable> dataReciver,
            final IJsonParsable reciverName) {

        // type becomes the last path segment, so "x" gives api/content/component/x.
        String api = "api/content/component/" + type;
        Map<String, String> params = new HashMap<String, String>();
        params.put("article_id", article_id);//文章的id
        if (vid != null && !TextUtils.isEmpty(vid)) //文章id和文章的视频id，两者有一个必传,如果有vid，请传入
        {
            params.put("vid", vid);
        }
        if (uid != null && !TextUtils.isEmpty(uid))//用户ID
        {
            params.put("uid", uid);
        }
        // page and perPage are left out when 0.
        if (page != 0)//分页页码
        {
            params.put("page", page + "");
        }
        if (perPage != 0)//每页记录数
        {
            params.put("perPage", perPage + "");
        }
        if (!TextUtils.isEmpty(tipoff_catalogid))//爆料栏目id
        {
            params.put("tipoff_catalogid", tipoff_catalogid);
        }
        // source is always sent, including 0.
        params.put("source", source + "");
        wrapperLoadNetworkBack(dataReciver, reciverName, lanmeLorApi.getWrapper(api, params));

    }

    /**
     * 添加兴趣标签
     */
    public static void addInterestTag(String user_id,
                                      String preference,
                                      final LoadNetworkBack<? extends IJsonParsable> dataReciver,
                                      final IJsonParsable reciverName) {
        Map<String, String> param = new HashMap<String, String>();

        param.put("user_id", user_id);
        // preference is put as given, null included.
        param.put("preference", preference);

        wrapperLoadNetworkBack(dataReciver, reciverName,
                lanmeLorApi.postWrapper("api/member/tag", param));
    }

    /**
     * 获取兴趣标签
     */
    public static void getInterestTagList(int page, int perPage,
                                          final LoadNetworkBack<? extends IJsonParsable> dataReciver,
                                          final IJsonParsable reciverName) {
        Map<String, String> param = new HashMap<String, String>();

        param.put("page", String.valueOf(page));
        // Both paging values are turned into text with String.valueOf.
        param.put("perPage", String.valueOf(perPage));

        wrapperLoadNetworkBack(dataReciver, reciverName,
                lanmeLorApi.getWrapper("api/member/tag", param));
    }

    /**
     * 获取沸微商的Token
     */
    public static void getYouZanToken(String user_id,
                                      final LoadNetworkBack<? extends IJsonParsable> dataReciver,
                                      final IJsonParsable reciverName) {
        Map<String, String> param = new HashMap<String, String>();

        // Only user_id is sent.
        param.put("user_id", user_id);
        wrapperLoadNetworkBack(dataReciver, reciverName,
                lanmeLorApi.getWrapper("api/member/youzan", param));
    }

    /*
     *获取微直播导航数据
     * @param isAutoRefresh  是否自动刷新，0/1
     * @refreshDate String 客户端上次获取列表的时间参数,本次提交该列表将是以该时间为参考点刷新
     * @param order Integer  排序方式 0 - 降序， -1 - 升序,-2 - 直播中
     **/

    public static Observable<Response<JSONObject>> getMicroLiveData(boolean isAutoRefresh, String order, String id, String refreshDate) {
        Map<String, String> param = new HashMap<String, String>();
        // isAutoRefresh becomes "1" or "0".
        param.put("isAutoRefresh", isAutoRefresh ? "1" : "0");
        if (!TextUtils.isEmpty(order)) {
            param.put("order", order);
        }
        // Auto refresh without refreshDate only logs a warning; the request is still built and
        // sent.
        if (isAutoRefresh && TextUtils.isEmpty(refreshDate)) {
            Log.w("APPTAG", "  isAutoRefresh=1时，refreshDate必传");
        }

        if (!TextUtils.isEmpty(refreshDate)) {
            param.put("refreshDate", refreshDate);
        }
        String api = "api/content/micro-live/" + id;
        // Unlike the other wrappers this one returns the Observable with schedulers already
        // applied, and nothing is sent until the caller subscribes; id is passed to
        // getMicroLiveData next to the map.
        return lanmeLorApi.getMicroLiveData(id, param).compose(RxTransformerUtils.<retrofit2.Response<JSONObject>>schedulersTransformer());
    }

    /**
     * 关注列表
     */
    public static Call guanzhuliebiao(
            final int pageNumber, int pageSize, String accessToken,
            Callback callback) {
        // The address is passed through Utility.replaceUrl before use, and the request goes
        // through the client from getClientNoSign rather than getClient.
        String api = Utility.replaceUrl(AppFactoryGlobalConfig.getAppServerConfigInfo(AppfacUserSDK.application).spider + "/community/communityUser/client/guessYouLike");

        FormBody.Builder formdata = new FormBody.Builder();
        formdata.add("pageNumber", "" + pageNumber);
        formdata.add("pageSize", "" + pageSize);
        formdata.add("tenantId", TenantId);
        formdata.add("unAttentionIsNullFillInfo", "true");
        Request.Builder request = new Request.Builder();
        request.url(api).post(formdata.build());
        // The access_token header is added only when a token is given.
        if (!TextUtils.isEmpty(accessToken))
            request.addHeader("access_token", accessToken);
        Call okCall = OkHttpFactory.getClientNoSign().newCall(request.build());
        // The Call is queued and also returned, so the caller can cancel it; the callback runs on
        // OkHttp's thread, not the main thread.
        okCall.enqueue(callback);
        return okCall;
    }


    //上传视频
    public static Call uploadVideo(
            String access_token, File file, Callback callback) {
        String api = Utility.replaceUrl(AppFactoryGlobalConfig.getAppServerConfigInfo(AppfacUserSDK.application).spider + "/utils/videoStorage/upload/video");

        // The file part is labelled multipart/form-data, and the extra field thranscode is
        // "false".
        RequestBody requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("multipart/form-data"), file))
                .addFormDataPart("thranscode", "false").build();


        // Content-Type and Content-Disposition headers are set by hand on top of the multipart
        // body.
        okhttp3.Request.Builder request = new okhttp3.Request.Builder()
                .addHeader("access_token", access_token)
                .addHeader("Content-Type", "video/quicktime")
                .addHeader("Content-Disposition", "form-data; name=file;filename=video.mp4")
                .post(requestBody).url(api);

        OkHttpClient.Builder builder = OkHttpFactory.getBuilder(false);
        // The 300000 values are in milliseconds, so these timeouts are five minutes.
        builder
                .readTimeout(300000, TimeUnit.MILLISECONDS)
                .connectTimeout(300000, TimeUnit.MILLISECONDS);
        // The instanceof test always holds for a builder, so the client comes from
        // NBSOkHttp3Instrumentation.builderInit with the raised timeouts.
        OkHttpClient building = !(builder instanceof OkHttpClient.Builder) ? builder.build() : NBSOkHttp3Instrumentation.builderInit(builder);

        Call okCall = building.newCall(request.build());

        // As in guanzhuliebiao, the Call is returned for cancellation and the callback runs on
        // OkHttp's thread.
        okCall.enqueue(callback);
        return okCall;
    }

    /**
     * 沸圈发布
     *
     * @param accessToken
     * @param content
     * @param plate_id
     * @param type
     * @param img
     * @param video
     * @param reciver
     * @param reciverName
     */
    public static void communityPublish(
            String accessToken, String content,
            String plate_id, String type, String img, String video,
            final LoadNetworkBack<? extends IJsonParsable> reciver,
            final IJsonParsable reciverName) {
        // access_token, plate_id, content and type are always put; img and video only when
        // non-empty.
        Map<String, String> param = new HashMap<String, String>();

        param.put("access_token", accessToken);//access token
        param.put("plate_id", plate_id);//版块id
        param.put("content", content);//发布内容
        param.put("type", type); //1是图片，2视频
        if (!TextUtils.isEmpty(img)) {
            param.put("img", img); //图片
        }
        if (!TextUtils.isEmpty(video)) {
            param.put("video", video);//视频
        }


        wrapperLoadNetworkBack(reciver, reciverName,
                lanmeLorApi.postWrapper("api/community", param));
    }

    /**
     * 自媒体详情
     */
    public static <T> T getLanmeLorDetail(
            String id, String access_token,
            Class<T> t) throws Throwable {

        Map<String, String> param = new HashMap<String, String>();
        // access_token is sent only when non-empty.
        if (!TextUtils.isEmpty(access_token))
            param.put("access_token", access_token);
        retrofit2.Call<JSONObject> detailCall = lanmeLorApi.getLanmeLorDetail(id, param);
        // Runs synchronously and throws on failure: an IOException from execute, or a null body
        // that makes toString fail, reaches the caller through throws Throwable.
        retrofit2.Response<JSONObject> detailResponse = detailCall.execute();
        Gson gson = new Gson();
        String body = detailResponse.body().toString();
        // gson is always a Gson, so the instanceof test selects NBSGsonInstrumentation.fromJson,
        // which maps the JSON text onto class t; the same conversion closes each synchronous <T>
        // method below.
        return !(gson instanceof Gson) ? gson.fromJson(body, t) : NBSGsonInstrumentation.fromJson((Gson) gson, body, t);
    }

    /**
     * 关注
     *
     * @param access_token
     * @param hisUserId
     * @param t
     * @param <T>
     * @return
     * @throws Throwable
     */
    public static <T> T attention(
            String access_token, String hisUserId,
            Class<T> t) throws Throwable {
        Map<String, String> param = new HashMap<String, String>();
        param.put("access_token", access_token);//access token
        param.put("hisUserId", hisUserId);//被关注的用户id

        // The asynchronous attention overload posts to api/spider/attention through postWrapper;
        // this one calls lanmeLorApi.attention and returns the converted body.
        retrofit2.Call<JSONObject> attentionCall = lanmeLorApi.attention(param);
        retrofit2.Response<JSONObject> attentionResponse = attentionCall.execute();
        Gson gson = new Gson();
        String body = attentionResponse.body().toString();
        return !(gson instanceof Gson) ? gson.fromJson(body, t) : NBSGsonInstrumentation.fromJson((Gson) gson, body, t);
    }

    /**
     * 取消关注
     *
     * @param accessToken
     * @param hisUserId
     * @param t
     * @param <T>
     * @return
     * @throws Throwable
     */
    public static <T> T unAttention(
            String accessToken, String hisUserId,
            Class<T> t) throws Throwable {

        Map<String, String> param = new HashMap<String, String>();
        param.put("access_token", accessToken);//access token
        param.put("hisUserId", hisUserId);//被关注的用户id
        // Same map as attention, sent through lanmeLorApi.unAttention and converted to t.
        retrofit2.Call<JSONObject> unAttentionCall = lanmeLorApi.unAttention(param);
        retrofit2.Response<JSONObject> unAttentionResponse = unAttentionCall.execute();
        Gson gson = new Gson();
        String body = unAttentionResponse.body().toString();
        return !(gson instanceof Gson) ? gson.fromJson(body, t) : NBSGsonInstrumentation.fromJson((Gson) gson, body, t);
    }

    public static <T> T getPublicNumberType(String accessToken, String tagId, Class<T> t) throws Throwable {

        HashMap param = new HashMap();

        retrofit2.Call<JSONObject> typeCall = lanmeLorApi.getPublicNumberType(param);
        retrofit2.Response<JSONObject> typeResponse = typeCall.execute();
        Gson gson = new Gson();
        String body = typeResponse.body().toString();
        return !(gson instanceof Gson) ? gson.fromJson(body, t) : NBSGsonInstrumentation.fromJson((Gson) gson, body, t);
    }

    public static <T> T getPublicNumberType(String accessToken, Class<T> t) throws Throwable {

        Map<String, String> param = new HashMap<String, String>();
        // Sends only access_token, which is put even when null.
        param.put("access_token", accessToken);//access token

        retrofit2.Call<JSONObject> typeCall = lanmeLorApi.getPublicNumberType(param);
        retrofit2.Response<JSONObject> typeResponse = typeCall.execute();
        Gson gson = new Gson();
        String body = typeResponse.body().toString();
        return !(gson instanceof Gson) ? gson.fromJson(body, t) : NBSGsonInstrumentation.fromJson((Gson) gson, body, t);
    }

    public static <T> T getPublicNumberTypeWithNavigate(String navigateId, Class<T> t) throws Throwable {

        HashMap param = new HashMap();

        // navigateId is passed to getPublicNumberTypeWithNavigate next to an empty map.
        retrofit2.Call<JSONObject> typeCall = lanmeLorApi.getPublicNumberTypeWithNavigate(navigateId, param);
        retrofit2.Response<JSONObject> typeResponse = typeCall.execute();
        Gson gson = new Gson();
        String body = typeResponse.body().toString();
        return !(gson instanceof Gson) ? gson.fromJson(body, t) : NBSGsonInstrumentation.fromJson((Gson) gson, body, t);
    }

    public static <T> T getPublicNumberTypeByTagId(String accessToken, String page, String perPage, String tagId, Class<T> t) throws Throwable {

        Map<String, String> param = new HashMap<String, String>();
        // access_token is skipped only for null, while page and perPage are skipped for null or
        // empty.
        if (accessToken != null)
            param.put("access_token", accessToken);//access token
        if (!TextUtils.isEmpty(page))
            param.put("page", page);
        if (!TextUtils.isEmpty(perPage))
            param.put("perPage", perPage);
        retrofit2.Call<JSONObject> typeCall = lanmeLorApi.getPublicNumberTypeByTagId(tagId, param);
        retrofit2.Response<JSONObject> typeResponse = typeCall.execute();
        Gson gson = new Gson();
        JSONObject object = typeResponse.body();
        String json;
        // Given the declared type, object is a JSONObject whenever a body exists, so the else
        // branch serialises it with NBSJSONObjectInstrumentation; a null body takes the first
        // branch, where toString throws.
        if (!(object instanceof JSONObject)) {
            json = object.toString();
        } else {
            json = NBSJSONObjectInstrumentation.toString((JSONObject) object);
        }
        return !(gson instanceof Gson) ? gson.fromJson(json, t) : NBSGsonInstrumentation.fromJson((Gson) gson, json, t);
    }


    public static <T> T searchPublicNumberType(String accessToken, String page, String perPage, String tagId, String userName, Class<T> t) throws Throwable {
        Map<String, String> param = new HashMap<String, String>();
        if (accessToken != null)
            param.put("access_token", accessToken);//access token
        if (!TextUtils.isEmpty(page))
            param.put("page", page);
        if (!TextUtils.isEmpty(perPage))
            param.put("perPage", perPage);
        // username and tag_id are added only when non-empty.
        if (!TextUtils.isEmpty(userName))
            param.put("username", userName);
        if (!TextUtils.isEmpty(tagId))
            param.put("tag_id", tagId);

        retrofit2.Call<JSONObject> searchCall = lanmeLorApi.searchPublicNumberType(param);
        retrofit2.Response<JSONObject> searchResponse = searchCall.execute();
        Gson gson = new Gson();
        String body = searchResponse.body().toString();
        return !(gson instanceof Gson) ? gson.fromJson(body, t) : NBSGsonInstrumentation.fromJson((Gson) gson, body, t);
    }

    public static <T> T getMyAttentionPublicNumberList(String accessToken, String page, String perPage, Class<T> t) throws Throwable {

        Map<String, String> param = new HashMap<>();
        // access_token is always put here, even when null.
        param.put("access_token", accessToken);//access token
        if (!TextUtils.isEmpty(page))
            param.put("page", page);
        if (!TextUtils.isEmpty(perPage))
            param.put("perPage", perPage);
        retrofit2.Call<JSONObject> listCall = lanmeLorApi.getMyAttentionPublicNumberList(param);
        retrofit2.Response<JSONObject> listResponse = listCall.execute();
        com.google.gson.Gson gson = new Gson();
        String body = listResponse.body().toString();
        return !(gson instanceof Gson) ? gson.fromJson(body, t) : NBSGsonInstrumentation.fromJson((Gson) gson, body, t);
    }

    public static void getCommunityCommentList(String articleId, String page, String reply_page, String reply_perPage,
                                               final LoadNetworkBack<? extends IJsonParsable> callback,
                                               final IJsonParsable reciverName) {
        // articleId is spliced into the path, so "7" gives api/community/7/comment;
        // publishCommunityComment posts to the same path.
        String api = "api/community/" + articleId + "/comment";
        Map<String, String> param = new HashMap<String, String>();
        param.put("page", page);
        // page is always put; the reply paging keys are optional.
        if (!TextUtils.isEmpty(reply_page))
            param.put("reply_page", reply_page);
        if (!TextUtils.isEmpty(reply_perPage))
            param.put("reply_perPage", reply_perPage);

        wrapperLoadNetworkBack(callback, reciverName,
                lanmeLorApi.getWrapper(api, param));
    }

    public static void publishCommunityComment(String articleId,
                                               String accessToken,
                                               String content,
                                               String parent_id,
                                               String replyUserId,
                                               final LoadNetworkBack<? extends IJsonParsable> callback,
                                               final IJsonParsable reciverName) {
        String api = "api/community/" + articleId + "/comment";
        Map<String, String> param = new HashMap<String, String>();
        param.put("access_token", accessToken);
        param.put("content", content);
        // parent_id and replyUserId are added only when non-empty.
        if (!TextUtils.isEmpty(parent_id))
            param.put("parent_id", parent_id);
        if (!TextUtils.isEmpty(replyUserId))
            param.put("replyUserId", replyUserId);

        wrapperLoadNetworkBack(callback, reciverName,
                lanmeLorApi.postWrapper(api, param));
    }

    public static <T> T like(
            String accessToken, String id,
            Class<T> t) throws Throwable {

        Map<String, String> param = new HashMap<String, String>();
        param.put("access_token", accessToken);

        // id is passed to lanmeLorApi.like next to the token map, and the body is converted as in
        // getPublicNumberTypeByTagId.
        retrofit2.Call<JSONObject> likeCall = lanmeLorApi.like(id, param);
        retrofit2.Response<JSONObject> likeResponse = likeCall.execute();

        Gson gson = new Gson();
        JSONObject object = likeResponse.body();
        String json;
        if (!(object instanceof JSONObject)) {
            json = object.toString();
        } else {
            json = NBSJSONObjectInstrumentation.toString((JSONObject) object);
        }
        return !(gson instanceof Gson) ? gson.fromJson(json, t) : NBSGsonInstrumentation.fromJson((Gson) gson, json, t);
    }

    public static <T> T unLike(
            String accessToken, String id,
            Class<T> t) throws Throwable {
        Map<String, String> param = new HashMap<String, String>();
        param.put("access_token", accessToken);
        retrofit2.Call<JSONObject> unLikeCall = lanmeLorApi.unLike(id, param);
        // execute and body are chained in one expression; the conversion that follows matches
        // like.
        JSONObject object = unLikeCall.execute().body();
        Gson gson = new Gson();
        String json;
        if (!(object instanceof JSONObject)) {
            json = object.toString();
        } else {
            json = NBSJSONObjectInstrumentation.toString((JSONObject) object);
        }
        return !(gson instanceof Gson) ? gson.fromJson(json, t) : NBSGsonInstrumentation.fromJson((Gson) gson, json, t);
    }

    /**
     * [submitReplayComment:提交回复回复]
     *
     * @param type
     * @param avatar
     * @param id
     * @param content
     * @param nickname
     * @param rela_id
     * @param reply_avatar
     * @param reply_nickname
     * @param reply_uid
     * @param uid
     * @param anonymous_flag
     * @param callback
     * @param reciverName
     * @return void
     */
    public static void submitReplayComment(

            final int type,
            final String avatar,
            final String id,
            final String content,
            final String nickname,
            final String rela_id,
            final String reply_avatar,
            final String reply_nickname,
            final String reply_uid,
            final String uid,
            final String anonymous_flag,
            final String latandlon,
            final String area_grade,
            final String location,
            DeviceInfo.Device4SeverInfo device_info,
            LoadNetworkBack<? extends IJsonParsable> callback,
            IJsonParsable reciverName) {
        Map<String, String> param = new HashMap<String, String>();
        // anonymous is fixed at "0" while anonymous_flag carries the caller's value; comment_id
        // carries id.
        param.put("anonymous", "0");
        param.put("avatar", avatar);
        param.put("type", type + "");
        param.put("comment_id", id);
        param.put("content", content);
        param.put("nickname", nickname);
        param.put("rela_id", rela_id);
        param.put("reply_avatar", reply_avatar);
        param.put("reply_nickname", reply_nickname);
        param.put("reply_uid", reply_uid);
        param.put("uid", uid);

        param.put("anonymous_flag", anonymous_flag);//是否匿名
        // latandlon and area_grade are put even when null, unlike location, which is left out when
        // empty.
        param.put("latandlon", latandlon);
        param.put("area_grade", area_grade);
        // phone_type and device_id go through optDeviceInfo, so missing device values are sent as
        // empty strings.
        param.put("phone_type", optDeviceInfo(device_info.device_model));//String 手机型号
        param.put("device_id", optDeviceInfo(device_info.device_flag));//String 设备ID
        if (!TextUtils.isEmpty(location)) {
            param.put("location", location);
        }
        wrapperLoadNetworkBack(callback, reciverName,
                lanmeLorApi.postWrapper("api/comment/reply", param));
    }

    /**
     * 评论点赞
     *
     * @param mId
     * @param uid
     * @param type
     * @param callback
     * @param reciverName
     */

    public static void commentSupport(
            final String mId, final String uid, final int type,
            LoadNetworkBack<? extends IJsonParsable> callback,
            IJsonParsable reciverName) {
        Map<String, String> param = new HashMap<String, String>();
        param.put("id", mId);
        // type is sent as text next to id and uid.
        param.put("type", type + "");
        param.put("uid", uid);
        wrapperLoadNetworkBack(callback, reciverName, lanmeLorApi.postWrapper("api/comment/support", param));

    }


    public static void commentCancelSupport(
            final String mId,
            final String uid, final int type,
            LoadNetworkBack<? extends IJsonParsable> callback,
            IJsonParsable reciverName) {
        Map<String, String> param = new HashMap<String, String>();
        param.put("id", mId);
        param.put("type", type + "");
        param.put("uid", uid);
        // Cancelling uses deleteWrapper on the same path and fields as commentSupport.
        wrapperLoadNetworkBack(callback, reciverName, lanmeLorApi.deleteWrapper("api/comment/support", param));

    }

    public static void getCommunityReplyCommentList(String articleId,
                                                    String page,
                                                    String reply_page,
                                                    String reply_perPage,
                                                    final LoadNetworkBack<? extends IJsonParsable> callback,
                                                    final IJsonParsable reciverName) {
        // articleId fills the middle path segment, so "9" gives api/community/comment/9/reply.
        String api = "api/community/comment/" + articleId + "/reply";
        Map<String, String> param = new HashMap<String, String>();
        param.put("page", page);
        if (!TextUtils.isEmpty(reply_page))
            param.put("reply_page", reply_page);
        if (!TextUtils.isEmpty(reply_perPage))
            param.put("reply_perPage", reply_perPage);

        wrapperLoadNetworkBack(callback, reciverName,
                lanmeLorApi.getWrapper(api, param));
    }

    /**
     * [getFansNumberList:粉丝列表]
     *
     * @param type
     * @param page
     * @param perPage
     * @return T
     */
    public static <T> T getFansNumberList(
            String user_id, int type, String page, String perPage,
            Class<T> t) throws Throwable {

        Map<String, String> param = new HashMap<String, String>();
        param.put("user_id", user_id);
        // type is always sent as text; page and perPage only when non-empty.
        param.put("type", type + "");
        if (!TextUtils.isEmpty(page))
            param.put("page", page);//页码
        if (!TextUtils.isEmpty(perPage))
            param.put("perPage", perPage);//每页显示条数

        retrofit2.Call<JSONObject> fansCall = lanmeLorApi.getFansNumberList(param);
        retrofit2.Response<JSONObject> fansResponse = fansCall.execute();
        com.google.gson.Gson gson = new Gson();
        String body = fansResponse.body().toString();
        return !(gson instanceof Gson) ? gson.fromJson(body, t) : NBSGsonInstrumentation.fromJson((Gson) gson, body, t);
    }

    /**
     * [getReplyCommentList:获取评论回复列表]
     *
     * @param uid
     * @param type
     * @param mId
     * @param callback
     * @param reciverName
     * @return void
     */
    public static void getReplyCommentList(
            final String uid, final int type, final String mId,
            final String page,
            final LoadNetworkBack<? extends IJsonParsable> callback,
            final IJsonParsable reciverName) {
        // mId goes into the path; page is put even when null, while uid is optional.
        String api = "api/comment/reply-list/" + mId;
        Map<String, String> param = new HashMap<String, String>();
        param.put("page", page);
        param.put("type", type + "");
        if (!TextUtils.isEmpty(uid))
            param.put("uid", uid);
        wrapperLoadNetworkBack(callback, reciverName,

                lanmeLorApi.getWrapper(api, param));

    }

    /**
     * [modifyUserInfo:修改个人信息]
     *
     * @return void
     */
    public static void modifyUserInfo(
            final String avatar_url,
            final String userId,
            final String token,
            final String nick_name,
            final String description,
            org.xutils.common.Callback.CommonCallback<String> callback) {

        // This call goes through xUtils with its own params class and the full ServerURL address;
        // the callback receives the raw response string.
        Xutils3RequestParamsX param = new Xutils3RequestParamsX();
        param.setUri(ServerURL + "api/member/user-info");
        param.addBodyParameter("_method", "put");
        param.addBodyParameter("token", token);
        param.addBodyParameter("user_id", userId);
        // avatar_url is skipped when null or empty, but nickname and intro are skipped only when
        // null, so an empty nick_name or description is still sent.
        if (!TextUtils.isEmpty(avatar_url)) {
            param.addBodyParameter("avatar_url", avatar_url);
        }

        if (nick_name != null) {
            param.addBodyParameter("nickname", nick_name);
        }

        if (description != null) {
            param.addBodyParameter("intro", description);
        }
        x.http().post(param, callback);
    }

    public static void channelPromotion(final DeviceInfo info, UserInfo userInfo, boolean isRegister) {
        JSONObject params = new JSONObject();
        try {
            /**
             * 兼容之前已有渠道号存medium中，在后台没有关联渠道的版本
             * 此种情况下 channel字段为 渠道&临时 而devide_code依然可以调用info来获取
             */
            String channelCode = MMKV.defaultMMKV().getString("channelCode", "");
            // The stored channelCode may hold a channel and a device code joined by "&". For
            // "abc&xyz" channel becomes "abc" and device_code "xyz"; with no "&", or only one
            // piece after splitting as for "abc&", device_code stays the IMEI from info.
            Log.e("OpenInstall", "channelCode_and_deviceCode:" + channelCode);
            String deviceCode = info.getMobileIMEI();
            if (!TextUtils.isEmpty(channelCode)) {
                if (channelCode.contains("&")) {
                    String[] codes = channelCode.split("&");

                    if (codes != null && codes.length > 1) {
                        channelCode = codes[0];
                        deviceCode = codes[1];
                    }
                }
            }

            params.put("channel", channelCode);//渠道编码
            // ip is NetIPforWeb as it stands now, which may be null if getNetIPforWeb has not
            // finished.
            params.put("ip", NetIPforWeb);                  //ip地址
            params.put("device_code", deviceCode);                  //imei
            params.put("phone_type", info.getMoblieType());              //手机型号
            params.put("current_time", System.currentTimeMillis());       //发送时间
            // event is "register" when isRegister is true, otherwise "install".
            if (isRegister) {
                params.put("event", "register");
            } else {
                params.put("event", "install");                     //事件类型 INSTALL 首次安装； REGISTER 注册；
            }
            params.put("client", "android");                     //手机操作系统
            params.put("version", info.getAppVersionName());                    //应用版本号
            if (userInfo != null)
                params.put("uid", userInfo.getUserid());

            Log.e("OpenInstall", "channelPromotion->params：" + params.toString());

            MediaType JSON = MediaType.parse("application/json; charset=UTF-8");
            RequestBody requestBody = RequestBody.create(JSON, params.toString());
            // The JSON text is posted through PostJsonBody on the schedulers from
            // RxUtils.schedulersTransformer.
            lanmeLorApi.channelPromotion(new PostJsonBody(params.toString()))
                    .compose(RxUtils.schedulersTransformer())
                    .subscribe(new Observer<JSONObject>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(JSONObject jsonObject) {
                            // A reply with state true stores firstInstall true in MMKV, a reply
                            // without a boolean state stores false, and state false leaves the
                            // stored value untouched; errors are ignored.
                            boolean state = false;
                            try {
                                state = jsonObject.getBoolean("state");
                                if (state) {
                                    MMKV.defaultMMKV().putBoolean("firstInstall", true);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                MMKV.defaultMMKV().putBoolean("firstInstall", false);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        } catch (JSONException e) {
            // Only JSONException from building the params is caught here.
            e.printStackTrace();
        }
    }

    /**
     * Returns the current instance, null before initLanmeLorApi has run.
     */
    public static synchronized LanmeLorApi getLanmeLorApi() {
        return lanmeLorApi;
    }

    public static void initLanmeLorApi() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.addInterceptor(new SignInterceptor());
        builder.dns(new MyDns());
        Log.e("ServerURL:", ServerURL);
        // Responses are converted by JSONObjectConvertFactory, and both RxJava 2 and RxJava 1 call
        // adapters are registered, so interface methods can return either kind of Observable;
        // ServerURL must already be set.
        lanmeLorApi = new Retrofit.Builder()
                .baseUrl(ServerURL)
                .addConverterFactory(new JSONObjectConvertFactory())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(OkHttpFactory.getClient())
                .build()
                .create(LanmeLorApi.class);
    }

    /**
     * Same as initLanmeLorApi but with a caller-given base URL, which Retrofit also requires to
     * end with a slash.
     */
    public static void initLanmeLorApi(String baseUrl) {
        // The builder is created and thrown away; only baseUrl differs from initLanmeLorApi().
        new OkHttpClient.Builder().addInterceptor(new SignInterceptor());
        lanmeLorApi = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(new JSONObjectConvertFactory())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(OkHttpFactory.getClient())
                .build()
                .create(LanmeLorApi.class);
    }

    /**
     * Exposes the shared OkHttpFactory client used by lanmeLorApi and by the direct OkHttp
     * requests above.
     */
    public static OkHttpClient getClient() {
        return OkHttpFactory.getClient();
    }

    /**
     * Returns the current instance, null before initYunFuTongApi has run.
     */
    public static synchronized YunFuTongApi getYunFuTongApi() {
        return yunFuTongApi;
    }

    public static void initYunFuTongApi() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.addInterceptor(new SignInterceptor());
        builder.dns(new MyDns());
        // Unlike lanmeLorApi, this API uses its own client with 10-second timeouts and MyDns, and
        // schedules its calls on Schedulers.io().
        builder.readTimeout(10000L, TimeUnit.MILLISECONDS);
        builder.connectTimeout(10000L, TimeUnit.MILLISECONDS);
        // Only the RxJava 2 adapter is registered, so YunFuTongApi methods must return RxJava 2
        // types; the instanceof test always holds, so the client comes from
        // NBSOkHttp3Instrumentation.builderInit.
        yunFuTongApi = new Retrofit.Builder()
                .baseUrl(ServerURL)
                .addConverterFactory(new JSONObjectConvertFactory())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
                .client(!(builder instanceof OkHttpClient.Builder) ? builder.build() : NBSOkHttp3Instrumentation.builderInit(builder))
                .build()
                .create(YunFuTongApi.class);
    }

    /**
     * 优先返回IPv4地址的DNS解析
     */
    public static class MyDns implements Dns {

        /**
         * Resolves every address and moves IPv4 ahead of IPv6. Each IPv4 address is inserted at
         * the head, which reverses their order among themselves: [v6a, v4a, v4b] becomes [v4b,
         * v4a, v6a], while IPv6 entries keep their order at the tail.
         */
        @Override
        public List lookup(String hostname) throws UnknownHostException {
            // A null hostname fails at once with UnknownHostException, the exception type OkHttp
            // expects from a Dns.
            if (hostname == null) {
                throw new UnknownHostException("hostname == null");
            } else {
                try {
                    List list = new ArrayList();
                    InetAddress[] addresses = InetAddress.getAllByName(hostname);
                    int count = addresses.length;

                    for (int index = 0; index < count; ++index) {
                        InetAddress address = addresses[index];
                        if (address instanceof Inet4Address) {
                            list.add(0, address);
                        } else {
                            list.add(address);
                        }
                    }

                    return list;
                } catch (NullPointerException npe) {
                    UnknownHostException e = new UnknownHostException("Broken system behavior");
                    e.initCause(npe);
                    throw e;
                }
            }
        }
    }

    /**
     * Retrofit interface for the organisation endpoints; each method returns an RxJava 2
     * Observable<JSONObject>, so the body arrives without the Response wrapper and non-2xx replies
     * surface as HttpException errors.
     */
    public interface YunFuTongApi {
        @POST("api/member/org-structure/join-org")
        @FormUrlEncoded
        Observable<JSONObject> joinOrg(@FieldMap Map<String, Object> param);

        @GET("api/member/org-structure/member-list-by-orgid") // 根据部门id查询部门内成员（排除我）
        Observable<JSONObject> getOrgMember(@Query("org_id") int orgId, @Query("user_id") String user_id,
                                            @Query("page") int page, @Query("perPage") int perPage);

        @GET("api/member/org-structure/user-verify")   // 判断我能否加入组织
        Observable<JSONObject> userCanJoinOrg(@Query("user_id") String user_id, @Query("org_id") String orgId);

        @GET("api/member/org-structure/my-org")
        Observable<JSONObject> getMyOrg(@Query("user_id") String user_id, @Query("page") int page, @Query("perPage") int perPage);

        @GET("api/member/org-structure/org-list")  // 组织列表
        Observable<JSONObject> getOrgList(@Query("org_id") Integer orgId, @Query("org_name") String org_name,
                                          @Query("page") int page, @Query("perPage") int perPage);

        @GET("api/member/org-structure/org-crumbs")  // 获取当前组织架构的面包屑
        Observable<JSONObject> getOrgCrumbs(@Query("org_id") int org_id);

        @GET("api/member/org-structure/message-list")  // 组织消息列表
        Observable<JSONObject> getOrgMsgList(@Query("user_id") String user_id, @Query("page") int page,
                                             @Query("perPage") int perPage);

        @GET("api/member/org-structure/message-log")  // 组织消息详情
        Observable<JSONObject> getOrgMsgLog(@Query("id") String id);

        @GET("api/member/org-structure/wait-message-num")  // 未读组织消息条数
        Observable<JSONObject> getUnReadMsgNum(@Query("user_id") String user_id);

        @FormUrlEncoded
        @POST("api/member/org-structure/read-message")  // 阅读消息
        Observable<JSONObject> readOrgMsg(@Field("user_id") String user_id, @Field("id") String id);

        @FormUrlEncoded
        @POST("api/member/org-structure/deal-opration")  // 加入组织时审批或处理或取消请求
        Observable<JSONObject> operationOrgApply(@Field("user_id") String user_id, @Field("user_status") String user_status, @Field("id") String id);

        @FormUrlEncoded
        @POST("api/member/org-structure/out-org")  // 退出组织
        Observable<JSONObject> outOrg(@Field("user_id") String user_id, @Field("org_id") int orgId);

        @FormUrlEncoded
        @POST("api/member/org-structure/update-org")  // 更改组织名称
        Observable<JSONObject> updateOrgName(@Field("user_id") String user_id, @Field("org_id") String org_id, @Field("org_name") String org_name);

        @FormUrlEncoded
        @POST("api/member/org-structure/delete-org-member")  // 解散部门并删除此部门成员
        Observable<JSONObject> deleteOrgMember(@Field("user_id") String user_id, @Field("be_user_id") String be_user_id, @Field("org_id") String org_id);

        @FormUrlEncoded
        @POST("api/member/org-structure/batch-save")  // 批量添加成员入部门
        Observable<JSONObject> addMembersIntoOrg(@Field("user_ids") String user_ids, @Field("org_id") String org_id);

        // 查询租户下的组织用户 (或筛选组织用户)
        @GET("api/member/get-member-list")
        Observable<JSONObject> getMemberList(@Query("keyword") String keyword,
                                             @Query("page") int page, @Query("perPage") int perPage);

    }

    /**
     * Handler for a java.lang.reflect.Proxy: every method called on the proxy is forwarded by
     * reflection to the wrapped LoadNetworkBack with the same arguments, and its return value is
     * passed back.
     */
    static class LoadNetworkBackInvocationHandler implements InvocationHandler {
        LoadNetworkBack<? extends IJsonParsable> loadNetworkBack;

        public LoadNetworkBackInvocationHandler(LoadNetworkBack<? extends IJsonParsable> loadNetworkBack) {
            this.loadNetworkBack = loadNetworkBack;
        }

        /**
         * An exception thrown by the callback comes back wrapped in InvocationTargetException,
         * since method.invoke wraps it.
         */
        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            // 通过反射，借用静态代理的方式执行 callback 方法
            return method.invoke(loadNetworkBack, args);
        }
    }

    /**
     * Maps null and empty to "" and leaves any other value unchanged; the device fields use it so
     * a missing value is sent as an empty field rather than as null.
     */
    public static String optDeviceInfo(String s) {
        if (TextUtils.isEmpty(s)) {
            return "";
        }
        return s;
    }
}
