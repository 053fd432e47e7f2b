/*
 * Lets a user who arrives with a user id, token and platform in the launching intent set a
 * nickname and password, then finish the sign-in locally. The nickname must be 4 to 20 characters
 * and the password at least 6; the same checks run on focus loss and again on submit. Submit shows
 * a wait dialog and sends both values with the token and user id through SocialloginInvoker.
 * ModifyCallBack handles the reply: on a usable reply it saves the user, then either asks
 * InteractDataPresenter for a "login" ambush detail or goes straight to setSurprisedCard.
 * setSurprisedCard then shows an invite dialog or closes the screen with RESULT_OK.
 */
package com.fenralia.app.appfactory.activity.sign;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenralia.app.appfactory.R;
import com.fenralia.app.appfactory.utils.ConcernUtil;
import com.fenralia.app.appfactory.utils.LoginStateReresh;
import com.fenralia.app.appfactory.utils.SocialloginInvoker;
import com.fenralia.app.assembly.util.Utility;
import com.fenralia.app.assembly.views.EffButton;
import com.fenralia.app.interactsdk.model.Ambush;
import com.fenralia.app.interactsdk.model.AmbushDetail;
import com.fenralia.app.interactsdk.presenter.InteractDataPresenter;
import com.fenralia.app.interactsdk.ui.iview.InteractDataIView;
import com.fenralia.app.model.activity.BaseBackActivity4NoDetail;
import com.fenralia.app.model.interfaces.DataInvokeCallBack;
import com.fenralia.app.model.news.BaseMessageReciver;
import com.fenralia.app.newsmodule.utils.ToastUtil;
import com.fenralia.app.reslib.analysis.AnalysisUtils;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.fenralia.app.reslib.view.SimpleDialog;
import com.fenralia.app.user.model.UserInfo;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The class is its own listener for focus, clicks and presenter results, so each handler must tell
 * views apart by their id.
 */
public class TelNumberBindSettingActivity extends BaseBackActivity4NoDetail implements View.OnFocusChangeListener, View.OnClickListener, InteractDataIView {
    public NBSTraceUnit _nbs_trace;
    private EditText mName;
    private EditText mPassWord;
    private TextView mNameError;
    private TextView mPassWordError;
    private ImageView mShowPswView;
    private SimpleDialog mDialog;
    /**
     * userid, token and platform are read once in onCreate from the launching intent; any of them
     * is null if that extra is missing.
     */
    private String userid;
    private String token;
    private String platform;

    private ModifyCallBack callBack;
    private SocialloginInvoker socialloginInvoker;
    private EffButton mSubmitButton;

