/*
 * Dialog with an open button and a close button. Each one dismisses the dialog and then reports
 * the choice through the optional public ClickListener: onClick for open and onDisClick for close.
 * Without an explicit theme it uses the red_envelope_theme_dialog style, and its views are wired
 * in onCreate.
 */
package com.fenralia.app.appfactory.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.fenralia.app.appfactory.R;

public class OpenPermissionDialog extends Dialog {
    private TextView text_open;
    private TextView text_close;
    public ClickListener clickListener;

    public OpenPermissionDialog(@NonNull Context context) {
        this(context, R.style.red_envelope_theme_dialog);
    }

    public OpenPermissionDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    protected OpenPermissionDialog(@NonNull Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_open_permission);
        initView();
    }

    private void initView() {
        text_open = findViewById(R.id.text_open);
        text_close = findViewById(R.id.text_close);
        // Dismissal comes before the listener call, so the listener runs after the dialog is
        // dismissed. With a null listener, a tap only closes the dialog.
        text_open.setOnClickListener(v -> {
            dismiss();
            if (clickListener != null){
                clickListener.onClick();
            }
        });
        text_close.setOnClickListener(v -> {
            dismiss();
            if (clickListener != null){
                clickListener.onDisClick();
            }
        });
    }

    public interface ClickListener{
        void onClick();
        void onDisClick();
    }
}
