/*
 * Shows a paged list of content related to an article, loaded through ComponentRelativeInvoker
 * into a ListView inside a pull-to-refresh and load-more layout. initView reads the fragment
 * arguments, builds the adapter over listArticles, and makes the first request. onRefresh resets
 * page to 1 and onLoadMore increments it, and both then call getRelateNewsList again. The inner
 * callback replaces or appends rows depending on page, enables load-more from the response, and
 * hides the loading view. Row taps open the item through NewsItemClickUtils, and play-icon taps
 * start inline playback through a VideoListPlayerUtil.
 */
package com.fenralia.app.newsmodule.fragment.recommend;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.fenralia.app.model.component.ComponentItem;
import com.fenralia.app.model.fragment.BaseFragment;
import com.fenralia.app.model.interfaces.DataInvokeCallBack;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.ArticleListData;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.adaptor.NewsListItemStyleAdaptor;
import com.fenralia.app.newsmodule.fragment.video.vod.PlayClickListener;
import com.fenralia.app.newsmodule.fragment.video.vod.VideoListPlayerUtil;
import com.fenralia.app.newsmodule.utils.ComponentRelativeInvoker;
import com.fenralia.app.newsmodule.utils.NewsItemClickUtils;
import com.fenralia.app.user.model.UserInfo;
import com.fenralia.app.view.XSmartRefreshLayout;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

public class RelatedListFragment extends BaseFragment implements AdapterView.OnItemClickListener, PlayClickListener, OnRefreshLoadMoreListener {
    private ListView mXRListView;
    private NewsListItemStyleAdaptor articlesAdapter = null;
    private List<ArticleItem> listArticles = null;
    private CatalogItem cat;
    private RelateArticledDataCallBack relateArticledDataCallBack;
    private VideoListPlayerUtil mVideoListPlayerUtil;

    /**
     * Page numbers start at 1, and page 1 makes the next successful response replace the list
     * instead of appending to it; each request asks for perPage items.
     */
    private int page = 1;
    private int perPage = 20;
    private View mEmptyContent;
    private View mLoadingView;
    private int type;
    private XSmartRefreshLayout refreshLayout;
    /**
     * Used only when the login and component-type branch is not taken: if it is non-empty,
     * requests go through the catalog-id overload.
     */
    String tipoff_catalogid = "";// 爆料id

    @Override
    public int getLayoutResID() {
        return R.layout.aappfactory_fragment_related;
    }

    @Override
    public void initView() {
        componentItem = getFragmentArguments().getParcelable("data");
        componentId = getFragmentArguments().getString("componentId");
        article_id = getFragmentArguments().getString("article_id");
        tipoff_catalogid = getFragmentArguments().getString("tipoff_catalogid");
        type = getFragmentArguments().getInt("type");
        mXRListView = (ListView) findViewById(R.id.relatedListView);
        mLoadingView = findViewById(R.id.mLoadingView);
        mEmptyContent = findViewById(R.id.mEmptyContent);
        cat = new CatalogItem();
        // The adapter gets an empty CatalogItem, and this same cat later supplies the parent id
        // and detail id for video clicks; passing this hands the adapter the fragment as its
        // PlayClickListener.
        articlesAdapter = new NewsListItemStyleAdaptor(getContext(), cat, this);

        listArticles = new ArrayList<>();
        articlesAdapter.setListContentData(listArticles);
        articlesAdapter.listView = mXRListView;
        mXRListView.setAdapter(articlesAdapter);
        mXRListView.setOnItemClickListener(this);

        refreshLayout = (XSmartRefreshLayout) findViewById(R.id.refresh);
        refreshLayout.setOnRefreshLoadMoreListener(this);
        // The first load runs here with page still 1, so its result fills the list from empty.
        getRelateNewsList();
    }

    private ComponentRelativeInvoker componentRelativeInvoker;
    ComponentItem componentItem;
    private String componentId, article_id;

