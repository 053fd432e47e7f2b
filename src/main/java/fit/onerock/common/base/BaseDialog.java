/*
 * Base dialog fragment that inflates a subclass layout, sizes and positions its window from
 * overridable hooks, and implements BaseView with a loading dialog and toasts. A one-second guard
 * in show, plus checks on isAdded and on the tag, keeps the same dialog from being shown twice in
 * quick succession. onDestroyView closes the loading dialog, cancels its pending timeout and
 * detaches the presenter, while the instrumentation calls wrap each lifecycle method with start
 * and end events keyed by class name.
 */
package fit.onerock.common.base;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import fit.onerock.common.R;
import fit.onerock.common.api.RxClient;
import fit.onerock.common.widget.YsShapeLoadingDialog;

public abstract class BaseDialog<T extends BasePresenter> extends DialogFragment implements BaseView {
    public NBSTraceUnit _nbs_trace;

    /**
     * Set true on view creation and for one second after each accepted show call; while true, show
     * returns at once. Cleared again in onDestroyView.
     */
    private boolean isShow = false;

    private YsShapeLoadingDialog shapeLoadingDialog;

    private Handler handler = new Handler();

    /**
     * Timeout action: if the loading dialog is still showing, it closes it and shows the
     * network-error toast; dissDialog and onDestroyView remove it from the handler.
     */
    private Runnable run = new Runnable() {
        @Override
        public void run() {
            if (shapeLoadingDialog != null){
                if (shapeLoadingDialog.isShow()) {
                    shapeLoadingDialog.dismiss();
                    Toast.makeText(getContext(), getString(R.string.net_error), Toast.LENGTH_SHORT).show();
                }
            }

        }
    };

    protected T mPresenter = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(this.getClass().getName(), "fit.onerock.common.base.BaseDialog", container);
        View view = inflater.inflate(getLayoutId(), container, false);

        // onStart runs later and calls setCancelable(true), which replaces this setting.
        setCancelable(false);
        // The presenter is created before initView and initChildView so both can use mPresenter.
        mPresenter = getPresenter();
        initView(view);
        initChildView(view);
        isShow = true;
        NBSFragmentSession.fragmentOnCreateViewEnd(this.getClass().getName(), "fit.onerock.common.base.BaseDialog");
        return view;
    }

    protected abstract int getLayoutId();

    protected abstract void initView(View view);

    protected abstract void initChildView(View view);


    protected T getPresenter() {
        return null;
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(this.getClass().getName(), "fit.onerock.common.base.BaseDialog", this);
        super.onStart();
        Dialog dialog = getDialog();

        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                // With the defaults this gives WRAP_CONTENT width and height, the subclass
                // gravity, a 0.5 dim behind the window and a transparent background.
                WindowManager.LayoutParams params = window.getAttributes();
                params.width = getWidth();
                params.height = getHeight();
                params.gravity = getGravity();
                window.setDimAmount(getDimAmount());
                window.setAttributes(params);
                window.setBackgroundDrawableResource(getBackgroundDrawableResource());
            }
            // Called after the window attributes are applied, so a subclass can adjust them
            // further here.
            initDialog(dialog);
        }
        NBSFragmentSession.fragmentStartEnd(this.getClass().getName(), "fit.onerock.common.base.BaseDialog");
    }

    @Override
    public int getTheme() {
        // Every subclass uses the bottom-dialog style unless it overrides this.
        return R.style.style_bottom_dialog;
    }

    protected abstract int getGravity();

    protected void initDialog(Dialog dialog) {

    }

    public int getWidth() {
        return WindowManager.LayoutParams.WRAP_CONTENT;
    }

    public int getHeight() {
        return WindowManager.LayoutParams.WRAP_CONTENT;
    }

    public float getDimAmount() {
        return 0.5f;
    }

    public int getBackgroundDrawableResource() {
        return R.drawable.bg_transparent;
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Example: two show calls 200 ms apart; the first sets isShow and goes on, the second
        // returns here, and a call after the 1000 ms reset is let through.
        if (isShow) {
            return;
        }
        // Set before the isAdded and tag checks, so a call stopped by those checks still blocks
        // further calls for one second.
        isShow = true;
        // 启动一个定时器，在1秒钟后将isShow翻转
        new Handler().postDelayed(new Runnable() {
            public void run() {
                isShow = false;
            }
        }, 1000);

        if (isAdded()) {
            return;
        }
        // With a non-empty tag, a fragment already registered under it in this manager stops the
        // show; an empty tag skips this check.
        if (!TextUtils.isEmpty(tag)) {
            if (manager.findFragmentByTag(tag) != null) {
                return;
            }
        }

        super.show(manager, tag);

    }

    protected void showDialog(Context context) {
        dissDialog();
        shapeLoadingDialog = new YsShapeLoadingDialog(context);
        shapeLoadingDialog.show();
    }

    protected void dissDialog() {
        if (shapeLoadingDialog != null) {
            // The timeout is removed only when the dialog was still showing; if it was already
            // closed, any pending timeout stays in place.
            if (shapeLoadingDialog.isShow()) {
                shapeLoadingDialog.dismiss();
                // 移除定时任务
                if (handler != null)
                    handler.removeCallbacks(run);
            }
        }
    }

    @Override
    public void showDialog() {
        showDialog(getContext());
    }

    @Override
    public void dismissDialog() {
        dissDialog();
    }


    @Override
    public void onMessage(String message) {
        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Left empty, so a network error neither closes the loading dialog nor shows a message.
     */
    @Override
    public void onNetError(String message) {
    }

    @Override
    public void loginTimeOut() {
        Toast.makeText(getContext(), getString(R.string.logout), Toast.LENGTH_SHORT).show();
        RxClient.token = "";
    }


    @Override
    public void onDestroyView() {

        super.onDestroyView();

        // Cleared so show works again after the view is torn down.
        isShow = false;
        if (null != shapeLoadingDialog){
            shapeLoadingDialog.dismiss();
            shapeLoadingDialog = null;
        }
        // Runs after the reference was set to null, so it does nothing, and the removeCallbacks on
        // the next line is what cancels the timeout.
        dissDialog();
        handler.removeCallbacks(run);
        if (null != mPresenter)
            mPresenter.detachView();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(this.getClass().getName());
        super.onCreate(savedInstanceState);
        NBSFragmentSession.fragmentOnCreateEnd(this.getClass().getName());
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, this.getClass().getName());
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(this.getClass().getName(), this);
        super.onPause();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(), "fit.onerock.common.base.BaseDialog");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(this.getClass().getName(), "fit.onerock.common.base.BaseDialog");
    }
}
