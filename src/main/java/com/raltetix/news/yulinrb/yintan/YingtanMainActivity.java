/*
 * Drives a home-screen fragment: a pull-to-refresh list of paged article rows, with a header that
 * holds a rotating banner, a paged grid of head modules and a short news list, under a title bar
 * with weather, scan and search. Loading starts in onActivityCreated through initView and
 * initListView. GetListTask takes each page from CacheDao or from the network, caches fresh JSON
 * under a key built from the request parameters, and passes the parsed YingtanMainResult to
 * setDatas. GetTimeStampTask fetches a server time stamp and then triggers a refresh; the shared
 * fields timeStamp and isJoinTimeStatmp decide whether a cached page is still fresh. Weather,
 * sub-column lookups and the results of scan, login and city switching run through their own tasks
 * and onActivityResult.
 */
package com.raltetix.news.yulinrb.yintan;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltetix.news.yulinrb.R;
import com.raltetix.news.yulinrb.adapter.SkipNewsDetail;
import com.raltetix.news.yulinrb.app.CaptureActivity;
import com.raltetix.news.yulinrb.app.LoginActivity;
import com.raltetix.news.yulinrb.app.ModeNewActivity;
import com.raltetix.news.yulinrb.app.SearchNewsActivity;
import com.raltetix.news.yulinrb.app.SwitchWeatherCityActivity;
import com.raltetix.news.yulinrb.app.WebServiceActivity;
import com.raltetix.news.yulinrb.comment.DefaultWeb;
import com.raltetix.news.yulinrb.comment.ListViewForScroll;
import com.raltetix.news.yulinrb.common.AppContents;
import com.raltetix.news.yulinrb.data.Article;
import com.raltetix.news.yulinrb.data.CacheData;
import com.raltetix.news.yulinrb.data.ClassifyInfo;
import com.raltetix.news.yulinrb.data.ClassifyList;
import com.raltetix.news.yulinrb.data.NewsContent;
import com.raltetix.news.yulinrb.data.TimeStampParam;
import com.raltetix.news.yulinrb.db.dao.CacheDao;
import com.raltetix.news.yulinrb.net.StaticAccessor;
import com.raltetix.news.yulinrb.net.data.ClassifyParam;
import com.raltetix.news.yulinrb.net.data.NewCurrentWeatherResult;
import com.raltetix.news.yulinrb.net.data.TimeStatempJsonResult;
import com.raltetix.news.yulinrb.page.BaseFragment;
import com.raltetix.news.yulinrb.page.SecondtabActivity;
import com.raltetix.news.yulinrb.util.GlideImageLoader;
import com.raltetix.news.yulinrb.util.NetUtils;
import com.raltetix.news.yulinrb.view.MoreFooter;
import com.raltetix.news.yulinrb.view.MyRefreshListView;
import com.raltetix.news.yulinrb.view.MyToast;
import com.raltetix.news.yulinrb.view.NoContentView;
import com.raltetix.news.yulinrb.yintan.adapter.PageAdapter;
import com.raltetix.news.yulinrb.yintan.adapter.YingtanMainNewsAdapter;
import com.raltetix.news.yulinrb.yintan.adapter.YingtanMainZhengAdapter;
import com.raltetix.news.yulinrb.yintan.param.YingtanMainParam;
import com.raltetix.news.yulinrb.yintan.result.YingtanMainResult;
import com.raltetix.news.yulinrb.yintan.util.ViewpagerDot;
import com.raltetix.news.yulinrb.yintan.zst.MyHomeScrollAdapter;
import com.raltetix.news.yulinrb.yintan.zst.YingtanMyFollowActivity;
import com.raltetix.news.yulinrb.yintan.zst.YingtanZWHActivity;
import com.google.gson.Gson;
import com.totyu.lib.communication.http.JSONAccessor;
import com.totyu.lib.communication.http.JSONAccessorToString;
import com.totyu.lib.view.OnRefreshListener;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.net.URL;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * function:银滩首页
 */
