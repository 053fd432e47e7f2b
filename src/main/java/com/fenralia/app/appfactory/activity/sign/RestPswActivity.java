/*
 * Lets a logged-in user change their password. The user enters the current password and a new one.
 * Both are RSA-encrypted and sent through RestPswDate with the stored user id and token.
 * afterTextChanged enables the save text view only while both entries have an allowed length. A
 * tap on save blocks further taps and shows a progress dialog until RestPswDataCallback answers.
 * On success, the callback stores the returned user info and tokens, then ends the session through
 * intoLogin so the user signs in again with the new password.
 */
package com.fenralia.app.appfactory.activity.sign;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fenralia.app.appfactory.R;
import com.fenralia.app.appfactory.model.TextWatcherImpl;
import com.fenralia.app.appfactory.utils.RestPswDate;
import com.fenralia.app.assembly.util.Utility;
import com.fenralia.app.assembly.views.EffButton;
import com.fenralia.app.model.interfaces.DataInvokeCallBack;
import com.fenralia.app.model.news.BaseMessageReciver;
import com.fenralia.app.model.view.WebBrowserCookie;
import com.fenralia.app.newsmodule.utils.LoginUtils;
import com.fenralia.app.newsmodule.utils.ToastUtil;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.fenralia.app.reslib.view.SimpleDialog;
import com.fenralia.app.user.model.UserInfo;
import com.tencent.mmkv.MMKV;
import com.utils.RSAUtils;

import org.json.JSONObject;

public class RestPswActivity extends BaseEditUserInfoActivity implements TextWatcher {
    /**
     * Thin divider views that initView tints with the server-configured main colour.
     */
    protected View pswgap, validataegap;
    protected EffButton submitbtn;
    //当前密码
    protected EditText currentpsw;
    //新密码
    protected EditText password;
    /**
     * Shown by login and dismissed in both the success and fault paths of the callback.
     */
    SimpleDialog progressDialog;
    private TextView tvSave;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    protected void initView() {
        setTitle(R.string.resetpsw);
        // The built-in title bar is hidden; the layout's own save text view acts as the submit
        // control.
        mTitileBar.setVisibility(View.GONE);
        progressDialog = new SimpleDialog(this);

        restPswDataCallback = new RestPswDataCallback();
        restPswDate = new RestPswDate(restPswDataCallback);
        currentpsw = (EditText) Utility.findViewById(mRootView, R.id.currentpsw);
        password = (EditText) Utility.findViewById(mRootView, R.id.password);
        pswgap = findViewById(R.id.pswgap);
        validataegap = Utility.findViewById(mRootView, R.id.validataegap);


        restPswDataCallback = new RestPswDataCallback();
        restPswDate = new RestPswDate(restPswDataCallback);
        Utility.setViewBackGroundColor(
                AppFactoryGlobalConfig.getAppServerConfigInfo(this).getMainColor(),
                pswgap,
                validataegap);


        // Two watchers are attached; this activity's watcher drives the save view's enabled state.
        password.addTextChangedListener(new TextWatcherImpl());
        password.addTextChangedListener(this);

        tvSave = (TextView) findViewById(R.id.tv_save);
        tvSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
    }


    /**
     * Handles the reply to the restpsw request sent by login.
     */
    class RestPswDataCallback implements DataInvokeCallBack<BaseMessageReciver> {

        @Override
        public void success(BaseMessageReciver reciver) {
            progressDialog.dismiss();
            Log.i("msg", "=================================");
            Log.i("msg", reciver.message);
            // Re-allows the save taps that login blocked, whatever the outcome.
            tvSave.setClickable(true);
            JSONObject data = reciver.orginData.optJSONObject("data");
            // The parsed state is overwritten: the request counts as successful only if the
            // response has a "data" object.
            reciver.state = data != null;
            if (reciver.state) {
                JSONObject description = data.optJSONObject("description");
                // The returned "description" object supplies the tokens and user info that are
                // written to storage.
                UserInfo.putRongYunToken(data, description);
                UserInfo.putYouZanToken(data, description);
                UserInfo.saveUserInfo(description, RestPswActivity.this);
                Utility.showToast(RestPswActivity.this, R.string.modify_success);
                // setResult and finish run first, and then intoLogin ends the session and opens
                // the login page.
                RestPswActivity.this.setResult(RESULT_OK);
                RestPswActivity.this.finish();
                intoLogin();

            } else {
                String message = getString(R.string.modify_faield);
                // Prefers the server's error description and falls back to the generic failure
                // string if it is absent.
                JSONObject error = reciver.orginData.optJSONObject("error");
                if (error != null) {
                    message = error.optString("description", message);

                }
                Utility.showToast(RestPswActivity.this, message);

            }
        }

        @Override
        public void fault(Object info) {
            tvSave.setClickable(true);
            progressDialog.dismiss();
            Utility.showToast(RestPswActivity.this, R.string.modify_faield);


        }
    }

    /**
     * Both are created in initView; restPswDate holds the callback that receives its results.
     */
    RestPswDataCallback restPswDataCallback;
    RestPswDate restPswDate;

    @Override
    protected boolean whenOfflineFinishPage() {
        return true;
    }

    @Override
    public int getLayoutResID() {
        return R.layout.activity_resetpsw;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        int min = getResources().getInteger(R.integer.min_password_len);
        int max = getResources().getInteger(R.integer.max_password_len);
        // Both entries must have a length between the min and max integer resources, inclusive.
        boolean isCompleted = password.getText().length() >= min && currentpsw.getText().length() >= min &&
                password.getText().length() <= max && currentpsw.getText().length() <= max;
        // This runs only when the new-password field changes, because only that field has this
        // watcher attached.
        if (isCompleted) {
            tvSave.setEnabled(true);

        } else {
            tvSave.setEnabled(false);

        }
    }


    /**
     * Sends the password change rather than a login. It blocks repeat taps and shows progress
     * until the callback answers.
     */
    protected void login() {
        tvSave.setClickable(false);
        progressDialog.updateText(R.string.resetpsw);
        progressDialog.show();
        UserInfo userinfo = UserInfo.getUserInfo(this);
        Log.i("msg", "sdasdsadsa =++     " + userinfo.getUserid());
        String currentPsw = currentpsw.getText().toString();
        String newpsw = password.getText().toString();
        try {
            currentPsw = RSAUtils.encrypt(currentPsw,getResources().getString(R.string.rsa_public_key));
            newpsw = RSAUtils.encrypt(newpsw,getResources().getString(R.string.rsa_public_key));

        } catch (Exception e) {
            e.printStackTrace();
        }
        // The new password is passed twice, as both the new value and its confirmation, along with
        // the literal "put".
        restPswDate.restpsw(userinfo.getUserid(), "put", currentPsw,
                userinfo.getToken(), newpsw, newpsw, this);

    }

    /**
     * Signs the user out locally: it clears the stored login and the "QWY_TOKEN" entry in the
     * default MMKV store, then clears web cookies before opening the login page.
     */
    protected void intoLogin() {
        UserInfo.loginOut(this);
        MMKV.defaultMMKV().remove("QWY_TOKEN");
        WebBrowserCookie.clearCookie(RestPswActivity.this);
        ToastUtil.show(this, R.string.update_userinfo_relogin);
        LoginUtils.invokeLogin(this);
        RestPswActivity.this.finish();
    }


}
