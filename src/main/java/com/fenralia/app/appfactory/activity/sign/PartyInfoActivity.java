/*
 * Shows the signed-in user's party membership record, fetched from a server through
 * PartyInfoInvoker. onCreate reads the "inAudited" extra, binds the views, then sends one request
 * built from the stored user id, token, mobile and a platform string. The inner PartyInfoCallBack
 * fills the text views and reveals the info layout on success. If the server reports failure or
 * the call fails, it writes an error message into partyError. Tapping that message sends the same
 * request again.
 */
package com.fenralia.app.appfactory.activity.sign;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.fenralia.app.appfactory.R;
import com.fenralia.app.assembly.util.Utility;
import com.fenralia.app.model.activity.BaseBackActivity4NoDetail;
import com.fenralia.app.model.interfaces.DataInvokeCallBack;
import com.fenralia.app.model.news.PartyInfoReciver;
import com.fenralia.app.newsmodule.utils.PartyInfoInvoker;
import com.fenralia.app.user.model.UserInfo;

public class PartyInfoActivity extends BaseBackActivity4NoDetail implements View.OnClickListener {
    private PartyInfoInvoker partyInfoInvoker;
    private UserInfo userInfo;
    private String platform;
    private Button inAuditBtn;
    /**
     * Taken from the launching intent. While it is false, a successful load reveals inAuditBtn.
     */
    private boolean inAudited;

    private TextView partyError;
    private View infoLayout;

    private TextView partyJoinTime;
    private TextView partyName;
    private TextView partyPhone;
    private TextView partyID;
    private TextView partyDepart;
    private TextView partyNumb;
    private TextView partyYears;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra reads as false, so the audit button is shown after a successful load.
        inAudited = getIntent().getBooleanExtra("inAudited",false);
        // The views are bound before the request is sent, so the callback always has its TextViews
        // to write into.
        initView();
        initNetWorkTools();
    }

    private void initNetWorkTools(){
        PartyInfoCallBack callBack = new PartyInfoCallBack();
        partyInfoInvoker = new PartyInfoInvoker(callBack);
        // userInfo and platform are kept in fields so that onClick can resend exactly the same
        // request.
        userInfo = UserInfo.getUserInfo(this);
        platform = getResources().getString(R.string.platform_appfactory);
        partyInfoInvoker.getPartyInfo(userInfo.getUserid(),userInfo.getToken(),userInfo.getMobile(),platform);
    }

    private void initView(){
        setTitle(R.string.party_data);
        infoLayout = Utility.findViewById(mRootView,R.id.infoLayout);
        partyError = (TextView) Utility.findViewById(mRootView,R.id.getPartyError);
        partyName = (TextView) Utility.findViewById(mRootView,R.id.partyInfo_name);
        partyPhone = (TextView) Utility.findViewById(mRootView,R.id.partyInfo_phone);
        partyID = (TextView) Utility.findViewById(mRootView,R.id.partyInfo_id);
        partyDepart = (TextView) Utility.findViewById(mRootView,R.id.partyInfo_depart);
        partyJoinTime = (TextView) Utility.findViewById(mRootView,R.id.partyInfo_joinTime);
        partyNumb = (TextView) Utility.findViewById(mRootView,R.id.partyInfo_numb);
        partyYears = (TextView) Utility.findViewById(mRootView,R.id.party_JoinYears);
        inAuditBtn = (Button) Utility.findViewById(mRootView,R.id.inAuditBtn);

        // The error text doubles as a retry control; it is the only view given a click listener
        // here.
        partyError.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.getPartyError){
            // Retries with the same stored parameters; the result arrives through the same
            // PartyInfoCallBack.
            partyInfoInvoker.getPartyInfo(userInfo.getUserid(),userInfo.getToken()
                    ,userInfo.getMobile(),platform);
        }
    }

    @Override
    public int getLayoutResID() {
        return R.layout.activity_party_info;
    }


    class PartyInfoCallBack implements DataInvokeCallBack<PartyInfoReciver> {

        @Override
        public void success(PartyInfoReciver reciver) {
            // When state is false, only the error text changes; infoLayout keeps whatever
            // visibility it already had.
            if (reciver.state){
                partyError.setVisibility(View.GONE);
                infoLayout.setVisibility(View.VISIBLE);

                partyYears.setText(reciver.partyInfo.getPartymemberyear());
                partyDepart.setText(reciver.partyInfo.getGroupinfo());
                partyID.setText(reciver.partyInfo.getIdnumber());
                // For example, "2001-07-01" splits into ["2001","07","01"] and shows as 2001, the
                // year string, 07, then the month string; the day part is dropped.
                String[] strings = reciver.partyInfo.getJoinpartytime().split("-");
                // A value with no dash gives a single element, and the join-time view is then left
                // unchanged.
                if (strings.length > 1){
                    partyJoinTime.setText(strings[0] + getResources().getString(R.string.year) + strings[1]+ getResources().getString(R.string.month));
                }
                partyName.setText(reciver.partyInfo.getRealname());
                partyNumb.setText(reciver.partyInfo.getPartymembernum());
                partyPhone.setText(reciver.partyInfo.getMobilephone());

                // The button is only ever made visible here and is never hidden again by this
                // class.
                if (!inAudited){
                    inAuditBtn.setVisibility(View.VISIBLE);
                }

            }else {
                partyError.setText(R.string.partyinfo_getinfo_error);
            }
        }

        @Override
        public void fault(Object info) {
            // A transport failure shows the same message as a server-side failure, and the user
            // can tap it to retry.
            partyError.setText(R.string.partyinfo_getinfo_error);
        }
    }
}
