/*
 * Shows paged search results for a keyword, filtered by a type string and an author flag, in a
 * pull-to-refresh list. Each request goes through a lazily created
 * SearchDataInvoker.searchByesList call, and the reply comes back to this fragment through
 * onSuccess or onError. The shared pageIndex drives the flow: refresh and keyword updates reset it
 * to 1, and load-more raises it. The callbacks use it to replace or append rows, to tell
 * iTabResult (onTab8 when type is "8", otherwise onTab1) only for page 1, and to step back after a
 * failed later page. A tapped row is opened as an ArticleItem, recorded in the public result
 * fields, and queued for browse statistics.
 */
package com.fenralia.app.appfactory.fragment.search;

import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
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
import com.fenralia.app.appfactory.adaptor.SearchResultAdapter;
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
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.track.TYReportManager;

/**
 * 搜索结果列表
 */

public class SearchResultFragment extends BaseFragment implements ISearch, DataInvokeCallBack<SearchMsgReciver>, SearchDataInvoker.SearchByesCallback {

    /**
     * The callbacks read this page number to choose between replacing and appending rows; onError
     * steps it back when a later page fails.
     */
    private int pageIndex = 1;
    /**
     * Page size sent with every searchByesList request.
     */
    private int perPage = 15;
    private XSmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private SearchResultAdapter searchResultAdapter;
    /**
     * Created on the first request with the current user's mobile and released in onDestroy.
     */
    private SearchDataInvoker invoker = null;
    private String keyWord;
    /**
     * The type string is sent with each request and also selects which iTabResult method is
     * called.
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
    public ITabResult iTabResult;
    /**
     * Passed through unchanged to searchByesList.
     */
    private boolean authorFlag;

    /**
     * Leaves keyWord null, so getData sends nothing until updateKeyword supplies a keyword.
     */
    public SearchResultFragment() {

    }

    /**
     * Maps the numeric type to the request filter: 0 gives "", 1 gives "1,2,5,4,8,11", and any
     * other value gives its decimal text. For example, 8 gives "8", which routes the callbacks to
     * onTab8.
     */
    public SearchResultFragment(String keywords, int type, boolean authorFlag) {
        super();
        this.keyWord = keywords;
        this.authorFlag = authorFlag;
        if (type == 0) this.type = "";
        else if (type == 1) this.type = "1,2,5,4,8,11";
        else this.type = type + "";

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
        return R.layout.fragment_search_result;
    }

    @Override
    public void initView() {
        loadingView = findViewById(R.id.mLoadingView);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        refreshLayout = (XSmartRefreshLayout) findViewById(R.id.refreshLayout);
        // initRecycler must run before the first getData, because getData dereferences
        // searchResultAdapter.
        initRecycler();
        initRefresh();
        showStateView("loading", false);
        getData(keyWord);
    }

    /**
     * A null or empty keyword does nothing. Otherwise it stores the keyword and type on the
     * adapter, then requests pageIndex with the type and authorFlag, with this fragment as the
     * result callback.
     */
    private void getData(String keyword) {
        if (!TextUtils.isEmpty(keyword)) {
            if (invoker == null) {
                invoker = new SearchDataInvoker(this, UserInfo.getUserInfo(getActivity()).mobile);
            }
            invoker.saveSeachData(keyword);
            searchResultAdapter.keyWord = keyword;
            Log.e("devtag", "wowowo:" + this.type);
            searchResultAdapter.type = this.type;
            invoker.searchByesList(keyword, this.type, pageIndex, perPage, this, authorFlag);
        }
    }

