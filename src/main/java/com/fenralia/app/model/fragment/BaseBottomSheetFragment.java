/*
 * Base bottom-sheet dialog fragment that uses a transparent sheet style and opens fully expanded
 * at a computed height. onStart looks up the sheet view of the shown dialog, sets its height from
 * getHeight, and configures its behavior: expanded, collapsed state skipped, dragging off, and
 * hiding allowed as enablePullDownToClose says. Once the sheet reaches the hidden state, a
 * callback dismisses the fragment. Subclasses tune the height through peekHeight and setTopOffset
 * before onStart runs.
 */
package com.fenralia.app.model.fragment;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.fenralia.app.reslib.R;

/**
 * 底部抽屉基类，基于BottomDialog实现
 * 部分UI适配底部插件透明样式(自定义样式)
 */
public class BaseBottomSheetFragment extends BottomSheetDialogFragment {

    /**
     * Pixels taken off the screen height before peekHeight is applied; it has effect only if set
     * before onStart.
     */
    private int topOffset = 0;

    /**
     * Stays null until onStart finds the sheet view, and also when that view is missing.
     */
    public BottomSheetBehavior<FrameLayout> behavior;

    /**
     * Fraction of the usable height the sheet takes; 1 means full height.
     */
    public float peekHeight = 1.f;//高度占比
    /**
     * Without a context the plain default dialog is returned, so the transparent style is not
     * applied.
     */
    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        //透明背景
        Context context = getContext();
        if (context == null) return super.onCreateDialog(savedInstanceState);
        return new BottomSheetDialog(context, R.style.transparentBottomSheetStyle);
    }

    @androidx.annotation.Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup container, @androidx.annotation.Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * The sheet view exists only after super.onStart has shown the dialog, so this setup has to
     * come after that call.
     */
    @Override
    public void onStart() {
        super.onStart();
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        BottomSheetDialog dialog = (BottomSheetDialog) getDialog();

        // This gets the "bottom sheet" of the standard BottomSheetDialog with all
        // of the default properties.
        FrameLayout bottomSheet = (FrameLayout) dialog.getDelegate().findViewById(R.id.design_bottom_sheet);
        setCancelable(true);
        if (bottomSheet != null) {
            CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) bottomSheet.getLayoutParams();
            params.height = getHeight();

            // This initializes the BottomSheetBehavior, and can be used to
            // propagate changes.
            behavior = BottomSheetBehavior.from(bottomSheet);
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            behavior.setSkipCollapsed(true);
            behavior.setDraggable(false);
            behavior.setHideable(enablePullDownToClose());

            behavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
                @Override
                public void onStateChanged(@NonNull View bottomSheet, int newState) {
                    if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                        dismiss();
                    }
                }


                @Override
                public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                }
            });
        }
    }

    /**
     * Falls back to 1920 when there is no context or window manager, and that fallback skips
     * topOffset; with a display height of 2400, a topOffset of 100 and a peekHeight of 0.8, the
     * result is (int)(2300 * 0.8) = 1840.
     */
    public int getHeight() {
        int screenHeight = 1920;
        if (getContext() != null) {
            WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);

            Point point = new Point();

            if (wm != null) {
                //(API >= 17)
                wm.getDefaultDisplay().getSize(point);
                screenHeight = point.y - getTopOffset();
            }
        }
        return (int) (screenHeight * peekHeight);
    }
    public int getTopOffset() {
        return topOffset;
    }

    public void setTopOffset(int topOffset) {
        this.topOffset = topOffset;
    }

    /**
     * Returns null before onStart has configured the sheet.
     */
    public BottomSheetBehavior<FrameLayout> getBehavior() {
        return behavior;
    }

    /**
     * 是否启用下拉关闭
     * @return 默认true 启用 false禁用
     */
    public boolean  enablePullDownToClose(){return true;}
}