    @Override
    public int getLayoutResID() {
        return R.layout.activity_tel_number_bind_setting;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate so the traced span covers the base class's setup,
        // and it is closed at the end of this method.
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        userid = getIntent().getStringExtra("userid");
        token = getIntent().getStringExtra("token");
        platform = getIntent().getStringExtra("platform");
        initViews();
        // This must run after initViews, and it creates the presenter that ModifyCallBack.success
        // later calls.
        initInvoker();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    private void initInvoker() {
        callBack = new ModifyCallBack();
        socialloginInvoker = new SocialloginInvoker(callBack);
        interactDataPresenter = new InteractDataPresenter(this,this);
    }

    protected void initViews() {
        setTitle("");

        mShowPswView = Utility.findViewById(mRootView, R.id.showPswView);

        mName = Utility.findViewById(mRootView, R.id.bindNickName);
        mPassWord = Utility.findViewById(mRootView, R.id.bindPassWord);
        mSubmitButton = Utility.findViewById(mRootView, R.id.submitbtn);
        mNameError = Utility.findViewById(mRootView, R.id.nikName_error);
        mPassWordError = Utility.findViewById(mRootView, R.id.password_error);

        mName.setOnFocusChangeListener(this);
        // The password field gets a click listener here, not the focus listener used by the
        // nickname field.
        mPassWord.setOnClickListener(this);
        mShowPswView.setOnClickListener(this);

        mDialog = new SimpleDialog(this);
        // A cancelable wait dialog lets the user dismiss it with back while the bind request is
        // still running.
        mDialog.setCancelable(true);

        AppFactoryGlobalConfig.ServerAppConfigInfo serverConfigInfo = AppFactoryGlobalConfig.getAppServerConfigInfo(this);
        int mainColor = serverConfigInfo.getMainColor();
        Drawable drawable = getResources().getDrawable(R.drawable.submit_text_rectbg_enable);

        // The same drawable serves the normal and pressed states, and both are tinted with the
        // server-configured main color, so the button looks the same when pressed.
        mSubmitButton.normalDrawable = drawable;
        mSubmitButton.pressDrawable = drawable;
        mSubmitButton.updateEffDrawable();
        mSubmitButton.setTint(mainColor, mainColor);
        mSubmitButton.getPaint().setFakeBoldText(true);
        mSubmitButton.setEnabled(true);
        mSubmitButton.setOnClickListener(this);
    }

    private InteractDataPresenter interactDataPresenter;

    @Override
    public void showInteractData(AmbushDetail data) {
        // The detail is stored on this activity's intent under "ambushData" before the shared
        // completion step runs.
        getIntent().putExtra("ambushData",data);
        setSurprisedCard();
    }

    @Override
    public void noInteract() {
        setSurprisedCard();
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (v.getId() == R.id.bindNickName) {
            if (!hasFocus) {
                // A field is valid when its length is between 4 and 20 inclusive; for example
                // "abc" (3) shows the error and "abcd" (4) hides it.
                if (mName.getText().length() < 4 || mName.getText().length() > 20) {
                    mNameError.setVisibility(View.VISIBLE);
                } else {
                    mNameError.setVisibility(View.INVISIBLE);
                }


            }

        } else if (v.getId() == R.id.bindPassWord) {
            if (!hasFocus) {
                // A 5-character password shows the error and a 6-character one clears it; there is
                // no upper limit.
                if (mPassWord.getText().length() < 6) {
                    mPassWordError.setVisibility(View.VISIBLE);
                } else {
                    mPassWordError.setVisibility(View.INVISIBLE);
                }


            }

        }
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // Each failed check clears this flag without stopping the other check, so both error
        // labels update in a single tap before the request is blocked.
        boolean submit = true;
        if (v.getId() == R.id.showPswView) {
            // The toggle tests for the exact visible-password type, which is the value set in the
            // first branch, so each tap switches between the two states.
            if (mPassWord.getInputType() != InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) {
                mPassWord.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                mShowPswView.setImageResource(R.drawable.psw_right_icon);
            } else {
                mPassWord.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                mShowPswView.setImageResource(R.drawable.show_psw_eye);
            }
            // Changing the input type can move the caret, so it is put back at the end of the
            // text.
            mPassWord.setSelection(mPassWord.getText().length());
        } else if (v.getId() == R.id.submitbtn) {
            if (mName.getText().length() < 4 || mName.getText().length() > 20) {
                mNameError.setVisibility(View.VISIBLE);
                submit = false;
            } else {
                mNameError.setVisibility(View.INVISIBLE);
            }

            if (mPassWord.getText().length() < 6) {
                mPassWordError.setVisibility(View.VISIBLE);
                submit = false;
            } else {
                mPassWordError.setVisibility(View.INVISIBLE);
            }
            if (submit) {
                Submit();
            }

        }
        NBSActionInstrumentation.onClickEventExit();
    }

    private void Submit() {
        // The dialog stays up until ModifyCallBack dismisses it or the screen finishes.
        mDialog.updateText(R.string.bind_tel_submit_wait);
        mDialog.show();
        socialloginInvoker.changeUserInfo(mName.getText().toString(), mPassWord.getText().toString(), token, userid);
    }

    /**
     * Handles the reply from changeUserInfo; fault covers a failed call, and success covers any
     * reply that arrives, including one the server marks as failed.
     */
    class ModifyCallBack implements DataInvokeCallBack<BaseMessageReciver> {
        @Override
        public void success(BaseMessageReciver data) {
            String bindFail = getResources().getString(R.string.bind_fail_info);
            JSONObject bindSuccess = data.orginData.optJSONObject("data");
            JSONObject error = data.orginData.optJSONObject("error");
            // Success needs both the reply's state flag and a "data" object; inside it, "meta"
            // holds the user record that gets saved.
            if (data.state && bindSuccess != null) {
                bindSuccess = bindSuccess.optJSONObject("meta");
                if (bindSuccess != null) {
                    // Both the whole "data" object and its "meta" are passed, so the token helpers
                    // can read fields from either level.
                    UserInfo.putRongYunToken(data.orginData.optJSONObject("data"), bindSuccess);
                    UserInfo.putYouZanToken(data.orginData.optJSONObject("data"), bindSuccess);
                    try {
                        // The platform from the launching intent is added to the record before it
                        // is saved, so the stored user info carries it.
                        bindSuccess.put("platform", platform);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    UserInfo.saveUserInfo(bindSuccess, TelNumberBindSettingActivity.this);
                    AnalysisUtils.registAnalysis(TelNumberBindSettingActivity.this);
                    // When a login ambush exists, the flow continues in the presenter's callback
                    // (showInteractData or noInteract), so this path returns without dismissing
                    // the dialog.
                    Ambush Ambush = havaAmbush();
                    if(Ambush!=null) {
                        interactDataPresenter.loadAmbushDetailData(Ambush.getId());
                        return;
                    }
                    noInteract();
                    return;
                }
            } else if (error != null) {
                // The server's "description" is shown when present; otherwise the generic
                // bind-failure text is used.
                String mError = error.optString("description", bindFail);
                Utility.showToast(TelNumberBindSettingActivity.this, mError);
            }
            // Reached when the state flag is false, "data" is missing, or "data" has no "meta";
            // only a reply with an "error" object also shows a toast.
            mDialog.dismiss();
        }

        @Override
        public void fault(Object data) {
            mDialog.dismiss();
            Utility.showToast(TelNumberBindSettingActivity.this, R.string.bind_fail_info);
        }
    }

    /**
     * Returns the first ambush whose type is "login" from the server config's member ambush list,
     * or null when the list is null, empty or has no match; the constant-first equals also handles
     * a null type.
     */
    protected final Ambush havaAmbush() {
        List<Ambush> list = AppFactoryGlobalConfig.getAppServerConfigInfo(this).getMemberAmbush();
        if (list == null || list.size() == 0) {
            return null;
        }

        for (Ambush am : list) {
            if ("login".equals(am.getType())) {
                return am;
            }
        }
        return null;
    }

    protected void setSurprisedCard() {

        // Both presenter outcomes end here, so the success toast appears whether or not ambush
        // data was loaded.
        ToastUtil.show(this, R.string.modify_success);
        String mTagString = UserInfo.getUserInfo(this).getInvitationCode();
        List<Integer> taskl = AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.tasks;
        // The invite dialog appears only when the configured task ids include 6 and the saved user
        // has a non-empty invitation code; the fields are cleared and the screen stays open.
        if (taskl != null && taskl.contains(6) && mTagString != null && !TextUtils.isEmpty(mTagString)) {
            mName.setText("");
            mPassWord.setText("");
            InviteDialog dialog = new InviteDialog(this);
            dialog.setData(this, mTagString, null);
            dialog.show();
        } else {
            ConcernUtil.judgeSubPanelOrFollowActivity(TelNumberBindSettingActivity.this);
            // RESULT_OK tells the caller the bind completed before the screen closes.
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void finish() {
        // The login state is refreshed on every call to finish, including the one in
        // setSurprisedCard, so other screens see the newly saved user.
        LoginStateReresh.refresh(this);
        super.finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    };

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
}