    /**
     * Each call builds a fresh callback and invoker. A logged-in user whose component type is 1004
     * or 1005 sends their user id; otherwise a non-empty tipoff_catalogid uses the overload that
     * takes that id, 5 and an ArticleListData flagged isBaoLiaoDetailComp; in all other cases an
     * anonymous request goes out with type.
     */
    public void getRelateNewsList() {
        relateArticledDataCallBack = new RelateArticledDataCallBack();

        componentRelativeInvoker = new ComponentRelativeInvoker(relateArticledDataCallBack);
        if (UserInfo.isLogin(getContext()) && componentItem != null && (componentItem.getType() == 1004 || componentItem.getType() == 1005)) {
            componentRelativeInvoker.getContentComponent(componentId, article_id, UserInfo.getUserInfo(getContext()).getUserid(), null, type, page, perPage);
        } else {
            if (!TextUtils.isEmpty(tipoff_catalogid)) {
                ArticleListData articleListData = new ArticleListData();
                articleListData.isBaoLiaoDetailComp = true;
                componentRelativeInvoker.getContentComponent(componentId, article_id, null, null, tipoff_catalogid, page, perPage, 5, articleListData);
            } else {
                componentRelativeInvoker.getContentComponent(componentId, article_id, null, null, type, page, perPage);
            }
        }
    }


    @Override
    public void onPlayIcoClick(View v, ViewGroup playerContainer, ArticleItem mArticleItem) {
        // Created on the first play click and then reused for later clicks, bound to this
        // fragment's ListView.
        if (mVideoListPlayerUtil == null) {
            mVideoListPlayerUtil = new VideoListPlayerUtil(getActivity(), mXRListView);
        }
        // The flag is true when the item has a non-empty goods id; the listener opens the item's
        // detail page with cat as its parent.
        mVideoListPlayerUtil.setPlayerContainer(v, playerContainer, !TextUtils.isEmpty(mArticleItem.getGoodsID()), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mArticleItem.setParentId(cat.getId());
                NewsItemClickUtils.OpenItemNewsHandle(getActivity(), mArticleItem.getType(), mArticleItem, cat);
            }
        }, mArticleItem);
        mVideoListPlayerUtil.setVideoDetail("" + cat.getId(), mArticleItem);
    }


    class RelateArticledDataCallBack implements DataInvokeCallBack<ArticleListData> {
        @Override
        public void success(ArticleListData reciver) {
            // Both are finished because the same callback serves refresh and load-more, and the
            // code does not track which one is running.
            refreshLayout.finishLoadMore();
            refreshLayout.finishRefresh();
            refreshLayout.setEnableRefresh(true);
            // Load-more is enabled only while the server reports more pages.
            refreshLayout.setEnableLoadMore(reciver.more);
            mLoadingView.setVisibility(View.GONE);
            // When state is false the list stays as it was, but the indicators above are already
            // stopped.
            if (reciver.state) {
                if (page == 1) {
                    listArticles.clear();
                }
                listArticles.addAll(reciver.articleList);
                articlesAdapter.notifyDataSetChanged();
                // The empty view is shown when a successful response leaves the list with no
                // items, for example when page 1 returns none.
                if (listArticles.size() == 0) {
                    mEmptyContent.setVisibility(View.VISIBLE);
                }
            }
        }

        @Override
        public void fault(Object reciver) {
            refreshLayout.finishLoadMore();
            refreshLayout.finishRefresh();
            refreshLayout.setEnableRefresh(true);
            // After a failure only pull-to-refresh is left, and it restarts from page 1.
            refreshLayout.setEnableLoadMore(false);
            mLoadingView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Because page is above 1 by the time the request runs, a successful response is appended
        // to the list.
        page++;
        getRelateNewsList();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        page = 1;
        getRelateNewsList();
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position1, long id) {
        // The NBS enter and exit calls are made in pairs, so the early return below also calls
        // exit.
        NBSActionInstrumentation.onItemClickEnter(view, position1, this);
        // Header rows shift positions: with one header, tapping the first article gives position1
        // 1 and index 0.
        int position = position1 - mXRListView.getHeaderViewsCount();
        // Returns without opening anything when the adapter is empty and the tap maps to index 0
        // or before it.
        if (position <= 0 && articlesAdapter.getCount() == 0) {
            NBSActionInstrumentation.onItemClickExit();
            return;
        }
        ArticleItem mArticleItem = articlesAdapter.getItem(position);
        NewsItemClickUtils.OpenItemNewsHandle(getContext(), mArticleItem.getType(), mArticleItem, articlesAdapter.catalogItem);
        NBSActionInstrumentation.onItemClickExit();
    }
}
