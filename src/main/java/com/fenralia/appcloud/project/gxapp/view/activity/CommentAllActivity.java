/*
 * Shows all comments for one item in a pull-to-refresh list. initView reads the item id from the
 * "data" extra and calls findPage. That request names this activity as the callback, with request
 * id 2. dataBack then parses the JSON reply into CommentBean objects and installs a fresh
 * CommentsAdapter. A pull-down refresh repeats the same request, so each reply replaces the whole
 * list rather than adding to it. The lifecycle overrides wrap each super call in
 * performance-tracing hooks.
 */
package com.fenralia.appcloud.project.gxapp.view.activity;

import android.os.Bundle;
import android.view.KeyEvent;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.fenralia.app.newsmodule.R;
import com.fenralia.appcloud.project.gxapp.model.beans.CommentBean;
import com.fenralia.appcloud.project.gxapp.model.beans.DataList;
import com.fenralia.appcloud.project.gxapp.view.adapter.CommentsAdapter;
import com.fenralia.appcloud.project.gxapp.view.base.BaseActivity;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.util.List;

public class CommentAllActivity extends BaseActivity {
    public NBSTraceUnit _nbs_trace;

    PullToRefreshListView lvComment;
    String id;
    DataList pageData;
    private int pageNo = 1;
    CommentsAdapter commentsAdapter;
    @Override
    protected int getLayout() {
        return R.layout.activity_comment_all;
    }

    @Override
    public void initView() {
        setCenterTitle("全部评论");
        lvComment = findViewById(R.id.lv_comment);
        // The extra must hold a decimal integer string, because findPage converts it with
        // Integer.valueOf, which throws NumberFormatException on null or non-numeric text.
        id = getIntent().getStringExtra("data");
        findPage(1);
    }

    /**
     * The trailing 2 is the id under which the reply comes back to dataBack; the given value is
     * passed through as the third argument.
     */
    private void findPage(int issue) {
        httpCent.getComment(Integer.valueOf(id), 1, issue, 100, this, 2);
    }


    @Override
    public void initData() {

    }

    @Override
    public void dataBack(Object pData, int dataid) {
        super.dataBack(pData, dataid);
        // Only replies tagged 2, the id findPage uses, are treated as comment lists. The payload
        // must be a JSON array string, or the cast or the parse fails.
        if (dataid == 2) {
            List<CommentBean> commentBeans = JSONObject.parseArray((String) pData, com.fenralia.appcloud.project.gxapp.model.beans.CommentBean.class);

            // A new adapter is built for each reply, so a refresh drops the earlier rows instead
            // of merging with them.
            commentsAdapter=new CommentsAdapter(commentBeans,this);
            lvComment.setAdapter(commentsAdapter);
        }


    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        super.onPullDownToRefresh(refreshView);
        findPage(1);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        super.onPullUpToRefresh(refreshView);
    }

    @Override
    public void onCreate(Bundle bundle) {
        // Tracing starts before super.onCreate and is closed after it, so everything the base
        // class does during creation falls inside the trace.
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(bundle);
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
