/*
 * Serves as the SDK's static entry point. init checks that a bid and token were configured, then
 * sets up crash info, activity lifecycle listening, device info and the report thread, and flushes
 * cached events. Two statics hold shared state: a stopped flag read lazily from persistent cache,
 * and an initialized flag changed through setInitStatus. pullMaterial, getVideoPlayInfo,
 * behaviorReport and bindUserId each pass through checkAvailable first, which refuses the call
 * when the SDK is stopped or not initialized. stop hands off to RecHelper unless the SDK is
 * already stopped or the device has no guid yet.
 */
package com.tencent.trec;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.trec.tracker.ActivityTracker;
import com.tencent.trec.behavior.BehaviorEntity;
import com.tencent.trec.bugly.BuglyHelper;
import com.tencent.trec.cloud.DeviceInfoManager;
import com.tencent.trec.common.logger.TLogger;
import com.tencent.trec.common.net.ReportManager;
import com.tencent.trec.common.storage.CacheHelper;
import com.tencent.trec.common.storage.SPBase;
import com.tencent.trec.launch.LaunchHelper;
import com.tencent.trec.launch.LaunchStateManager;
import com.tencent.trec.net.HttpCallback;
import com.tencent.trec.net.HttpHelper;
import com.tencent.trec.net.ResponseEntity;
import com.tencent.trec.recommend.RecHelper;
import com.tencent.trec.recommend.RecRequestEntity;
import com.tencent.trec.recommend.RecResponseEntity;
import com.tencent.trec.recommend.StopResponseEntity;
import com.tencent.trec.recommend.VideoPlayInfoRequest;
import com.tencent.trec.userid.UserIdRequest;

import java.util.concurrent.atomic.AtomicBoolean;

public class TRecManager {
    /**
     * Null means not read yet; the first getTrecStatus call loads it from cache, and later reads
     * use the in-memory value.
     */
    private static volatile Boolean stopped = null;

    /**
     * Changes only through setInitStatus, and a stop sets it back to false.
     */
    private static volatile AtomicBoolean initialized = new AtomicBoolean(false);

    /**
     * Stopped outranks initialized: stopped false with initialized true gives 1 (INIT), both false
     * gives 0 (DEFAULT), and stopped true gives -1 whatever the init flag holds.
     */
    public static int getTrecStatus(Context context) {
        if (stopped == null) {
            stopped = CacheHelper.get(context, SPBase.KeyTRecStatus());
        }

        if (stopped) {
            return TRecConstants.TREC_STATUS_STOPPED;
        } else {
            if (initialized.get()) {
                return TRecConstants.TREC_STATUS_INIT;
            } else {
                return TRecConstants.TREC_STATUS_DEFAULT;
            }
        }
    }

    /**
     * Returns true only for INIT. For STOPPED or DEFAULT it logs, passes code 100000001 to the
     * callback when one is given, and returns false so the caller skips the request.
     */
    private static boolean checkAvailable(Context context, HttpCallback callback) {
        int trecStatus = getTrecStatus(context);
        if (trecStatus == TRecConstants.TREC_STATUS_STOPPED) {
            // 已被停止使用
            TLogger.w("TRecManager", "TRec stopped, do not send request");
            if (callback != null) {
                callback.onFailure(100000001, "TRec stopped, do not send request");
            }

            return false;
        } else if (trecStatus == TRecConstants.TREC_STATUS_DEFAULT) {
            TLogger.w("TRecManager", "Not init. Please call TrecManager.init() first.");
            if (callback != null) {
                callback.onFailure(100000001, "Not init. Please call TrecManager.init() first.");
            }

            return false;
        }

        return true;
    }


    public static void setInitStatus(boolean initStatus) {
        if (initialized.get() != initStatus) {
            initialized.set(initStatus);
        }
    }

