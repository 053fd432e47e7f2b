/*
 * Shows one catalog's components in a pull-to-refresh expandable list. onCreate builds a vertical
 * header holding a ComponentContainer, creates the result callback by reflection, wraps it in a
 * NewsListDataInvoker and registers a local receiver for multi-video broadcasts. initView reads
 * the catalog from the arguments, wires the refresh layout and scroll listener, and lets a
 * BottomComponentChooseUtils adapter back the list. On the first attach, cached data is shown and
 * then a network refresh follows. Success caches page 1, updates the components and, 20 ms later,
 * passes the result to checkDefaultTabNav; lifecycle hooks pause or stop the video players.
 */
package com.fenralia.app.newsmodule.fragment.component;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.fenralia.app.appfactory.cache.AppConfig;
import com.fenralia.app.assembly.util.Utility;
import com.fenralia.app.assembly.views.XRefreashExpandableListView;
import com.fenralia.app.cloud.ijkplayersdk.video.MultiUtils;
import com.fenralia.app.cloud.ijkplayersdk.video.MultiVideoMannager;
import com.fenralia.app.fbnavsk.SecondFloorHandlerKt;
import com.fenralia.app.model.adaptor.BaseAdaptor;
import com.fenralia.app.model.component.ComponentItem;
import com.fenralia.app.model.eventbus.event.LoginEvent;
import com.fenralia.app.model.interfaces.DataInvokeCallBack;
import com.fenralia.app.model.interfaces.InterfaceLayout;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.ArticleListData;
import com.fenralia.app.model.news.BaseMessageReciver;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.model.view.floatwin.FloatButtonGroup;
import com.fenralia.app.nav2.fragment.HqyNavFragment;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.fragment.video.vod.PlayClickListener;
import com.fenralia.app.newsmodule.fragment.video.vod.VideoListPlayerUtil;
import com.fenralia.app.newsmodule.utils.CacheDataKt;
import com.fenralia.app.newsmodule.utils.ComponentClickUtils;
import com.fenralia.app.newsmodule.utils.LBSChooseListener;
import com.fenralia.app.newsmodule.utils.LBSRefreshLocation;
import com.fenralia.app.newsmodule.utils.NewsItemClickUtils;
import com.fenralia.app.newsmodule.utils.NewsListDataInvoker;
import com.fenralia.app.newsmodule.view.ComponentContainer;
import com.fenralia.app.newsmodule.view.LocationChooseHeader;
import com.fenralia.app.reslib.enums.ToolBarActionF5OrTop;
import com.fenralia.app.user.model.UserInfo;
import com.fenralia.app.view.XSmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.utils.IToRefresh;

import java.lang.reflect.Constructor;
import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements two refresh-listener interfaces: the SmartRefresh overloads that take a RefreshLayout
 * simply forward to the no-argument onRefresh and onLoadMore.
 */
public class ComponentListFragment extends  HqyNavFragment implements InterfaceLayout, XRefreashExpandableListView.IXListViewListener, PlayClickListener, OnRefreshLoadMoreListener, ToolBarActionF5OrTop,IToRefresh {

	/**
	 * Vertical container added to the list as a header; it wraps componetContainer and is rebuilt
	 * in initView when it already has a parent.
	 */
	protected LinearLayout headerViewContainer;
	//数据加载器
	protected NewsListDataInvoker dataInvoker;
	//频道栏目ID
	protected String catalogID;
	/**
	 * Reset to 1 by doRefresh and initView, decremented by fault; success writes the cache only
	 * while it equals 1.
	 */
	protected int pageNum = 1;
	/**
	 * Raised to 30 in getNewsListData for catalog type "6" and not set back anywhere in this
	 * class.
	 */
	protected int pageSize = 10;

	/**
	 * 是否正在加载
	 */
	protected boolean isLoading = false;

	//当前频道的栏目组建化的容器
	public ComponentContainer componetContainer;


	/**
	 * 组件化 上拉下来/百姓直播
	 */
	public ExpandableListView mCatalogContentItemListView;

