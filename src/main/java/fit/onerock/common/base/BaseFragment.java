/*
 * Base fragment that inflates its content through a subclass view binding, creates an optional
 * presenter and implements BaseView with a loading dialog that times out. showDialog opens the
 * loading dialog and schedules a 30-second timeout that closes it with a network-error toast;
 * dismissDialog and onNetError close it and cancel the timeout. onDestroyView releases the
 * binding, dialog and presenter, and the instrumentation calls wrap lifecycle methods with start
 * and end events.
 */
package fit.onerock.common.base;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.viewbinding.ViewBinding;

import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import fit.onerock.common.R;
import fit.onerock.common.api.RxClient;
import fit.onerock.common.mvp.bean.SerializableMap;
import fit.onerock.common.widget.YsShapeLoadingDialog;

import java.util.Map;

public abstract class BaseFragment<T extends BasePresenter, VB extends ViewBinding> extends Fragment implements BaseView {
    public NBSTraceUnit _nbs_trace;
    protected View view;
    protected T mPresenter = null;
    protected VB viewBinding;

    private YsShapeLoadingDialog shapeLoadingDialog;
    private Handler handler = new Handler();

    /**
     * Posted by showDialogs; it runs only if still pending, because dissDialogs and onDestroyView
     * remove it from the handler.
     */
    private Runnable run = new Runnable() {
        @Override
        public void run() {
                if (shapeLoadingDialog.isShow()) {
                    shapeLoadingDialog.dismiss();
                    Toast.makeText(getContext(), getString(R.string.net_error), Toast.LENGTH_SHORT).show();
                }

        }
    };

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        NBSFragmentSession.fragmentOnCreateViewBegin(this.getClass().getName(), "fit.onerock.common.base.BaseFragment", viewGroup);

        viewBinding = getViewBinding(layoutInflater, viewGroup);
        // initView runs before getPresenter, so mPresenter is still null inside initView; initData
        // runs after and can use it.
        initView(viewBinding.getRoot());
        mPresenter = getPresenter();
        initData();
        View view = viewBinding.getRoot();
        NBSFragmentSession.fragmentOnCreateViewEnd(this.getClass().getName(), "fit.onerock.common.base.BaseFragment");
        return view;
    }


    @Override
    public void showDialog() {
        showDialogs();
    }

    @Override
    public void dismissDialog() {
        dissDialogs();
    }

    public void onVisible() {

    }

    @Override
    public void onMessage(String message) {
        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onNetError(String message) {
        // The message is ignored; the dialog closes and the 30 s timeout is cancelled.
        dismissDialog();
    }

    @Override
    public void loginTimeOut() {
        Toast.makeText(getContext(), getString(R.string.logout), Toast.LENGTH_SHORT).show();
        RxClient.token = "";
    }

    private void showDialogs() {
        // Only a dialog still showing is dismissed before the new one replaces the reference.
        if (shapeLoadingDialog != null && shapeLoadingDialog.isShow()) {
            shapeLoadingDialog.dismiss();
        }
        shapeLoadingDialog = new YsShapeLoadingDialog(getContext());
        shapeLoadingDialog.show();
        // 30000 ms is 30 s. Each call posts run again without removing earlier posts, but
        // removeCallbacks(run) clears every pending post of it at once.
        handler.postDelayed(run,30000);
        Log.e("tag","tuichu");
    }

    protected void dissDialogs() {
        if (shapeLoadingDialog != null) {
            if (shapeLoadingDialog.isShow()) {
                shapeLoadingDialog.dismiss();
            }
        }
        // Reached whether or not a dialog was showing, so the timeout is cancelled every time.
        if (handler != null)
            handler.removeCallbacks(run);
    }

    protected abstract void initView(View view);

    protected abstract void initData();

    /**
     * Default of no presenter; subclasses override it, and a null result makes onDestroyView skip
     * detachView.
     */
    protected T getPresenter() {
        return null;
    }

    /**
     * 使用viewbinding必须实现此方法
     * @param layoutInflater
     * @param viewGroup
     * @return
     */
    protected abstract VB getViewBinding(LayoutInflater layoutInflater, ViewGroup viewGroup);

    protected void startActivity(Class classs){
        Intent intent = new Intent(getContext(), classs);
        startActivity(intent);
    }

    /**
     * The target reads the text from the extras under the key "str".
     */
    protected void startActivity(Class classs,String str){
        Intent intent = new Intent(getContext(), classs);
        Bundle bundle = new Bundle();
        bundle.putString("str",str);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * The map is wrapped in SerializableMap and stored under the key "map" for the target to read.
     */
    protected void startActivity(Class classs, Map<String,Object> str){
        Intent intent = new Intent(getContext(), classs);
        SerializableMap serializableMap = new SerializableMap();//序列化
        serializableMap.setMap(str);
        Bundle bundle = new Bundle();
        bundle.putSerializable("map", serializableMap);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Released here because the binding's views are gone while the fragment itself may live
        // on.
        viewBinding = null;
        // Dismissed whether or not it is showing, then dropped; dissDialogs below still removes
        // the pending timeout.
        if (shapeLoadingDialog != null) {
            shapeLoadingDialog.dismiss();
            shapeLoadingDialog = null;
        }
        dissDialogs();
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
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(this.getClass().getName(), this);
        super.onPause();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(this.getClass().getName(), "fit.onerock.common.base.BaseFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(this.getClass().getName(), "fit.onerock.common.base.BaseFragment");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, this.getClass().getName());
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(this.getClass().getName(), "fit.onerock.common.base.BaseFragment", this);
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(this.getClass().getName(), "fit.onerock.common.base.BaseFragment");
    }
}
