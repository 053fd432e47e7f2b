package com.fenralia.app.newsmodule.fragment.nav2;

import com.fenralia.app.model.interfaces.DataInvokeCallBack;
import com.fenralia.app.model.news.ArticleListData;
import com.fenralia.app.newsmodule.activity.microlive.BaseRecyclerAdapter;
import com.fenralia.app.newsmodule.utils.NewsListDataInvoker;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.List;

/**
 * A recycler list fed by the catalog's content list (api content list of catalogID, perPageSize a
 * page): pull to refresh loads page 1, load-more the next page. The page answer is parsed into the
 * receiver createReceiver gives; by default its components go to the header and its articles to
 * the adapter, subclasses override success for other content.
 */
public abstract class RecyclerListFragmentDataFromContentList<D extends ArticleListData, A extends BaseRecyclerAdapter>
        extends BaseRecyclerListFragment<A> implements DataInvokeCallBack<D> {

    protected NewsListDataInvoker newsListDataInvoker;

    /** An empty receiver for the next page answer. */
    public abstract D createReceiver();

    /** Whether the list asks for its ads with the content. */
    public boolean needAd() {
        return true;
    }

    protected void loadData() {
        if (newsListDataInvoker == null) newsListDataInvoker = new NewsListDataInvoker(this);
        newsListDataInvoker.getArticleListById(catalogID, pageIndex, perPageSize, needAd(), createReceiver());
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        pageIndex = 1;
        loadData();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        pageIndex++;
        loadData();
    }

    @Override
    @SuppressWarnings("unchecked")
    public void success(D data) {
        if (getActivity() == null || isDetached()) return;
        closeStateView();
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        if (data == null) return;
        if (pageIndex == 1) {
            refreshLayout.setEnableLoadMore(true);
            isHaveComponent42 = false;
            if (data.componentItems != null) {
                for (int i = 0; i < data.componentItems.size(); i++) {
                    if (data.componentItems.get(i).getWidget() == 999942) isHaveComponent42 = true;
                }
            }
            addComponent(data.componentItems);
            recyclerAdapter.data.clear();
        }
        List list = data.articleList;
        if (list != null && !list.isEmpty()) {
            recyclerAdapter.data.addAll(list);
        } else if (pageIndex > 1) {
            refreshLayout.setEnableLoadMore(false);
        }
        recyclerAdapter.notifyDataSetChanged();
        if (pageIndex == 1 && recyclerAdapter.getItemCount() == 0
                && (data.componentItems == null || data.componentItems.isEmpty())) {
            showStateView(TYPE_NO_CONTENT, false);
        }
    }

    @Override
    public void fault(Object data) {
        if (getActivity() == null || isDetached()) return;
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        if (pageIndex > 1) {
            pageIndex--;
        } else if (recyclerAdapter.getItemCount() == 0) {
            showStateView(TYPE_NET_NOT_GIVE_FORCE, false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (newsListDataInvoker != null) newsListDataInvoker.destory();
        newsListDataInvoker = null;
    }
}
