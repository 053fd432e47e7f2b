/*
 * Opens the user's comment list by handing the launching Intent's "data" parcelable to a new
 * UserCommentListFragment, together with a "tag" flag set to true. It places that fragment into
 * the commentContent container. The activity itself only hosts the fragment and sets the title
 * from the comment string resource.
 */
package com.fenralia.app.appfactory.activity.collection;

import android.os.Bundle;
import android.view.KeyEvent;

import androidx.fragment.app.FragmentTransaction;

import com.fenralia.app.appfactory.R;
import com.fenralia.app.appfactory.fragment.collection.UserCommentListFragment;
import com.fenralia.app.model.activity.BaseBackActivity4NoDetail;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

/*
 * 用户评论列表
 */
public class UserCommentListActivity extends BaseBackActivity4NoDetail {
    private UserCommentListFragment userCommentListActivity;

    @Override
    public int getLayoutResID() {
        return R.layout.aappfactory_activity_comment;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The agent's start call comes before super.onCreate and the end call after all setup, so
        // the traced span covers the whole creation.
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);

        userCommentListActivity = new UserCommentListFragment();
        Bundle extras = new Bundle();
        // Copied through unchanged; if the Intent carries no "data" extra, the fragment receives
        // null under that key.
        extras.putParcelable("data", getIntent().getParcelableExtra("data"));
        extras.putBoolean("tag", true);

        // Arguments are attached before the transaction commits, because setArguments throws once
        // a fragment is added and its state has been saved.
        userCommentListActivity.setArguments(extras);
        FragmentTransaction trsn = getSupportFragmentManager().beginTransaction();
        trsn.replace(R.id.commentContent, userCommentListActivity);
        trsn.show(userCommentListActivity);
        // Executes immediately rather than being queued, and tolerates being called after state
        // has been saved instead of throwing.
        trsn.commitNowAllowingStateLoss();
        setTitle(R.string.comment);

        NBSAppInstrumentation.activityCreateEndIns();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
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
