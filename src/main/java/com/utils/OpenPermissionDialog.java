/*
 * Shows a two-button dialog, with an open button and a close button, using the
 * dialog_open_permission layout. Each button first dismisses the dialog. Then, if clickListener is
 * set, the open button calls onClick and the close button calls onDisClick.
 */
package com.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fenralia.app.newsmodule.R;

public class OpenPermissionDialog extends Dialog {

    private TextView text_open, text_close;

    /**
     * Public and optional, and it should be set before a button is tapped. When it is null, a tap
     * only dismisses the dialog.
     */
    public ClickListener clickListener;

    public OpenPermissionDialog(@NonNull Context context) {
        // Without an explicit theme, the red_envelope_theme_dialog style is used.
        this(context, R.style.red_envelope_theme_dialog);
    }

    public OpenPermissionDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    protected OpenPermissionDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_open_permission);
        // The views are bound here, so the buttons exist only after the dialog has been created by
        // show or create.
        initView();
    }

    private void initView() {
        text_open = (TextView) findViewById(R.id.text_open);
        text_close = (TextView) findViewById(R.id.text_close);
        text_open.setOnClickListener(view -> {
            dismiss();
            if (clickListener != null) {
                clickListener.onClick();
            }
        });
        text_close.setOnClickListener(view -> {
            dismiss();
            if (clickListener != null) {
                clickListener.onDisClick();
            }
        });
    }

    public interface ClickListener {
        void onClick();
        void onDisClick();
    }
}
