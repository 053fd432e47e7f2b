/*
 * Shows a paged list of life-service posts under a header of category grids, with data drawn from
 * a local cache or a server endpoint. At start, initListView runs a refresh load, which uses the
 * cache if one exists, and also starts GetTimeStampTask. When that task succeeds, it stores the
 * server timestamp, sets isJoinTimeStatmp and reloads page 1. GetListTask looks up the cache by a
 * key built from the endpoint and the request parameters; when the flag is set, it compares the
 * cached timestamp with the server's and fetches again if they differ. Any result that did not
 * come from the cache is written back to it. setDatas merges parsed results into the shared lists
 * and rebuilds the header on refresh, while category taps that need login go through isLogin and
 * onActivityResult.
 */
package com.raltetix.news.yulinrb.yintan.life;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltetix.news.yulinrb.R;
import com.raltetix.news.yulinrb.app.BaseActivity;
import com.raltetix.news.yulinrb.app.LoginActivity;
import com.raltetix.news.yulinrb.comment.DefaultWeb;
import com.raltetix.news.yulinrb.common.AppContents;
import com.raltetix.news.yulinrb.data.CacheData;
import com.raltetix.news.yulinrb.data.TimeStampParam;
import com.raltetix.news.yulinrb.db.dao.CacheDao;
import com.raltetix.news.yulinrb.net.data.TimeStatempJsonResult;
import com.raltetix.news.yulinrb.util.NetUtils;
import com.raltetix.news.yulinrb.util.ScreenUtils;
import com.raltetix.news.yulinrb.view.MoreFooter;
import com.raltetix.news.yulinrb.view.MyRefreshListView;
import com.raltetix.news.yulinrb.view.MyToast;
import com.raltetix.news.yulinrb.view.NoContentView;
import com.raltetix.news.yulinrb.yintan.adapter.LifeCnxhAdapter;
import com.raltetix.news.yulinrb.yintan.adapter.PageAdapter;
import com.raltetix.news.yulinrb.yintan.adapter.SortGridViewAdapter;
import com.raltetix.news.yulinrb.yintan.param.YingtanLifeParam;
import com.raltetix.news.yulinrb.yintan.result.LifeClassify;
import com.raltetix.news.yulinrb.yintan.result.YingtanLifeResult;
import com.raltetix.news.yulinrb.yintan.util.ViewpagerDot;
import com.google.gson.Gson;
import com.totyu.lib.communication.http.JSONAccessor;
import com.totyu.lib.communication.http.JSONAccessorToString;
import com.totyu.lib.util.DensityUtils;
import com.totyu.lib.view.OnRefreshListener;

import java.net.URL;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

