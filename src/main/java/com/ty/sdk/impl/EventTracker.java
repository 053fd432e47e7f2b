/*
 * Turns app activity into signed analytics events and delivers them to a server. Initialization
 * saves the server settings in preferences, collects device properties into a static map, and
 * registers activity callbacks (and, if enabled, fragment callbacks) that report screen views and
 * the app entering or leaving the foreground. Every event goes through push, which runs
 * buildAndSend on ThreadPool2. buildAndSend builds a signed JSON body, then either sends it at
 * once through the injected EventSender or stores it in EventCache. Cached events are sent later
 * as one batch by checkLocalCache, which runs from a delayed Handler message or after a successful
 * send in CACHE mode. lastPushTime, flushIntervalSeconds, maxCacheSize and allowedNetworks control
 * both paths, and initSDK has to store appKey, clientSecret and targetId before buildAndSend can
 * succeed.
 */
package com.ty.sdk.impl;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.ty.sdk.Ty;
import com.ty.sdk.entity.CachedEvent;
import com.ty.sdk.bean.TouchId;
import com.ty.sdk.bean.UserEventData;
import com.ty.sdk.callback.EventSender;
import com.ty.sdk.callback.ResultCallback;
import com.ty.sdk.executor.ThreadPool2;
import com.ty.sdk.cache.EventCache;
import com.ty.sdk.cache.EventCacheImpl;
import com.ty.sdk.util.ActivityUtils;
import com.ty.sdk.util.AppInfoUtils;
import com.ty.sdk.util.Codec;
import com.ty.sdk.util.DeviceHelper;
import com.ty.sdk.util.DeviceIdUtils;
import com.ty.sdk.util.DurationTracker;
import com.ty.sdk.util.HashUtils;
import com.ty.sdk.util.NetworkUtils;
import com.ty.sdk.interfaces.ITy;
import com.ty.sdk.interfaces.PushCallBack;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 实现了 ITy 接口，负责管理事件埋点、数据上报和缓存。
 */
public class EventTracker implements ITy {

    // 下次发送间隔（秒）
    private int flushIntervalSeconds = 15;
    // 本地缓存条数阈值
    private int maxCacheSize = 100;


    // 跟踪当前已启动的Activity数量
    private int activityCount = 0;
    private long lastActivityTime = 0;

    /**
     * Set in onFragmentCreated and read in onFragmentPaused to compute dwell time in
     * elapsedRealtime milliseconds; one field is shared by every tracked fragment, so it holds the
     * time of the most recently created one.
     */
    private long fragmentStartTime  = 0;

