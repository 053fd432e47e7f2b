/*
 * Processes the raw server login reply for an Activity and chooses what follows. success reads
 * data.meta and may send a social user without a mobile to phone binding. Otherwise it saves the
 * user, then either loads a login-type ambush detail through interactDataPresenter, answered in
 * showInteractData or noInteract, or runs the tenant or follow step directly. Subclasses adjust
 * the UI through the empty hooks loginState, callDismiss and setClickEnable, which success and
 * fault call. The Activity is finished only when its class name equals
 * ModuleReferenceConfig.LoginActivity.
 */
package com.fenralia.app.model.login;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.fenralia.app.assembly.util.ConfiguRation;
import com.fenralia.app.assembly.util.Utility;
import com.fenralia.app.interactsdk.model.Ambush;
import com.fenralia.app.interactsdk.model.AmbushDetail;
import com.fenralia.app.interactsdk.presenter.InteractDataPresenter;
import com.fenralia.app.interactsdk.ui.iview.InteractDataIView;
import com.fenralia.app.model.interfaces.DataInvokeCallBack;
import com.fenralia.app.model.news.BaseMessageReciver;
import com.fenralia.app.reslib.R;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.fenralia.app.reslib.util.ModuleReferenceConfig;
import com.fenralia.app.user.model.UserInfo;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseLoginCallback implements DataInvokeCallBack<BaseMessageReciver>, InteractDataIView {
    /**
     * Hosting Activity for resources, results, toasts and dialogs; dispose sets it to null.
     */
    protected Activity mContext;

    //是否第三方登录
    public boolean isSocialLogin = false;
    /**
     * Forwarded as the "openid" extra to the phone-binding screen.
     */
    public String openid;
    /**
     * Starts as the platform_appfactory string and is written into the saved meta JSON.
     */
    public String platform;
    /**
     * Answers loadAmbushDetailData through showInteractData or noInteract; dispose destroys and
     * clears it.
     */
    InteractDataPresenter interactDataPresenter;


    public BaseLoginCallback(Activity context, boolean isSocialLogin, String openid) {
        mContext = context;
        platform = mContext.getResources().getString(R.string.platform_appfactory);
        this.isSocialLogin = isSocialLogin;
        this.openid = openid;
        interactDataPresenter = new InteractDataPresenter(this, mContext);
    }

    /**
     * Ordinary login: not social, with an empty openid.
     */
    public BaseLoginCallback(Activity context) {
        this(context, false, "");
    }

    /**
     * Clicks are re-enabled first, so every reply unlocks the UI. Success needs state true and a
     * "data" object. The user lives in data.meta, and RongYun and YouZan tokens are stored before
     * meta is checked.
     */
    @Override
    public void success(BaseMessageReciver data) {
        setClickEnable(true);
        String loginFaieldMsg = mContext.getResources().getString(R.string.login_faield);
        String errormsg = loginFaieldMsg;

        JSONObject orginData = data.orginData.optJSONObject("data");
        if (data.state && orginData != null) {
            //服务端返回用户情况
            JSONObject jsonObject = orginData.optJSONObject("meta");
            UserInfo.putRongYunToken(orginData, jsonObject);
            UserInfo.putYouZanToken(orginData, jsonObject);

            if (jsonObject != null) {
                callDismiss();
                String mobile = jsonObject.optString("mobile");
                boolean bindMobileFlag = AppFactoryGlobalConfig.getAppServerConfigInfo(mContext).getOtherFunction() != null &&
                        AppFactoryGlobalConfig.getAppServerConfigInfo(mContext).getOtherFunction().getBind_mobile() > 0;
                // Binding applies only to a social login with bind_mobile above zero in the server
                // config and an empty mobile. Unlike AbsLoginCallBack, this page stays open and no
                // token is passed.
                if (isSocialLogin && bindMobileFlag && TextUtils.isEmpty(mobile)) {
                    Intent intent = new Intent();
                    intent.setClassName(mContext, "com.fenralia.app.appfactory.activity.sign.TelNumberBindActivity");
                    intent.putExtra("openid", openid);
                    intent.putExtra("platform", platform);
                    mContext.startActivity(intent);
                    return;
                }

                boolean isRegiste = "true".equals(jsonObject.optString("isRegiste"));
                try {
                    // Platform is added before saving so the stored user carries it; a
                    // JSONException is printed and saving continues.
                    jsonObject.put("platform", platform);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                //本地存储用户数据

                UserInfo.saveUserInfo(jsonObject, mContext);

                Utility.showToast(mContext, R.string.login_success);
                Log.e("loginSuccess", "統一的登录成功");

                UserInfo userInfo = UserInfo.getUserInfo(mContext);
                Log.e("loginSuccess", userInfo.getUserid() + "weixinxxxx" + userInfo.getMobile());
                // A login-type ambush hands the rest of the flow to the presenter callbacks.
                Ambush ambush = havaAmbush();
                if (ambush != null) {
                    //获取弹出层的活动的详细数据
                    interactDataPresenter.loadAmbushDetailData(ambush.getId());
                } else {
                    // Without an ambush, subclasses are notified and RESULT_OK is returned with
                    // the Activity's own intent. Then the tenant_benxi subscription step runs or,
                    // with needInterestLabels, the follow step.
                    loginState(true);

                    mContext.setResult(Activity.RESULT_OK, mContext.getIntent());

                    if (mContext.getResources().getString(R.string.tenantid).equals(mContext.getResources().getString(R.string.tenant_benxi))) {
                        setSubPanelActivity();
                    } else if (AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.needInterestLabels) {
                        setFollowActivity();
                    }
                    // Only the configured login Activity is finished; other hosts stay open.
                    if (ModuleReferenceConfig.LoginActivity.equals(mContext.getClass().getName())) {

                        mContext.finish();
                    }
                }
                return;
            }
        } else {
            // Failure reply: dismiss, cancel the result and notify subclasses; an error
            // description (default login_faield text) is shown in a dialog instead of a toast.
            callDismiss();
            mContext.setResult(Activity.RESULT_CANCELED, mContext.getIntent());
            JSONObject errorMsg = data.orginData.optJSONObject("error");
            loginState(false);
            if (errorMsg != null) {
                errormsg = errorMsg.optString("description", loginFaieldMsg);

                showNoticePopupWindow(errormsg);
                return;
            }
        }
        // Reached when meta is missing or a failure has no error object: a generic failure toast,
        // with the page left open.
        callDismiss();
        mContext.setResult(Activity.RESULT_CANCELED, mContext.getIntent());
        Utility.showToast(mContext, loginFaieldMsg);

    }


    /**
     * Invocation failure: notifies subclasses, re-enables clicks, dismisses, cancels the result
     * and toasts a generic failure.
     */
    @Override
    public void fault(Object error) {
        loginState(false);
        setClickEnable(true);
        callDismiss();

        mContext.setResult(Activity.RESULT_CANCELED, mContext.getIntent());
        Utility.showToast(mContext, R.string.login_faield);
    }

    /**
     * Empty hook; it receives true after a successful login and false on failure.
     */
    protected void loginState(boolean isLoginSuccess) {

    }

    /**
     * Empty hook that success and fault call while finishing a reply.
     */
    public void callDismiss() {

    }

    /**
     * Empty hook; success and fault both pass true.
     */
    public void setClickEnable(boolean enable) {

    }


    /**
     * Shows msg in a login_notice dialog that ignores outside touches; OK dismisses it only while
     * it is showing. A null msg keeps the layout's own text.
     */
    public void showNoticePopupWindow(String msg) {
        View view = View.inflate(mContext, R.layout.login_notice, null);
        TextView loginNoticeMsg = view.findViewById(R.id.loginNoticeMsg);
        TextView loginNoticeOk = view.findViewById(R.id.loginNoticeOk);

        Dialog dialog = new Dialog(mContext, R.style.loadingDialogStyle);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(view);
        //服务端返回的消息
        if (msg != null) {
            loginNoticeMsg.setText(msg);
        }
        //知道了
        loginNoticeOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!dialog.isShowing()) {
                    return;
                }
                dialog.dismiss();

            }
        });

        dialog.show();

    }

    /**
     * First server-configured member ambush of type "login", or null for a null, empty or
     * non-matching list.
     */
    protected final Ambush havaAmbush() {
        List<Ambush> ambushs = AppFactoryGlobalConfig.getAppServerConfigInfo(mContext).getMemberAmbush();

        if (ambushs == null || ambushs.size() == 0)
            return null;

        for (Ambush ambush : ambushs) {
            if ("login".equals(ambush.getType())) return ambush;
        }

        return null;
    }

    /**
     * For a logged-in user, a false SUB_<userid> flag requests page 1 of the subscription-find
     * data with the user's id and token, with the callback bound to the application context. This
     * method never finishes the page.
     */
    public void setSubPanelActivity() {
        if (UserInfo.isLogin(mContext)) {
            UserInfo userInfo = UserInfo.getUserInfo(mContext);
            boolean leader = new ConfiguRation(mContext).getShardBoolean("SUB_" + userInfo.getUserid(), false);
            boolean isMyServiceProcessRun = !leader;
            if (isMyServiceProcessRun) {
                SubUserDataInvokeCallBack subUserDataInvokeCallBack = new SubUserDataInvokeCallBack(mContext.getApplicationContext());
                SubUserInvoker subUserInvoker = new SubUserInvoker(subUserDataInvokeCallBack);
                subUserInvoker.getSubFindPage(userInfo.getUserid(), userInfo.getToken(), 1, null);
            }
        }
    }


    /**
     * For a logged-in user, a false FOLLOW_<userid> flag opens FollowActivity from the application
     * context, hence FLAG_ACTIVITY_NEW_TASK; the page is never finished here.
     */
    public void setFollowActivity() {
        if (UserInfo.isLogin(mContext)) {
            UserInfo userInfo = UserInfo.getUserInfo(mContext);
            boolean leader = new ConfiguRation(mContext).getShardBoolean("FOLLOW_" + userInfo.getUserid(), false);
            boolean isMyServiceProcessRun = !leader;
            if (isMyServiceProcessRun) {
                Intent intent = new Intent();
                intent.setClassName(mContext.getApplicationContext(), "com.fenralia.app.newsmodule.activity.FollowActivity");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.getApplicationContext().startActivity(intent);
            }
        }
    }


    /**
     * Ambush detail loaded: it goes into the Activity's own intent as "ambushData" and is returned
     * with RESULT_OK, then the tenant or follow step runs.
     */
    @Override
    public void showInteractData(AmbushDetail ambushDetail) {
        loginState(true);
        Utility.showToast(mContext, R.string.login_success);
        Log.e("loginSuccess", "chenggong3");
        mContext.getIntent().putExtra("ambushData", ambushDetail);
        mContext.setResult(Activity.RESULT_OK, mContext.getIntent());
        if (mContext.getResources().getString(R.string.tenantid).equals(mContext.getResources().getString(R.string.tenant_benxi))) {
            setSubPanelActivity();
        } else if (AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.needInterestLabels) {
            setFollowActivity();


        }
        if (ModuleReferenceConfig.LoginActivity.equals(mContext.getClass().getName())) {

            mContext.finish();
        }

    }

    /**
     * No ambush interaction: the same success steps run, but setResult carries no intent, so the
     * caller gets RESULT_OK without data.
     */
    @Override
    public void noInteract() {
        loginState(true);

        Utility.showToast(mContext, R.string.login_success);
        Log.e("loginSuccess", "chenggong4");

        mContext.setResult(Activity.RESULT_OK);

        if (mContext.getResources().getString(R.string.tenantid).equals(mContext.getResources().getString(R.string.tenant_benxi))) {
            setSubPanelActivity();
        } else if (AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.needInterestLabels) {
            setFollowActivity();


        }

        if (ModuleReferenceConfig.LoginActivity.equals(mContext.getClass().getName())) {
            mContext.finish();
        }

    }

    /**
     * Null-guards the presenter, so calling dispose twice is harmless.
     */
    public void dispose() {
        if (interactDataPresenter != null) {
            interactDataPresenter.destory();
            interactDataPresenter = null;
        }

        mContext = null;
    }
}
