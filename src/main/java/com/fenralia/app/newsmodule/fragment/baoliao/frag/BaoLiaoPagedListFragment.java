package com.fenralia.app.newsmodule.fragment.baoliao.frag;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.fenralia.app.model.fragment.BaseFragment;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.model.baoliao.list.list.BaoNiaoListItem;
import com.fenralia.app.view.XSmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import retrofit2.Response;

/**
 * A list of tip-offs, page after page, with pull to refresh and load more and the empty and failed
 * states. A subclass calls initList from initView and gives its request and how its answers read.
 */
public abstract class BaoLiaoPagedListFragment extends BaseFragment implements OnRefreshLoadMoreListener {
    private XSmartRefreshLayout refreshLayout;
    private RecyclerView.Adapter<?> adapter;
    private List<BaoNiaoListItem> rows;
    private int page = 1;
    private Disposable disposable;

    /** The request for a page, from 1. */
    protected abstract Observable<Response<JSONObject>> request(int page);

    /** The page's rows in an answer (null when it brings none); throws when the answer failed. */
    protected abstract JSONArray meta(JSONObject body) throws JSONException;

    /** Whether more pages follow the answer that brought these rows. */
    protected abstract boolean more(JSONObject body, JSONArray meta);

    @Override
    public int getLayoutResID() {
        return R.layout.my_baoliao_list_layout;
    }

    /** Shows the adapter, whose rows are the given list, in the list. */
    protected void initList(RecyclerView.Adapter<?> adapter, List<BaoNiaoListItem> rows) {
        this.adapter = adapter;
        this.rows = rows;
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
        disposable = request(requested)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    // a failed answer throws, and RxJava hands what this throws to the failure below
                    JSONObject body = response.body();
                    if (body == null) throw new JSONException("no answer");
                    JSONArray meta = meta(body);
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                    if (requested == 1) rows.clear();
                    if (meta != null) rows.addAll(JSON.parseArray(meta.toString(), BaoNiaoListItem.class));
                    adapter.notifyDataSetChanged();
                    refreshLayout.setEnableLoadMore(more(body, meta));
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
