/*
 * Shows the signed-in user's subscribed public numbers as a pageable list with pull-to-refresh and
 * load-more. Every fetch goes through LanmeLorDetailController.getMyAttentionPublicNumberList with
 * the user's access token, currentPage and a page size of 20. Results come back through the
 * IGetSpecialNumberTypeCallback methods implemented here. A refresh replaces the adapter data with
 * the fetched rows, tagged type 1, headed by a type-0 item that carries the "attention more public
 * number" text; load-more appends rows after them. Each callback sets mEmptyLayout from the
 * adapter size, where a size of one or less means at most the header is present. onResume fetches
 * on every resume, and onRestart also fetches when the stored subscriptions differ from the
 * snapshot kept in old.
 */
package com.lanmelor.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenralia.app.model.activity.BaseBackActivity;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.reslib.util.DataInvokeUtil;
import com.fenralia.app.user.model.UserInfo;
import com.fenralia.app.view.XSmartRefreshLayout;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.lanmelor.adapter.MySubscribeAdapter;
import com.lanmelor.controler.LanmeLorDetailController;
import com.lanmelor.interfaces.IGetSpecialNumberTypeCallback;
import com.lanmelor.interfaces.ISubscribeData;
import com.lanmelor.model.attentionlist.PublicNumber;
import com.lanmelor.model.attentionlist.PublicNumberDao;
import com.lanmelor.model.attentionlist.PublicNumberList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MySubscribeActivity extends BaseBackActivity implements OnRefreshListener, OnLoadMoreListener, IGetSpecialNumberTypeCallback<PublicNumberList> {
    public NBSTraceUnit _nbs_trace;
    private RecyclerView recyclerView;
    private XSmartRefreshLayout ptrLayout;
    private MySubscribeAdapter adapter;
    private LanmeLorDetailController lanmeLorDetailController;
    private PublicNumberDao publicNumberDao;
    /**
     * Snapshot of the subscriptions read from PublicNumberDao, taken in onCreate and replaced in
     * onRestart; comparing it with a fresh query detects changes made while this screen was
     * hidden.
     */
    private Map<String, PublicNumber> old = new HashMap<>();
    private View mEmptyLayout;
    private TextView go_guanzhu;
    private String title;
    private boolean fromUserCenter;

    @Override
    public int getLayoutResID() {
        return R.layout.activity_my_subscribe;
    }

    /**
     * 1-based page index: refresh resets it to 1, load-more advances it, and a failed load-more
     * steps it back but never below 1.
     */
    private int currentPage = 1;
    /**
     * Page size sent with every list request.
     */
    private int replyCount = 20;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        // initView runs first because it creates the controller and adapter that onResume and
        // every callback use after creation.
        initView();

        // An absent extra reads as false, which keeps the base colours in
        // getContent_show_top_color and getStatusBarColor.
        fromUserCenter = getIntent().getBooleanExtra("fromUserCenter",false);

        publicNumberDao = PublicNumberDao.getInstance();
        // Copied into old rather than assigned, so old stays this activity's own HashMap that
        // onRestart can clear and refill.
        Map<String, PublicNumber> tempOld = publicNumberDao.queryAll();
        old.putAll(tempOld);
        NBSAppInstrumentation.activityCreateEndIns();
    }


    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        Log.d(TAG, "onRestart");
        super.onRestart();
        // Map.equals compares key-value pairs, so the list is refetched only when a key was added
        // or removed or its PublicNumber no longer equals the stored one; the request uses
        // currentPage, not page 1.
        if (!old.equals(publicNumberDao.queryAll())) {
            old.clear();
            old.putAll(publicNumberDao.queryAll());
            UserInfo userInfo = UserInfo.getUserInfo(MySubscribeActivity.this);
            lanmeLorDetailController.getMyAttentionPublicNumberList(userInfo.getAccess_token(), currentPage, replyCount,MySubscribeActivity.this);
        }
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        Log.d(TAG, "onResume");
        super.onResume();
        UserInfo userInfo = UserInfo.getUserInfo(MySubscribeActivity.this);
        // Requests currentPage rather than page 1; for example, after two load-mores a resume asks
        // for page 3.
        lanmeLorDetailController.getMyAttentionPublicNumberList(userInfo.getAccess_token(), currentPage, replyCount, MySubscribeActivity.this);
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        Log.d(TAG, "onStop");
        super.onStop();
    }


    private void initView() {
        recyclerView = findViewById(R.id.recyclerView);
        // With no item animator, the repeated notifyDataSetChanged calls redraw rows in place
        // without change animations.
        recyclerView.setItemAnimator(null);
        ptrLayout = findViewById(R.id.ptrLayout);
        ptrLayout.setEnableRefresh(true);
        ptrLayout.setEnableLoadMore(true);
        ptrLayout.setOnRefreshListener(this);
        ptrLayout.setOnLoadMoreListener(this);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(MySubscribeActivity.this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);

        Intent intent = getIntent();
        if (null != intent) {
            title = intent.getStringExtra("title");
        }
        // Falls back to the my_subscribe string when the extra is missing or empty.
        if (TextUtils.isEmpty(title)) {
            title = getResources().getString(R.string.my_subscribe);
        }
        setTitle(title);
        adapter = new MySubscribeAdapter(this);
        DividerItemDecoration divider = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        divider.setDrawable(getResources().getDrawable(R.drawable.subscribe_recyclerview_line));
        recyclerView.addItemDecoration(divider);
        recyclerView.setVerticalScrollBarEnabled(false);
        recyclerView.setAdapter(adapter);
        lanmeLorDetailController = new LanmeLorDetailController();

        mEmptyLayout = findViewById(R.id.my_subscribe_page_image_empty_layout);

        go_guanzhu = findViewById(R.id.go_guanzhu);
        // Button on the empty layout that opens XSubscribeMoreActivity with fromMySubscribe set to
        // true on the intent.
        go_guanzhu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                Intent intent = new Intent(MySubscribeActivity.this, XSubscribeMoreActivity.class);
                intent.putExtra("fromMySubscribe", true);
                startActivity(intent);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        UserInfo.getUserInfo(MySubscribeActivity.this);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        UserInfo userInfo = UserInfo.getUserInfo(MySubscribeActivity.this);
        // Resetting to 1 makes a refresh always start from the first page.
        currentPage = 1;
        lanmeLorDetailController.getMyAttentionPublicNumberList(userInfo.getAccess_token(), currentPage, replyCount, this);

    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        UserInfo userInfo = UserInfo.getUserInfo(MySubscribeActivity.this);
        // currentPage is bumped before the request and is rolled back if the load fails.
        ++currentPage;
        lanmeLorDetailController.getMyAttentionPublicNumberList(userInfo.getAccess_token(), currentPage, replyCount, this);

    }

    @Override
    public void onLoadMoreSuccess(PublicNumberList t, Object object) {
        ptrLayout.finishLoadMore();
        // Every fetched row is tagged type 1, separating it from the type-0 header item inside the
        // adapter.
        List<PublicNumber> meta = t.getData().getMeta();
        for (PublicNumber publicNumber : meta) {
            publicNumber.setType(1);
        }

        // Rows are appended after the existing data, so the header from the last refresh stays at
        // position 0.
        adapter.getData().addAll(meta);
        adapter.notifyDataSetChanged();
        // Uses the server's lastPage to switch off load-more on the final page.
        showMore(currentPage,t.getData().getPaging().getLastPage());
        adapter.notifyDataSetChanged();
        // The count includes the header added on refresh, so a size of 1 means no real rows are
        // shown.
        if (adapter.getData().size() <= 1) {
            mEmptyLayout.setVisibility(View.VISIBLE);
        } else {
            mEmptyLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRefreshSuccess(PublicNumberList t, Object object) {
        ptrLayout.finishRefresh();
        List meta = t.getData().getMeta();
        for (PublicNumber publicNumber : (List<PublicNumber>) meta) {
            publicNumber.setType(1);
        }
        // Header item for position 0: getDate returns the "attention more public number" text, and
        // its type stays 0 unless setType changes it.
        ISubscribeData type = new ISubscribeData<String>() {
            private int type = 0;

            @Override
            public int getType() {
                return type;
            }

            @Override
            public String getDate() {
                return getResources().getString(R.string.attention_more_public_number);
            }

            @Override
            public void setType(int type) {
                this.type = type;
            }
        };
        // The header goes into the response's own list, so one list holds it and the type-1 rows;
        // 20 rows give the adapter 21 items and hide the empty layout, while 0 rows give 1 item
        // and show it.
        meta.add(0, type);
        adapter.setData(meta);
        showMore(currentPage,t.getData().getPaging().getLastPage());
        if (meta.size() <= 1) {
            mEmptyLayout.setVisibility(View.VISIBLE);
        } else {
            mEmptyLayout.setVisibility(View.GONE);
        }
        adapter.notifyDataSetChanged();

    }

    @Override
    public void onRefreshFailed(PublicNumberList staticPage, Object object) {
        ptrLayout.finishRefresh();
        // A null result or an error code equal to HTTP_CODE_503 keeps whatever the adapter already
        // shows, and shows the empty layout only when nothing is loaded.
        if (staticPage == null || (staticPage != null && staticPage.getError() != null && DataInvokeUtil.HTTP_CODE_503.equals(staticPage.getError().getCode()))) {
            if (adapter != null && adapter.getData() != null && adapter.getData().size() > 0) {
                mEmptyLayout.setVisibility(View.GONE);
            } else {
                //无网情况下，无数据显示空界面
                mEmptyLayout.setVisibility(View.VISIBLE);
            }
        } else {
            // Any other failure replaces the list with a single header item, dropping rows loaded
            // earlier.
            ISubscribeData type = new ISubscribeData<String>() {
                private int type = 0;

                @Override
                public int getType() {
                    return type;
                }

                @Override
                public String getDate() {
                    return getResources().getString(R.string.attention_more_public_number);
                }

                @Override
                public void setType(int type) {
                    this.type = type;
                }
            };
            List<ISubscribeData> data = new ArrayList<>();
            data.add(type);
            adapter.setData(data);
            adapter.notifyDataSetChanged();
            if (adapter.getData() != null && adapter.getData().size() <= 1){
                mEmptyLayout.setVisibility(View.VISIBLE);
            }else {
                mEmptyLayout.setVisibility(View.GONE);
            }

        }
    }

    @Override
    public void onLoadMoreFailed(PublicNumberList staticPage, Object object) {
        ptrLayout.finishLoadMore();
        // Mirrors the increment in onLoadMore, so a retry asks for the same page; the guard keeps
        // the page at 1 or above.
        if (currentPage > 1) {
            --currentPage;
        }
        if (adapter.getData() != null && adapter.getData().size() <= 1){
            mEmptyLayout.setVisibility(View.VISIBLE);
        }else {
            mEmptyLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Sets no-more-data only when currentPage equals lastPage; for example, page 3 of 3 turns
     * load-more off, and page 2 of 3 leaves it on.
     */
    private void showMore(int currentPage, int lastPage){
        boolean nMore = false;
        if(currentPage == lastPage){
            nMore = true;
        }
        ptrLayout.setNoMoreData(nMore);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (lanmeLorDetailController != null) {
            // Releases the controller when the activity is destroyed.
            lanmeLorDetailController.destory();
        }
    }

    @Override
    protected String getContent_show_top_color() {
        // When opened from the user centre, the title bar is painted white and a fixed hex colour
        // string is returned in place of the base value.
        if(fromUserCenter){
            mTitileBar.setBackgroundColor(getResources().getColor(R.color.white));
            return "#333333";
        }
        return super.getContent_show_top_color();
    }

    @Override
    public int getStatusBarColor() {
        // Same fromUserCenter switch: a white status bar instead of the base colour.
        if(fromUserCenter){
            return Color.WHITE;
        }
        return super.getStatusBarColor();
    }

    @Override
    public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected boolean whenOfflineFinishPage() {
        return true;
    }

}
