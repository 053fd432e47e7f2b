/*
 * Base class for bottom-sheet dialog fragments that inflates a layout chosen by the subclass and,
 * once the view exists, runs initArgs, initView and initOther in that order. The inflated root is
 * kept in mRootView, which findViewById, the state-view helpers and onDestroyView all use;
 * onDestroyView clears it. A loading, empty or network-error overlay inside the root layout is
 * switched by showStateView and closeStateView, using either local drawables or image URLs from
 * the server config. Lifecycle callbacks also report to the NBS fragment session, and
 * startActivityForResult is sent to the outermost parent fragment.
 */
package com.fenralia.app.model.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.factory2.view.layoutInflate.InflateFactory2;
import com.fenralia.app.assembly.util.FunKt;
import com.fenralia.app.assembly.util.Utility;
import com.fenralia.app.model.utils.PlaceHolderImageUtilsKt;
import com.fenralia.app.reslib.R;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.fenralia.app.reslib.model.FragmentTag;
import com.fenralia.app.user.model.UserInfo;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.util.Calendar;

public abstract class BaseDialogFragment extends BaseBottomSheetFragment {
    public NBSTraceUnit _nbs_trace;
    /**
     * Uses the runtime class, so each subclass logs under its own name rather than this base
     * class.
     */
    public final String TAG = this.getClass().getName();
    /**
     * Set in onViewCreated from the arguments or, if there are none, from the saved state;
     * getFragmentArguments returns it in place of getArguments.
     */
    protected Bundle createBundle;
    @LayoutRes
    public abstract int getLayoutResID();

    /**
     * These final fields are set from literals, so they are compile-time constants and can serve
     * as case labels in showStateView's switch.
     */
    protected final String TYPE_NET_NOT_GIVE_FORCE = "network";
    protected final String TYPE_NO_CONTENT = "noContent";
    protected final String TYPE_LOADING = "loading";
    /**
     * Set by showStateView. The image loader's onLoadCleared callback reads it to decide whether
     * to bring back the progress bar or the default image.
     */
    protected String currentState = "loading";
    protected View loadingView;
    protected RelativeLayout contentLayout;
    protected ImageView loadingImage;
    protected ProgressBar loadingProgress;

    /**
     * False from onCreate onward and true only after super.onDestroy has returned.
     */
    boolean isDispose = false;//判断是否是可以释放状态
    public boolean isDispose(){
        return isDispose;
    }

    protected  void initArgs() {}

