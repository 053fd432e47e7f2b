/*
 * A centered dialog with a title, a message and left and right buttons. The static showDialog
 * overloads chain down to the full one, filling in CENTER gravity and cancelable true. showAlert
 * builds a non-cancelable dialog with only the right button. The static dialog field keeps the
 * latest shown instance and is cleared on dismiss, which lets dismissDialog close it only for the
 * activity that owns it. Either button dismisses the dialog, then calls its listener if one is
 * set.
 */
package com.fenralia.appcloud.project.gxapp.view.popup;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.fenralia.app.newsmodule.R;
import com.fenralia.appcloud.project.gxapp.model.utils.MyUtils;

public class ConfirmDialog extends Dialog implements android.view.View.OnClickListener {

    /**
     * Holds the most recent dialog. Each show overwrites it without dismissing the previous one.
     */
    public static ConfirmDialog dialog;

    public ConfirmDialog(Context context,boolean is_alert) {
        super(context, R.style.utils_circle_dialog);
        LayoutInflater inflate = LayoutInflater.from(context);
        View v = inflate.inflate(R.layout.dialog_confim, null);


        tv_title = (TextView) v.findViewById(R.id.tv_title);
        tv_msg = (TextView) v.findViewById(R.id.tv_msg);
        tv_left = (TextView) v.findViewById(R.id.tv_left);
        tv_right = (TextView) v.findViewById(R.id.tv_right);
        // is_alert picks the right button's background. showAlert passes true and showDialog
        // passes false.
        tv_right.setBackgroundResource( is_alert ? R.drawable.shape_alert_bottom : R.drawable.shape_confirm_right);
        tv_left.setOnClickListener(this);
        tv_right.setOnClickListener(this);

        setContentView(v);
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.CENTER;

        dialogWindow.getWindowManager().getDefaultDisplay();

        // Fixed width of 260 dp converted to pixels.
        lp.width = MyUtils.dip2px(context,260);
        dialogWindow.setAttributes(lp);
    }
    /**
     * The given layout must contain tv_title, tv_msg, tv_left and tv_right, because their
     * listeners are set without null checks.
     */
    public ConfirmDialog(Context context,int  layout_id,float height_rate) {
        super(context, R.style.utils_circle_dialog);
        LayoutInflater inflate = LayoutInflater.from(context);
        View v = inflate.inflate(layout_id, null);
        tv_title = (TextView) v.findViewById(R.id.tv_title);
        tv_msg = (TextView) v.findViewById(R.id.tv_msg);
        tv_left = (TextView) v.findViewById(R.id.tv_left);
        tv_right = (TextView) v.findViewById(R.id.tv_right);
        tv_left.setOnClickListener(this);
        tv_right.setOnClickListener(this);

        setContentView(v);
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.CENTER;
        // Despite its name, height_rate scales the width. For example, a 1080 px display with 0.8
        // gives 864 px.
        lp.width = (int) (dialogWindow.getWindowManager().getDefaultDisplay().getWidth() * height_rate);
        dialogWindow.setAttributes(lp);
    }
    public void setContext(String title,  String msg, String leftBtn, String rightBtn,int gravity)
    {
        tv_msg.setText(msg);
        tv_msg.setGravity(gravity);
        // A null leftBtn means one-button mode: the left button is hidden and the right one gets
        // the single-button background and black text.
        if ( leftBtn == null){
            tv_left.setVisibility(View.GONE);
            tv_right.setBackgroundResource(R.drawable.shape_confirm_left_right);
            tv_right.setTextColor(ContextCompat.getColor(getContext(),R.color.black));
        }else{
            tv_left.setVisibility(View.VISIBLE);
            tv_left.setText(leftBtn);
        }

        tv_right.setText(rightBtn);
        tv_title.setText(title);
    }
    private TextView tv_title;
    private TextView tv_msg;
    private TextView tv_left;
    private TextView tv_right;
    private OnLeftListener mOnLeftListener;
    private OnRightListener mOnRightListener;

    @Override
    public void onClick(View v) {
        // The dialog closes on either button, even when no listener is set.
        dismiss();
        if (v.getId() == R.id.tv_right&&mOnRightListener!=null){
            mOnRightListener.onClick(this);
        }else if (v.getId() == R.id.tv_left&&mOnLeftListener!=null){
            mOnLeftListener.onClick(this);
        }
    }

    public static void showDialog(Activity activity, String title, String msg, String leftBtn, String rightBtn, OnLeftListener mOnLeftListener, OnRightListener onRightListener){
        // Message centered; cancelable by default through the next overload.
        showDialog(activity,title,msg,leftBtn,rightBtn,mOnLeftListener,onRightListener, Gravity.CENTER);
    }
    public static void showDialog(Activity activity, String title, String msg, String leftBtn, String rightBtn, OnLeftListener mOnLeftListener, OnRightListener onRightListener,int msg_gravity){
        showDialog(activity, title, msg, leftBtn, rightBtn, mOnLeftListener, onRightListener,msg_gravity,true);
    }
    public static void showDialog(Activity activity, String title, String msg, String leftBtn, String rightBtn, OnLeftListener mOnLeftListener, OnRightListener onRightListener,int msg_gravity,boolean cancelaable){
        // Always uses the non-alert layout variant.
        dialog =  new ConfirmDialog(activity,false);
        dialog .setCancelable(cancelaable);
        // With cancelable false, neither the back key nor an outside tap closes the dialog.
        dialog .setCanceledOnTouchOutside(cancelaable);
        dialog .setContext(title,msg, leftBtn, rightBtn, msg_gravity);

        dialog .setRightListener(onRightListener);
        dialog .setLeftListener(mOnLeftListener);
        dialog .setOwnerActivity(activity);
        // Clears the static reference on every dismissal, whether by button, back key or outside
        // tap.
        dialog .setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                dialog =null;
            }
        });
        dialog .show();
    }

    public static void showAlert(Activity activity, String title, String msg, String rightBtn,OnRightListener rightListener){
        dialog =  new ConfirmDialog(activity,true);
        dialog .setCancelable(false);
        dialog .setCanceledOnTouchOutside(false);
        // A null left label hides the left button, and the message is left-aligned.
        dialog .setContext(title,msg,null, rightBtn,Gravity.LEFT);
        // Without a listener the button only dismisses.
        if ( rightListener != null)
        dialog .setRightListener(rightListener);
        dialog .setOwnerActivity(activity);
        dialog .setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                dialog =null;
            }
        });
        dialog .show();
    }
    public static void dismissDialog( Activity activity){
        // Acts only when a dialog is showing and its owner matches. The owner is compared by
        // toString strings, not by reference.
        if ( dialog !=null && dialog .isShowing()&&dialog .getOwnerActivity()!=null&& dialog .getOwnerActivity().toString().equals(activity.toString())){
            dialog .dismiss();
            dialog  = null;
        }
    }
    public interface OnLeftListener{
        void onClick(ConfirmDialog dialog);
    }
    public interface OnRightListener{
        void onClick(ConfirmDialog dialog);
    }
    public void setRightListener(OnRightListener mOnRightListener) {
        this.mOnRightListener = mOnRightListener;
    }

    public void setLeftListener(OnLeftListener mOnLeftListener) {
        this.mOnLeftListener = mOnLeftListener;
    }
}
