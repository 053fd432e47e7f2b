/*
 * Hosts a news navigation screen built from either a deep-link URI or intent extras. onCreate
 * builds the starting catalog and Navigate, picks a title and asks NavigateDataInvoker for child
 * catalogs, with this activity as the callback. The callback's success or fault then calls
 * initNavigateChild, which chooses a content fragment and commits it into navigateContent. The
 * catalogs, catalog, navigate and title fields are shared by these steps, so onCreate must fill
 * them before the callback arrives. When the chosen fragment is the politics-asking form, the
 * title bar is restyled with text cancel and submit buttons.
 */
package com.fenralia.app.newsmodule.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.jaeger.library.StatusBarUtil;
import com.fenralia.app.assembly.util.FunKt;
import com.fenralia.app.assembly.util.Utility;
import com.fenralia.app.fbnavsk.SecondNav;
import com.fenralia.app.model.activity.BaseBackActivity;
import com.fenralia.app.model.interfaces.DataInvokeCallBack;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.model.utils.AppModuleUtils;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.fragment.newslist.NestedNav;
import com.fenralia.app.newsmodule.model.NavigateListReciver;
import com.fenralia.app.newsmodule.utils.NavigateDataInvoker;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.fenralia.app.reslib.enums.Navigate;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.dralania.fragment.NeedToAskingPoliticsFragment;

import java.util.ArrayList;

public class NavigateActivity extends BaseBackActivity implements DataInvokeCallBack<NavigateListReciver> {

    /**
     * Key used both for the catalog intent extra and for the fragment argument that carries the
     * catalog list.
     */
    public static final String Catalogs = SecondNav.Catatlogs;

    /**
     * Catalog list handed to the content fragment. It is filled by success and cleared and nulled
     * by finish.
     */
    public ArrayList<CatalogItem> catalogs = new ArrayList<>();

