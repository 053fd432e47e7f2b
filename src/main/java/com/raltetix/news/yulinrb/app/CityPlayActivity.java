/*
 * Shows a paged list of city activities, fetched 15 at a time from a web API and cached per page
 * in a local database through CacheDao. On start, CityTask loads page one, from cache if present.
 * GetTimeStamp runs alongside it to fetch a server update stamp, then reloads the list so CityTask
 * can compare that stamp with the stored one. A mismatch makes the task fetch from the network and
 * overwrite the cached page. Pulling the refresh header repeats the stamp fetch. Scrolling to the
 * bottom asks for the next page. Tapping a row opens a web or voting screen depending on the
 * activity type.
 */
package com.raltetix.news.yulinrb.app;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.raltetix.news.yulinrb.R;
import com.raltetix.news.yulinrb.common.AppContents;
import com.raltetix.news.yulinrb.data.CacheData;
import com.raltetix.news.yulinrb.data.TimeStampParam;
import com.raltetix.news.yulinrb.db.dao.CacheDao;
import com.raltetix.news.yulinrb.net.data.TimeStatempJsonResult;
import com.raltetix.news.yulinrb.newparam.CityTaskParam;
import com.raltetix.news.yulinrb.newparam.CollectJsonParam;
import com.raltetix.news.yulinrb.newparam.CollectResult;
import com.raltetix.news.yulinrb.newparam.PraiseParam;
import com.raltetix.news.yulinrb.page.BaseFragment;
import com.raltetix.news.yulinrb.result.CityResult;
import com.raltetix.news.yulinrb.result.PraiseJsonResult;
import com.raltetix.news.yulinrb.util.CommonMethod;
import com.raltetix.news.yulinrb.util.NetUtils;
import com.raltetix.news.yulinrb.view.MoreFooter;
import com.raltetix.news.yulinrb.view.MyRefreshListView;
import com.raltetix.news.yulinrb.view.MyToast;
import com.raltetix.news.yulinrb.view.NoContentView;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.totyu.lib.communication.http.JSONAccessor;
import com.totyu.lib.communication.http.JSONAccessorToString;
import com.totyu.lib.view.OnRefreshListener;

