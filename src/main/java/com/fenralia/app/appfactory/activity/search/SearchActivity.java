/*
 * Drives the search screen: before a search it shows history, hot words and hot articles, and on
 * submit it forwards the keyword to a results or politics screen. A search can also load paged
 * results inline. SearchDataInvoker is created in initSimple and sends its results back through
 * the success, fault and resultData callbacks; finish destroys it. Shared flags (isSearchHot,
 * isSearchResultShow, pageIndex) decide how each callback updates the views and how the back key
 * behaves. onCreate must find views and build the adapters before initSearch fills them, and
 * onResume reloads history, hot data and tabs on every return.
 */
package com.fenralia.app.appfactory.activity.search;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.torvarex.sydst.ISydstProvider;
import com.fenralia.app.SdkRun;
import com.fenralia.app.appfactory.R;
import com.fenralia.app.appfactory.adaptor.HotArticleSearchAdaptor;
import com.fenralia.app.appfactory.adaptor.SearchHistoryAdapter;
import com.fenralia.app.appfactory.adaptor.SearchHotWordsAdapter;
import com.fenralia.app.asr.SearchAppAdapter;
import com.fenralia.app.assembly.util.Utility;
import com.fenralia.app.assembly.views.EditTextWithDel;
import com.fenralia.app.model.activity.BaseBackActivity;
import com.fenralia.app.model.interfaces.DataInvokeCallBack;
import com.fenralia.app.model.utils.DefaultBgUtil;
import com.fenralia.app.model.utils.LogUtil;
import com.fenralia.app.model.view.RecyclerViewHF;
import com.fenralia.app.newsmodule.activity.microlive.BaseRecyclerAdapter;
import com.fenralia.app.newsmodule.adaptor.search.SearchListItemRecyclerAdaptor;
import com.fenralia.app.newsmodule.model.HotSearchMsgReciver;
import com.fenralia.app.newsmodule.model.SearchAppResult;
import com.fenralia.app.newsmodule.model.SearchHistoryItem;
import com.fenralia.app.newsmodule.model.SearchHotArticleItem;
import com.fenralia.app.newsmodule.model.SearchHotWordItem;
import com.fenralia.app.newsmodule.model.SearchMsgReciver;
import com.fenralia.app.newsmodule.model.SearchNewsItem;
import com.fenralia.app.newsmodule.utils.NewsItemClickUtils;
import com.fenralia.app.newsmodule.utils.SearchDataInvoker;
import com.fenralia.app.newsmodule.utils.ToastUtil;
import com.fenralia.app.newsmodule.view.WrapLinearLayout;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.fenralia.app.reslib.view.SimpleDialog;
import com.fenralia.app.user.model.UserInfo;
import com.fenralia.app.view.XSmartRefreshLayout;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.umeng.analytics.MobclickAgent;
import com.utils.ClickUtils;
import com.utils.KeyBoardUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Activity that acts as its own listener for data callbacks, clicks, result-item clicks, search
 * callbacks and paging. The adapters, recycler views and flags it holds are shared by those
 * callback paths.
 */
public class SearchActivity extends BaseBackActivity implements DataInvokeCallBack<SearchMsgReciver>, View.OnClickListener, BaseRecyclerAdapter.ItemClickListener, SearchDataInvoker.SearchCallBack, OnRefreshLoadMoreListener {
    /**
     * Tab type codes. The ones added in initTabs travel to SearchResultActivity in the "types"
     * list, in step with their titles.
     */
    public static final int ALL_TAB = 0;
    public static final int APP_TAB = 5;
    public static final int IMAGE_TEXT_TAB = 1;
    public static final int JISHIBANG_TAB = 9;
    public static final int LIVE_TAB = 8;
    public static final int QUANZI_DONGTAI_TAB = 6;
    public static final int SHITING_TAB = 10;
    public static final int SMALL_VIDEO_TAB = 7;
    public static final int SPIDER_ARTICLE_TAB = 4;
    public static final int SPIDER_TAB = 3;
    public static final int VIDEO_TAB = 2;
    public static final int ZHUANTI_TAB = 12;
    public static final int ZUOZHE_TAB = 11;
    /**
     * Trace handle for the performance instrumentation calls that wrap the lifecycle methods
     * below.
     */
    public NBSTraceUnit _nbs_trace;

    /**
     * Set when the hot-search request is sent and cleared by the first success or fault. fault
     * uses it to know whether to hide the hot sections.
     */
    private boolean isSearchHot;

