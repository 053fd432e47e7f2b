/*
 * Shows an invitation-code step that follows registration. The user either types a code and
 * submits it, along with the token and user id from the launching intent, or skips the step. The
 * activity itself is the TextWatcher that gates the submit button and the callback for the submit
 * request. A successful submission and a skip both go through setNextPage, which may start a
 * follow-up flow for the logged-in user, and then finish the activity. A reply with state false
 * shows the server message and keeps the screen open.
 */
package com.fenralia.app.appfactory.activity.sign;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.fm.openinstall.OpenInstall;
import com.fenralia.app.appfactory.R;
import com.fenralia.app.appfactory.utils.InvitationCodeDataInvoker;
import com.fenralia.app.assembly.util.ConfiguRation;
import com.fenralia.app.assembly.util.StringUtils;
import com.fenralia.app.model.interfaces.DataInvokeCallBack;
import com.fenralia.app.model.login.SubUserDataInvokeCallBack;
import com.fenralia.app.model.login.SubUserInvoker;
import com.fenralia.app.model.news.BaseMessageReciver;
import com.fenralia.app.newsmodule.utils.ToastUtil;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.fenralia.app.user.model.UserInfo;
import com.fenralia.app.user.utils.DeviceInfo;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.util.HashMap;
import java.util.Map;

public class InvitationCodeActivity extends BaseSignActivity implements DataInvokeCallBack<BaseMessageReciver>, TextWatcher {

    public NBSTraceUnit _nbs_trace;

    private EditText edVerificationCode;
    private Button btSure;
    private Button btJump;
    /**
     * Filled from intent extras in initView; token and userid are sent with each code submission.
     */
    private String token;
    private String userid;
    private String platform;

