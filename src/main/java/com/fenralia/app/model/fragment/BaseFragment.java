/*
 * Base class for the app's fragments. It inflates the layout a subclass names, paints it white,
 * then runs the initArgs, initView and initOther hooks in that order once the view exists. It
 * keeps a few flags on the fragment: whether it has been destroyed, and whether the user was
 * logged out when it attached. Activity requests made from nested fragments are sent through the
 * topmost fragment, whose results are then passed back down to its children. A state overlay
 * (loading, no content, no network) is found by id in the layout and switched by showStateView and
 * closeStateView. Lifecycle steps are also reported to the NBS tracing agent.
 */
package com.fenralia.app.model.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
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

public abstract class BaseFragment extends Fragment {

    /**
     * Public trace field; nothing in this class reads or writes it.
     */
    public NBSTraceUnit _nbs_trace;

    /**
     * Uses the runtime class name, so each subclass logs under its own name; field initializers
     * run before the constructor body, so it is already set for the log in the constructor.
     */
    public final String TAG = this.getClass().getName();

    /**
     * These three keys are constant strings, which is what lets showStateView use them as switch
     * case labels.
     */
    public final String TYPE_NET_NOT_GIVE_FORCE = "network";

    public final String TYPE_NO_CONTENT = "noContent";

    public final String TYPE_LOADING = "loading";

    /**
     * Starts as loading; showStateView overwrites it, and its image-load fallback reads it later
     * through BaseFragment.this.
     */
    protected String currentState = TYPE_LOADING;

    public BaseFragment() {
        Log.d(TAG, this + "newInstance");
    }

    /**
     * False from onCreate until onDestroy, so delayed callbacks can check whether the fragment has
     * already ended.
     */
    public boolean isDispose() {
        return isDispose;
    }