    /**
     * True while the inline result container is visible. onBackPressed uses it to choose between
     * going back to suggestions and finishing.
     */
    private boolean isSearchResultShow;

    protected TextView cancel;
    protected EditTextWithDel searchText;
    protected String searchKeyWords;

    protected View topBar;

    private RecyclerViewHF mResultRecyclerView;

    private SearchListItemRecyclerAdaptor mSIRAdaptor;

    /**
     * Page numbers start at 1. Page 1 replaces the adapter data, and higher pages append
     * perPage-sized batches.
     */
    int pageIndex = 1;
    final int perPage = 10;

    private ImageView ivDel;

    private View llSearchResultContainer;

    private View headerView;

    private WrapLinearLayout searchHotWrapper;
    private WrapLinearLayout searchHistoryWrapper;
    private View searchHotArticleTab;
    private View searchHotWordsTab;
    private View searchHistoryTab;

    SimpleDialog simpleDialog;

    private HotArticleSearchAdaptor mHasAdaptor;
    private RecyclerViewHF hotWordRecyclerView;

    private XSmartRefreshLayout refreshLayout;
    private int open_category = 0;
    int mainColor = DefaultBgUtil.getTintColor(this);
    private boolean isPolitics = false;

    private RecyclerView recyclerview_history;
    private RecyclerView recyclerview_hot_words;
    private View clearIcon;
    SearchAppAdapter searchAppAdapter;
    /**
     * Set to "History" or "Hot" by the chip click handlers and sent to SearchResultActivity as
     * "keyIsFrom".
     */
    String keywordFrom = "";
    SearchDataInvoker searchDataInvoker;
    /**
     * Sent as-is to searchNewsAndApp to choose which kinds of results are fetched.
     */
    boolean invokeNews = true;
    boolean invokeApp = false;

    /**
     * Launches the screen with a category id and open_category 0. Because 0 is not the 9 sentinel,
     * initSimple keeps 0 and does not read the server config.
     */
    public static void start(Context context,String catId){
            Intent intent = new Intent(context, SearchActivity.class);
            intent.putExtra("catId", catId);
            intent.putExtra("open_category", 0);
            context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The tracing start/end calls bracket creation, so all setup between them is measured.
        NBSTraceEngine.startTracing(  getClass().getName() );
        super.onCreate(savedInstanceState);
        // The politics flag decides in search() whether a keyword opens SearchPoliticsActivity
        // instead of the normal results flow.
        isPolitics = getIntent().getBooleanExtra("isPolitics", false);
        // The order matters here. initSimple creates searchDataInvoker, findViews binds the views
        // and header adapters, the recycler setup needs headerView and the result view, and
        // initSearch can only run once all of these exist.
        initSimple();
        findViews();
        initNoneRecyclerView();
        initSearchResultRecyclerView();
        setClickListener();
        initSearch();
        //获取外部传入的关键词
        String s = getIntent().getStringExtra("android.intent.action.ATTACH_DATA");
        // A keyword passed in by the caller fills the box and is searched at once. Otherwise the
        // soft keyboard is toggled and the box takes focus so the user can type.
        if (!TextUtils.isEmpty(s)) {
            searchText.setText(s);
            searchText.setSelection(searchText.getText().length());
            search(s);
        } else {
            InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            im.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            searchText.requestFocus();
        }

        // The search icon drawable is tinted black before it is used as the searchIcon background.
        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.search_text_leftdrawables);
        DrawableCompat.setTint(drawable, Color.BLACK);

        View icon = findViewById(R.id.searchIcon);
        icon.setBackground(drawable);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * Sets up the result list with a vertical layout and no item animator. It also creates both
     * result adapters: mSIRAdaptor is attached first, and searchAppAdapter is swapped in only when
     * app results arrive.
     */
    private void initSearchResultRecyclerView() {

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        mResultRecyclerView.setHasFixedSize(false);
        mResultRecyclerView.setItemAnimator(null);
        mResultRecyclerView.setLayoutManager(layoutManager);
        mResultRecyclerView.setNestedScrollingEnabled(false);
        mSIRAdaptor = new SearchListItemRecyclerAdaptor(this);
        mResultRecyclerView.setAdapter(mSIRAdaptor);

        searchAppAdapter = new SearchAppAdapter(this,R.layout.voice_search_appitem);


        // Result item clicks go to onItemClick, which uses the adapter identity to choose how to
        // open the item.
        mSIRAdaptor.setItemClickListener(this);
    }

