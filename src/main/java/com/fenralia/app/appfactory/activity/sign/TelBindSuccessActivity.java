/*
 * Shows a confirmation screen after a phone number is bound, counts down five seconds in the
 * bind_exit_time view, then closes itself. The inner CountDown timer writes the seconds left and
 * calls finish when it runs out. finish runs on any close: it returns RESULT_OK with the launching
 * intent and stops the timer. When the tenantid resource equals the tenant_benxi resource, a
 * logged-in user with no SUB_ flag gets a subscription page request, and a 200 reply opens
 * SubPanelActivity. Otherwise, when needInterestLabels is set, a logged-in user with no FOLLOW_
 * flag is sent to FollowActivity.
 */
package com.fenralia.app.appfactory.activity.sign;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.TextView;

import com.fenralia.app.appfactory.R;
import com.fenralia.app.assembly.util.ConfiguRation;
import com.fenralia.app.assembly.util.Utility;
import com.fenralia.app.model.activity.BaseBackActivity4NoDetail;
import com.fenralia.app.model.interfaces.DataInvokeCallBack;
import com.fenralia.app.model.login.SubUserInvoker;
import com.fenralia.app.model.news.SubUserReceiver;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.fenralia.app.user.model.UserInfo;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

public class TelBindSuccessActivity extends BaseBackActivity4NoDetail {
    public NBSTraceUnit _nbs_trace;
    /**
     * Created with the activity and started in onCreate; finish cancels it and sets it to null, so
     * the null check lets the cleanup run at most once.
     */
    protected CountDown mCountDownTimer = new CountDown(5 * 1000);//5秒倒计时
    /**
     * Receives the whole seconds left from CountDown.onTick, so it must be assigned before the
     * timer starts.
     */
    TextView mTime;

    @Override
    public int getLayoutResID() {
        return R.layout.activity_tel_bind_success;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(bundle);
        setTitle("");
        mTime = Utility.findViewById(mRootView, R.id.bind_exit_time);
        // Started only after mTime is found, because the first onTick writes to it.
        mCountDownTimer.start();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public void finish() {
        // The result is set before super.finish so the caller receives RESULT_OK together with the
        // same intent this screen was started with.
        setResult(RESULT_OK, getIntent());
        super.finish();
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
        if(getResources().getString(R.string.tenantid).equals(getResources().getString(R.string.tenant_benxi))){
            setSubPanelActivity();
        }else {
            if(AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.needInterestLabels) setFollowActivity();
        }
    }

    class SubUserDataInvokeCallBack implements DataInvokeCallBack<SubUserReceiver> {
        @Override
        public void success(SubUserReceiver result) {
            // Only state 200 opens a screen; any other state, and the empty fault handler, leave
            // the user on whatever screen follows this one.
            if (result.state == 200) {
                // A non-empty authorization_spider is stored in shared settings under the key of
                // the same name before the panel opens.
                if(result.authorization_spider != null && !TextUtils.isEmpty(result.authorization_spider)){
                    new ConfiguRation(TelBindSuccessActivity.this).shardString("authorization_spider",result.authorization_spider);
                }
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putSerializable("data", result.data);
                intent.putExtra("bundleData",bundle);
                // The target is named by a class string and started from the application context,
                // which needs FLAG_ACTIVITY_NEW_TASK because that context is not an activity.
                intent.setClassName(getApplicationContext(), "com.fenralia.app.newsmodule.activity.SubPanelActivity");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getApplicationContext().startActivity(intent);
            }
        }

        @Override
        public void fault(Object mark) {

        }
    }

    protected void setSubPanelActivity(){
        if (UserInfo.isLogin(TelBindSuccessActivity.this)) {
            UserInfo userInfo = UserInfo.getUserInfo(TelBindSuccessActivity.this);
            ConfiguRation configuRation = new ConfiguRation(TelBindSuccessActivity.this);
            // The flag key is SUB_ plus the user id and defaults to false, so a user with no
            // stored flag triggers a request for page 1.
            boolean sub =  configuRation.getShardBoolean("SUB_" + userInfo.getUserid(),false);
            if(!sub){
                SubUserDataInvokeCallBack subUserDataInvokeCallBack = new SubUserDataInvokeCallBack();
                SubUserInvoker subUserInvoker = new SubUserInvoker(subUserDataInvokeCallBack);
                subUserInvoker.getSubFindPage(userInfo.getUserid(), userInfo.getToken(), 1, null);
            }
        }
    }

    protected void setFollowActivity(){
        if (UserInfo.isLogin(TelBindSuccessActivity.this)) {
            UserInfo userInfo = UserInfo.getUserInfo(TelBindSuccessActivity.this);
            ConfiguRation configuRation = new ConfiguRation(TelBindSuccessActivity.this);
            // Same pattern with a FOLLOW_ key: a user with no stored flag is sent to
            // FollowActivity straight away, with no request.
            boolean follow =  configuRation.getShardBoolean("FOLLOW_" + userInfo.getUserid(),false);
            if(!follow){
                Intent intent = new Intent();
                intent.setClassName(getApplicationContext(), "com.fenralia.app.newsmodule.activity.FollowActivity");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getApplicationContext().startActivity(intent);
            }
        }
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

    protected class CountDown extends CountDownTimer {
        public CountDown(long millisInFuture) {
            super(millisInFuture, 1000); // 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates, so with 4,300 ms left the view shows 4.
            int i = (int) (millisUntilFinished / 1000);
            mTime.setText(i + "");
        }

        @Override
        public void onFinish() {

            // Closing through finish also sets the result, clears the timer and opens the
            // follow-up screen.
            finish();
        }
    }
}