    boolean isDispose = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The NBS start and end calls wrap super.onCreate, so the traced span covers the
        // framework's own create work.
        NBSTraceEngine.startTracingInFragment(this.getClass().getName());
        isDispose = false;
        super.onCreate(savedInstanceState);
        NBSFragmentSession.fragmentOnCreateEnd(this.getClass().getName());
    }

    /**
     * Prefers createBundle, which onViewCreated fills from saved state or arguments; before that,
     * or when both were null, it falls back to getArguments(), which may itself be null. After a
     * restore it returns the saved-state bundle, not the original arguments.
     */
    public Bundle getFragmentArguments() {
        Bundle b = getArguments();
        if (createBundle != null) {
            b = createBundle;
        }
        return b;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Login state is captured at attach time; the setter below can overwrite it later.
        isUnLoginBeforeJump = !UserInfo.isLogin(context);
    }

    /**
     * 用来判断在跳转登录之前，登录状态
     */
    boolean isUnLoginBeforeJump = true;

    public final boolean isUnLoginBeforeJump() {
        return isUnLoginBeforeJump;
    }

    public final void setIsUnLoginBeforeJump(boolean isUnLoginBeforeJump) {
        this.isUnLoginBeforeJump = isUnLoginBeforeJump;
    }

    /**
     * Written to the saved state under the key "FGTag" in onSaveInstanceState; this class never
     * reads it back.
     */
    public final FragmentTag FGTag = new FragmentTag();

    /**
     * 需要创建参数的时候使用
     */
    protected Bundle createBundle;

    /**
     * Set in onCreateView and nulled in onDestroyView; findViewById returns null while it is null.
     */
    public ViewGroup mRootView = null;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(this.getClass().getName(),
                "com.fenralia.app.model.fragment.BaseFragment", container);
        // The layout root must be a ViewGroup or the cast throws. Inflating with a null parent
        // means the root's layout_ attributes from XML are not applied.
        mRootView = (ViewGroup) inflater.inflate(getLayoutResID(),null);
        mRootView.setBackgroundColor(Color.WHITE);
        ViewGroup rootView = mRootView;
        NBSFragmentSession.fragmentOnCreateViewEnd(this.getClass().getName(),
                "com.fenralia.app.model.fragment.BaseFragment");
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Saved state wins over arguments. If both are null, createBundle keeps whatever value it
        // already had, such as one a subclass set.
        if (savedInstanceState != null) {
            createBundle = savedInstanceState;
        } else if (getArguments() != null) {
            createBundle = getArguments();
        }
        // Tags the root with the class simple name plus the current time, so each view creation
        // gets a distinct description.
        mRootView.setContentDescription(getClass().getSimpleName() + Calendar.getInstance().getTime());
        // Order matters: initView can use values initArgs read, and initOther runs after the views
        // are set up.
        initArgs();
        initView();
        initOther();
    }
    /**
     * 初始化全部参数
     */
    protected void initArgs() {

    }

    public abstract void initView();

    protected void initOther() {

    }

    public abstract int getLayoutResID();

    /**
     * Looks only inside mRootView, so it returns null before onCreateView and after onDestroyView.
     */
    protected <T extends View> T findViewById(int id) {
        if (mRootView == null) {
            return null;
        }
        return Utility.findViewById(mRootView, id);
    }

    /**
     * Relies on getActivity(), so it must be called only while the fragment is attached.
     */
    protected int getThemeColor() {
        AppFactoryGlobalConfig.ServerAppConfigInfo serverAppConfigInfo = AppFactoryGlobalConfig.getAppServerConfigInfo(getActivity());
        return serverAppConfigInfo.getMainColor();
    }

    /**
     * Climbs the parent chain to the topmost fragment. Example: A hosts B, which hosts C. Called
     * from C, pf starts as B; B has parent A, so pf becomes A; A has no parent, so the loop ends
     * and A is returned. A fragment with no parent returns itself.
     */
    public Fragment getRootFragment() {
        Fragment pf = getParentFragment();
        if (pf == null) {
            return this;
        } else {
            while (pf != null && pf.getParentFragment() != null) {
                pf = pf.getParentFragment();
            }
        }
        return pf;
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        // Nested fragments hand the request to the root, so the request is issued from the
        // top-level fragment and its result arrives there first.
        if (getRootFragment() != this) {
            getRootFragment().startActivityForResult(intent, requestCode);
        } else {
            super.startActivityForResult(intent, requestCode);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The root made the requests of its nested fragments (above): their results go down to them.
        for (Fragment f : getChildFragmentManager().getFragments()) f.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroyView() {
        // Removes the children and detaches the root from its parent so the old view tree is no
        // longer held here. The cached overlay views are cleared so initStateView fetches them
        // again.
        if (mRootView != null) {
            mRootView.removeAllViews();
            if (mRootView.getParent() != null) {
                ((ViewGroup) mRootView.getParent()).removeView(mRootView);
            }
            mRootView = null;
        }
        loadingImage = null;
        loadingProgress = null;
        contentLayout = null;

        super.onDestroyView();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        outState.putParcelable("FGTag", FGTag);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {

        // Only when the activity's inflater factory is an InflateFactory2 is removeDestoryView
        // called, and this happens before super.onDestroy.
        if (getActivity() != null && getActivity().getLayoutInflater() != null && getActivity().getLayoutInflater().getFactory2() instanceof InflateFactory2) {
            ((InflateFactory2) (getActivity().getLayoutInflater().getFactory2())).removeDestoryView();
        }

        super.onDestroy();
        // Set after the superclass destroy has run.
        isDispose = true;
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(this.getClass().getName(),
                "com.fenralia.app.model.fragment.BaseFragment");
        super.onResume();
        Log.w("APPTAG", TAG + " onResume");
        NBSFragmentSession.fragmentSessionResumeEnd(this.getClass().getName(),
                "com.fenralia.app.model.fragment.BaseFragment");
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(this.getClass().getName(), this);
        super.onPause();
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(this.getClass().getName(),
                "com.fenralia.app.model.fragment.BaseFragment", this);
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(this.getClass().getName(),
                "com.fenralia.app.model.fragment.BaseFragment");
    }

    @Override
    public LayoutInflater getLayoutInflater(Bundle savedInstanceState) {
        // Returns the activity's inflater, so views inflated here go through the activity's
        // factory, the same one checked in onDestroy. The fragment must be attached.
        return getActivity().getLayoutInflater();
    }

    public interface OnKeyClikListener {
        boolean onKey(int keyCode, KeyEvent event);
    }

    private OnKeyClikListener mKeyListener;

    /**
     * Not a Fragment callback: the host must call it. It returns the listener's answer, or false
     * when no listener is set.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (mKeyListener != null) {
            return mKeyListener.onKey(keyCode, event);
        }

        return false;
    }

    public void setOnKeyCodeListener(OnKeyClikListener listener) {
        mKeyListener = listener;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, this.getClass().getName());
        super.setUserVisibleHint(isVisibleToUser);
    }

    protected RelativeLayout contentLayout;

    protected View loadingView;

    protected ProgressBar loadingProgress;

    protected ImageView loadingImage;

    /**
     * Filled on the first showStateView call and reused after that.
     */
    AppFactoryGlobalConfig.ServerAppConfigInfo serverAppConfigInfo;

    /**
     * @param currentState 当前状态
     */
    protected void showStateView(final String currentState, boolean netWorkConnected) {
        final Context context = getContext();
        if (loadingView == null || context == null) {
            Log.w(TAG, "showStateView mLoadingView is null please check");
            return;
        }
        this.currentState = currentState;
        // The "refershIng" state only hides the overlay; the rest of the method still runs for it.
        if ("refershIng".equals(currentState)) {
            loadingView.setVisibility(View.GONE);
        } else {
            loadingView.setVisibility(View.VISIBLE);
        }
        initStateView();
        if (serverAppConfigInfo == null) {
            serverAppConfigInfo = AppFactoryGlobalConfig.getAppServerConfigInfo(context);
        }

        int drawableRes;
        // Chooses the drawable and which of image and progress is shown. Example: TYPE_NO_CONTENT
        // with imgRes 0 gives R.drawable.no_content, with the image visible and the progress
        // hidden. An unknown state behaves like no content but ignores imgRes.
        switch (currentState) {

            case TYPE_LOADING:
                loadingImage.setVisibility(View.GONE);
                loadingProgress.setVisibility(View.VISIBLE);
                drawableRes = R.drawable.lib_custom_progress_dialog;
                serverAppConfigInfo.getLoading();

                break;
            case TYPE_NO_CONTENT:
                loadingImage.setVisibility(View.VISIBLE);
                loadingProgress.setVisibility(View.GONE);
                drawableRes = imgRes == 0 ? R.drawable.no_content : imgRes;
                serverAppConfigInfo.getNoContent();
                break;
            case TYPE_NET_NOT_GIVE_FORCE:
                loadingImage.setVisibility(View.VISIBLE);
                loadingProgress.setVisibility(View.GONE);
                drawableRes = R.drawable.net_not_give_force;
                serverAppConfigInfo.getNetwork();
                break;
            default:
                drawableRes = R.drawable.no_content;
                serverAppConfigInfo.getNoContent();
                loadingImage.setVisibility(View.VISIBLE);
                loadingProgress.setVisibility(View.GONE);
                break;
        }
        // Resolved from the resource the switch chose.
        final Drawable drawable = ContextCompat.getDrawable(context, drawableRes);
        // When connected, a custom imgRes replaces the chosen drawable in every state. Example:
        // state network with imgRes set shows imgRes, not net_not_give_force.
        if (netWorkConnected) {//有网络
            if (imgRes != 0) {//设置了图标用设置的
                Drawable drawableRet = ContextCompat.getDrawable(context, imgRes);
                loadingImage.setImageDrawable(drawableRet);
            } else {//使用lib内部默认的
                loadingImage.setImageDrawable(drawable);
            }
        } else {
            String url = null;
            if (!TextUtils.isEmpty(url)){
                loadingImage.setVisibility(View.VISIBLE);
                loadingProgress.setVisibility(View.GONE);
                FunKt.otherLoad(getActivity(), url, drawable, new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        final String imagePathHC = PlaceHolderImageUtilsKt.getPlaceholderPath(context, currentState);
                        new Handler().post(new Runnable() {
                            @Override
                            public void run() {
                                FunKt.otherLoad(getActivity(), imagePathHC, drawable, new RequestListener<Drawable>() {
                                    @Override
                                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                        if (TYPE_LOADING.equals(BaseFragment.this.currentState)) {//上一次状态loading
                                            loadingProgress.setVisibility(View.VISIBLE);
                                            loadingImage.setVisibility(View.GONE);
                                        } else {
                                            loadingProgress.setVisibility(View.GONE);
                                            loadingImage.setVisibility(View.VISIBLE);
                                            loadingImage.setImageDrawable(drawable);
                                        }
                                        return false;
                                    }

                                    @Override
                                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                        loadingImage.setImageDrawable(resource);
                                        return false;
                                    }
                                });
                            }
                        });
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        loadingImage.setImageDrawable(resource);
                        return false;
                    }
                });
            }else {
                // When disconnected, the progress bar is hidden and the state drawable is shown,
                // even in the loading state.
                loadingProgress.setVisibility(View.GONE);
                loadingImage.setVisibility(View.VISIBLE);
                loadingImage.setImageDrawable(drawable);
            }

        }
    }

    /**
     * Zero means no custom image; setImgRes stores one for showStateView.
     */
    int imgRes = 0;

    protected void setImgRes(int imgRes) {
        this.imgRes = imgRes;
    }

    /**
     * Looks up only the overlay views that are still missing: loadingView from the root by id
     * loadingLayout, then the image and progress bar inside it. It does nothing until mRootView
     * exists.
     */
    protected void initStateView() {
        if (mRootView != null && loadingView == null) {
            loadingView = mRootView.findViewById(R.id.loadingLayout);
        }
        if (loadingImage == null || loadingProgress == null) {
            if (loadingView != null) {
                loadingImage = loadingView.findViewById(R.id.image_loading);
                loadingProgress = loadingView.findViewById(R.id.progressBar);
            }
        }
        if (contentLayout == null && loadingView != null) {
            contentLayout = loadingView.findViewById(R.id.loadingLayout);
        }
    }

    /**
     * Has the same precondition as showStateView: without loadingView it only logs. Otherwise it
     * hides the overlay but leaves currentState unchanged.
     */
    public void closeStateView() {
        if (loadingView == null) {
            Log.w(TAG, "closeStateView mLoadingView is null please check");
            return;
        }
        initStateView();
        loadingView.setVisibility(View.GONE);
    }
}