    private void initRefresh() {
        refreshLayout.setEnableRefresh(true);
        //下拉刷新
        refreshLayout.setOnRefreshListener(refreshLayout1 -> {
            pageIndex = 1;
            getData(keyWord);
        });
        //上拉加载
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Raised before the request; if that page fails, onError lowers it again.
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
        searchResultAdapter = new SearchResultAdapter(R.layout.adaptor_item_search_result);
        searchResultAdapter.openLoadAnimation(1);
        searchResultAdapter.bindToRecyclerView(recyclerView);

        // Inflated without a parent; the adapter shows it whenever its data list is empty.
        View emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.empty_search, null);
        text2 = emptyView.findViewById(R.id.text2);
        if (text2 != null) {
            text2.setText(Html.fromHtml(StringUtils.parseSearchKwData("“" + keyWord + "”相关内容", keyWord, "#DA2625")));
        }
        searchResultAdapter.setEmptyView(emptyView);
        searchResultAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position indexes the adapter's data list directly.
                SearchByesitem model = (SearchByesitem) adapter.getData().get(position);
                ArticleItem article = new ArticleItem();
                if (model != null) {
                    TYReportManager.getInstance().searchResultClick(keyWord, keyWord, position, model.docId + "", model.title, model.type);
                    article.setType(model.type);
                    article.setTitle(model.title);
                    article.setUrl(model.url);
                    article.setLogo(model.logo);
                    article.setId(model.docId);
                    article.setReferTarget(model.ReferTarget);
                    article.setCatalogId(model.catalogId);
                    // Unlike the other fields, the publish date is copied onto the article before
                    // it is opened.
                    article.setPublishdate(model.publishDate);
                    NewsItemClickUtils.OpenItemNewsHandle(getActivity(), model.type, article, new CatalogItem());
                    searched = true;
                    result_content_id = article.getId() + "";
                    result_content_title = article.getTitle();
                    result_content_type = article.getType() + "";
                    if (getActivity() != null && getActivity() instanceof SearchResultActivity) {
                        ((SearchResultActivity) getActivity()).searching();
                    }
                    //统计
                    ISydstProvider provider = ARouter.getInstance().navigation(ISydstProvider.class);
                    if (provider != null) {
                        String channelID = ""; //栏目ID
                        String newsId;//新闻ID
                        int type;//新闻类型
                        String newsTime;//新闻发布时间
                        String newsTitle;//新闻标题
                        String newsUrl;//新闻url

                        // channelID starts empty, so it always takes the catalog id as a string,
                        // with "0" used only if that string is empty.
                        channelID = TextUtils.isEmpty(channelID) ? (article.getCatalogId() + "") : channelID;
                        newsId = article.getId() + "";
                        type = article.getType();
                        newsTime = model.publishdate_format;
                        newsTitle = article.getTitle();
                        newsUrl = article.getUrl();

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
        // Only the first page goes to the tab listener; type "8" goes to onTab8, and every other
        // type goes to onTab1.
        if (iTabResult != null && pageIndex == 1) {
            if ("8".equals(type)) {
                iTabResult.onTab8(searchByesItemResult);
            } else {
                iTabResult.onTab1(searchByesItemResult);
            }
        }
        closeStateView();
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        if (pageIndex == 1) {
            searchResultAdapter.getData().clear();
            if (text2 != null) {
                text2.setText(Html.fromHtml(StringUtils.parseSearchKwData("“" + keyWord + "”相关内容", keyWord, "#FE4A45")));
            }
        }

        // A null result leaves the list cleared on page 1 or unchanged on later pages, and does
        // not touch the no-more-data state.
        if (searchByesItemResult != null) {
            if (pageIndex == 1) {
                // A first page adds rows only when the meta list exists and is not empty; later
                // pages append whenever it exists.
                if (searchByesItemResult.data != null && searchByesItemResult.data.getMeta() != null && searchByesItemResult.data.getMeta().size() != 0) {
                    searchResultAdapter.getData().addAll(searchByesItemResult.data.getMeta());
                }
            } else if (searchByesItemResult.data != null && searchByesItemResult.data.getMeta() != null) {
                searchResultAdapter.getData().addAll(searchByesItemResult.data.getMeta());
            }

            // Any exception is swallowed, so reporting can never disturb the list; for example, an
            // empty meta list throws at get(0) and nothing is reported.
            try {
                String keyIsFrom = ((SearchResultActivity) getActivity()).getKeyIsFrom();
                if (keyIsFrom != null) {
                    TYReportManager.getInstance().searchRequest(keyWord, keyWord,
                            keyIsFrom.equals("History"), keyIsFrom.equals("Hot"), searchByesItemResult.data.getMeta().size(), searchByesItemResult.data.getMeta().get(0).docId + "");
                }
            } catch (Exception e) {

            }

            // haveMore decides whether pull-up stays active or the footer is put in its
            // no-more-data state.
            if (searchByesItemResult.haveMore()) {
                refreshLayout.finishLoadMore();
            } else {
                refreshLayout.finishLoadMoreWithNoMoreData();
            }

        }
        // The adapter is notified once, after all the changes to its data.
        searchResultAdapter.notifyDataSetChanged();
    }

    @Override
    public void onError() {
        if (iTabResult != null && pageIndex == 1) {
            if ("8".equals(type)) {
                iTabResult.onTab8(null);
            } else {
                iTabResult.onTab1(null);
            }
        }
        // A failed first page shows the network state view. A failed later page steps the index
        // back, so if page 3 fails the index returns to 2 and the next pull-up asks for page 3
        // again.
        if (pageIndex == 1) {
            showStateView("network", false);
        } else {
            pageIndex--;
        }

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
