package com.fenralia.app.newsmodule.fragment.baoliao.frag;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.fenralia.app.model.fragment.BaseFragment;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.fragment.baoliao.adapter.BaoLiaoNavListAdapter;
import com.fenralia.app.newsmodule.model.baoliao.list.list.BaoNiaoListItem;
import com.fenralia.app.reslib.util.DataInvokeUtil;
import com.fenralia.app.view.XSmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * A tip-off channel (category 36): the channel's tip-offs (api content/list/{id}), 15 a page, with
 * pull to refresh and load more, in the rows of BaoLiaoNavListAdapter. Arguments: "id" (the
 * channel).
 */
public class BaoLiaoListFragment extends BaseFragment implements OnRefreshLoadMoreListener {
    private static final int PAGE_SIZE = 15;
    private XSmartRefreshLayout refreshLayout;
    private final BaoLiaoNavListAdapter adapter = new BaoLiaoNavListAdapter();
    private int page = 1;
    private Disposable disposable;

    @Override
    public int getLayoutResID() {
        return R.layout.my_baoliao_list_layout;
    }

    @Override
    public void initView() {
        RecyclerView recyclerView = mRootView.findViewById(R.id.mRecyclerView);
        refreshLayout = mRootView.findViewById(R.id.ptrLayout);
        mRootView.findViewById(R.id.tv_bao_liao_jump).setVisibility(View.GONE);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshLoadMoreListener(this);
    }

    @Override
    protected void initOther() {
        super.initOther();
        showStateView(TYPE_LOADING, false);
        load();
    }

    private void load() {
        if (disposable != null) disposable.dispose();
        final int requested = page;
        disposable = DataInvokeUtil.getLanmeLorApi().getContentList(getArguments().getString("id"), requested, PAGE_SIZE, DataInvokeUtil.ClientFlag)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                    JSONObject body = response.body();
                    JSONObject data = body == null ? null : body.optJSONObject("data");
                    if (data == null) {
                        onLoadFailed(requested);
                        return;
                    }
                    JSONArray meta = data.optJSONArray("meta");
                    List<BaoNiaoListItem> list = meta == null ? null : JSON.parseArray(meta.toString(), BaoNiaoListItem.class);
                    if (requested == 1) adapter.data.clear();
                    if (list != null) adapter.data.addAll(list);
                    adapter.notifyDataSetChanged();
                    JSONObject paging = data.optJSONObject("paging");
                    refreshLayout.setEnableLoadMore(paging != null && paging.optInt("lastPage") > paging.optInt("currentPage"));
                    if (adapter.getItemCount() == 0) {
                        showStateView(TYPE_NO_CONTENT, false);
                    } else {
                        closeStateView();
                    }
                }, throwable -> {
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                    onLoadFailed(requested);
                });
    }

    private void onLoadFailed(int requested) {
        if (requested > 1) {
            page = requested - 1;
        } else if (adapter.getItemCount() == 0) {
            showStateView(TYPE_NET_NOT_GIVE_FORCE, false);
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        page = 1;
        load();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        page++;
        load();
    }

    @Override
    public void onDestroy() {
        if (disposable != null) disposable.dispose();
        super.onDestroy();
    }
}
