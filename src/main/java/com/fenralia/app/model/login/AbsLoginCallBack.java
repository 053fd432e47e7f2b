/*
 * Turns a finished sign-in into the app's next screen for an Activity. Results arrive two ways:
 * loginSuccess receives a parsed UserInfo, while success receives the raw server reply and builds
 * the user from its data.meta object. Either path may send a social login without a mobile to
 * phone binding. Otherwise it saves the user, toasts success, and then either asks
 * interactDataPresenter for a login-type ambush detail, answered in showInteractData, or runs the
 * subscription or follow step and closes the page through the subclass's finishCurrentPage. Set
 * openid and platform before a social result arrives, because both go to the binding screen.
 */
package com.fenralia.app.model.login;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.android.arouter.launcher.ARouter;
import com.torvarex.sydst.ISydstProvider;
import com.fm.openinstall.OpenInstall;
import com.fenralia.app.assembly.util.ConfiguRation;
import com.fenralia.app.assembly.util.StringUtils;
import com.fenralia.app.assembly.util.Utility;
import com.fenralia.app.interactsdk.model.Ambush;
import com.fenralia.app.interactsdk.model.AmbushDetail;
import com.fenralia.app.interactsdk.presenter.InteractDataPresenter;
import com.fenralia.app.interactsdk.ui.iview.InteractDataIView;
import com.fenralia.app.model.interfaces.DataInvokeCallBack;
import com.fenralia.app.model.news.BaseMessageReciver;
import com.fenralia.app.reslib.R;
import com.fenralia.app.reslib.analysis.AnalysisUtils;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.fenralia.app.user.interfaces.ISignInStateResult;
import com.fenralia.app.user.model.UserInfo;
import com.fenralia.app.user.utils.DeviceInfo;
import com.tencent.mtt.tabcsdk.ABTestApi;
import com.tencent.mtt.tabcsdk.entity.ExpEntity;
import com.tencent.mtt.tabcsdk.listener.GetExperimentListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class AbsLoginCallBack implements ISignInStateResult<UserInfo>, DataInvokeCallBack<BaseMessageReciver>, InteractDataIView {
    /**
     * Hosting Activity: source of resources, target of setResult and toasts, and launcher of
     * follow-up screens; dispose sets it to null.
     */
    protected Activity mContext;

    /**
     * Created with this class as its view, so loadAmbushDetailData reports back through
     * showInteractData or noInteract.
     */
    protected InteractDataPresenter interactDataPresenter;

    //是否第三方登录
    protected boolean isSocialLogin = false;

    public AbsLoginCallBack(Activity context) {
        mContext = context;
        interactDataPresenter = new InteractDataPresenter(this, context);
    }

    public boolean isSocialLogin() {
        return isSocialLogin;
    }

    public void setSocialLogin(boolean socialLogin) {
        isSocialLogin = socialLogin;
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    /**
     * Social account id, forwarded as the "openid" extra to TelNumberBindActivity; it is read only
     * when isSocialLogin is true.
     */
    protected String openid;

    /**
     * Login platform, forwarded to the binding screen; success also writes it into the meta JSON
     * before that JSON is saved.
     */
    protected String platform;

    /**
     * Handles a parsed user; a null user or an empty userid goes to loginFailed with the
     * signmodule_faulttips text. The binding check returns before saveUserInfo, so a social user
     * sent to bind a phone is not stored here.
     */
    @Override
    public void loginSuccess(final UserInfo meta) {
        Log.e("loginSuccess", "suPerloginSuccess22222222");
        if (meta != null && !TextUtils.isEmpty(meta.getUserid())) {

            String mobile = meta.getMobile();
            Log.e("loginSuccess", "suPerloginSuccess");
            try {
                // Switches the A/B test account to the user id and reports only the first returned
                // experiment as exposed; failures are logged or caught so login continues.
                ABTestApi.switchAccountId(meta.getUserid(), new GetExperimentListener() {
                    @Override
                    public void getExperimentSucceed(List<ExpEntity> dataList) {
                        Log.e("switchAccountId", "getExperimentSucceed");
                        if (dataList != null && dataList.size() > 0)
                            ABTestApi.reportExpExpose(dataList.get(0));
                    }

                    @Override
                    public void getExperimentFailed(int i, String s) {
                        Log.e("switchAccountId", "getExperimentFailed " + s);

                    }

                });
            } catch (Exception e) {
                e.printStackTrace();
            }

            // New registrations report register analytics; any exception is caught so it cannot
            // stop the login.
            if (meta.isRegiste()) {
                try {
                    Map<String, String> properties = new HashMap<>();
                    properties.put("type", "register");
                    properties.put("deviceId", DeviceInfo.getDeviceInfo(mContext).getMobileIMEI());
                    properties.put("registerId", meta.getUserid());
                    properties.put("registerName", meta.getNickname());
                    properties.put("registerChannel", StringUtils.getRegisterChannel(meta.getPlatform()));
                    AnalysisUtils.registAnalysis(mContext);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Binding is required only when the server config has other-function settings with
            // bind_mobile above zero. Example: bind_mobile 1, isSocialLogin true and an empty
            // mobile open TelNumberBindActivity and close this page.
            boolean bindMobileFlag = AppFactoryGlobalConfig.getAppServerConfigInfo(mContext).getOtherFunction() != null &&
                    AppFactoryGlobalConfig.getAppServerConfigInfo(mContext).getOtherFunction().getBind_mobile() > 0;
            if (isSocialLogin && bindMobileFlag && TextUtils.isEmpty(mobile)) {
                Intent intent = new Intent();
                intent.setClassName(mContext, "com.fenralia.app.appfactory.activity.sign.TelNumberBindActivity");
                intent.putExtra("openid", openid);
                intent.putExtra("platform", platform);
                mContext.startActivity(intent);
                finishCurrentPage();
                return;
            }

            Utility.showToast(mContext, R.string.login_success);
            // Saved before the follow-up steps, because setSubPanelActivity and setFollowActivity
            // read the stored user through UserInfo.isLogin and UserInfo.getUserInfo.
            meta.saveUserInfo(mContext);

            Log.e("loginSuccess", meta.getUserid() + "是不是每个登录都走这里呢？" + meta.getMobile());
            checkUserNickName(meta);
            // When is_leader is not "1", a new registration reports to OpenInstall and finishes
            // the Activity at once, skipping the ambush and follow steps without setting a result.
            if (!"1".equals(mContext.getResources().getString(R.string.is_leader))) {
                if (meta.isRegiste()) {
                    OpenInstall.reportRegister();
                    mContext.finish();
                    return;
                }
            }

            //判断是否需要显示弹出层
            Ambush ambush = havaAmbush();
            if (ambush != null) {
                //获取弹出层的活动的详细数据
                interactDataPresenter.loadAmbushDetailData(ambush.getId());
            } else {
                mContext.setResult(Activity.RESULT_OK, mContext.getIntent());
                setShunYiCollect(meta);
                // tenant_benxi runs the subscription step and then closes the page. Otherwise,
                // with needInterestLabels set, leaders (is_leader "1") close the page and others
                // get setFollowActivity, which closes it itself; with neither, the page closes.
                if (mContext.getResources().getString(R.string.tenantid).equals(mContext.getResources().getString(R.string.tenant_benxi))) {
                    setSubPanelActivity();
                    finishCurrentPage();
                } else if (AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.needInterestLabels) {
                    if ("1".equals(mContext.getResources().getString(R.string.is_leader))) {
                        finishCurrentPage();
                    } else {
                        setFollowActivity();
                    }

                } else {
                    finishCurrentPage();
                }
            }
        } else {
            loginFailed(mContext.getResources().getString(R.string.signmodule_faulttips));
        }
    }

    /**
     * Sends id, nickname, mobile, sex and birthday to the ARouter ISydstProvider if one is
     * registered; sex 1 becomes "M" and any other value "F".
     */
    private void setShunYiCollect(UserInfo userinfo) {
        ISydstProvider iSydstProvider = ARouter.getInstance().navigation(ISydstProvider.class);
        if (iSydstProvider != null) {
            iSydstProvider.stasticUserInfo(userinfo.getUserid(), userinfo.getNickname(), userinfo.getMobile(), userinfo.getSex() == 1 ? "M" : "F", userinfo.getBirthday());
        }
    }

    /**
     * Parses the user's origin JSON and, when isSensitivity equals the string "1", opens
     * ModifyNickNameActivity with hasSensitiveWords true; a JSONException is printed and login
     * carries on.
     */
    protected void checkUserNickName(UserInfo userInfo) {
        try {
            JSONObject jsonObject = new JSONObject(userInfo.getOriginData());
            String isSensitivity = jsonObject.optString("isSensitivity");
            if ("1".equals(isSensitivity)) {
                Intent intent2 = new Intent();
                intent2.setClassName(mContext, "com.fenralia.app.appfactory.activity.sign.ModifyNickNameActivity");
                intent2.putExtra("hasSensitiveWords", true);
                mContext.startActivity(intent2);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens InvitationCodeActivity with the token and userid extras, then closes this page.
     */
    private void goToInvitationCodeActivity(String token, String userId) {
        Intent intent = new Intent();
        intent.putExtra("token", token);
        intent.putExtra("userid", userId);
        intent.setClassName(mContext, "com.fenralia.app.appfactory.activity.sign.InvitationCodeActivity");
        mContext.startActivity(intent);
        finishCurrentPage();
    }


    /**
     * For a logged-in user whose FOLLOW_<userid> flag is false (user 42 reads FOLLOW_42), opens
     * FollowActivity from the application context, hence FLAG_ACTIVITY_NEW_TASK. The page always
     * finishes afterwards, logged in or not.
     */
    public void setFollowActivity() {
        if (UserInfo.isLogin(mContext)) {
            UserInfo userInfo = UserInfo.getUserInfo(mContext);
            boolean leader = new ConfiguRation(mContext).getShardBoolean("FOLLOW_" + userInfo.getUserid(), false);
            if (!leader) {
                Intent intent = new Intent();
                intent.setClassName(mContext.getApplicationContext(), "com.fenralia.app.newsmodule.activity.FollowActivity");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.getApplicationContext().startActivity(intent);
            }
        }
        finishCurrentPage();
    }


    /**
     * Sets RESULT_CANCELED and toasts msg, swapping the literal "login error" for the localized
     * fault text; the page stays open.
     */
    @Override
    public void loginFailed(String msg) {
        mContext.setResult(Activity.RESULT_CANCELED, mContext.getIntent());
        if ("login error".equals(msg)) {
            msg = mContext.getResources().getString(R.string.signmodule_faulttips);
        }
        Utility.showToast(mContext, msg);
    }

    @Override
    public void userExpired(String msg) {
        Utility.showToast(mContext, msg);
    }

    /**
     * Handles the raw reply. Success needs state true and a "data" object, and the user lives in
     * data.meta. RongYun and YouZan tokens are stored before meta is checked for null.
     */
    @Override
    public void success(BaseMessageReciver data) {
        String loginFaieldMsg = mContext.getResources().getString(R.string.login_faield);
        String errormsg = loginFaieldMsg;

        JSONObject orginData = data.orginData.optJSONObject("data");
        if (data.state && orginData != null) {
            //服务端返回用户情况
            JSONObject jsonObject = orginData.optJSONObject("meta");
            UserInfo.putRongYunToken(orginData, jsonObject);
            UserInfo.putYouZanToken(orginData, jsonObject);
            if (jsonObject != null) {
                String mobile = jsonObject.optString("mobile");
                String token = jsonObject.optString("token");
                boolean bindMobileFlag = AppFactoryGlobalConfig.getAppServerConfigInfo(mContext).getOtherFunction() != null &&
                        AppFactoryGlobalConfig.getAppServerConfigInfo(mContext).getOtherFunction().getBind_mobile() > 0;
                // Same binding rule as loginSuccess, but the meta token is also forwarded as
                // accessToken.
                if (isSocialLogin && bindMobileFlag && TextUtils.isEmpty(mobile)) {
                    Intent intent = new Intent();
                    intent.setClassName(mContext, "com.fenralia.app.appfactory.activity.sign.TelNumberBindActivity");
                    intent.putExtra("openid", openid);
                    intent.putExtra("accessToken", token);
                    intent.putExtra("platform", platform);
                    mContext.startActivity(intent);
                    finishCurrentPage();

                    return;
                }
                try {
                    // Adds platform to meta so the saved user carries it; a JSONException is
                    // printed and saving goes on.
                    jsonObject.put("platform", platform);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                UserInfo.saveUserInfo(jsonObject, mContext);
                setShunYiCollect(UserInfo.getUserInfo(mContext));
                Utility.showToast(mContext, R.string.login_success);
                UserInfo userInfo = UserInfo.getUserInfo(mContext);
                Log.e("loginSuccess", userInfo.getMobile() + "是不是每？" + userInfo.getUserid());
                // isRegiste is compared as the string "true". A new registration reports analytics
                // and OpenInstall, then finishes the Activity without RESULT_OK or any follow-up
                // screen, whatever is_leader says.
                if ("true".equals(jsonObject.optString("isRegiste"))) {
                    try {
                        UserInfo userInfo2 = UserInfo.getUserInfo(mContext);
                        Map<String, String> properties = new HashMap<>();
                        //注册成功
                        properties.put("type", "register");
                        properties.put("deviceId", DeviceInfo.getDeviceInfo(mContext).getMobileIMEI());
                        properties.put("registerId", userInfo2.getUserid());
                        properties.put("registerName", userInfo2.getNickname());
                        properties.put("registerChannel", StringUtils.getRegisterChannel(userInfo2.getPlatform()));
                        AnalysisUtils.registAnalysis(mContext);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    OpenInstall.reportRegister();
                    mContext.finish();
                    return;
                }
                //判断是否需要显示弹出层
                Ambush ambush = havaAmbush();
                if (ambush != null) {
                    //获取弹出层的活动的详细数据
                    interactDataPresenter.loadAmbushDetailData(ambush.getId());
                } else {

                    // Unlike loginSuccess, no finishCurrentPage follows the tenant_benxi step, so
                    // setSubPanelActivity decides whether the page closes; needInterestLabels
                    // opens the follow step whatever is_leader says.
                    mContext.setResult(Activity.RESULT_OK, mContext.getIntent());
                    if (mContext.getResources().getString(R.string.tenantid).equals(mContext.getResources().getString(R.string.tenant_benxi))) {
                        setSubPanelActivity();
                    } else if (AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.needInterestLabels) {


                        setFollowActivity();


                    } else {
                        finishCurrentPage();
                    }

                }
                return;
            }
        } else {
            // Failure reply: when an "error" object exists, its description (default login_faield
            // text) is toasted and the page stays open.
            mContext.setResult(Activity.RESULT_CANCELED, mContext.getIntent());
            JSONObject errorMsg = data.orginData.optJSONObject("error");
            if (errorMsg != null) {
                errormsg = errorMsg.optString("description", loginFaieldMsg);
                Utility.showToast(mContext, errormsg);
                return;
            }
        }
        // Reached when meta is missing, or when a failure has no error object: RESULT_CANCELED, a
        // generic failure toast, and the page closes.
        mContext.setResult(Activity.RESULT_CANCELED, mContext.getIntent());
        Utility.showToast(mContext, loginFaieldMsg);
        finishCurrentPage();
    }


    /**
     * A logged-in user whose SUB_<userid> flag is false triggers a request for page 1 of
     * subscription-find data with the user's id and token; results go to SubUserDataInvokeCallBack
     * and the page stays open. In every other case, including when logged out, the page finishes.
     */
    public void setSubPanelActivity() {
        if (UserInfo.isLogin(mContext)) {
            UserInfo userInfo = UserInfo.getUserInfo(mContext);
            boolean leader = new ConfiguRation(mContext).getShardBoolean("SUB_" + userInfo.getUserid(), false);

            boolean isMyServiceProcessRun = !leader;
            if (isMyServiceProcessRun) {
                SubUserDataInvokeCallBack subUserDataInvokeCallBack = new SubUserDataInvokeCallBack(mContext);
                SubUserInvoker subUserInvoker = new SubUserInvoker(subUserDataInvokeCallBack);
                subUserInvoker.getSubFindPage(userInfo.getUserid(), userInfo.getToken(), 1, null);
                return;
            }
        }
        finishCurrentPage();
    }

    /**
     * Returns the first server-configured member ambush whose type is "login"; a null, empty or
     * non-matching list yields null.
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


    abstract protected void finishCurrentPage();

    /**
     * Returns early if dispose already cleared mContext. Otherwise it sets RESULT_CANCELED and
     * shows a generic failure toast, leaving the page open.
     */
    @Override
    public void fault(Object error) {
        if (mContext == null) {
            return;
        }
        mContext.setResult(Activity.RESULT_CANCELED, mContext.getIntent());
        Utility.showToast(mContext, R.string.login_faield);
    }

    /**
     * Drops the Activity and destroys the presenter; only fault checks for the cleared context, so
     * other callbacks must not arrive afterwards.
     */
    public void dispose() {
        this.mContext = null;
        interactDataPresenter.destory();
    }


    /**
     * Ambush detail loaded: it is passed back as the "ambushData" extra on the Activity's own
     * intent with RESULT_OK, then the tenant or follow step runs and the page finishes.
     */
    @Override
    public void showInteractData(AmbushDetail ambushDetail) {
        Utility.showToast(mContext, R.string.login_success);

        Log.e("loginSuccess", "chenggong2");
        mContext.getIntent().putExtra("ambushData", ambushDetail);
        mContext.setResult(Activity.RESULT_OK, mContext.getIntent());
        if (mContext.getResources().getString(R.string.tenantid).equals(mContext.getResources().getString(R.string.tenant_benxi))) {
            setSubPanelActivity();
        } else if (AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.needInterestLabels) {
            setFollowActivity();
        }
        finishCurrentPage();

    }

    @Override
    public void noInteract() {

    }
}
