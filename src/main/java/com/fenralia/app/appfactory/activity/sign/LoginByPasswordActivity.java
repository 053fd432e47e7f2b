/*
 * Password login screen built on BaseLoginActivity. It checks for a valid mobile number, a
 * password of at least six characters and a ticked agreement checkbox. It then RSA-encrypts the
 * number and the password with a public key from resources and passes both to loginController.
 * Failures are counted per phone number; from the third failure on, a tap opens
 * AuthenticationActivity. Login then resumes only when that activity returns check_authentication
 * true. Links switch to LoginBySMSActivity, and the top-right link forwards the typed number.
 */
package com.fenralia.app.appfactory.activity.sign;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenralia.app.appfactory.R;
import com.fenralia.app.appfactory.dialog.EncounterProblemsBottomSheetDialog;
import com.fenralia.app.assembly.util.Utility;
import com.fenralia.app.newsmodule.utils.ToastUtil;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.fenralia.app.reslib.enums.OtherFunctionBean;
import com.fenralia.app.user.net.AppfacUserSDK;
import com.fenralia.app.user.utils.DeviceInfo;
import com.fenralia.app.util.BeaconReportManager;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.track.TYReportManager;
import com.utils.RSAUtils;

public class LoginByPasswordActivity extends BaseLoginActivity {

    public NBSTraceUnit _nbs_trace;
    private EditText etPhoneNum;
    private EditText etPassword;
    /**
     * Number used in the previous attempt; a change resets passwordErrorCount.
     */
    String lastPhoneNumber;
    private TextView tvEncounterProblems;
    protected LinearLayout noticeLayout;
    private final int PASSWORD_MIN_LENGTH = 6;
    /**
     * Incremented in onLoginFailed and zeroed on success or when the number changes; a value of 3
     * or more diverts taps to authentication.
     */
    private int passwordErrorCount = 0;
    /**
     * Set true before a direct login and when authentication returns no data, false when
     * authentication is confirmed.
     */
    boolean shouldCheck = true;

