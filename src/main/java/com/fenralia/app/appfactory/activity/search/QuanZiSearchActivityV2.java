/*
 * Hosts a search screen for circle content. Before a query it shows search history, hot-search
 * state and up to six recommended topics. When a keyword is submitted it either hands off to
 * QuanZiSearchResultActivityV2 or, when open_category is 0, pages news or app results into one
 * list itself. onCreate wires the views and initSearch loads the idle content, which onResume
 * repeats; queries go through SearchDataInvoker.searchNewsAndApp and come back in resultData or
 * fault. Those route to the two success overloads, which share pageIndex and swap the list between
 * the news and app adapters, while invokeNews and invokeApp, set by the optional tab bar, choose
 * which source is asked.
 */
package com.fenralia.app.appfactory.activity.search;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.torvarex.sydst.ISydstProvider;
import com.fenralia.app.SdkRun;
import com.fenralia.app.appfactory.R;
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
import com.fenralia.app.newsmodule.fragment.baoliao.api.SpiderCmsApi;
import com.fenralia.app.newsmodule.model.HotSearchMsgReciver;
import com.fenralia.app.newsmodule.model.SearchAppResult;
import com.fenralia.app.newsmodule.model.SearchHistoryItem;
import com.fenralia.app.newsmodule.model.SearchHotWordItem;
import com.fenralia.app.newsmodule.model.SearchMsgReciver;
import com.fenralia.app.newsmodule.model.SearchNewsItem;
import com.fenralia.app.newsmodule.utils.NewsItemClickUtils;
import com.fenralia.app.newsmodule.utils.SearchDataInvoker;
import com.fenralia.app.newsmodule.utils.ToastUtil;
import com.fenralia.app.newsmodule.view.WrapLinearLayout;
import com.fenralia.app.quanzi.HuaTiDetailActivity;
import com.fenralia.app.quanzi.adapter.QuanZiHuaTiAdapterV2;
import com.fenralia.app.quanzi.model.BaseDataBean;
import com.fenralia.app.quanzi.model.HuaTiBean;
import com.fenralia.app.quanzi.recyclerview.GridSpacingItemDecoration;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.fenralia.app.reslib.util.AppFontToolKt;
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
import com.utils.ClickUtils;
import com.utils.DisplayUtil;
import com.utils.KeyBoardUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.lucode.hackware.magicindicator.FragmentContainerHelper;
import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as its own callback for search replies, clicks, list item clicks and the refresh layout, so
 * the listeners registered with this route back into the state shared here: pageIndex,
 * searchKeyWords, the query flags and the two result adapters.
 */
public class QuanZiSearchActivityV2 extends BaseBackActivity implements DataInvokeCallBack<SearchMsgReciver>, View.OnClickListener, BaseRecyclerAdapter.ItemClickListener, SearchDataInvoker.SearchCallBack, OnRefreshLoadMoreListener {
    public NBSTraceUnit _nbs_trace;
    //当前页码
    int pageIndex = 1;
    /**
     * Page size passed to searchNewsAndApp on every request; pageIndex starts at 1 and is reset to
     * 1 by refresh and by an in-screen search.
     */
    final int perPage = 10;
    protected View topBar;

    protected TextView cancel;
    protected EditTextWithDel searchText;

    //搜索提示布局操作者
    private View searchHistoryTab;
    private View clearIcon;//清空选项

    private WrapLinearLayout searchHistoryWrapper;
    private WrapLinearLayout searchHotWrapper;
    private View searchHotArticleTab;
    private View searchHotWordsTab;

    private View llSearchResultContainer;

    private View headerView;

    //首页热搜界面
    private RecyclerViewHF hotWordRecyclerView;
    private FrameLayout flayout_container;
    private QuanZiHuaTiAdapterV2 mTuiJianHuaTiAdapter;
    /**
     * The same list instance is handed to mTuiJianHuaTiAdapter, so getTuijianHuatiList refills it
     * in place and then only needs notifyDataSetChanged; assigning a new list here would leave the
     * adapter on the old one.
     */
    private List<HuaTiBean> mHuaTiList = new ArrayList<>();

    protected String searchKeyWords;

    /**
     * Cleared by the first initSearch call, and onResume reloads only once it is false; since
     * onCreate clears it before the first onResume, that first resume also reloads history, hot
     * words and topics.
     */
    private boolean isFirstInitData=true;
    /**
     * Chooses where search shows results: 0 keeps them in this screen's list, any other value
     * opens QuanZiSearchResultActivityV2. It starts at 1.
     */
    private int  open_category = 1;
    //搜索结果展示布局
    private RecyclerViewHF mResultRecyclerView;
    private View searchNoData;
    int mainColor = DefaultBgUtil.getTintColor(this);

