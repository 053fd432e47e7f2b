/*
 * Builds the message center screen by placing one MsgHomeFragment into msgFragmentContainer.
 * Before committing, onCreate gives the fragment a "catalogs" argument list with two CatalogItem
 * entries. Entry 0 is system notices (type "source") and entry 1 is user messages (type "person").
 * The other lifecycle overrides only wrap the superclass calls in NBS instrumentation begin/end
 * calls. Tracing is opened at the start of onCreate and closed at its end.
 */
package com.fenralia.app.appfactory.activity.msg;

import android.os.Bundle;
import android.view.KeyEvent;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.fenralia.app.appfactory.R;
import com.fenralia.app.appfactory.fragment.msg.MsgHomeFragment;
import com.fenralia.app.model.activity.BaseBackActivity;
import com.fenralia.app.model.news.CatalogItem;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.util.ArrayList;

/**
 * 消息中心
 */
public class MsgCenterActivity extends BaseBackActivity {
    public NBSTraceUnit _nbs_trace;

    @Override
    public int getLayoutResID() {
        return R.layout.activity_msg_center;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setTitle(R.string.msgcenter);
        MsgHomeFragment msgHome = new MsgHomeFragment();

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction t = fragmentManager.beginTransaction();
        // replace removes whatever fragment the container already holds, so a recreated activity
        // still ends up with exactly one message fragment.
        t.replace(R.id.msgFragmentContainer, msgHome);
        Bundle b = new Bundle();
        // List order matters: the system notice catalog is index 0 and the user message catalog is
        // index 1.
        ArrayList<CatalogItem> ca = new ArrayList<>();
        CatalogItem c = new CatalogItem();
        c.setCatname(getString(R.string.sysnotice));
        c.setCatalog_type("source");
        ca.add(c);
        CatalogItem pc = new CatalogItem();
        pc.setCatname(getString(R.string.usermsg));
        pc.setCatalog_type("person");
        ca.add(pc);

        b.putParcelableArrayList("catalogs", ca);
        // Setting the arguments here still works because the transaction has not executed yet; the
        // fragment is attached only when the commit below runs.
        msgHome.setArguments(b);

        t.show(msgHome);
        // commitNow runs the transaction synchronously, so the fragment is attached before
        // onCreate returns. The state-loss variant does not throw if the state was already saved,
        // but the change may then be lost on restore.
        t.commitNowAllowingStateLoss();
        // Closes the create measurement opened by startTracing; it must stay after super.onCreate
        // and the fragment setup to cover them.
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }

}