    @Override
    public int getLayoutResID() {
        return R.layout.activity_invitation_code;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        // initView must run first because it reads the intent and creates the invoker that the
        // submit click uses.
        initView();
        collect();

        // Reports a registration event to the install-tracking library each time this activity is
        // created.
        OpenInstall.reportRegister();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * Builds a register-event map from the stored user info and the device IMEI; registerChannel
     * is derived from the user's platform by StringUtils.
     */
    void collect() {
        UserInfo user = UserInfo.getUserInfo(this);

        Map<String, String> topParam = new HashMap<>();
        topParam.put("type", "register");
        topParam.put("deviceId", DeviceInfo.getDeviceInfo(this).getMobileIMEI());
        topParam.put("registerId", user.getUserid());
        topParam.put("registerName", user.getNickname());
        topParam.put("registerChannel", StringUtils.getRegisterChannel(user.getPlatform()));
    }

    @Override
    protected boolean getFitSystemWindow() {
        return false;
    }

    @Override
    public int getStatusBarColor() {
        return 0;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Recomputes the submit button state from the current field text each time the activity
     * resumes.
     */
    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        boolean loginButtonState = !TextUtils.isEmpty(edVerificationCode.getText().toString());
        resetLoginButtonState(loginButtonState);
        NBSAppInstrumentation.activityResumeEndIns();
    }

    private void initView() {
        try {
            // getStringExtra returns null for a missing extra, so absent values leave these fields
            // null. The catch only logs an exception raised while reading the intent.
            Intent intent = getIntent();
            token = intent.getStringExtra("token");
            userid = intent.getStringExtra("userid");
            platform = intent.getStringExtra("platform");
        }catch (Exception e){
            e.printStackTrace();
            Log.e(TAG, "get intent params error");
        }
        edVerificationCode = (EditText) findViewById(R.id.ed_fill_in_verification_code);
        edVerificationCode.addTextChangedListener(this);


        btSure = (Button) findViewById(R.id.bt_login);
        // The button starts disabled because the field is still empty at this point.
        resetLoginButtonState(false);
        btSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                String code = edVerificationCode.getText().toString();
                // An empty code is rejected locally. A non-empty code is sent with the token and
                // userid, and the result comes back to this activity's success or fault.
                if(!TextUtils.isEmpty(code)){
                    invitationCodeDataInvoker.invitationCode(token,userid,code);
                }else {
                    ToastUtil.show(InvitationCodeActivity.this,R.string.invitation_code_is_not_null);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        btJump = (Button) findViewById(R.id.bt_jump);
        btJump.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                setNextPage();
                finish();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        // The invoker is created at the end of initView, but it is in place before any click can
        // arrive, because clicks are only dispatched after onCreate returns.
        invitationCodeDataInvoker = new InvitationCodeDataInvoker(this);
    }

    InvitationCodeDataInvoker invitationCodeDataInvoker;

    /**
     * A reply with state false means the code was refused, so its message is toasted and the user
     * can retry. A reply with state true moves on exactly like the skip button.
     */
    @Override
    public void success(BaseMessageReciver reciver) {
        if(!reciver.state){
            Toast.makeText(this,reciver.message,Toast.LENGTH_SHORT).show();
        }else {
            setNextPage();
            finish();
        }

    }

    @Override
    public void fault(Object errmsg) {

    }

    /**
     * Recolors the button background with one of two fixed ARGB colors, chosen by state.
     * Clickability is set to match, and that is what blocks taps here.
     */
    protected void resetLoginButtonState(boolean isEnable){
        GradientDrawable drawable = (GradientDrawable) ContextCompat.getDrawable(this,R.drawable.login_button_bg);
        if(!isEnable){
            drawable.setColor(0xfff2989b);
        }else {
            drawable.setColor(0xffee4147);
        }
        btSure.setBackground(drawable);
        btSure.setClickable(isEnable);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Runs the same check as onResume after every edit: a non-empty code enables submission.
     */
    @Override
    public void afterTextChanged(Editable s) {
        boolean loginButtonState = !TextUtils.isEmpty(edVerificationCode.getText().toString());
        resetLoginButtonState(loginButtonState);
    }

    /**
     * When the tenantid resource equals tenant_benxi, the subscription path runs. For any other
     * tenant, the follow screen opens only if the needInterestLabels config flag is set. Otherwise
     * nothing is started and the caller just finishes.
     */
    private void setNextPage(){
        if(getResources().getString(R.string.tenantid).equals(getResources().getString(R.string.tenant_benxi))){
            setSubPanelActivity();
        }else {
            if(AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.needInterestLabels){
                setFollowActivity();
            }
        }

    }

    /**
     * Only for a logged-in user whose stored SUB_<userid> flag is false (the default) does it
     * request page 1 of the subscription list; SubUserDataInvokeCallBack handles the reply.
     */
    public void setSubPanelActivity(){
        if(UserInfo.isLogin(this)){
            UserInfo userInfo = UserInfo.getUserInfo(this);
            ConfiguRation conf = new ConfiguRation(this);
            boolean hasSub = conf.getShardBoolean("SUB_" + userInfo.getUserid(),false);
            if(!hasSub){
                SubUserDataInvokeCallBack subUserDataInvokeCallBack = new SubUserDataInvokeCallBack(this);
                SubUserInvoker subUserInvoker = new SubUserInvoker(subUserDataInvokeCallBack);
                subUserInvoker.getSubFindPage(userInfo.getUserid(),userInfo.getToken(),1,null);
            }
        }
    }

    /**
     * Uses the same guard with the FOLLOW_<userid> flag. The follow activity is started by class
     * name through the application context, which needs FLAG_ACTIVITY_NEW_TASK because that
     * context is not an activity.
     */
    public void setFollowActivity(){
        if(UserInfo.isLogin(this)){
            UserInfo userInfo = UserInfo.getUserInfo(this);
            ConfiguRation conf = new ConfiguRation(this);
            boolean hasFollow = conf.getShardBoolean("FOLLOW_" + userInfo.getUserid(),false);
            if(!hasFollow){
                Intent intent = new Intent();
                intent.setClassName(getApplicationContext(), "com.fenralia.app.newsmodule.activity.FollowActivity");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getApplicationContext().startActivity(intent);
            }
        }
    }

    /**
     * These lifecycle overrides only wrap the super calls with the performance agent's timing
     * hooks.
     */
    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }
    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }
    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }
}
