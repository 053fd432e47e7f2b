/*
 * Shows paged live-search results for a keyword in a pull-to-refresh list. Each request goes
 * through a lazily created SearchDataInvoker, and the reply comes back to this fragment through
 * onSuccess or onError. The shared pageIndex ties the flow together: retry, refresh and keyword
 * updates reset it to 1, load-more raises it, and the callbacks read it to choose between
 * replacing and appending rows and to decide whether to tell iTabResult via onTab3. A tapped row
 * is turned into an ArticleItem and opened, recorded in the public result fields, and queued for
 * browse statistics.
 */
package com.fenralia.app.appfactory.fragment.search;

import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.torvarex.sydst.ISydstProvider;
import com.fenralia.app.SdkRun;
import com.fenralia.app.appfactory.R;
import com.fenralia.app.appfactory.activity.search.ITabResult;
import com.fenralia.app.appfactory.activity.search.SearchResultActivity;
import com.fenralia.app.appfactory.fragment.search.adapter.SearchLiveAdapter;
import com.fenralia.app.model.fragment.BaseFragment;
import com.fenralia.app.model.interfaces.DataInvokeCallBack;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.newsmodule.model.SearchByesItemResult;
import com.fenralia.app.newsmodule.model.SearchByesitem;
import com.fenralia.app.newsmodule.model.SearchMsgReciver;
import com.fenralia.app.newsmodule.utils.NewsItemClickUtils;
import com.fenralia.app.newsmodule.utils.SearchDataInvoker;
import com.fenralia.app.user.model.UserInfo;
import com.fenralia.app.util.StringUtils;
import com.fenralia.app.view.XSmartRefreshLayout;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.track.TYReportManager;
import com.utils.ClickUtils;

/**
 * 搜索结果列表
 */

public class SearchLiveFragment extends BaseFragment implements ISearch, DataInvokeCallBack<SearchMsgReciver>, SearchDataInvoker.SearchByesCallback {

    /**
     * The callbacks read this page number to choose between replacing and appending rows. Retry,
     * refresh and updateKeyword reset it to 1; load-more adds one before requesting.
     */
    private int pageIndex = 1;
    /**
     * Page size sent with every searchLiveList request.
     */
    private int perPage = 10;

    private XSmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private SearchLiveAdapter searchResultAdapter;
    /**
     * Created on the first request with the current user's mobile and released in onDestroy.
     */
    private SearchDataInvoker invoker = null;
    private String keyWord;
    /**
     * Only handed to the adapter; searchLiveList is not given a type.
     */
    private String type;

    /**
     * These three are filled from the last tapped row so that other classes can read them.
     */
    public String result_content_id;
    public String result_content_title;
    public String result_content_type;

    /**
     * Becomes true on the first row tap and is not reset in this class.
     */
    public boolean searched = false;
    /**
     * May be null, so it is checked before each use; it receives only first-page results, or null
     * when the request fails.
     */
    public ITabResult iTabResult;

    /**
     * Leaves keyWord null, so getData sends nothing until updateKeyword supplies a keyword.
     */
    public SearchLiveFragment() {

    }

    public SearchLiveFragment(String keyWord, String type) {
        super();
        this.keyWord = keyWord;
        this.type = type;
    }

    /**
     * Restarting at page 1 makes the next onSuccess clear the list instead of appending to it.
     */
    @Override
    public void updateKeyword(String keyword) {
        this.keyWord = keyword;
        this.pageIndex = 1;
        getData(keyWord);
    }

    @Override
    public int getLayoutResID() {
        return R.layout.fragment_search_live;
    }

    @Override
    public void initView() {
        // loadingView is not declared here, so it comes from BaseFragment.
        loadingView = findViewById(R.id.mLoadingView);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        refreshLayout = (XSmartRefreshLayout) findViewById(R.id.refreshLayout);
        loadingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);

