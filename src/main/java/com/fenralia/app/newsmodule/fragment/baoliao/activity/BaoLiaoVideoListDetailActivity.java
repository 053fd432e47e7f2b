/*
 * Shows an opened tip-off item followed by related items, loaded page by page from getTipOffAbout.
 * onCreate seeds the list with the opened meta. initView sets up the RecyclerView and the refresh
 * layout, with pull-refresh off and load-more on, and then requests page 1. Each gesture turns
 * both gestures off and adjusts page before getListData runs. On success, load-more comes back
 * only while more pages remain; on failure, both gestures come back. The adapter's
 * videoListPlayerUtil is released in onStop, finish and onDestroy.
 */
package com.fenralia.app.newsmodule.fragment.baoliao.activity;

import android.os.Bundle;
import android.view.KeyEvent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenralia.app.model.activity.BaseBackActivity;
import com.fenralia.app.model.news.BaoLiaoListModel;
import com.fenralia.app.model.news.BaoLiaoMeta;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.fragment.baoliao.OnItemClickListener;
import com.fenralia.app.newsmodule.fragment.baoliao.TransUtils;
import com.fenralia.app.newsmodule.fragment.baoliao.adapter.BaoLiaoVideoListDetailAdapter;
import com.fenralia.app.reslib.util.DataInvokeUtil;
import com.fenralia.app.user.controller.BaseController;
import com.fenralia.app.user.utils.RxUtils;
import com.fenralia.app.view.XSmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class BaoLiaoVideoListDetailActivity extends BaseBackActivity implements OnItemClickListener, OnRefreshListener, OnLoadMoreListener {

    @Override
    public int getLayoutResID() {
        return R.layout.activity_bao_liao_video_list_detail;
    }

    BaoLiaoVideoListDetailAdapter adapter;

    private RecyclerView recyclerView;
    private XSmartRefreshLayout ptrLayout;

    /**
     * One-based page number sent with perPage, which is 20, as the page size.
     */
    private int page = 1;
    private int perPage = 20;
    BaoLiaoMeta meta;
    /**
     * Seeded with the opened item, then handed to the adapter in initView.
     */
    List<BaoLiaoMeta> list;
    private int catalog_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        list = new ArrayList<>();

        Bundle bundle = getIntent().getExtras();
        // With no extras, meta stays null, getListData returns at once, and the list stays empty.
        if (bundle != null) {
            meta = (BaoLiaoMeta) bundle.getParcelable("meta");
            catalog_id = bundle.getInt("catalog_id");
            setTitle(meta.getCatalogName());
            list.add(meta);
        }

        initView();
    }

    private void initView() {
        recyclerView = (RecyclerView) findViewById(R.id.mRecyclerView);
        recyclerView.setItemAnimator(null);

        ptrLayout = (XSmartRefreshLayout) findViewById(R.id.ptrLayout);
        // Pull-refresh starts off and turns on only after a failed request.
        ptrLayout.setEnableRefresh(false);
        ptrLayout.setEnableLoadMore(true);
        ptrLayout.setOnRefreshListener(this);
        ptrLayout.setOnLoadMoreListener(this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new BaoLiaoVideoListDetailAdapter(this, recyclerView);
        recyclerView.setAdapter(adapter);
        adapter.setList(list);

        getListData();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Both gestures stay off while a request is pending, so a second gesture cannot move page
        // mid-request.
        ptrLayout.setEnableLoadMore(false);
        ptrLayout.setEnableRefresh(false);
        // For example, page goes from 1 to 2. If that request fails, onError puts it back to 1.
        page++;
        getListData();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        ptrLayout.setEnableLoadMore(false);
        ptrLayout.setEnableRefresh(false);
        page = 1;
        getListData();
    }

    private void getListData() {
        if (meta == null)
            return;

        long aboutId = meta.getId();
        // The long id is narrowed by an int cast, so only ids within int range pass unchanged.
        DataInvokeUtil.getLanmeLorApi().getTipOffAbout(catalog_id, (int) aboutId, page, perPage)
                .compose(TransUtils.fastJSonTransform(BaoLiaoListModel.class))
                .compose(RxUtils.schedulersTransformer())
                .subscribe(new BaseController().new BaseObserver<BaoLiaoListModel>() {
                    @Override
                    public void onNext(BaoLiaoListModel baoLiaoListModel) {

                        // Both are finished on every reply, whichever gesture started the request.
                        ptrLayout.finishRefresh();
                        ptrLayout.finishLoadMore();
                        try {

                            if (baoLiaoListModel.isState()) {
                                // For example, lastPage 3 with currentPage 2 keeps load-more on,
                                // while currentPage 3 turns it off. Refresh stays off after a
                                // success.
                                boolean hasMore = baoLiaoListModel.getData().getPaging().getLastPage() > baoLiaoListModel.getData().getPaging().getCurrentPage();
                                ptrLayout.setEnableLoadMore(hasMore);
                                // Page 1 replaces the list with the opened item before appending,
                                // so a refresh does not add onto the existing list.
                                if (page == 1) {
                                    List<BaoLiaoMeta> first = new ArrayList<>();
                                    first.add(meta);
                                    adapter.setList(first);
                                }
                                // Appended after the opened item. A false state leaves the list
                                // unchanged and load-more off.
                                adapter.addList(baoLiaoListModel.getData().getMeta());
                            }
                        } catch (Exception ex) {

                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // After a failure both gestures are re-enabled so the user can retry; page
                        // steps back so the failed page is requested again.
                        if (page > 1) {
                            page--;
                        }
                        ptrLayout.setEnableLoadMore(true);
                        ptrLayout.setEnableRefresh(true);
                        ptrLayout.finishRefresh();
                        ptrLayout.finishLoadMore();
                    }
                });
    }

    /**
     * Item clicks are accepted but do nothing here.
     */
    @Override
    public void onClick(int meta_id) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // finish, onStop and onDestroy all make this release call, so it can run more than once
        // during one exit.
        if (adapter != null && adapter.videoListPlayerUtil != null) {
            adapter.videoListPlayerUtil.onDestroy();
        }
    }

    @Override
    public void finish() {
        super.finish();
        if (adapter != null && adapter.videoListPlayerUtil != null) {
            adapter.videoListPlayerUtil.onDestroy();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Releasing on stop means the adapter's list player is torn down whenever the screen
        // leaves the foreground.
        if (adapter != null && adapter.videoListPlayerUtil != null) {
            adapter.videoListPlayerUtil.onDestroy();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

}