    @Override
    public void success(NavigateListReciver reciver) {
        // Only deep-link launches take this branch. The first returned child replaces the catalog
        // and Navigate built from the URI, and it leaves the received list.
        if (isUriArgs && reciver.catalogs.size() > 0) {
            CatalogItem item = reciver.catalogs.remove(0);
            String catname = item.getCatname();
            catalog = item;
            navigate = catalog.getNavigate();
            // For catalog types "43" and "40", the screen shows only this one catalog. The
            // received list is reduced to it below, and the second-level tab flag is turned off.
            if ("43".equals(catalog.getCatalog_type()) || "40".equals(catalog.getCatalog_type())) {
                showSecondTag = false;
                // A flag of 1 switches the catalog and Navigate category to
                // "Politics_Choose_Object", which marks them for the object-choosing politics
                // flow.
                if(catalog.is_select_politics_spider == 1){
                    catalog.setCatalog_type("Politics_Choose_Object");
                    navigate.setCategory("Politics_Choose_Object");
                    // Politics types 4 and 5 get fixed titles. Other types format a resource
                    // string with the politics identification, but only when the URI gave no title
                    // (intentTitle stays null when the query parameter is missing).
                    if(4 == catalog.getPolitics_type() || 5 == catalog.getPolitics_type()) {
                        if (catalog.getPolitics_type() == 4) {
                            setTitle("给书记写信");
                        } else {
                            setTitle("给专员写信");
                        }
                    }else {
                        if (intentTitle == null){
                            setTitle(getResources().getString(R.string.politics_objects, catalog.getPolitics_identification()));
                        }
                    }
                }else{
                        if(4 == catalog.getPolitics_type() || 5 == catalog.getPolitics_type()){
                        if(catalog.getPolitics_type() == 4){
                            setTitle("给书记写信");
                        }else{
                            setTitle("给专员写信");
                        }
                    }else{
                        if (intentTitle == null){
                            setTitle(getResources().getString(R.string.iwant_ask_politic, catalog.getPolitics_identification()));
                        }
                    }
                    // The title text is made non-bold and set to the 20sp dimension, converted to
                    // pixels, only in the branch where the politics object is not chosen.
                    if (mTitlebar_name != null) {
                        mTitlebar_name.getPaint().setFakeBoldText(false);
                        mTitlebar_name.setIncludeFontPadding(false);
                        mTitlebar_name.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.dimen20sp));
                    }
                }

                // The received list becomes just [catalog], and the activity list is emptied, so
                // the addAll below yields exactly one entry.
                reciver.catalogs.clear();
                catalogs.clear();
                reciver.catalogs.add(catalog);
            } else {
                // Keeps the child's non-empty name on the catalog and Navigate, and copies the
                // child's second-level navigation onto the Navigate.
                if (!TextUtils.isEmpty(catname)) {
                    catalog.setCatname(catname);
                    navigate.setName(catname);
                    navigate.setSname(catname);
                    navigate.setSecond_navigate(item.getNavigate().getSecond_navigate());
                }
                // When second-level tabs are requested, the list cleared here is refilled below
                // with the remaining received children only.
                if (catalog.getIs_second_navigate() == 1 || showSecondTag) {
                    catalogs.clear();
                      if (!isUriArgs) {
                        reciver.catalogs.add(0, catalog);
                    }
                }
            }
        }

        // Appends the received catalogs. If nothing came back, the list falls back to the single
        // starting catalog, so initNavigateChild gets at least one entry on this path.
        catalogs.addAll(reciver.catalogs);
        if (catalogs.size() == 0) {
            catalogs.add(catalog);
        }
        initNavigateChild();
    }

    @Override
    public void fault(Object error) {
        initNavigateChild();
    }

    CatalogItem catalog;

    /**
     * Fragment currently shown in navigateContent. setPoliticsTitleBar checks its type, and the
     * submit button calls into it.
     */
    protected Fragment navigateFragment;
    NavigateDataInvoker navigateDatainvoker;
    /**
     * Set when the only catalog is of type "9", "18" or "10". It drives needLoadTopSecondBgSkin
     * and getNewsDetailNavigateBarStyle.
     */
    boolean needLoadSecondBg = false;
    protected View mEmptyContent, mLoadingView;

    Navigate navigate = null;
    /**
     * True only when URI parsing finished without an exception. success reshapes the received list
     * only in that case.
     */
    boolean isUriArgs = false;
    boolean showSecondTag = false;
    String intentTitle = "";

    public NBSTraceUnit _nbs_trace;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        mLoadingView = Utility.findViewById(mRootView, R.id.mLoadingView);
        mEmptyContent = Utility.findViewById(mRootView, R.id.mEmptyContent);

        if (getIntent().getData() != null) {
            try {
                // intentTitle takes the raw "title" query value, which may be null. success relies
                // on that null to decide whether to set its own title.
                setTitle(intentTitle = getIntent().getData().getQueryParameter("title"));
                String id = getIntent().getData().getQueryParameter("id");
                String title = getIntent().getData().getQueryParameter("navname");
                // Boolean.valueOf yields false for a missing or non-"true" value, so second-level
                // tabs are off by default.
                showSecondTag = Boolean.valueOf(getIntent().getData().getQueryParameter("showSecond"));
                catalog = new CatalogItem();
                catalog.setCatalog_type(String.valueOf(getIntent().getData().getQueryParameter("type")));
                catalog.setCatid(id);
                // The catalog name falls back to the URI title when "navname" is empty.
                catalog.setCatname(TextUtils.isEmpty(title) ? intentTitle : title);
                navigate = new Navigate();
                navigate.setCategory(catalog.getCatalog_type());
                navigate.sname = navigate.name = (TextUtils.isEmpty(title) ? intentTitle : title);
                navigate.id = id;
                catalog.setNavigate(navigate);
                isUriArgs = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Extras path: the catalog, Navigate, title and second-tag flag come from the
            // launching intent, and the Navigate is attached to the catalog.
            catalog = getIntent().getParcelableExtra(Catalogs);
            showSecondTag = getIntent().getBooleanExtra("showSecondTag", false);
            intentTitle = getIntent().getStringExtra("title");
            navigate = getIntent().getParcelableExtra("navigate");
            catalog.setNavigate(navigate);
        }
        // Title priority: type "43" shows no title, then the intent title, then the catalog name.
        if ("43".equals(catalog.getCatalog_type())) {
            setTitle("");
        } else if (!TextUtils.isEmpty(intentTitle)) setTitle(intentTitle);
        else if (catalog != null) setTitle(catalog.getCatname());

        if (catalog != null) {
            navigateDatainvoker = new NavigateDataInvoker(this);
            // Starts the child-catalog request for the catalog id. The result comes back through
            // success or fault, which build the content fragment.
            navigateDatainvoker.invokeChildNavigate(catalog.getCatid(), this, isUriArgs);
        }
        NBSAppInstrumentation.activityCreateEndIns();
    }

    private void setPoliticsTitleBar(){
        // Runs after navigateFragment is chosen. Only the politics-asking fragment gets the white
        // bar with cancel and submit texts.
        boolean callback = navigateFragment instanceof NeedToAskingPoliticsFragment;

        if(callback){
            StatusBarUtil.setColorNoTranslucent(this,Color.WHITE);
            mTitileBar.setBackgroundColor(getResources().getColor(R.color.white));
            mTitlebar_name.setTextColor(getResources().getColor(R.color._333));
            setBackText("取消",getResources().getColor(R.color._666));
            setMoreText("提交",getResources().getColor(R.color._666));

            mBackText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    finish();
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            mMoreText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    // The submit handler calls onSubmit only when FunKt.isFastClick() returns
                    // true.
                    if (FunKt.isFastClick()) {
                        NeedToAskingPoliticsFragment fragment = (NeedToAskingPoliticsFragment) navigateFragment;
                        fragment.onSubmit();
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            // Hides the icon back button so that only the cancel text closes the screen.
            mTop_back.setVisibility(View.GONE);
            mMoreText.setVisibility(View.VISIBLE);
            mBackText.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public int getLayoutResID() {
        return R.layout.aappfactory_navigate_activity;
    }

    protected void initNavigateChild() {
        // NestedNav with the catalog list and Navigate is the default. The ACTION_INSERT key is
        // passed as a true flag argument.
        navigateFragment = new NestedNav();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList(Catalogs, catalogs);
        bundle.putSerializable("navigate", navigate);
        bundle.putBoolean(Intent.ACTION_INSERT, true);
        navigateFragment.setArguments(bundle);
        // With exactly one catalog, AppModuleUtils may return a direct content fragment for it,
        // which then replaces NestedNav, and the prepared bundle goes unused. For example, a
        // single type "9" catalog also turns on the second skin background.
        if (catalogs.size() == 1) {
            String catalog_type = catalogs.get(0).getCatalog_type();
            if ("9".equals(catalog_type) || "18".equals(catalog_type) || "10".equals(catalog_type)) {
                needLoadSecondBg = true;
                loadSecondSkinBg();
            }

            Fragment viewContentFragment = AppModuleUtils.getViewContentFragment(this, catalogs.get(0));
            if (viewContentFragment != null) {
                navigateFragment = viewContentFragment;
            }
        }
        setPoliticsTitleBar();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.navigateContent, navigateFragment);
        transaction.show(navigateFragment);
        // The commit runs immediately, so the loading view below hides only after the fragment is
        // attached. It also avoids an exception if the callback arrives after state was saved.
        transaction.commitNowAllowingStateLoss();
        mLoadingView.setVisibility(View.GONE);
    }

    @Override
    protected boolean needLoadTopSecondBgSkin() {
        // The top second background loads only when this screen asked for it and the base class
        // setting allows it.
        return needLoadSecondBg && super.subClassgetNeedTopSecondBgSkin();
    }

    @Override
    protected AppFactoryGlobalConfig.ServerAppConfigInfo.NavigateBarStyle getNewsDetailNavigateBarStyle() {
        // The link-news bar style is used only with the second background; otherwise this returns
        // null.
        if (needLoadSecondBg) {
            return AppFactoryGlobalConfig.getAppServerConfigInfo(this).getLinkNewsBar();
        }
        return null;
    }

    @Override
    public void finish() {
        super.finish();
        // Releases the invoker and empties the catalog list once the screen is finishing.
        if (navigateDatainvoker != null) navigateDatainvoker.destory();
        navigateDatainvoker = null;
        if (catalogs != null) catalogs.clear();
        catalogs = null;
    }

    /**
     * Gives the title bar and the status bar the same color.
     */
    public void refreshNavBarColor(int bgColor) {
        mTitileBar.setBackgroundColor(bgColor);
        StatusBarUtil.setColorNoTranslucent(this, bgColor);

    }

    @Override
    public int getStatusBarColor() {
        // With the fullscreen window flag set, the status bar is transparent; otherwise the base
        // color applies.
        if ((getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) == WindowManager.LayoutParams.FLAG_FULLSCREEN)
            return Color.TRANSPARENT;

        return super.getStatusBarColor();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        // The lifecycle overrides below only wrap the base calls with tracing instrumentation
        // begin and end calls.
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }


    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }


}
