/*
 * Provides the shared behaviour of login screens: it wires the login button, the agreement links
 * and the social-login entries, runs the social OAuth and account-binding flow, and tears
 * everything down in finish(). onCreate builds one LoginCallBack and hands it to both invokers, so
 * every login route reports back through the same callback. That callback resets the button,
 * dismisses the progress dialog and calls the onLoginSuccess/onLoginFailed hooks. Subclasses
 * supply the credential form through the abstract methods; the activity is itself a TextWatcher,
 * so each edit in a field it is attached to re-evaluates loginButtonCanClick(). Social results
 * arrive either through SocialLoginControl callbacks or, for request code 17, as JSON in
 * onActivityResult, and both end in getSocialUserInfoComplete().
 */
package com.fenralia.app.appfactory.activity.sign;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenralia.app.appfactory.R;
import com.fenralia.app.appfactory.activity.home.UserKit;
import com.fenralia.app.appfactory.utils.LoginDataInvoker;
import com.fenralia.app.appfactory.utils.LoginStateReresh;
import com.fenralia.app.appfactory.utils.SDPackageUtil;
import com.fenralia.app.appfactory.utils.SocialloginInvoker;
import com.fenralia.app.assembly.util.FunKt;
import com.fenralia.app.assembly.util.Utility;
import com.fenralia.app.model.login.AbsLoginCallBack;
import com.fenralia.app.model.news.BaseMessageReciver;
import com.fenralia.app.newsmodule.activity.WebViewPageActivity;
import com.fenralia.app.newsmodule.utils.ToastUtil;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.fenralia.app.reslib.enums.OtherFunctionBean;
import com.fenralia.app.reslib.util.DataInvokeUtil;
import com.fenralia.app.reslib.view.SimpleDialog;
import com.fenralia.app.share.SocialLoginControl;
import com.fenralia.app.share.socialuserinfo.SocialUserInfo;
import com.fenralia.app.user.controller.SignInController;
import com.fenralia.app.user.model.UserInfo;
import com.fenralia.app.user.net.AppfacUserSDK;
import com.fenralia.app.user.utils.DeviceInfo;
import com.fenralia.app.util.BeaconReportManager;
import com.fenralia.im.sdk.TXImManager;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.track.TYReportManager;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.lanmelor.event.LanmeLorNoteLogin;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public abstract class BaseLoginActivity extends BaseSignActivity  implements  View.OnClickListener, SocialLoginControl.SocialLoginListener, TextWatcher {
    /**
     * Single callback shared by loginDataInvoker, socialloginInvoker and the controller's
     * socialLogin call; it also carries the social platform and openid set in
     * getSocialUserInfoComplete().
     */
    protected AbsLoginCallBack loginCallBack;
    protected SignInController loginController;
    protected SimpleDialog progressDialog;
    protected LoginDataInvoker loginDataInvoker;
    protected SocialloginInvoker socialloginInvoker;
    /**
     * 确认登陆按钮
     * */
    protected Button loginButton;
    protected View socialWeiXinLogin;
    protected View socialQQLogin;
    protected View socialSinaLogin;
    protected View thirdLoginView;
    protected ImageView thirdLoginImage;
    protected TextView tvUserAgreement;
    protected TextView tvPrivacyPolicy;
    /**
     * Agreement checkbox; while it stays null, the social buttons skip the agreement check
     * entirely.
     */
    public CheckBox checkBox;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate runs first so the layout and the BaseSignActivity views exist before the
        // findViewById calls below.
        super.onCreate(savedInstanceState);
        thirdLoginView = findViewById(R.id.zczczczc);
        thirdLoginImage = findViewById(R.id.zczczc);
        progressDialog = new SimpleDialog(this);
        progressDialog.setCancelable(true);
        // The callback must be built before the two invokers, which take it in their constructors.
        loginCallBack = new LoginCallBack(this);
        loginController = new SignInController();
        loginDataInvoker = new LoginDataInvoker(loginCallBack);
        socialloginInvoker = new SocialloginInvoker(loginCallBack);
        // initView is private both here and in BaseSignActivity, so neither overrides the other;
        // each class's onCreate runs its own.
        initView();
        // initSocialView needs thirdLoginView and thirdLoginImage, found above, to show or hide
        // the extra login entry.
        initSocialView();
    }

    private void initView() {
        loginButton = findViewById(R.id.bt_login);
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                onLoginButtonClick(v);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // Starts disabled; afterTextChanged enables it once loginButtonCanClick() returns true.
        resetLoginButtonState(false);

        tvUserAgreement = findViewById(R.id.tv_user_agreement);
        // Shows the configured statement name wrapped in 《》, e.g. "X" becomes "《X》"; a null or
        // empty name falls back to the default label.
        tvUserAgreement.setText(TextUtils.isEmpty(AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.statement_name)?"《用户协议》":String.format("《%s》", AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.statement_name));
        tvUserAgreement.setOnClickListener(this);
        tvPrivacyPolicy = findViewById(R.id.tv_privacy_policy);
        tvPrivacyPolicy.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // The listener is removed on every click and re-added only by a social branch that goes
        // ahead, so blocked attempts and non-social clicks leave it unregistered.
        SocialLoginControl.removeSocialLoginListener(this);
        if (v.getId() == R.id.socialQQLogin) {
            // Without the agreement ticked, the tap ends here with a toast and no OAuth starts;
            // the exit hook is called before returning to keep the instrumentation calls paired.
            if(checkBox != null && !checkBox.isChecked()){
                ToastUtil.show(this,getString(R.string.please_check_proxy));
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
            // Only this platform checks for the installed app first; the other two go straight to
            // OAuth.
            if(SDPackageUtil.isQQInstalled(this)) {
                SocialLoginControl.addSocialLoginListener(this);
                SocialLoginControl.socialdoOauthVerify(SHARE_MEDIA.QQ, this);
            }else{
                Utility.showToast(this,"您未安装QQ,请先安装在进行尝试！");
            }

        } else if (v.getId() == R.id.socialWeiXinLogin) {
            if(checkBox != null && !checkBox.isChecked()){
                ToastUtil.show(this,getString(R.string.please_check_proxy));
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
            SocialLoginControl.addSocialLoginListener(this);
            SocialLoginControl.socialdoOauthVerify(SHARE_MEDIA.WEIXIN, this);
        } else if (v.getId() == R.id.socialSinaLogin) {
            if(checkBox != null && !checkBox.isChecked()){
                ToastUtil.show(this,getString(R.string.please_check_proxy));
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
            SocialLoginControl.addSocialLoginListener(this);
            SocialLoginControl.socialdoOauthVerify(SHARE_MEDIA.SINA,this);
        }else if(v.getId() == R.id.tv_user_agreement){
            UserAgreementDetailActivity.startActivity(this, 0, UserAgreementDetailActivity.class);
        }else if(v.getId() == R.id.tv_privacy_policy){
            UserAgreementDetailActivity.startActivity(this, 1, UserAgreementDetailActivity.class);
        }else if(v.getId() == R.id.zczczczc){
            // Opens the configured link in a web page with an empty title; the view only receives
            // this listener when initSocialView saw the extra login enabled.
            WebViewPageActivity.start("", AppFactoryGlobalConfig.getAppServerConfigInfo(this).getOtherFunction().getLogin().third_login.link, this);
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void loginError(String error, SHARE_MEDIA platform) {
        // Only reports the problem; the progress dialog is not shown until user info arrives, so
        // there is nothing to dismiss here.
        BeaconReportManager.getInstance().report_login_problem();
    }

    @Override
    public void loginComplete(Map<String, String> arg0, SHARE_MEDIA platform) {

    }

    @Override
    public void getSocialUserInfoComplete(SocialUserInfo userInfo) {
        // The waiting dialog is shown before the login request; the LoginCallBack handlers dismiss
        // it on success or failure.
        progressDialog.updateText(R.string.islogin_wait);
        progressDialog.show();
        loginCallBack.setSocialLogin(true);
        // The platform is stored with the "appfactory_" prefix, e.g. "x" becomes "appfactory_x";
        // onActivityResult strips the same prefix so the value round-trips.
        loginCallBack.setPlatform("appfactory_" + userInfo.getPlatform());
        loginCallBack.setOpenid(userInfo.getUID());
        // Binding is on only when the other-function config exists and bind_mobile is above zero;
        // zero or a missing config means a direct social login.
        boolean isBind = AppFactoryGlobalConfig.getAppServerConfigInfo(this).getOtherFunction() != null && AppFactoryGlobalConfig.getAppServerConfigInfo(this).getOtherFunction().getBind_mobile() > 0;
        if (!isBind) {//没开启绑定
            // The direct path sends the prefixed platform read back from the callback, while the
            // bind path below sends the unprefixed platform from userInfo.
            loginController.socialLogin(userInfo.getHeadURL(), loginCallBack.getPlatform(), userInfo.getUID(), userInfo.getNickName(), userInfo.getUnionid(), loginCallBack);
        } else//开启绑定
        {
            socialloginInvoker.signUpBind(userInfo.getHeadURL(), userInfo.getPlatform(), userInfo.getUID(), userInfo.getNickName(), userInfo.getUnionid());
        }
        // The WEIXIN report passes the UID one more time as an extra argument; other platforms use
        // the shorter call.
        if (SHARE_MEDIA.WEIXIN.getName().equals(userInfo.platform)) {
            BeaconReportManager.getInstance().login_with_third_party_account(userInfo.platform, userInfo.getUnionid(), "login", "", "", userInfo.getUID(),userInfo.getUID());
        } else {
            BeaconReportManager.getInstance().login_with_third_party_account(userInfo.platform, userInfo.getUnionid(), "login", "", "", userInfo.getUID());
        }
        TYReportManager.getInstance().loginSuccess(userInfo.platform,userInfo.getUnionid(),true,true,"");
        DataInvokeUtil.channelPromotion(DeviceInfo.getDeviceInfo(this),UserInfo.getUserInfo(this),true);
    }

    @Override
    public void getSocialuserInfoError() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded to the social SDK before the request-code checks so its OAuth handling sees
        // every result.
        SocialLoginControl.onActivityResult(requestCode, resultCode, data);
        Log.e("loginSuccess","onActivityResult");
        // A successful result for request code 1 is kept in resultData so that finish() passes the
        // same data back to the caller.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            setResult(RESULT_OK, data);
            resultData = data;
            finish();
        }
        // Request code 17 returns a social user as a JSON string in the ACTION_ATTACH_DATA extra;
        // it is rebuilt into a SocialUserInfo and sent down the same path as an SDK result.
        if(requestCode==17&&resultCode==RESULT_OK){
            try {
                String s = data.getStringExtra(Intent.ACTION_ATTACH_DATA);
                JSONObject json = new JSONObject(s);
                SocialUserInfo socialUserInfo = new SocialUserInfo();
                // Stripping "appfactory_" here matters because getSocialUserInfoComplete adds it
                // again, e.g. "appfactory_x" → "x" → "appfactory_x"; without the strip the prefix
                // would double. Missing keys become empty strings through optString.
                socialUserInfo.platform = json.optString("platform").replace("appfactory_", "");
                socialUserInfo.headURL = json.optString("avatar");
                socialUserInfo.nickName = json.optString("nickname");
                socialUserInfo.sex = json.optString("sex");
                socialUserInfo.uid = json.optString("openid");
                // This sets both the activity field unionid and the field of socialUserInfo.
                // getSocialUserInfoComplete reads userInfo.getUnionid().
                socialUserInfo.unionid = unionid = json.optString("unionid");
                getSocialUserInfoComplete(socialUserInfo);
            }catch (Exception ex){
                // A missing data intent, a missing extra or malformed JSON all land here, and the
                // only response is a view showing the exception message.
                ToastUtil.showCustomView(this,ex.getMessage());
            }
        }
    }

    /**
     * Holds the last unionid received through request code 17.
     */
    String unionid;
    /**
     * Result intent from request code 1; when it is null, finish() reports RESULT_OK without data.
     */
    private Intent resultData;
    @Override
    public void finish() {
        UserKit.INSTANCE.refreshJHUserInfo(getApplication());
        if (resultData != null) {
            setResult(RESULT_OK, resultData);
        } else {
            setResult(RESULT_OK);
        }
        if (loginCallBack != null) {
            loginCallBack.dispose();
        }
        if (loginDataInvoker != null) {
            loginDataInvoker.destory();
        }
        if (loginController != null) {
            loginController.destory();
        }
        // progressDialog is created in onCreate, so this call assumes onCreate has run.
        progressDialog.dismiss();
        SocialLoginControl.deleteSocialLoginSession(this);
        SocialLoginControl.removeSocialLoginListener(this);
        UserInfo userInfo = UserInfo.getUserInfo(AppfacUserSDK.application);
        // Reads the persisted user rather than any callback argument, so the chat client follows
        // whatever state the login left behind.
        if (userInfo.isLogin()) {
            TXImManager.getInstance().setInit(false);//登陆时，重置未初始化IM
            TXImManager.getInstance().login(getApplication());
        }else {
            TXImManager.getInstance().loginOut(null);
        }
        LoginStateReresh.refresh(userInfo, AppfacUserSDK.application);
       // Posted sticky so that subscribers registering after this activity closes still receive
       // the login notice.
       EventBus.getDefault().postSticky(new LanmeLorNoteLogin());
        super.finish();
    }

    /**
     * Hook called from LoginCallBack.loginSuccess; empty by default.
     */
    protected void onLoginSuccess() {
    }

    /**
     * Hook called from loginFailed and userExpired; empty by default.
     */
    protected void onLoginFailed() {
    }

    protected abstract void login();

    protected void initSocialView() {
        OtherFunctionBean otherFunction = AppFactoryGlobalConfig.getAppServerConfigInfo(this).getOtherFunction();
        // Each entry is shown only when the config chain exists and its flag is above zero; zero,
        // a negative value or a missing config hides it with GONE.
        boolean isopenWeixin = otherFunction != null && otherFunction.getLogin() != null && otherFunction.getLogin().getWechat() > 0;
        boolean isopenQQ = otherFunction != null && otherFunction.getLogin() != null && otherFunction.getLogin().getQq() > 0;
        boolean isopenSina = otherFunction != null && otherFunction.getLogin() != null && otherFunction.getLogin().getWeibo() > 0;
        socialWeiXinLogin = findViewById(R.id.socialWeiXinLogin);
        socialWeiXinLogin.setVisibility(isopenWeixin ? View.VISIBLE : View.GONE);
        socialWeiXinLogin.setOnClickListener(this);
        socialQQLogin = findViewById(R.id.socialQQLogin);
        socialQQLogin.setVisibility(isopenQQ ? View.VISIBLE : View.GONE);
        socialQQLogin.setOnClickListener(this);
        socialSinaLogin = findViewById(R.id.socialSinaLogin);
        socialSinaLogin.setVisibility(isopenSina ? View.VISIBLE : View.GONE);
        socialSinaLogin.setOnClickListener(this);
        // The extra entry also needs third_login itself to be non-null; its icon is loaded into
        // thirdLoginImage and a tap goes to the link branch of onClick. The null check on
        // thirdLoginView lets layouts leave that view out.
        if (otherFunction != null && otherFunction.getLogin() != null && otherFunction.getLogin().third_login != null && otherFunction.getLogin().third_login.is_open > 0) {
            if (thirdLoginView != null) {
                thirdLoginView.setVisibility(View.VISIBLE);
                thirdLoginView.setOnClickListener(this);
                FunKt.load(thirdLoginImage, otherFunction.getLogin().third_login.icon);}
        } else {
            if (thirdLoginView != null) {
                thirdLoginView.setVisibility(View.GONE);
            }
        }
    }

    protected abstract void onLoginButtonClick(View view);

    protected abstract boolean canLogin();

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }


    @Override
    public void afterTextChanged(Editable editable) {
        // Recomputed after every edit of any field this watcher is attached to.
        resetLoginButtonState(loginButtonCanClick());
    }


    protected abstract boolean loginButtonCanClick();


    /**
     * Assumes the button's background is a GradientDrawable, since any other drawable would fail
     * the cast. The disabled state uses a single flat fill and the enabled state a two-color
     * left-to-right linear gradient; clickability follows the same flag.
     */
    protected void resetLoginButtonState(boolean canLogin) {
        GradientDrawable gradientDrawable = (GradientDrawable) loginButton.getBackground();
        if (!canLogin) {
            gradientDrawable.setColor(0xfff3d5d5);
        } else {
            gradientDrawable.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
            gradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
            gradientDrawable.setColors(new int[]{0xffe05731, 0xffda2625});
        }
        loginButton.setBackground(gradientDrawable);
        loginButton.setClickable(canLogin);
    }

    /**
     * Routes every login outcome back into the activity: each handler calls the superclass first,
     * then restores the button state and dismisses the dialog.
     */
    class LoginCallBack extends AbsLoginCallBack {
        public LoginCallBack(Activity activity) {
            super(activity);
        }

        @Override
        public void loginSuccess(UserInfo userInfo) {
            super.loginSuccess(userInfo);
            BaseLoginActivity.this.resetLoginButtonState(loginButtonCanClick());
            progressDialog.dismiss();
            BaseLoginActivity.this.onLoginSuccess();
            // The nickname check reads the stored user after super.loginSuccess instead of using
            // the argument.
            checkUserNickName(UserInfo.getUserInfo(BaseLoginActivity.this));
            String name=userInfo.getUserid();
            String mobiles = userInfo.getMobile();
            Log.e("loginSuccess",name+"BaseloginSuccess"+mobiles);
            BeaconReportManager.getInstance().login_in_with_phone("loginbypsw", "loginbypsw", mobiles, name, "", "");
            TYReportManager.getInstance().loginSuccess("手机验证码登录", mobiles, false, true, "");
            DataInvokeUtil.channelPromotion(DeviceInfo.getDeviceInfo(BaseLoginActivity.this),userInfo,true);
            // A login that also created the account is reported a second time as a registration,
            // together with the invitation code.
            if(userInfo.isRegiste){
                TYReportManager.getInstance().registerSuccess("手机号",mobiles,true,"",userInfo.invitationCode);
            }
        }

        @Override
        public void loginFailed(String msg) {
            super.loginFailed(msg);
            resetLoginButtonState(loginButtonCanClick());
            progressDialog.dismiss();
            BaseLoginActivity.this.onLoginFailed();
        }

        @Override
        public void userExpired(String msg) {
            super.userExpired(msg);
            resetLoginButtonState(loginButtonCanClick());
            progressDialog.dismiss();
            BaseLoginActivity.this.onLoginFailed();
        }

        @Override
        public void success(BaseMessageReciver baseMessageReciver) {
            super.success(baseMessageReciver);
            resetLoginButtonState(loginButtonCanClick());
            progressDialog.dismiss();
            UserInfo userInfo = UserInfo.getUserInfo(BaseLoginActivity.this);
            checkUserNickName(userInfo);
            String name=userInfo.getUserid();
            String mobiles = userInfo.getMobile();
            BeaconReportManager.getInstance().login_in_with_phone("loginbypsw", "loginbypsw", mobiles, name, "", "");
            TYReportManager.getInstance().loginSuccess("账号密码登录",mobiles,false,true,"");
            DataInvokeUtil.channelPromotion(DeviceInfo.getDeviceInfo(BaseLoginActivity.this),userInfo,true);
        }

        @Override
        public void fault(Object arg0) {
            super.fault(arg0);
            resetLoginButtonState(loginButtonCanClick());
            progressDialog.dismiss();
            // Shows only the generic failure string; the fault object itself is not displayed.
            ToastUtil.show(BaseLoginActivity.this, BaseLoginActivity.this.getResources().getString(R.string.login_faield));
        }

        @Override
        protected void finishCurrentPage() {
            BaseLoginActivity.this.finish();
            if(BaseLoginActivity.this.getIntent().getBooleanExtra("ACCESS_LINK",false)&&!UserInfo.getUserInfo(BaseLoginActivity.this).isBingQWY()){
                Intent intent=new Intent();
                intent.setClass(BaseLoginActivity.this,LoginYLBySMSActivity.class);
                BaseLoginActivity.this.startActivity(intent);
            }
        }
    }
}