public class YingtanMainActivity extends BaseFragment implements View.OnClickListener {
    /**
     * 首页适配器
     */
    private YingtanMainZhengAdapter adapter;
    /**
     * 通用listview
     */
    private MyRefreshListView listView;
    /**
     * header头部
     */
    private View headerView;
    /**
     * 轮播图
     */
    private Banner banner;
    /**
     * 存储轮播文章数据集合
     */
    private List<Article> topArticles = new ArrayList<>();
    /**
     * 存储头部栏目、新闻和政务号文章集合
     */
    private List<YingtanMainResult.Heads> HeadModules = new ArrayList<>();
    /**
     * Backs newsAdapter in the header; setDatas clears and refills it only on a refresh, so
     * load-more pages never change it.
     */
    private List<YingtanMainResult.News> newsArticles = new ArrayList<>();
    /**
     * Backs the main list adapter; setDatas clears it on a refresh and appends to it on every
     * load, so it holds all pages loaded so far.
     */
    private List<YingtanMainResult.News> zhengArticles = new ArrayList<>();
    /**
     * 上拉加载更多
     */
    private MoreFooter mFooter;
    /**
     * Builds the cache key from request parameters and parses the response JSON, so both steps use
     * the same serialization.
     */
    private Gson mGson;
    /**
     * Holds the item last passed to goToDetail; GetColumnTask reads its parent index in
     * onPostExecute, when the task completes.
     */
    private YingtanMainResult.News newscontext;
    /**
     * cache
     */
    private Boolean isCache = true;
    /**
     * 页码
     */
    private int pageIndex = 0;
    /**
     * Stays null if the CacheDao constructor throws in onCreate.
     */
    private CacheDao cachedao = null;
    /**
     * Only the most recently started list task is kept here, and isTaskRunninged checks only that
     * one.
     */
    private GetListTask getListTask;
    /**
     * 横向gridview滑动
     */
    private ViewPager viewPager;
    /**
     * One GridView per header page, cleared and rebuilt by getHeaderData on each call.
     */
    private ArrayList<GridView> views;
    private LinearLayout dotLinear;
    /**
     * Passed to Color.parseColor for the title bar and the header divider, so it must be a color
     * string that method accepts.
     */
    private String themeColor;
    private SharedPreferences settings;
    /**
     * Shown only while zhengArticles is non-empty.
     */
    private LinearLayout relativezwh;
    /**
     * 服务器时间戳
     */
    private String timeStamp = "";
    /**
     * A one-shot flag: when true, the next GetListTask compares its cached page's time stamp with
     * the server's and then resets it. GetTimeStampTask sets it on success, and so does the
     * load-more scroll handler.
     */
    private Boolean isJoinTimeStatmp = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The theme color is read here, before any view exists, because initView and getHeader
        // both tint views with it.
        super.onCreate(savedInstanceState);
        //获取应用主题色
        themeColor = AppContents.getParameters().getThemeColor();
        try {
            // If the DAO cannot be built, the exception is only printed and cachedao stays null.
            cachedao = new CacheDao(getHelper());
        } catch (SQLException e) {
            e.printStackTrace();
        }
        mGson = new Gson();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated without attaching it; initView later finds the child views
        // through getView(), which returns this view only after this method has returned.
        View view = inflater.inflate(R.layout.activity_yingtan_main, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initView runs here rather than in onCreate because it calls getView(), which is non-null
        // only once onCreateView has returned.
        initView();
    }

