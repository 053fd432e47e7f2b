// Stands in for SmartRefreshLayout 1.x's RefreshLayout (not served by Maven Central).
package com.scwang.smartrefresh.layout.api;

import android.view.ViewGroup;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnMultiPurposeListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

public interface RefreshLayout {
    ViewGroup getLayout();
    RefreshState getState();
    RefreshKernel getRefreshKernel();
    RefreshHeader getRefreshHeader();
    RefreshFooter getRefreshFooter();
    RefreshLayout setRefreshHeader(RefreshHeader header);
    RefreshLayout setRefreshFooter(RefreshFooter footer);
    RefreshLayout setEnableRefresh(boolean enabled);
    RefreshLayout setEnableLoadMore(boolean enabled);
    boolean isEnableRefresh();
    boolean isEnableLoadMore();
    RefreshLayout setEnableAutoLoadMore(boolean enabled);
    RefreshLayout setEnableOverScrollDrag(boolean enabled);
    RefreshLayout setEnableOverScrollBounce(boolean enabled);
    RefreshLayout setEnableScrollContentWhenLoaded(boolean enabled);
    RefreshLayout setEnableFooterFollowWhenNoMoreData(boolean enabled);
    RefreshLayout setDisableContentWhenRefresh(boolean disable);
    RefreshLayout setDisableContentWhenLoading(boolean disable);
    RefreshLayout setFooterMaxDragRate(float rate);
    RefreshLayout setPrimaryColors(int... colors);
    RefreshLayout setOnRefreshListener(OnRefreshListener listener);
    RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener);
    RefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener);
    RefreshLayout setOnMultiPurposeListener(OnMultiPurposeListener listener);
    RefreshLayout setNoMoreData(boolean noMoreData);
    RefreshLayout finishRefresh();
    RefreshLayout finishRefresh(boolean success);
    RefreshLayout finishRefresh(int delayed, boolean success);
    RefreshLayout finishLoadMore();
    RefreshLayout finishLoadMore(boolean success);
    RefreshLayout finishLoadMore(int delayed, boolean success, boolean noMoreData);
    RefreshLayout finishLoadMoreWithNoMoreData();
    boolean autoRefresh();
    boolean autoRefresh(int delayed);
}
