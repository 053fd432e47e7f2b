/*
 * Shows one author's items of a single content type as a paged list with pull-to-refresh and
 * load-more. newInstance packs the author id and type into arguments, and onCreateView reads them,
 * builds the list and requests page 1. Refresh and load-more each set page and then call
 * getListData. That method fetches perPage items, parses the response into ArticleListMode, and
 * either replaces or appends the adapter's rows. While a gesture's request is pending, both
 * gestures stay disabled until the observer turns them back on, so a gesture cannot start a second
 * fetch over it.
 */
package com.lanmelor.details;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenralia.app.model.activity.FragmentActivityBase;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.fragment.baoliao.OnItemClickListener;
import com.fenralia.app.newsmodule.fragment.baoliao.TransUtils;
import com.fenralia.app.newsmodule.fragment.baoliao.activity.BaoLiaoDetailActivity;
import com.fenralia.app.reslib.util.DataInvokeUtil;
import com.fenralia.app.user.controller.BaseController;
import com.fenralia.app.user.utils.RxUtils;
import com.fenralia.app.view.XSmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.lanmelor.details.adapter.SelfMediaDetailListAdapter;
import com.lanmelor.details.been.article.ArticleListMode;

/**
 * A simple {@link Fragment} subclass.
 */
public class SelfMediaDetailFragment extends Fragment implements OnRefreshListener, OnLoadMoreListener, OnItemClickListener {

    private RecyclerView recyclerView;
    private SelfMediaDetailListAdapter adapter;
    private XSmartRefreshLayout ptrLayout;
    /**
     * Stays 1 when no arguments are set; it is sent to the API and also handed to the adapter,
     * which picks its row layout from it.
     */
    private int type = 1;
    /**
     * 1-based page number sent to the API; a value of 1 makes onNext replace the rows, and any
     * higher value appends to them.
     */
    private int page = 1;
    private int perPage = 10;
    private String author_id;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Arguments must be read before initView, because the adapter is constructed with type;
        // without arguments, author_id stays null.
        if (getArguments() != null) {
            type = getArguments().getInt("type");
            author_id = getArguments().getString("author_id");
        }
        View view = inflater.inflate(R.layout.media_article_list_layout, container, false);
        initView(view);
        // Reset here because onCreateView can run again on the same fragment instance, which keeps
        // its old page value.
        page = 1;
        getListData();
        return view;
    }


    /**
     * type: 1 文章类型 2 图集 5 视频
     */
    public static SelfMediaDetailFragment newInstance(String author_id, int type) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putString("author_id", author_id);
        SelfMediaDetailFragment fragment = new SelfMediaDetailFragment();
        fragment.setArguments(bundle);
        return fragment;
    }


    private void initView(View view) {
        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setItemAnimator(null);//去掉重振动画效果
        ptrLayout = view.findViewById(R.id.refreshLayout);
        ptrLayout.setEnableRefresh(true);
        ptrLayout.setEnableLoadMore(true);
        ptrLayout.setOnRefreshListener(this);
        ptrLayout.setOnLoadMoreListener(this);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        DividerItemDecoration decoration = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
        recyclerView.addItemDecoration(decoration);

        adapter = new SelfMediaDetailListAdapter(getActivity(), type);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Both gestures stay off until the observer in getListData finishes, so a second load-more
        // cannot advance page before this one returns.
        ptrLayout.setEnableLoadMore(false);
        ptrLayout.setEnableRefresh(false);
        // If this request fails, page is stepped back by one, so the next load-more asks for the
        // same page again.
        page = page + 1;
        getListData();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        ptrLayout.setEnableLoadMore(false);
        ptrLayout.setEnableRefresh(false);
        // Starting from page 1 makes onNext replace the list rather than append to it.
        page = 1;
        getListData();
    }

    private void getListData() {
        // page is read again inside the callbacks, so it must not change while this request is
        // pending.
        DataInvokeUtil.getLanmeLorApi()
                .getSelfMediaNumberArticle(author_id, type, page, perPage)
                .compose(TransUtils.fastJSonTransform(ArticleListMode.class))
                .compose(RxUtils.schedulersTransformer())
                .subscribe(new BaseController().new BaseObserver<ArticleListMode>() {
                    @Override
                    public void onNext(ArticleListMode bean) {
                        ptrLayout.finishRefresh();
                        ptrLayout.finishLoadMore();
                        // Refresh comes back for any response; load-more comes back only below,
                        // and only when the response reports success.
                        ptrLayout.setEnableRefresh(true);
                        try {
                            if (bean.isState()) {
                                // More pages exist only while the last page number exceeds the
                                // current one: last 3 and current 2 enables load-more, while last
                                // 3 and current 3 disables it.
                                boolean hasMorePages = bean.getData().getPaging().getLastPage() > bean.getData().getPaging().getCurrentPage();
                                ptrLayout.setEnableLoadMore(hasMorePages);

                                if (page == 1) {
                                    adapter.setListData(bean.getData().getMeta());
                                } else {
                                    adapter.addListData(bean.getData().getMeta());
                                }
                            }
                        } catch (Exception e) {
                        }

                    }

                    @Override
                    public void onError(Throwable t) {
                        // The guard keeps a failed first-page request from dropping page to 0.
                        if (page > 1) {
                            page = page - 1;
                        }
                        // Unlike onNext, both gestures come back whatever the paging state, so the
                        // user can retry.
                        ptrLayout.setEnableLoadMore(true);
                        ptrLayout.setEnableRefresh(true);
                        ptrLayout.finishRefresh();
                        ptrLayout.finishLoadMore();
                    }
                });
    }

    @Override
    public void onClick(int position) {
        Intent intent = new Intent(getActivity(), BaoLiaoDetailActivity.class);
        // Hosts that extend FragmentActivityBase launch through their two-argument startActivity;
        // any other host uses the Fragment's own startActivity.
        if (getActivity() instanceof FragmentActivityBase) {
            FragmentActivityBase fragmentActivityBase = (FragmentActivityBase) getActivity( );
            fragmentActivityBase.startActivity(intent, false);
        } else {
            this.startActivity(intent);
        }
    }
}
