/*
 * Builds and shows a bottom sheet that lets the user choose image or video for a new post, or
 * cancel. An anonymous BottomSheetDialog subclass makes its window fill the screen and clears the
 * status bar colour when the dialog is created. Each of the three buttons notifies the optional
 * listener and then dismisses the dialog. No state is kept between calls.
 */
package com.utils;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.fenralia.app.newsmodule.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class QuanZiDialogUtils {

    //弹出发布类型(图片/视频)选择Dialog
    public static void  showChooseSendTieZiTypeDialog(Context context, OnChooseSendDongTaiTypeClickListener onChooseSendTieZiTypeClickListener) {
        // The overrides run in onCreate, which happens on the first show after super.onCreate has
        // set up the window.
        BottomSheetDialog dialog = new BottomSheetDialog(context, R.style.ProgressDialogStyle) {
            @Override
            protected void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                if (getWindow() != null && getWindow().getAttributes() != null) {
                    WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
                    // The dialog window fills the screen both ways.
                    layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
                    layoutParams.height= WindowManager.LayoutParams.MATCH_PARENT;
                    getWindow().setAttributes(layoutParams);
                    setTranslucentStatus();
                }
            }
            protected void setTranslucentStatus() {
                // On API 21 and later, the status bar colour is set to transparent.
                // setStatusBarColor only takes effect when FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is
                // set. Older versions use FLAG_TRANSLUCENT_STATUS instead.
                if (Build.VERSION.SDK_INT >= 21) {
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                    getWindow().setStatusBarColor(Color.TRANSPARENT);
                } else {
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                }
            }
        };
        // Inflated without a parent. The view gets its layout parameters when setContentView adds
        // it below.
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_to_send_dongtai, null, false);
        contentView.findViewById(R.id.tv_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // NBS enter and exit calls bracket the handler. The listener runs before dismiss,
                // while the dialog is still showing, and a null listener means the tap only
                // dismisses. The video and cancel handlers follow the same order.
                NBSActionInstrumentation.onClickEventEnter(view, this);
                if (onChooseSendTieZiTypeClickListener != null) {
                    onChooseSendTieZiTypeClickListener.onImage();
                }
                dialog.dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        contentView.findViewById(R.id.tv_video).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                if (onChooseSendTieZiTypeClickListener != null) {
                    onChooseSendTieZiTypeClickListener.onVideo();
                }
                dialog.dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        contentView.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                if (onChooseSendTieZiTypeClickListener != null) {
                    onChooseSendTieZiTypeClickListener.onCancel();
                }
                dialog.dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        dialog.setContentView(contentView);
        // dismiss() then plays the sheet's slide-down instead of the window's exit animation.
        dialog.setDismissWithAnimation(true);
        dialog.getWindow().setWindowAnimations(R.style.bottom_pop_animation);
        // Showing the dialog triggers the onCreate override above, so the window changes apply
        // from the first show.
        dialog.show();
    }

    public interface OnChooseSendDongTaiTypeClickListener {
        void onImage();

        void onVideo();

        void onCancel();
    }
}