    @Override
    public int getLayoutResID() {
        return R.layout.activity_login_by_password;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        AppFactoryGlobalConfig.getAppServerConfigInfo(this).getOtherFunction();

        initView();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    private void initView(){

        // Optional number passed in, for example by the SMS screen, used to prefill the phone
        // field.
        String phoneNum = getIntent().getStringExtra("phoneNum");

        topRightText.setText(getResources().getString(R.string.login_by_sms));
        topRightText.setVisibility(View.GONE);
        // The link is hidden above, but if it is shown, it carries the current number to the SMS
        // screen and finishes this one.
        topRightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                Intent intent = new Intent(LoginByPasswordActivity.this,LoginBySMSActivity.class);
                intent.putExtra("phoneNum",etPhoneNum.getText().toString());
                startActivity(intent);
                LoginByPasswordActivity.this.finish();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        // Tapping mMoreText reaches moreClicked, which switches to SMS login without passing the
        // number.
        mMoreText.setVisibility(View.VISIBLE);
        mMoreText.setText(getResources().getString(R.string.login_by_sms));

        etPhoneNum = (EditText) findViewById(R.id.et_login_phone_number);
        if (!TextUtils.isEmpty(phoneNum)) etPhoneNum.setText(phoneNum);
        etPassword = (EditText) findViewById(R.id.ed_password);
        checkBox = (CheckBox) findViewById(R.id.cb_check_box);

        tvEncounterProblems = findViewById(R.id.tv_encounter_problems);
        tvEncounterProblems.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                BeaconReportManager.getInstance().report_login_problem();
                EncounterProblemsBottomSheetDialog dialog = new EncounterProblemsBottomSheetDialog(LoginByPasswordActivity.this, R.style.bottom_sheet_fully_transparent);
                dialog.setContentView(R.layout.bottom_sheet_dialog_encounter_problems);
                dialog.show();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        // Both fields report edits to this activity's TextWatcher implementation.
        etPhoneNum.addTextChangedListener(this);
        etPassword.addTextChangedListener(this);

        OtherFunctionBean otherFunctionBean = AppFactoryGlobalConfig.getAppServerConfigInfo(this).getOtherFunction();
        boolean isShow = null != otherFunctionBean && null != otherFunctionBean.getLogin();
        if (isShow){
            otherFunctionBean.getLogin().getQq();
        }

        noticeLayout = findViewById(R.id.layout_other_notice);

    }

    @Override
    protected void onLoginButtonClick(View view) {
        if(canLogin()) {
            hideInputWindow();
            Log.d(TAG, "passwordErrorCount = " + passwordErrorCount + " shouldCheck: " + shouldCheck);
            // Example: after three failures on one number, typing a different number resets the
            // count to 0 before the threshold check, so a login is attempted again.
            if (!etPhoneNum.getText().toString().equals(lastPhoneNumber)) {
                lastPhoneNumber = etPhoneNum.getText().toString();
                passwordErrorCount = 0;
            }
            // The count is not reset here, so every later tap opens authentication until a success
            // or a number change.
            if (passwordErrorCount >= 3){
                startActivityForResult(new Intent(this, AuthenticationActivity.class), 12358);
            } else if (checkBox.isChecked()) {
                shouldCheck = true;
                login();
            } else {
                ToastUtil.show(this, getString(R.string.please_check_proxy));
            }
        } else {
            Utility.showToast(this, getResources().getString(R.string.login_pass_error_notice));
        }
    }

    @Override
    protected boolean canLogin() {
        // Example: a valid number with password "12345" fails, because its length 5 is below 6;
        // Utility.isMobileNO decides whether the number is valid.
        return Utility.isMobileNO(etPhoneNum.getText().toString()) &&
                !TextUtils.isEmpty(etPassword.getText().toString()) &&
                etPassword.getText().toString().length() >= PASSWORD_MIN_LENGTH;
    }

    @Override
    protected void login() {
        // Device info is reloaded if it is missing or has an empty IMEI, before the request is
        // built.
        if (null == AppfacUserSDK.deviceInfo || TextUtils.isEmpty(AppfacUserSDK.deviceInfo.getMobileIMEI())){
            AppfacUserSDK.deviceInfo = DeviceInfo.getDeviceInfo(this);
        }
        loginButton.setClickable(false);
        progressDialog.updateText(R.string.islogin_wait);
        progressDialog.show();
        String platform = getResources().getString(R.string.platform_appfactory);
        loginCallBack.setSocialLogin(false);
        loginCallBack.setPlatform(platform);
        try {
            // The password and the phone number are encrypted with the same key string from
            // R.string.rsa_public_key.
            String password = RSAUtils.encrypt(etPassword.getText().toString(), getResources().getString(R.string.rsa_public_key));
            String account = RSAUtils.encrypt(etPhoneNum.getText().toString(), getResources().getString(R.string.rsa_public_key));
            loginController.login(account, platform, password, null, null, loginCallBack);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected boolean loginButtonCanClick() {
        return canLogin();
    }

    @Override
    protected void moreClicked() {
        super.moreClicked();
        startActivity(new Intent(this, LoginBySMSActivity.class));
        LoginByPasswordActivity.this.finish();
    }

    @Override
    protected void onLoginFailed() {
        // Each failure raises the count and sends a tracking event with the phone number and fixed
        // flags.
        passwordErrorCount++;
        TYReportManager.getInstance().loginSuccess("账号密码登录",
                etPhoneNum.getText().toString(),false,true,"");
    }

    @Override
    protected void onLoginSuccess() {
        passwordErrorCount = 0;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 12358 is the request code passed to startActivityForResult in onLoginButtonClick.
        if (requestCode == 12358) {
            // With no result Intent, login is not retried and shouldCheck stays true.
            if (data == null) {
                shouldCheck = true;
            } else {
                // Example: an extra of true makes shouldCheck false and calls login() at once;
                // passwordErrorCount stays at 3 or more, so the next manual tap opens
                // authentication again.
                shouldCheck = !data.getBooleanExtra("check_authentication", false);
                if (!shouldCheck) login();
            }
        }
    }

    public void hideInputWindow() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Uses the focused view's window token to close the soft keyboard before the request
            // starts.
            imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        // Each lifecycle override wraps the super call in performance-instrumentation begin and
        // end calls.
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