//生活百事：生活类
public class YingtanLifeActivity extends BaseActivity {
	private TextView back; // 返回上一页
	private MyRefreshListView listView; // 下拉刷新、加载更多视图
	private GetListTask getListTask; // 异步任务
	private MoreFooter mFooter; // 下拉加载更多提示控件
	private LifeCnxhAdapter adapter; // 生活百事适配器
	/**
	 * Set to 1 by a refresh and incremented before a load-more in onPreExecute, then read in
	 * doInBackground; a load-more that returns nothing steps it back by one.
	 */
	private int pageIndex = 0; // 索引
	private Gson mGson;
	private View noContent;
	private View sortview;
	private ArrayList<YingtanLifeResult.Model> datas = new ArrayList<YingtanLifeResult.Model>(); // 资讯列表数据集
	/**
	 * Filled by setDatas and passed to addHeader to build the paged category grids; cleared on
	 * every refresh.
	 */
	ArrayList<LifeClassify> alllist = new  ArrayList<LifeClassify>(); //分类列表数据集
	/**
	 * Filled by setDatas and shown as a single grid of up to 4 items in the header.
	 */
	ArrayList<LifeClassify> hotlist = new  ArrayList<LifeClassify>(); //热门推荐数据集
	/**
	 * Written by the login listener just before isLogin runs, so that onActivityResult can open
	 * the same link after the login screen returns.
	 */
	private String serviceUrl;//需要登录的服务链接
	private String themeColor;//主题色
	/**
	 * Written in doInBackground and read in onPostExecute: true means the JSON came from the cache
	 * and must not be stored again.
	 */
	private Boolean isCache = true; // 判断是否请求缓存
	/**
	 * Stays empty until GetTimeStampTask succeeds; while it is empty, IsSameTimeStamp accepts any
	 * cached entry as current.
	 */
	private String timeStamp = ""; // 时间戳缓存
	private CacheDao cachedao = null;
	/**
	 * Built from the parameters before the timestamp and token are set, so the same page maps to
	 * the same cache row whatever the timestamp or session.
	 */
	private String querykey; // 获取缓存条件
	/**
	 * One-shot flag: the next GetListTask that finds a cache entry resets it to false after
	 * deciding whether to compare timestamps.
	 */
	private Boolean isJoinTimeStatmp = false; // 第一次已请求服务器,是否走请求时间戳
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yingtan_life_activity);
		themeColor = AppContents.getParameters().getThemeColor();
		//切换系统顶部状态栏样式
		View layoutAll = findViewById(R.id.layout_All);
		ScreenUtils.setTranslucentStatus(this, layoutAll, themeColor);
		try {
			cachedao = new CacheDao(getHelper());
		} catch (SQLException e) {
			e.printStackTrace();
		}
		mGson = new Gson();
		initView();
	}

	private void initView() {
		RelativeLayout title_bg = (RelativeLayout) findViewById(R.id.title_bg);
		// Color.parseColor throws on a string it cannot parse, so themeColor must hold a valid
		// colour string here and in every later parseColor call.
		title_bg.setBackgroundColor(Color.parseColor(themeColor));
		//顶部返回点击
		back = (TextView) findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		//顶部搜索按钮点击
		TextView tvSearch = (TextView) findViewById(R.id.search);
		tvSearch.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				Intent intent = new Intent(YingtanLifeActivity.this, YingtanLifeSearchActivity.class);
                startActivity(intent);
			}
		});
		//生活百事布局
		listView = (MyRefreshListView) findViewById(R.id.listview);
		
		//点击界面去爆料pepsi按钮
		ImageView gotoSubmit = (ImageView) findViewById(R.id.submit);
		GradientDrawable gd = new GradientDrawable();
        gd.setColor(Color.parseColor(themeColor));
        // The radius is in pixels and large enough to round the button into a pill or circle.
        gd.setCornerRadius(135);
        gotoSubmit.setBackgroundDrawable(gd);
		gotoSubmit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(YingtanLifeActivity.this, YingtanLifeSubmitActivity.class);
                startActivity(intent);
			}
		});
		initListView();
	}

	/*
	 * 初始化ListView
	 */
	private void initListView() {
		adapter = new LifeCnxhAdapter(this, datas);
		listView.setAdapter(adapter);
		mFooter = new MoreFooter(this);
		mFooter.reset();
		// The first refresh reads cached JSON if any exists, because the flag is still false; the
		// timestamp task then triggers a second refresh that checks that cache against the server.
		listView.instantLoad(this, true);
		getData(true); // 获取更新数据
		new GetTimeStampTask().execute();
		listView.setOnRefreshHeaderListener(new OnRefreshListener() {
			@Override
			public void onRefresh(boolean... _isRefresh) {

				// Both branches do the same thing: every pull-to-refresh fetches the timestamp,
				// which either reloads page 1 or, on failure, only closes the refresh header.
				if (_isRefresh != null && _isRefresh.length != 0
						&& !_isRefresh[0]) {
					new GetTimeStampTask().execute();
				} else {
					new GetTimeStampTask().execute();
				}
			}
		});
		
		//滚动监听器
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Fires once scrolling stops with the last row visible; the adapter count includes
				// header and footer rows, so this means the list is scrolled to its end.
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
						&& view.getLastVisiblePosition() + 1 == view.getAdapter()
								.getCount()) {
					if (!isTaskRunninged()) {
						// The footer is added only after setDatas has run with content, so
						// load-more is not possible until a first load has filled the list.
						if (listView.getFooterViewsCount() > 0) {
							if (listView.getFooterViewsCount() > 0) {
								// The next page is checked against the server timestamp rather
								// than served blindly from the cache.
								isJoinTimeStatmp = true; //下拉就走时间戳
								getData(false);
							}
						}
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		});
		//列表项点击
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				// Header rows have no model item, so the null check keeps taps on them from
				// opening the detail page.
				YingtanLifeResult.Model model = (YingtanLifeResult.Model) adapterView.getItemAtPosition(i);
				if (model != null) {
					Intent intent = new Intent(YingtanLifeActivity.this,YingtanLifeDetailWebview.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("MODEL", model);
					intent.putExtras(bundle);
					startActivity(intent);
				}
			}
		});
	}
	
	//添加头部
	private View addHeader(ArrayList<LifeClassify> alllist,ArrayList<LifeClassify> hotlist,ArrayList<YingtanLifeResult.Model> lifelist){
		ArrayList<GridView> views = new ArrayList<GridView>();
		sortview = LayoutInflater.from(this).inflate(R.layout.yingtan_life_header, null);
		//分类头部
		LinearLayout sortLinear = (LinearLayout) sortview.findViewById(R.id.linear_sort);
		//热门头部
		LinearLayout hotLinear = (LinearLayout) sortview.findViewById(R.id.linear_hotsort);
		//分类标题修改颜色
		ImageView line = (ImageView) sortview.findViewById(R.id.line_tag);
		line.setColorFilter(Color.parseColor(themeColor));
		//生活百事头部
		RelativeLayout cnxhLinear = (RelativeLayout) sortview.findViewById(R.id.linear_cnxh);
		//分类
		RelativeLayout rlsort = (RelativeLayout) sortview.findViewById(R.id.rl_sort);
		ViewPager viewPager = (ViewPager) sortview.findViewById(R.id.viewpager);
		LinearLayout dotLinear = (LinearLayout) sortview.findViewById(R.id.dot_linear);
		//热门
		GridView hotGridview = (GridView) sortview.findViewById(R.id.gridview);
		//一页最多8个，其他配置只有4个
		int  pageSize = 8;
		if(alllist != null && alllist.size() != 0){
			//分类不够5条，RelativeLayout固定高度
			if(alllist.size() < 5){
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,  DensityUtils.dp2px(this, 100));
				rlsort.setLayoutParams(params);
				dotLinear.setVisibility(View.GONE);
			}
			//viewpager的页数
			int size = (int) Math.ceil(alllist.size()*1.0/pageSize);
			if(size < 2){
				dotLinear.setVisibility(View.GONE);
			}else{
				dotLinear.setVisibility(View.VISIBLE);
			}
			for (int i = 0; i < size; i++) {
				GridView gridView = (GridView) LayoutInflater.from(this).inflate(R.layout.yingtan_gridview, viewPager, false);
				// Each adapter gets the full category list together with its page number i and the
				// page size.
				SortGridViewAdapter adapter = new SortGridViewAdapter(this, alllist, i,pageSize);
		        gridView.setAdapter(adapter);
		        views.add(gridView);
		        adapter.setLoginListener(new SortGridViewAdapter.HasLoginListener() {
					
					@Override
					public boolean HasLogin(final int loginRequestCode, String url) {
						// The link is stored before the login check so that a successful login can
						// still open it from onActivityResult.
						serviceUrl = url;
						return isLogin(loginRequestCode);
					}
				});
			}
	        viewPager.setAdapter(new PageAdapter(views));
	        //增加滑动圆点
	        ViewpagerDot.addViewpagerDot(this, viewPager, dotLinear, size);
		}else{
			sortLinear.setVisibility(View.GONE);
		}
		if(hotlist != null && hotlist.size() != 0){
			// Hot items always use a single page 0 with a page size of 4.
			SortGridViewAdapter adapter = new SortGridViewAdapter(this, hotlist, 0,4);
			hotGridview.setAdapter(adapter);
			adapter.setLoginListener(new SortGridViewAdapter.HasLoginListener() {
				
				@Override
				public boolean HasLogin(final int loginRequestCode, String url) {
					serviceUrl = url;
					return isLogin(loginRequestCode);
				}
			});
		}else{
			hotLinear.setVisibility(View.GONE);
		}
		// The "guess you like" heading is shown only when the post list has entries.
		if(lifelist != null && lifelist.size() != 0){
			cnxhLinear.setVisibility(View.VISIBLE);
		}else{
			cnxhLinear.setVisibility(View.GONE);
		}
		return sortview;
	}

	/**
	 * 判断异步任务是否在运行
	 * 
	 * @return
	 */
	private boolean isTaskRunninged() {
		// Only a task in the RUNNING state blocks a new load-more; a finished or pending task does
		// not.
		if (getListTask != null) {
			AsyncTask.Status status = getListTask.getStatus();
			if (status == AsyncTask.Status.RUNNING) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 执行任务
	 * 
	 * @param isReflash
	 */
	private void getData(boolean isReflash) {
		getListTask = new GetListTask(isReflash);
		getListTask.execute();
	}

	/**
	 * 此方法用来判断时间戳是否不同
	 * 
	 * @param timeStamps
	 * @return
	 */
	private boolean IsSameTimeStamp(String timeStamps) {
		// With no server timestamp yet, the cache counts as current. For example, if timeStamp is
		// "", the method returns true whatever the cached stamp is.
		if (timeStamp == null || timeStamp.equals("")) {
			return true;
		} else {
			if (timeStamps.equals(timeStamp)) {
				return true;
			} else {
				return false;
			}
		}
	}
	/**
	 * 获取数据
	 * 
	 * @param param
	 * @return
	 */
	private String NetgetData(YingtanLifeParam param) {
		// Returns the raw JSON string; when the request fails the result is null or empty, and
		// onPostExecute handles that case.
		JSONAccessorToString accessor = new JSONAccessorToString(this, 2);
		String ResultJson = accessor.execute("https://cms.example/api/ClassifiedAds/GetLifePepsiHomeList", param);
		return ResultJson;
	}

	/**
	 * 异步任务
	 */
	private class GetListTask extends AsyncTask<Void, URL, String> {
		private boolean isReflash;

		public GetListTask(boolean isReflash) {
			this.isReflash = isReflash;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (isReflash) {
				pageIndex = 1; // 更新时页数都是默认第一页
			} else {
				mFooter.loading(); // 开始加载更多的提示
				pageIndex++; // 下拉+1
			}
		}

		@Override
		protected String doInBackground(Void... voids) {
			YingtanLifeParam param = new YingtanLifeParam();
			param.setCityId(0);
			param.setClassifyId(0);
			param.setKeyWords("");
			param.setPageIndex(pageIndex);
			// The key is taken before setT and setToken, so the timestamp and session never enter
			// it.
			querykey = "https://cms.example/api/ClassifiedAds/GetLifePepsiHomeList" + mGson.toJson(param);
			param.setT(timeStamp);
			String resultjson = null;
	        param.setToken(AppContents.getUserInfo().getSessionId());
			// The cache is queried first; the network is used only when no entry exists or the
			// flagged timestamp check finds a different stamp.
			CacheData data = cachedao.queryData(querykey);
			if (data != null) {
				if (isJoinTimeStatmp) { // 进入请求时间戳
					isJoinTimeStatmp = false;
					if (IsSameTimeStamp(data.getTimeStamp())) { // 判断时间戳是否不同
						isCache = true;
						resultjson = data.getJson();
					} else { // 服务器数据不同
						isCache = false;
						// 请求服务器获取新数据
						resultjson = NetgetData(param);
					}
				} else { // 读取缓存
					isCache = true;
					resultjson = data.getJson();
				}
			} else { // 不存在缓存,直接请求服务器
				isCache = false;
				resultjson = NetgetData(param);
			}
			return resultjson;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// The refresh header closes after a 500 ms delay, whatever the result.
			listView.postDelayed(new Runnable() {
				@Override
				public void run() {
					listView.onRefreshHeaderComplete(); // 完成刷新动作
				}
			}, 500);
			// An empty or null result (for example a network failure with no cache) leaves the
			// list unchanged; a failed load-more steps the page back and resets the footer.
			if (result != null && result.length() > 0) {
				// Network results are stored with the current timeStamp, so a later flagged load
				// can tell whether the server stamp has moved on.
				if (!isCache) { // 若是不读取缓存，重新缓存
					CacheData createdata = new CacheData();
					createdata.setKey(querykey);
					createdata.setAddTime("");
					createdata.setClassifyName("生活百事");
					createdata.setTimeStamp(timeStamp);
					createdata.setJson(result);
					try {
						cachedao.createOrUpdate(createdata);
					} catch (SQLException e) {
						e.printStackTrace();
					}
				}
				YingtanLifeResult lifeResulttype = mGson.fromJson(result, YingtanLifeResult.class);
				setDatas(isReflash, lifeResulttype);
			} else if (!isReflash) {
				pageIndex--;
				mFooter.reset();
			}
		}
	}
	
	/**
	 * ListView适配设置
	 * 
	 * @param isReflash
	 * @param result
	 * */
	private void setDatas(boolean isReflash, YingtanLifeResult result) {
		// A refresh replaces all three lists, while a load-more appends to them.
		if (isReflash) {
			datas.clear();
			alllist.clear();
			hotlist.clear();
		}
		// 有网络
		if (NetUtils.isConnected(this) && noContent != null) {
			listView.removeHeaderView(noContent); // 删除无内容提示
		}
		// Only code "0" counts as success; any other code leaves the lists as they were.
		if (result != null && "0".equals(result.getCode())) {
			List<YingtanLifeResult.Model> list = result.getData().getLifePepsiList();
			alllist.addAll(result.getData().getAllCList()); // 缓存列表数据
			hotlist.addAll(result.getData().getHotCList()); // 缓存列表数据
			datas.addAll(list); // 更新适配器数据
			if (isReflash) {
				//先移除原头部，防止时间戳一样，无数据新加载，导致轮播闪烁
				if(sortview != null){
					// The old header is removed before a new one is added, so repeated refreshes
					// do not stack headers.
					listView.removeHeaderView(sortview);
				}
				listView.addHeaderView(addHeader(alllist,hotlist,datas));
			}
			adapter.notifyDataSetChanged();
		}
		
		// The empty-state header appears only for a refresh that leaves all three lists empty
		// while online; otherwise the footer is attached once and reset.
		if (isReflash && (alllist == null || alllist.size() == 0 )
				&& (hotlist == null || hotlist.size() == 0 ) && (datas == null || datas.size() == 0) && NetUtils.isConnected(this)) {
			noContent = NoContentView.getView(this);
			listView.addHeaderView(noContent);
		} else {
			if (listView.getFooterViewsCount() == 0) {
				listView.addFooterView(mFooter);
			}
			mFooter.reset(); // 结束加载更多的提示
		}
		if (!NetUtils.isConnected(this)) {
			// The toast is shown after every load while offline, including loads served from the
			// cache.
			MyToast.showToast(this, "网络不给力").show();
		}
	}
	
	/*
	 * 判断是否登陆
	 */
	private boolean isLogin(final int _requestCode) {
		// A non-empty session id counts as logged in. Otherwise LoginActivity starts with the
		// adapter's request code and the method returns false, so the adapter does not proceed.
		if (AppContents.getUserInfo().getSessionId() != null
				&& AppContents.getUserInfo().getSessionId().length() > 0) {
			return true;
		} else {
			Intent it = new Intent(this,LoginActivity.class);
			startActivityForResult(it, _requestCode);
			overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
			return false;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 0 with result code 6 opens the stored link. If the link lacks
		// "#IsLogin", "&Token=" plus the session id is appended to it; for example, "a?x=1"
		// becomes "a?x=1&Token=<id>".
		if (requestCode == 0 && 6 == resultCode) {
			Intent intent = new Intent(YingtanLifeActivity.this, DefaultWeb.class);
			//拼接参数是否需要登录,没有参数,加参数  有参数 不需要再加
			if(!serviceUrl.contains("#IsLogin") || serviceUrl.indexOf("#IsLogin") == -1){
				intent.putExtra("INTENT_LINK_URL", serviceUrl + "&Token=" + AppContents.getUserInfo().getSessionId());
			}
			else
			{
				intent.putExtra("INTENT_LINK_URL", serviceUrl);
			}
			startActivity(intent);
		}
	}
	
	/**
	 * 获取时间戳任务
	 */
	private class GetTimeStampTask extends
			AsyncTask<Void, URL, TimeStatempJsonResult> {

		@Override
		protected TimeStatempJsonResult doInBackground(Void... voids) {
			TimeStampParam param = new TimeStampParam();
			// The request carries a fixed group index and type value; the server answers with the
			// current update timestamp for this list.
			param.setNewspaperGroupIdx(Integer.parseInt("8008"));
			param.setTypeValue("3");
			JSONAccessor mAccessor = new JSONAccessor(YingtanLifeActivity.this,
					2);
			TimeStatempJsonResult result = mAccessor.execute(
					"https://cms.example/api/Newspaper/GetUpdateTimeStamp",
					param, TimeStatempJsonResult.class);
			return result;
		}

		@Override
		protected void onPostExecute(TimeStatempJsonResult result) {
			super.onPostExecute(result);
			if (result != null) {
				// On success the stamp is stored and the flag is set before getData(true), so the
				// refresh compares the cache against this new stamp.
				timeStamp = result.getTimeStamp();
				isJoinTimeStatmp = true; // 包含时间戳
				// 获取数据
				getData(true);
			} else { // 请求失败
				// On failure only the refresh header is closed, and the list keeps whatever the
				// earlier load showed.
				listView.onRefreshHeaderComplete(); // 完成刷新动作
			}
		}
	}
  }