    /**
     * The suggestion list shows hot articles through mHasAdaptor. The inflated header holding the
     * history and hot-word grids sits above them, so findViews must already have inflated
     * headerView.
     */
    private void initNoneRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        hotWordRecyclerView.setHasFixedSize(false);
        hotWordRecyclerView.setItemAnimator(null);
        hotWordRecyclerView.setLayoutManager(layoutManager);
        hotWordRecyclerView.setNestedScrollingEnabled(false);
        mHasAdaptor = new HotArticleSearchAdaptor(this);
        mHasAdaptor.setItemClickListener(this);
        hotWordRecyclerView.setAdapter(mHasAdaptor);
        hotWordRecyclerView.addHeaderView(headerView);
    }

    /**
     * Reads open_category, where 9 is the default meaning "not supplied". For example, start()
     * passes 0, so 0 is kept, while a missing extra falls back to the server's
     * open_search_category. It also hides the base back bar and builds the dialog and the data
     * invoker with the user's mobile number.
     */
    private void initSimple() {
        int i = getIntent().getIntExtra("open_category", 9);
        if (i == 9) {
            open_category = AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.open_search_category;
        } else {
            open_category = i;
        }
        mTop_backContainer.setVisibility(View.GONE);
        simpleDialog = new SimpleDialog(this);
        simpleDialog.setCancelable(true);
        searchDataInvoker = new SearchDataInvoker(this, UserInfo.getUserInfo(this).mobile);
    }

    private void findViews() {
        loadingView = Utility.findViewById(mRootView, R.id.mLoadingView);
        mResultRecyclerView = Utility.findViewById(mRootView, R.id.recyclerViewResult);
        llSearchResultContainer = Utility.findViewById(mRootView, R.id.ll_search_result);

        hotWordRecyclerView = Utility.findViewById(mRootView, R.id.recyclerView);
        // Touching the suggestion list hides the keyboard. Returning false still lets the list
        // scroll and handle clicks.
        hotWordRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideKeyBroad();
                return false;
            }
        });
        // The header is inflated without a parent. Its child views are looked up in headerView,
        // not mRootView, because they are not yet part of the activity hierarchy.
        headerView = LayoutInflater.from(this).inflate(R.layout.hot_search_head, null, true);
        //header 中的控件

        searchHistoryWrapper = Utility.findViewById(headerView, R.id.search_list_wrapper);
        recyclerview_history = Utility.findViewById(headerView, R.id.recyclerview_history);
        searchHistoryTab = Utility.findViewById(headerView, R.id.tab_search_history);
        searchHotWrapper = Utility.findViewById(headerView, R.id.search_hot_wrapper);
        recyclerview_hot_words = Utility.findViewById(headerView, R.id.recyclerview_hot_words);
        searchHotArticleTab = Utility.findViewById(headerView, R.id.hot_article_tab);
        searchHotWordsTab = Utility.findViewById(headerView, R.id.hot_words_tab);
        clearIcon = Utility.findViewById(headerView, R.id.clearIcon);

        searchText = Utility.findViewById(mRootView, R.id.searchText);
        searchText.setIncludeFontPadding(false);

        refreshLayout = Utility.findViewById(mRootView, R.id.refreshLayout);
        // Pull-to-refresh is turned off, so only load-more and the programmatic autoRefresh call
        // drive paging.
        refreshLayout.setEnableRefresh(false);

        cancel = Utility.findViewById(mRootView, R.id.cancel);
        cancel.setIncludeFontPadding(false);
        ivDel = Utility.findViewById(mRootView, R.id.iv_del);
        topBar = Utility.findViewById(mRootView, R.id.topBar);

        TextView tvSearchHistory = Utility.findViewById(headerView, R.id.tv_subtitle_search_history);
        tvSearchHistory.getPaint().setFakeBoldText(true);
        tvSearchHistory.setIncludeFontPadding(false);
        TextView tv_subtitle_hot_words = Utility.findViewById(headerView, R.id.tv_subtitle_hot_words);
        tv_subtitle_hot_words.getPaint().setFakeBoldText(true);
        tv_subtitle_hot_words.setIncludeFontPadding(false);
        TextView tvSubtitle_hot_articles = Utility.findViewById(headerView, R.id.tv_subtitle_hot_articles);
        tvSubtitle_hot_articles.getPaint().setFakeBoldText(true);
        tvSubtitle_hot_articles.setIncludeFontPadding(false);
        //给清除的控件和删除的控件加上点击事件
        clearIcon.setOnClickListener(this);
        ivDel.setOnClickListener(this);
        //初始化recycler头部的history和hotwords
        initRecyclerViewHistory();
        initRecyclerViewHotWords();

    }

    /**
     * 加载搜索历史、热搜数据和tabs
     */
    private void initSearch() {
        initSearchHistory();
        initSearchHot();
        initTabs();
    }

    private ArrayList<String> mTitles;
    private ArrayList<Integer> mTitleType;

    /**
     * 加载tabs栏目
     */
    private void initTabs() {
        // mTitles and mTitleType are parallel lists: title i pairs with type code i. They are
        // rebuilt on each call, so repeated onResume calls do not add duplicates. With the five
        // entries added here, search() always takes the multi-tab branch.
        mTitles = new ArrayList<>();
        mTitleType = new ArrayList<>();

        mTitles.add("新闻");
        mTitleType.add(IMAGE_TEXT_TAB);

        mTitles.add("专题");
        mTitleType.add(ZHUANTI_TAB);

        mTitles.add("直播");
        mTitleType.add(LIVE_TAB);

        mTitles.add("短视频");
        mTitleType.add(SMALL_VIDEO_TAB);
        mTitles.add("榆林号");
        mTitleType.add(SPIDER_TAB);
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(  getClass().getName() );
        super.onResume();
        // Reloading on every resume brings back history saved by searches made in the results
        // screens, and refetches hot data.
        initSearch();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    /**
     * -1 is passed to getSearchHot as-is. The answer arrives in success as a HotSearchMsgReciver,
     * or in fault.
     */
    private void initSearchHot() {
        isSearchHot = true;
        searchDataInvoker.getSearchHot(-1);
    }

    private void initHotArticleWrapper(List<SearchHotArticleItem> hotArticles) {
        // Replaces the hot-article data and redraws the whole list.
        mHasAdaptor.setData(hotArticles);
        mHasAdaptor.notifyDataSetChanged();
    }

    private void initHotwordsWrapper(List<SearchHotWordItem> hotwordes) {
        updateRecyclerViewHotWordsUI(hotwordes);
    }

    private void setClickListener() {
        cancel.setOnClickListener(this);
        searchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (searchText.getText().length() == 0) {
                    initSearchHistory();
                    ivDel.setVisibility(View.GONE);
                } else {
                    ivDel.setVisibility(View.VISIBLE);
                }
            }
        });

        searchText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView aview, int actionId, KeyEvent event) {
                boolean handled = false;
                // Both the IME search action and a hardware Enter key count. Empty text is not
                // searched, and returning false lets the editor handle the event normally.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    handled = true;
                }
                if (handled && !TextUtils.isEmpty(searchText.getText())) {
                    search(searchText.getText().toString());
                    return true;
                }
                return false;
            }
        });

        refreshLayout.setOnRefreshLoadMoreListener(this);
    }

    /**
     * 初始化历史搜索记录
     */
    protected void initSearchHistory() {
        // Empty or null history hides the history section. Otherwise the list is reversed in place
        // before display, so the adapter shows the items in the opposite order from how
        // getSearchHistory returned them.
        List<SearchHistoryItem> histories = searchDataInvoker.getSearchHistory();
        if (histories == null || histories.size() == 0) {
            hideSearchHistory();
        } else {
            showSearchHistoryView();
            Collections.reverse(histories);
            updateRecyclerViewHistoryUI(histories);
        }
    }

    /**
     * 根据关键词搜索
     */
    protected void search(String keyWords) {

        //搜索的话就进行统计
        ISydstProvider provider = ARouter.getInstance().navigation(ISydstProvider.class);
        // Search statistics are sent on a background task only when the provider can be found
        // through the router.
        if (provider != null) {
            SdkRun.addTask(() -> {
                provider.statisticsSearch(searchKeyWords);
            });
        }
        this.searchKeyWords = keyWords;
        // Every keyword is saved to history before the screen is chosen, so it shows up when this
        // activity resumes.
        searchDataInvoker.saveSeachData(keyWords);
        // Both result screens are started with request code 100. onActivityResult finishes this
        // activity when that request returns RESULT_OK.
        if (isPolitics) {
            Intent intent = new Intent(this, SearchPoliticsActivity.class);
            intent.putExtra("keyWord", keyWords);
            startActivityForResult(intent, 100);
        } else {
            // The single-tab branch searches inline from page 1 and shows a progress dialog. The
            // multi-tab branch hands the keyword, the parallel title and type lists and the
            // keyword source to SearchResultActivity.
            if (mTitles.size() == 1) {
                pageIndex = 1;
                simpleDialog.show();
                simpleDialog.updateText(R.string.search_tips);
                setSearchedData();
                searchText.clearFocus();
            } else {
                Intent intent = new Intent(this, SearchResultActivity.class);
                intent.putExtra("keyWord", keyWords);
                intent.putStringArrayListExtra("titles", mTitles);
                intent.putIntegerArrayListExtra("types", mTitleType);
                intent.putExtra("keyIsFrom", keywordFrom);
                startActivityForResult(intent, 100);
            }


        }
    }

    /**
     * Fetches the current pageIndex for searchKeyWords, limited to the catId extra. For page 1 it
     * clears the no-more-data state so load-more works again after an earlier search ran out.
     */
    protected void setSearchedData() {
        String catid = getIntent().getStringExtra("catId");
        refreshLayout.autoRefresh();
        if (pageIndex == 1) {
            refreshLayout.finishLoadMore();
            refreshLayout.setNoMoreData(false);
        }
        // Both adapters get the current keyword before the request, so the rows they bind use the
        // same term.
        mSIRAdaptor.searchKeyWords = searchKeyWords;
        searchAppAdapter.setKeyWord(searchKeyWords);
        showStateView("loading", false);
        // Results come back to this activity through resultData or fault, because it is passed as
        // the callback.
        searchDataInvoker.searchNewsAndApp(searchKeyWords, pageIndex, perPage, invokeNews, invokeApp, this, catid);
    }

    /**
     * Besides closing, it hides the keyboard and dialog, destroys the invoker and drops the
     * reference. Later code must not rely on searchDataInvoker once finish has run.
     */
    @Override
    public void finish() {
        super.finish();
        KeyBoardUtils.hideSoftInput(this);
        simpleDialog.dismiss();
        if (searchDataInvoker != null) {
            searchDataInvoker.destory();
        }
        searchDataInvoker = null;
    }

    @Override
    public void onBackPressed() {
        // With results visible, back returns to the suggestion view. It clears the text, which
        // fires the watcher and reloads history, and brings back focus and the keyboard. Only from
        // the suggestion view does it close the activity.
        if (isSearchResultShow) {
            hiddeSearchResultView();
            showSearchNoneView();
            searchText.setText("");
            InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            im.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            searchText.requestFocus();
        } else {
            finish();
        }
    }


    @Override
    public int getLayoutResID() {
        return R.layout.activity_search_new;
    }

    /**
     * Handles both kinds of reply. Classes are compared by exact simple name, so a
     * HotSearchMsgReciver takes only the second branch even though it is also a SearchMsgReciver.
     */
    @Override
    public void success(SearchMsgReciver msgReciver) {
        closeStateView();
        if (isSearchHot) {
            isSearchHot = false;
        }
        refreshLayout.finishRefresh();

        if (msgReciver.getClass().getSimpleName().equals(SearchMsgReciver.class.getSimpleName())) {
            // The more flag decides whether load-more stays enabled or shows the no-more-data
            // footer.
            if (msgReciver.more) {
                refreshLayout.finishLoadMore();
            } else {
                refreshLayout.finishLoadMoreWithNoMoreData();
            }
            simpleDialog.dismiss();
            //search result
            if (pageIndex == 1) {
                mSIRAdaptor.setData(msgReciver.searchNewsItems);
                mResultRecyclerView.setAdapter(mSIRAdaptor);
            } else {
                mSIRAdaptor.getData().addAll(msgReciver.searchNewsItems);
            }
            if (mSIRAdaptor.getData().size() != 0) {
                if (pageIndex == 1) {
                    mResultRecyclerView.notifyDataSetChanged();
                } else {
                    // The inserted range is computed after appending. For example, 20 items after
                    // adding a page of 10 gives the range starting at 10 with 10 items.
                    int itemCount = mSIRAdaptor.getItemCount();
                    int size = msgReciver.searchNewsItems.size();
                    mResultRecyclerView.notifyItemRangeInserted(itemCount - size, size);
                }
            }
            int count = mSIRAdaptor.getItemCount();
            showSearchResultView();
            hiddeSearchNoneView();
        } else if (msgReciver.getClass().getSimpleName().equals(HotSearchMsgReciver.class.getSimpleName())) {
            //hot search
            HotSearchMsgReciver hotMsg = (HotSearchMsgReciver) msgReciver;
            if (hotMsg.hotArticles == null || hotMsg.hotArticles.size() == 0) {
                hideHotArticles();
            } else {
                showHotArticles();
                initHotArticleWrapper(hotMsg.hotArticles);
            }
            if (hotMsg.hotwordes == null || hotMsg.hotwordes.size() == 0) {
                hideHotWords();
            } else {
                showHotWords();
                initHotwordsWrapper(hotMsg.hotwordes);
            }
        }
    }


    /**
     * Hides the result list and shows the "noContent" state. hiddenNoDataContent makes the list
     * visible again.
     */
    private void showNoDataContent() {
        if (refreshLayout.getVisibility() != View.GONE)
            refreshLayout.setVisibility(View.GONE);
        showStateView("noContent", false);
    }

    public void hiddenNoDataContent() {
        if (refreshLayout.getVisibility() != View.VISIBLE)
            refreshLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Showing hot words also closes any loading or error state view.
     */
    private void showHotWords() {
        closeStateView();
        if (searchHotWordsTab.getVisibility() != View.VISIBLE) {
            searchHotWordsTab.setVisibility(View.VISIBLE);
        }
    }

    private void hideHotWords() {
        if (searchHotWordsTab.getVisibility() != View.GONE) {
            searchHotWordsTab.setVisibility(View.GONE);
        }
    }

    private void hideHotArticles() {
        if (searchHotArticleTab.getVisibility() != View.GONE) {
            searchHotArticleTab.setVisibility(View.GONE);
        }
    }

    private void showHotArticles() {
        if (searchHotArticleTab.getVisibility() != View.VISIBLE) {
            searchHotArticleTab.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Handles a failed request: it ends any refresh or load-more, dismisses the dialog, shows the
     * "network" state and a toast. If the failed request was the hot-search one, both hot sections
     * are hidden.
     */
    @Override
    public void fault(Object msg) {
        LogUtil.i("faultABC");
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();

        simpleDialog.dismiss();
        showStateView("network", false);
        ToastUtil.show(this, R.string.search_fail);

        if (isSearchHot) {
            isSearchHot = false;
            hideHotArticles();
            hideHotWords();
        }
    }

    /**
     * Paging entry points from the refresh layout: loadMore moves to the next page, and refresh
     * resets to page 1 before fetching.
     */
    public void loadMore() {
        pageIndex++;
        setSearchedData();
    }

    public void refresh() {
        pageIndex = 1;
        setSearchedData();
    }


    @Override
    protected void renderTitleBarIconColor() {
        super.renderTitleBarIconColor();
        String content_show_top_color = getContent_show_top_color();
        if (TextUtils.isEmpty(content_show_top_color)) return;
        try {
            int color = Color.parseColor(content_show_top_color);

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    public void setEditTextInhibitInputSpeChat(EditTextWithDel editText) {
        InputFilter filter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                String speChat = "[`~!@#$%^&*()+=|{}\\[\\]<>/~！@#￥%&*|{}【】]";//要过滤掉的字符
                Pattern pattern = Pattern.compile(speChat);
                Matcher matcher = pattern.matcher(source.toString());
                if (matcher.find()) return "";
                else return null;
            }
        };
        editText.setFilters(new InputFilter[]{filter});
    }


    /**
     * The cancel button logs a "quit_search" analytics event and closes the screen. The delete
     * icon behaves like back, and the clear icon wipes the stored history and hides its section.
     * Each branch closes the click instrumentation before returning.
     */
    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        if (v == cancel) {
            MobclickAgent.onEvent(this, "quit_search");
            finish();
            NBSActionInstrumentation.onClickEventExit();
            return;
        }
        if (v == ivDel) {
            onBackPressed();
            NBSActionInstrumentation.onClickEventExit();
            return;
        }
        if (v == clearIcon) {
            searchDataInvoker.clearSearchHistory();
            hideSearchHistory();
            NBSActionInstrumentation.onClickEventExit();
            return;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Hides the history title and grid together, and showSearchHistoryView shows them together, so
     * the two stay in step.
     */
    private void hideSearchHistory() {
        searchHistoryTab.setVisibility(View.GONE);
        recyclerview_history.setVisibility(View.GONE);
    }

    public void showSearchHistoryView() {
        searchHistoryTab.setVisibility(View.VISIBLE);
        recyclerview_history.setVisibility(View.VISIBLE);
    }


    /**
     * These pairs switch between the inline result container and the suggestion list.
     * isSearchResultShow is updated here so back-key handling matches what is on screen.
     */
    private void showSearchResultView() {
        isSearchResultShow = true;
        if (llSearchResultContainer.getVisibility() != View.VISIBLE) {
            llSearchResultContainer.setVisibility(View.VISIBLE);
        }
    }

    private void hiddeSearchResultView() {
        isSearchResultShow = false;
        if (llSearchResultContainer.getVisibility() != View.GONE) {
            llSearchResultContainer.setVisibility(View.GONE);
        }
    }

    private void hiddeSearchNoneView() {
        if (hotWordRecyclerView.getVisibility() != View.GONE) {
            hotWordRecyclerView.setVisibility(View.GONE);
        }
    }

    private void showSearchNoneView() {
        closeStateView();
        if (hotWordRecyclerView.getVisibility() != View.VISIBLE) {
            hotWordRecyclerView.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Both the result and hot-article lists open items the same way. The adapter identity only
     * chooses the item class to cast to.
     */
    @Override
    public void onItemClick(int position, boolean isLongClick, BaseRecyclerAdapter adapter) {
        if (adapter == mSIRAdaptor) {
            SearchNewsItem item = (SearchNewsItem) adapter.getItem(position);
            if (item != null) {
                // The catalog id and name are blanked, and the "tag" key is removed from the
                // item's JSON before it is turned back into orginData. A failure there is only
                // logged, so the item still opens.
                item.catalogItem.setCatid("");
                item.catalogItem.setCatname("");
                try {
                    item.articleItem.orginDataObject.remove("tag");
                    item.articleItem.orginData = NBSJSONObjectInstrumentation.toString(item.articleItem.orginDataObject);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // For article types 4 and 100862 the longer OpenItemNewsHandle overload is called
                // with 0, true, true. Every other type uses the short form.
                if (4 == item.articleItem.getType() || 100862 == item.articleItem.getType()) {
                    NewsItemClickUtils.OpenItemNewsHandle(this, item.articleItem.getType(), item.articleItem, item.catalogItem, 0, true, true);
                } else {
                    NewsItemClickUtils.OpenItemNewsHandle(this, item.articleItem.getType(), item.articleItem, item.catalogItem);
                }
            }
        } else if (adapter == mHasAdaptor) {
            SearchHotArticleItem item = (SearchHotArticleItem) adapter.getItem(position);
            if (item != null) {
                item.catalogItem.setCatid("");
                item.catalogItem.setCatname("");
                try {
                    item.articleItem.orginDataObject.remove("tag");
                    item.articleItem.orginData = NBSJSONObjectInstrumentation.toString(item.articleItem.orginDataObject);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (4 == item.articleItem.getType() || 100862 == item.articleItem.getType()) {
                    NewsItemClickUtils.OpenItemNewsHandle(this, item.articleItem.getType(), item.articleItem, item.catalogItem, 0, true, true);
                } else {
                    NewsItemClickUtils.OpenItemNewsHandle(this, item.articleItem.getType(), item.articleItem, item.catalogItem);
                }
            }
        }
    }

    /**
     * Called by searchNewsAndApp. The suggestion list is hidden first. Each non-null result goes
     * to its own success overload, and an empty adapter afterwards shows the no-data state.
     */
    @Override
    public void resultData(SearchMsgReciver searchResult, SearchAppResult appResult) {
        hotWordRecyclerView.setVisibility(View.GONE);
        if (searchResult != null) {
            success(searchResult);
            int itemCount = mSIRAdaptor.getItemCount();
            if (itemCount == 0) {
                showNoDataContent();
            }
        }
        if (appResult != null) {
            success(appResult);
            int itemCount = searchAppAdapter.getItemCount();
            if (itemCount == 0) {
                showNoDataContent();
            }
        } else {
            showSearchResultView();
            hiddeSearchNoneView();
            hiddenNoDataContent();

        }


    }

    /**
     * Shows app results: page 1 sets the data and attaches searchAppAdapter in place of the news
     * adapter, and later pages append. haveMore decides the load-more state, and the list scrolls
     * back to the top.
     */
    public void success(SearchAppResult appResult) {
        simpleDialog.dismiss();
        refreshLayout.finishRefresh();
        if (pageIndex == 1) {
            searchAppAdapter.setData(appResult.data.getMeta());
            mResultRecyclerView.setAdapter(searchAppAdapter);
        } else {
            searchAppAdapter.getData().addAll(appResult.data.getMeta());
        }

        if (appResult.haveMore()) {
            refreshLayout.finishLoadMore();
        } else {
            refreshLayout.finishLoadMoreWithNoMoreData();
        }
        mResultRecyclerView.notifyDataSetChanged();
        mResultRecyclerView.smoothScrollToPosition(0);
    }

    /**
     * The no-argument failure from SearchDataInvoker goes through the same handling as a
     * data-callback fault.
     */
    @Override
    public void fault() {
        fault("");
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        loadMore();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        refresh();
    }

    /**
     * Code 300 from a child screen clears the box and reopens the keyboard for a new search.
     * RESULT_OK for request 100 closes this screen as well.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 100) {
                finish();
            }
        } else if (resultCode == 300) {
            searchText.setText("");
            KeyBoardUtils.showSoftInput(this, searchText);
        }
    }

    private SearchHistoryAdapter mHistoryAdapter = null;
    /**
     * The adapter keeps this list instance, so updates must clear and refill it in place rather
     * than assign a new list.
     */
    private List<SearchHistoryItem> historyItemList = new ArrayList<>();

    /**
     * Two-column history grid. Tapping a chip marks the source "History", copies the text into the
     * box with the cursor at the end, and searches it.
     */
    public void initRecyclerViewHistory() {
        mHistoryAdapter = new SearchHistoryAdapter(historyItemList);
        recyclerview_history.setLayoutManager(new GridLayoutManager(this, 2));
        recyclerview_history.setNestedScrollingEnabled(false);
        mHistoryAdapter.bindToRecyclerView(recyclerview_history);
        mHistoryAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                ClickUtils.delayClickable(view);
                keywordFrom = "History";
                searchText.setText(mHistoryAdapter.getItem(position).getData());
                searchText.setSelection(searchText.getText().length());
                search(mHistoryAdapter.getItem(position).getData());
            }
        });
    }

    /**
     * Refills the shared list in place. A null argument leaves the grid empty.
     */
    public void updateRecyclerViewHistoryUI(List<SearchHistoryItem> historyItemList) {
        this.historyItemList.clear();
        if (historyItemList != null) {
            this.historyItemList.addAll(historyItemList);
        }
        mHistoryAdapter.notifyDataSetChanged();
    }

    private SearchHotWordsAdapter mHotWordsAdapter = null;
    /**
     * Like the history list, this instance is owned by mHotWordsAdapter and is only changed in
     * place.
     */
    private List<SearchHotWordItem> hotWordsItemList = new ArrayList<>();

    /**
     * Two-column hot-word grid. Tapping a chip fills the box with the hot name, marks the source
     * "Hot" and searches it. delayClickable is called on the view first, before the search runs.
     */
    public void initRecyclerViewHotWords() {
        mHotWordsAdapter = new SearchHotWordsAdapter(hotWordsItemList);
        recyclerview_hot_words.setLayoutManager(new GridLayoutManager(this, 2));
        recyclerview_hot_words.setNestedScrollingEnabled(false);
        mHotWordsAdapter.bindToRecyclerView(recyclerview_hot_words);
        mHotWordsAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                ClickUtils.delayClickable(view);
                searchText.setText(mHotWordsAdapter.getItem(position).getHotName());
                searchText.setSelection(searchText.getText().length());
                keywordFrom = "Hot";
                search(mHotWordsAdapter.getItem(position).getHotName());
            }
        });

    }

    public void updateRecyclerViewHotWordsUI(List<SearchHotWordItem> hotWordsItemList) {
        this.hotWordsItemList.clear();
        if (hotWordsItemList != null) {
            this.hotWordsItemList.addAll(hotWordsItemList);
        }
        mHotWordsAdapter.notifyDataSetChanged();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The remaining lifecycle overrides only add the tracing and state-monitor calls around the
     * base behaviour.
     */
    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(  getClass().getName() );
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(  getClass().getName() );
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(  getClass().getName() );
        super.onStop();
    }


}