    private SearchListItemRecyclerAdaptor mSIRAdaptor;

    /**
     * Created in initSimple and set to null by finish after destory, so code that can run after
     * finish must check it for null, as the topic title click does.
     */
    SearchDataInvoker searchDataInvoker;

    private boolean isPolitics = false;
    SearchAppAdapter searchAppAdapter;


    //是否正在显示搜索结果
    private boolean isSearchResultShow;
    SimpleDialog simpleDialog;
    private XSmartRefreshLayout refreshLayout;
    /**
     * True while the hot-search request from initSearchHot is outstanding; success and fault clear
     * it, and fault hides the hot sections only while it is set.
     */
    private boolean isSearchHot;
    MagicIndicator tabLayout;
    /**
     * Source flags passed to searchNewsAndApp; news-only by default, and the tab bar sets them so
     * exactly one is true.
     */
    boolean invokeNews = true;
    boolean invokeApp = false;

    /**
     * Launches the screen with catId, which setSearchedData forwards as the category filter, plus
     * an open_category extra of 1.
     */
    static public void start(Context context, String catId) {
        Intent intent = new Intent(context, QuanZiSearchActivityV2.class);
        intent.putExtra("catId", catId);
        intent.putExtra("open_category", 1);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle b) {
        // Tracing starts before super.onCreate, and both exits from onCreate, the early return
        // included, call activityCreateEndIns.
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(b);
        // isPolitics is read first because search consults it; a politics search leaves for
        // SearchPoliticsActivity instead of querying here.
        isPolitics = getIntent().getBooleanExtra("isPolitics", false);
        // Order matters: initSimple builds the dialog and the invoker, findViews inflates the
        // header and finds searchText, and only then can the input filter, both lists and the
        // listeners be attached and initSearch load data.
        initSimple();
        findViews();
        setEditTextInhibitInputSpeChat(searchText);
        initNoneRecyclerView();
        initSearchResultRecyclerView();
        setClickListener();
        initSearch();
        // A keyword passed under ACTION_ATTACH_DATA is put in the box with the cursor at its end
        // and searched at once; a missing or empty extra leaves the idle screen.
        String text = getIntent().getStringExtra(Intent.ACTION_ATTACH_DATA);
        if (!TextUtils.isEmpty(text)) {
            searchText.setText(text);
            searchText.setSelection(searchText.getText().length());
            search(text);
        }

         tabLayout = findViewById(R.id.tab);
        // The news/app tab bar exists only when the server config enables third-party search;
        // otherwise it is hidden, onCreate ends here and the default news-only flags stay in
        // force.
        if (AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.search_thirdparty != 1) {
            tabLayout.setVisibility(View.GONE);
            NBSAppInstrumentation.activityCreateEndIns();
            return;
        }
        CommonNavigator commonNavigator = new CommonNavigator(this);
        // Two titles, so getTitleView gets index 0 or 1 and the click handler maps 0 to news and 1
        // to apps.
        final String[] title = {"资讯", "应用"};
        // The helper moves the indicator without a ViewPager; each tab click calls
        // handlePageSelected to slide the underline to that tab.
        final FragmentContainerHelper helper = new FragmentContainerHelper();
        helper.attachMagicIndicator(tabLayout);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return title.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int index) {
                ColorTransitionPagerTitleView colorTransitionPagerTitleView = new ColorTransitionPagerTitleView(context);
                AppFontToolKt.setTextViewFont(colorTransitionPagerTitleView);
                // Selected and normal colours are the same grey, so only the underline shows which
                // tab is active.
                int color = 0xFF333333;
                colorTransitionPagerTitleView.setSelectedColor(color);
                colorTransitionPagerTitleView.setNormalColor(color);
                colorTransitionPagerTitleView.setText(title[index]);
                colorTransitionPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        // The tab index selects which source is queried: index 0 queries news
                        // only, any other index queries apps only. Once a keyword was searched
                        // here, a refresh then restarts from page 1 with the new source.
                        if (index == 0) {
                            invokeNews = true;
                            invokeApp = false;
                        } else {
                            invokeNews = false;
                            invokeApp = true;
                        }
                        helper.handlePageSelected(index);
                        if (!TextUtils.isEmpty(searchKeyWords)) {
                            onRefresh(refreshLayout);
                        }
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
                return colorTransitionPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY draws the underline at the fixed setLineWidth rather than the title
                // width, rounded at the line height's radius and tinted with the app's main colour
                // from the server config.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineHeight(getResources().getDimensionPixelOffset(R.dimen.dimen3));
                indicator.setLineWidth(getResources().getDimensionPixelOffset(R.dimen.dimen18));
                indicator.setRoundRadius(getResources().getDimensionPixelOffset(R.dimen.dimen3));
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                indicator.setColors(AppFactoryGlobalConfig.getAppServerConfigInfo(context).getMainColor());
                return indicator;
            }
        });

        tabLayout.setNavigator(commonNavigator);
        // Selects the first tab, news, to match the initial invokeNews=true and invokeApp=false.
        helper.handlePageSelected(0);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    private void initSearchResultRecyclerView() {
        // The result list starts on the news adapter; searchAppAdapter is built here but attached
        // only when an app reply arrives, and each success overload re-sets its own adapter on
        // page 1.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mResultRecyclerView.setHasFixedSize(false);
        mResultRecyclerView.setItemAnimator(null);
        mResultRecyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        mResultRecyclerView.setLayoutManager(layoutManager);
        mResultRecyclerView.setNestedScrollingEnabled(false);
        mSIRAdaptor = new SearchListItemRecyclerAdaptor(this);
        mResultRecyclerView.setAdapter(mSIRAdaptor);
        searchAppAdapter = new SearchAppAdapter(this, R.layout.voice_search_appitem);
        // Only the news adapter reports item clicks to onItemClick.
        mSIRAdaptor.setItemClickListener(this);
    }

    private void initNoneRecyclerView() {

        // The history and hot header inflated in findViews sits in flayout_container above the
        // two-column grid of recommended topics, and the frame and grid are shown and hidden
        // together.
        flayout_container.addView(headerView);
        mTuiJianHuaTiAdapter = new QuanZiHuaTiAdapterV2(mHuaTiList);
        hotWordRecyclerView.addItemDecoration(new GridSpacingItemDecoration(2, 0, DisplayUtil.dip2px(this, 8), false));
        hotWordRecyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        mTuiJianHuaTiAdapter.bindToRecyclerView(hotWordRecyclerView);
        // Only taps on the title child open a topic. Its name is saved to history when the invoker
        // still exists and the name is non-empty, then the bean goes to HuaTiDetailActivity as a
        // Parcelable, so the cast throws if HuaTiBean is not Parcelable.
        mTuiJianHuaTiAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                ClickUtils.delayClickable(view);
                int id = view.getId();
                if (id == R.id.tv_title) {
                    if (searchDataInvoker != null && !TextUtils.isEmpty(mHuaTiList.get(position).getName())) {
                        searchDataInvoker.saveSeachData(mHuaTiList.get(position).getName());
                    }
                    Intent intent = new Intent();
                    intent.setClass(QuanZiSearchActivityV2.this, HuaTiDetailActivity.class);
                    intent.putExtra("huaTiBean", (Parcelable) mHuaTiList.get(position));
                    startActivity(intent);
                }
            }
        });
    }

    private void initSimple() {
        // The base activity's back container is hidden; the cancel button here calls onBackPressed
        // instead.
        mTop_backContainer.setVisibility(View.GONE);
        simpleDialog = new SimpleDialog(this);
        simpleDialog.setCancelable(true);
        // The invoker is built with the current user's mobile value, read once when the screen is
        // created.
        searchDataInvoker = new SearchDataInvoker(this, UserInfo.getUserInfo(this).mobile);
    }

    private void findViews() {
        mResultRecyclerView = (RecyclerViewHF) Utility.findViewById(mRootView, R.id.recyclerViewResult);
        llSearchResultContainer = Utility.findViewById(mRootView, R.id.ll_search_result);

        flayout_container = (FrameLayout) Utility.findViewById(mRootView, R.id.flayout_container);
        hotWordRecyclerView = (RecyclerViewHF) Utility.findViewById(mRootView, R.id.recyclerView);
        // Touching the idle area hides the keyboard; returning false leaves the event unconsumed,
        // so scrolling and taps still reach the views.
        flayout_container.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideKeyBroad();
                return false;
            }
        });
        hotWordRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideKeyBroad();
                return false;
            }
        });

        // With a null root the attach flag has no effect, so the header comes back detached and is
        // added to flayout_container later in initNoneRecyclerView.
        headerView = LayoutInflater.from(this).inflate(R.layout.hot_search_head_v2, null, true);
        searchHistoryWrapper = (WrapLinearLayout) Utility.findViewById(headerView, R.id.search_list_wrapper);
        searchHistoryTab = Utility.findViewById(headerView, R.id.tab_search_history);
        searchHotWrapper = (WrapLinearLayout) Utility.findViewById(headerView, R.id.search_hot_wrapper);
        searchHotArticleTab = Utility.findViewById(headerView, R.id.hot_article_tab);
        searchHotWordsTab = Utility.findViewById(headerView, R.id.hot_words_tab);
        clearIcon = Utility.findViewById(headerView, R.id.clearIcon);
        searchText = (EditTextWithDel) Utility.findViewById(mRootView, R.id.searchText);
        searchNoData = Utility.findViewById(mRootView, R.id.search_no_data);
        refreshLayout = (XSmartRefreshLayout) Utility.findViewById(mRootView, R.id.refreshLayout);
        // Pull-to-refresh is off. Page 1 is loaded through setSearchedData's autoRefresh and
        // through the tab handler calling onRefresh directly, while pulling up still reaches
        // onLoadMore.
        refreshLayout.setEnableRefresh(false);
        cancel = (TextView) Utility.findViewById(mRootView, R.id.cancel);
        topBar = Utility.findViewById(mRootView, R.id.topBar);
        clearIcon.setOnClickListener(this);
    }

    private void initSearch() {
        //初始化搜索历史相关数据
        initSearchHistory();
        //初始化热搜词汇
        initSearchHot();
        // Runs on every initSearch, so topics are refetched on each resume and the list is
        // replaced, not appended.
        getTuijianHuatiList();
        //第一次初始化数据后重置该标志位，之后在onResume中重新初始化
        if (isFirstInitData) {
            isFirstInitData = false;
        }
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        if (!isFirstInitData) {
            initSearch();
        }
        NBSAppInstrumentation.activityResumeEndIns();
    }

    private void initSearchHot() {
        //主动调用接口获取热搜内容
        isSearchHot = true;
        // The reply to this request comes through the DataInvokeCallBack success or fault. success
        // only clears isSearchHot, while fault hides the hot-article and hot-word sections.
        searchDataInvoker.getSearchHot(-1);
    }

    /**
     * 初始化热搜词汇内容面板
     */
    private void initHotwordsWrapper(List<SearchHotWordItem> searchHotWordItems) {
        // Old chips are removed first, so a repeat call never duplicates them, and a null list
        // leaves the panel empty.
        searchHotWrapper.removeAllViews();
        if (searchHotWordItems == null) return;
        for (int i = 0; i < searchHotWordItems.size(); i++) {
            TextView hotWordView = new TextView(this);
            hotWordView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            SearchHotWordItem data = searchHotWordItems.get(i);
            String tv = data.getHotName();
            // Names longer than five characters are cut to five plus an ellipsis, e.g. a
            // seven-character name shows its first five followed by "..."; shorter names are shown
            // whole.
            if (TextUtils.isEmpty(tv) || tv.length() <= 5) {

            } else {
                //大于5个字母后只取前5个字母显示即可
                tv = tv.substring(0, 5) + "...";
            }
            try {
                AppFontToolKt.setTextViewFont(hotWordView);
            } catch (Exception e) {
            }
            hotWordView.setTextColor(Color.parseColor("#666666"));
            hotWordView.setText("" + tv);
            hotWordView.setTextSize(16);
            // The item itself is the tag, which onClick checks with instanceof so it searches the
            // full, untruncated name.
            hotWordView.setTag(data);
            hotWordView.setBackground(getResources().getDrawable(R.drawable.search_text_normal));
            hotWordView.setGravity(Gravity.CENTER);
            hotWordView.setMinWidth((int) getResources().getDimension(R.dimen.dimen40));
            searchHotWrapper.addView(hotWordView);
            hotWordView.setOnClickListener(this);
        }
    }

    private void setClickListener() {
        //取消事件
        cancel.setOnClickListener(this);

        //当输入框内容发生变化会进行回调
        searchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the box, including onBackPressed's setText(""), rebuilds the history
                // chips so a newly saved keyword appears.
                if (searchText.getText().length() == 0) {
                    //长度为0时展示搜索历史
                    initSearchHistory();
                }
            }
        });

        //搜索回车操作
        searchText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent keyEvent) {

                boolean handled = false;
                // Either the keyboard's search action or a hardware Enter key counts. With an
                // empty box the method returns false, so the event is not consumed and nothing is
                // searched.
                if ((actionId == EditorInfo.IME_ACTION_SEARCH
                ) || (keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    handled = true;
                }
                if (handled) {
                    if (!TextUtils.isEmpty(searchText.getText())) {
                        search(searchText.getText().toString());
                        return true;
                    }
                }
                return false;
            }
        });

        //刷新与加载更多
        refreshLayout.setOnRefreshLoadMoreListener(this);

    }

    /**
     * 查询和展示搜索历史内容
     */
    protected void initSearchHistory() {
        // The returned list is reversed in place before rendering, so the last stored entry shows
        // first; a null or empty result hides the whole history section instead.
        List<SearchHistoryItem> histories = searchDataInvoker.getSearchHistory();
        searchHistoryWrapper.removeAllViews();
        if (histories != null && histories.size() != 0) {
            showSearchHistoryView();
            Collections.reverse(histories); //搜索历史倒序排
            for (int i = 0; i < histories.size(); i++) {
                TextView historyItem = new TextView(this);
                historyItem.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                SearchHistoryItem data = histories.get(i);

                String tv = data.getData();
                // Entries longer than 15 characters show their first 15 plus "...", e.g. a
                // 20-character query shows 15 characters and the ellipsis, while the tag still
                // carries the full item.
                if (TextUtils.isEmpty(tv) || tv.length() <= 15) {

                } else {
                    //大于15个字母后只取前15个字母显示即可
                    tv = tv.substring(0, 15) + "...";
                }
                try {
                    AppFontToolKt.setTextViewFont(historyItem);
                } catch (Exception e) {
                }
                historyItem.setTextColor(Color.parseColor("#666666"));
                historyItem.setText("" + tv);
                historyItem.setTag(data);
                historyItem.setTextSize(16);
                historyItem.setBackground(getResources().getDrawable(R.drawable.search_text_normal));
                historyItem.setGravity(Gravity.CENTER);
                historyItem.setMinWidth((int) getResources().getDimension(R.dimen.dimen40));
                searchHistoryWrapper.addView(historyItem);
                historyItem.setOnClickListener(this);
            }
        } else {
            hideSearchHistory();
        }

    }

    /**
     * 触发搜索结果的操作
     *
     * @param searchKeyWords 搜索关键字
     */
    protected void search(String searchKeyWords) {
       // Search statistics are sent through an optional ARouter provider on an SdkRun task;
       // without that provider the search goes on unreported.
       ISydstProvider provider = ARouter.getInstance().navigation(ISydstProvider.class);
        if (provider != null) {
            SdkRun.addTask(() -> provider.statisticsSearch(searchKeyWords));
        }
        /*政务搜索*/
        if (isPolitics) {
            // finish runs right after the hand-off, which also destroys the invoker, so this
            // screen leaves the back stack.
            SearchPoliticsActivity.Companion.startActivity(searchKeyWords, this);
            finish();
            return;
        }
        // With 0 the search stays here: page 1, progress dialog, history save, then the request.
        // Any other value passes the keyword as keyWord to the result activity and finishes this
        // screen with no transition animation.
        if (open_category == 0) {
            pageIndex = 1;
            simpleDialog.show();
            simpleDialog.updateText(R.string.search_tips);
            this.searchKeyWords = searchKeyWords;
            searchDataInvoker.saveSeachData(searchKeyWords);
            //开始搜索，展示搜索结果列表
            setSearchedData();
            searchText.clearFocus();
        } else {
            //搜索结果在另外的界面展示
            Intent intent = new Intent(this, QuanZiSearchResultActivityV2.class);
            intent.putExtra("keyWord", searchKeyWords);
            startActivity(intent);
            finish();
            // 关闭Activity的动画效果
            overridePendingTransition(0, 0);
        }
    }

    //获得搜索关键字后直接触发服务器上的搜索结果了
    protected void setSearchedData() {
        // catId comes from the extra set by start and is passed on unchanged; getStringExtra
        // yields null when the extra is absent.
        String catIds = getIntent().getStringExtra("catId");
        // autoRefresh starts the header animation; the success overloads and fault end it with
        // finishRefresh.
        refreshLayout.autoRefresh();
        // On page 1 any load-more state from an earlier query is closed and the no-more-data flag
        // cleared, so the footer can load again after a previous query reached its last page.
        if (pageIndex == 1) {
            refreshLayout.finishLoadMore();
            refreshLayout.setNoMoreData(false);
        }
        mSIRAdaptor.searchKeyWords = searchKeyWords;
        searchAppAdapter.setKeyWord(searchKeyWords);
        // The reply arrives in resultData, or in fault() on failure, through the SearchCallBack
        // passed as this.
        searchDataInvoker.searchNewsAndApp(searchKeyWords, pageIndex, perPage, invokeNews, invokeApp, this, catIds);
    }

    @Override
    public void finish() {
        // After the superclass finish the keyboard is hidden, the dialog dismissed and the invoker
        // destroyed and cleared, so later replies or clicks must not rely on searchDataInvoker.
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
        // With results showing, back returns to the idle view instead of leaving; clearing the
        // text also fires afterTextChanged, which redraws the history.
        if (isSearchResultShow) {
            hiddeSearchResultView();
            showSearchNoneView();
            searchText.setText("");
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // toggleSoftInput flips the keyboard's current state using HIDE_NOT_ALWAYS, and focus
            // goes back to the box for a new query.
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            searchText.requestFocus();
        } else {
            super.onBackPressed();
        }
    }

    //layout的文件，子类覆写
    @Override
    public int getLayoutResID() {
        return R.layout.activity_search_new_v2;
    }

    @Override
    public void success(SearchMsgReciver obj) {
        // Any successful reply ends the pending hot-search state.
        if (isSearchHot) {
            isSearchHot = false;
        }
        refreshLayout.finishRefresh();
        // Only a reply whose simple class name is SearchMsgReciver is rendered as news; a
        // HotSearchMsgReciver or any other type only stops the refresh animation.
        if (obj.getClass().getSimpleName().equals(SearchMsgReciver.class.getSimpleName())) {
            // more sets the footer: finishLoadMore keeps load-more available, while
            // finishLoadMoreWithNoMoreData marks the list as complete.
            if (obj.more) {
                refreshLayout.finishLoadMore();
            }else{
                refreshLayout.finishLoadMoreWithNoMoreData();
            }
            //弹窗关闭
            simpleDialog.dismiss();
            // Page 1 replaces the data and re-attaches the news adapter, because an app reply may
            // have swapped in searchAppAdapter; later pages append to the current data.
            if (pageIndex == 1) {
                mSIRAdaptor.setData(obj.searchNewsItems);
                mResultRecyclerView.setAdapter(mSIRAdaptor);
            } else {
                mSIRAdaptor.getData().addAll(obj.searchNewsItems);
            }

            // An empty list only shows a toast and the result container is still shown below;
            // resultData then switches to the no-data view.
            if (mSIRAdaptor.getData().size() == 0) {
                ToastUtil.show(this, "暂无搜索内容");
            }else if(pageIndex==1){
                mResultRecyclerView.notifyDataSetChanged();
            }else{
                // For an appended page the inserted range ends at the new item count: with 20
                // items before and 10 new, getItemCount is 30 and the range starts at 30 - 10 =
                // 20.
                int startIndex = mSIRAdaptor.getItemCount();
                int sizeData = obj.searchNewsItems.size();
                mResultRecyclerView.notifyItemRangeInserted(startIndex - sizeData, sizeData);
            }
            int count = mSIRAdaptor.getItemCount();
            showSearchResultView();
            hiddeSearchNoneView();

        } else if (obj.getClass().getSimpleName().equals(HotSearchMsgReciver.class.getSimpleName())) {
        }
    }

    private void showNoDataContent() {
        // Swaps the result list for the no-data view; the visibility checks skip setVisibility
        // when a view is already in the wanted state.
        if (refreshLayout.getVisibility() != View.GONE) {
            refreshLayout.setVisibility(View.GONE);
        }
        if (searchNoData.getVisibility() != View.VISIBLE) {
            searchNoData.setVisibility(View.VISIBLE);
        }
    }

    public void hiddenNoDataContent() {
        // Reverse of showNoDataContent, bringing the result list back.
        if (refreshLayout.getVisibility() != View.VISIBLE) {
            refreshLayout.setVisibility(View.VISIBLE);
        }
        if (searchNoData.getVisibility() != View.GONE) {
            searchNoData.setVisibility(View.GONE);
        }
    }

    /**
     * 热点词汇块-显示
     */
    private void showHotWords() {
        if (searchHotWordsTab.getVisibility() != View.VISIBLE) {
            searchHotWordsTab.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 热点词汇块-隐藏
     */
    private void hideHotWords() {
        if (searchHotWordsTab.getVisibility() != View.GONE) {
            searchHotWordsTab.setVisibility(View.GONE);
        }
    }

    /**
     * 热点文章块--隐藏
     */
    private void hideHotArticles() {
        if (searchHotArticleTab.getVisibility() != View.GONE) {
            searchHotArticleTab.setVisibility(View.GONE);
        }
    }

    /**
     * 热点文章块--显示
     */
    private void showHotArticles() {
        if (searchHotArticleTab.getVisibility() != View.VISIBLE) {
            searchHotArticleTab.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void fault(Object obj) {
        LogUtil.i("faultABC");
        // Ends both the refresh and the load-more animation, whichever was running, and closes the
        // dialog before reporting the failure.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        //弹窗关闭
        simpleDialog.dismiss();
        ToastUtil.show(this, R.string.search_fail);
        // When the failed request was the hot-search one, both hot sections are hidden rather than
        // left empty.
        if (isSearchHot) {
            isSearchHot = false;
            hideHotArticles();
            hideHotWords();
        }
    }

    public void loadMore() {
        // Advances the page before requesting; the refresh layout reaches this through onLoadMore.
        pageIndex += 1;
        setSearchedData();
    }

    /**
     * 刷新
     */
    public void refresh() {
        // Restarts from the first page with the current keyword and source flags, which is how a
        // tab switch reloads results.
        pageIndex = 1;
        setSearchedData();

    }

    @Override
    protected void renderTitleBarIconColor() {
        super.renderTitleBarIconColor();
        String ctc = getContent_show_top_color();
        if (TextUtils.isEmpty(ctc)) return;
        try {
            Color.parseColor(ctc);
        } catch (Exception ee) {
            ee.printStackTrace();
        }
    }

    /**
     * 限制输入特殊字符
     */
    public void setEditTextInhibitInputSpeChat(EditTextWithDel editText) {
        InputFilter filter = new InputFilter() {

            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // The inserted text is rejected whole if it holds any listed symbol, ASCII or
                // full-width. Typing "#" adds nothing, and pasting "ab#c" inserts none of the four
                // characters; returning null keeps the input as typed.
                String speChat = "[`~!@#$%^&*()+=|{}\\[\\]<>/~！@#￥%&*|{}【】]";//要过虑的字符
                Pattern pattern = Pattern.compile(speChat);
                Matcher matcher = pattern.matcher(source.toString());
                if (matcher.find()) return "";
                return null;
            }
        };
        // setFilters replaces the whole filter array, so this is the only filter left on the field
        // afterwards.
        editText.setFilters(new InputFilter[]{filter});
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // Fixed views are matched by identity first; any other TextView is a chip. Its tag type
        // tells a history entry from a hot word, and both fill the box with the full text and
        // search it.
        if (v == cancel) {
            onBackPressed();
        } else if (v == clearIcon) {
            // Clearing history hides the section at once without reading the store again.
            searchDataInvoker.clearSearchHistory();
            hideSearchHistory();
        } else if (v instanceof TextView) {
            Object tag = v.getTag();
            if (tag instanceof SearchHistoryItem) {
                SearchHistoryItem historyItem = (SearchHistoryItem) v.getTag();
                searchText.setText(historyItem.getData());
                searchText.setSelection(searchText.getText().length());
                search(historyItem.getData());
            } else if (tag instanceof SearchHotWordItem) {
                SearchHotWordItem searchHotWordItem = (SearchHotWordItem) tag;
                searchText.setText(searchHotWordItem.getHotName());
                searchText.setSelection(searchText.getText().length());
                search(searchHotWordItem.getHotName());
            }
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    private void hideSearchHistory() {
        searchHistoryWrapper.setVisibility(View.GONE);
        searchHistoryTab.setVisibility(View.GONE);
    }

    /**
     * 显示搜索历史记录界面
     */
    public void showSearchHistoryView() {
        searchHistoryWrapper.setVisibility(View.VISIBLE);
        searchHistoryTab.setVisibility(View.VISIBLE);
    }

    /**
     * 显示搜索结果界面
     */
    private void showSearchResultView() {
        // isSearchResultShow follows this container so onBackPressed knows whether to return to
        // the idle view.
        isSearchResultShow = true;
        llSearchResultContainer.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏搜索结果界面
     */
    private void hiddeSearchResultView() {
        isSearchResultShow = false;
        if (llSearchResultContainer.getVisibility() != View.GONE) {
            llSearchResultContainer.setVisibility(View.GONE);
        }
    }

    /**
     * 隐藏空界面的View
     */
    private void hiddeSearchNoneView() {
        // Only the grid's visibility is checked, but the frame and grid switch together here, in
        // showSearchNoneView and in resultData.
        if (hotWordRecyclerView.getVisibility() != View.GONE) {
            flayout_container.setVisibility(View.GONE);
            hotWordRecyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * 展示空白页内容
     */
    private void showSearchNoneView() {
        if (hotWordRecyclerView.getVisibility() != View.VISIBLE) {
            flayout_container.setVisibility(View.VISIBLE);
            hotWordRecyclerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 搜索结果点击事件
     */
    @Override
    public void onItemClick(int position, boolean isLongClick, BaseRecyclerAdapter adpt) {
        // Only news results are handled. The item's catalog id and name are blanked, and the "tag"
        // key is removed from its raw JSON, which is serialized back into orginData before the
        // item is opened.
        if (adpt == mSIRAdaptor) {
            SearchNewsItem item = (SearchNewsItem) adpt.getItem(position);
            if (item != null) {
                item.catalogItem.setCatid("");
                item.catalogItem.setCatname("");
                try {
                    item.articleItem.orginDataObject.remove("tag");
                    // A JSONObject goes through the tracing agent's toString wrapper and any other
                    // object uses its own toString; an exception here is printed and the item is
                    // still opened.
                    item.articleItem.orginData = item.articleItem.orginDataObject instanceof JSONObject?NBSJSONObjectInstrumentation.toString((JSONObject) item.articleItem.orginDataObject):item.articleItem.orginDataObject.toString();
                } catch (Exception ee) {
                    ee.printStackTrace();
                }
                // Items of type 4 or 100862 use the longer OpenItemNewsHandle overload with the
                // extra arguments 0, true, true; every other type uses the four-argument form.
                if(4==(item.articleItem.getType())||100862==(item.articleItem.getType())){
                    NewsItemClickUtils.OpenItemNewsHandle(this, item.articleItem.getType(), item.articleItem,item.catalogItem, 0, true, true);
                }else{
                    NewsItemClickUtils.OpenItemNewsHandle(this, item.articleItem.getType(), item.articleItem,item.catalogItem);
                }
            }
        }
    }

    @Override
    public void resultData(SearchMsgReciver en, SearchAppResult app) {
        // The idle view is hidden first, then each non-null part of the reply goes to its success
        // overload; if both run, the app adapter, set last, is the one left on the list on page 1.
        flayout_container.setVisibility(View.GONE);
        hotWordRecyclerView.setVisibility(View.GONE);
        if (en != null) {
            success(en);
            // An empty news result switches to the no-data view.
            if (mSIRAdaptor.getItemCount() == 0) {
                showNoDataContent();
            }
        }
        if (app != null) {
            success(app);
            if (searchAppAdapter.getItemCount() == 0) {
                showNoDataContent();
            }
        } else {
            // With no app part the tab bar is shown and the result container opened. The no-data
            // view is cleared unless a news reply came back empty, e.g. en with 0 items keeps it,
            // while a null en brings the list back.
            tabLayout.setVisibility(View.VISIBLE);
            showSearchResultView();
            hiddeSearchNoneView();
            if (en == null || mSIRAdaptor.getItemCount() != 0) {
                hiddenNoDataContent();
            }
        }


    }

    public void success(SearchAppResult obj) {
        // Mirrors the news success for app results: page 1 replaces the data and attaches
        // searchAppAdapter, later pages append, and haveMore sets the footer state.
        simpleDialog.dismiss();
        refreshLayout.finishRefresh();
        if (pageIndex == 1) {
            searchAppAdapter.setData(obj.data.getMeta());
            mResultRecyclerView.setAdapter(searchAppAdapter);
        } else {
            searchAppAdapter.getData().addAll(obj.data.getMeta());
        }
        if (obj.haveMore()) {
            refreshLayout.finishLoadMore();
        } else {
            refreshLayout.finishLoadMoreWithNoMoreData();
        }
        // The whole list is redrawn and scrolled to the top after every app page, appended pages
        // included.
        mResultRecyclerView.notifyDataSetChanged();
        mResultRecyclerView.smoothScrollToPosition(0);
    }

    @Override
    public void fault() {
        // The SearchCallBack failure goes through the same handling as a DataInvokeCallBack fault.
        fault("");
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        loadMore();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        refresh();
    }

    //接口请求数据
    public void getTuijianHuatiList() {
        // Fetches recommended topics for the tenantid string resource through Retrofit; a reply
        // that arrives once the activity is finishing is ignored.
        SpiderCmsApi.getSpiderCmsApi(this).getTuiJianHuaTiList(getString(R.string.tenantid)).enqueue(new Callback<BaseDataBean<List<HuaTiBean>>>() {
            @Override
            public void onResponse(Call<BaseDataBean<List<HuaTiBean>>> call, Response<BaseDataBean<List<HuaTiBean>>> response) {
                if (QuanZiSearchActivityV2.this.isFinishing()) {
                    return;
                }

                try {
                    BaseDataBean<List<HuaTiBean>> bodyData = response.body();
                    // The list is cleared before the checks, so a failed or empty response leaves
                    // no topics; a good one keeps at most six, e.g. nine returned topics show the
                    // first six.
                    mHuaTiList.clear();
                    if (bodyData != null && bodyData.isSuccess() && bodyData.getData() != null && bodyData.getData().size() > 0) {
                        if (bodyData.getData().size() > 6) {
                            mHuaTiList.addAll(bodyData.getData().subList(0, 6));
                        } else {
                            mHuaTiList.addAll(bodyData.getData());
                        }
                    }
                    mTuiJianHuaTiAdapter.notifyDataSetChanged();
                    // The hot-article section shows only while at least one topic is loaded.
                    if (mHuaTiList != null && mHuaTiList.size() > 0) {
                        showHotArticles();
                    } else {
                        hideHotArticles();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Call<BaseDataBean<List<HuaTiBean>>> call, Throwable t) {
                if (QuanZiSearchActivityV2.this.isFinishing()) {
                    return;
                }
                // A network failure keeps the last loaded topics and shows or hides the section by
                // whether any remain.
                if (mHuaTiList != null && mHuaTiList.size() > 0) {
                    showHotArticles();
                } else {
                    hideHotArticles();
                }
            }
        });
    }

    @Override
    public int getStatusBarColor() {
        return Color.WHITE;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The lifecycle overrides from here on only add the tracing agent's start and end markers
     * around the superclass calls.
     */
    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
