/*
 * Checks a six-character SMS code for the mobile number passed in the Intent, then routes the user
 * on. The next-step button stays disabled and pale until the code input view reports every box
 * filled. A tap RSA-encrypts the mobile and the code and sends them through
 * CheckMobileCaptchaDataInvoker, whose reply arrives in success() or fault(). VERIFY_TYPE "10"
 * leads to the phone-change screen; any other type leads to password reset, which receives the
 * mobile and code.
 */
package com.fenralia.app.appfactory.activity.sign;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.fenralia.app.appfactory.R;
import com.fenralia.app.appfactory.utils.CheckMobileCaptchaDataInvoker;
import com.fenralia.app.appfactory.view.VerificationCodeInputView;
import com.fenralia.app.model.interfaces.DataInvokeCallBack;
import com.fenralia.app.model.news.BaseMessageReciver;
import com.fenralia.app.newsmodule.utils.ToastUtil;
import com.utils.RSAUtils;

public class VerificationActivity extends BaseSignActivity implements DataInvokeCallBack<BaseMessageReciver> {

    private VerificationCodeInputView verificationCodeInputView;
    private Button btNextStep;
    private TextView tvPhoneNumber;
    /**
     * Read from the VERIFY_TYPE extra and sent with the check; success() compares it with "10" to
     * choose the next screen.
     */
    private String type;
    private CheckMobileCaptchaDataInvoker checkMobileCaptchaDataInvoker;
    private String mobile;
    /**
     * Holds the plain code typed by the user, not the encrypted one, so the reset-password screen
     * can receive it.
     */
    private String verify;

    @Override
    public int getLayoutResID() {
        return R.layout.activity_verification;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        type = getIntent().getStringExtra("VERIFY_TYPE");
        verificationCodeInputView = findViewById(R.id.VerificationCodeInputView);
        btNextStep = findViewById(R.id.bt_next_step);
        btNextStep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String inputContent = verificationCodeInputView.getTextContent();
                // Any length other than exactly 6 skips the request and shows the error toast.
                if (inputContent.length() == 6 ) {
                    verify = inputContent;
                    String mobileR = mobile;
                    String verifyR = verify;
                    try {
                        // Both values are encrypted with the public key held in a string resource
                        // before sending; the fields mobile and verify keep the plain text.
                        mobileR = RSAUtils.encrypt(mobile,getResources().getString(R.string.rsa_public_key));
                        verifyR = RSAUtils.encrypt(verify,getResources().getString(R.string.rsa_public_key));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    checkMobileCaptchaDataInvoker.checkMobileCaptchaData(mobileR, type,verifyR);
                } else {
                    ToastUtil.show(VerificationActivity.this, "验证码不正确!");
                }
            }
        });
        // The button starts disabled; only inputCompleteAll below enables it, and every other
        // input event disables it again.
        resetButtonState(false);
        verificationCodeInputView.setInputCompleteListener(new VerificationCodeInputView.InputCompleteListener() {
            @Override
            public void inputComplete() {
                resetButtonState(false);
            }

            @Override
            public void deleteContent() {
                resetButtonState(false);
            }

            @Override
            public void inputCompleteAll() {
                resetButtonState(true);
            }
        });

        // Created in onCreate, so it exists before the button's click handler can use it.
        checkMobileCaptchaDataInvoker = new CheckMobileCaptchaDataInvoker(this);
        try {
            mobile = getIntent().getStringExtra("mobile");
        } catch (Exception e) {
            e.printStackTrace();
        }
        tvPhoneNumber = findViewById(R.id.tv_phone_number);
        // The number is shown with a fixed +86 prefix.
        tvPhoneNumber.setText("+86 " + mobile);
    }

    @Override
    public void success(BaseMessageReciver data) {
        // Each branch finishes this page after starting the next one, so Back does not return to
        // the code entry.
        if (data.state) {
            //验证码校验成功后跳转
            // "10" 为修改手机号
            if ("10".equals(type)) {
                Intent intent = new Intent(this, ModifyPhoneActivity.class);
                startActivity(intent);
                finish();
            }else {
                Intent intent = new Intent(this, ResetPasswordWithForgetActivity.class);
                intent.putExtra("mobile", mobile);
                intent.putExtra("verify", verify);
                startActivity(intent);
                finish();
            }

        } else {
            ToastUtil.show(this, "验证码不正确!");
        }
    }

    /**
     * A failed request shows the same toast as a wrong code.
     */
    @Override
    public void fault(Object data) {
        ToastUtil.show(this, "验证码不正确!");
    }

    /***
     * 设置按钮状态
     */
    protected void resetButtonState(boolean isChange) {
        // The cast requires the button's background in the layout to be a GradientDrawable; it is
        // changed in place, giving a flat pale colour when disabled and a left-to-right red
        // gradient when enabled, and clickability follows isChange.
        GradientDrawable shape = (GradientDrawable) btNextStep.getBackground();
        if (!isChange) {
            shape.setColor(0xFFF3D5D5);
        } else {
            shape.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
            shape.setGradientType(GradientDrawable.LINEAR_GRADIENT);
            shape.setColors(new int[]{0xFFE05731, 0xFFDA2625});
        }
        btNextStep.setBackground(shape);
        btNextStep.setClickable(isChange);
    }

}
