/*
 * Shows a two-pane service directory: a left list of article types for the type value passed in
 * the arguments, and a right grid of service links for the selected type. When the view is
 * created, both panes are first filled from the local database cache, then GetTimeStampTask asks
 * the server for an update stamp. When that stamp differs from the stored one, GridLink reloads
 * the types and starts LinkSort for the first type. Selection state lives in leftId and
 * SerTypeName, which LinkSort reads when it runs. Grid taps open web pages with the session token
 * appended, or open a detail screen; login prompts use startActivityForResult, and
 * onActivityResult picks the pending action back up.
 */
package com.raltetix.news.yulinrb.yintan.zst;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.raltetix.news.yulinrb.R;
import com.raltetix.news.yulinrb.app.LoginActivity;
import com.raltetix.news.yulinrb.app.WebServiceActivity;
import com.raltetix.news.yulinrb.common.AppContents;
import com.raltetix.news.yulinrb.data.TimeStampParam;
import com.raltetix.news.yulinrb.db.DatabaseHelper;
import com.raltetix.news.yulinrb.db.dao.ServiceArticleTypeDao;
import com.raltetix.news.yulinrb.db.dao.ServiceLinkDao;
import com.raltetix.news.yulinrb.net.data.TimeStatempJsonResult;
import com.raltetix.news.yulinrb.newparam.LinkSortParam;
import com.raltetix.news.yulinrb.result.ServiceArticleType;
import com.raltetix.news.yulinrb.result.ServiceLink;
import com.raltetix.news.yulinrb.util.NetUtils;
import com.raltetix.news.yulinrb.util.ScreenUtils;
import com.raltetix.news.yulinrb.view.MyToast;
import com.raltetix.news.yulinrb.yintan.LinkGridSortParam;
import com.raltetix.news.yulinrb.yintan.LinkGridSortResult;
import com.raltetix.news.yulinrb.yintan.LinkListDataResult;
import com.raltetix.news.yulinrb.yintan.result.FollowResult;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.SinaRefreshView;
import com.totyu.lib.communication.http.JSONAccessor;

