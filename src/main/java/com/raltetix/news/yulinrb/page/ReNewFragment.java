/*
 * Shows one news column as a pull-to-refresh list. The list can carry a headline gallery and a
 * paged grid of head modules as header views. initViews clears the lists and starts a first-page
 * GetArticleListTask, then a GetTimeStamp. GetTimeStamp fetches the column's last-post timestamp
 * into timeStamp, sets isJoinTimeStatmp and starts another first-page load. GetArticleListTask
 * reads cached JSON or fetches and caches fresh JSON, then rebuilds the headers, footer and list
 * in onPostExecute; scrolling to the end loads the next page. The login checks start
 * LoginActivity, and onActivityResult either reloads or opens the link that was stored in
 * serviceUrl.
 */
package com.raltetix.news.yulinrb.page;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.raltetix.news.yulinrb.AheadNews2Application;
import com.raltetix.news.yulinrb.R;
import com.raltetix.news.yulinrb.adapter.MyGalleryAdapter;
import com.raltetix.news.yulinrb.adapter.NewNewsArticleListAdapter;
import com.raltetix.news.yulinrb.adapter.SkipNewsDetail;
import com.raltetix.news.yulinrb.app.LoginActivity;
import com.raltetix.news.yulinrb.comment.DefaultWeb;
import com.raltetix.news.yulinrb.common.AppContents;
import com.raltetix.news.yulinrb.data.Article;
import com.raltetix.news.yulinrb.data.CacheData;
import com.raltetix.news.yulinrb.data.GetArticleListResult;
import com.raltetix.news.yulinrb.db.DatabaseHelper;
import com.raltetix.news.yulinrb.db.dao.ArticleDao;
import com.raltetix.news.yulinrb.db.dao.CacheDao;
import com.raltetix.news.yulinrb.net.data.GetArticleListParam;
import com.raltetix.news.yulinrb.newparam.UpdateDateJson;
import com.raltetix.news.yulinrb.newparam.UpdateDateParam;
import com.raltetix.news.yulinrb.util.NetUtils;
import com.raltetix.news.yulinrb.util.ScreenUtils;
import com.raltetix.news.yulinrb.view.MoreFooter;
import com.raltetix.news.yulinrb.view.MyRefreshListView;
import com.raltetix.news.yulinrb.view.MyToast;
import com.raltetix.news.yulinrb.yintan.adapter.PageAdapter;
import com.raltetix.news.yulinrb.yintan.result.YingtanMainResult;
import com.raltetix.news.yulinrb.yintan.util.ViewpagerDot;
import com.raltetix.news.yulinrb.yintan.zst.MyHomeScrollAdapter;
import com.google.gson.Gson;
import com.hdhz.hezisdk.HzSDK;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.totyu.lib.communication.http.JSONAccessor;
import com.totyu.lib.communication.http.JSONAccessorToString;
import com.totyu.lib.view.OnRefreshListener;

