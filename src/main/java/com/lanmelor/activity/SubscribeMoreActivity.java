/*
 * Hosts SubscribeMoreFragment in R.id.container, titled from the "title" extra or, when that extra
 * is missing or empty, from the attention_more_public_number string. A true fromUserCenter extra
 * turns the title bar and status bar white, as in MySubscribeActivity. The other lifecycle
 * overrides wrap their super calls in performance-tracing hooks and add no behaviour of their own.
 */
package com.lanmelor.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;

import androidx.fragment.app.FragmentTransaction;

import com.fenralia.app.model.activity.BaseBackActivity;
import com.fenralia.app.newsmodule.R;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

public class SubscribeMoreActivity extends BaseBackActivity {
    public NBSTraceUnit _nbs_trace;
    private boolean fromUserCenter;

    @Override
    public int getLayoutResID() {
        return R.layout.activity_subscribe_more;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String title = null;
        if (null != intent) {
            title = intent.getStringExtra("title");
        }

        // An absent extra reads as false, which keeps the base colours.
        fromUserCenter = getIntent().getBooleanExtra("fromUserCenter",false);

        if (TextUtils.isEmpty(title)) {
            title = getResources().getString(R.string.attention_more_public_number);
        }

        setTitle(title);
        if (savedInstanceState == null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            SubscribeMoreFragment subscribeMoreFragment = new SubscribeMoreFragment();
            // The fragment is added only on first creation; after a configuration change the
            // restored fragment is reused.
            transaction.add(R.id.container, subscribeMoreFragment).commit();
        }
        NBSAppInstrumentation.activityCreateEndIns();
    }


    @Override
    protected String getContent_show_top_color() {
        if(fromUserCenter){
            // Paints the title bar white and returns a fixed hex colour string when opened from
            // the user centre; otherwise returns the base value.
            mTitileBar.setBackgroundColor(getResources().getColor(R.color.white));
            return "#333333";
        }
        return super.getContent_show_top_color();
    }

    @Override
    public int getStatusBarColor() {
        if(fromUserCenter){
            // The status bar turns white under the same condition.
            return Color.WHITE;
        }
        return super.getStatusBarColor();
    }

    @Override
    public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        // Tracing hooks bracket super.onRestart; onResume, onStart and onStop follow the same
        // pattern.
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

    @Override
    protected boolean whenOfflineFinishPage() {
        return true;
    }
}
