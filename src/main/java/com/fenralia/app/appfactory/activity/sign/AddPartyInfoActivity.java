/*
 * Collects a party member's name, ID number, branch, member number and join month, validates them,
 * and submits them with the logged-in user's id, token and mobile number. onCreate wires the views
 * and then builds a PartyInfoInvoker with an AddPartyInfoCallBack, which receives the submission
 * result. Tapping the join-time row opens a date picker that writes year-month text into the
 * join-time view; tapping submit runs the checks in getInputText and calls addPartyInfo only if
 * they all pass. The callback closes the screen when the response state is true, otherwise it
 * shows the server message, or a fixed failure text on a fault.
 */
package com.fenralia.app.appfactory.activity.sign;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.fenralia.app.appfactory.R;
import com.fenralia.app.appfactory.view.DatePickerDialog;
import com.fenralia.app.assembly.util.Utility;
import com.fenralia.app.model.activity.BaseBackActivity4NoDetail;
import com.fenralia.app.model.interfaces.DataInvokeCallBack;
import com.fenralia.app.model.news.BaseMessageReciver;
import com.fenralia.app.newsmodule.utils.PartyInfoInvoker;
import com.fenralia.app.user.model.UserInfo;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.util.Calendar;

public class AddPartyInfoActivity extends BaseBackActivity4NoDetail implements View.OnClickListener {
    public NBSTraceUnit _nbs_trace;
    /**
     * partyNumb is the one text field that getInputText never requires to be filled.
     */
    private EditText partyName, partyID, partyDepart, partyNumb;
    /**
     * Set only by the date picker, in year-dash-month form with a zero-padded month.
     */
    private TextView partyJoinTime;
    private View partyJoinLayout;
    private Button sumbit;
    private PartyInfoInvoker partyDataInvoker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);

        // Views are bound first, then the invoker whose callback refers back to this activity.
        initView();
        initNetWorkTools();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * 初始化view
     */
    private void initView() {
        setTitle(R.string.party_data);
        partyName = (EditText) Utility.findViewById(mRootView, R.id.party_name);
        partyID = (EditText) Utility.findViewById(mRootView, R.id.party_id);
        partyDepart = (EditText) Utility.findViewById(mRootView, R.id.party_depart);
        partyNumb = (EditText) Utility.findViewById(mRootView, R.id.party_numb);
        partyJoinTime = (TextView) Utility.findViewById(mRootView, R.id.party_joinTime);
        sumbit = (Button) Utility.findViewById(mRootView, R.id.partyBtn);
        partyJoinLayout = Utility.findViewById(mRootView, R.id.party_joinTimeLayout);
        partyJoinLayout.setOnClickListener(this);
        sumbit.setOnClickListener(this);
    }

    private void initNetWorkTools() {
        // The callback is an inner class, so its toasts and finish call act on this activity.
        DataInvokeCallBack<BaseMessageReciver> dataInvokeCallBack = new AddPartyInfoCallBack();
        partyDataInvoker = new PartyInfoInvoker(dataInvokeCallBack);
    }

    /**
     * Reads and trims all five inputs, stops at the first failing check with a toast, and submits
     * only when every check passes.
     */
    private void getInputText() {
        String nameText = partyName.getText().toString().trim();
        String idText = partyID.getText().toString().trim();
        String depText = partyDepart.getText().toString().trim();
        String numbText = partyNumb.getText().toString().trim();
        String jointiText = partyJoinTime.getText().toString().trim();
        // Checks run in the order name, ID, branch, join time; with both name and ID empty, only
        // the name toast appears.
        if (TextUtils.isEmpty(nameText)) {
            Toast.makeText(this, R.string.partyinfo_nameempty, Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(idText)) {
            Toast.makeText(this, R.string.partyinfo_idnoempty, Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(depText)) {
            Toast.makeText(this, R.string.partyinfo_partydepempty, Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(jointiText)) {
            Toast.makeText(this, R.string.partyinfo_jointimeempty, Toast.LENGTH_SHORT).show();
            return;
        }


        // The ID format is checked with Utility.isIDNumber only after all required fields are
        // non-empty.
        if (!Utility.isIDNumber(idText)) {
            Toast.makeText(this, R.string.partyinfo_iderror, Toast.LENGTH_SHORT).show();
            return;
        }

        // The platform_appfactory string resource is sent as the source with every submission.
        String pushedFrom = getResources().getString(R.string.platform_appfactory);
        UserInfo userInfo = UserInfo.getUserInfo(this);
        // The mobile number comes from the stored user, not from the form.
        String mobileNo = userInfo.getMobile();
        // Argument order is user id, token, name, mobile, ID, branch, join time, member number,
        // source; the outcome goes to AddPartyInfoCallBack.
        partyDataInvoker.addPartyInfo(userInfo.getUserid(), userInfo.getToken(), nameText, mobileNo, idText, depText,
                jointiText, numbText, pushedFrom);
    }

    @Override
    public int getLayoutResID() {
        return R.layout.activity_add_party_info;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // Clicks are routed by view id, since both the submit button and the join-time row use
        // this listener.
        if (v.getId() == R.id.partyBtn) {
            getInputText();
        } else if (v.getId() == R.id.party_joinTimeLayout) {
            final Calendar calendar = Calendar.getInstance();
            // The picker opens at the current year, month and day; Calendar.MONTH is zero-based
            // like the listener's monthOfYear.
            DatePickerDialog dialog = new DatePickerDialog(this, 0,
                    new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                            // The day is dropped, and the month is shifted from zero-based and
                            // zero-padded, so monthOfYear 8 gives a suffix of -09.
                            String date = String.format("%d-%02d", year, monthOfYear + 1);
                            partyJoinTime.setText(date);
                        }
                    }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
            dialog.show();
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        // The lifecycle overrides only bracket their super calls with the instrumentation hooks;
        // super must stay between begin and end.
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


    class AddPartyInfoCallBack implements DataInvokeCallBack<BaseMessageReciver> {

        @Override
        public void success(BaseMessageReciver reciver) {
            // state decides the outcome; on success the activity finishes and leaves the form.
            if (reciver.state) {
                Toast.makeText(AddPartyInfoActivity.this, R.string.submit_partyinfo_succ, Toast.LENGTH_SHORT).show();
                finish();
            } else {
                // On a false state, the text in the raw response's message field is shown as the
                // toast.
                String message = reciver.orginData.optString("message");
                Toast.makeText(AddPartyInfoActivity.this, message, Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void fault(Object reciver) {
            // A fault shows the fixed failure toast and leaves the form open with its inputs
            // intact.
            Toast.makeText(AddPartyInfoActivity.this, R.string.submit_partyinfo_failed, Toast.LENGTH_SHORT).show();
        }
    }
}
