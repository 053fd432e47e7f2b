/*
 * Shows a screen of service links grouped by category, above and below two article lists, with
 * pull-to-refresh and load-more. After the views are built, three background tasks start: LinkSort
 * loads the categories and their links, LinkTask loads the first page of articles, and
 * GetTimeStamp fetches a server update stamp. When the stamp arrives it is stored in timeStamp,
 * and both loaders run again, so cached responses with a different stamp are fetched anew. The
 * loaders share a cache table keyed by endpoint plus the JSON of their parameters, and they share
 * the fields timeStamp, isCache, querykey and mPageIndex. Tapping a link either opens a web page
 * with the session token added, or fetches sub-columns and opens a column screen.
 */
package com.raltetix.news.yulinrb.app;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltetix.news.yulinrb.R;
import com.raltetix.news.yulinrb.adapter.NewNewsArticleListAdapter;
import com.raltetix.news.yulinrb.adapter.SkipNewsDetail;
import com.raltetix.news.yulinrb.common.AppContents;
import com.raltetix.news.yulinrb.data.Article;
import com.raltetix.news.yulinrb.data.CacheData;
import com.raltetix.news.yulinrb.data.ClassifyInfo;
import com.raltetix.news.yulinrb.data.ClassifyList;
import com.raltetix.news.yulinrb.data.TimeStampParam;
import com.raltetix.news.yulinrb.db.dao.CacheDao;
import com.raltetix.news.yulinrb.db.dao.ServiceArticleTypeDao;
import com.raltetix.news.yulinrb.db.dao.ServiceLinkDao;
import com.raltetix.news.yulinrb.net.data.ClassifyParam;
import com.raltetix.news.yulinrb.net.data.TimeStatempJsonResult;
import com.raltetix.news.yulinrb.newparam.LinkParam;
import com.raltetix.news.yulinrb.newparam.LinkSortParam;
import com.raltetix.news.yulinrb.page.BaseFragment;
import com.raltetix.news.yulinrb.pullto.PullToRefreshLayout;
import com.raltetix.news.yulinrb.result.LinkSortResult;
import com.raltetix.news.yulinrb.result.ReArticleList;
import com.raltetix.news.yulinrb.result.ServiceArticleType;
import com.raltetix.news.yulinrb.result.ServiceLink;
import com.raltetix.news.yulinrb.util.ScreenUtils;
import com.raltetix.news.yulinrb.view.DefineGirdView;
import com.raltetix.news.yulinrb.view.DefineListview;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.totyu.lib.communication.http.JSONAccessor;
import com.totyu.lib.communication.http.JSONAccessorToString;
import com.totyu.lib.util.LogHelper;

import java.net.URL;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements OnClickListener only for the back image, which onClick handles.
 */
public class ZhengqiActivity extends BaseFragment implements View.OnClickListener {

	public static final String TAG = " ZhengqiActivity";
	public static final String t = null;

	private FrameLayout titleBg;