    /**
     * 头部view
     */
    private View getHeader() {
        // A new header view is inflated on each call, without a parent, and the fields below are
        // pointed at its children; setDatas writes to those children later.
        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.yingtan_main_header, null);
        banner = (Banner) headerView.findViewById(R.id.bannerview);
        views = new ArrayList<>();
        relativeLayout = (RelativeLayout) headerView.findViewById(R.id.rl_zwh);
        viewPager = (ViewPager) headerView.findViewById(R.id.viewpager);
        dotLinear = (LinearLayout) headerView.findViewById(R.id.dot_linear);
        // The header's own news list sits inside the outer list; it gets its adapter and click
        // handler below.
        listViewNews = (ListViewForScroll) headerView.findViewById(R.id.listview_sort);
        tvMore = (TextView) headerView.findViewById(R.id.yingtan_main_moreZWH);
        tvMore.setOnClickListener(this);
        linearnews = (LinearLayout) headerView.findViewById(R.id.linear_news);
        relativezwh = (LinearLayout) headerView.findViewById(R.id.relative_zwh);
        ImageView line = (ImageView) headerView.findViewById(R.id.line_tag);
        // Tints the header divider with the theme color.
        line.setColorFilter(Color.parseColor(themeColor));
        //设置新闻适配器
        newsAdapter = new YingtanMainNewsAdapter(getActivity(), newsArticles);
        listViewNews.setAdapter(newsAdapter);
        //设置新闻Item点击事件
        listViewNews.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The inner list has no header rows, so the position maps straight to a news item.
                YingtanMainResult.News news = (YingtanMainResult.News) parent.getItemAtPosition(position);
                if (news != null) {
                    goToDetail(news);
                }
            }
        });
        return headerView;
    }

    /**
     * 跳转详情
     *
     * @param news
     */
    @SuppressLint("RestrictedApi")
    private void goToDetail(YingtanMainResult.News news) {
        // The type value is turned into a string and compared against fixed codes to pick one of
        // three destinations.
        String typeValue = String.valueOf(news.getClassify().getTypeValue());
        // Kept so GetColumnTask can read the item's parent index when its lookup returns.
        newscontext = news;
        // For these three codes, YingtanZWHActivity opens with the parent index as SERVICEID, the
        // item's own index as CURRENTID and the type string as EXTRA_ALBUM_INDEX.
        if ("16".equals(typeValue) || "17".equals(typeValue) || "10".equals(typeValue)) {
            Intent intent = new Intent(getActivity(), YingtanZWHActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("SERVICEID", news.getClassify().getPIdx());
            bundle.putInt("CURRENTID", news.getClassify().getIdx());
            bundle.putString("EXTRA_ALBUM_INDEX", typeValue);
            intent.putExtras(bundle);
            getActivity().startActivity(intent);
        } else if ("7".equals(typeValue)) {
            //获取下级栏目后跳转
            new GetColumnTask("https://cmsweb.news.example/api/Article/Classify", news.getClassify().getName())
                    .execute(7L, (long) news.getClassify().getPIdx());
        } else {
            //跳左右滑动tab，获取fragment的集合
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            // Otherwise no activity starts here: for each SecondtabActivity fragment in the
            // manager, an ACTION_MAIN broadcast is sent with that fragment's index and the item's
            // column index.
            if (null != fragmentManager.getFragments()) {
                for (int indext = 0; indext < fragmentManager.getFragments().size(); indext++) {
                    Fragment fragment = fragmentManager.getFragments().get(indext);
                    if (fragment instanceof SecondtabActivity) {
                        // The tab index is the fragment's position in the manager's list, not a
                        // position in any tab bar; if the SecondtabActivity is the third fragment
                        // listed, tabIndex is 2.
                        int position = indext;
                        Intent in = new Intent(Intent.ACTION_MAIN);
                        in.putExtra("msg", 0);
                        in.putExtra("tabIndex", position);
                        in.putExtra("classifyid", news.getClassify().getIdx());
                        getActivity().sendBroadcast(in);
                    }
                }
            }
        }
    }


    private LinearLayout linearnews;
    private RelativeLayout relativeLayout;
    /**
     * Placeholder header that setDatas adds when a refresh yields nothing and removes on a later
     * call while online.
     */
    private View noContent;
    /**
     * GetListTask declares its own querykey, so each task builds and stores its cache key in that
     * field, not this one.
     */
    private String querykey;
    /**
     * Set by the header grid's login listener before the login check; read when login returns with
     * request code 1 and result 6.
     */
    private String serviceUrl;

    /**
     * 初始化listview
     */
    private void initListView() {
        // The main adapter shares zhengArticles with setDatas, which appends to it and then calls
        // notifyDataSetChanged.
        adapter = new YingtanMainZhengAdapter(getActivity(), zhengArticles);
        listView.setAdapter(adapter);
        // The header must exist before any GetListTask finishes, because setDatas writes to header
        // views and to newsAdapter.
        listView.addHeaderView(getHeader());
        // The footer is only created here; setDatas adds it to the list after the first load that
        // is not replaced by the empty placeholder.
        mFooter = new MoreFooter(getActivity());
        mFooter.reset();
        listView.instantLoad(getActivity(), true);
        // The first load is a refresh that may come straight from cache. The time stamp task
        // started next triggers a second refresh with isJoinTimeStatmp set, so a stale cached page
        // is then replaced from the network.
        getData(true);
        new GetTimeStampTask().execute();
        listView.setOnRefreshHeaderListener(new OnRefreshListener() {
            @Override
            public void onRefresh(boolean... _isRefresh) {
                // When offline, pulling only shows a toast; no load starts.
                if (!NetUtils.isConnected(getActivity())) {
                    MyToast.showToast(getActivity(), "网络不给力").show();
                } else {
                    // Pulling does not call getData directly: the time stamp task's onPostExecute
                    // starts the refresh, or ends the header animation if the request failed.
                    new GetTimeStampTask().execute();
                    showWeather();
                }
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Load-more fires when scrolling stops with the last row visible. getCount
                // includes header and footer rows: with one header, five rows and the footer the
                // count is 7, so the last visible position must be 6.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && view.getLastVisiblePosition() + 1 == view.getAdapter().getCount()) {
                    // The footer is only present once setDatas has added it, so no page load
                    // starts before the first load has finished; a running task also blocks a new
                    // one.
                    if (!isTaskRunninged() && (listView.getFooterViewsCount() > 0)) {
                        if ((listView.getFooterViewsCount() > 0)) {
                            // Load-more pages also check their cached copy against the server time
                            // stamp.
                            isJoinTimeStatmp = true;
                            getData(false);
                        }
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        //list的每个item的点击处理
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Header and footer rows are added without data, so getItemAtPosition returns null
                // for them and the check skips them.
                YingtanMainResult.News news = (YingtanMainResult.News) parent.getItemAtPosition(position);
                if (news != null) {
                    Intent intent = new Intent(getActivity(), YingtanZWHActivity.class);
                    Bundle bundle = new Bundle();
                    // Unlike goToDetail, SERVICEID here is the item's own index rather than its
                    // parent's.
                    bundle.putInt("SERVICEID", news.getClassify().getIdx());
                    bundle.putString("EXTRA_ALBUM_INDEX", news.getClassify().getTypeValue() + "");
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Builds parallel image and title lists in the same order as the articles, so a banner
     * position maps straight back to an article.
     */
    public void setHeadBanner(final List<Article> topArticles) {
        List<String> images = new ArrayList<>();
        List<String> titles = new ArrayList<>();
        String path = null;
        //设置轮播图片
        for (int i = 0; i < topArticles.size(); i++) {
            path = topArticles.get(i).getImgSrc();
            // Relative image paths get the CMS host prefixed; a path already starting with "http"
            // is used as it is.
            if (!path.startsWith("http")) {
                path = "https://cms.news.example" + path;
            }
            images.add(path);
            titles.add(topArticles.get(i).getTitle());
        }
        //设置轮播样式（有标题和圆形指示器）
        banner.setImages(images)
                .isAutoPlay(true)//设置自动轮播
                .setBannerTitles(titles)
                .setBannerStyle(5)
                .setImageLoader(new GlideImageLoader()) //设置图片加载器
                .setDelayTime(4000)
                .start();
        //设置轮播图片的点击处理
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // The listener reads the list it was given when clicked. setDatas passes its field
                // list, which a later refresh clears and refills, so a position then maps to the
                // new articles.
                Article article = topArticles.get(position);
                if (article != null) {
                    SkipNewsDetail detail = new SkipNewsDetail(article, getActivity(), "", 0L);
                    detail.skipNewsDetailActivity();
                }
            }
        });
    }

    private TextView tvMore;
    private TextView tvSao;
    private TextView tvSearch;
    private ListViewForScroll listViewNews;
    private YingtanMainNewsAdapter newsAdapter;
    private RelativeLayout title_bg;
    private LinearLayout llearWeather;
    private TextView mWeatherCity;
    private ImageView mWeatherIcon;
    private TextView mWeatherTemp;
    private int REQUEST_CODE_WEATHER = 2;
    /**
     * Scan uses request code 1, which also matches the login branch in onActivityResult; the
     * result codes keep them apart, with 1 to 3 for scan and 6 for login.
     */
    private int REQUEST_CODE_SAO = 1;

    /**
     * 各个控件点击事件的处理
     * 包括顶部的扫一扫标题和搜索标题
     * header头部政务号更多处理
     */
    @Override
    public void onClick(View v) {
        // Handles the scan and search buttons in the title bar and the "more" link in the header,
        // all of which register this fragment as their listener.
        switch (v.getId()) {
            case R.id.tv_sao: {
                Intent intents = new Intent(getActivity(), CaptureActivity.class);
                // The scan result comes back to onActivityResult under REQUEST_CODE_SAO.
                startActivityForResult(intents, REQUEST_CODE_SAO);
                getActivity().overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
                break;
            }
            case R.id.tv_search: {
                Intent in = new Intent(getActivity(), SearchNewsActivity.class);
                // Search opens with a news type of "-1".
                in.putExtra("NEWS_TYPE", "-1");
                startActivity(in);
                break;
            }
            case R.id.yingtan_main_moreZWH:

                // isLogin(0) passes for any non-empty session id. Otherwise it opens LoginActivity
                // with request code 0 and returns false, so nothing else happens here.
                if(isLogin(0)){
                    Intent intentMore = new Intent(getActivity(),YingtanMyFollowActivity.class);
                    intentMore.putExtra("titlename","政商通");
                    // Request code 123 is paired with result code 123 in onActivityResult, which
                    // then refreshes the page.
                    startActivityForResult(intentMore,123);
                }
                break;
        }
    }

    private void initView() {
        title_bg = (RelativeLayout) getView().findViewById(R.id.title_bg);
        // The title bar takes the theme color read in onCreate.
        title_bg.setBackgroundColor(Color.parseColor(themeColor));
        llearWeather = (LinearLayout) getView().findViewById(R.id.ll_weather);
        llearWeather.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent_case = new Intent(getActivity(), SwitchWeatherCityActivity.class);
                startActivityForResult(intent_case, REQUEST_CODE_WEATHER);
            }
        });
        mWeatherIcon = (ImageView) getView().findViewById(R.id.iv_weather_icon);
        // The weather icon is tinted white whatever drawable GetWeatherTask sets later.
        mWeatherIcon.setColorFilter(Color.WHITE);
        mWeatherCity = (TextView) getView().findViewById(R.id.tv_weather_city);
        mWeatherTemp = (TextView) getView().findViewById(R.id.text_temp);
        tvSao = (TextView) getView().findViewById(R.id.tv_sao);
        tvSao.setOnClickListener(this);
        tvSearch = (TextView) getView().findViewById(R.id.tv_search);
        tvSearch.setOnClickListener(this);
        listView = (MyRefreshListView) getView().findViewById(R.id.listview);
        // showWeather writes to mWeatherCity, so it must run after the lookups above.
        showWeather();
        // initListView comes last because it uses listView and starts the first data load.
        initListView();

    }

    private boolean isTaskRunninged() {
        // Only a RUNNING task counts; a task that has been created but is still PENDING, or has
        // finished, returns false.
        return getListTask != null && getListTask.getStatus() == AsyncTask.Status.RUNNING;
    }

    /**
     * Always starts a new GetListTask and keeps only the latest in getListTask. Nothing here
     * checks isTaskRunninged, so a refresh can overlap a page load. Each task keeps its own page,
     * querykey and isCache.
     */
    private void getData(boolean isReflash) {
        getListTask = new GetListTask(isReflash);
        getListTask.execute();
    }

    private class GetListTask extends AsyncTask<Void, URL, String> {
        private boolean isReflash;
        /**
         * Snapshot of pageIndex taken in onPreExecute, so this task requests the page it was
         * started for even if another task changes pageIndex later.
         */
        private int page;
        private String querykey;
        /**
         * Records whether the result came from the cache; onPostExecute writes only network
         * results back to it.
         */
        private Boolean isCache = true;

        public GetListTask(boolean isReflash) {
            this.isReflash = isReflash;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // onPreExecute runs on the UI thread, so pageIndex changes happen in start order. A
            // refresh resets it to 1 and each load-more adds one: a refresh followed by two
            // load-mores requests pages 1, 2 and 3.
            if (isReflash) {
                pageIndex = 1;
            } else {
                // Shows the footer's loading state only for load-more.
                mFooter.loading();
                pageIndex++;
            }
            page = pageIndex;
        }


        @Override
        protected String doInBackground(Void... v) {
            YingtanMainParam param = new YingtanMainParam();
            param.setPage(page);
            param.setTopClassifyIds(AppContents.getParameters().getYtMyFollowZwhTopId());
            param.setPageSize(5);
            // The cache key is built before the token and time stamp are set, so it depends only
            // on page, top ids and page size; the same page shares one cache entry across users
            // and server time stamps.
            querykey = "https://cmsweb.news.example/api/Article/Index" + mGson.toJson(param);
            param.setToken(AppContents.getUserInfo().getSessionId());
            param.setT(timeStamp);
            CacheData data = cachedao.queryData(querykey);
            String resultjson = "";
            if (null != data) {
                // With the flag set, the flag is reset here and the cached page is used only if
                // its stored time stamp matches the server's; otherwise the page is fetched again.
                if (isJoinTimeStatmp) {
                    isJoinTimeStatmp = false;
                    if (IsSameTimeStamp(data.getTimeStamp())) {
                        isCache = true;
                        resultjson = data.getJson();
                    } else {
                        isCache = false;
                        resultjson = MainNetgetData(param);
                    }
                } else {
                    // Without the flag, any cached copy is used as it is, however old.
                    isCache = true;
                    resultjson = data.getJson();


                }

            } else {
                // No cache entry for this key, so the page comes from the network.
                isCache = false;
                resultjson = MainNetgetData(param);
            }
            return resultjson;
        }


        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // The refresh header is closed 500 ms later whether or not the result is usable.
            listView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    listView.onRefreshHeaderComplete();
                }
            }, 500);
            // A null or empty result leaves all lists and views as they were.
            if (result != null && result.length() > 0) {
                // Only network results are stored. They are stamped with the current server time
                // stamp, and createOrUpdate replaces any entry with the same key.
                if (!isCache) {
                    CacheData createdata = new CacheData();
                    createdata.setKey(querykey);
                    createdata.setAddTime("");
                    createdata.setClassifyName("首页");
                    createdata.setTimeStamp(timeStamp);
                    createdata.setJson(result);
                    try {
                        cachedao.createOrUpdate(createdata);
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }

                }
                // The JSON is parsed for cached and network results alike, then handed to setDatas
                // with this task's refresh flag.
                YingtanMainResult mainResulttype = mGson.fromJson(result, YingtanMainResult.class);
                setDatas(isReflash, mainResulttype);
            }
        }

    }

    /**
     * 判断时间戳是否相同
     */
    private boolean IsSameTimeStamp(String cacheStatmp) {
        // With no server time stamp yet, any cached copy counts as current.
        if (timeStamp == null || timeStamp.equals("")) {
            return true;
        } else {
            // A stamp stored as "A" and a server stamp of "B" give false, which makes GetListTask
            // fetch the page from the network.
            if (cacheStatmp.equals(timeStamp)) {
                return true;
            } else {
                return false;

            }
        }
    }

    /**
     * 从网络请求首页数据
     *
     * @param param
     * @return
     */
    private String MainNetgetData(YingtanMainParam param) {
        // A blocking request that returns the raw JSON text, so it is only called from
        // GetListTask.doInBackground.
        String ResultJson = new JSONAccessorToString(getActivity(), 2).execute("https://cmsweb.news.example/api/Article/Index", param);
        return ResultJson;
    }

    /**
     * 获取服务器上的时间戳
     */
    private class GetTimeStampTask extends AsyncTask<Void, URL, TimeStatempJsonResult> {
        @Override
        protected TimeStatempJsonResult doInBackground(Void... v) {
            // Every call sends the same fixed newspaper group and type value.
            TimeStampParam param = new TimeStampParam();
            param.setNewspaperGroupIdx(Integer.parseInt("8008"));
            param.setTypeValue("0");
            JSONAccessor mAccessor = new JSONAccessor(getActivity(),
                    2);
            TimeStatempJsonResult result = mAccessor.execute("https://cmsapi.news.example/api/Newspaper/GetUpdateTimeStamp",
                    param, TimeStatempJsonResult.class);
            return result;

        }


        @Override
        protected void onPostExecute(TimeStatempJsonResult result) {

            super.onPostExecute(result);
            // On success the stamp is stored and the flag set before the refresh starts, so that
            // refresh compares its cached page against the new stamp.
            if (result != null) {
                timeStamp = result.getTimeStamp();
                isJoinTimeStatmp = true;

                getData(true);

            } else {
                // On failure no load starts, so the refresh header is closed here instead.
                listView.onRefreshHeaderComplete();
            }

        }
    }

    /**
     * 设置数据
     */
    private void setDatas(boolean isReflash, YingtanMainResult result) {
        // A refresh empties all four lists; a load-more keeps them and only appends list rows.
        if (isReflash) {
            topArticles.clear();
            HeadModules.clear();
            newsArticles.clear();
            zhengArticles.clear();
        }
        // The empty placeholder is removed on any call made while online, before the decision
        // below to add it again.
        if (NetUtils.isConnected(getActivity()) && noContent != null) {
            listView.removeHeaderView(noContent);
        }

        if (result != null) {
            // Banner, head modules and header news are taken only from a refresh; load-more pages
            // add only rows.
            if (isReflash) {
                topArticles.addAll(result.getTopArticle());
                HeadModules.addAll(result.getHeadModule());
                newsArticles.addAll(result.getNewsClassifyArticle());
            }

            // Rows are appended on every load: a refresh returning 5 rows followed by a load-more
            // returning 5 gives 10.
            zhengArticles.addAll(result.getGovsClassifyArticle());
            newsAdapter.notifyDataSetChanged();
            adapter.notifyDataSetChanged();
        }
        if (newsArticles != null && newsArticles.size() != 0) {
            linearnews.setVisibility(View.VISIBLE);
        } else {

            linearnews.setVisibility(View.GONE);
        }
        if (zhengArticles != null && zhengArticles.size() != 0) {
            relativezwh.setVisibility(View.VISIBLE);
        } else {
            relativezwh.setVisibility(View.GONE);
        }
        if (topArticles != null && topArticles.size() != 0) {
            banner.setVisibility(View.VISIBLE);
            // The banner is rebuilt on every call while topArticles is non-empty, load-mores
            // included.
            setHeadBanner(topArticles);
        } else {
            banner.setVisibility(View.GONE);
        }
        if (HeadModules != null && HeadModules.size() != 0) {
            // The head-module grid pages are rebuilt on every call while HeadModules is non-empty.
            getHeaderData(HeadModules);
            relativeLayout.setVisibility(View.VISIBLE);
        } else {
            relativeLayout.setVisibility(View.GONE);
        }
        // The placeholder is added only on a refresh while online, and only when the result is
        // null or all four lists are empty.
        if (isReflash && (result == null || (topArticles.size() == 0 && HeadModules.size() == 0 && newsArticles.size() == 0 && zhengArticles.size() == 0)) && NetUtils.isConnected(getActivity())) {

            noContent = NoContentView.getView(getActivity());
            listView.addHeaderView(noContent);
        } else {
            // Otherwise the footer is added once and reset, which also lets the scroll handler
            // start load-more.
            if (listView.getFooterViewsCount() == 0) {
                listView.addFooterView(mFooter);
            }
            mFooter.reset();
        }
        if (!NetUtils.isConnected(getActivity())) {
            MyToast.showToast(getActivity(), "网络不给力").show();
        }
    }

    /**
     * 横向滑动
     *
     * @param headModules
     */
    private void getHeaderData(List<YingtanMainResult.Heads> headModules) {
        views.clear();
        // Five modules per page, rounded up: 12 modules give ceil(2.4) = 3 pages, while 5 give 1
        // page and hide the dots.
        int totalPage = (int) Math.ceil(headModules.size() * 1.0 / 5);
        if (totalPage < 2) {
            dotLinear.setVisibility(View.GONE);
        } else {
            dotLinear.setVisibility(View.VISIBLE);
        }
        for (int i = 0; i < totalPage; i++) {
            GridView gridView = (GridView) LayoutInflater.from(getActivity()).inflate(R.layout.yingtan_gridview, viewPager, false);
            gridView.setNumColumns(5);
            // Each page's adapter receives the whole module list together with its page index and
            // a page size of 5.
            MyHomeScrollAdapter adapter = new MyHomeScrollAdapter(getActivity(), headModules, i, 5);
            gridView.setAdapter(adapter);
            views.add(gridView);
            adapter.setLoginListener(new MyHomeScrollAdapter.HasLoginListener() {
                @Override
                public boolean HasLogin(int loginRequestCode, String url) {
                    // The tapped item's URL is stored first so that, after a login,
                    // onActivityResult can open it.
                    serviceUrl = url;
                    return isLogin(loginRequestCode);
                }
            });


        }
        // A new PageAdapter replaces the old one on each rebuild, and the dots are laid out for
        // the new page count.
        viewPager.setAdapter(new PageAdapter(views));
        ViewpagerDot.addViewpagerDot(getActivity(), viewPager, dotLinear, totalPage);


    }

    /**
     * 天气预报
     */
    private void showWeather() {
        String city = null;
        // A device city is preferred and also saved as the weather city; without one, the
        // previously saved city is shown.
        if (AppContents.getDeviceInfo().getCity() != null && AppContents.getDeviceInfo().getCity().length() > 0) {
            new GetWeatherTask().execute(AppContents.getDeviceInfo().getCity());
            AppContents.getParameters().setWeatherCity(AppContents.getDeviceInfo().getCity());
            city = AppContents.getDeviceInfo().getCity();
        } else {
            // 显示以选择的城市
            new GetWeatherTask().execute(AppContents.getParameters().getWeatherCity());
            city = AppContents.getParameters().getWeatherCity();

        }
        // The city name appears at once; temperature and icon follow when GetWeatherTask finishes.
        mWeatherCity.setText(city);
        mWeatherCity.setVisibility(View.VISIBLE);
    }

    private class GetWeatherTask extends AsyncTask<String, Void, NewCurrentWeatherResult> {
        Properties mProperties;
        private String mCity;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // A fresh Properties object per task, loaded from the raw city table in
            // doInBackground.
            mProperties = new Properties();
        }

        @Override
        protected NewCurrentWeatherResult doInBackground(String... params) {

            NewCurrentWeatherResult weatherInfo = null;
            try {
                mProperties.load(getResources().openRawResource(R.raw.city));
                // A city missing from the table falls back to a fixed default code.
                String code = mProperties.getProperty(params[0], "101110401");
                mCity = params[0];
                mProperties.clear();
                JSONAccessor jsonAccessor = new JSONAccessor(getActivity(), 2);
                weatherInfo = jsonAccessor.execute("https://cmsapi.news.example/api/Region/GetWeather?Id=" + code, null,
                        NewCurrentWeatherResult.class);
            } catch (Exception e) {

            }
            return weatherInfo;
        }

        @Override
        protected void onPostExecute(NewCurrentWeatherResult result) {
            // The views update only when the response code is 0.
            if (result != null && result.getCode() == 0) {
                mWeatherIcon.setVisibility(View.VISIBLE);
                String weather = result.getData().getType();
                String temp1 = result.getData().getTempLow();
                String temp2 = result.getData().getTempHigh();

                mWeatherCity.setText(mCity);
                // A low of "12" and a high of "20" display as "12℃~20℃".
                mWeatherTemp.setText(temp1 + "℃~" + temp2 + "℃");
                // Conditions are compared against string resources in order and the first match
                // sets the icon; any other non-empty condition shows the sunny icon, and an empty
                // or null one keeps the current icon.
                if (weather != null && weather.length() > 0) {
                    if (weather.equals(getResources().getString(R.string.baoyu))) {
                        mWeatherIcon.setImageResource(R.drawable.heavy_rain_icon_big);
                    } else if (weather.equals(getResources().getString(R.string.dayu))) {
                        mWeatherIcon.setImageResource(R.drawable.heavy_rain_icon);
                    } else if (weather.equals(getResources().getString(R.string.zhongyu))) {
                        mWeatherIcon.setImageResource(R.drawable.moderate_rain_icon);
                    } else if (weather.equals(getResources().getString(R.string.leizhengyu))) {
                        mWeatherIcon.setImageResource(R.drawable.thunder_shower_icon);
                    } else if (weather.equals(getResources().getString(R.string.zhyu))) {
                        mWeatherIcon.setImageResource(R.drawable.showers);
                    } else if (weather.equals(getResources().getString(R.string.xiaoyu))) {
                        mWeatherIcon.setImageResource(R.drawable.light_rain_icon);
                    } else if (weather.equals(getResources().getString(R.string.yujiaxue))) {
                        mWeatherIcon.setImageResource(R.drawable.sleet_icon);
                    } else if (weather.equals(getResources().getString(R.string.yuyu))) {
                        mWeatherIcon.setImageResource(R.drawable.moderate_rain_icon);
                    } else if (weather.equals(getResources().getString(R.string.baoxue))) {
                        mWeatherIcon.setImageResource(R.drawable.heavy_snow_big);
                    } else if (weather.equals(getResources().getString(R.string.daxue))) {
                        mWeatherIcon.setImageResource(R.drawable.heavy_snow);
                    } else if (weather.equals(getResources().getString(R.string.zhongxue))) {
                        mWeatherIcon.setImageResource(R.drawable.moderate_snow);
                    } else if (weather.equals(getResources().getString(R.string.xiaoxuey))) {
                        mWeatherIcon.setImageResource(R.drawable.light_snow);
                    } else if (weather.equals(getResources().getString(R.string.xuey))) {
                        mWeatherIcon.setImageResource(R.drawable.moderate_snow);
                    } else if (weather.equals(getResources().getString(R.string.taifen))) {
                        mWeatherIcon.setImageResource(R.drawable.typhoon_icon);
                    } else if (weather.equals(getResources().getString(R.string.duoyun))) {
                        mWeatherIcon.setImageResource(R.drawable.cloudy_icon2);
                    } else if (weather.equals(getResources().getString(R.string.yiny))) {
                        mWeatherIcon.setImageResource(R.drawable.cloudy_icon2);
                    }
                    else {
                        mWeatherIcon.setImageResource(R.drawable.sunny_icon);
                    }
                }
            }
        }
    }

    /**
     * 处理扫码、切换天气城市和登录的返回结果
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The scan text is read for any request that carries the extra, then used only by the scan
        // branch.
        String resultText = "";
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null && data.hasExtra("INTENT_SCAN_CODE_RESULT")) {
            resultText = data.getStringExtra("INTENT_SCAN_CODE_RESULT");
        }
        // Scan result code 1 starts a background fetch of the scanned address, 2 opens it in
        // WebServiceActivity and 3 shows it in a dialog.
        if (requestCode == REQUEST_CODE_SAO) {
            switch (resultCode) {
                case 1:
                    // 读取扫码地址的内容
                    final String scanUrl = resultText;
                    final StaticAccessor apiAccessor = new StaticAccessor(getActivity());
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            NewsContent content = apiAccessor.execute(scanUrl, null, NewsContent.class);
                        }
                    }).start();
                    break;
                case 2:
                    // 打开浏览器
                    Intent browserIntent = new Intent();
                    browserIntent.setClass(getActivity(), WebServiceActivity.class);
                    browserIntent.putExtra("INTENT_LINK_URL", resultText);
                    browserIntent.putExtra("INTENT_LINK_TITLE", getString(R.string.browser));
                    startActivity(browserIntent);
                    break;
                case 3:
                    // 显示提示信息
                    AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
                    dialog.setTitle(R.string.app_name);
                    dialog.setMessage(resultText);
                    dialog.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                    break;
            }
        }
        // Result 4 reloads weather for the device city and 5 for the saved city; offline, both
        // only show a toast.
        if (requestCode == REQUEST_CODE_WEATHER) {
            switch (resultCode) {
                case 4:
                    if (!NetUtils.isConnected(getActivity())) {
                        MyToast.showToast(getActivity(), "当前网络出错,获取不到天气").show();
                        break;
                    }
                    new GetWeatherTask().execute(AppContents.getDeviceInfo().getCity());
                    break;
                case 5:
                    if (!NetUtils.isConnected(getActivity())) {
                        MyToast.showToast(getActivity(), "当前网络出错,获取不到天气").show();
                        break;
                    }
                    new GetWeatherTask().execute(AppContents.getParameters().getWeatherCity());
                    break;
            }
        }
        //判断是否登陆
        if (requestCode == 1) {

            // Result 6 opens the stored service URL in DefaultWeb after the login.
            if (6 == resultCode) {
                Intent intent1 = new Intent(getActivity(), DefaultWeb.class);
                // A URL containing "#IsLogin" is passed as it is; otherwise "&Token=" plus the
                // session id is appended, so "…?a=1" becomes "…?a=1&Token=" followed by the id.
                if (serviceUrl.contains("#IsLogin") && serviceUrl.indexOf("#IsLogin") != -1) {
                    intent1.putExtra("INTENT_LINK_URL", serviceUrl);
                } else {
                    intent1.putExtra("INTENT_LINK_URL", serviceUrl + "&Token=" + AppContents.getUserInfo().getSessionId());
                }

                startActivity(intent1);
            }
        }
        // Returning from the follow list with 123 reloads the page as a refresh, from cache or
        // network by the usual rules.
        if (requestCode == 123 && resultCode == 123) {
            getData(true);
        }


    }

    /**
     * 判断是否已登录，未登录时跳转登录页
     */
    private boolean isLogin(int loginRequestCode) {
        // The session id must be longer than the request code: with code 0 any non-empty id
        // passes, while a null id always starts LoginActivity with that code.
        if (AppContents.getUserInfo().getSessionId() != null && AppContents.getUserInfo().getSessionId().length() > loginRequestCode) {
            return true;
        } else {
            Intent it = new Intent(getActivity(), LoginActivity.class);
            startActivityForResult(it, loginRequestCode);
            getActivity().overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
            return false;
        }
    }


    /**
     * The next four fields are filled by GetColumnTask; the first three are sent as extras to
     * ModeNewActivity.
     */
    private ArrayList<Integer> ColumnIdlist = new ArrayList<>();
    private ArrayList<String> namelist = new ArrayList<String>();
    private ArrayList<String> mUrls = new ArrayList<>();
    private ClassifyList mClassifys = new ClassifyList();


    /**
     * Looks up the sub-columns of a column and then always opens ModeNewActivity, even when the
     * lookup fails.
     */
    private class GetColumnTask extends AsyncTask<Long, Void, List<ClassifyInfo>> {


        private String mUrl;
        private String title;

        public GetColumnTask(String Url, String mTitle) {
            mUrl = Url;
            title = mTitle;
        }

        @Override
        protected List<ClassifyInfo> doInBackground(Long... params) {
            List<ClassifyInfo> classifyList = null;
            try {
                JSONAccessor accessor = new JSONAccessor(getActivity(),
                        2);

                // params[0] is the type id and the optional params[1] the parent index; goToDetail
                // passes 7 and the item's parent index.
                long typeId = params[0];
                ClassifyParam param = new ClassifyParam();

                param.setNid("8008");
                param.setTypeId(String.valueOf(typeId));
                if (params.length > 1) {
                    param.setPidx(String.valueOf(params[1]));
                }
                classifyList = accessor.execute(mUrl,
                        param, ClassifyList.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return classifyList;
        }

        @Override
        protected void onPostExecute(List<ClassifyInfo> classifyList) {
            // The lists are cleared first, so a failed lookup opens ModeNewActivity with empty
            // lists rather than stale ones.
            namelist.clear();
            ColumnIdlist.clear();
            mUrls.clear();
            if (classifyList != null && classifyList.size() > 0) {
                for (ClassifyInfo n : classifyList) {
                    String name = n.getName();
                    namelist.add(name);
                    // Column ids are narrowed to int to fit the integer list extra.
                    int Id = (int) n.getId();
                    ColumnIdlist.add(Id);
                    String url = n.getUrl();
                    mUrls.add(url);

                }
                // mClassifys is replaced only when at least one column came back.
                mClassifys.clear();
                mClassifys.addAll(classifyList);
            }
            Intent intent = new Intent(getActivity(), ModeNewActivity.class);
            intent.putExtra("title", title);
            intent.putExtra("flag", 7);

            //传递栏目数据到下一个界面
            intent.putStringArrayListExtra("namelist", namelist);
            intent.putIntegerArrayListExtra("ColumnIdlist", ColumnIdlist);
            intent.putStringArrayListExtra("mUrls", mUrls);

            // SERVICEID is read from newscontext when the task completes.
            intent.putExtra("SERVICEID", newscontext.getClassify().getPIdx());
            startActivity(intent);

        }

    }

}
