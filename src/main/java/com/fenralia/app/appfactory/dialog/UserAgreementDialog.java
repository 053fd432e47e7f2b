/*
 * Shows agreement HTML in a WebView inside a dialog and records when the user acknowledged it.
 * Content can be set with setContentData before or after the dialog is created: before onCreate it
 * is only stored and initView loads it later, afterwards it is loaded at once.
 */
package com.fenralia.app.appfactory.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.fenralia.app.appfactory.R;
import com.fenralia.app.appfactory.utils.UserAgreementUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

/**
 * 用户协议详情弹窗
 */

public class UserAgreementDialog extends Dialog {
    public UserAgreementDialog(Context context) {
        this(context, R.style.red_envelope_theme_dialog);
    }

    public UserAgreementDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected UserAgreementDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_user_agreement);
        initView();
    }

    private void initView() {
        tvIKnow = (TextView) findViewById(R.id.tv_i_known);
        tvIKnow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                dismiss();
                // Stores the current time in milliseconds through UserAgreementUtils; an owner
                // activity must be set so its Application can be reached.
                UserAgreementUtils.getInstance(getOwnerActivity().getApplication()).saveAgreeTime(System.currentTimeMillis());
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        webBrowser = (WebView) findViewById(R.id.wb_user_agreement_content);
        if (!TextUtils.isEmpty(data)) {
            // Loads the string as UTF-8 HTML with no base URL; null or empty data leaves the
            // WebView blank.
            webBrowser.loadDataWithBaseURL(null, data, "text/html; charset=utf-8", "UTF-8", null);
        }
    }

    private TextView tvIKnow;
    private WebView webBrowser;
    private String data;

    public void setContentData(String data) {
        // The WebView is null until onCreate has run, so an early call only stores the data for
        // initView.
        if (webBrowser != null) {
            webBrowser.loadDataWithBaseURL(null, data, "text/html; charset=utf-8", "UTF-8", null);
        }
        this.data = data;
    }
}
