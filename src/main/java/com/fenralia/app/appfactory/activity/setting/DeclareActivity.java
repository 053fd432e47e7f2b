package com.fenralia.app.appfactory.activity.setting;

import android.app.Activity;
import android.os.Bundle;

import com.fenralia.app.appfactory.activity.sign.UserAgreementDetailActivity;

/**
 * The settings' statement row (titled with the server's statement_name): opens the statement,
 * the user service agreement page, and closes.
 */
public class DeclareActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UserAgreementDetailActivity.startActivity(this, 0, UserAgreementDetailActivity.class);
        finish();
    }
}
