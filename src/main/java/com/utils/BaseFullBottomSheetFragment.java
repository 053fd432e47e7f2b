/*
 * Shows a bottom sheet dialog whose sheet is resized to a fraction of the screen height, opens
 * fully expanded and dismisses the fragment when dragged away. onStart runs after the dialog is
 * shown, finds the sheet view, sets its height from getHeight and keeps the BottomSheetBehavior
 * for subclasses through getBehavior. getHeight reads topOffset and peekHeight, so both must be
 * set before onStart to have any effect. The lifecycle overrides bracket their super calls with
 * NBSFragmentSession or NBSTraceEngine reports.
 */
package com.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.fenralia.app.newsmodule.R;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

public class BaseFullBottomSheetFragment extends BottomSheetDialogFragment{
    /**
     * Null until onStart finds the sheet view, and stays null if the sheet is never found.
     */
    private BottomSheetBehavior<FrameLayout> behavior;
    /**
     * Pixels taken off the display height before peekHeight is applied.
     */
    private int topOffset = 0;
    /**
     * Fraction of the available height given to the sheet: 0.5 gives half and 1.0 gives all of it.
     */
    public float peekHeight = 0.5f;

    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Without a context, the superclass dialog is used and the transparent style is skipped.
        if (getContext() == null) {
            return super.onCreateDialog(savedInstanceState);
        }
        return new BottomSheetDialog(getContext(), R.style.TransparentBottomSheetStyle);
    }


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // getClass().getName() is the runtime subclass name, while the string literal names this
        // base class, so each report carries both names.
        NBSFragmentSession.fragmentOnCreateViewBegin(this.getClass().getName(), "com.utils.BaseFullBottomSheetFragment", container);
        View view = super.onCreateView(inflater, container, savedInstanceState);
        NBSFragmentSession.fragmentOnCreateViewEnd(this.getClass().getName(), "com.utils.BaseFullBottomSheetFragment");
        return view;
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(this.getClass().getName(), "com.utils.BaseFullBottomSheetFragment", this);
        // The dialog is shown by super.onStart, and the lookups below run after it.
        super.onStart();
        // Keeps the soft keyboard hidden when the sheet appears.
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // The cast holds because both branches of onCreateDialog yield a BottomSheetDialog.
        BottomSheetDialog dialog = (BottomSheetDialog) getDialog();
        // dismiss() then plays the sheet's slide-down instead of the window's exit animation.
        dialog.setDismissWithAnimation(true);
        //设置弹窗高度
        FrameLayout bottomSheet = dialog.getDelegate().findViewById(R.id.design_bottom_sheet);
        if (bottomSheet != null) {
            CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) bottomSheet.getLayoutParams();
            int windowHeight = getHeight();
            // A result of -1 leaves the layout's own height in place. Otherwise an available
            // height of 2240 pixels at peekHeight 0.5 gives a sheet of 1120 pixels.
            if (windowHeight != -1) {
                layoutParams.height = windowHeight;
            }
            behavior = BottomSheetBehavior.from(bottomSheet);
            // The sheet opens fully expanded. With skipCollapsed set, a downward drag goes
            // straight to hidden instead of stopping at the peek height.
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            behavior.setSkipCollapsed(true);
            // setBottomSheetCallback replaces any callbacks already registered on this behavior.
            behavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {

                @Override
                public void onStateChanged(@NonNull View bottomSheet, int newState) {
                    // Hiding the sheet by dragging also dismisses the fragment, so the fragment
                    // and its dialog close together.
                    if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                        dismiss();
                    }
                }

                @Override
                public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                }
            });
        }
        NBSFragmentSession.fragmentStartEnd(this.getClass().getName(), "com.utils.BaseFullBottomSheetFragment");
    }

    /**
     * Falls back to 1920 pixels when there is no context or WindowManager, then scales the height
     * by peekHeight. For example, with no context and peekHeight 0.5 the result is 960.
     */
    public int getHeight() {
        int height = 1920;
        if (getContext() != null) {
            WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
            Point point = new Point();
            if (windowManager != null) {
                windowManager.getDefaultDisplay().getSize(point);
                height = point.y-getTopOffset();
            }
        }
        // The int cast truncates toward zero, so 1001 × 0.5 gives 500.
        return (int) ((float) height * peekHeight);
    }

    public int getTopOffset() {
        return topOffset;
    }

    public void setTopOffset(int topOffset) {
        this.topOffset = topOffset;
    }

    /**
     * Returns null before onStart has run, or when the sheet view was not found.
     */
    public BottomSheetBehavior<FrameLayout> getBehavior() {
        return behavior;
    }

    //用LayerDrawable在窗口底部(屏幕高度以下)铺一层白色，作为导航栏区域的背景
    private void setWhiteNavigationBar(Dialog dialog) {
        // Any exception is printed and swallowed. If it is thrown before setBackgroundDrawable,
        // the window background stays as it was.
        try {
            Window window = dialog.getWindow();
            if (window != null) {
                DisplayMetrics dm = new DisplayMetrics();
                window.getWindowManager().getDefaultDisplay().getMetrics(dm);
                // Layer 0 is a GradientDrawable with no colour, so it draws nothing and only layer
                // 1 paints.
                Drawable dw = new GradientDrawable();
                GradientDrawable navigationBarDrawable = new GradientDrawable();
                navigationBarDrawable.setShape(GradientDrawable.RECTANGLE);
                navigationBarDrawable.setColor(Color.WHITE);
                Drawable[] drawables = {dw, navigationBarDrawable};
                LayerDrawable layerDrawable = new LayerDrawable(drawables);
                // Layer 1 begins dm.heightPixels below the top, so white shows only where the
                // window extends past the screen height. setLayerInsetTop requires API 23.
                layerDrawable.setLayerInsetTop(1, dm.heightPixels);
                window.setBackgroundDrawable(layerDrawable);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public  NBSTraceUnit _nbs_trace;
    @Override
    public void onCreate(Bundle savedInstanceState){
		NBSTraceEngine.startTracingInFragment(BaseFullBottomSheetFragment.this.getClass().getName());
        super.onCreate(savedInstanceState);
        NBSFragmentSession.fragmentOnCreateEnd(this.getClass().getName());
    }
    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(this.getClass().getName(), this);
        super.onPause();
    }
    
    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(this.getClass().getName(), "com.utils.BaseFullBottomSheetFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(this.getClass().getName(), "com.utils.BaseFullBottomSheetFragment");
    }
    
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, this.getClass().getName());
        super.setUserVisibleHint(isVisibleToUser);
    }
}
