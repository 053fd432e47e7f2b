/*
 * Holds the account module's settings in static fields and builds its Retrofit client. init must
 * run first: it keeps the Application, reads the server address and the other values from string
 * resources, then builds the client. The client sends every request through SignInterceptor and
 * parses bodies as JSONObject. Until init runs, application and getUserApi() are null.
 */
package com.fenralia.app.user.net;

import android.app.Application;

import com.fenralia.app.reslib.R;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/** The account SDK: its server settings, the signing arguments and the API client built from them. */
public class AppfacUserSDK {

    public static Application application;
    /** Timeouts in seconds. */
    public static int ReadTimeOut = 60;
    /**
     * The timeouts are read only when init builds the client, so changing them afterwards has no
     * effect until init runs again.
     */
    public static int ConnectTimeOut = 60;
    /** Extra arguments added to every signed request. */
    public static Map<String, String> OtherMfsignArgs = new HashMap<>();
    public static Gson gson = new Gson();
    /** This device's description, sent with the login; taken on first need. */
    public static com.fenralia.app.user.utils.DeviceInfo deviceInfo;

    private static String ServerURL;
    private static String Sign;
    private static String HTTPInterfaceVersion;
    private static String TenantId;
    private static UserApi userApi;

    public static void init(Application app, boolean debug) {
        application = app;
        // Retrofit requires this base URL to end with "/". Otherwise baseUrl throws and init
        // fails.
        ServerURL = app.getString(R.string.apihost);
        Sign = app.getString(R.string.httprequest_encrypt_key);
        HTTPInterfaceVersion = app.getString(R.string.http_api_version);
        TenantId = app.getString(R.string.tenantid);
        initUserRetrofit();
    }

    private static void initUserRetrofit() {
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new SignInterceptor())
                .readTimeout(ReadTimeOut, TimeUnit.SECONDS)
                .connectTimeout(ConnectTimeOut, TimeUnit.SECONDS)
                .build();
        // Only the JSONObject converter is registered, so UserApi methods must declare JSONObject
        // bodies wrapped in RxJava 2 types.
        userApi = new Retrofit.Builder()
                .baseUrl(ServerURL)
                .addConverterFactory(new JSONObjectConvertFactory())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(client)
                .build()
                .create(UserApi.class);
    }

    public static UserApi getUserApi() {
        return userApi;
    }
}
