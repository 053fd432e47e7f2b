/*
 * Lists the public numbers for one tag as a pageable list with refresh and load-more. Instances
 * come from newInstance, which stores the tag id under TAG_ID. initView creates the controller,
 * then initViews reads that tag and sends the first request. Each request passes the access token,
 * currentPage and a page size of 20 as strings, and results arrive in the
 * IGetSpecialNumberTypeCallback methods. Rows are tagged type 2 and passed to
 * SpiderKit.getAttentionStatusList before they reach the adapter. When currentPage goes past the
 * server's lastPage, the page is stepped back and load-more is closed.
 */
package com.lanmelor.activity;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenralia.app.model.fragment.BaseFragment;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.utils.spider.SpiderKit;
import com.fenralia.app.reslib.util.DataInvokeUtil;
import com.fenralia.app.user.model.UserInfo;
import com.fenralia.app.view.XSmartRefreshLayout;
import com.model.Page;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.lanmelor.adapter.SubscribeMoreAdapter;
import com.lanmelor.controler.LanmeLorDetailController;
import com.lanmelor.interfaces.IGetSpecialNumberTypeCallback;
import com.lanmelor.model.attentionlist.PublicNumber;
import com.lanmelor.model.attentionlist.PublicNumberList;

import java.util.List;

public class SubscribeMoreChildFragment extends BaseFragment implements OnRefreshLoadMoreListener, IGetSpecialNumberTypeCallback<PublicNumberList> {

    private XSmartRefreshLayout xSmartRefreshLayout;
    private RecyclerView recyclerView;
    private SubscribeMoreAdapter<PublicNumber> adapter;
    private LanmeLorDetailController lanmeLorDetailController;
    private int currentPage = 1;
    private int replyCount = 20;
    /**
     * Filled from the arguments bundle in initViews and sent with every request.
     */
    private String tagid = "";

    @Override
    public int getLayoutResID() {
        return R.layout.fragment_subscribe_child_;
    }

    @Override
    public void initView() {
        // The controller must exist before initViews, because initViews ends by sending the first
        // request through it.
        lanmeLorDetailController = new LanmeLorDetailController();
        initViews();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    public static SubscribeMoreChildFragment newInstance(String tagId) {
        SubscribeMoreChildFragment fragment = new SubscribeMoreChildFragment();

        //携带参数
        Bundle b = new Bundle();
        b.putString("TAG_ID", tagId); //设置参数数据
        fragment.setArguments(b);
        return fragment;
    }

    private void initViews() {
        // Needs the arguments bundle set by newInstance; a fragment built another way has no
        // bundle here.
        tagid = getArguments().getString("TAG_ID");
        xSmartRefreshLayout = findViewById(R.id.ptrLayout);
        xSmartRefreshLayout.setOnRefreshLoadMoreListener(this);
        recyclerView = findViewById(R.id.recyclerView);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(requireContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new SubscribeMoreAdapter<>(requireContext(), true);
        recyclerView.setAdapter(adapter);

        // loadingView is inherited from BaseFragment, and both success callbacks hide it.
        loadingView = findViewById(R.id.mLoadingView);
        initStateView();
        getPublicNumberTypeByTagId();
    }

    private void getPublicNumberTypeByTagId() {
        UserInfo userInfo = UserInfo.getUserInfo(requireContext());
        // Page number and size are sent as strings, for example "1" and "20".
        lanmeLorDetailController.getPublicNumberTypeByTagId(userInfo.access_token, currentPage + "", replyCount + "", tagid, this);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        currentPage = 1;
        getPublicNumberTypeByTagId();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Advanced before the request; onLoadMoreFailed and the lastPage check in the success
        // callbacks step it back.
        currentPage++;
        getPublicNumberTypeByTagId();
    }

    @Override
    public void onLoadMoreSuccess(PublicNumberList staticPage, Object object) {
        loadingView.setVisibility(View.GONE);
        xSmartRefreshLayout.finishRefresh();
        if (staticPage != null) {
            Page paging = staticPage.getData().getPaging();
            paging.getCurrentPage();
            int lastPage = paging.getLastPage();
            // Example: with lastPage 3, a load-more for page 4 ends with no more data and
            // currentPage returns to 3.
            if (this.currentPage > lastPage) {
                xSmartRefreshLayout.finishLoadMoreWithNoMoreData();
                this.currentPage--;
            } else {
                xSmartRefreshLayout.finishLoadMore();
            }
        }
        List<PublicNumber> meta = staticPage.getData().getMeta();
        for (PublicNumber publicNumber : meta) {
            publicNumber.setType(2);
        }
        SpiderKit.INSTANCE.getAttentionStatusList(requireContext(), meta);
        int oldCount = 0;
        if (adapter.getData() != null) {
            // oldCount is read before appending, so notifyItemRangeInserted covers only the new
            // rows: 20 existing rows plus 20 new ones insert positions 20 to 39.
            oldCount = adapter.getItemCount();
        }
        adapter.getData().addAll(meta);

        adapter.notifyItemRangeInserted(oldCount, meta.size());
    }

    @Override
    public void onRefreshSuccess(PublicNumberList staticPage, Object object) {
        loadingView.setVisibility(View.GONE);
        List<PublicNumber> meta = staticPage.getData().getMeta();
        for (PublicNumber publicNumber : meta) {
            publicNumber.setType(2);
        }
        SpiderKit.INSTANCE.getAttentionStatusList(requireContext(), meta);
        adapter.setData(meta);
        adapter.notifyDataSetChanged();
        xSmartRefreshLayout.finishRefresh();
        Page paging = staticPage.getData().getPaging();
        paging.getPage();
        int lastPage = paging.getLastPage();
        // Example: a refresh with lastPage 1 leaves currentPage at 1 and load-more open; the next
        // load-more asks for page 2, finds 2 > 1, closes load-more and goes back to page 1.
        if (this.currentPage > lastPage) {
            xSmartRefreshLayout.finishLoadMoreWithNoMoreData();
            this.currentPage--;
        } else {
            xSmartRefreshLayout.finishLoadMore();
        }
        // An empty first page shows the noContent state view instead of the list.
        if (meta.size() == 0) {
            showStateView("noContent", false);
        } else {
            closeStateView();
        }
    }

    @Override
    public void onRefreshFailed(PublicNumberList staticPage, Object object) {
        xSmartRefreshLayout.finishRefresh();
        // A null result or a 503 error keeps existing rows visible and shows the network state
        // only when nothing is loaded; any other failure always shows the network state view.
        if (staticPage == null || (staticPage != null && staticPage.getError() != null && DataInvokeUtil.HTTP_CODE_503.equals(staticPage.getError().getCode()))) {
            if (adapter != null && adapter.getData() != null && adapter.getData().size() > 0) {
                closeStateView();
            } else {
                //无网情况下，无数据显示空界面
                showStateView("network", false);
            }
        } else {
            showStateView("network", false);
        }
    }

    @Override
    public void onLoadMoreFailed(PublicNumberList staticPage, Object object) {
        // A failed load-more undoes the increment, so the next attempt asks for the same page
        // again.
        if (currentPage > 1) {
            currentPage--;
        }
        xSmartRefreshLayout.finishLoadMore();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (lanmeLorDetailController != null) {
            lanmeLorDetailController.destory();
        }
    }

    /**
     * Returns true for the offline-finish check.
     */
    protected boolean whenOfflineFinishPage() {
        return true;
    }
}