    public abstract void initView() ;
    protected void initOther() {}
    public final FragmentTag FGTag = new FragmentTag();
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The start call comes before super and the end call after it, so the trace covers the
        // framework's own work; the other lifecycle overrides follow the same pattern.
        NBSTraceEngine.startTracingInFragment(this.getClass().getName());
        isDispose = false;
        super.onCreate(savedInstanceState);
        NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
    }


    public ViewGroup mRootView = null;
    /**
     * 获取 Activity 传递过来的参数
     */
    public Bundle getFragmentArguments() {
        Bundle bundle = getArguments();
        if (createBundle != null) {
            bundle = createBundle;
        }
        return bundle;
    }

    public BaseDialogFragment() {
        super();
        Log.d(TAG,  this + "newInstance");
    }

    /**
     * Defaults to true, then onAttach overwrites it with whether the user was logged out at attach
     * time; the setter lets callers change it later.
     */
    boolean isUnLoginBeforeJump = true;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        isUnLoginBeforeJump = !UserInfo.isLogin(context);
    }


    public final boolean isUnLoginBeforeJump() {
        return isUnLoginBeforeJump;
    }

    public final void setIsUnLoginBeforeJump(boolean isUnLoginBeforeJump) {
        this.isUnLoginBeforeJump = isUnLoginBeforeJump;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(), "com.fenralia.app.model.fragment.BaseDialogFragment", container);
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflated with no parent, so the root's layout params are not resolved against the
        // container. The value from super.onCreateView is ignored.
        mRootView = (ViewGroup) inflater.inflate(getLayoutResID(), null);
        ViewGroup rootView = mRootView;
        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(), "com.fenralia.app.model.fragment.BaseDialogFragment");
        return rootView;
    }
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The arguments take priority over saved state, so after a recreation
        // getFragmentArguments still returns the bundle originally passed in.
        if (getArguments() != null) {
            createBundle = getArguments();
        }
        else if (savedInstanceState != null) {
            createBundle = savedInstanceState;
        }
        // Gives the root a content description of the simple class name plus the current time, so
        // each view creation gets a different value.
        mRootView.setContentDescription(getClass().getSimpleName() + Calendar.getInstance().getTime());
        // initArgs runs first so that the arguments are ready when initView builds the views;
        // initOther runs last.
        initArgs();
        initView();
        initOther();
    }

    /**
     * Returns null before the view is created and after onDestroyView. The cast is unchecked, so a
     * wrong target type fails with ClassCastException where the result is assigned.
     */
    protected <T extends View> T findViewById(int id) {
        View view = null;
        if (mRootView == null) {
            view = null;
        } else {
            view = Utility.findViewById(mRootView, id);
        }
        return (T) view;
    }

    protected  int getThemeColor(){
        // Passes getActivity(), so this needs the fragment to be attached.
        AppFactoryGlobalConfig.ServerAppConfigInfo AppServerConfigInfo = AppFactoryGlobalConfig.getAppServerConfigInfo(getActivity());
        return AppServerConfigInfo.getMainColor() ;
    }
    /**
     * Walks up the parent chain. If A holds B and B holds this fragment, the result is A; with no
     * parent, the result is this fragment.
     */
    public Fragment getRootFragment() {
        Fragment fg = getParentFragment();
        if (fg == null) {
            return this;
        }
        while ((fg != null) && (fg.getParentFragment() != null)) {
            fg = fg.getParentFragment();
        }
        return fg;
    }






    private OnKeyClikListener mKeyListener;
    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        // A fragment's result comes back to the fragment that started the activity. Here that is
        // the top-level fragment, not this nested one.
        if (getRootFragment() != BaseDialogFragment.this){
            getRootFragment().startActivityForResult(intent, requestCode);
        }else {
            super.startActivityForResult(intent, requestCode);
        }

    }


    @Override
    public void onDestroyView() {
        //完全释放View
        if (mRootView != null) {
            // Removes the children, then detaches the root from its parent and drops the
            // reference, so findViewById returns null from now on.
            mRootView.removeAllViews();
            if (mRootView.getParent() != null) {
                ((ViewGroup) mRootView.getParent()).removeView(mRootView);
            }
            mRootView = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // Stored under the "FGTag" key before super saves the rest of the state; this needs
        // FragmentTag to be Parcelable.
        outState.putParcelable("FGTag", FGTag);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        // The cleanup call runs only when the activity inflater's Factory2 is an InflateFactory2,
        // and it runs before super.onDestroy.
        if (getActivity() != null && getActivity() .getLayoutInflater() != null &&getActivity() .getLayoutInflater().getFactory2() instanceof InflateFactory2) {
            InflateFactory2 layoutInflater2 = (InflateFactory2) getActivity() .getLayoutInflater().getFactory2();
            layoutInflater2 .removeDestoryView();
        }
        super.onDestroy();
        isDispose = true;
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(), "com.fenralia.app.model.fragment.BaseDialogFragment");
        super.onResume();
        Log.w("APPTAG", TAG + " onResume");
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(), "com.fenralia.app.model.fragment.BaseDialogFragment");
    }

    @Override
    public LayoutInflater getLayoutInflater(Bundle savedInstanceState) {
        // Returns the activity's inflater, so any Factory2 set on that inflater also applies to
        // this fragment's layouts; it needs an attached activity.
        return getActivity().getLayoutInflater();
    }

    /**
     * Returns the listener's answer, or false when none has been set.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (mKeyListener != null) {
            return mKeyListener.onKey(keyCode, event);
        }
        return false;
    }


    public void setOnKeyCodeListener(OnKeyClikListener mKeyListener) {
        this.mKeyListener = mKeyListener;
    }

    public interface OnKeyClikListener {
        boolean onKey(int keyCode, KeyEvent event);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, getClass().getName());
        super.setUserVisibleHint(isVisibleToUser);
    }

    AppFactoryGlobalConfig.ServerAppConfigInfo serverAppConfigInfo;
    /**
     * Returns at once if loadingView is still null. initStateView only runs after that check, so
     * loadingView must already be bound, by the subclass or by calling initStateView directly.
     */
    protected void showStateView(String type, boolean localResource) {

        Context mContext = getContext();
        if (loadingView == null || mContext == null) {
            Log.w(TAG, "showStateView mLoadingView is null please check");
            return;
        }
        currentState = type;
        loadingView.setVisibility(View.VISIBLE);
        initStateView();

        // The server config is fetched once and then reused on later calls.
        if (serverAppConfigInfo == null) {
            serverAppConfigInfo = AppFactoryGlobalConfig.getAppServerConfigInfo(mContext);
        }

        Drawable d;
        String url ="";
        // Any unknown type is treated like "noContent". For "loading", the image is hidden and the
        // progress bar is shown.
        switch (type) {//根据状态设置默认图片和动画
            case TYPE_NET_NOT_GIVE_FORCE:
                d = ContextCompat.getDrawable(mContext, R.drawable.net_not_give_force);
                url = serverAppConfigInfo.getNetwork();
                loadingImage.setVisibility(View.VISIBLE);
                loadingProgress.setVisibility(View.GONE);
                Toast.makeText(mContext, R.string.net_not_give_force, Toast.LENGTH_SHORT).show();
                break;
            case TYPE_NO_CONTENT:
                d = ContextCompat.getDrawable(mContext, R.drawable.no_content);
                url = serverAppConfigInfo.getNoContent();
                loadingImage.setVisibility(View.VISIBLE);
                loadingProgress.setVisibility(View.GONE);
                break;
            case TYPE_LOADING:
                d = ContextCompat.getDrawable(mContext, R.drawable.lib_custom_progress_dialog);
                url = serverAppConfigInfo.getLoading();
                loadingImage.setVisibility(View.GONE);
                loadingProgress.setVisibility(View.VISIBLE);
                break;

            default:
                d = ContextCompat.getDrawable(mContext, R.drawable.no_content);
                url = serverAppConfigInfo.getNoContent();
                loadingImage.setVisibility(View.VISIBLE);
                loadingProgress.setVisibility(View.GONE);
                break;
        }

        // In local mode only the drawable is set; for the loading state the image stays hidden, so
        // the drawable is not seen.
        if (localResource) {
            loadingImage.setImageDrawable(d);
        } else {
            // If the server has no URL for this state, a placeholder path for the type is tried
            // instead.
            if (TextUtils.isEmpty(url)) {
                url = PlaceHolderImageUtilsKt.getPlaceholderPath(mContext,type);
            }
            if (!TextUtils.isEmpty(url)) {
                // A remote image replaces the progress bar even for the loading state.
                loadingImage.setVisibility(View.VISIBLE);
                loadingProgress.setVisibility(View.GONE);
                // Copied into a local variable so the anonymous target can capture it.
                Drawable finalD = d;
                FunKt.otherLoadX(requireContext(), url, new CustomTarget<Drawable>() {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        loadingImage.setImageDrawable(resource);
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                        // Checks currentState at the moment the load is cleared, which may differ
                        // from type if showStateView was called again in the meantime.
                        if (TYPE_LOADING.equals(currentState)) {
                            loadingProgress.setVisibility(View.VISIBLE);
                            loadingImage.setVisibility(View.GONE);
                        } else {
                            loadingProgress.setVisibility(View.GONE);
                            loadingImage.setVisibility(View.VISIBLE);
                            loadingImage.setImageDrawable(finalD);
                        }
                    }
                });
            } else {
                loadingProgress.setVisibility(View.GONE);
                loadingImage.setVisibility(View.VISIBLE);
                loadingImage.setImageDrawable(d);
            }
        }
    }


    /**
     * Binds the overlay views lazily and fills only fields that are still null, so views already
     * assigned by a subclass are kept.
     */
    protected void initStateView() {
        if (mRootView!= null && loadingView == null) {
            loadingView = mRootView .findViewById(R.id.loadingLayout);
        }

        if (loadingImage == null || loadingProgress == null) {
            if (loadingView != null) {
                loadingImage = loadingView .findViewById(R.id.image_loading);
                loadingProgress = loadingView .findViewById(R.id.progressBar);
            }
        }

        if (contentLayout == null) {
            if (loadingView != null) {
                // Uses the same loadingLayout id, searched from loadingView; View.findViewById
                // also checks the view itself.
                contentLayout = loadingView .findViewById(R.id.loadingLayout);
            }
        }
    }

    protected void closeStateView() {
        // Like showStateView, this does nothing until loadingView has been bound.
        if (loadingView == null) {
            Log.w(TAG, "closeStateView mLoadingView is null please check");
            return;
        }

        initStateView();

        //关闭时也能保证关闭对的 view
        loadingView.setVisibility(View.GONE);
    }


    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(), this);
        super.onPause();
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(getClass().getName(),"com.fenralia.app.model.fragment.BaseDialogFragment",this);
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(getClass().getName(), "com.fenralia.app.model.fragment.BaseDialogFragment");
    }
}
