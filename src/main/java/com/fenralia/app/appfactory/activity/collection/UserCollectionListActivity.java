/*
 * Shows the user's saved-items list by placing a CollectionListFragment into the layout's content
 * container. It turns the title bar's extra slot into a text button that switches the fragment
 * between browsing and editing. The button's own label is the only record of the current mode, and
 * moreClicked reads it back on every tap.
 */
package com.fenralia.app.appfactory.activity.collection;

import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import com.fenralia.app.appfactory.R;
import com.fenralia.app.appfactory.fragment.collection.CollectionListFragment;
import com.fenralia.app.model.activity.BaseBackActivity;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

/**
 * 用户收藏列表
 */
public class UserCollectionListActivity extends BaseBackActivity {
    /**
     * Assigned in onCreate; moreClicked relies on it being set before the title button can be
     * tapped.
     */
    protected CollectionListFragment fragment;

    @Override
    public int getLayoutResID() {
        return R.layout.aappfactory_collectionlistactivity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        // Shows the slot and its text while hiding its icon, so the slot acts as a text-only
        // button that starts with the edit label.
        mTitlebar_MoreContainer.setVisibility(View.VISIBLE);
        mMoreText.setVisibility(View.VISIBLE);
        mTitlebar_More.setVisibility(View.GONE);
        setMoreText("编辑");
        fragment = new CollectionListFragment();

        FragmentTransaction trsn = getSupportFragmentManager()
                .beginTransaction();
        trsn.replace(R.id.newsContentFragment, fragment);
        trsn.show(fragment);
        // Runs the transaction at once instead of queuing it, so the fragment is attached before
        // onCreate returns. State loss is allowed, so a commit after state has been saved does not
        // throw.
        trsn.commitNowAllowingStateLoss();
        setTitle("我的收藏");

        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void moreClicked() {
        // The label doubles as the mode flag. The edit label switches to the cancel label and
        // calls setEditLayout(0); the cancel label switches back and calls setEditLayout(1). Any
        // other text changes nothing, so these strings must match the one set in onCreate.
        String text = mMoreText.getText().toString();

        if (text.equals("编辑")) {
            mMoreText.setText("取消");
            fragment.setEditLayout(0);
        } else if (text.equals("取消")) {
            mMoreText.setText("编辑");
            fragment.setEditLayout(1);
        }
    }

    @Override
    protected boolean whenOfflineFinishPage() {
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    // ------------- menu 页面的额外设置 --------------------
    @Override
    protected String getContent_show_top_color() {
        // Has a side effect beyond its return value: every call repaints the title bar white
        // before handing back the dark hex colour string.
        mTitileBar.setBackgroundColor(getResources().getColor(com.fenralia.app.newsmodule.R.color.white));
        return "#333333";
    }

    @Override
    public int getStatusBarColor() {
        return Color.WHITE;
    }

    public NBSTraceUnit _nbs_trace;

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();

        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();

    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();

        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();

        NBSAppInstrumentation.activityRestartEndIns();
    }
}