    /**
     * Injected at construction; it performs the HTTP call for single events and for cached
     * batches.
     */
    private final EventSender networkSender;
    /**
     * Static and replaced on each collectDeviceInfo call; buildAndSend copies it into every
     * event's props as the bottom layer, so global variables and event props with the same key
     * overwrite it.
     */
    private static Map<String, Object> superProperties;
    private boolean logEnabled = false;
    private boolean encryptEnabled = true;
    /**
     * elapsedRealtime of the last send that finished, whether it succeeded or failed; starting at
     * 0 makes the first interval check pass once uptime exceeds the interval. Example: interval
     * 15, last completion at 100000 ms, now 112000 ms gives 12000 / 1000 = 12, which is less than
     * 15, so no flush is due yet.
     */
    private long lastPushTime = 0;
    /**
     * Static handler on the looper of the thread that loads this class; each message runs
     * checkLocalCache and then schedules itself again, so once the first message is posted it
     * polls every getFlushInterval seconds.
     */
    private static final Handler flushHandler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            SdkFacade.getInstance().checkLocalCache(SdkFacade.getInstance().getContext());
            // Removing pending messages before posting again keeps no more than one flush
            // scheduled; buildAndSend clears and re-posts the same way.
            flushHandler.removeCallbacksAndMessages(null);
            flushHandler.sendEmptyMessageDelayed(0, SdkFacade.getInstance().getFlushInterval() * 1000L);

        }
    };
    /**
     * Network type names, matched against NetworkUtils.getNetworkType; a timed flush in CACHE mode
     * happens only while the current type is in this set. setFlushStrategyConfig replaces the
     * whole set by reference.
     */
    private Set<String> allowedNetworks = new HashSet<String>() {{
        add("");
        add("");
        add("");
        add("WIFI");
    }};
    /**
     * 是否自动追踪Fragment的曝光
     */
    private boolean autoTrackFragments = false;

    /**
     * 是否开启页面view自动追踪
     */
    private boolean pageViewEnabled = true;

    /**
     * 是否上报应用进入（app_enter）和退出（app_back）事件
     */
    private boolean appEnterEnabled = true;
    private boolean appBackEnabled = true;
    /**
     * Keyed timers: "app_screen_out" runs from an activity's resume to its pause, and "app_back"
     * runs from the first started activity to the last stopped one. They are stopped and read only
     * on API 24 and above.
     */
    private DurationTracker durationTracker = new DurationTracker();

    /**
     * Null means every fragment is tracked; matching uses contains on the exact runtime class, so
     * a subclass of a listed fragment is still tracked.
     */
    private List<Class<Fragment>> ignoredFragments;

    /**
     * Same rules as ignoredFragments, applied to activities in the pause and resume callbacks.
     */
    private List<Class<FragmentActivity>> ignoredActivities;

    /**
     * REAL sends every event immediately; any other value lets buildAndSend cache an event unless
     * the flush conditions already hold.
     */
    private PushStrategy pushStrategy = PushStrategy.REAL;
    /**
     * Created by either initSDK overload; the cache branch of buildAndSend and checkLocalCache
     * both dereference it.
     */
    private EventCache eventCache;
    /**
     * Held only while checkLocalCache submits its runnable; the batch work itself runs later on a
     * pool thread, after the lock has been released.
     */
    private final Object cacheLock = new Object(); // 缓存锁

    public EventTracker(EventSender sender) {
        networkSender = sender;
    }

    /**
     * 收集设备信息。
     *
     * @param context 上下文
     * @return 设备信息的Map
     */
    public Map<String, Object> collectDeviceInfo(Context context) {
        // Replaces the static map on every call. The whole fill runs in one try, so an exception
        // stops filling at that key, and the map returned holds only the keys written before it.
        superProperties = new HashMap<>();
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            DeviceHelper.update(DeviceHelper.fetch(context), context);
            superProperties.put("platform", "Android");

            if (AppInfoUtils.isHarmonyOS()) {
                superProperties.put("isHarmonyOS", "HarmonyOS " + AppInfoUtils.getHarmonyVersion());
            }
            superProperties.put("os_version", Build.VERSION.RELEASE);

            superProperties.put("client_version_code", AppInfoUtils.getVersionCode(context));
            superProperties.put("client_build_version", AppInfoUtils.getVersionName(context));
            superProperties.put("brand", Build.BRAND);

            superProperties.put("model", Build.MODEL);
            superProperties.put("deviceType", AppInfoUtils.isTablet(context) ? "" : "");
            superProperties.put("bundleId", context.getPackageName());

            superProperties.put("sdkVersion", Ty.getVersion());
            // Install and update times come from AppInfoUtils as epoch milliseconds and are stored
            // unchanged.
            long installDate = AppInfoUtils.getFirstInstallTime(context);
            superProperties.put("appFirstInstallTime", installDate);
            long lastUpdateTime = AppInfoUtils.getLastUpdateTime(context);
            superProperties.put("appLastUpdatedTime", lastUpdateTime);

            // 当前时间（北京时间）
            Calendar rightNow = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
            long lastOpenTime = rightNow.getTimeInMillis();
            Calendar _base = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));

            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

            // Formatting the install time and parsing it back gives a Date cut to whole seconds.
            // The parse uses the formatter's default zone, while _base reads fields in GMT+8.
            _base.setTime(sdf.parse(sdf.format(installDate)));
            // The flag picks one of two values by whether era, year and day-of-year match between
            // now and the install time in GMT+8. Example: installed at 23:30 and opened at 00:10
            // the next day gives different days, so the second value is chosen.
            superProperties.put("is_first", rightNow.get(Calendar.ERA) == _base.get(Calendar.ERA) && rightNow.get(Calendar.YEAR) == _base.get(Calendar.YEAR) && rightNow.get(Calendar.DAY_OF_YEAR) == _base.get(Calendar.DAY_OF_YEAR) ? "" : "");
            superProperties.put("appLastOpenTime", lastOpenTime);
            superProperties.put("sp_code", tm.getNetworkOperator());
            superProperties.put("operatorName", tm.getNetworkOperatorName());
            superProperties.put("net_type", NetworkUtils.getNetworkType(context));
            superProperties.put("deviceid", Ty.getClientId());

            superProperties.put("country", context.getResources().getConfiguration().locale.getCountry());
            // Location values are read back from the preferences that setLocation writes; they
            // default to "0.0" until setLocation has run.
            superProperties.put("latitude", String.valueOf(Codec.getPreference(context, "", "SP_latitude", "0.0")));
            superProperties.put("longitude", String.valueOf(Codec.getPreference(context, "", "SP_longitude", "0.0")));
            superProperties.put("address", String.valueOf(Codec.getPreference(context, "", "SP_address", "")));
            // client_ip is added to the static map only when this callback fires; events built
            // before that have no client_ip key.
            Codec.fetchClientIp(new Codec.StringCallback() {
                @Override
                public void onResult(String ip) {
                    superProperties.put("client_ip", ip);
                }
            });

            Point point = AppInfoUtils.getScreenSize(context);
            superProperties.put("screenResolution", point.x + "" + point.y);
            // Snapshot taken at collection time; a later setPushStrategy does not change this prop
            // until collectDeviceInfo runs again.
            superProperties.put("pushStrategy", pushStrategy == PushStrategy.REAL ? "realtime" : "cache");
        } catch (Exception e) {
            Log.e("TyImpl", e.getMessage());
        }

        return superProperties;
    }

    /**
     * Works through reflection, so any View that has WebView-style methods can be passed. Enabling
     * JavaScript is tried in its own try and any failure there is ignored, so the interface is
     * still registered under the name "Ty_H5_Bridge".
     */
    public static void bindJsBridge(final View webView, final Object bridge) {
        try {
            Class<?> webViewClass = webView.getClass();
            try {
                Object settings = webViewClass.getMethod("getSettings").invoke(webView);
                if (settings != null) {
                    settings.getClass().getMethod("setJavaScriptEnabled", boolean.class)
                            .invoke(settings, true);
                }
            } catch (Exception ignore) {
            }

            webViewClass.getMethod("addJavascriptInterface", Object.class, String.class)
                    .invoke(webView, bridge, "Ty_H5_Bridge");
        } catch (Exception e) {
            Log.e("", e.getMessage());
        }
    }

    /**
     * Stored under "SP_GlobalVariables"; buildAndSend reads the map back for every event and lays
     * it over the device properties.
     */
    @Override
    public void setGlobalVariables(Application ctx, String name, Object variables) {
        Codec.putGlobalVariable(ctx, "SP_GlobalVariables", name, variables);
    }

    /**
     * One instance is shared by every FragmentActivity it is registered on. Only onFragmentCreated
     * and onFragmentPaused emit events; the other callbacks call super or log.
     */
    private FragmentManager.FragmentLifecycleCallbacks fragmentCallbacks =
            new FragmentManager.FragmentLifecycleCallbacks() {

                // Fragment生命周期方法
                @Override
                public void onFragmentAttached(FragmentManager fm, Fragment f, Context context) {
                    super.onFragmentAttached(fm, f, context);
                }

                @Override
                public void onFragmentViewCreated(FragmentManager fm, Fragment f, View v, Bundle savedInstanceState) {
                    super.onFragmentViewCreated(fm, f, v, savedInstanceState);
                }

                // Fragment生命周期方法
                @Override
                public void onFragmentPreCreated(FragmentManager fm, Fragment f, Bundle savedInstanceState) {
                    super.onFragmentPreCreated(fm, f, savedInstanceState);
                }

                @Override
                public void onFragmentActivityCreated(FragmentManager fm, Fragment f, Bundle savedInstanceState) {
                    super.onFragmentActivityCreated(fm, f, savedInstanceState);
                }

                @Override
                public void onFragmentPreAttached(FragmentManager fm, Fragment f, Context context) {
                    super.onFragmentPreAttached(fm, f, context);
                }

                @Override
                public void onFragmentCreated(FragmentManager fm, Fragment f, Bundle savedInstanceState) {
                    super.onFragmentCreated(fm, f, savedInstanceState);
                    // The start time is set before the ignore check, so an ignored fragment also
                    // resets the shared timer.
                    fragmentStartTime = SystemClock.elapsedRealtime();

                    if (SdkFacade.getInstance().enableLog()) {
                        Log.v("", f.getClass().getName() + ".onFragmentCreated");
                    }
                    boolean trackCurrentActivity = true;
                    if (ignoredFragments != null && (ignoredFragments.contains(f.getClass()))) {
                        trackCurrentActivity = false; // 不埋点
                    }
                    //核心代码：埋点
                    if (trackCurrentActivity) {
                        String title = "";
                        if (f.getActivity() != null) {
                            f.getActivity().getWindowManager().getDefaultDisplay();
                            title = ActivityUtils.getActivityTitle(f.getActivity());
                        }
                        UserEventData userEventData = new UserEventData.Builder()
                                .setProp("onFragmentCreated", f.getClass().getName())
                                .setProp("screen_title", title)
                                .build();
                        // Sent as app_view_screen with the fragment class under the key
                        // "onFragmentCreated" and the host activity's title, which is empty when
                        // the fragment has no activity.
                        push(f.getContext(), "app_view_screen", userEventData, null);

                    }

                }

                @Override
                public void onFragmentViewDestroyed(FragmentManager fm, Fragment f) {
                    super.onFragmentViewDestroyed(fm, f);
                }

                @Override
                public void onFragmentStarted(FragmentManager fm, Fragment f) {
                    super.onFragmentStarted(fm, f);
                }

                @Override
                public void onFragmentResumed(FragmentManager fm, Fragment f) {
                    super.onFragmentResumed(fm, f);
                }

                @Override
                public void onFragmentPaused(FragmentManager fm, Fragment f) {
                    super.onFragmentPaused(fm, f);

                    // Example: created at 50000 ms and paused at 53500 ms gives eventDuration
                    // "3500".
                    long leave = SystemClock.elapsedRealtime();
                    if (SdkFacade.getInstance().enableLog()) {
                        Log.v("", ">>>>>>>>>>>>>>>>>>> Fragment 逗留时长： " + (leave - fragmentStartTime));

                    }

                    boolean trackCurrentActivity = true;
                    if (ignoredFragments != null && (ignoredFragments.contains(f.getClass()))) {
                        trackCurrentActivity = false; // 不埋点
                    }

                    if (trackCurrentActivity) {
                        String title = "";
                        if (f.getActivity() != null) {
                            f.getActivity().getWindowManager().getDefaultDisplay();

                            title = ActivityUtils.getActivityTitle(f.getActivity());
                        }

                        UserEventData userEventData = new UserEventData.Builder()
                                .setProp("onFragmentPaused", f.getClass().getName())
                                .setProp("screen_title", title)
                                .setProp("eventDuration", (leave - fragmentStartTime) + "")
                                .build();

                        push(f.getContext(), "app_screen_out", userEventData, null);


                    }

                }

                @Override
                public void onFragmentStopped(FragmentManager fm, Fragment f) {
                    super.onFragmentStopped(fm, f);
                    if (SdkFacade.getInstance().enableLog()) {
                        Log.v("", f.getClass().getName() + ".onFragmentDestroyed销毁");
                    }

                }

                @Override
                public void onFragmentSaveInstanceState(FragmentManager fm, Fragment f, Bundle outState) {
                    super.onFragmentSaveInstanceState(fm, f, outState);
                }

                @Override
                public void onFragmentDestroyed(FragmentManager fm, Fragment f) {
                    super.onFragmentDestroyed(fm, f);
                    if (SdkFacade.getInstance().enableLog()) {
                        Log.v("", f.getClass().getName() + ".onFragmentDestroyed销毁");
                    }

                }

                @Override
                public void onFragmentDetached(FragmentManager fm, Fragment f) {
                    super.onFragmentDetached(fm, f);
                }

            };

    /**
     * Only FragmentActivity exposes the support FragmentManager, so other activities are skipped;
     * the true flag also delivers callbacks for nested child fragments.
     */
    private void registerFragmentLifecycle(Activity activity) {
        if (activity instanceof FragmentActivity) {
            ((FragmentActivity) activity).getSupportFragmentManager()
                    .registerFragmentLifecycleCallbacks(fragmentCallbacks, true);
        }
    }

    /**
     * Returns early in any process other than the main package process, so credentials and
     * lifecycle callbacks are set up only there. The saved hostUrl, appKey, clientSecret and
     * targetId are what buildAndSend and checkLocalCache read later, and every exception is
     * swallowed.
     */
    private void setupAnalytics(Application application, String hostUrl, String appKey,
                                String clientSecret, String targetId, String clientId) {
        try {

            String processName = AppInfoUtils.getProcessName(application);
            if (!application.getPackageName().equals(processName)) {

                return;
            }
            Codec.putPreference(application, "", "SP_hostUrl", hostUrl);
            Codec.putPreference(application, "", "SP_appKey", appKey);
            Codec.putPreference(application, "", "SP_clientSecret", clientSecret);
            Codec.putPreference(application, "", "SP_targetId", targetId);
            if (!TextUtils.isEmpty(clientId)) {
                Codec.putPreference(application, "", "SP_clientId", clientId);
            } else {
                // The return value is discarded; the call is made because getClientId generates
                // and saves an id when the preference is empty.
                getClientId();
            }

            application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle activityLifecycleCallbacks) {
                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                    if (SdkFacade.getInstance().enableLog()) {
                        Log.v("", activity.getClass().getName() + ".onActivityDestroyed");
                    }
                    // Unregisters the shared fragmentCallbacks instance from an activity that is
                    // being destroyed.
                    if (activity instanceof FragmentActivity) {
                        ((FragmentActivity) activity).getSupportFragmentManager()
                                .unregisterFragmentLifecycleCallbacks(fragmentCallbacks);
                    }
                }

                @Override
                public void onActivityPaused(Activity activity) {
                    // When pageViewEnabled is false, no page events are sent from pause or resume,
                    // and no fragment callbacks get registered, because that happens in
                    // onActivityResumed.
                    if (!pageViewEnabled) {
                        return;
                    }
                    long leave = SystemClock.elapsedRealtime();

                    if (SdkFacade.getInstance().enableLog()) {
                            Log.v("", (leave - lastActivityTime) + "");

                    }

                    boolean trackCurrentActivity = true;
                    if (ignoredActivities != null && (ignoredActivities.contains(activity.getClass()))) {
                        trackCurrentActivity = false; // 不埋点
                    }

                    if (trackCurrentActivity) {
                        String title = ActivityUtils.getActivityTitle(activity);

                        long duration = 0l;


                        // Below API 24 the timer is never stopped and eventDuration stays "0".
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            durationTracker.stop("app_screen_out");
                            duration = durationTracker.getDuration("app_screen_out");
                        }
                        UserEventData userEventData = new UserEventData.Builder()
                                .setProp("onActivityPaused", activity.getClass().getName())
                                .setProp("eventDuration", duration + "")
                                .setProp("screen_title", title)
                                .build();

                        push(application, "app_screen_out", userEventData, null);
                    }
                }

                @Override
                public void onActivityResumed(Activity activity) {
                    if (!pageViewEnabled) {
                        return;
                    }
                    if (autoTrackFragments) {
                        registerFragmentLifecycle(activity);
                    }


                    if (SdkFacade.getInstance().enableLog()) {
                        // The log text and the prop key below read onActivityCreated, but both
                        // come from onActivityResumed.
                        Log.v("", activity.getClass().getName() + ".onActivityCreated");
                    }
                    boolean trackCurrentActivity = true;
                    if (ignoredActivities != null && (ignoredActivities.contains(activity.getClass()))) {
                        trackCurrentActivity = false; // 不埋点
                    }

                    if (trackCurrentActivity) {


                        activity.getWindowManager().getDefaultDisplay();

                        String title = ActivityUtils.getActivityTitle(activity);
                        UserEventData userEventData = new UserEventData.Builder()
                                .setProp("onActivityCreated", activity.getClass().getName())
                                .setProp("screen_title", title)
                                .build();

                        // Starts the timer that onActivityPaused stops, so each app_screen_out
                        // carries the time from this resume to the next pause.
                        durationTracker.start("app_screen_out");
                        push(application, "app_view_screen", userEventData, null);
                    }
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle activityLifecycleCallbacks) {

                }

                @Override
                public void onActivityStarted(Activity activity) {
                    // activityCount counts activities that have started but not yet stopped; going
                    // from 0 to 1 marks the app entering the foreground. The "app_back" timer
                    // starts even when app_enter is turned off.
                    if (activityCount == 0) {  // 首个Activity启动
                        if (SdkFacade.getInstance().enableLog()) {
                            Log.v("", "");
                        }
                        durationTracker.start("app_back");

                        if (appEnterEnabled) {
                            push(application, "app_enter", null, null);
                        }
                    }
                    activityCount++;
                }

                @Override
                public void onActivityStopped(Activity activity) {
                    // Going from 1 to 0 marks the app leaving the foreground. Example: A starts
                    // (1), B starts (2), A stops (1), B stops (0), which gives exactly one
                    // app_back, carrying the span since A started.
                    activityCount--;
                    if (activityCount == 0) {  // 最后一个Activity停止
                        if (SdkFacade.getInstance().enableLog()) {
                            Log.v("", "");
                        }
                        activity.getWindowManager().getDefaultDisplay();


                        long duration = 0l;


                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            durationTracker.stop("app_back");
                            duration = durationTracker.getDuration("app_back");
                        }
                        UserEventData userEventData = new UserEventData.Builder()
                                .setProp("eventDuration", duration + "")
                                .build();
                        if (appBackEnabled) {

                            push(application, "app_back", userEventData, null);
                        }
                    }
                }
            });
        } catch (Exception e) {
        }

    }

    @Override
    public void enableEncrypt(boolean enabled) {
        this.encryptEnabled = enabled;
    }

    @Override
    public boolean enableEncrypt() {
        return encryptEnabled;
    }

    @Override
    public void enableLog(boolean enabled) {
        this.logEnabled = enabled;
    }

    @Override
    public boolean enableLog() {
        return logEnabled;
    }


    /**
     * Reads the id from preferences through SdkFacade's context; on first use it generates an id,
     * saves it, and reads it back, so the value returned is the one stored.
     */
    @Override
    public String getClientId() {
        Log.i("TyImpl/getClientId", "get client id");
        String deviceId = "";
        Context context = SdkFacade.getInstance().getContext();
        deviceId = (String) Codec.getPreference(context, "", "SP_clientId", "");
        if (TextUtils.isEmpty(deviceId)) {
            Codec.putPreference(context, "", "SP_clientId", DeviceIdUtils.generateDeviceId(context));
            deviceId = (String) Codec.getPreference(context, "", "SP_clientId", "");
        }
        return deviceId;
    }

    /**
     * flushHandler reads this to schedule its next run.
     */
    @Override
    public int getFlushInterval() {
        return flushIntervalSeconds;
    }

    /**
     * The list is kept by reference, so later changes the caller makes to it affect tracking.
     */
    @Override
    public void ignoreAutoTrackActivity(List<Class<FragmentActivity>> activities) {
        ignoredActivities = activities;

    }

    @Override
    public void ignoreAutoTrackFragments(List<Class<Fragment>> fragments) {
        ignoredFragments = fragments;
    }

    /**
     * 初始化SDK。
     *
     * @param context       应用程序的上下文
     * @param hostUrl       服务器URL
     * @param appKey        应用的Key
     * @param clientSecret  客户端密钥
     * @param targetId      目标ID
     */
    @Override
    public void initSDK(Application context, String hostUrl, String appKey, String clientSecret,
                        String targetId) {

        // The order matters here: the cache and device props exist before setupAnalytics saves the
        // credentials, and both happen before the sdk_init event is pushed. initDuration is
        // measured in wall-clock milliseconds.
        long initStartTime = Calendar.getInstance().getTimeInMillis();
        // 初始化 EventCacheImpl 实例
        eventCache = new EventCacheImpl(context);
        superProperties = collectDeviceInfo(context);
        setupAnalytics(context, hostUrl, appKey, clientSecret, targetId, null);

        long initEndTime = Calendar.getInstance().getTimeInMillis();
        long initDuration = initEndTime - initStartTime;
        Log.i("TyImpl/initSDK", String.valueOf(initDuration));

        UserEventData userEventData = new UserEventData.Builder()
                .setProp("initDuration", String.valueOf(initDuration))
                .build();
        // Only this overload emits sdk_init; its props hold the measured setup time.
        push(context, "sdk_init", userEventData, null);

    }

    /**
     * Same setup with a clientId supplied by the caller, and no timing or sdk_init event; an empty
     * clientId falls back to a generated one in setupAnalytics.
     */
    @Override
    public void initSDK(Application context, String hostUrl, String appKey, String clientSecret, String targetId, String clientId) {
        eventCache = new EventCacheImpl(context);
        superProperties = collectDeviceInfo(context);
        setupAnalytics(context, hostUrl, appKey, clientSecret, targetId, clientId);
    }

    /**
     * 推送事件到本地缓存或直接发送至服务器。
     *
     * @param context            上下文
     * @param eventType          事件类型
     * @param userDefinedData    自定义数据
     * @param callback           回调
     */
    @Override
    public void push(final Context context, final String eventType, final UserEventData userDefinedData, final PushCallBack callback) {
        // Always asynchronous. An exception from buildAndSend, such as missing credentials, is
        // only printed, so the callback is never called in that case.
        ThreadPool2.executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // 在工作线程中延迟200毫秒后再发送
                    Thread.sleep(200);
                } catch (Exception e) {
                } finally {
                    // Because the send runs in finally, it still happens if the 200 ms sleep is
                    // interrupted.
                    try {
                        buildAndSend(context, eventType, userDefinedData, callback);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
        });
    }


    private void buildAndSend(Context context, String eventType, UserEventData userDefinedData, PushCallBack callback) {
        String networkType = NetworkUtils.getNetworkType(context);

        // A null payload becomes an empty builder result, so setEventType and getProps can be
        // called on it safely.
        if (userDefinedData == null) {
            userDefinedData = new UserEventData.Builder().build();
        }
        userDefinedData.setEventType(eventType);
        JSONObject jsonObject = new JSONObject();

        String clientId = (String) Codec.getPreference(context, "", "SP_clientId", "");

        // Falls back to getClientId, which generates and saves an id when none is stored yet.
        if (TextUtils.isEmpty(clientId)) {
            Log.i("", "clientId is empty,getDeviceId");
            clientId = getClientId();
        }


        // appKey, clientSecret and targetId are required; when any is empty the exception stops
        // the event, and push only prints it.
        String appKey = (String) Codec.getPreference(context, "", "SP_appKey", "");
        if (TextUtils.isEmpty(appKey)) {
            throw new RuntimeException("appKey is empty");
        }

        String clientSecret = (String) Codec.getPreference(context, "", "SP_clientSecret", "");
        String targetName = Codec.getTargetName(context);


        if (TextUtils.isEmpty(clientSecret)) {
            throw new RuntimeException("clientSecret is empty");
        }

        String targetId = (String) Codec.getPreference(context, "", "SP_targetId", "");


        if (TextUtils.isEmpty(targetId)) {
            throw new RuntimeException("targetId is empty");
        }


        Calendar rightNow = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
        long timestamp = rightNow.getTimeInMillis();
        // The signature hashes appKey, then timestamp, then clientSecret, and lowercases the
        // result; the same timestamp is also written into the body. Example: appKey "k", timestamp
        // 1000 and secret "s" hash the string "k1000s".
        String sign = HashUtils.hash(appKey + timestamp + clientSecret).toLowerCase();

        try {
            jsonObject.put("sign", sign);
            jsonObject.put("clientId", clientId);
            jsonObject.put("eventType", eventType);
            jsonObject.put("targetId", targetId);
            if (targetName == null || "".equals(targetName)) {
                targetName = "Default_App";
            }
            jsonObject.put("targetName", targetName);
            jsonObject.put("timestamp", timestamp);

            // Props are built in three layers: superProperties first, then global variables, then
            // the event's own props, with later keys overwriting earlier ones. Example: net_type
            // from device info is replaced if the event sets its own net_type.
            JSONObject props = new JSONObject(superProperties);

            Map<String, String> vars = Codec.getGlobalVariables(context, "SP_GlobalVariables");
            if (SdkFacade.getInstance().enableLog()) {
                Log.i("TyImpl", vars + "");
            }
            if (vars != null) {
                for (Map.Entry<String, String> it : vars.entrySet()) {
                    props.put(it.getKey(), it.getValue());
                }
            }

            if (userDefinedData.getProps() != null) {
                for (Map.Entry<String, Object> it : userDefinedData.getProps().entrySet()) {
                    props.put(it.getKey(), it.getValue());
                }
            }

            jsonObject.put("props", props);


            // The first touchIds entry is always the device entry built from clientId and appKey;
            // the caller's TouchId objects follow in list order.
            JSONArray touchIds = new JSONArray();

            JSONObject jsonObjectDevice = new JSONObject();
            jsonObjectDevice.put("point", "deviceId");
            jsonObjectDevice.put("", clientId);
            jsonObjectDevice.put("targetId", appKey);
            jsonObjectDevice.put("targetName", targetName);
            touchIds.put(jsonObjectDevice);


            if (userDefinedData.getTouchIdLists() != null) {
                for (int i = 0; i < userDefinedData.getTouchIdLists().size(); i++) {
                    TouchId interests = userDefinedData.getTouchIdLists().get(i);

                    JSONObject jsonObject1 = new JSONObject();
                    jsonObject1.put("point", interests.getPoint());
                    jsonObject1.put("", interests.getId());
                    jsonObject1.put("targetId", interests.getTargetId());
                    jsonObject1.put("targetName", interests.getTargetName());
                    touchIds.put(jsonObject1);
                }

            }
            jsonObject.put("touchIds", touchIds);


        } catch (Exception e) {
        }




        Map<String, String> requestHeaders = new HashMap<>();

        requestHeaders.put("X-appKey", appKey);
        requestHeaders.put("sign", sign);


        String hostUrl = (String) Codec.getPreference(context, "", "SP_hostUrl", "https://hook.dev.tracker.example/appsdk/callback");

        // Because && binds tighter than ||, this reads REAL || (network allowed && (interval
        // elapsed || cache full)), and in REAL mode eventCache is never touched. Example in CACHE
        // mode with WIFI allowed: 20 s since the last push with a 15 s interval sends now; 5 s
        // since the last push with 10 of 100 cached stores the event.
        if (pushStrategy == PushStrategy.REAL || allowedNetworks.contains(networkType) && ((SystemClock.elapsedRealtime() - lastPushTime) / 1000 >= flushIntervalSeconds || eventCache.size() >= maxCacheSize)) {
            sendToServer(context, hostUrl, jsonObject, requestHeaders, callback);
        } else {
            // The headers are stored serialized, but checkLocalCache reads only the URL, params
            // and id of each cached event and builds new headers and a new signature.
            CachedEvent cachedEvent = new CachedEvent(hostUrl, jsonObject.toString(), new JSONObject(requestHeaders).toString(), timestamp);
            eventCache.add(cachedEvent);
            // Each cached event restarts the countdown, so the timed flush fires one interval
            // after the most recent event was cached.
            flushHandler.removeCallbacksAndMessages(null);
            flushHandler.sendEmptyMessageDelayed(0, flushIntervalSeconds * 1000L);
        }
    }


    /**
     * Both outcomes update lastPushTime. In CACHE mode a success also starts checkLocalCache, and
     * since lastPushTime was just refreshed, that run drains the cache only if it holds at least
     * maxCacheSize events.
     */
    private void sendToServer(Context context, String hostUrl, JSONObject params, Map<String, String> headers, final PushCallBack callback) {

        final Context ctx = context;

        networkSender.send(context, hostUrl, params.toString(), headers, new ResultCallback() {
            @Override
            public void onSuccess(String data) {
                lastPushTime = SystemClock.elapsedRealtime();
                if (callback != null) {
                    callback.onSuccess();
                }
                if (pushStrategy == PushStrategy.CACHE) {
                    checkLocalCache(ctx);
                }
            }

            @Override
            public void onFail(String code, String message) {
                lastPushTime = SystemClock.elapsedRealtime();
                if (callback != null) {
                    callback.onFail(code, message);
                }
            }
        });


    }



    /**
     * 检查本地缓存并尝试发送未发送的事件到服务器。
     *
     * @param context 上下文
     */

    @Override
    public void checkLocalCache(final Context context) {
        // The flush goes ahead when the network is allowed and the interval has passed, or in any
        // case once the cache reaches maxCacheSize. Example: on a network that is not allowed,
        // with 120 cached and a maximum of 100, it still sends.
        synchronized (cacheLock) {
            ThreadPool2.executor.execute(new Runnable() {
                @Override
                public void run() {
                    try {

                        String networkType = NetworkUtils.getNetworkType(context);

                        if (!allowedNetworks.contains(networkType) || (SystemClock.elapsedRealtime() - lastPushTime) / 1000 < flushIntervalSeconds) {
                            if (eventCache.size() < maxCacheSize) {
                                return;
                            }
                        }
                        // Every cached row goes into one batch, sent to the URL of the first row;
                        // the ids are removed only after a success, so after a failure all rows
                        // stay for the next attempt.
                        List<CachedEvent> list = eventCache.getAll();
                        if (!list.isEmpty()) {

                            String path = list.get(0).getUrl();

                            JSONObject request = new JSONObject();

                            List<Long> ids = new ArrayList<>();

                            JSONArray getJsonObjGet = new JSONArray();
                            for (CachedEvent cachedEvent : list) {
                                ids.add(cachedEvent.getId());

                                // Each stored params string is parsed back into a JSONObject; one
                                // parse failure drops into the catch and skips the whole batch.
                                JSONObject jsonObjectGet = new JSONObject(cachedEvent.getParams());

                                getJsonObjGet.put(jsonObjectGet);

                            }
                            Calendar rightNow = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
                            long timestamp = rightNow.getTimeInMillis();
                            Map<String, String> requestHeaders = new HashMap<>();

                            String appKey = (String) Codec.getPreference(context, "", "SP_appKey", "");
                            if (TextUtils.isEmpty(appKey)) {
                                throw new RuntimeException("appKey is empty");
                            }

                            requestHeaders.put("X-appKey", appKey);
                            String clientSecret = (String) Codec.getPreference(context, "", "SP_clientSecret", "");


                            if (TextUtils.isEmpty(clientSecret)) {
                                throw new RuntimeException("clientSecret is empty");
                            }
                            // A new signature uses a fresh timestamp sent as msgTime. The batch
                            // headers carry only X-appKey, while single sends also carry sign.
                            String sign = HashUtils.hash(appKey + timestamp + clientSecret).toLowerCase();

                            request.put("data", getJsonObjGet);
                            request.put("batchTotal", getJsonObjGet.length());
                            request.put("msgTime", timestamp);
                            request.put("sign", sign);


                            sendToServer(context, path, request, requestHeaders, new PushCallBack() {
                                @Override
                                public void onSuccess() {
                                    lastPushTime = SystemClock.elapsedRealtime();

                                    // Deletes exactly the rows that were sent; events cached while
                                    // the request was in flight are not in ids and stay in the
                                    // cache.
                                    eventCache.remove(ids);

                                }

                                @Override
                                public void onFail(String code, String message) {
                                    lastPushTime = SystemClock.elapsedRealtime();
                                }
                            });
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
        }
    }


    /**
     * Values are saved as strings; collectDeviceInfo picks them up only the next time it runs.
     */
    @Override
    public void setLocation(String address, double latitude, double longitude) {

        Context context = SdkFacade.getInstance().getContext();
        Codec.putPreference(context, "", "SP_address", address);
        Codec.putPreference(context, "", "SP_latitude", String.valueOf(latitude));
        Codec.putPreference(context, "", "SP_longitude", String.valueOf(longitude));

    }

    @Override
    public void setAppBack(boolean enabled) {
        this.appBackEnabled = enabled;
    }

    @Override
    public void setAppEnter(boolean enabled) {
        this.appEnterEnabled = enabled;
    }

    /**
     * The interval is clamped to at least 1 second (0 or -5 become 1, 30 stays 30); maxCacheItems
     * is not clamped, so 0 makes every size count as full. The network set is stored by reference.
     */
    @Override
    public void setFlushStrategyConfig(Set<String> networkTypes, int flushIntervalSec, int maxCacheItems) {
        this.allowedNetworks = networkTypes;
        this.maxCacheSize = maxCacheItems;
        this.flushIntervalSeconds = flushIntervalSec < 1 ? 1 : flushIntervalSec;

    }

    @Override
    public void setPageView(boolean enabled) {
        this.pageViewEnabled = enabled;
    }

    @Override
    public void setPushStrategy(PushStrategy strategy) {
        // Takes effect for the next buildAndSend decision; the pushStrategy prop already in
        // superProperties is not updated.
        this.pushStrategy = strategy;

    }

    /**
     * Hands the WebView to bindJsBridge with a new JsBridge bound to it.
     */
    @Override
    public void setupWebView(WebView webView) {
        bindJsBridge((View) webView, new JsBridge(webView));
    }

    /**
     * Registers a JsBridge under the same "Ty_H5_Bridge" name through reflection, but unlike
     * bindJsBridge it does not try to enable JavaScript; failures are only printed.
     */
    @Override
    public void setupX5WebView(Object webView) {
        try {

            Method tough = webView.getClass().getMethod("addJavascriptInterface", Object.class, String.class);
            tough.invoke(webView, new JsBridge(webView), "Ty_H5_Bridge");

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
