/*
 * Builds a centred column of a heading, a grey hint and a full-width button in code. The button
 * starts the login flow through LoginUtils and closes this screen, so leaving login does not
 * return here.
 */
package com.fenralia.app.appfactory.activity.sign;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenralia.app.appfactory.activity.pay.CodeBackActivity;
import com.fenralia.app.newsmodule.utils.LoginUtils;

/**
 * Shown after the password was changed: the user was signed out, and is asked to log in again
 * with the new password.
 */
public class ReSetPasswordSuccessActivity extends CodeBackActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("修改密码");
    }

    @Override
    protected View createContentView() {
        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER_HORIZONTAL);
        // 48 dp of top padding pushes the text down from the title bar.
        content.setPadding(dp(24), dp(48), dp(24), dp(24));

        TextView done = text(20, 0xFF333333);
        done.setText("密码修改成功");
        content.addView(done);

        TextView tip = text(14, 0xFF999999);
        tip.setText("请使用新密码重新登录");
        tip.setPadding(0, dp(12), 0, 0);
        content.addView(tip);

        Button login = new Button(this);
        login.setText("重新登录");
        login.setOnClickListener(v -> {
            LoginUtils.invokeLogin(this);
            finish();
        });
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, giving a full-width button 32 dp below the
        // hint.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-1, -2);
        lp.topMargin = dp(32);
        content.addView(login, lp);
        return content;
    }
}
