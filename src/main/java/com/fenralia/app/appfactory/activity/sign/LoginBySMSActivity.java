/*
 * The phone number and the code are RSA-encrypted before they are sent, and encrypt falls back to
 * plain text if that throws. getCode locks the code button, asks for a login-type code and starts
 * a 60-second countdown that unlocks the button; a failure unlocks it at once. Login needs a valid
 * number, a 6-character code and the agreement box ticked, and then hands both values to
 * loginDataInvoker. Both fields report text changes to this activity, which receives them as a
 * TextWatcher.
 */
package com.fenralia.app.appfactory.activity.sign;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.fenralia.app.appfactory.R;
import com.fenralia.app.appfactory.utils.GetMobileCaptchaDataInvoker;
import com.fenralia.app.assembly.util.Utility;
import com.fenralia.app.model.interfaces.DataInvokeCallBack;
import com.fenralia.app.model.news.BaseMessageReciver;
import com.fenralia.app.newsmodule.utils.ToastUtil;
import com.fenralia.app.reslib.util.DataInvokeUtil;
import com.utils.RSAUtils;

import org.json.JSONObject;

/**
 * The app's login screen (ModuleReferenceConfig.LoginActivity): phone number and a texted code. A
 * number the server does not know yet is registered by this login. Top right switches to
 * LoginByPasswordActivity.
 */
public class LoginBySMSActivity extends BaseLoginActivity {
    private EditText etPhoneNum;
    private EditText etCode;
    private TextView tvGetCode;
    private CountDownTimer countDown;

    @Override
    public int getLayoutResID() {
        return R.layout.activity_login_by_sms;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        topRightText.setText("密码登录");
        topRightText.setOnClickListener(v -> moreClicked());
        etPhoneNum = findViewById(R.id.et_login_phone_number);
        // A number passed on by the password login screen is put back, so switching screens keeps
        // what was typed.
        String phoneNum = getIntent().getStringExtra("phoneNum");
        if (!TextUtils.isEmpty(phoneNum)) etPhoneNum.setText(phoneNum);
        etCode = findViewById(R.id.verifyEt);
        // checkBox is an inherited field, set here so onLoginButtonClick can read it.
        checkBox = (CheckBox) findViewById(R.id.cb_check_box);
        tvGetCode = findViewById(R.id.getVerifyCodeTv);
        tvGetCode.setText(R.string.button_click_to_get_verify_code);
        tvGetCode.setOnClickListener(v -> getCode());
        etPhoneNum.addTextChangedListener(this);
        etCode.addTextChangedListener(this);
    }

    private void getCode() {
        String phone = etPhoneNum.getText().toString();
        if (!Utility.isMobileNO(phone)) {
            ToastUtil.show(this, getString(R.string.uninvalidata_phonenumber));
            return;
        }
        // Locked before the request so repeated taps do not ask for several codes; fault or the
        // end of the countdown unlocks it.
        tvGetCode.setClickable(false);
        new GetMobileCaptchaDataInvoker(new DataInvokeCallBack<BaseMessageReciver>() {
            @Override
            public void success(BaseMessageReciver reciver) {
                if (reciver.state) {
                    ToastUtil.show(LoginBySMSActivity.this, getString(R.string.getinvalidatanum_success));
                    startCountDown();
                } else {
                    JSONObject error = reciver.orginData == null ? null : reciver.orginData.optJSONObject("error");
                    // A refusal goes through fault, so the button is unlocked and the server's
                    // description is shown when there is one; otherwise the generic text is shown.
                    fault(error == null ? null : error.optString("description", null));
                }
            }

            @Override
            public void fault(Object error) {
                tvGetCode.setClickable(true);
                ToastUtil.show(LoginBySMSActivity.this, error instanceof String ? (String) error : getString(R.string.getinvalidatanum_failed));
            }
        }).getMobileCaptcha(encrypt(phone), DataInvokeUtil.MobileCaptchaType_Login_BySms);
    }

    /** The code can be asked for again after 60 seconds. */
    private void startCountDown() {
        countDown = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long left) {
                // For example, 59400 ms left shows 59s.
                tvGetCode.setText(left / 1000 + "s");
            }

            @Override
            public void onFinish() {
                tvGetCode.setText(R.string.button_click_to_get_verify_code);
                tvGetCode.setClickable(true);
            }
        }.start();
    }

    private String encrypt(String s) {
        try {
            return RSAUtils.encrypt(s, getString(R.string.rsa_public_key));
        } catch (Exception e) {
            return s;
        }
    }

    @Override
    protected void onLoginButtonClick(View view) {
        if (!canLogin()) {
            // canLogin failed; if the number is valid, the code must be what is wrong.
            ToastUtil.show(this, Utility.isMobileNO(etPhoneNum.getText().toString()) ? "请输入6位验证码" : getString(R.string.uninvalidata_phonenumber));
        } else if (!checkBox.isChecked()) {
            ToastUtil.show(this, getString(R.string.please_check_proxy));
        } else {
            login();
        }
    }

    @Override
    protected boolean canLogin() {
        // Exactly 6 characters after trimming, so both 12345 and 1234567 fail.
        return Utility.isMobileNO(etPhoneNum.getText().toString()) && etCode.getText().toString().trim().length() == 6;
    }

    @Override
    protected void login() {
        // Locked while the request runs.
        loginButton.setClickable(false);
        progressDialog.updateText(R.string.islogin_wait);
        progressDialog.show();
        String platform = getResources().getString(R.string.platform_appfactory);
        // The callback is told this is a plain, not social, login on the app's own platform before
        // the request starts.
        loginCallBack.setSocialLogin(false);
        loginCallBack.setPlatform(platform);
        loginDataInvoker.loginBySms(this, encrypt(etPhoneNum.getText().toString()), platform, encrypt(etCode.getText().toString().trim()));
    }

    @Override
    protected boolean loginButtonCanClick() {
        return canLogin();
    }

    @Override
    protected void moreClicked() {
        Intent intent = new Intent(this, LoginByPasswordActivity.class);
        // Passes on the extras this screen got plus the typed number, then closes this screen so
        // the two login screens replace each other.
        intent.putExtras(getIntent());
        intent.putExtra("phoneNum", etPhoneNum.getText().toString());
        startActivity(intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        // Stops the timer so its ticks do not touch the views of a destroyed screen.
        if (countDown != null) countDown.cancel();
        super.onDestroy();
    }
}
