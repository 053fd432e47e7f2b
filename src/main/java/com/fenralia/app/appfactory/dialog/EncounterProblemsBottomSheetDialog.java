/*
 * Bottom sheet offering a forgotten-password route, a manual appeal route and a close option. Each
 * constructor stores the context, so onClick can start FindPasswordActivity or ComplainActivity
 * from it. onCreate sets the layout, makes this dialog the click listener of the three text views,
 * and then applies cancel-on-outside-touch and a translucent background.
 */
package com.fenralia.app.appfactory.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.fenralia.app.appfactory.R;
import com.fenralia.app.appfactory.activity.sign.ComplainActivity;
import com.fenralia.app.appfactory.activity.sign.FindPasswordActivity;

public class EncounterProblemsBottomSheetDialog extends BottomSheetDialog implements View.OnClickListener {

    private Context mContext;

    private TextView tvForgetPassword;
    private TextView tvManualAppeal;
    private TextView tvClose;

    public EncounterProblemsBottomSheetDialog(@NonNull Context context) {
        super(context);
        this.mContext = context;
    }

    public EncounterProblemsBottomSheetDialog(@NonNull Context context, int theme) {
        super(context, theme);
        this.mContext = context;
    }

    protected EncounterProblemsBottomSheetDialog(@NonNull Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bottom_sheet_dialog_encounter_problems);
        // initView must follow setContentView, because its findViewById calls look up views in
        // that layout.
        initView();
        //点击外部区域
        setCancelable(true);
        // 点击外部区域是否关闭
        setCanceledOnTouchOutside(true);
        //设置窗口背景色
        getWindow().setBackgroundDrawableResource(R.color.transparent59);
    }

    private void initView() {
        tvForgetPassword = findViewById(R.id.tv_forget_password);
        tvForgetPassword.setOnClickListener(this);

        tvManualAppeal = findViewById(R.id.tv_manual_appeal);
        tvManualAppeal.setOnClickListener(this);

        tvClose = findViewById(R.id.tv_close);
        tvClose.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Every tap ends in dismiss, so the close option needs no action of its own. The other two
        // start their activity first and then close the sheet.
        int id = v.getId();
        if (id == R.id.tv_forget_password) {
            Intent intent = new Intent(mContext, FindPasswordActivity.class);
            mContext.startActivity(intent);
        } else if (id == R.id.tv_manual_appeal) {
            Intent intent = new Intent(mContext, ComplainActivity.class);
            mContext.startActivity(intent);
        } else if (id == R.id.tv_close) {

        }
        dismiss();
    }

    @Override
    public void show() {
        // Adds nothing to the base show.
        super.show();
    }
}