                ClickUtils.delayClickable(v);
                // Retries only when the state view is not already loading, so repeated taps do not
                // start extra page-1 requests.
                if ("loading" != currentState) {
                    showStateView("loading", false);
                    pageIndex = 1;
                    getData(keyWord);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // initRecycler must run before the first getData, because getData dereferences
        // searchResultAdapter.
        initRecycler();
        initRefresh();
        showStateView("loading", false);
        getData(keyWord);
    }

    /**
     * A null or empty keyword does nothing: no request is sent, and any loading view stays.
     * Otherwise it stores the keyword and type on the adapter, then requests pageIndex, with this
     * fragment as the result callback.
     */
    private void getData(String keywords) {
        if (!TextUtils.isEmpty(keywords)) {
            if (invoker == null) {
                // Built only once and reused for every later page and keyword.
                invoker = new SearchDataInvoker(this, UserInfo.getUserInfo(getActivity()).mobile);
            }
            invoker.saveSeachData(keywords);
            searchResultAdapter.setKeyWord(keywords);
            searchResultAdapter.setType(this.type);
            invoker.searchLiveList(keywords,pageIndex, perPage, this);
        }
    }

    private void initRefresh() {
        //下拉刷新
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                pageIndex = 1;
                getData(keyWord);
            }
        });
        //上拉加载
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Raised before the request, so for example a pull-up after page 1 asks for page
                // 2, and onSuccess appends it.
                pageIndex++;
                getData(keyWord);
            }
        });
    }

    /**
     * The empty-view label. It is rewritten on every first-page success so that it names the
     * current keyword.
     */
    TextView text2;

    private void initRecycler() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        searchResultAdapter = new SearchLiveAdapter(R.layout.item_search_live);
        searchResultAdapter.openLoadAnimation(1);
        searchResultAdapter.bindToRecyclerView(recyclerView);

        // Inflated without a parent; the adapter shows it whenever its data list is empty.
        View emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.empty_search, null);
        text2 = emptyView.findViewById(R.id.text2);
        if (text2 != null) {
            // The string from StringUtils.parseSearchKwData, built with the keyword and colour, is
            // rendered as HTML.
            text2.setText(Html.fromHtml(StringUtils.parseSearchKwData("“" + keyWord + "”相关内容", keyWord, "#FE4A45")));
        }
        searchResultAdapter.setEmptyView(emptyView);
        searchResultAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position indexes the adapter's data list directly, so the list must not
                // change between the bind and the tap.
                SearchByesitem model = (SearchByesitem) adapter.getData().get(position);
                ArticleItem article = new ArticleItem();
                if (model != null) {
                    // The click is reported before the item is opened, using the tapped position
                    // and the item's id, title and type.
                    TYReportManager.getInstance().searchResultClick(keyWord, keyWord, position, model.docId + "", model.title, model.type);
                    article.setType(model.type);
                    article.setTitle(model.title);
                    article.setUrl(model.url);
                    article.setLogo(model.logo);
                    article.setId(model.docId);
                    article.setReferTarget(model.ReferTarget);
                    article.setCatalogId(model.catalogId);
                    article.setVirtualHitCount(model.virtualHitCount);
                    article.setAppCustomParams(model.AppCustomParams);
                    // Opens the item with an empty CatalogItem.
                    NewsItemClickUtils.OpenItemNewsHandle(getActivity(), model.type, article, new CatalogItem());
                    searched = true;
                    result_content_id = article.getId() + "";
                    result_content_title = article.getTitle();
                    result_content_type = article.getType() + "";
                    // Only a SearchResultActivity host is notified; any other host is skipped.
                    if (getActivity() != null && getActivity() instanceof SearchResultActivity) {
                        ((SearchResultActivity) getActivity()).searching();
                    }
                    //统计
                    ISydstProvider provider = ARouter.getInstance().navigation(ISydstProvider.class);
                    // When ARouter finds no ISydstProvider, the statistics are skipped.
                    if (provider != null) {
                        String channelID = ""; //栏目ID
                        String newsId;//新闻ID
                        int type;//新闻类型
                        String newsTime;//新闻发布时间
                        String newsTitle;//新闻标题
                        String newsUrl;//新闻url

                        // channelID starts empty, so it always takes the catalog id as a string;
                        // for example, catalogId 12 gives "12".
                        channelID = TextUtils.isEmpty(channelID) ? (article.getCatalogId() + "") : channelID;
                        newsId = article.getId() + "";
                        type = article.getType();
                        newsTime = model.publishdate_format;
                        newsTitle = article.getTitle();
                        newsUrl = article.getUrl();

                        // Copied into effectively final locals so that the lambda can capture
                        // them; "0" is used only if the channel string is empty.
                        String finalChannelID = channelID;
                        String finalChannelID1 = TextUtils.isEmpty(finalChannelID) ? "0" : finalChannelID;
                        // The browse event is handed to SdkRun as a task instead of being called
                        // here.
                        SdkRun.addTask(() -> provider.statisticsBrowseOpen(finalChannelID1, newsId, type, newsTime, newsTitle, newsUrl));
                    }
                }
            }
        });
    }

    @Override
    public void onSuccess(SearchByesItemResult searchByesItemResult) {
        // Only the first page is passed to the tab listener.
        if (iTabResult != null && pageIndex == 1) iTabResult.onTab3(searchByesItemResult);

        closeStateView();
        // Both the refresh and the load-more animations are stopped, because either one may have
        // started this request.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        // A first page replaces the whole list and updates the empty-view label to the new
        // keyword.
        if (pageIndex == 1) {
            searchResultAdapter.getData().clear();
            if (text2 != null) {
                text2.setText(Html.fromHtml(StringUtils.parseSearchKwData("“" + keyWord + "”相关内容", keyWord, "#FE4A45")));
            }
        }

        // A null result empties the list on any page and leaves the no-more-data state unchanged.
        if (searchByesItemResult == null) {
            searchResultAdapter.getData().clear();
        } else {
            if (pageIndex == 1) {
                // A first page adds rows only when the meta list exists and is not empty;
                // otherwise the empty view shows.
                if (searchByesItemResult.data != null && searchByesItemResult.data.getMeta() != null && searchByesItemResult.data.getMeta().size() != 0) {
                    searchResultAdapter.getData().addAll(searchByesItemResult.data.getMeta());
                }
            } else {
                searchResultAdapter.getData().addAll(searchByesItemResult.data.getMeta());
            }

            // haveMore decides whether pull-up stays active or the footer is put in its
            // no-more-data state.
            if (searchByesItemResult.haveMore()) {
                refreshLayout.finishLoadMore();
            } else {
                refreshLayout.finishLoadMoreWithNoMoreData();
            }
        }

        // Any exception is swallowed, so reporting can never disturb the list. An example is a
        // host that is not a SearchResultActivity, or an empty meta list that throws at get(0); in
        // those cases no request is reported.
        try {
            String keyIsFrom = ((SearchResultActivity) getActivity()).getKeyIsFrom();
            if (keyIsFrom != null) {
                TYReportManager.getInstance().searchRequest(keyWord, keyWord,
                        keyIsFrom.equals("History"), keyIsFrom.equals("Hot"), searchByesItemResult.data.getMeta().size(), searchByesItemResult.data.getMeta().get(0).docId + "");
            }
        } catch (Exception e) {

        }
        // The adapter is notified once, after all the changes to its data.
        searchResultAdapter.notifyDataSetChanged();
    }

    /**
     * Shows the network state view on any page and leaves pageIndex as it is; only a first-page
     * failure sends null to onTab3.
     */
    @Override
    public void onError() {
        if (iTabResult != null && pageIndex == 1) iTabResult.onTab3(null);
        showStateView("network", false);

        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }


    /**
     * Left empty: search results arrive through the SearchByesCallback methods instead.
     */
    @Override
    public void success(SearchMsgReciver msgReciver) {

    }

    @Override
    public void fault(Object errorObject) {

    }

    /**
     * Releases the invoker, if one was ever created.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (invoker != null) invoker.destory();
    }
}