import java.net.URL;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class ZSTMainFragment extends Fragment implements ListView.OnItemClickListener {
    /**
     * Taken from getActivity() in onAttach and used by the adapters, the preferences, the login
     * animation and every JSONAccessor.
     */
    private Activity context;
    /**
     * Update stamp read from preferences when the view is created; IsSameTimeStamp compares
     * against this snapshot.
     */
    private String fragmentStatemp;
    /**
     * Type value from the arguments, kept as a string; getLocalDataLeft, getLocalDataRight and all
     * the DAO calls parse it with Integer.parseInt, so it must hold digits.
     */
    private String zhengqitype;
    private SharedPreferences settings;
    private ListView listView;
    private ZSTLeftAdapter adapter;
    /**
     * The same list instance is handed to ZSTLeftAdapter, so it is only cleared and refilled,
     * never replaced.
     */
    private List<ServiceArticleType> list;
    private GridView gridView;
    /**
     * The same list instance is handed to ZSTRightAdapter; AddFollowTask indexes into it by
     * currentClickPosition.
     */
    private List<ServiceLink> sort;
    private ZSTRightAdapter adapter2;
    private TwinklingRefreshLayout refreshLayout;
    private LinearLayout linear_data;
    /**
     * Id of the selected left item; LinkSort sends it as pid, and onItemClick skips taps on the
     * item already selected.
     */
    private int leftId;
    private RelativeLayout noContent;
    private ServiceLinkDao serviceLinkDao;
    private ServiceArticleTypeDao serviceArticleTypeDao;
    private volatile DatabaseHelper mHelper;
    /**
     * Latest stamp returned by the server, sent as T by GridLink.
     */
    private String timeStamp = "";
    // 当前点击的服务链接id
    private int mServiceId;
    //获取左侧listview的值
    private String SerTypeName;
    /**
     * Link waiting for login (request code 0); onActivityResult opens it once login reports result
     * code 6.
     */
    private String serviceUrl;
    private String link_url;
    private String blink_url;

    /**
     * Both values are set by the adapter's HasLogin callback and read by AddFollowTask once login
     * returns with request code 1.
     */
    private int currentClickPosition;
    private int currentfollowid;

    public ZSTMainFragment() {
        // Both lists are created here, before any view exists, so the adapters and the tasks
        // always share the same instances.
        sort = new ArrayList<ServiceLink>();
        list = new ArrayList<ServiceArticleType>();


    }

    @Override
    public void onAttach(Activity activity) {
        // getActivity() is read before super.onAttach runs.
        context = getActivity();
        super.onAttach(activity);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }


    /**
     * The type is stored under "EXTRA_ALBUM_INDEX"; onCreate reads it back, and the grid forwards
     * it to YingtanZWHActivity under the same key.
     */
    public static ZSTMainFragment newInstance(String type) {
        ZSTMainFragment fragment = new ZSTMainFragment();
        Bundle data = new Bundle();
        data.putString("EXTRA_ALBUM_INDEX", type);
        fragment.setArguments(data);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            zhengqitype = getArguments().getString("EXTRA_ALBUM_INDEX");
        }
        // 初始化数据库
        try {
            // Both DAOs share the single helper from getHelper; if creating one fails, it stays
            // null and later queries will throw.
            serviceLinkDao = new ServiceLinkDao(getHelper());
            serviceArticleTypeDao=new ServiceArticleTypeDao(getHelper());
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates without a parent, so the layout's root layout params are not applied from the
        // container.
        View view = inflater.inflate(R.layout.zst_main_fragment, null);
        settings = context.getSharedPreferences("PrefsFile", 0);
        // The stamp is read per type, for example the key "fragmentStatemp3" for type "3", with
        // "0" when nothing has been stored yet.
        fragmentStatemp = settings.getString("fragmentStatemp" + zhengqitype, "0");
        // The views and adapters must exist before getDataLeft, because the local load sets
        // visibility and notifies the adapters.
        initViewLeft(view);
        initViewRight(view);
        getDataLeft();
        return view;

    }

    /**
     * Creates the ORMLite helper lazily on first use and caches it in the volatile field.
     */
    public DatabaseHelper getHelper() {
        if (mHelper == null) {
            mHelper = OpenHelperManager.getHelper(getActivity(), DatabaseHelper.class);
        }
        return mHelper;
    }


    private void initViewLeft(View view) {
        listView = (ListView) view.findViewById(R.id.listview);
        linear_data = (LinearLayout) view.findViewById(R.id.linear_data);
        noContent = (RelativeLayout) view.findViewById(R.id.no_content);
        noContent.setVisibility(View.GONE);
        // Sizes the empty-state view to the screen width and three quarters of the screen height,
        // for example 1440 px on a 1920 px screen.
        noContent.setLayoutParams(new FrameLayout.LayoutParams(ScreenUtils.getScreenW(getActivity()), ScreenUtils.getScreenH(getActivity()) * 3 / 4));
        adapter = new ZSTLeftAdapter(context, list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A tap on the type that is already selected does nothing; any other tap moves the
        // highlight and reloads the grid for that type.
        if (!(leftId == list.get(position).getId())) {
            adapter.setmPosition(position);
            adapter.notifyDataSetChanged();
            if( list.size()>0){
                noContent.setVisibility(View.GONE);
                linear_data.setVisibility(View.VISIBLE);
                // The new id and name must be set before getDataRiht, because both the cache query
                // and LinkSort read them.
                leftId = list.get(position).getId();
                SerTypeName=list.get(position).getSerTypeName();
                getDataRiht();

            }else{
                noContent.setVisibility(View.VISIBLE);
                linear_data.setVisibility(View.GONE);
            }

        }

    }

    /**
     * The cached types are shown right away; the network stamp check then decides whether they get
     * refreshed.
     */
    private void getDataLeft() {
        try {
            getLocalDataLeft();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        new GetTimeStampTask().execute();
    }

    private void getLocalDataLeft() throws SQLException {
        List<ServiceArticleType> list1 = serviceArticleTypeDao.queryList(Integer.parseInt(zhengqitype));
        list.clear();
        // With cached types, the first one is selected and its links load. With none while
        // offline, the empty view shows. With none while online, the panes are left as they are
        // for GridLink to settle.
        if (list1.size() > 0) {
            list.addAll(list1);
            noContent.setVisibility(View.GONE);
            linear_data.setVisibility(View.VISIBLE);
            leftId = list1.get(0).getId();
            SerTypeName = list1.get(0).getSerTypeName();
            getDataRiht();
        } else if (!NetUtils.isConnected(context)) {
            noContent.setVisibility(View.VISIBLE);
            linear_data.setVisibility(View.GONE);
        }
        adapter.notifyDataSetChanged();
    }


    private void initViewRight(View view) {
        refreshLayout = (TwinklingRefreshLayout) view.findViewById(R.id.refreshLayout);
        SinaRefreshView headerView = new SinaRefreshView(context);
        refreshLayout.setHeaderView(headerView);
        gridView = (GridView) view.findViewById(R.id.gridview);
        adapter2 = new ZSTRightAdapter(context, sort);
        gridView.setAdapter(adapter2);
        adapter2.setLoginListener(new ZSTRightAdapter.HasLoginListener() {
            @Override
            public boolean HasLogin(int followid, int position) {
                currentfollowid=followid;
                currentClickPosition =position;
               boolean islogin= isLogin(1);
                return  islogin;

            }
        });

        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                new LinkSort().execute();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
            }
        });
        find();
    }

    /**
     * Shows the cached links for the current type, then refreshes from the server when online;
     * when offline, a toast appears only if this page is visible.
     */
    private void getDataRiht() {
        try {
            getLocalDataRight();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        if (NetUtils.isConnected(context)) {
            new LinkSort().execute();
        } else if (getUserVisibleHint()) {
            MyToast.showToast(context, "网络不给力！").show();
        }
    }

    private void getLocalDataRight() throws SQLException {
        List<ServiceLink> links = serviceLinkDao.queryServiceLinkList(SerTypeName, Integer.parseInt(zhengqitype));
        // The grid is cleared even when the cache is empty, so links from the previous type never
        // stay on screen.
        sort.clear();
        if (links.size() > 0) {
            sort.addAll(links);
        }
        adapter2.notifyDataSetChanged();
        Log.e("adapter2","=======================1");

    }

    @Override
    public void onResume() {
        super.onResume();
        // Together with setUserVisibleHint, this shows the offline toast whether the page becomes
        // visible before or after it resumes.
        if (getUserVisibleHint() && !NetUtils.isConnected(getActivity())) {
            MyToast.showToast(getActivity(), "网络不给力！").show();
        }

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (isResumed() && !NetUtils.isConnected(getActivity())) {
                MyToast.showToast(getActivity(), "网络不给力！").show();
            }
        }

    }

    /**
     * Returns true, meaning no reload, when the stamp is null or empty or equals the one read at
     * view creation. For example, the stored "0" against a server value "5" gives false, and
     * GridLink runs.
     */
    private boolean IsSameTimeStamp(String timeStamp) {
        if (timeStamp == null || timeStamp.equals("") || fragmentStatemp.equals(timeStamp)) {
            return true;
        }
        return false;
    }

    private void find() {

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Empty URLs open YingtanZWHActivity. URLs containing "IsLogin" require a session
                // first. Any other URL gets the token added with "?" or "&", depending on whether
                // it already has a query.
                ServiceLink serviceLink = (ServiceLink) adapterView.getItemAtPosition(i);
                String Url = serviceLink.getUrl();
                mServiceId = serviceLink.getId();
                Log.i("url", "*********************Url=" + Url);
                if (Url != null && !"".equals(Url) && Url.length() > 0) {
                    // When no one is logged in, isLogin has already started the login screen; the
                    // URL is kept so onActivityResult can open it afterwards.
                    if (Url.indexOf("IsLogin") != -1) {
                        boolean isLogin = isLogin(0);
                        if (isLogin) {
                            Intent intent = new Intent(context, WebServiceActivity.class);
                            intent.putExtra("title", serviceLink.getDetail());
                            // URLs with the "#IsLogin" marker are passed unchanged; other login
                            // URLs get "&Token=" appended.
                            if (Url.contains("#IsLogin")&& Url.indexOf("#IsLogin") != -1) {
                                intent.putExtra("INTENT_LINK_URL", Url);

                            } else {
                                intent.putExtra("INTENT_LINK_URL", Url + "&Token=" + AppContents.getUserInfo().getSessionId());
                            }
                            startActivity(intent);
                        } else {
                            serviceUrl = Url;
                        }
                    } else {
                        if (Url.indexOf("?") == -1) {
                            blink_url = Url + "?Token=" + AppContents.getUserInfo().getSessionId();
                            Intent intent = new Intent(context, WebServiceActivity.class);
                            intent.putExtra("title", serviceLink.getDetail());
                            intent.putExtra("INTENT_LINK_URL", blink_url);
                            startActivity(intent);
                        } else if (Url.indexOf("?") != -1) {
                            link_url = Url + "&Token=" + AppContents.getUserInfo().getSessionId();
                            Intent intent = new Intent(context, WebServiceActivity.class);
                            intent.putExtra("title", serviceLink.getDetail());
                            intent.putExtra("INTENT_LINK_URL", link_url);
                            startActivity(intent);
                        }
                    }
                } else {
                    Intent intent = new Intent(context, YingtanZWHActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("SERVICEID", mServiceId);
                    bundle.putString("EXTRA_ALBUM_INDEX", zhengqitype);
                    bundle.putBoolean("ISFOLLOW",serviceLink.isFollow());
                    intent.putExtras(bundle);
                    // Request code 123 lets onActivityResult reload the grid when the detail
                    // screen returns result code 123.
                    startActivityForResult(intent, 123);
                }
            }
        });
    }

    /**
     * Returns true when a non-empty session id exists. Otherwise it starts LoginActivity with the
     * given request code, where 0 means a pending link and 1 means a pending follow, and returns
     * false, leaving the action to onActivityResult.
     */
    private boolean isLogin(int _requestCode) {
        if (AppContents.getUserInfo().getSessionId() != null
                && AppContents.getUserInfo().getSessionId().length() > 0) {
            return true;
        } else {
            Intent it = new Intent(context, LoginActivity.class);
            startActivityForResult(it, _requestCode);
            context.overridePendingTransition(R.anim.push_up_in,
                    R.anim.push_up_out);
        }
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Login that returns result code 6 for a pending link opens serviceUrl, adding the new
        // token the same way the grid tap does.
        if (requestCode == 0
                && 6 == resultCode) {
            Intent intent = new Intent(context, WebServiceActivity.class);

            if (serviceUrl.contains("#IsLogin")&& serviceUrl.indexOf("#IsLogin") != -1){
                intent.putExtra("INTENT_LINK_URL", serviceUrl);
            }else{
                intent.putExtra("INTENT_LINK_URL", serviceUrl + "&Token=" + AppContents.getUserInfo().getSessionId());
            }
            startActivity(intent);
        }
        if (requestCode == 1
                && 6 == resultCode){
            new LinkSort().execute();
            new AddFollowTask().execute();
        }
        if(requestCode==123
                && resultCode==123){
            new LinkSort().execute();
        }
    }

    /**
     * Fetches the links for the selected type and replaces that type's cached rows with them.
     */
    private class LinkSort extends AsyncTask<URL, Void, LinkGridSortResult> {

        @Override
        protected LinkGridSortResult doInBackground(URL... params) {
            LinkGridSortParam Param = new LinkGridSortParam();
            Param.setNid(Integer.parseInt("8008"));
            // leftId is read on the background thread when the task runs, so a quick change of
            // selection changes what is requested.
            Param.setPid(leftId);
            // An empty type falls back to 10 on the server request.
            if (!"".equals(zhengqitype) && zhengqitype.length() > 0) {
                Param.setTypeValue(Integer.parseInt(zhengqitype));
            } else {
                Param.setTypeValue(10);
            }
            Param.setToken(AppContents.getUserInfo().getSessionId());
            JSONAccessor mAccessor = new JSONAccessor(context, 2);
            LinkGridSortResult Result = mAccessor.execute("https://cmsweb.example//api/GovWindowLinkApi/GetClassifyNew", Param, LinkGridSortResult.class);

            return Result;
        }


        @Override
        protected void onPostExecute(LinkGridSortResult result) {
            super.onPostExecute(result);
            Log.e("adapter2","=======================2");
            // The pull-to-refresh spinner stops whether or not a response came back; a null result
            // leaves the grid as it was.
            refreshLayout.finishRefreshing();
            if (result != null)

            {
                sort.clear();
                List<ServiceLink> data = result.getData();

                try {
                    // The old rows for this type are deleted even when the response is empty, so
                    // an empty reply clears that type's cache.
                    serviceLinkDao.deleteList(SerTypeName, Integer.parseInt(zhengqitype));
                    if (data != null && data.size() != 0) {
                        for (int i = 0; i < data.size(); i++) {
                            // The cache stores clones stamped with the type, the type name and
                            // follow set to false, while the grid shows the server objects
                            // themselves, with their own follow flags.
                            ServiceLink serviceLink = (ServiceLink) data.get(i).clone();
                            serviceLink.setTypeValue(Integer.parseInt(zhengqitype));
                            // SerTypeName is read when the response arrives, so the rows are filed
                            // under whichever type is selected at that moment.
                            serviceLink.setSerTypeName(SerTypeName);
                            serviceLink.setFollow(false);
                            serviceLinkDao.create(serviceLink);
                        }
                        // If a database error occurs partway through, this line is skipped and the
                        // grid stays empty until the next load.
                        sort.addAll(data);

                    }
                } catch (SQLException e1) {
                    e1.printStackTrace();
                }

                adapter2.notifyDataSetChanged();
            }

        }

    }

    private class AddFollowTask extends AsyncTask<Void, URL, FollowResult> {

        @Override
        protected FollowResult doInBackground(Void... voids) {
            JSONAccessor accessor = new JSONAccessor(context, 2);
            // The follow id is sent in the path and the session token as a query parameter; no
            // request body is passed.
            FollowResult result = accessor.execute("https://cmsweb.example/api/GovWindowLinkApi/AddFollow/" + currentfollowid + "?Token=" + AppContents.getUserInfo().getSessionId(), null, FollowResult.class);
            return result;
        }

        @Override
        protected void onPostExecute(FollowResult followResult) {
            super.onPostExecute(followResult);

            if (followResult != null) {
                if (followResult.isResult()){
                    // Marks the tapped item as followed only in memory; the cached copy keeps the
                    // false that LinkSort stored.
                    sort.get(currentClickPosition).setFollow(true);
                    adapter2.notifyDataSetChanged();
                }
                // The server's message is shown whether or not the follow succeeded.
                Toast.makeText(getContext(), followResult.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Reloads the whole type list for this type value, replacing the cached types and every cached
     * link under them.
     */
    private class GridLink extends AsyncTask<URL, Void, LinkListDataResult> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected LinkListDataResult doInBackground(URL... params) {
            LinkSortParam Param = new LinkSortParam();
            Param.setNid(Integer.parseInt("8008"));
            if (!"".equals(zhengqitype) && zhengqitype.length() > 0) {
                Param.setTypeValue(Integer.parseInt(zhengqitype));
            } else {
                Param.setTypeValue(10);
            }
            Param.setT(timeStamp);
            JSONAccessor mAccessor = new JSONAccessor(context, 2);
            LinkListDataResult Result = mAccessor.execute("https://cmsweb.example//api/GovWindowLinkApi/GetServiceAriticleTypeListNew", Param, LinkListDataResult.class);

            return Result;
        }

        @Override
        protected void onPostExecute(LinkListDataResult result) {
            super.onPostExecute(result);
            // A null response leaves both the list and the cache untouched.
            if (result != null) {
                list.clear();
                try {
                    // This local list shadows the field. The links cached under each old type are
                    // deleted before the types themselves, because the types are what name those
                    // links.
                    List<ServiceArticleType> list=serviceArticleTypeDao.queryList(Integer.parseInt(zhengqitype));
                    for(int i=0;i<list.size();i++){
                        serviceLinkDao.deleteList(list.get(i).getSerTypeName(),list.get(i).getTypeValue());
                    }
                    serviceArticleTypeDao.deleteList(Integer.parseInt(zhengqitype));
                } catch (SQLException e) {
                    e.printStackTrace();
                }
                List<ServiceArticleType> ServiceType = result.getData();
                if (ServiceType != null && ServiceType.size() != 0) {
                    for (int i = 0; i < result.getData().size(); i++) {
                        try {
                            serviceArticleTypeDao.create(ServiceType.get(i));
                        } catch (SQLException e) {
                            e.printStackTrace();
                        }
                    }
                    // The first new type becomes the selection, and its links are fetched straight
                    // from the server without a cache read.
                    list.addAll(ServiceType);
                    noContent.setVisibility(View.GONE);
                    linear_data.setVisibility(View.VISIBLE);
                    leftId = ServiceType.get(0).getId();
                    SerTypeName=ServiceType.get(0).getSerTypeName();
                    new LinkSort().execute();
                } else {
                    noContent.setVisibility(View.VISIBLE);
                    linear_data.setVisibility(View.GONE);
                }

                adapter.notifyDataSetChanged();
            }

        }

    }

    /**
     * Fetches the server's update stamp for this type value and decides whether GridLink must
     * reload the types.
     */
    private class GetTimeStampTask extends
            AsyncTask<Void, URL, TimeStatempJsonResult> {

        @Override
        protected TimeStatempJsonResult doInBackground(Void... params) {
            TimeStampParam param = null;
            param = new TimeStampParam();
            param.setNewspaperGroupIdx(Integer.parseInt("8008"));
            param.setTypeValue(zhengqitype);

            // 自定义服务器访问过程
            JSONAccessor mAccessor = new JSONAccessor(context, 2);
            // 访问webService
            TimeStatempJsonResult result = mAccessor.execute(
                    "https://cmsapi.example/api/Newspaper/GetUpdateTimeStamp", param,
                    TimeStatempJsonResult.class);
            return result;
        }

        @Override
        protected void onPostExecute(TimeStatempJsonResult result) {
            super.onPostExecute(result);
            if (result != null) {
                // An empty stamp is ignored, so neither the preference nor the lists change.
                if (result.getTimeStamp().length() > 0) {
                    timeStamp = result.getTimeStamp();
                    SharedPreferences.Editor editor = settings.edit();
                    // The new stamp is saved before the comparison, but the comparison uses the
                    // value read in onCreateView, so the saved stamp only matters the next time
                    // the view is created.
                    editor.putString("fragmentStatemp" + zhengqitype, timeStamp);
                    editor.commit();

                    if (!IsSameTimeStamp(timeStamp)) {
                        new GridLink().execute();
                    }
                }
            }
        }
    }


}
