/*
 * Wraps HttpHelper's request calls for the app-facing API. Each method gives HttpHelper a raw
 * HttpRequestCallback; when a response string arrives it is parsed into a typed response entity,
 * and the caller's HttpCallback gets either onSuccess with that entity or onFailure with the
 * server's code and message. An empty response becomes ERROR_CODE_RESULT_NULL, parse errors are
 * only logged, and transport failures pass straight through. stopRecommend also clears stored
 * device info and sets the stop status once the server reports success.
 */
package com.tencent.trec.recommend;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.trec.TRecManager;
import com.tencent.trec.cloud.DeviceInfoManager;
import com.tencent.trec.common.logger.TLogger;
import com.tencent.trec.common.net.HttpRequestCallback;
import com.tencent.trec.net.HttpCallback;
import com.tencent.trec.net.HttpConstants;
import com.tencent.trec.net.HttpHelper;
import com.tencent.trec.userid.UserIdRequest;
import com.tencent.trec.userid.UserIdResponse;

import org.json.JSONObject;

public class RecHelper {

    /**
     * isDetail is passed through and chooses between the detail and plain recommendation
     * endpoints.
     */
    public static void requestRecommend(final Context context, RecRequestEntity recommendEntity,
                                        boolean isDetail, final HttpCallback listener) {

        try {
            HttpHelper.requestRecommend(context, recommendEntity, isDetail, new HttpRequestCallback() {
                @Override
                public void onSuccess(String data) {

                    try {
                        // With no listener the response is not parsed at all.
                        if (listener == null) {
                            return;
                        }

                        if (TextUtils.isEmpty(data)) {
                            listener.onFailure(HttpConstants.ERROR_CODE_RESULT_NULL, "empty result");
                            return;
                        }

                        // A malformed body throws here and reaches the catch below, which only
                        // logs, so the listener hears nothing in that case.
                        JSONObject response = new JSONObject(data);
                        RecResponseEntity recResponseEntity = new RecResponseEntity(response);
                        int errorCode = recResponseEntity.getCode();

                        // Only code 0 counts as success; any other code goes to onFailure with the
                        // message decoded from the same response.
                        if (errorCode == HttpConstants.ERROR_CODE_SUCCESS) {
                            listener.onSuccess(recResponseEntity);
                        } else {
                            String msg = recResponseEntity.getMsg();
                            listener.onFailure(errorCode, msg);
                        }
                    } catch (Throwable e) {
                        TLogger.w("RecHelper", "requestRecommend parse response error: " + e.toString());
                    }
                }

                // Failures from HttpHelper arrive here unchanged, including
                // ERROR_CODE_MISSING_PARAM when checkParam fails.
                @Override
                public void onFailure(int errorCode, String msg) {
                    if (listener == null) {
                        return;
                    }

                    listener.onFailure(errorCode, msg);
                }
            });
        } catch (Throwable e) {
            TLogger.w("RecHelper", "requestRecommend error: " + e.toString());
        }
    }

    /**
     * Sends a stop request that can also ask the server to clear one user id. The type is applied
     * only when clearUserId is non-empty, so ("", 2) sends neither field, while ("abc", 2) sends
     * both.
     */
    public static void stopRecommend(final Context context, String clearUserId, int clearUserIdType, final HttpCallback listener) {

        try {
            StopRequestEntity stopRequestEntity = new StopRequestEntity(context);

            //need clear userId
            if (!TextUtils.isEmpty(clearUserId)) {
                stopRequestEntity.user_id = clearUserId;
                stopRequestEntity.user_id_type = clearUserIdType;
            }

            HttpHelper.requestStop(context, stopRequestEntity, new HttpRequestCallback() {
                @Override
                public void onSuccess(String data) {
                    try {
                        // Unlike the other methods, a missing listener does not end processing on
                        // its own: with a null listener and a non-empty body the response is still
                        // parsed, so the side effects of a successful stop still run.
                        if (listener == null && TextUtils.isEmpty(data)) {
                            return;
                        }

                        // Given the check above, an empty body gets this far only when a listener
                        // exists.
                        if (TextUtils.isEmpty(data)) {
                            listener.onFailure(HttpConstants.ERROR_CODE_RESULT_NULL, "empty result");
                            return;
                        }

                        JSONObject response = new JSONObject(data);
                        StopResponseEntity stopResponseEntity = new StopResponseEntity(response);
                        int errorCode = stopResponseEntity.getCode();

                        if (errorCode == HttpConstants.ERROR_CODE_SUCCESS) {

                            // The listener is notified before local state is cleared and the stop
                            // status is set.
                            if (listener != null) {
                                listener.onSuccess(stopResponseEntity);
                            }

                            //clear device info
                            DeviceInfoManager.getInstance(context).clear();

                            //update TRec status
                            TRecManager.setStopStatus(context, true);
                        } else {
                            String msg = stopResponseEntity.getMsg();
                            if (listener != null) {
                                listener.onFailure(errorCode, msg);
                            }
                        }
                    } catch (Throwable e) {
                        TLogger.w("RecHelper", "stopRecommend parse response error: " + e.toString());
                    }
                }

                @Override
                public void onFailure(int errorCode, String msg) {
                    if (listener == null) {
                        return;
                    }

                    listener.onFailure(errorCode, msg);
                }
            });
        } catch (Throwable e) {
            TLogger.w("RecHelper", "stop TRec error: " + e.toString());
        }
    }


