/*
 * Routes SDK calls to the server along two paths. Request-style calls (user id binding,
 * recommendations, video play info, cloud control, stop) go through sendRequest, which runs gate
 * checks and then posts an HTTPS POST onto one shared background thread, with the result reported
 * to the caller's callback. Report-style calls (device info, launch, user actions, portrait) go
 * through reportEvent, which runs the same gates, also requires a bid, and hands the encoded body
 * to ReportManager instead of sending it directly. Both paths drop the call while the server is
 * marked down or the SDK status is -1, except for the cloud-control endpoint. The handler and its
 * thread are created lazily, once.
 */
package com.tencent.trec.net;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.tencent.trec.TRecConfig;
import com.tencent.trec.TRecManager;
import com.tencent.trec.launch.LaunchEntity;
import com.tencent.trec.device.DeviceInfoEntity;
import com.tencent.trec.behavior.BehaviorEntity;
import com.tencent.trec.cloud.CloudRequestEntity;
import com.tencent.trec.cloud.DeviceInfoManager;
import com.tencent.trec.common.TTask;
import com.tencent.trec.common.logger.TLogger;
import com.tencent.trec.common.net.HttpRequest;
import com.tencent.trec.common.net.HttpRequestCallback;
import com.tencent.trec.common.net.ReportManager;
import com.tencent.trec.recommend.RecRequestEntity;
import com.tencent.trec.recommend.StopRequestEntity;
import com.tencent.trec.recommend.VideoPlayInfoRequest;
import com.tencent.trec.userid.UserIdRequest;

import java.util.concurrent.atomic.AtomicBoolean;

public class HttpHelper {

	/**
	 * Bound to the "TRec-http" thread's Looper; tasks posted here run one at a time, in posting
	 * order, on that thread rather than on the caller's.
	 */
	private static Handler handler;
	/**
	 * Set once initHandler has run, so later calls return early without starting another thread.
	 */
	private static AtomicBoolean initialized = new AtomicBoolean(false);

	/**
	 * report user id
	 */
	public static void bindUserId(Context context, UserIdRequest userIdRequest, HttpRequestCallback callback) {
		HttpConfig httpConfig = HttpConfig.getInstance();
		String api = httpConfig.API_REPORT_USER_ID;
		sendRequest(context, api, userIdRequest, callback);
	}

	/**
	 * report device info
	 */
	public static void reportDeviceInfo(Context context, DeviceInfoEntity deviceInfoEntity) {
		HttpConfig httpConfig = HttpConfig.getInstance();
		String api = httpConfig.API_REPORT_DEVICE_INFO;
		// The last argument becomes isReportNow for ReportManager: device info and portrait pass
		// false, while launch and user actions pass true.
		reportEvent(context, api, deviceInfoEntity, false);
	}

	/**
	 * report app launch
	 */
	public static void reportLaunchEvent(Context context, LaunchEntity launchEntity) {
		HttpConfig httpConfig = HttpConfig.getInstance();
		String api = httpConfig.API_REPORT_APP_LAUNCH;
		reportEvent(context, api, launchEntity, true);
	}

	/**
	 * report user action (batch)
	 */
	public static void reportUserAction(Context context, BehaviorEntity behaviorEntity) {
		HttpConfig httpConfig = HttpConfig.getInstance();
		// Always targets the batch endpoint; reportEvent treats both the single and the batch
		// action endpoints as user actions.
		String api = httpConfig.API_REPORT_USER_ACTION_BATCH;
		reportEvent(context, api, behaviorEntity, true);
	}

	/**
	 * report user portrait
	 */
	public static void reportUserPortrait(Context context, RequestEntity portraitEntity) {
		HttpConfig httpConfig = HttpConfig.getInstance();
		String api = httpConfig.API_REPORT_USER_PORTRAIT;
		reportEvent(context, api, portraitEntity, false);
	}

	/**
	 * request recommend
	 */
	public static void requestRecommend(Context context, RecRequestEntity recommendEntity,
										boolean isDetail, HttpRequestCallback callback) {

		HttpConfig httpConfig = HttpConfig.getInstance();
		String api;
		// isDetail only picks the endpoint; the same entity body is sent either way.
		if (isDetail) {
			api = httpConfig.API_REQUEST_RECOMMEND_DETAIL;
		} else {
			api = httpConfig.API_REQUEST_RECOMMEND;
		}
		sendRequest(context, api, recommendEntity, callback);
	}

	/**
	 * request video play info
	 */
	public static void getVideoPlayInfo(Context context, VideoPlayInfoRequest videoPlayInfoRequest,
									 HttpRequestCallback callback) {

		HttpConfig httpConfig = HttpConfig.getInstance();
		String api = httpConfig.API_REQUEST_VIDEO_PLAY_INFO;
		sendRequest(context, api, videoPlayInfoRequest, callback);
	}

	/**
	 * request cloud
	 */
	public static void requestCloud(Context context, CloudRequestEntity cloudRequestEntity,
									HttpRequestCallback callback) {
		HttpConfig httpConfig = HttpConfig.getInstance();
		String api = httpConfig.API_REQUEST_CLOUD;
		sendRequest(context, api, cloudRequestEntity, callback);
	}

