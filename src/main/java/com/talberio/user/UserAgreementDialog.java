/*
 * Shows agreement HTML in a WebView with a confirm button that closes the dialog and saves the
 * current time through UserAgreementUtils. The HTML can be supplied before or after the views
 * exist. setContentData loads it at once if the WebView is already built, and it always stores the
 * HTML so that initView can load it when the dialog is created.
 */
package com.talberio.user;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.fenralia.app.appfactory.utils.UserAgreementUtils;

public class UserAgreementDialog extends Dialog {

    private WebView webBrowser;
    private TextView tvIKnow;
    private String data;

    public UserAgreementDialog(Context context) {
        // The single-argument form falls back to the red_envelope_theme_dialog style.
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
            public void onClick(View v) {
                dismiss();
                //记录同意时间到本地
                UserAgreementUtils.getInstance(getOwnerActivity().getApplication()).saveAgreeTime(System.currentTimeMillis());
            }
        });
        webBrowser = (WebView) findViewById(R.id.wb_user_agreement_content);
        // Null or empty data is skipped, which leaves the WebView blank until setContentData is
        // called.
        if (!TextUtils.isEmpty(data)) {
            webBrowser.loadDataWithBaseURL(null, data, "text/html; charset=utf-8", "UTF-8", null);
        }
    }

    public void setContentData(String data) {
        // Before onCreate runs the WebView does not exist yet, so the HTML is only stored.
        if (webBrowser != null) {
            webBrowser.loadDataWithBaseURL(null, data, "text/html; charset=utf-8", "UTF-8", null);
        }
        this.data = data;
    }
}
