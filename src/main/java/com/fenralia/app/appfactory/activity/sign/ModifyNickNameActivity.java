package com.fenralia.app.appfactory.activity.sign;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.fenralia.app.user.model.UserInfo;

/**
 * Edits the user's nickname: opens the profile editor (UserModifyActivity) in nickname mode with
 * the current nickname, handing it any result, and closes.
 */
public class ModifyNickNameActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = new Intent(this, UserModifyActivity.class);
        intent.putExtra("MODIFY_TITLE", "编辑昵称");
        intent.putExtra("INFO", UserInfo.getUserInfo(this).getNickname());
        intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
        startActivity(intent);
        finish();
    }
}