    /**
     * Writes storage only when the new value differs from the one in memory. A stop also clears
     * the initialized flag and stops the activity tracker and the launch state manager, so
     * checkAvailable refuses later requests.
     */
    public static void setStopStatus(Context context, boolean stopStatus) {
        // 使用变量缓存,减少IO
        if (stopped.booleanValue() != stopStatus) {
            stopped = stopStatus;
            // Memory and the cached key are updated together, so the next process reads the same
            // stop state on its first status check.
            CacheHelper.set(context, SPBase.KeyTRecStatus().set(stopStatus));
        }

        // 停用后启动几个工作线程也停止工作
        if (stopStatus) {
            // 初始化状态设置为false
            setInitStatus(false);
            ActivityTracker.stop();
            LaunchStateManager.stop();
        }
    }


    /**
     * Returns without work on a null context, a repeat call, or an empty bid or token; each case
     * except the null context logs a warning.
     */
    public static void init(Context context) {
        if (context == null) {
            return;
        }

        // The helpers below get the application context, not the caller's Activity, whenever one
        // is available.
        if (context.getApplicationContext() != null) {
            context = context.getApplicationContext();
        }

        // Blocks duplicate setup; this method itself never sets the flag.
        if (initialized.get()) {
            TLogger.w("TRecManager", "Already init, do not init for multiple times.");
            return;
        }

        String bid = TRecConfig.getBid(context);
        if (TextUtils.isEmpty(bid)) {
            TLogger.w("TRecManager", "Empty TREC bid. Please " + "get bid from cloud platform and set it by TrecConfig.setBid() first.");
            return;
        }

        // setBid and setToken ignore empty values, so both stay empty until real ones are supplied
        // and init keeps returning here.
        if (TextUtils.isEmpty(TRecConfig.getToken(context))) {
            TLogger.w("TRecManager", "Empty TREC token. Please " + "get token from cloud platform and set it by TrecConfig.setToken() first.");
            return;
        }

        // Any failure in these steps is logged and swallowed, so init never throws, but the steps
        // after the failing one are skipped.
        try {
            // 初始化bugly信息
            BuglyHelper.initBuglyInfo(context);
            // 注册Activity生命周期监听
            LaunchHelper.register(context);
            // 初始化DeviceInfo
            DeviceInfoManager.getInstance(context).refresh();
            // 开启主动上报线程
            ReportManager.getInstance(context).init(bid);

            // Init时检查缓存避免有数据滞留
            HttpHelper.sendLocalEvents(context, 100, false);
            // 已有guid时才开始记录
            if (!TextUtils.isEmpty(TRecConfig.getGuid(context))) {
                ActivityTracker.start(context);
            }
        } catch (Throwable e) {
            TLogger.e("TRecManager", "init error: ", e);
        }
    }


    /**
     * 停用 Trec SDK。
     *
     * @param context
     * @param callback 回调接口，成功或失败后调用
     */

    public static void stop(Context context, HttpCallback callback) {
        // Uses an empty reserved string and report state 0.
        stop(context, "", 0, callback);
    }

    /**
     * Checks run in order: bid present, not already stopped, guid present. The last two report
     * success with an empty StopResponseEntity because there is nothing to stop; only a missing
     * bid reports failure, with code 100001003.
     */
    public static void stop(Context context, String reserved, int reportState,

                            HttpCallback callback) {
        if (context == null) {
            return;
        }

        if (TextUtils.isEmpty(TRecConfig.getBid(context))) {
            TLogger.w("TRecManager", "Empty TREC bid. Please get bid from cloud platform and set it by TrecConfig.setBid() first.");
            if (callback != null) {
                callback.onFailure(100001003, "Empty TREC bid. Please get bid from cloud platform and set it by TrecConfig.setBid() first.");
            }
            return;
        }

        if (getTrecStatus(context) == TRecConstants.TREC_STATUS_STOPPED) {
            TLogger.w("TRecManager", "Already stop, do not stop for multiple times.");
            if (callback != null) {
                callback.onSuccess(new StopResponseEntity(null));
            }
            return;
        }

        // 新设备还没初始化，直接返回
        if (TextUtils.isEmpty(TRecConfig.getGuid(context))) {
            TLogger.w("TRecManager", "New device not init, no need to stop");
            if (callback != null) {
                callback.onSuccess(new StopResponseEntity(null));
            }
            return;
        }

        // Only this path sends a stop request; the result reaches the callback through RecHelper.
        RecHelper.stopRecommend(context, reserved, reportState, callback);
    }