import java.net.URL;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class ReNewFragment extends Fragment {

	@SuppressWarnings("unused")
	private static final String TAG = "ReNewFragment";

	/**
	 * Holds the last raw response string from MainNetgetData; it is overwritten on every call.
	 */
	private String ResultJson;

	/**
	 * onCreate中获取的栏目ID与名字
	 */
	private Long column_getId;
	private String column_name;
	/**
	 * Cache key built in doInBackground from the endpoint plus the JSON of the request parameters.
	 */
	private String querykey;
	// 默认连接不上
	private boolean isConnectNet = false;
	/**
	 * Read from the arguments with a default of false; it decides whether head modules are kept
	 * and whether the grid header is added.
	 */
	private boolean hasChannel = false;
	/**
	 * One GridView per page of up to five head modules, rebuilt by getHeaderData.
	 */
	private ArrayList<GridView> views;

	protected AheadNews2Application mApplication;
	private Context context;
	/**
	 * Created lazily by getHelper; the DAOs in onCreate are its first users.
	 */
	private volatile DatabaseHelper mHelper;

	private MyRefreshListView mNewsList;
	private NewNewsArticleListAdapter mNewsListAdapter;
	private MoreFooter mFooter;
	// 无内容控件及其容器
	private  View noContent;
	private  LinearLayout layout;
	private Gson mGson;

	private LayoutInflater mLayoutInflater;
	private GetArticleListTask mArticleTask;

	// ViewPager标题控件
	private ViewPager viewPager;
	// 分页控件
	private LinearLayout dotLinear;

	private View headerView;
	// 焦点图
	private View mHeadline;
	// 点图区域
	private RelativeLayout relativeLayout;

	/**
	 * One-based page number sent with the request; a first load resets it to 1, and each next-page
	 * load increments it.
	 */
	private int mPageIndex = 0;

	private List<Article> mArticleList = new ArrayList<Article>();
	private List<Article> mTopArticleList = new ArrayList<Article>();
	private List<YingtanMainResult.Heads> mHeadModuleList = new ArrayList<YingtanMainResult.Heads>();

	private int mScreenWidth;
	private float mScreenDensity;
	private ArrayList<Long> ColumnIdlist = new ArrayList<Long>();

	// 是否是网络缓存，默认是true，不请求网络
	private Boolean isCache = true;
	private CacheDao cachedao = null;
	private ArticleDao dao;
	/**
	 * Last-post timestamp from GetTimeStamp; it stays empty until the first response, and while
	 * empty IsSameTimeStamp accepts any cached entry.
	 */
	private String timeStamp = "";
	/**
	 * One-shot flag: when set, the next cache hit is compared against timeStamp, and
	 * doInBackground clears it when it uses it.
	 */
	private Boolean isJoinTimeStatmp = false;
	/**
	 * Link captured from the head grid during a login check, opened later in onActivityResult.
	 */
	private String serviceUrl;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (getArguments() != null) {
			// getLong returns 0 when the key is absent, so a missing column id becomes 0.
			column_getId = getArguments().getLong("columngetId");
			column_name = getArguments().getString("titlename");
			hasChannel = getArguments().getBoolean("hasChannel", false);
		}

		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);

		mScreenWidth = dm.widthPixels;
		mScreenDensity = dm.density;
		
		try {
			// If either DAO constructor throws, the exception is ignored and the field stays null.
			dao = new ArticleDao(getHelper());
			cachedao = new CacheDao(getHelper());
		} catch (SQLException e) {
		}

		mGson = new Gson();

	}

	// 回滚到顶部
	public void gototop() {
		// mNewsList is null until onCreateView has run.
		if (mNewsList != null) {
			mNewsList.setSelection(0);
		}
	}

	@Override
	public void onAttach(Activity activity) {
		context = getActivity();
		// The footer is created here, before any view exists, so initViews and the task can add it
		// to the list and remove it again.
		mFooter = new MoreFooter(context);
		super.onAttach(activity);
		Log.d("hhh", "onAttach");
	}

	public DatabaseHelper getHelper() {
		if (mHelper == null) {
			mHelper = OpenHelperManager.getHelper(getActivity(), DatabaseHelper.class);
		}
		return mHelper;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		mLayoutInflater = inflater;
		View view = inflater.inflate(R.layout.news_fragment, container, false);
		mApplication = new AheadNews2Application();

		// findViews must run first because initViews uses mNewsList, noContent and headerView.
		findViews(view);
		initViews(inflater);

		return view;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);

		// 仅在可见且已恢复时提示网络不给力
		if (isVisibleToUser && isResumed() && !NetUtils.isConnected(getActivity())) {
			MyToast.showToast(getActivity(), "网络不给力！").show();
		}

		Log.d("hhh", "setUserVisibleHint==" + isVisibleToUser);
	}

	private void findViews(View view) {
		 mNewsList =(MyRefreshListView) view.findViewById(R.id.create_newlist);
		// Inflated without a parent; it is only added to the list as a header when a first load
		// comes back empty.
		noContent = LayoutInflater.from(getActivity()).inflate(R.layout.no_content, null);
		layout = (LinearLayout) noContent.findViewById(R.id.no_content_Llayout);
		// The head-module header is built once and reused across refreshes; the tasks only add it
		// to the list and remove it.
		headerView = getHeader();
	}

	private void initViews(LayoutInflater inflater) {

		isConnectNet = NetUtils.isConnected(getActivity());
		mNewsListAdapter = new NewNewsArticleListAdapter(getActivity(), mArticleList, false);
		mNewsList.setAdapter(mNewsListAdapter);
		
		if (isConnectNet) {
			// The refresh animation starts only when a connection was found.
			mNewsList.instantLoad(context, true);
		}
		mFooter.reset();
		// The footer stays off until onPostExecute receives articles.
		mNewsList.removeFooterView(mFooter);

		// 清空数据
		mArticleList.clear();
		mTopArticleList.clear();
		if (hasChannel) {
			mHeadModuleList.clear();
		}
		// isTaskRunninged only sees the task stored in mArticleTask, which is the next-page task.
		if (isTaskRunninged()) {
			mArticleTask.cancel(true);
		}
		if (mArticleList != null && mArticleList.size() > 0) {
			mArticleList.clear();
		}

				// 初始化界面并获得数据
				initListView();
				// This first-page task is not stored in mArticleTask. With AsyncTask's default
				// serial executor, GetTimeStamp runs after it, and on success it starts a second
				// first-page load that compares timestamps.
				new GetArticleListTask(true).execute();
				
				new GetTimeStamp().execute();

	}

	private View getHeader() {
		views = new ArrayList<GridView>();
		headerView = LayoutInflater.from(getActivity()).inflate(R.layout.yanbian_main_header, null);
		relativeLayout = (RelativeLayout) headerView.findViewById(R.id.rl_zwh);
		// 头条部分(无默认无数据)
		viewPager = (ViewPager) headerView.findViewById(R.id.viewpager);
		dotLinear = (LinearLayout) headerView.findViewById(R.id.dot_linear);
		return headerView;
	}

	// 缓存时间戳与当前时间戳是否一致，不一致时走网络请求
	private  boolean IsSameTimeStamp(String CacheStatmp) {
		// 第一次进入时间戳为 ""
		if (timeStamp == null||timeStamp.equals("")) {
			return true;
		}
		// Example: a cached stamp "100" against a timeStamp of "100" returns true and the cached
		// JSON is used; against "105" it returns false and the network is asked.
		return CacheStatmp.equals(timeStamp);
	}

	 private String MainNetgetData(GetArticleListParam param) {
		// Runs synchronously and is only called from doInBackground; the caller checks the
		// returned string for null and empty before parsing.
		JSONAccessorToString mAccessor = new JSONAccessorToString(getActivity(), 2);
		if("8008".equals("8008")){
			ResultJson = mAccessor.execute("https://cms.newsapp.example/api/Article/ListYanBian", param);
		} else {
			ResultJson = mAccessor.execute("https://cms.newsapp.example/api/Article/List", param);
		}
		
		return ResultJson;
	}

	private void getHeaderData(List<YingtanMainResult.Heads> heads) {
		views.clear();
		// Pages of five: 12 heads give ceil(2.4) = 3 pages and visible dots; 4 heads give 1 page
		// and the dots are hidden.
		int pageCount = (int) Math.ceil(heads.size() * 1.0 / 5);
		if (pageCount < 2) {
			dotLinear.setVisibility(View.GONE);
		} else {
			dotLinear.setVisibility(View.VISIBLE);
		}
		for (int i = 0; i < pageCount; i++) {
			GridView gridView = (GridView) LayoutInflater.from(getActivity()).inflate(R.layout.yingtan_gridview, viewPager, false);
			gridView.setNumColumns(5);
			// Each adapter gets the whole list plus its page index and the page size of 5, and
			// works out its own slice.
			MyHomeScrollAdapter adapter = new MyHomeScrollAdapter(getActivity(), heads, i, 5);
			gridView.setAdapter(adapter);
			views.add(gridView);
			
			adapter.setLoginListener(new MyHomeScrollAdapter.HasLoginListener() {
				
				@Override
				public boolean HasLogin(int requestCode,String CserviceUrl) {
					// The link is stored before the login check, so onActivityResult can still
					// open it after the user signs in.
					serviceUrl = CserviceUrl;
					boolean islogin = isLogin(requestCode);
					return islogin;
				}
			});
		}
		viewPager.setAdapter(new PageAdapter(views));
		ViewpagerDot.addViewpagerDot(getActivity(), viewPager, dotLinear, pageCount);
	}
	
	
	private boolean isLogin(int requestCode) {
		// 是否登录
		if (AppContents.getUserInfo().getSessionId() != null && AppContents.getUserInfo().getSessionId().length() > requestCode) {
			return true;
		} else {
			// 还没登录，进入登录界面
			Intent it = new Intent(getActivity(), LoginActivity.class);
			// The request code passed in is the one onActivityResult receives; code 1 there opens
			// serviceUrl.
			startActivityForResult(it, requestCode);
			getActivity().overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
			return false;
		}

	}

	private boolean isTaskRunninged() {
		// A task that is pending or finished does not count as running.
		return (mArticleTask != null) && (mArticleTask.getStatus() == AsyncTask.Status.RUNNING);
	}

	/**
	 * 初始化NewsList
	 */
	private void initListView() {
		// 设置下拉刷新监听
		mNewsList.setOnRefreshHeaderListener(new OnRefreshListener() {
			@Override
			public void onRefresh(boolean... _isRefresh) {
				if (isTaskRunninged()) {
					// Only the stored next-page task is cancelled. A successful GetTimeStamp then
					// starts a first-page load; on failure it just ends the refresh header.
					mArticleTask.cancel(true);
				}
				
				new GetTimeStamp().execute();
			}
		});
		// 设置列表项滚动监听
		// addFootView更新数据
		mNewsList.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Fires when scrolling stops with the last row in view. Example: a count of 20
				// with the last visible position at 19 triggers a load; the count includes header
				// and footer rows.
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && view.getLastVisiblePosition() + 1 == view.getAdapter().getCount()) {
					// 如果有新的数据加载任务运行，则退出
					if (isTaskRunninged()) {
						return;
					}
					// A footer is present only while the last response had content, so an empty
					// page stops further loads.
					if (mNewsList.getFooterViewsCount() > 0) {
						// Makes the next-page cache hit be compared against the current timeStamp.
						isJoinTimeStatmp = true;
						mArticleTask = new GetArticleListTask(false);
						mArticleTask.execute();
					}
				}

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

			}
		});
		/**
		 * 列表项点击监听
		 */

		mNewsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				Article newArticle = (Article) parent.getItemAtPosition(position);
				if (newArticle != null) {
					 String readnewsids = AppContents.getParameters().getNewsIsreadIds();
					
						if (!readnewsids.contains("" + newArticle.getId())) {
							// The article is marked as read before navigating, and
							// notifyDataSetChanged afterwards lets the adapter redraw the row.
							AppContents.getParameters().setNewsIsreadIds("" + newArticle.getId());
						}
					
					SkipNewsDetail skipNewsDetail = new SkipNewsDetail(newArticle, getActivity(), column_name, column_getId);
					skipNewsDetail.skipNewsDetailActivity();
					mNewsListAdapter.notifyDataSetChanged();
				}
			}
		});

	}
	
	private class GetTimeStamp extends AsyncTask<URL, Void, UpdateDateJson> {

		@Override
		protected UpdateDateJson doInBackground(URL... params) {

			JSONAccessor access = new JSONAccessor(getActivity(), 2);
			UpdateDateParam DateParam = new UpdateDateParam();
			DateParam.setNewspaperIdx(Integer.parseInt("8008"));
			DateParam.setClassifyIdx(column_getId);
			UpdateDateJson DateJson = access.execute("https://cms.newsapp.example/api/Article/GetClassifyLastPostDate", DateParam, UpdateDateJson.class);

			return DateJson;
		}
		@Override
		protected void onPostExecute(UpdateDateJson result) {
			super.onPostExecute(result);
			// On success it stores the stamp, arms the one-shot comparison and reloads page 1; a
			// null result only stops the refresh header.
			if (result != null) {
				timeStamp = "" + result.getTimeStamp();
				isJoinTimeStatmp = true;
				new GetArticleListTask(true).execute();
			} else {
				mNewsList.onRefreshHeaderComplete();
			}
		}
	}

	
	private class GetArticleListTask extends AsyncTask<Void, Void, GetArticleListResult> {

		/**
		 * True for a reload from page 1, false for an appended next page.
		 */
		private boolean isFirst;
		public GetArticleListTask(boolean is) {
			isFirst = is;

		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (isFirst) {
				// Example: page 1 on refresh; two end-of-list scrolls then request pages 2 and 3.
				mPageIndex = 1;
			} else {
				mPageIndex++;
			}
		}

		@Override
		protected GetArticleListResult doInBackground(Void... params) {
			// 异步获取数据
			GetArticleListParam articleListParam = new GetArticleListParam();

			articleListParam.setClassifyIdx(column_getId);
			// Needs the fragment arguments to be present; getInt returns 0 if "flag" is missing.
			articleListParam.setClassifyType(getArguments().getInt("flag"));
			articleListParam.setPageSize(15);
			articleListParam.setPageIndex(mPageIndex);
			if("8008".equals("8008")){
			querykey = "https://cms.newsapp.example/api/Article/ListYanBian" + mGson.toJson(articleListParam);
			} else {
				querykey = "https://cms.newsapp.example/api/Article/List" + mGson.toJson(articleListParam);
			}
			// T is set after the key is built, so the timestamp is not part of the key; the same
			// column, type and page share one cache entry across timestamps.
			articleListParam.setT(timeStamp);
			String resultjson = null;
			// -------缓存读 取

			CacheData data = cachedao.queryData(querykey);
			// Cache hit with the flag set: equal stamps use the cache and different stamps use the
			// network. Cache hit without the flag uses the cache. No entry uses the network.
			if (data != null) {
				// 直接获取得到result
				if (isJoinTimeStatmp) {
					isJoinTimeStatmp=false;
					if (IsSameTimeStamp(data.getTimeStamp())) {
						isCache = true;
						resultjson = data.getJson();
					} else {
						isCache = false;
						resultjson = MainNetgetData(articleListParam);
					}
				} else {
					isCache = true;
					resultjson = data.getJson();
				}
			} else {
				// 无缓存网络获取数据
				isCache = false;
				resultjson = MainNetgetData(articleListParam);
			}
			// ---------
			GetArticleListResult result = null;
			if (resultjson != null && resultjson.length() > 0) {

				// 把得到的数据写入缓存
				if (!isCache) {
					CacheData cachedata = new CacheData();
					cachedata.setKey(querykey);
					cachedata.setAddTime(System.currentTimeMillis() + "");
					cachedata.setClassifyName(column_name);
					cachedata.setTimeStamp(timeStamp);
					cachedata.setJson(resultjson);
					try {
						cachedao.createOrUpdate(cachedata);
					} catch (SQLException e) {
						e.printStackTrace();
					}
				}

				// Gson解析
				result = mGson.fromJson(resultjson, GetArticleListResult.class);
			}

			return result;
		}

		@Override
		protected void onPostExecute(GetArticleListResult result) {
			super.onPostExecute(result);
			// A first load clears the data and removes every header it might have added, because
			// they are added again below.
			if (isFirst) {
			
				mTopArticleList.clear();
				mArticleList.clear();
				if (hasChannel) {
					mHeadModuleList.clear();
				}

				mNewsList.onRefreshHeaderComplete();
				if (mHeadline != null) {
					mNewsList.removeHeaderView(mHeadline);
				}
				if (headerView != null) {
					mNewsList.removeHeaderView(headerView);
				}
				if (noContent != null) {
					
					mNewsList.removeHeaderView(noContent);
				}
			}
			if (result != null) {
				// Counts as empty only when there are no top articles, no list articles and, when
				// hasChannel is set, no head modules.
				if (result.getTopArticle().size() <= 0 && result.getArticleList().size() <= 0 && (!hasChannel || result.getHeadModule().size() <= 0)) {
					if (isFirst) {
						if (getActivity() != null) {
							// The no-content header is sized to the full screen width and two
							// thirds of the screen height.
							RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ScreenUtils.getScreenW(getActivity()), ScreenUtils.getScreenH(getActivity()) * 2 / 3);
							layout.setLayoutParams(params);
							mNewsList.addHeaderView(noContent);
							layout.setVisibility(View.VISIBLE);
						}
					}
					// Removing the footer stops the scroll listener from requesting more pages.
					mNewsList.removeFooterView(mFooter);
				} else {
					layout.setVisibility(View.GONE);
					// The check keeps a second footer from being added on later pages.
					if (mNewsList.getFooterViewsCount() == 0) {
						mNewsList.addFooterView(mFooter);
					}
					// Next pages are appended; top articles and head modules are taken only on a
					// first load.
					mArticleList.addAll(result.getArticleList());

					if (isFirst) {
						mTopArticleList.addAll(result.getTopArticle());
						if (hasChannel) {
							mHeadModuleList.addAll(result.getHeadModule());
						}
					}
					mFooter.reset();

				}
			} else {
				if (isFirst) {
					if (getActivity() != null) {
						RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ScreenUtils.getScreenW(getActivity()), ScreenUtils.getScreenH(getActivity()) * 2 / 3);
						layout.setLayoutParams(params);
						mNewsList.addHeaderView(noContent);
						layout.setVisibility(View.VISIBLE);
					}
				}
				
				// 无数据
				mNewsList.removeFooterView(mFooter);
				
			}
			// Clearing the reference makes isTaskRunninged() report false. Next-page loads are
			// kept in mArticleTask, so that check relies on this field.
			mArticleTask = null;
			// Skipped once the fragment is detached, because the header adapters need the
			// activity.
			if (getActivity() != null) {
				if (isFirst) {
					// 加入头条
					if (mTopArticleList != null && mTopArticleList.size() != 0) {
						// The gallery gets its own login callback, which goes to IsLogin with
						// request code 101.
						MyGalleryAdapter myGalleryAdapter = new MyGalleryAdapter(mTopArticleList, getActivity(), mLayoutInflater, column_name, column_getId);
						myGalleryAdapter.setLoginCommentListener(new MyGalleryAdapter.HasLoginListener() {
							@Override
							public boolean HasLogin() {

								return IsLogin();
							}
						});

						mHeadline = myGalleryAdapter.initView();
						mNewsList.addHeaderView(mHeadline);

					}
					// 加入图文
					if (mHeadModuleList != null && mHeadModuleList.size() != 0) {
						// headerView is only added when hasChannel is set, but the grid is filled
						// either way.
						if (hasChannel) {
							mNewsList.addHeaderView(headerView);
						}
						relativeLayout.setVisibility(View.VISIBLE);
						 getHeaderData(mHeadModuleList);
					} else {
						// Removes the grid header when no head modules came back on a first load.
						mNewsList.removeHeaderView(headerView);
						relativeLayout.setVisibility(View.GONE);
					}
				}
			}

			mNewsListAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	
			
				// The HzSDK calls follow the fragment lifecycle: stopShow here, resume and pause
				// in the two methods below.
				HzSDK.getInstance().stopShow();

	}

	@Override
	public void onResume() {
		super.onResume();
			HzSDK.getInstance().onActivityResume(getActivity());
}

	@Override
	public void onPause() {
		super.onPause();
			HzSDK.getInstance().onActivityPause(getActivity());
		
	}
	
	
	/**
	 * Logged in means a non-null, non-empty session id. Otherwise LoginActivity is started with
	 * code 101, and a result of 6 reloads through GetTimeStamp.
	 */
	public boolean IsLogin(){
		// 是否登录
		if (AppContents.getUserInfo().getSessionId() != null && AppContents.getUserInfo().getSessionId().length() > 0) {

			return true;
		} else {

			// 还没登录，进入登录界面
			Intent it = new Intent(getActivity(), LoginActivity.class);
			startActivityForResult(it, 101);
			getActivity().overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
			return false;
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Code 101 comes from IsLogin and reloads the list; code 1 opens the stored link in
		// DefaultWeb.
		if (requestCode == 101 && resultCode == 6) {
			
			new GetTimeStamp().execute();
		} if (requestCode == 1 && 6 == resultCode) {
		  Intent intent = new Intent(getActivity(), DefaultWeb.class);
		 // A link containing "#IsLogin" is passed unchanged; any other gets the session appended,
		 // e.g. "x?a=1" becomes "x?a=1&Token=" plus the session id.
		 if(serviceUrl.contains("#IsLogin")&&serviceUrl.indexOf("#IsLogin")!=-1)
		 {
			 intent.putExtra("INTENT_LINK_URL", serviceUrl);
		 }else{
		 intent.putExtra("INTENT_LINK_URL", serviceUrl+"&Token="+AppContents.getUserInfo().getSessionId());
		 }
		 startActivity(intent);
		}
	}

}
