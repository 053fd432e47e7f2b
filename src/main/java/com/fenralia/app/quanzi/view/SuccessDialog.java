/*
 * Shows a transparent, wrap-content dialog with an icon and an optional message, and the dialog
 * closes itself one second after show. setShowBeforeContent only stores the message; onCreate
 * finds the views and applies it through initData. setShowAfterContent stores the message and also
 * updates the text view once that view exists.
 */
package com.fenralia.app.quanzi.view;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.fenralia.app.newsmodule.R;

public class SuccessDialog extends AlertDialog {

    ImageView iv_icon;
    TextView tv_content;
    private String contentStr = null;

    public SuccessDialog(Context context) {
        this(context, R.style.AppTheme_Dialog_Success);
    }

    public SuccessDialog(Fragment fragment, int theme) {
        super(fragment.getActivity(), theme);
    }

    public SuccessDialog(Context context, int theme) {
        super(context, theme);
    }

    public SuccessDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The back key cancels the dialog, but a touch outside it does not.
        setCancelable(true);
        setCanceledOnTouchOutside(false);
        Window window = getWindow();
        // The window background and decor view are made transparent and the padding is removed, so
        // only the layout's own drawing shows.
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.getDecorView().setBackgroundResource(android.R.color.transparent);
        window.getDecorView().setPadding(0, 0, 0, 0);
        setContentView(R.layout.dialog_success);
        window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        initView();
        initData();
    }

    @Override
    public void show() {
        super.show();
        // Dialog.show runs onCreate on first show, so iv_icon is set by this point; each show
        // posts another one-second timer, and isShowing skips a dialog that is already closed.
        if (iv_icon != null) {
            iv_icon.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isShowing()) {
                        dismiss();
                    }
                }
            }, 1000);
        }

    }

    private void initView() {
        iv_icon = findViewById(R.id.iv_icon);
        tv_content = findViewById(R.id.tv_content);
    }

    private void initData() {
        setShowAfterContent(contentStr);
    }

    public SuccessDialog setShowBeforeContent(final String msg) {
        contentStr = msg;
        return this;
    }

    public SuccessDialog setShowAfterContent(final String msg) {
        contentStr = msg;
        if (tv_content != null) {
            // A null or empty message hides the text view. Before onCreate, tv_content is null, so
            // only contentStr is kept.
            if (TextUtils.isEmpty(msg)) {
                tv_content.setVisibility(View.GONE);
            } else {
                tv_content.setText(msg);
                tv_content.setVisibility(View.VISIBLE);
            }
        }
        return this;
    }
}