	//数据加载成功后返回的结果处理
	protected Class<? extends BaseDataInvokeCallBack<? extends BaseMessageReciver>> getDataInvokeCallBackClass() {
		// Subclasses can override this to supply another callback class; initCallBackInstance
		// instantiates whatever class is returned here.
		return BaseNewsDataInvokeCallBack.class;
	}

	/**
	 * BaseNewsDataInvokeCallBack is a non-static inner class, so its declared no-argument
	 * constructor takes the enclosing fragment as a hidden first parameter; newInstance(this)
	 * supplies it. On any failure the stack trace is printed and dataCallback stays null.
	 */
	private void initCallBackInstance() {
		Class cls = getDataInvokeCallBackClass();
		try {
			// getConstructors returns public constructors only, and the default callback class
			// declares exactly one.
			Constructor constructor = cls.getConstructors()[0];
			Object obj = constructor.newInstance(this);
			dataCallback = (BaseDataInvokeCallBack) obj;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onAttachFragment(Fragment childFragment) {
		super.onAttachFragment(childFragment);
	}

	/**
	 * Receives both cached and network results; assigned in onCreate before initDataInvoker hands
	 * it to the invoker.
	 */
	protected BaseDataInvokeCallBack dataCallback;

	protected final String SaveAdaptor = "SaveAdaptor";
	protected final String SaveArgs = "SaveArgs";
	/**
	 * Kept between initView calls so the id and catalog from an earlier call are reused when
	 * getFragmentArguments returns null.
	 */
	protected Bundle arguments = null;
	protected boolean haveBanner = false;
	public void CatalogListContentPagerFragment() {
	}


	/**
	 * Depends on dataCallback already being set, which is why onCreate calls initCallBackInstance
	 * first.
	 */
	protected void initDataInvoker() {
		dataInvoker = new NewsListDataInvoker(dataCallback);
	}
	/**
	 * Together with the offset below, this is written by setScrollParams and restored through
	 * setSelectionFromTop in handleScroller.
	 */
	protected int lastSelectedPosition;
	protected int lastSelectedPositionOffset = 0;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.headerViewContainer = new LinearLayout(this.getActivity());
		this.headerViewContainer.setOrientation(LinearLayout.VERTICAL);
		componetContainer = new ComponentContainer(getActivity());
		// Copies whatever catalogItem holds at this point; initView assigns catalogItem from the
		// arguments.
		componetContainer.componentListItemStyleAdaptor.catalogItem = catalogItem;
		headerViewContainer.addView(componetContainer);
		initCallBackInstance();
		initDataInvoker();
		// Registers mReceiver with the activity's LocalBroadcastManager; onDestroy unregisters it.
		registerMulti();
	}



	//setMenuVisibility方法会在onCreate方法之前被调用
	@Override
	public void setMenuVisibility(boolean menuVisible) {
		super.setMenuVisibility(menuVisible);
	}

	/**
	 * Stays -1 until the first onScroll call, which stores the number of rows visible on the first
	 * screen; that count is the threshold for the scroller flags.
	 */
	private int visibleItemCount = -1;
	private XSmartRefreshLayout refreshLayout;
	//监控滑动事件 来显示 和隐藏顶部按钮
	@Override
	public void initView() {
		// Clearing attached makes the next onResume or choosed load the cache again.
		attached = false;
		isLoading = false;
		pageNum = 1;
		refreshLayout = findViewById(R.id.refreshLayout);//获取刷新控件
		refreshLayout.setOnRefreshLoadMoreListener(this);

		this.loadingView = findViewById(R.id.mLoadingView);
		initStateView();
		mCatalogContentItemListView = Utility.findViewById(mRootView, R.id.mCatalogContentItemListView);
		mCatalogContentItemListView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Until onScroll has measured the first screen, the threshold is unknown, so flag
				// updates are skipped.
				if (visibleItemCount == -1) { //如果没成功执行onScroll，则该值为-1，忽略
					return;
				}
				// Once scrolling stops, flag 2 is set when the first visible row is at or beyond
				// the first screen's row count; otherwise flag 1 is set. With a count of 5,
				// position 7 sets 2 and position 2 sets 1.
				if (scrollState == SCROLL_STATE_IDLE) {
					if (view.getFirstVisiblePosition( ) >= visibleItemCount && !hasScrollerFlag(2) ){
						setScrollerFlag(2);
					}else if (!hasScrollerFlag(1) && view.getFirstVisiblePosition() < visibleItemCount) {
						setScrollerFlag(1);
					}
				}

				// Pull-to-refresh is allowed only when the list sits exactly at its top: it has
				// children, row 0 is first, and that row's top is not above the top padding. A top
				// of -10 with padding 0 disables it.
				if (refreshLayout == null
						|| mCatalogContentItemListView.getChildCount() <= 0
						|| mCatalogContentItemListView.getFirstVisiblePosition() != 0
						|| mCatalogContentItemListView.getChildAt(0).getTop() < mCatalogContentItemListView.getPaddingTop()) {
					refreshLayout.setEnableRefresh(false);
				}else{
					refreshLayout.setEnableRefresh(true);
				}

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				//滑动时获取 顶部item个数 为了上面判断首位是否是顶部。
				//onScroll一般在初始化ListView的时候就执行了，所以可以在此初始化
				//为了防止以后多次执行，获取总数只第一次，所以加了等于0
				if (ComponentListFragment.this.visibleItemCount == -1 || ComponentListFragment.this.visibleItemCount == 0) {
					ComponentListFragment.this.visibleItemCount = visibleItemCount;
				}
			}

		});
		// The keys "id" and "catalog" match those written in onSaveInstanceState.
		if (this.getFragmentArguments() != null) {
			arguments = getFragmentArguments();

			String id = arguments.getString("id");
			CatalogItem catalog = arguments.getParcelable("catalog");
			catalogID = id;
			catalogItem = catalog;

		} else if (arguments != null) {
			catalogID = arguments.getString("id");
			catalogItem = arguments.getParcelable("catalog");
		}
		// Headers appear in the order they are added, so the location header sits above the
		// component header.
		addLBSChosoeHeader();
		// A view can have only one parent, so a container left attached to an earlier list is
		// replaced by a fresh one holding the same componetContainer.
		if (headerViewContainer.getParent() != null) {
			headerViewContainer.removeView(componetContainer);
			headerViewContainer = new LinearLayout(this.getActivity());
			headerViewContainer.setOrientation(LinearLayout.VERTICAL);
			headerViewContainer.addView(componetContainer);
		}
		mCatalogContentItemListView.addHeaderView(headerViewContainer);
		// The helper owns the list adapter and load-more paging; its adapter, not dataInvoker,
		// supplies the list rows.
		bottomComponentChooseUtils = new BottomComponentChooseUtils(refreshLayout,getActivity(),mCatalogContentItemListView, FGTag.TagID,componetContainer);
		bottomComponentChooseUtils.mCatalogContentItemListView = mCatalogContentItemListView;
		bottomComponentChooseUtils.activity = getActivity();
		bottomComponentChooseUtils.playClickListener=this;
		componetContainer.componentListItemStyleAdaptor.fragmentName = bottomComponentChooseUtils.CHOOSE_CPNAV;

		refreshLayout.setEnableLoadMore(true);
		refreshLayout.setEnableRefresh(true);
		mCatalogContentItemListView.setAdapter(bottomComponentChooseUtils.newsListItemStyleAdaptor);

		// Tapping the loading image retries only when no load is already shown, so repeated taps
		// don't stack refreshes.
		loadingImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(!currentState.equals("loading"))
				{
					showStateView("loading",false);
					onRefresh();
				}
			}
		});
		componetContainer.setmListView(mCatalogContentItemListView);
		componetContainer.setRootView(mRootView);
		setRefreshLayoutColor(refreshLayout,getNavigate());
	}
	/**
	 * Stores the first visible position and its child's top; the top is negative when that row is
	 * partly scrolled off, such as -40.
	 */
	private void setScrollParams() {
		lastSelectedPosition = mCatalogContentItemListView.getFirstVisiblePosition();
		View v = mCatalogContentItemListView.getChildAt(0);
		if (null!=v){
			lastSelectedPositionOffset = v.getTop() ;
		}
	}


	/**
	 * Adds the location header only when the catalog carries an LBS item, with a height taken from
	 * the dime_fifty dimension.
	 */
	final protected void addLBSChosoeHeader(){
		if(catalogItem != null && catalogItem.getLbsItem() != null) {
			int height = getActivity().getResources().getDimensionPixelSize(R.dimen.dime_fifty);
			LocationChooseHeader header = new LocationChooseHeader(getActivity());
			header.catalogItem = this.catalogItem;
			header.tag = FGTag.TagID;

			header.setVisiableHeight(height);
			mCatalogContentItemListView.addHeaderView(header);
		}
	}

	@Override
	protected void initOther() {
		super.initOther();
		// Scrolls to the top and starts a pull-to-refresh through toRefresh.
		toRefresh();
	}

	private void registerMulti()
	{
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(MultiUtils.outFullbord);
		intentFilter.addAction(MultiUtils.closeThe);
		LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mReceiver,intentFilter);
	}
	/**
	 * A full-screen exit broadcast leaves full screen; a close broadcast stops the players and
	 * clears isExcode so a later stopThePlayer call runs the stop again.
	 */
	BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			Log.i("test","mReceiver action:"+action);
			if (action != null && componetContainer !=null && componetContainer.mMultiVideoPlayer != null ) {
				if (action.equals(MultiUtils.outFullbord)) {
					componetContainer.mMultiVideoPlayer.outFullScreen();
				} else if (action.equals(MultiUtils.closeThe)){
					stopThePlayer();
					isExcode =false;
				}
			}
		}
	};
	/**
	 * Login state saved in onPause and compared in choosed and onResume.
	 */
	boolean beforPauseIsLogin;
	/**
	 * Guard that makes stopThePlayer stop the container only once until choosed or a close
	 * broadcast clears it.
	 */
	boolean isExcode=false;
	/**
	 * 是否在主页
	 */
	@Override
	public void choosed() {
		super.choosed();
		isExcode = false;
		if (!attached) {
			attached = true;
			userCache();
		}else if ("45".equals(catalogItem.getCatalog_type())) {
			if(!beforPauseIsLogin){
				if(UserInfo.isLogin(getActivity())){
					beforPauseIsLogin = false;
					userCache();
				}
			}
		}
	}

	/**
	 * 离开主页
	 */
	@Override
	public void unChosoed() {
		super.unChosoed();
		stopThePlayer();
	}

	/**
	 * The multi-video manager is marked hidden on every call, even when the guard skips stopping
	 * the container.
	 */
	private void stopThePlayer(){
		if (componetContainer!=null && !isExcode) {
			componetContainer.stopWindows();
			componetContainer.stopUpSmallVideoUi();
			isExcode =true;
		}
		MultiVideoMannager.getInstace().isHiden = true;
	}
	protected boolean cacheRefresh = false;
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		Log.i("test", "player:setUserVisibleHint");
		if(getUserVisibleHint()) {
			Log.i("test", "player:hiden?:visible");
		} else {
			Log.i("test", "player:hiden?:GONE");
			if(mVideoListPlayerUtil != null){
				mVideoListPlayerUtil.stopPlay();
			}
		}
	}



	/**
	 * hidden 为true 相当于 不在当前页面
	 * @param hidden
	 */
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		Log.i("test","player:onHiddenChanged:"+hidden);
		if (hidden)
		{
			if(mVideoListPlayerUtil != null){
				mVideoListPlayerUtil.stopPlay();
			}
			if (componetContainer!=null) {
				componetContainer.stopWindows();
				componetContainer.stopUpSmallVideoUi();
			}
			MultiVideoMannager.getInstace().isHiden = true;

		}
	}

	protected boolean attached = false;

	public void setAdaptor(BaseAdaptor adaptor){

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mReceiver);
		if (dataInvoker != null) {
			dataInvoker.destory();
			dataInvoker = null;
		}
		attached = false;
		if(componetContainer != null){
			componetContainer.dispose();
		}
		componetContainer = null;
		if(bottomComponentChooseUtils != null){
			bottomComponentChooseUtils.dispose();
		}
		bottomComponentChooseUtils = null;
		if(mVideoListPlayerUtil != null){
			mVideoListPlayerUtil.onDestroy();
		}
	}
	protected TextView emptyTipsText;

	@Override
	public void onResume() {
		if(mVideoListPlayerUtil != null){
			mVideoListPlayerUtil.getPlayer().adResume();
		}
		if (componetContainer!=null&& componetContainer.mMultiVideoPlayer != null) {
			if (!MultiVideoMannager.getInstace().isHandPause){
				componetContainer.mMultiVideoPlayer.onStart();
			}
		}
		if(emptyTipsText == null) {
			emptyTipsText = Utility.findViewById(mRootView,R.id.emptyTipsText);
		}

		super.onResume();
		if (!attached) {
			attached = true;
			showStateView("loading", false);
			userCache();
		}else if ("45".equals(catalogItem.getCatalog_type())) {
			if(!beforPauseIsLogin){
				if(UserInfo.isLogin(getActivity())){
					beforPauseIsLogin = false;
					userCache();
				}
			}
		}
		if(isFristResume) {
			isFristResume = false;
		}
	}

	/**
	 * Cached data counts only when it has at least one component or article. With cached data,
	 * success runs at once with cacheRefresh set, so a network refresh follows 500 ms later; with
	 * none, onRefresh loads directly.
	 */
	public void userCache() {
		if (mCatalogContentItemListView == null) return;

		//读取缓存
		ArticleListData data = CacheDataKt.readData(this, catalogID, ArticleListData.class);
		if (dataCallback != null && data != null && ((data.componentItems != null && data.componentItems.size() > 0) || (data.articleList != null && data.articleList.size() > 0))) {
			Log.w("APPTAG", "userCache");

			//将数据推送给观察者（本页面栏目），在回调的success中处理数据
			cacheRefresh = true;
			dataCallback.success(data);
		} else {
			onRefresh();
		}
	}




	private boolean isFristResume = true;
	private boolean isFristVisbale = true;
	@Override
	public void onPause() {
		super.onPause();
		Log.w("XXX", "onPause了");
		beforPauseIsLogin = UserInfo.isLogin(getActivity());
		if (componetContainer!=null && componetContainer.mMultiVideoPlayer != null) {
			if (!MultiVideoMannager.getInstace().isHandPause) {
				componetContainer.mMultiVideoPlayer.onPause();
			}
		}
		if(mVideoListPlayerUtil != null){
			mVideoListPlayerUtil.getPlayer().pagePause = true;
			mVideoListPlayerUtil.getPlayer().pause();
		}
	}

	/**
	 * On failure, the page counter steps back so the same page is requested again; a failed
	 * refresh leaves it at 0 until doRefresh sets 1 again.
	 */
	private abstract class BaseDataInvokeCallBack<T> implements DataInvokeCallBack<T> {
		@Override
		public void fault(Object fault) {
			isLoading = false;
			pageNum--;
			refreshLayout.finishRefresh();
			refreshLayout.finishLoadMore();
			showStateView("network", false);
		}
	}

	/**
	 * 基础的数据请求回调 componet item数据 处理器
	 */
	public class BaseNewsDataInvokeCallBack extends BaseDataInvokeCallBack<ArticleListData> {
		public BaseNewsDataInvokeCallBack() {
		}

		@Override
		public void success(final ArticleListData result) {
			Log.w("APPTAG", "success componentlist");
			isLoading = false;
			if (pageNum == 1) {
				CacheDataKt.saveData(ComponentListFragment.this,catalogID,result.orginData + "");
			}

			JSONObject data = result.orginData.optJSONObject("data");
			// The float buttons are rebuilt or hidden only for the first page, from the response's
			// "data" object.
			if (pageNum == 1) {
				if (FloatButtonGroup.haveFloatField(data)){
					initFloatWin(data);
				} else {
					hideFloatWin();
				}
			}

			refreshLayout.finishRefresh();

			ArrayList<ComponentItem> items = new ArrayList<>();
			// A missing componentItems is treated as empty. Articles are converted into components and
			// appended after the server components.
			if (result.componentItems == null) {
				result.componentItems = new ArrayList<>();
			}
			items.addAll(result.componentItems);
			if (result.articleList != null) {
			    Log.e("buzhidaozheshishenme",result.articleList.toString());
				for (ArticleItem item : result.articleList) {
					items.add(item.buildComponent());
				}
			}
			componetContainer.updateComponent(items);
			// Deferred by 20 ms, after updateComponent has run; checkDefaultTabNav first returns
			// if the fragment is disposed.
			mRootView.postDelayed(new Runnable() {
				@Override
				public void run() {
					checkDefaultTabNav(result);
				}
			},20);
			if (items.size() == 0) {
				showStateView("noContent", false);
			} else {
				closeStateView();
			}
			// After cached data is shown, a real refresh is started 500 ms later and the flag is
			// cleared so that second result does not loop.
			if(cacheRefresh) {
				cacheRefresh = false;
				refreshLayout.autoRefresh(500);
			}

		}
	}


	protected BottomComponentChooseUtils bottomComponentChooseUtils;
	protected VideoListPlayerUtil mVideoListPlayerUtil;

	/**
	 * The LBS id is applied first; for catalog type "45", the user's zc_catid is sent as an extra
	 * flag when it is non-empty.
	 */
	protected void getNewsListData() {
		matchLBSCataglogId();
		String zbFlag = "";
		if("45".equals(catalogItem.getCatalog_type())) {
			UserInfo userInfo = UserInfo.getUserInfo(getActivity());
			if (!TextUtils.isEmpty(userInfo.getZc_catid())) {
				zbFlag = userInfo.getZc_catid();
			}
		}
		if (catalogItem!=null && catalogItem.getCatalog_type().equals("6")){
			pageSize=30;
		}
		dataInvoker.getArticleListById(catalogID, pageNum, pageSize, true, zbFlag);
	}

	/**
	 * Swapping catalogID also changes the cache key used by userCache and success.
	 */
	final protected void matchLBSCataglogId(){
		if(catalogItem != null && !TextUtils.isEmpty(catalogItem.getLbsNavigateDataId())) {
			catalogID = catalogItem.getLbsNavigateDataId();
		}
	}

	protected CatalogItem catalogItem;

	@Override
	public int getLayoutResID() {
		return R.layout.fragment_empty4_component;
	}

	@Override
	public void onRefresh() {
		boolean openGPS = new AppConfig(getActivity()).lbsIsAutoMode() && Utility.gpsIsOpen(getActivity());
		if (catalogItem != null && catalogItem.getLbsItem() != null
				&& !isFirst
				&& openGPS){
			LBSRefreshLocation refresh = new LBSRefreshLocation(this);
			refresh.start(getActivity());
		} else {
			isFirst = false;
			doRefresh();
		}
	}

	/**
	 * 下拉刷新，没有缓存控制
	 */
	public void doRefresh() {
		if (isLoading) return;
		isLoading = true;
		componetContainer.stopWindows();
		componetContainer.stopUpSmallVideoUi();
		pageNum = 1;
		if (mCatalogContentItemListView != null) {
			Log.w("APPTAG", "onFresh");
			getNewsListData();
		}
	}

	boolean isFirst = true;

    @Override
	public void onLoadMore() {
		bottomComponentChooseUtils.loadMore();
	}

	@Override
	public void onPlayIcoClick(View iv, ViewGroup player, ArticleItem item) {
		if (mVideoListPlayerUtil == null) {
			mVideoListPlayerUtil= new VideoListPlayerUtil(getActivity(),mCatalogContentItemListView);
			bottomComponentChooseUtils.mVideoListPlayerUtil = mVideoListPlayerUtil;
		}
        mVideoListPlayerUtil.setPlayerContainer(iv,player,!TextUtils.isEmpty(item.getGoodsID()), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                item.setParentId(catalogID);
                NewsItemClickUtils.OpenItemNewsHandle(getActivity(),item.getType(),item,catalogItem);
            }
        },item);
		mVideoListPlayerUtil.setVideoDetail("" + catalogID, item);
	}

	@Override
	public void onLoadMore(RefreshLayout refreshLayout) {
		onLoadMore();
	}

	@Override
	public void onRefresh(RefreshLayout refreshLayout) {
		onRefresh();
	}

    @Override
    public void toRefresh() {
		if (getActivity()!=null && !requireActivity().isFinishing()) {
			mRootView.postDelayed(new Runnable() {
				@Override
				public void run() {
					if(mCatalogContentItemListView != null) {
						mCatalogContentItemListView.smoothScrollToPositionFromTop(0, 0, 100);
						refreshLayout.postDelayed(new Runnable() {
							@Override
							public void run() {
								if (refreshLayout != null) {
									refreshLayout.autoRefresh();
								}
							}
						}, 200);
					}
				}
			}, 100);
		}
    }

    //把第一屏导航的栏目元素点击出来 单独解析一套
	protected void checkDefaultTabNav(ArticleListData result) {
		if(isDispose()) return;
		//如果是第一屏无对应的默认tab说明没第一屏
		boolean defaultTabNav = false;
		for(ComponentItem item: result.componentItems){
			//导航
			if(item.getWidget()== 999912 || item.getWidget() == 999911){
				try {
					JSONArray arr = new JSONObject(item.getOrginData()).optJSONArray("element");
					JSONObject ele = arr.optJSONObject(0);
					// Cleared before the click is handled, so the bottom helper does not keep the
					// previous catalog.
					bottomComponentChooseUtils.catalogItem = null;
					ComponentClickUtils.handleTableComponentClick(getActivity(),item,ele,FGTag.TagID,false);
					defaultTabNav = true;

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

		if(!defaultTabNav) {
			result.componentList.clear();
			result.componentItems.clear();

			if(bottomComponentChooseUtils.newsListDataInvoker == null || bottomComponentChooseUtils.newsListDataInvoker.isDisposed()) {
				bottomComponentChooseUtils.initNewsList();
			}
			bottomComponentChooseUtils.initAdapter();
			bottomComponentChooseUtils.catalogItem = catalogItem;
			bottomComponentChooseUtils.newsListItemStyleAdaptor.catalogItem = catalogItem;
			bottomComponentChooseUtils.newsListDataInvoker.getDataReciver().Success(result);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putString("id",catalogID);
		outState.putParcelable("catalog",catalogItem);
		super.onSaveInstanceState(outState);
	}


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 10086 with RESULT_OK is forwarded to LBSChooseListener, which receives
		// this fragment.
		if (requestCode == 10086 && resultCode == Activity.RESULT_OK) {
			LBSChooseListener.getInstance().onActivityResult(data,this);
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// Hides the scroll bar and removes every divider, including header and footer dividers, so
		// rows sit flush.
		mCatalogContentItemListView.setVerticalScrollBarEnabled(false);
		//关闭listview 头部间隔线
		mCatalogContentItemListView.setHeaderDividersEnabled(false);
		//关闭listview 尾部间隔线
		mCatalogContentItemListView.setFooterDividersEnabled(false);
		//设置底部ListView 分隔线高度 就不会在条目底部显示
		mCatalogContentItemListView.setDividerHeight(0);
		SecondFloorHandlerKt.navPaddingTopMatch(this);

	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void loginState(LoginEvent event) {
		if(bottomComponentChooseUtils != null && bottomComponentChooseUtils.catalogItem != null && "36".equals(bottomComponentChooseUtils.catalogItem.getCatalog_type())) {
			bottomComponentChooseUtils.updateData(bottomComponentChooseUtils.catalogItem);
		}
		if("45".equals(catalogItem.getCatalog_type())) {
			onRefresh();
		}
	}



	@Override
	public final void f5() {
		mCatalogContentItemListView.setSelection(0);
		refreshLayout.autoRefresh(200);
	}

	@Override
	public final void gun() {
		setScrollParams();
		setScrollerFlag(1);
		mCatalogContentItemListView.setSelection(0);
	}

	@Override
	public boolean handleScroller() {
		if(hasScrollerFlag(1)){
			setScrollerFlag(2);
			mCatalogContentItemListView.setSelectionFromTop(lastSelectedPosition, lastSelectedPositionOffset);
			return true;
		}else if(hasScrollerFlag(2)){
			setScrollParams();
			setScrollerFlag(1);
			refreshLayout.getRefreshKernel().moveSpinner(0,false);
			mCatalogContentItemListView.requestFocusFromTouch();
			mCatalogContentItemListView.setSelection(0);
		}
		return true;
	}



}
