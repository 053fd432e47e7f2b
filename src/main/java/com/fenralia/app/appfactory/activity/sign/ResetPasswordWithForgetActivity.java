/*
 * Last step of a forgot-password flow: the mobile number and verification code arrive as intent
 * extras, and the user types a new password twice. As either field changes, afterTextChanged
 * restyles the confirm button. On tap, onClick checks the password's length and that both entries
 * match. It then RSA-encrypts the mobile, code and both passwords with one public key string
 * resource and sends them through FindpswDate. The activity is its own result callback, and
 * success is judged by whether the response carries a "data" object.
 */
package com.fenralia.app.appfactory.activity.sign;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.fenralia.app.appfactory.R;
import com.fenralia.app.appfactory.utils.FindpswDate;
import com.fenralia.app.assembly.util.Utility;
import com.fenralia.app.model.interfaces.DataInvokeCallBack;
import com.fenralia.app.model.news.BaseMessageReciver;
import com.fenralia.app.newsmodule.utils.ToastUtil;
import com.utils.RSAUtils;

import org.json.JSONObject;

/**
 * 修改密码页面
 **/
public class ResetPasswordWithForgetActivity extends BaseSignActivity implements DataInvokeCallBack<BaseMessageReciver>, View.OnClickListener, TextWatcher {
    /**
     * Built in initView with this activity; onClick sends the reset request through it.
     */
    FindpswDate findpswDate;
    /**
     * mobile and verify stay as plain text; only local copies are encrypted before each send.
     */
    String mobile;
    String verify;

    private EditText etPassword, etConfirmPassword;
    private Button btConfirmChange;

    @Override
    public int getLayoutResID() {
        return R.layout.activity_reset_password_no_login;
    }

    @Override
    public boolean showTitleBar() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }


    private void initView() {
        findpswDate = new FindpswDate(this);

        etPassword = (EditText) findViewById(R.id.et_reset_password);
        etPassword.addTextChangedListener(this);
        etConfirmPassword = (EditText) findViewById(R.id.et_reset_password_confirm);
        etConfirmPassword.addTextChangedListener(this);
        btConfirmChange = (Button) findViewById(R.id.bt_confirm_change);
        btConfirmChange.setOnClickListener(this);
        // The button starts greyed and unclickable until both fields hold a password of acceptable
        // length.
        resetButtonState(false);

        Intent intent = getIntent();
        mobile = intent.getStringExtra("mobile");
        verify = intent.getStringExtra("verify");
    }
    @Override
    public void success(BaseMessageReciver reciver) {
        Log.d(TAG, reciver.message);
        // Success is decided by the presence of a "data" object in the raw JSON, not by
        // reciver.state.
        JSONObject data = reciver.orginData.optJSONObject("data");

        if (data != null) {
            Utility.showToast(this,R.string.modify_success);
            startActivity(new Intent(this, ReSetPasswordSuccessActivity.class));
            // Finishing after opening the success page keeps Back from returning to this form.
            finish();
        } else {
            ToastUtil.show(this,R.string.modify_faield);
            Log.d(TAG, reciver.orginData.toString());
        }
    }

    @Override
    public void fault(Object error) {
        Utility.showToast(this,R.string.modify_faield);
    }

    @Override
    public void onClick(View v) {
        String password = etPassword.getText().toString();
        String confirmPassword = etConfirmPassword.getText().toString();
        int min = getResources().getInteger(R.integer.min_password_len);
        int max = getResources().getInteger(R.integer.max_password_len);
        // Empty input returns quietly, with no message.
        if (TextUtils.isEmpty(password) || TextUtils.isEmpty(confirmPassword)) {
            return;
        }
        // Only the first password's length is checked, because equality makes the confirmation the
        // same length.
        if (password.length() >= min && password.length() <= max && password.equals(confirmPassword)) {

            try {
                password = RSAUtils.encrypt(password,getResources().getString(R.string.rsa_public_key));
                confirmPassword = RSAUtils.encrypt(confirmPassword,getResources().getString(R.string.rsa_public_key));

            } catch (Exception e) {
                e.printStackTrace();
            }
            // Copies, so the mobile and verify fields stay unencrypted and a second tap encrypts
            // from the plain values again.
            String encodemobile =  mobile;
            String encodeverify = verify;
            try {
                encodemobile = RSAUtils.encrypt(encodemobile,getResources().getString(R.string.rsa_public_key));
                encodeverify = RSAUtils.encrypt(encodeverify,getResources().getString(R.string.rsa_public_key));

            } catch (Exception e) {
                e.printStackTrace();
            }
            // This activity is passed as the callback, so the reply lands in success or fault
            // above.
            findpswDate.Findpsw(encodemobile,password,confirmPassword,encodeverify ,this);
        } else {
            // Shown when the length check or the equality check fails.
            ToastUtil.show(this, R.string.password_not_equals);

        }


    }

    @Override
    public void afterTextChanged(Editable s) {
        String password = etPassword.getText().toString();
        String confirmPassword = etConfirmPassword.getText().toString();
        int min = getResources().getInteger(R.integer.min_password_len);
        int max = getResources().getInteger(R.integer.max_password_len);
        // Clearing either field disables the button at once.
        if (TextUtils.isEmpty(password) || TextUtils.isEmpty(confirmPassword)) {
            resetButtonState(false);
            return;
        }
        // Equality is not checked while typing; onClick checks it on tap.
        if (password.length() >= min && password.length() <= max &&
                confirmPassword.length() >= min && confirmPassword.length() <= max) {
            resetButtonState(true);

        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    protected void resetButtonState(boolean enabled) {
        // The cast requires the button's layout background to be a GradientDrawable.
        GradientDrawable drawable = (GradientDrawable) btConfirmChange.getBackground();
        if (!enabled) {
            // The disabled look is a flat solid fill, while the enabled look is a left-to-right
            // two-colour linear gradient.
            drawable.setColor(0xFFF3D5D5);
        } else {
            drawable.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
            drawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
            int[] color = {0xFFE05731, 0xFFDA2625};
            drawable.setColors(color);
        }
        btConfirmChange.setBackground(drawable);
        // Clickability, not enabled state, decides whether onClick fires for this button.
        btConfirmChange.setClickable(enabled);
    }
}