	private DefineListview toplistview, foot_listview, listview_sort;
	private MySortAdapter SortAdapter;
	private RelativeLayout noContent;
	private PullToRefreshLayout refreshLayout;
	private ImageView back;
	private NewNewsArticleListAdapter mTopNewsListAdapter, mNewsListAdapter;
	/**
	 * Pages requested so far; LinkTask(true) resets it to 0 and each doInBackground asks for
	 * mPageIndex + 1, then increments it.
	 */
	private int mPageIndex;
	private String themeColor;
	private long mServiceId;
	/**
	 * serviceUrl holds a login-only link tapped while logged out, so onActivityResult can open it.
	 */
	private String serviceUrl, blink_url, link_url;
	private String querykey;
	private ServiceLinkDao serviceLinkDao;
	private ServiceArticleTypeDao serviceArticleTypeDao;
	private SharedPreferences settings;
	/**
	 * Sent as the classify index in LinkTask; the shown code never changes it from 0.
	 */
	private int flag = 0;
	private String column_name = "新闻";
	private Long column_getId;
	private LinkTask getfeedbacktask;
	private List<Article> topList = new ArrayList<Article>();
	private List<Article> ArticleList = new ArrayList<Article>();
	private List<LinkSortResult.Data> sort = new ArrayList<>();
	private ClassifyList mClassifys = new ClassifyList();
	private ArrayList<Integer> ColumnIdlist = new ArrayList<Integer>();
	private ArrayList<String> namelist = new ArrayList<String>();
	private ArrayList<String> mUrls = new ArrayList<String>();
	private Gson mGson;
	private Boolean isCache = true;
	private CacheDao cachedao = null;
	/**
	 * Stays empty until GetTimeStamp succeeds; while empty, IsSameTimeStamp treats every cached
	 * entry as current.
	 */
	private String timeStamp = "";
	/**
	 * False until the first stamp arrives; until then LinkTask uses any cached page without
	 * comparing stamps.
	 */
	private Boolean isJoinTimeStatmp = false;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 0 && 6 == resultCode) {
			Intent intent = new Intent(getActivity(), WebServiceActivity.class);

			if (serviceUrl.contains("#IsLogin") && serviceUrl.indexOf("#IsLogin") != -1) {
				intent.putExtra("INTENT_LINK_URL", serviceUrl);
			} else {
				intent.putExtra(
						"INTENT_LINK_URL",
						serviceUrl + "&Token="
								+ AppContents.getUserInfo().getSessionId());
			}
			startActivity(intent);
		}
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Later passed to Color.parseColor, which throws IllegalArgumentException if the stored
		// string is not a valid color.
		themeColor = AppContents.getParameters().getThemeColor();
		mGson = new Gson();
		try {
			serviceLinkDao = new ServiceLinkDao(getHelper());
			serviceArticleTypeDao = new ServiceArticleTypeDao(getHelper());
			cachedao = new CacheDao(getHelper());
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.zhenqi_activity, container, false);
		return view;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// 刷新
		refresh();
		// 初始化基础View
		initViews();
		// 具体控件功能设置
		find();
		new LinkSort().execute();
		// 获取全部的列表
		new LinkTask(true).execute();
		// On success this task stores the stamp and starts LinkSort and LinkTask(true) again, so
		// the pair above may be served from cache and the second pair checks the stamp.
		new GetTimeStamp().execute();
	}

	private void initViews() {

		titleBg = (FrameLayout) getView().findViewById(R.id.title_bg);
		titleBg.setBackgroundColor(Color.parseColor(themeColor));

		toplistview = (DefineListview) getView().findViewById(R.id.create_toplist);

		// 列表
		foot_listview = (DefineListview) getView().findViewById(R.id.footlist);
		listview_sort = (DefineListview) getView().findViewById(R.id.list_view);

		back = (ImageView) getView().findViewById(R.id.listsr);
		back.setOnClickListener(this);
		// 空白
		noContent = (RelativeLayout) getView().findViewById(R.id.no_content);
		// Sizes the empty-state panel to full screen width and three quarters of the height, e.g.
		// 1080x1920 gives 1080x1440.
		noContent.setLayoutParams(
				new LinearLayout.LayoutParams(ScreenUtils.getScreenW(getActivity()), ScreenUtils.getScreenH(getActivity()) * 3 / 4));

	}

	public void refresh() {

		refreshLayout = (PullToRefreshLayout) getView().findViewById(R.id.refresh_view);
		// Pulling down refetches the stamp, which in turn reloads the categories and page 1;
		// pulling up loads the next page.
		refreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
				new GetTimeStamp().execute();
			}

			@Override
			public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {

				getfeedbacktask = new LinkTask(false);
				getfeedbacktask.execute();

			}
		});
	}

	private void refreshFinish() {
		// The Handler is created on the main thread, since callers run in onPostExecute, and ends
		// the pull-down spinner after 100 ms.
		new Handler() {
			@Override
			public void handleMessage(Message msg) {
				refreshLayout.refreshFinish(0);
			}
		}.sendEmptyMessageDelayed(0, 100);
	}

	private void loadMoreFinish() {
		new Handler() {
			@Override
			public void handleMessage(Message msg) {
				refreshLayout.loadmoreFinish(0);
			}
		}.sendEmptyMessageDelayed(0, 100);
	}

	private String MainNetgetData(LinkParam param) {
		// Returns the raw response text rather than a parsed object, so LinkTask can store it in
		// the cache before parsing.
		String ResultJson = new JSONAccessorToString(getActivity(),
				2).execute(
				"https://web.news.example/api/GovWindowLinkApi/GetGovList" ,param);
		return ResultJson;
	}

	/**
	 * With no known stamp (null or empty) any cached entry counts as fresh; otherwise only an
	 * exact match does, e.g. stamp "A" against cached "A" gives true, against "B" false.
	 */
	private boolean IsSameTimeStamp(String cacheStatmp) {
		if (timeStamp == null || timeStamp.equals("")) {
			return true;
		} else {
			if (cacheStatmp.equals(timeStamp)) {
				return true;
			} else {
				return false;
			}
		}
	}

	private void find() {
		// The adapter keeps a reference to the same sort list the tasks fill, so
		// notifyDataSetChanged after changing sort redraws the rows.
		SortAdapter = new MySortAdapter(sort);
		listview_sort.setAdapter(SortAdapter);

		// 列表
		toplistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// Positions without an Article yield null and are ignored.
				Article article = (Article) parent.getItemAtPosition(position);
				if (article != null) {
					SkipNewsDetail skip_detail = new SkipNewsDetail(article, getActivity(), column_name, column_getId);
					skip_detail.skipNewsDetailActivity();
				}
			}
		});
		// 列表
		foot_listview.setOnItemClickListener(new AdapterView.OnItemClickListener()

		{

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				Article article = (Article) parent.getItemAtPosition(position);
				if (article != null) {
					SkipNewsDetail skip_detail = new SkipNewsDetail(article, getActivity(), column_name, column_getId);
					skip_detail.skipNewsDetailActivity();
				}
			}
		});
	}

	/**
	 * One row per category: the category name in the theme color and a grid of its service links.
	 */
	public class MySortAdapter extends BaseAdapter {

		public MySortAdapter(List<LinkSortResult.Data> sort2) {
			// Assigns the adapter's own field declared below, not the fragment's field, to the
			// list passed in.
			sort = sort2;
		}

		private class ViewHolder {
			public TextView sortname;
		}

		private List<LinkSortResult.Data> sort;

		@Override
		public int getCount() {
			return sort.size();
		}

		@Override
		public LinkSortResult.Data getItem(int position) {
			return sort.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			ViewHolder viewHolder;
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = View.inflate(getContext(), R.layout.sortevery, null);
				viewHolder.sortname = (TextView) convertView.findViewById(R.id.name_eveysort);
				convertView.setTag(viewHolder);

			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			LinkSortResult.Data data = getItem(position);
			List<ServiceLink> all_Classify = data.getServiceLink();

			viewHolder.sortname.setTextColor(Color.parseColor(themeColor));
			viewHolder.sortname.setText(data.getServiceArticleType().getSerTypeName());

			// A new grid adapter and click listener are bound on every call, because a reused row
			// may now show a different category.
			DefineGirdView ser_grid = (DefineGirdView) convertView.findViewById(R.id.ser_gridview);
			SerGridView sergird = new SerGridView(all_Classify);

			ser_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View itemView, int position, long rowId) {
					// Non-empty URLs open a web page: "IsLogin" ones need a session, those without
					// "?" get "?Token=" (e.g. "h/p" becomes "h/p?Token=S"), others get "&Token=";
					// an empty or null URL instead loads sub-columns for this link.
					ServiceLink classify = (ServiceLink) parent.getItemAtPosition(position);
					final String Url = classify.getUrl();

					if (Url != null && Url.length() > 0) {
						if (Url.indexOf("IsLogin") != -1) {
							boolean isLogin = isLogin(0);
							if (isLogin) {
								Intent intent = new Intent(getActivity(), WebServiceActivity.class);
								intent.putExtra("title", classify.getDetail());

								if (Url.contains("#IsLogin") && Url.indexOf("#IsLogin") != -1) {
									intent.putExtra("INTENT_LINK_URL", Url);
								} else {
									intent.putExtra(
											"INTENT_LINK_URL",
											Url + "&Token="
													+ AppContents.getUserInfo().getSessionId());
								}
								startActivity(intent);
							} else {
								// remembered so onActivityResult can open it after login
								serviceUrl = Url;
							}
						} else if (Url.indexOf("?") == -1) {
							blink_url = Url
									+ "?Token="
									+ AppContents.getUserInfo().getSessionId();

							Intent intent = new Intent(getActivity(), WebServiceActivity.class);
							intent.putExtra("title", classify.getDetail());
							intent.putExtra("INTENT_LINK_URL", blink_url);
							startActivity(intent);
						} else if (Url.indexOf("?") != -1) {
							link_url = Url
									+ "&Token="
									+ AppContents.getUserInfo().getSessionId();

							Intent intent = new Intent(getActivity(), WebServiceActivity.class);
							intent.putExtra("title", classify.getDetail());
							intent.putExtra("INTENT_LINK_URL", link_url);
							startActivity(intent);
						}

					} else {
						mServiceId = Long.parseLong(String.valueOf(classify.getId()));
						// params[0] is the type id 10 and params[1] the link id, sent as the
						// parent index.
						new GetColumnTask("https://web.news.example/api/Article/Classify", classify.getDetail()).execute(new Long[]{
								Long.valueOf(10),
								Long.valueOf(mServiceId)

						});
					}

				}
			});
			ser_grid.setAdapter(sergird);

			return convertView;

		}

		/**
		 * Grid adapter for one category's links, showing an icon and a name per link.
		 */
		private class SerGridView extends BaseAdapter {

			private List<ServiceLink> Classify;

			public SerGridView(List<ServiceLink> all_Classify) {

				Classify = all_Classify;
			}

			@Override
			public int getCount() {
				return Classify.size();
			}

			@Override
			public ServiceLink getItem(int position) {
				return Classify.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {

				ViewHolder viewHolder;
				if (convertView == null) {

					viewHolder = new ViewHolder();

					convertView = View.inflate(getContext(), R.layout.eveygird_item, null);

					viewHolder.icon = (ImageView) convertView.findViewById(R.id.service_icon);
					viewHolder.name = (TextView) convertView.findViewById(R.id.service_name);

					convertView.setTag(viewHolder);

				} else {
					viewHolder = (ViewHolder) convertView.getTag();
				}

				ServiceLink data = getItem(position);
				String s = data.getDetail();
				// Names longer than six characters are cut, e.g. "ABCDEFGH" shows as "ABCDEF".
				if (s != null && s.length() > 6) {
					s = s.substring(0, 6);
				}

				viewHolder.name.setText(s);
				String imgpath = data.getImageFile();
				// Relative image paths get the image host prepended; paths starting with "http"
				// are kept as they are.
				if (imgpath != null && imgpath.length() > 0
						&& !imgpath.startsWith("http")) {
					imgpath = "https://img.news.example" + imgpath;
				}

				// Loading through the application context ties the request to the application's
				// lifecycle rather than the fragment's.
				Glide.with(getActivity().getApplicationContext()).load(imgpath)
						.crossFade()
						.placeholder(R.drawable.default_image)
						.error(R.drawable.default_image)
						.into(viewHolder.icon);

				return convertView;

			}

			private class ViewHolder {
				ImageView icon;
				TextView name;
			}
		}
	}

	/**
	 * Fetches the sub-columns of a link and opens ModeNewActivity with their names, ids and URLs
	 * as parallel lists.
	 */
	private class GetColumnTask extends AsyncTask<Long, Void, List<ClassifyInfo>> {
		private String mUrl;
		private String title;

		public GetColumnTask(String mUrl,String title) {
			this.mUrl = mUrl;
			this.title=title;
		}

		@Override
		protected List<ClassifyInfo> doInBackground(Long... params) {

			List<ClassifyInfo> classifyList = null;
			try {
				JSONAccessor access = new JSONAccessor(getActivity(),
						2);
				final long typeId = params[0];
				ClassifyParam param = new ClassifyParam();
				param.setNid("8008");
				param.setTypeId(String.valueOf(typeId));
				// The parent index is sent only when a second parameter is given.
				if (params.length > 1) {
					param.setPidx(String.valueOf(params[1]));
				}

				classifyList = access.execute(mUrl,param,
						ClassifyList.class);
				if (classifyList != null && classifyList != null) {
					classifyList.size();
				}

			} catch (Exception e) {
				// Any failure is printed and null is returned, so onPostExecute still opens the
				// screen, with empty lists.
				e.printStackTrace();
			}

			return classifyList;
		}

		@Override
		protected void onPostExecute(List<ClassifyInfo> classifyList) {
			// The fragment is detached, so there is no context to start the screen from.
			if (getActivity() == null) {
				return;
			}
			// All three lists are cleared and refilled in the same order, so index i refers to the
			// same column in each.
			namelist.clear();
			ColumnIdlist.clear();
			mUrls.clear();
			if (classifyList != null) {
				for (ClassifyInfo n : classifyList) {
					String name = n.getName();
					namelist.add(name);
					// Narrowed to int because the ids travel in an Integer list extra.
					int Id = (int)n.getId();
					ColumnIdlist.add(Id);
					LogHelper.d(TAG, name);

					String url = n.getUrl();
					mUrls.add(url);
				}
				mClassifys.clear();
				mClassifys.addAll(classifyList);
			}
			Intent intent = new Intent(getActivity(), ModeNewActivity.class);
			intent.putStringArrayListExtra("namelist", namelist);
			intent.putIntegerArrayListExtra("ColumnIdlist", ColumnIdlist);
			intent.putExtra("title", title);
			intent.putExtra("flag", 10);
			intent.putStringArrayListExtra("mUrls", mUrls);
			startActivity(intent);
		}
	}

	public void getLocalData() throws SQLException {
		// Rebuilds rows from stored categories of type 10 and their links; it appends to sort
		// without clearing it first.
		List<ServiceArticleType> list = serviceArticleTypeDao.queryList(10);
		for (int i = 0; i < list.size(); i++) {
			ServiceArticleType serviceArticleType = list.get(i);
			List<ServiceLink> serviceLink = serviceLinkDao.queryServiceLinkList(serviceArticleType.getSerTypeName(),10);
			LinkSortResult.Data data = new LinkSortResult.Data(serviceArticleType, serviceLink);
			sort.add(data);
		}
		SortAdapter.notifyDataSetChanged();
	}

	/**
	 * Loads the categories and their links from cache or network, mirrors a fresh result into the
	 * local tables, and updates the empty state.
	 */
	private class LinkSort extends AsyncTask<URL, Void, LinkSortResult> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected LinkSortResult doInBackground(URL... params) {

			LinkSortParam Param = new LinkSortParam();
			Param.setNid(Integer.parseInt("8008"));
			Param.setTypeValue(10);
			// The key is built before setT, so it does not depend on the stamp; the row's stored
			// stamp is compared against the current one instead.
			querykey = "https://web.news.example/api/GovWindowLinkApi/GetGovWindowTypeList" + mGson.toJson(Param);
			Param.setT(timeStamp);
			CacheData data = cachedao.queryData(querykey);
			String resultjson = "";
			if (data != null) {
				// The cached JSON is used when the stamps match or no stamp is known yet;
				// otherwise the list is fetched again.
				if (IsSameTimeStamp(data.getTimeStamp())) {
					isCache = true;// 缓存使用
					resultjson = data.getJson();
				} else {
					isCache = false;
					resultjson = new JSONAccessorToString(getActivity(),
							2).execute(
							"https://web.news.example/api/GovWindowLinkApi/GetGovWindowTypeList" , Param);

				}
			} else {
				isCache = false;
				resultjson = new JSONAccessorToString(getActivity(),
						2).execute(
						"https://web.news.example/api/GovWindowLinkApi/GetGovWindowTypeList" , Param);

			}

			LinkSortResult result = null;
			// A null or empty response leaves result null and writes nothing to the cache.
			if (resultjson != null && resultjson.length() > 0) {

				// Only network responses are stored, tagged with the stamp current at this time.
				if (!isCache) {
					CacheData createdata = new CacheData();
					createdata.setKey(querykey);
					createdata.setAddTime(System.currentTimeMillis() + "");
					createdata.setClassifyName("发布之窗");
					createdata.setTimeStamp(timeStamp);
					createdata.setJson(resultjson);
					try {

						cachedao.createOrUpdate(createdata);
					} catch (SQLException e) {
						e.printStackTrace();
					}
				}
				result = mGson.fromJson(resultjson, LinkSortResult.class);
			}
			return result;

		}

		@Override
		protected void onPostExecute(LinkSortResult result) {
			super.onPostExecute(result);
			// Called on every completion, so the pull-down spinner stops even when loading failed.
			refreshFinish();

			if (result != null) {
				// On success the stored type-10 rows are deleted (each category's links first,
				// then the categories) and rewritten from the response.
				sort.clear();
				try {
					List<ServiceArticleType> list = serviceArticleTypeDao.queryList(10);
					for (int i = 0; i < list.size(); i++) {
						serviceLinkDao.deleteList(list.get(i).getSerTypeName(),list.get(i).getTypeValue());
					}

					serviceArticleTypeDao.deleteList(10);

				} catch (SQLException e) {
					e.printStackTrace();
				}

				List<LinkSortResult.Data> data = result.getData();
				for (LinkSortResult.Data n : data) {
					List<ServiceLink> Classify = n.getServiceLink();
					// Categories without links are neither stored nor shown.
					if (Classify.size() > 0) {
						try {
							serviceArticleTypeDao.create(n.getServiceArticleType());
							for (int i = 0; i < Classify.size(); i++) {
								// Each link is tagged with type 10 and its category name, which
								// queryServiceLinkList uses to find it.
								Classify.get(i).setTypeValue(10);
								Classify.get(i).setSerTypeName(n.getServiceArticleType().getSerTypeName());
								serviceLinkDao.create(Classify.get(i));
							}
						} catch (SQLException e) {
							e.printStackTrace();
						}
						sort.add(n);
					}
				}
				SortAdapter.notifyDataSetChanged();

			}

			// The empty panel shows only when the categories and both article lists are all empty.
			if (sort.size() == 0 && topList.size() == 0
					&& ArticleList.size() == 0) {
				toplistview.setVisibility(View.GONE);
				listview_sort.setVisibility(View.GONE);
				foot_listview.setVisibility(View.GONE);
				noContent.setVisibility(View.VISIBLE);
			} else {
				toplistview.setVisibility(View.VISIBLE);
				listview_sort.setVisibility(View.VISIBLE);
				foot_listview.setVisibility(View.VISIBLE);
				noContent.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * first = true restarts at page 1 and replaces both article lists; false appends the next
	 * page.
	 */
	private class LinkTask extends AsyncTask<URL, Void, ReArticleList> {

		private boolean first;

		public LinkTask(boolean b) {
			first = b;
			// Reset in the constructor, on the calling thread, before doInBackground reads it.
			if (first) {
				mPageIndex = 0;
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected ReArticleList doInBackground(URL... urls) {

			LinkParam Param = new LinkParam();
			Param.setNewspaperIdx(Integer.parseInt("8008"));
			Param.setClassifyIdx(flag);
			Param.setClassifyType(10);
			// Pages hold 15 articles; after LinkTask(true) page 1 is asked for, and two load-mores
			// then ask for pages 2 and 3.
			Param.setPageIndex(mPageIndex + 1);
			Param.setPageSize(15);
			mPageIndex = mPageIndex + 1;

			querykey = "https://web.news.example/api/GovWindowLinkApi/GetGovList" + mGson.toJson(Param);
			Param.setT(timeStamp);
			CacheData data = cachedao.queryData(querykey);
			String resultjson = "";
			if (data != null) {
				// Before the first stamp arrives, any cached page is used as is; afterwards it is
				// used only if its stamp matches.
				if (isJoinTimeStatmp) {
					if (IsSameTimeStamp(data.getTimeStamp())) {
						isCache = true;// 缓存使用
						resultjson = data.getJson();
					} else {
						isCache = false;// 最新数据使用
						resultjson = MainNetgetData(Param);
					}
				} else {
					isCache = true;// 缓存使用
					resultjson = data.getJson();
				}

			} else {
				isCache = false;
				resultjson = MainNetgetData(Param);
			}

			ReArticleList result = null;
			if (resultjson != null && resultjson.length() > 0) {

				if (!isCache) {
					CacheData createdata = new CacheData();
					createdata.setKey(querykey);
					createdata.setAddTime(System.currentTimeMillis() + "");
					createdata.setClassifyName("发布之窗");
					createdata.setTimeStamp(timeStamp);
					createdata.setJson(resultjson);
					try {

						cachedao.createOrUpdate(createdata);
					} catch (SQLException e) {
						e.printStackTrace();
					}
				}
				result = mGson.fromJson(resultjson, ReArticleList.class);
			}

			return result;
		}

		@Override
		protected void onPostExecute(ReArticleList result) {
			super.onPostExecute(result);

			// A first load clears both lists before adding, so pull-down replaces the articles
			// rather than appending to them.
			if (first) {
				topList.clear();
				ArticleList.clear();
				refreshFinish();
			} else {
				loadMoreFinish();
			}

			if (result != null) {

				if (result.getTopArticle().size() > 0) {
					List<Article> list = result.getTopArticle();
					topList.addAll(list);
					// A new adapter is set over the growing topList on every load that returns top
					// articles.
					mTopNewsListAdapter = new NewNewsArticleListAdapter(
							getActivity(), topList, true);
					toplistview.setAdapter(mTopNewsListAdapter);
					mTopNewsListAdapter.notifyDataSetChanged();
				}

				if (result.getArticleList().size() > 0) {
					List<Article> list = result.getArticleList();
					ArticleList.addAll(list);
					mNewsListAdapter = new NewNewsArticleListAdapter(
							getActivity(), ArticleList, true);
					foot_listview.setAdapter(mNewsListAdapter);
					mNewsListAdapter.notifyDataSetChanged();
				}

			}


			if (sort.size() == 0 && topList.size() == 0
					&& ArticleList.size() == 0) {
				toplistview.setVisibility(View.GONE);
				listview_sort.setVisibility(View.GONE);
				foot_listview.setVisibility(View.GONE);
				noContent.setVisibility(View.VISIBLE);
			} else {
				toplistview.setVisibility(View.VISIBLE);
				listview_sort.setVisibility(View.VISIBLE);
				foot_listview.setVisibility(View.VISIBLE);
				noContent.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Fetches the server update stamp; on success it reloads both lists against it, otherwise it
	 * only stops the spinner.
	 */
	private class GetTimeStamp extends
			AsyncTask<URL, Void, TimeStatempJsonResult> {

		@Override
		protected TimeStatempJsonResult doInBackground(URL... urls) {

			JSONAccessor access = new JSONAccessor(getActivity(),
					2);
			TimeStampParam DateParam = new TimeStampParam();
			DateParam.setNewspaperGroupIdx(Integer
					.parseInt("8008"));
			DateParam.setTypeValue("10");
			TimeStatempJsonResult DateJson = access.execute(
					"https://api.news.example/api/Newspaper/GetUpdateTimeStamp",
					DateParam, TimeStatempJsonResult.class);
			return DateJson;
		}

		@Override
		protected void onPostExecute(TimeStatempJsonResult updateDateJson) {
			super.onPostExecute(updateDateJson);

			if (updateDateJson != null) {
				// Set on the UI thread before the loaders start, so their doInBackground sees the
				// new stamp.
				timeStamp = updateDateJson.getTimeStamp();
				isJoinTimeStatmp = true;
				new LinkSort().execute();
				new LinkTask(true).execute();
			} else {
				refreshFinish();
			}
		}
	}

	/**
	 * Returns true when the session id is non-empty; otherwise it starts LoginActivity for a
	 * result with the given request code, plays the slide-up animation and returns false.
	 */
	private boolean isLogin(int _requestCode) {
		if (AppContents.getUserInfo().getSessionId() != null
				&& AppContents.getUserInfo().getSessionId().length() > 0) {
			return true;
		} else {

			Intent it = new Intent(getActivity(), LoginActivity.class);
			startActivityForResult(it, _requestCode);
			getActivity().overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
			return false;
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()){
			case  R.id.listsr:
				getActivity().finish();
				break;
		}
	}
}
