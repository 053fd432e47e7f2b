/*
 * Checks the typed number, encrypts it with the app's RSA public key, and asks for a texted code
 * of the forgot-password type. On success it opens VerificationActivity with that type and the
 * plain number, then closes. When the request is refused, it shows the server's error description
 * if there is one. It uses the phone-change layout without the title bar and sets its own title
 * text.
 */
package com.fenralia.app.appfactory.activity.sign;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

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
 * Forgotten password, first step (the form of ModifyPhoneActivity0): a code of type "2" is texted
 * to the number; VerificationActivity checks it, then ResetPasswordWithForgetActivity sets the new
 * password.
 */
public class FindPasswordActivity extends BaseSignActivity {
    private EditText etPhoneNumber;

    @Override
    public int getLayoutResID() {
        return R.layout.activity_modify_phone0;
    }

    @Override
    public boolean showTitleBar() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new_detail_title.setText(R.string.findpsw);
        etPhoneNumber = findViewById(R.id.et_phone_number);
        findViewById(R.id.bt_send_verification_code).setOnClickListener(v -> sendCode());
    }

    private void sendCode() {
        String phone = etPhoneNumber.getText().toString();
        if (!Utility.isMobileNO(phone)) {
            ToastUtil.show(this, getString(R.string.uninvalidata_phonenumber));
            return;
        }
        // If encryption throws, the plain number is sent instead.
        String sent = phone;
        try {
            sent = RSAUtils.encrypt(phone, getString(R.string.rsa_public_key));
        } catch (Exception e) {
            e.printStackTrace();
        }
        new GetMobileCaptchaDataInvoker(new DataInvokeCallBack<BaseMessageReciver>() {
            @Override
            public void success(BaseMessageReciver reciver) {
                if (reciver.state) {
                    ToastUtil.show(FindPasswordActivity.this, getString(R.string.getinvalidatanum_success));
                    Intent intent = new Intent(FindPasswordActivity.this, VerificationActivity.class);
                    // The next screen receives the code type and the plain number, not the
                    // encrypted one.
                    intent.putExtra("VERIFY_TYPE", DataInvokeUtil.MobileCaptchaType_ForgetPsw);
                    intent.putExtra("mobile", phone);
                    startActivity(intent);
                    finish();
                } else {
                    JSONObject error = reciver.orginData == null ? null : reciver.orginData.optJSONObject("error");
                    // Shows the server's description when an error object is present, otherwise
                    // the generic failure text.
                    ToastUtil.show(FindPasswordActivity.this, error != null ? error.optString("description") : getString(R.string.getinvalidatanum_failed));
                }
            }

            @Override
            public void fault(Object error) {
                // Transport failures show the generic failure text.
                ToastUtil.show(FindPasswordActivity.this, getString(R.string.getinvalidatanum_failed));
            }
        }).getMobileCaptcha(sent, DataInvokeUtil.MobileCaptchaType_ForgetPsw);
    }
}