    /**
     * 拉取推荐视频接口，接口为异步接口
     *
     * @param context   Android Context
     * @param request   拉取推荐视频请求实体
     * @param debug     是否允许打印拉取的视频数据大小
     * @param callback  回调接口，成功或失败后调用
     */
    public static void pullMaterial(Context context, RecRequestEntity request, boolean debug, HttpCallback callback) {
        if (!checkAvailable(context, callback)) {
            return;
        }

        HttpCallback mCallback;

        // 未传入callback时，启用默认的callback,方便打印调试日志
        if (callback == null) {
            // The fallback callback only logs the scene id, and the list size when debug is set.
            // The cast and the list access sit inside the try, so a response of another type or a
            // null list is logged instead of thrown.
            mCallback = new HttpCallback() {
                @Override
                public void onSuccess(ResponseEntity response) {
                    try {
                        RecResponseEntity responseEntity = (RecResponseEntity) response;
                        TLogger.w("TRecManager", "requestRecommend get response data getScene_id: "
                                + responseEntity.getScene_id());


                        if (debug) {
                            TLogger.w("TRecManager", "recommend data size: " + responseEntity.getDataList().size());
                        }

                    } catch (Throwable e) {
                        TLogger.w("TRecManager", "handle recommend data error: " + e.toString());
                    }
                }

                @Override
                public void onFailure(int code, String msg) {
                    TLogger.w("TRecManager", "requestRecommend failed, code: " + code + ", msg: " + msg);
                }
            };
        } else {
            mCallback = callback;
        }
        RecHelper.requestRecommend(context, request, debug, mCallback);
    }

    /**
     * 获取视频播放信息接口
     *
     * @param context  Android Context
     * @param video_id 视频ID
     * @param callback 回调接口，成功或失败后调用
     */
    public static void getVideoPlayInfo(Context context, String video_id, HttpCallback callback) {
        if (!checkAvailable(context, callback)) {
            return;
        }

        // Unlike pullMaterial, no default callback is made; a null callback only logs and returns.
        if (callback == null) {
            TLogger.w("TRecManager", "getVideoPlayInfo invalid callback");
            return;
        }

        VideoPlayInfoRequest request = new VideoPlayInfoRequest(context);
        request.video_id = video_id;
        RecHelper.getVideoPlayInfo(context, request, callback);
    }

    /**
     * 上报用户行为接口，接口为异步接口
     *
     * @param context       Android Context
     * @param behaviorEntity 需上报的行为实体
     */
    public static void behaviorReport(Context context, BehaviorEntity behaviorEntity) {
        // No callback is passed, so a refused report is only logged.
        if (!checkAvailable(context, null)) {
            return;
        }
        HttpHelper.reportUserAction(context, behaviorEntity);
    }

    /**
     * 绑定用户账号
     *
     * @param context Android Context
     * @param request 需要绑定的用户信息
     * @param callback 回调接口，成功或失败后调用
     */
    public static void bindUserId(Context context, UserIdRequest request, HttpCallback callback) {
        // Availability is checked without the caller's callback, so a refusal is only logged and
        // the callback is not invoked; the callback reaches RecHelper only when the call is
        // allowed.
        if (!checkAvailable(context, null)) {
            return;
        }
        RecHelper.bindUserId(context, request, callback);
    }

}
