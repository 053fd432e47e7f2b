/*
 * Binds a phone number to a third-party login given by the openid, platform and accessToken
 * extras. Tapping the code button starts a 60-second CountDown and sends the RSA-encrypted number
 * with the access token. Submitting sends the encrypted number and code with openid and platform.
 * BindMobileCallBack reads data.meta from the reply: an isInsert of 0 saves the user and returns
 * RESULT_OK, and 1 saves the user and opens InvitationCodeActivity. The submit button turns red
 * once a valid 11-digit number and a 6-character code are entered. finish cancels the timer,
 * releases the invokers and refreshes login state.
 */
package com.fenralia.app.appfactory.activity.sign;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.fenralia.app.appfactory.R;
import com.fenralia.app.appfactory.utils.ConcernUtil;
import com.fenralia.app.appfactory.utils.GetMobileCaptchaDataInvoker;
import com.fenralia.app.appfactory.utils.LoginStateReresh;
import com.fenralia.app.appfactory.utils.SocialloginInvoker;
import com.fenralia.app.assembly.util.StringUtils;
import com.fenralia.app.assembly.util.Utility;
import com.fenralia.app.interactsdk.model.Ambush;
import com.fenralia.app.interactsdk.model.AmbushDetail;
import com.fenralia.app.interactsdk.presenter.InteractDataPresenter;
import com.fenralia.app.interactsdk.ui.iview.InteractDataIView;
import com.fenralia.app.model.interfaces.DataInvokeCallBack;
import com.fenralia.app.model.news.BaseMessageReciver;
import com.fenralia.app.newsmodule.utils.ToastUtil;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.fenralia.app.reslib.view.SimpleDialog;
import com.fenralia.app.user.model.UserInfo;
import com.fenralia.app.user.utils.DeviceInfo;
import com.fenralia.app.util.BeaconReportManager;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.utils.RSAUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TelNumberBindActivity extends BaseSignActivity implements View.OnClickListener, View.OnFocusChangeListener, InteractDataIView, TextWatcher {
    public NBSTraceUnit _nbs_trace;
    private Button mSubmitButton;

    private TextView mValidateButton;
    /**
     * Set while a code request and its countdown run; cleared when the countdown ends or the
     * request fails.
     */
    protected boolean invokeGetMobileCaptcha = false;

    private EditText mPhoneEditText;
    /**
     * One timer is reused for every code request; cancel followed by start begins again from 60
     * seconds.
     */
    protected CountDown mCountDownTimer = new CountDown(60 * 1000);//60秒倒计时


    GetMobileCaptchaDataInvoker getMobileCaptchaDataInvoker;
    GetMobileCaptchaCallBack getMobileCaptchaCallBack;
    BindMobileCallBack bindMobileCallBack;
    SocialloginInvoker socialloginInvoker;
    SimpleDialog mProgressDialog;

    /**
     * Read from the launching intent in onCreate: openid and platform go to the bind request,
     * accessToken to the code request.
     */
    String openid, platform, accessToken;
    /**
     * Built with this activity as its view, whose showInteractData and noInteract close the screen
     * and hand off to ConcernUtil.
     */
    InteractDataPresenter interactDataPresenter;

    View inviteCodeLayout;
    private EditText verificationCodeEditText;

    @Override
    public int getLayoutResID() {
        return R.layout.activity_tel_number_bind;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(bundle);
        openid = getIntent().getStringExtra("openid");
        platform = getIntent().getStringExtra("platform");
        accessToken = getIntent().getStringExtra("accessToken");
        // Order matters: initOther and initCallBack use the views found by initViews, and the
        // callbacks must exist before a click can send a request.
        initViews();
        initOther();
        initCallBack();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    protected void initViews() {
        setTitle("");
        mPhoneEditText = Utility.findViewById(mRootView, R.id.et_phone_number);
        mPhoneEditText.addTextChangedListener(this);
        verificationCodeEditText = Utility.findViewById(mRootView,R.id.ed_fill_in_verification_code);
        verificationCodeEditText.addTextChangedListener(this);
        mValidateButton = Utility.findViewById(mRootView, R.id.tv_get_verification_code);
        mSubmitButton = Utility.findViewById(mRootView, R.id.bt_next_step);
        // The submit button starts in the pale state until afterTextChanged sees valid input.
        resetButtonState(false);
        mValidateButton.setClickable(false);
    }

    protected void resetButtonState(boolean enabled) {
        // The background is fetched and recoloured on each call, 0xfff2989b when disabled and
        // 0xffee4147 when enabled; the cast needs login_button_bg to be a shape drawable.
        GradientDrawable drawable = (GradientDrawable)
                ContextCompat.getDrawable(TelNumberBindActivity.this,
                        R.drawable.login_button_bg);
        if (!enabled) {
            drawable.setColor(0xfff2989b);
        } else {
            drawable.setColor(0xffee4147);
        }
        mSubmitButton.setBackground(drawable);
        // Only clickability follows the flag; the enabled state is left as initOther sets it.
        mSubmitButton.setClickable(enabled);
    }

    protected void initOther() {
        mProgressDialog = new SimpleDialog(this);
        mProgressDialog.setCancelable(true);
        mSubmitButton.getPaint().setFakeBoldText(true);
        mSubmitButton.setEnabled(true);
        mSubmitButton.setOnClickListener(this);
        mValidateButton.setOnClickListener(this);
        mPhoneEditText.setOnFocusChangeListener(this);
    }

    protected void initCallBack() {
        getMobileCaptchaCallBack = new GetMobileCaptchaCallBack();
        getMobileCaptchaDataInvoker = new GetMobileCaptchaDataInvoker(getMobileCaptchaCallBack);
        interactDataPresenter = new InteractDataPresenter(this,this);

        bindMobileCallBack = new BindMobileCallBack();
        socialloginInvoker = new SocialloginInvoker(bindMobileCallBack);
    }


    @Override
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        int id = view.getId();
        if (id == R.id.tv_get_verification_code) {
            // The length must be exactly 11 and Utility.isMobileNO must pass, so a 10- or 12-digit
            // entry shows the invalid-number toast and sends nothing.
            if (mPhoneEditText.getText().length() == 11 && Utility.isMobileNO(mPhoneEditText.getText().toString())) {
                invokeGetValidateNumber();
            } else {
                ToastUtil.show(this, getResources().getString(R.string.uninvalidata_phonenumber));
            }
        } else if (id == R.id.bt_next_step) {
            // Each early return calls onClickEventExit itself, because it skips the call at the
            // end of the method.
            if (mPhoneEditText.getText().length() != 11 || !Utility.isMobileNO(mPhoneEditText.getText().toString())) {
                ToastUtil.show(this, getResources().getString(R.string.uninvalidata_phonenumber));
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
            // Only an empty code is refused here, so a code of any other length is sent to the
            // server.
            if(verificationCodeEditText.getText().length() == 0){
                ToastUtil.show(this, "请输入验证码");
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
            String mobile = mPhoneEditText.getText().toString();
            String captcha = verificationCodeEditText.getText().toString();
            // The number and the code are each encrypted with the rsa_public_key resource before
            // the bind request.
            try {
                mobile = RSAUtils.encrypt(mPhoneEditText.getText().toString(), getResources().getString(R.string.rsa_public_key));
                captcha = RSAUtils.encrypt(verificationCodeEditText.getText().toString(), getResources().getString(R.string.rsa_public_key));
            } catch (Exception e) {
                e.printStackTrace();
            }
            mProgressDialog.updateText(R.string.bind_tel_submit_wait);
            mProgressDialog.show();
            // The last argument is sent empty; the reply goes to BindMobileCallBack, which
            // dismisses the dialog that was just shown.
            socialloginInvoker.outwardBindMobile(mobile, openid, platform, captcha, "");
            BeaconReportManager.getInstance().login_set_phone_number(platform, openid, mPhoneEditText.getText().toString(), "", "", "");
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    protected void invokeGetValidateNumber() {
        // The button is locked and the countdown started before the request goes out, so a second
        // tap cannot send another request; a failed reply cancels the timer and unlocks the
        // button.
        invokeGetMobileCaptcha = true;
        mValidateButton.setClickable(false);
        mCountDownTimer.start();//开启倒计时

        mProgressDialog.updateText(R.string.isgetinvalidatanum_wait);
        mProgressDialog.show();
        String mobile = mPhoneEditText.getText().toString();
        try {
            mobile = RSAUtils.encrypt(mobile, getResources().getString(R.string.rsa_public_key));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The encrypted number goes out with the type argument "6" and the access token from the
        // intent; the reply arrives in GetMobileCaptchaCallBack.
        getMobileCaptchaDataInvoker.getMobileCaptchaWithToken(mobile, "6", accessToken);
    }

    /**
     * Returns the first member ambush whose type equals "login", or null when the list is null,
     * empty or has no such entry.
     */
    protected final Ambush havaAmbush() {
        List<Ambush> list = AppFactoryGlobalConfig.getAppServerConfigInfo(this).getMemberAmbush();
        if (list != null) {
            if (list.size() != 0) {
                Iterator<Ambush> iterator = list.iterator();
                while (iterator.hasNext()) {
                    Ambush ambush = iterator.next();
                    String type = ambush.getType();
                    if ("login".equals(type)) {
                        return ambush;
                    }
                }
            }
        }
        return null;
    }

    // 当点击发送验证码，立即倒计时时间
    protected class CountDown extends CountDownTimer {
        public CountDown(long millisInFuture) {
            super(millisInFuture, 1000); // 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // With 42,600 ms left the button shows 42 followed by the reget string.
            int i = (int) (millisUntilFinished / 1000);
            String append = getResources().getString(R.string.reget);
            mValidateButton.setText(i + append);
            mValidateButton.setDrawingCacheBackgroundColor(getResources().getColor(R.color.darkgrey));
        }

        @Override
        public void onFinish() {
            // When the 60 seconds run out, the button gets its text back and can be tapped again.
            resetValidateButtonState();
        }
    }

    protected void resetValidateButtonState() {
        mValidateButton.setText(R.string.getvalidatenum);
        invokeGetMobileCaptcha = false;
        // The button is enabled only when the phone field has text, but it is made clickable in
        // every case.
        if (mPhoneEditText.getText().length() > 0) {
            mValidateButton.setEnabled(true);
        }
        mValidateButton.setClickable(true);
    }

    class GetMobileCaptchaCallBack implements DataInvokeCallBack<BaseMessageReciver> {
        @Override
        public void success(BaseMessageReciver result) {
            mProgressDialog.dismiss();
            // On a false state the countdown is cancelled so the user can ask again at once; the
            // toast uses error.description if present, otherwise getinvalidatanum_failed.
            if (result.state) {
                ToastUtil.show(TelNumberBindActivity.this, R.string.getinvalidatanum_success);
            } else {
                JSONObject error = result.orginData.optJSONObject("error");
                String error_msg = getString(R.string.getinvalidatanum_failed);
                if (error != null) {
                    error_msg = error.optString("description", error_msg);
                }
                Utility.showToast(TelNumberBindActivity.this, error_msg);
                //失败了
                mCountDownTimer.cancel();
                resetValidateButtonState();

                Log.d(TAG, result.orginData instanceof JSONObject ? NBSJSONObjectInstrumentation.toString((JSONObject) result.orginData) : result.orginData.toString());
            }
        }

        @Override
        public void fault(Object mark) {
            // A transport failure undoes the countdown in the same way as a rejected request.
            mProgressDialog.dismiss();
            ToastUtil.show(TelNumberBindActivity.this, R.string.getinvalidatanum_failed);
            mCountDownTimer.cancel();
            resetValidateButtonState();
        }
    }


    @Override
    public void showInteractData(AmbushDetail data) {
        // The ambush detail goes back to the caller inside the result intent; finish runs before
        // ConcernUtil picks the next screen.
        getIntent().putExtra("ambushData", data);
        setResult(RESULT_OK, getIntent());
        finish();
        ConcernUtil.judgeSubPanelOrFollowActivity(this);

    }

    @Override
    public void noInteract() {
        setResult(RESULT_OK, getIntent());
        finish();
        ConcernUtil.judgeSubPanelOrFollowActivity(this);
    }

    class BindMobileCallBack implements DataInvokeCallBack<BaseMessageReciver> {
        @Override
        public void success(BaseMessageReciver result) {
            mProgressDialog.dismiss();
            // the response carries the user's token, so only the state is logged
            Log.e("BindMobile", result.state + "");
            if (result.state) {
                // Both nested reads use optJSONObject, so a missing data or meta object ends the
                // handler with no message, after the dialog is already gone.
                JSONObject data = result.orginData.optJSONObject("data");
                if (data != null) {
                    JSONObject auth = data.optJSONObject("meta");
                    if (auth != null) {
                        String isInsert = auth.optString("isInsert");
                        // isInsert decides the path: "0" stores both extra tokens and the user and
                        // returns RESULT_OK; "1" stores the user and passes token, userid and
                        // platform on; any other value, including the empty string optString gives
                        // for a missing key, shows bind_fail_info.
                        if(isInsert.equals("0")){
                            UserInfo.putRongYunToken(data,auth);
                            UserInfo.putYouZanToken(data,auth);
                            try {
                                // platform is added to meta before saving, so the stored user
                                // carries the login platform.
                                auth.put("platform",platform);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            UserInfo.saveUserInfo(auth, TelNumberBindActivity.this);
                            setResult(RESULT_OK, getIntent());
                            finish();

                        }else if(isInsert.equals("1")){
                            Intent intent = new Intent(TelNumberBindActivity.this,InvitationCodeActivity.class);
                            intent.putExtra("token",auth.optString("token"));
                            intent.putExtra("userid",auth.optString("userid"));
                            intent.putExtra("platform",platform);
                            try {
                                auth.put("platform",platform);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            UserInfo.saveUserInfo(auth, TelNumberBindActivity.this);
                            // No result is set on this path before the screen closes.
                            startActivity(intent);
                            finish();
                        } else{
                            Utility.showToast(TelNumberBindActivity.this, R.string.bind_fail_info);
                        }
                    }
                }
            } else {
                // A failed state without an error object shows no message at all.
                JSONObject error = result.orginData.optJSONObject("error");
                if (error != null) {
                    String error_msg = error.optString("description", getResources().getString(R.string.bind_fail_info));
                    Utility.showToast(TelNumberBindActivity.this, error_msg);
                }
            }
        }

        @Override
        public void fault(Object mark) {
            mProgressDialog.dismiss();
            Utility.showToast(TelNumberBindActivity.this, R.string.bind_fail_info);
        }
    }


    @Override
    public void afterTextChanged(Editable s) {
        // Both fields share this watcher, so a change to either checks all three conditions again:
        // 11 characters, a valid mobile number and a 6-character code.
        if (mPhoneEditText.getText().length() == 11 && Utility.isMobileNO(mPhoneEditText.getText().toString()) && verificationCodeEditText.getText().length()==6) {
            resetButtonState(true);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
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

    void collect() {
        UserInfo userInfo = UserInfo.getUserInfo(this);
       Log.e("loginSuccess",userInfo.getUserid() + "weixin" + userInfo.getMobile());
        if (!userInfo.isRegiste()) {
            Map<String, String> args = new HashMap<>();
            args.put("type", "register");
            args.put("deviceId", DeviceInfo.getDeviceInfo(this).getMobileIMEI());
            args.put("registerId", userInfo.getUserid());
            args.put("registerName", userInfo.getNickname());
            args.put("registerChannel", StringUtils.getRegisterChannel(userInfo.getPlatform()));
        }
    }

    @Override
    public void finish() {
        // super.finish runs first. Cancelling the timer afterwards stops ticks from writing to the
        // button once the screen closes, and the code invoker is destroyed and dropped.
        super.finish();
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        if (getMobileCaptchaDataInvoker != null) {
            getMobileCaptchaDataInvoker.destory();
        }
        getMobileCaptchaDataInvoker = null;
        getMobileCaptchaCallBack = null;

        if (socialloginInvoker != null) {
            socialloginInvoker = null;
        }

        // Login state is refreshed on every close, whether or not the bind succeeded.
        LoginStateReresh.refresh(this);
    }
}
