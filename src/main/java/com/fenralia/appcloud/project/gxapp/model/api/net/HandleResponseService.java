/*
 * Sends HTTP requests through the get and post inherited from HttpUtils and turns each response
 * into DataCallBack calls and user toasts. A static context and show flag, set by either init
 * overload, apply to every later request, and init hands out one lazily created instance. Each
 * request first checks the network, then shows a progress dialog. On success it logs the
 * parameters and JSON and routes by isCms: 1 tests the boolean state field, while any other value
 * expects an integer state of 200. onFinish reports finishBack and dismisses the dialog.
 */
package com.fenralia.appcloud.project.gxapp.model.api.net;

import android.content.Context;
import android.util.Log;

import com.fenralia.appcloud.project.gxapp.model.api.myinterface.DataCallBack;
import com.fenralia.appcloud.project.gxapp.model.utils.DialogUtils;
import com.fenralia.appcloud.project.gxapp.model.utils.MyUtils;

import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;

public class HandleResponseService extends HttpUtils {

    /**
     * Shared by all callers. Each init call replaces it, so requests use whichever context was
     * passed most recently.
     */
    private static Context context;

    public static HandleResponseService responseService;

    /**
     * Passed to DialogUtils.showWithStatus to decide whether the progress dialog appears.
     */
    private static boolean show = true;

    /**
     * Resets show to true, so an earlier init(context, false) does not carry over. The instance is
     * created only on the first call and reused afterwards.
     */
    public static HandleResponseService init(Context mcontext) {
        show = true;
        context = mcontext;
        if (responseService == null) {
            responseService = new HandleResponseService();
        }
        return responseService;
    }

    /**
     * Same as init(Context), but the caller can hide the progress dialog. The flag stays set until
     * the next init call.
     */
    public static HandleResponseService init(Context mcontext, boolean isShow) {
        context = mcontext;
        show = isShow;
        if (responseService == null) {
            responseService = new HandleResponseService();
        }
        return responseService;
    }

    /**
     * @param params   请求参数
     * @param callBack 必须加的回调函数
     * @param order    接口命令字，接口的唯一标识
     * @param isCms    1标识cms，其他值标识非cms
     */
    public void get(final RequestParams params, final DataCallBack callBack, final int order, final int isCms) {
        // With no network the request is never sent and no callback fires, not even finishBack, so
        // callers waiting on one get nothing.
        if (!MyUtils.isNetworkAvailable(context)) {
            MyUtils.mToast(context, "\u5f53\u524d\u7f51\u7edc\u4e0d\u53ef\u7528");
            return;
        }
        // Removes a serialVersionUID entry from the parameters so it is not sent with the request.
        params.removeParameter("serialVersionUID");
        DialogUtils.showWithStatus(context, show);

        get(params, new HttpResponseHandler() {
            @Override
            public void onFinish() {
                // Tells the caller the request has ended and closes the dialog opened before
                // sending.
                callBack.finishBack();
                DialogUtils.disMissDialog();
            }

            @Override
            public void onSuccess(NetMessage message) {
                Log.e("x_log" + order, params.toString());

                Log.e("x_log" + order, message.getJson());
                // Example: isCms 1 with {"state":true,"data":"x"} calls dataBack("x", order). With
                // isCms 0 the same body goes to errorBack, because getCmsState cannot read true as
                // an int and returns 0.
                if (isCms == 1) {
                    if (message.getState()) {
                        //请求成功
                        callBack.dataBack(message.getData(), order);
                    } else {
                        //请求失败，不提示
                        callBack.errorBack(message.getEroor(), order);
                        message.getDescription().endsWith("\u6ca1\u6709\u627e\u5230\u76f8\u5173\u4fe1\u606f,\u8bf7\u786e\u8ba4\u53c2\u6570\u540e\u91cd\u8bd5\uff01");
                    }
                } else {
                    if (message.getCmsState() == 200) {
                        //请求成功
                        callBack.dataBack(message.getData(), order);
                    } else {
                        //请求失败
                        callBack.errorBack(message.getEroor(), order);
                        MyUtils.mToast(context, message.getDescription());
                    }
                }
            }

            @Override
            public void onError(Throwable throwable) {
                // The network is checked again to choose the toast. errorBack with an empty
                // message fires only when the network is up.
                if (!MyUtils.isNetworkAvailable(context)) {
                    MyUtils.mToast(context, "\u5f53\u524d\u7f51\u7edc\u4e0d\u53ef\u7528");
                } else {
                    callBack.errorBack("", order);
                    MyUtils.mToast(context, "\u83b7\u53d6\u5931\u8d25\u8bf7\u7a0d\u540e\u518d\u8bd5");//获取数据失败
                }
            }
        });
    }

    /**
     * @param params   请求参数
     * @param callBack 必须加的回调函数
     * @param order    接口命令字，接口的唯一标识
     * @param isCms    1标识cms，其他值标识非cms
     */
    public void post( 
        final RequestParams params, final DataCallBack callBack,
        final int order,
        final int isCms
    ) {
        // post mirrors get, except that it does not strip serialVersionUID and toasts on both
        // failure branches. On the non-cms branch it toasts the message field instead of
        // error.description.
        if (!MyUtils.isNetworkAvailable(context)) {
            MyUtils.mToast(context, "\u5f53\u524d\u7f51\u7edc\u4e0d\u53ef\u7528");
            return;
        }
        DialogUtils.showWithStatus(context, show);
        post(params, new HttpResponseHandler() {

            @Override
            public void onFinish() {
                callBack.finishBack();
                DialogUtils.disMissDialog();
            }

            @Override
            public void onSuccess(NetMessage message) {
                Log.e("x_log" + order, params.toString());
                Log.e("x_log" + order, message.getJson());
                // Logs the same JSON a second time through the xUtils logger.
                LogUtil.e(message.getJson());
                if (isCms == 1) {
                    if (message.getState()) {
                        //请求成功
                        callBack.dataBack(message.getData(), order);
                    } else {
                        //请求失败
                        callBack.errorBack(message.getEroor(), order);
                        MyUtils.mToast(context, message.getDescription());
                    }
                } else {
                    if (message.getCmsState() == 200) {
                        //请求成功
                        callBack.dataBack(message.getData(), order);
                    } else {
                        //请求失败
                        callBack.errorBack(message.getEroor(), order);
                        MyUtils.mToast(context, message.getMessage());
                    }
                }

            }

            @Override
            public void onError(Throwable throwable) {
                // String.valueOf turns a null exception message into the text null, so something
                // is always logged.
                Log.e("x_log_error", String.valueOf(throwable.getMessage()));
                if (!MyUtils.isNetworkAvailable(context)) {
                    MyUtils.mToast(context, "\u5f53\u524d\u7f51\u7edc\u4e0d\u53ef\u7528");
                } else {
                    MyUtils.mToast(context, "\u83b7\u53d6\u5931\u8d25\u8bf7\u7a0d\u540e\u518d\u8bd5");//获取数据失败
                }
            }
        });
    }
}
