/*
 * Shows a dialog that cannot be cancelled and displays an invite code. A long press on the code
 * copies it to the clipboard and shows a toast. Tapping close dismisses the dialog, sets RESULT_OK
 * on the host activity, runs ConcernUtil.judgeSubPanelOrFollowActivity on it and finishes it. If
 * an AmbushDetail was supplied, closing also opens InteractActivity. Call setData before the user
 * can interact, because both handlers use the stored activity.
 */
package com.fenralia.app.appfactory.activity.sign;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenralia.app.appfactory.R;
import com.fenralia.app.appfactory.activity.albumsh.InteractActivity;
import com.fenralia.app.appfactory.utils.ConcernUtil;
import com.fenralia.app.assembly.util.Utility;
import com.fenralia.app.interactsdk.model.AmbushDetail;
import com.fenralia.app.user.net.AppfacUserSDK;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class InviteDialog extends Dialog implements View.OnClickListener, View.OnLongClickListener {

    private ImageView close;
    private TextView code;
    private Activity activity;
    AmbushDetail ambushDetail;
    public InviteDialog(Context context) {
        // The dialog's theme always comes from R.style.ProgressDialogStyle in the two-argument
        // constructor.
        this(context,0);
    }

    public InviteDialog(Context context, int themeResId) {
        super(context, R.style.ProgressDialogStyle);
        // Inflates the layout and binds close and code, so it must run before setData writes to
        // code.
        setDialogStyle(context);
        setCancelable(false);
    }

    /**
     * Attaches the long-click listener, so copying works only after this call.
     */
    public void setData(Activity activity,String inviteCode,AmbushDetail ambushDetail){
        this.activity = activity;
        code.setText(inviteCode);
        code.setOnLongClickListener(this);
        this.ambushDetail = ambushDetail;
    }

    protected void setDialogStyle(Context context) {
        setContentView(R.layout.invite_dialog_layout);
        setCanceledOnTouchOutside(false);
        close = findViewById(R.id.inviteClose);
        code = findViewById(R.id.inviteCode);
        close.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // The dialog is dismissed, then the host's result is set before finish(), so the caller
        // receives RESULT_OK.
        cancel();
        activity.setResult(Activity.RESULT_OK);
        ConcernUtil.judgeSubPanelOrFollowActivity(activity);
        activity.finish();
        if (ambushDetail!=null){
            Intent intent = new Intent();
            // Uses the application context because the host activity has just been finished, and
            // FLAG_ACTIVITY_NEW_TASK is required when starting an activity from a non-activity
            // context.
            intent.setClass(AppfacUserSDK.application, InteractActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("data",ambushDetail);
            AppfacUserSDK.application.startActivity(intent);
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public boolean onLongClick(View v) {
        NBSActionInstrumentation.onLongClickEventEnter(v, this);
        ClipboardManager cmb = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setPrimaryClip(ClipData.newPlainText(null,code.getText().toString()));
        if (cmb.hasPrimaryClip()) {
            ClipData.Item item = cmb.getPrimaryClip().getItemAt(0);
            item.getText();
        }
        Utility.showToast(activity,activity.getString(R.string.inviteCodeCopy));
        NBSActionInstrumentation.onLongClickEventExit();
        return false;
    }
}
