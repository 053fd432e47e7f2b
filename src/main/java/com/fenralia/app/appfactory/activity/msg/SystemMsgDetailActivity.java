/*
 * Shows one system message in full. onCreate reads a UserMessageItem passed as the serializable
 * "data" extra and writes its title, timestamp and content into three TextViews of
 * activity_system_msgdetail. The remaining overrides wrap the superclass lifecycle calls in NBS
 * instrumentation.
 */
package com.fenralia.app.appfactory.activity.msg;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.TextView;

import com.fenralia.app.appfactory.R;
import com.fenralia.app.appfactory.model.UserMessageItem;
import com.fenralia.app.assembly.util.Utility;
import com.fenralia.app.model.activity.BaseBackActivity;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

/**
 * 系统消息详情
 */
public class SystemMsgDetailActivity extends BaseBackActivity {
    public NBSTraceUnit _nbs_trace;

    @Override
    public int getLayoutResID() {
        return R.layout.activity_system_msgdetail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setTitle(R.string.msgdetail);
        // The views are looked up under mRootView, so these ids must exist in the layout returned
        // by getLayoutResID.
        TextView storytitile = Utility.findViewById(mRootView, R.id.msgTitile);
        TextView timesource = Utility.findViewById(mRootView, R.id.msgTime);
        TextView storyContent = Utility.findViewById(mRootView, R.id.msgContent);

        Intent i = getIntent();
        // Callers must put the item under the "data" key. If it is absent, msgItem is null and the
        // getTitle call below throws NullPointerException.
        UserMessageItem msgItem = (UserMessageItem) i.getSerializableExtra("data");
        storytitile.setText(msgItem.getTitle());
        // The timestamp string is shown exactly as received, with no date formatting.
        String tim = msgItem.getTimestamp();
        timesource.setText(tim);
        storyContent.setText(msgItem.getContent());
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