    /**
     * Same flow as requestRecommend, with the body decoded into a UserIdResponse.
     */
    public static void bindUserId(final Context context, UserIdRequest userIdRequest, final HttpCallback listener) {

        try {
            HttpHelper.bindUserId(context, userIdRequest, new HttpRequestCallback() {
                @Override
                public void onSuccess(String data) {

                    try {
                        if (listener == null) {
                            return;
                        }

                        if (TextUtils.isEmpty(data)) {
                            listener.onFailure(HttpConstants.ERROR_CODE_RESULT_NULL, "empty result");
                            return;
                        }

                        JSONObject response = new JSONObject(data);
                        UserIdResponse userIdResponse = new UserIdResponse(response);
                        int errorCode = userIdResponse.getCode();

                        // Success is judged only by the decoded code; the response entity is
                        // handed over as is.
                        if (errorCode == HttpConstants.ERROR_CODE_SUCCESS) {
                            listener.onSuccess(userIdResponse);
                        } else {
                            String msg = userIdResponse.getMsg();
                            listener.onFailure(errorCode, msg);
                        }
                    } catch (Throwable e) {
                        TLogger.w("RecHelper", "bindUserId parse response error: " + e.toString());
                    }
                }

                @Override
                public void onFailure(int errorCode, String msg) {
                    if (listener == null) {
                        return;
                    }

                    listener.onFailure(errorCode, msg);
                }
            });
        } catch (Throwable e) {
            TLogger.w("RecHelper", "getVideoPlayInfo error: " + e.toString());
        }
    }


    /**
     * Same flow as requestRecommend, with the body decoded into a VideoPlayInfoResponse.
     */
    public static void getVideoPlayInfo(final Context context, VideoPlayInfoRequest videoPlayInfoRequest, final HttpCallback listener) {

        try {
            HttpHelper.getVideoPlayInfo(context, videoPlayInfoRequest, new HttpRequestCallback() {
                @Override
                public void onSuccess(String data) {

                    try {
                        if (listener == null) {
                            return;
                        }

                        // An empty string or null from the transport both count as an empty
                        // result.
                        if (TextUtils.isEmpty(data)) {
                            listener.onFailure(HttpConstants.ERROR_CODE_RESULT_NULL, "empty result");
                            return;
                        }

                        JSONObject response = new JSONObject(data);
                        VideoPlayInfoResponse videoPlayInfoResponse = new VideoPlayInfoResponse(response);
                        int errorCode = videoPlayInfoResponse.getCode();

                        if (errorCode == HttpConstants.ERROR_CODE_SUCCESS) {
                            listener.onSuccess(videoPlayInfoResponse);
                        } else {
                            String msg = videoPlayInfoResponse.getMsg();
                            listener.onFailure(errorCode, msg);
                        }
                    } catch (Throwable e) {
                        TLogger.w("RecHelper", "getVideoPlayInfo parse response error: " + e.toString());
                    }
                }

                @Override
                public void onFailure(int errorCode, String msg) {
                    if (listener == null) {
                        return;
                    }

                    listener.onFailure(errorCode, msg);
                }
            });
        } catch (Throwable e) {
            TLogger.w("RecHelper", "getVideoPlayInfo error: " + e.toString());
        }
    }
}