import java.net.URL;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

    /**
     * 同城活动
     */
    public class CityPlayActivity extends BaseFragment implements View.OnClickListener {

    public static final String TAG = CityPlayActivity.class.getSimpleName();

    private MyRefreshListView listview;
    private ImageButton back;

    private NewListAdapter adapter;
    /**
     * The most recently started list-loading task. Both first-page reloads and next-page loads
     * replace it, and the scroll listener checks its status so only one next-page load is started
     * while a task is running.
     */
    private CityTask getCityTask;

    private int Id;
    private View noContent;

    /**
     * Backing data for NewListAdapter. It is cleared by a header load that returned a result, and
     * it grows by one page of rows on each successful next-page load.
     */
    private List<CityResult.Data> mList = new ArrayList<CityResult.Data>();
    private MoreFooter mFooter;
    /**
     * Number of pages already requested. CityTask's constructor resets it to 0 for a header load,
     * and doInBackground sends this value plus one as the page index.
     */
    private int mCurrentPageIndex;
    private int mPageIndex;

    private Gson mGson;
    /**
     * Cache key of the most recent request: the API address followed by the Gson form of the
     * request parameters, built before the timestamp is set on them.
     */
    private String querykey;
    private FrameLayout titleBg;
    private String themeColor;
    /**
     * Set on the background thread by CityTask. When true, the JSON came from the cache and is not
     * written back.
     */
    private Boolean isCache = true;
    private CacheDao cachedao = null;
    /**
     * Server update stamp from the last successful GetTimeStamp. While it is empty,
     * IsSameTimeStamp accepts any cached page as current.
     */
    private String timeStamp  = "";
    /**
     * When true, the next CityTask checks the cached page's stamp against timeStamp before using
     * it. The task clears the flag after a cache hit. GetTimeStamp and the bottom-of-list scroll
     * set it.
     */
    private Boolean isJoinTimeStatmp = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The theme color string is read once here and later parsed by Color.parseColor in
        // initViews, which throws if the string is not a color it understands.
        themeColor = AppContents.getParameters().getThemeColor();
        mGson = new Gson();

        // If the DAO cannot be created, the exception is only printed and cachedao stays null.
        try {
            cachedao = new CacheDao(getHelper());
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public static  CityPlayActivity newInstance( boolean ishidetitlebar){
        CityPlayActivity fragment = new CityPlayActivity();
        Bundle data = new Bundle();
        data.putBoolean("ishidetitlebar",true);
        fragment.setArguments(data);
        return fragment;

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.city_activity, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // 初始化变量
        initViews();
        // find relies on the views that initViews has just looked up, so this order must hold.
        find();
    }

    /**
     * Wires the adapter and listeners, then starts two loads. updateList shows cached or network
     * data right away, while GetTimeStamp fetches the server stamp and then starts a second,
     * stamp-checked load.
     */
    private void find() {
        adapter = new NewListAdapter();
        listview.setAdapter(adapter);
        listview.instantLoad(getActivity());
        // The footer is removed before the first load, so the scroll listener's footer-count check
        // blocks paging until CityTask's onPostExecute adds it back.
        mFooter.reset();
        listview.removeFooterView(mFooter);
        initListView();
        updateList();
        new GetTimeStamp().execute();
    }

    private void initListView() {
        // 加载数据
        listview.setOnRefreshHeaderListener(new OnRefreshListener() {

            @Override
            public void onRefresh(boolean... _isRefresh) {
                // A pull-to-refresh does not reload directly. It fetches a fresh stamp first, and
                // GetTimeStamp's onPostExecute then calls updateList. If the stamp request fails,
                // only the refresh animation is ended.
                new GetTimeStamp().execute();

            }
        });
        listview.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE) {
                    // ListView的最后一条选项可见时开始加载下一页
                    int last = absListView.getLastVisiblePosition() + 1;
                    // The page loads only when the last row shown is the final entry of the list's
                    // own adapter, no load task is running, and the footer is attached. The footer
                    // is left off while the no-content header is showing, which stops paging on an
                    // empty list.
                    if (last == absListView.getAdapter().getCount() && getLoadCondition() && listview.getFooterViewsCount() > 0) {
                        // Next pages are always checked against the current stamp, so a cached
                        // page saved under an older stamp is fetched again.
                        isJoinTimeStatmp = true;
                        getCityTask = new CityTask(false);
                        getCityTask.execute();
                    }
                }
            }

            // True when no task has been created yet or the last one has finished or not started,
            // which prevents two page loads from running at once.
            private boolean getLoadCondition() {
                return getCityTask == null || getCityTask.getStatus() != android.os.AsyncTask.Status.RUNNING;
            }
            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item is taken from the parent's adapter rather than from mList directly, so
                // the position matches what the list view counts, including any header rows.
                CityResult.Data data = (CityResult.Data) parent.getAdapter().getItem(position);
                if (data != null) {
                    int type = data.getActivityType();
                    // Type 1 opens WebActivity and type 0 opens TouPiaoActivity. Both receive the
                    // activity's URL, id, name and image. Rows of any other type do nothing when
                    // tapped.
                    if (type == 1) {
                        Intent intent = new Intent(getActivity(), WebActivity.class);
                        intent.putExtra("Url", data.getUrl());
                        intent.putExtra("Id",data.getActivityID());
                        intent.putExtra("ActivityName", data.getActivityName());
                        intent.putExtra("Imageurl", data.getImage());
                        intent.putExtra("address", data.getActivityAddress());
                        startActivity(intent);
                    } else if (type == 0) {
                        // TouPiaoActivity gets the URL twice, under "Url" and under
                        // "INTENT_LINK_URL".
                        Intent intent = new Intent(getActivity(), TouPiaoActivity.class);
                        intent.putExtra("Url", data.getUrl());
                        intent.putExtra("Id", data.getActivityID());
                        intent.putExtra("ActivityName", data.getActivityName());
                        intent.putExtra("Imageurl", data.getImage());
                        intent.putExtra("INTENT_LINK_URL", data.getUrl());
                        startActivity(intent);
                    }
                }

            }
        });
    }


    /**
     * Returns true when no server stamp is known yet or when the cached stamp equals it. For
     * example, with timeStamp "A", a cached "A" gives true and a cached "B" gives false.
     */
    private boolean IsSameTimeStamp(String cacheStatmp) {
        if (timeStamp == null || timeStamp.equals("")) {
            return true;
        } else if (cacheStatmp.equals(timeStamp)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Starts a first-page load. The CityTask constructor resets the page counter and removes the
     * no-content header before the task runs.
     */
    protected void updateList() {
        getCityTask = new CityTask(true);
        getCityTask.execute();
    }

    /**
     * Runs the request synchronously on the calling thread and returns the raw JSON text, so it is
     * called only from CityTask's doInBackground.
     */
    private String MainNetgetData(CityTaskParam param) {
        String ResultJson = new JSONAccessorToString(getActivity(), 2).execute("https://activityapi.newsapp.example/api/CityActivity", param);
        return ResultJson;
    }


    private void initViews() {
        titleBg = (FrameLayout)getView(). findViewById(R.id.title_bg);
        // The title bar takes the theme color, and it is hidden entirely when the fragment's
        // arguments carry ishidetitlebar set to true.
        titleBg.setBackgroundColor(Color.parseColor(themeColor));
        if(getArguments() != null && getArguments().getBoolean("ishidetitlebar")) {
            titleBg.setVisibility(View.GONE);
        }
        // The "load more" footer is created here but attached to the list only by CityTask's
        // onPostExecute.
        mFooter = new MoreFooter(getActivity());
        listview = (MyRefreshListView)getView(). findViewById(R.id.citypaly_list);
        back = (ImageButton) getView().findViewById(R.id.city_byback);
        back.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.city_byback:
                getActivity().finish();
                break;
            default:
                break;
        }
    }

    private class CollectTask extends AsyncTask<Integer, Void, CollectResult>
    {
        private String mUrl;

        public CollectTask(String Url)
        {
            mUrl = Url;
        }

        protected CollectResult doInBackground(Integer... params)
        {
            CollectJsonParam Param = new CollectJsonParam();
            Param.setTypeValue(12L);
            Param.setTypeIndex(String.valueOf(params[0]));
            Param.setUserIdx(String.valueOf(AppContents.getUserInfo().getUserId()));
            Param.setToken(AppContents.getUserInfo().getSessionId());
            Param.setDeviceKey(CommonMethod.getDeviceId(getActivity()));
            JSONAccessor accessor = new JSONAccessor(getActivity(), 1);
            CollectResult loginJsonResult = accessor.execute(mUrl, Param ,CollectResult.class);
            return loginJsonResult;
        }

        @Override
        protected void onPostExecute(CollectResult result) {
            super.onPostExecute(result);
            Toast.makeText(getActivity(),result.getMessage(),Toast.LENGTH_SHORT).show();
        }
    }

    private class PraiseTask extends AsyncTask<Integer, Void, PraiseJsonResult>
    {
        private String mUrl;
        public PraiseTask(String Url)
        {
            mUrl = Url;
        }

        protected PraiseJsonResult doInBackground(Integer... params)
        {
            JSONAccessor accessor = new JSONAccessor(getActivity(), 1);
            PraiseParam InfoParam = new PraiseParam();
            InfoParam.setTypeIndex(params[0]);
            InfoParam.setUserIdx(String.valueOf(AppContents.getUserInfo().getUserId()));
            InfoParam.setToken(AppContents.getUserInfo().getSessionId());
            InfoParam.setTypeValue(12);
            InfoParam.setDeviceKey(CommonMethod.getDeviceId(getActivity()));
            PraiseJsonResult JsonResult = accessor.execute(mUrl,
                    InfoParam, PraiseJsonResult.class);
            return JsonResult;
        }

        @Override
        protected void onPostExecute(PraiseJsonResult result)
        {
            super.onPostExecute(result);

            if ((result != null) && (result.getMessage() != null) && (result.getMessage().length() > 0))
            {
                if (result.Result)
                {
                    Toast.makeText(getActivity(), result.Message, Toast.LENGTH_SHORT).show();
                }
                else
                {
                    Toast.makeText(getActivity(), result.Message, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * 活动列表适配器
     */
    public class NewListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public CityResult.Data getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHoler holer;
            if (convertView == null) {
                holer = new ViewHoler();

                // Row views are inflated once and reused through the ViewHoler tag, so every field
                // set below must be set again for each position.
                convertView = View.inflate(getActivity(), R.layout.item_city_play, null);
                holer.image_art = (ImageView) convertView.findViewById(R.id.img_re);
                holer.Activity_title = (TextView) convertView.findViewById(R.id.item_title);
                holer.Activity_type = (TextView) convertView.findViewById(R.id.item_type); //活动类型
                holer.item_price=(TextView)convertView.findViewById(R.id.item_price);   //花费钱钱
                convertView.setTag(holer);
            } else {
                holer = (ViewHoler) convertView.getTag();
            }

            final CityResult.Data data = mList.get(position);

            // The default image is set as the background first, so a placeholder shows while Glide
            // loads the picture or if the load fails.
            holer.image_art.setBackgroundDrawable(getResources().getDrawable(R.drawable.default_image));
            String image = data.getImage();

            if (image.length() > 0 && image.contains("http")) {
                Glide.with(getActivity().getApplicationContext())
                        .load(image)
                        .crossFade()
                        .into(holer.image_art);

            } else {
                Glide.with(getActivity().getApplicationContext())
                        .load("https://cms.newsapp.example" + image)
                        .crossFade()
                        .into(holer.image_art);
            }
            // A new rounded outline with a 1-pixel orange stroke is built for each row to frame
            // the type label.
            GradientDrawable gd = new GradientDrawable();
            gd.setCornerRadius(3);
            gd.setStroke(1, Color.parseColor("#ff4200"));
            holer.Activity_type.setBackgroundDrawable(gd);
            // Type 0 is labeled 投票 and hides the price. Type 1 is labeled 报名 and shows the price.
            // Any other type hides both views.
            if(data.getActivityType()==0)
            {
                holer.Activity_type.setText("投票");
                holer.item_price.setVisibility(View.GONE);

            }
            else if(1==data.getActivityType())
            {
                holer.Activity_type.setText("报名");
                holer.item_price.setVisibility(View.VISIBLE);
                if (data.getCost() == null || data.getCost().length() == 0)
                {
                    holer.item_price.setText("免费");
                }
                else
                {
                    // A cost of "0", "0.0" or "0.00", like an empty or null cost, shows as free.
                    // Any other text is prefixed with the yuan sign, so "25" shows as "￥25".
                    if ("0".equals(data.getCost()) || "0.0".equals(data.getCost()) || "0.00".equals(data.getCost()))
                    {
                        holer.item_price.setText("免费");
                    }
                    else
                    {
                        holer.item_price.setText("￥" + data.getCost());
                    }
                }

            }
            else {
                holer.Activity_type.setVisibility(View.GONE);
                holer.item_price.setVisibility(View.GONE);

            }
            holer.Activity_title.setText(data.getActivityName());
            return convertView;
        }

        class ViewHoler {
            public ImageView image_art;
            public TextView Activity_title, Activity_type,item_price;
        }
    }

    /**
     * 异步任务---------活动数据
     */

    private class CityTask extends AsyncTask<Boolean, Void, CityResult> {
        /**
         * True for a first-page load, which replaces the list. False for a next-page load, which
         * appends to it.
         */
        private boolean isHeader;

        /**
         * The constructor runs on the UI thread, so resetting the page counter and removing the
         * no-content header happen before the request is built.
         */
        public CityTask(boolean header) {
            isHeader = header;
            if (isHeader) {
                mCurrentPageIndex = 0;
                if (noContent != null) {
                    listview.removeHeaderView(noContent);
                }
            }
        }

        @Override
        protected void onPreExecute() {
            // Only next-page loads show the footer's loading state. Header loads rely on the
            // refresh header instead.
            if (!isHeader) {
                mFooter.loading(); // 显示“加载更多”
            }
        }

        @Override
        protected CityResult doInBackground(Boolean... params) {
            CityTaskParam Param = new CityTaskParam();
            Param.setNewsPaperGroupId(Integer.parseInt("8008"));
            // For a header load the counter was reset to 0, so this requests page 1. For each
            // later scroll load it requests the next page.
            Param.setPageIndex(mCurrentPageIndex + 1);
            // The page counter advances on the background thread before the request is known to
            // succeed; onPostExecute moves it back when a next-page load returns no result.
            mCurrentPageIndex++; // 当前页数加1
            Param.setPageSize(15);
            // The key is built before setT adds the stamp, so a page keeps the same cache entry
            // across stamp changes and is overwritten in place.
            querykey = "https://activityapi.newsapp.example/api/CityActivity" + mGson.toJson(Param);
            String resultjson = null;
            Param.setT(timeStamp);
            CacheData data = cachedao.queryData(querykey);
            // With a cached page and no stamp check requested, the cache is used as is. With a
            // check, a matching or unknown stamp uses the cache and a different stamp goes to the
            // network. With no cached page, the network is always used.
            if (data != null) {
                if (isJoinTimeStatmp) {
                    isJoinTimeStatmp = false;
                    if (IsSameTimeStamp(data.getTimeStamp())) {
                        isCache = true;
                        resultjson = data.getJson();
                    } else {
                        isCache = false;
                        resultjson = MainNetgetData(Param);
                    }
                } else {
                    isCache = true;
                    resultjson = data.getJson();
                }
            } else {
                isCache = false;
                resultjson = MainNetgetData(Param);
            }
            CityResult CommentResult = null;
            if (resultjson != null && resultjson.length() > 0) {
                // Only network responses are stored, tagged with the current time and the stamp
                // they were fetched under. A failed save is printed and the parsed result is still
                // returned.
                if (!isCache) {
                    CacheData createdata = new CacheData();
                    createdata.setKey(querykey);
                    createdata.setAddTime("" + System.currentTimeMillis());
                    createdata.setClassifyName("同城活动");
                    createdata.setTimeStamp(timeStamp);
                    createdata.setJson(resultjson);
                    try {
                        cachedao.createOrUpdate(createdata);
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                }
                // A null or empty response skips both saving and parsing, so the task returns
                // null.
                CommentResult = mGson.fromJson(resultjson, CityResult.class);
            }
            return CommentResult;
        }

        @Override
        protected void onPostExecute(CityResult result) {
            super.onPostExecute(result);
            int Status ;
            if (result != null) {
                // The list is cleared only when a header load actually got a result, so a failed
                // refresh keeps the rows already shown.
                if (isHeader) {
                    mList.clear();
                }
                Status = result.getCode();
                if (Status == 0) {
                    if (result.getData() != null && result.getData().size() > 0) {
                        mList.addAll(result.getData());
                        adapter.notifyDataSetChanged();
                    }
                }
            } else if (!isHeader) {
                mCurrentPageIndex--;
            }
            // The refresh animation is ended for every outcome, including failed and next-page
            // loads.
            listview.onRefreshHeaderComplete();
            // 如果是刷新或者是第一次进入且列表为空则显示暂时木有内容界面
            if (isHeader && (mList == null || mList.size() == 0) && NetUtils.isConnected(getActivity())) {
                // The no-content view is added as a header only after a header load leaves the
                // list empty while the device is online. In every other case, the footer is
                // attached once and reset, which re-enables paging.
                noContent = NoContentView.getView(getActivity());
                listview.addHeaderView(noContent);
            } else {
                if (listview.getFooterViewsCount() == 0) {
                    listview.addFooterView(mFooter);
                }
                mFooter.reset(); // 重设
            }
            // A network-trouble toast follows any load made while offline, even when cached data
            // filled the list.
            if (!NetUtils.isConnected(getActivity())) {
                MyToast.showToast(getActivity(), "网络不给力！").show();
            }
        }
    }

    /**
     * Asks the CMS API for the latest update stamp of this content type. A successful answer
     * triggers a stamp-checked first-page reload.
     */
    private class GetTimeStamp extends AsyncTask<URL, Void, TimeStatempJsonResult> {
        @Override
        protected TimeStatempJsonResult doInBackground(URL... urls) {
            JSONAccessor access = new JSONAccessor(getActivity(), 2);
            TimeStampParam DateParam = new TimeStampParam();
            // The request uses the same group id, 8008, that CityTask sends, so the stamp
            // describes the list being cached.
            DateParam.setNewspaperGroupIdx(Integer.parseInt("8008"));
            DateParam.setTypeValue("12");
            TimeStatempJsonResult DateJson = access.execute("https://cmsapi.newsapp.example/api/Newspaper/GetUpdateTimeStamp", DateParam, TimeStatempJsonResult.class);
            return DateJson;
        }

        @Override
        protected void onPostExecute(TimeStatempJsonResult updateDateJson) {
            super.onPostExecute(updateDateJson);
            // The stamp is converted to text by string concatenation, stored, and the check flag
            // set before updateList. The new CityTask can then compare it with the cached page.
            if (updateDateJson != null) {
                timeStamp = updateDateJson.getTimeStamp() + "";
                isJoinTimeStatmp = true;
                updateList();
            } else {
                // Without a stamp, no reload is started. The list keeps its current rows and only
                // the refresh header is closed.
                listview.onRefreshHeaderComplete();
            }
        }
    }

}