	/**
	 * stop request
	 */
	public static void requestStop(Context context, StopRequestEntity stopRequestEntity,
								    HttpRequestCallback callback) {
		HttpConfig httpConfig = HttpConfig.getInstance();
		String api = httpConfig.API_REQUEST_STOP;
		sendRequest(context, api, stopRequestEntity, callback);
	}

	private static void sendRequest(final Context context, final String api,
									final RequestEntity requestEntity, final HttpRequestCallback callback) {

		// Any Throwable from the checks, the handler setup or the post is logged and swallowed,
		// and the callback is not invoked in that case.
		try {
		    //check server status
            if (DeviceInfoManager.getInstance(context).isServerDown() && !HttpConfig.getInstance().API_REQUEST_CLOUD.equals(api)) {
                TLogger.w("HttpHelper", "server don't work, please try again.");
                return;
            }
			//check trec status
			if (TRecManager.getTrecStatus(context) == -1 && !HttpConfig.getInstance().API_REQUEST_CLOUD.equals(api)) {
				TLogger.w("HttpHelper", "TRec stopped, do not send request");
				return;
			}

			//check params
            if (!requestEntity.checkParam()) {
                TLogger.w("HttpHelper", requestEntity.getClass().getSimpleName() + " missing necessary parameter, please check.");
                if (callback != null) {
                    callback.onFailure(HttpConstants.ERROR_CODE_MISSING_PARAM, "Missing necessary parameter in request body");
                }
                return;
            }

			//init handler
			if (handler == null) {
				initHandler();
			}

			//send request
			handler.post(new TTask() {
				@Override
				public void TRun() {
					// The host is derived from the full api string and passed with it to the POST.
					String host = HttpRequest.getHostName(api);
					HttpRequest.getInstance(context).sendHttpsPost(api, host, requestEntity.encode().toString(), callback);
				}
			});
		} catch (Throwable e) {
			TLogger.w("HttpHelper", "request error: " + e.toString());
		}
	}

	/**
	 * Unlike sendRequest this takes no callback: every rejection or error is only logged.
	 */
	private static void reportEvent(Context context, String api, RequestEntity requestEntity, boolean isReportNow) {

		try {
          //check server status
          if (DeviceInfoManager.getInstance(context).isServerDown() && !HttpConfig.getInstance().API_REQUEST_CLOUD.equals(api)) {
              TLogger.w("HttpHelper", "server don't work, please try again.");
              return;
          }

			//check TRec status
			if (TRecManager.getTrecStatus(context) == -1 && !HttpConfig.getInstance().API_REQUEST_CLOUD.equals(api)) {
				TLogger.w("HttpHelper", "TRec stopped, do not send request");
				return;
			}

			//check params
			if(!requestEntity.checkParam()) {
                TLogger.w("HttpHelper", requestEntity.getClass().getSimpleName() + " missing necessary parameter, please check.");
                return;
            }

			// A bid is required only on this path, because ReportManager is initialised with it
			// before each report.
			String bid = TRecConfig.getBid(context);
			if (TextUtils.isEmpty(bid)) {
				TLogger.w("HttpHelper", "send request null bid!");
				return;
			}

			// init reportManager
			ReportManager.getInstance(context).init(bid);

			//report event
			boolean isUserAction = api.equals(HttpConfig.getInstance().API_REPORT_USER_ACTION) || api.equals(HttpConfig.getInstance().API_REPORT_USER_ACTION_BATCH);
			ReportManager.getInstance(context).reportEvent(api, requestEntity.encode().toString(), isReportNow, isUserAction);
		} catch (Throwable e) {
			TLogger.w("HttpHelper", "reportEvent error: " + e.toString());
		}
	}

	/**
	 * Flushes locally stored events through ReportManager behind the same server, status and bid
	 * gates as reportEvent, but with no cloud-control exemption and no try/catch, so exceptions
	 * from these calls reach the caller.
	 */
	public static void sendLocalEvents(Context context, int eventCount, boolean isDelete) {

        //check server status
        if (DeviceInfoManager.getInstance(context).isServerDown()) {
            TLogger.w("HttpHelper", "server don't work, please try again.");
            return;
        }

		//check TRec status
		if (TRecManager.getTrecStatus(context) == -1) {
			TLogger.w("HttpHelper", "TRec stopped, do not send request");
			return;
		}

		String bid = TRecConfig.getBid(context);
		if (TextUtils.isEmpty(bid)) {
			TLogger.w("HttpHelper", "send request null bid!");
			return;
		}

		// init reportManager
		ReportManager.getInstance(context).init(bid);

        ReportManager.getInstance(context).sendLocalEvents(100, isDelete);
	}

	/**
	 * Synchronized so the check-and-create sequence runs for one caller at a time; an exception
	 * while starting the thread is swallowed and the flag is still set.
	 */
	public static synchronized void initHandler() {

		if (initialized.get()) {
			return;
		}

		try {
			//init handler
			HandlerThread httpThread = new HandlerThread("TRec-http");
			httpThread.start();
			// getLooper() waits until the just-started thread has prepared its Looper.
			handler = new Handler(httpThread.getLooper());
		} catch (Throwable e) {
		}

		initialized.set(true);
	}
}
