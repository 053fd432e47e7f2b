/*
 * Shows one catalog's news as a paged ListView inside a pull-to-refresh layout, with header views
 * for location choice, a top sign and a component container above the articles. A pull, onRefresh
 * or onLoadMore leads to getNewsListData, which asks NewsListDataInvoker for a page; the inner
 * callback class, built by reflection, applies the result to the adaptor, the state views and the
 * refresh footer. The fields pageNum and isLoading are shared by every load path and are reset by
 * the callbacks, and the first page is saved through CacheData so initOther can show it before a
 * network refresh. A scroll listener records row heights to estimate the scroll offset, reports
 * exposure of visible items to TRecKit, and posts toolbar events when a component with widget
 * 999942 is present.
 */
package com.fenralia.app.newsmodule.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.fenralia.app.appfactory.cache.AppConfig;
import com.fenralia.app.assembly.util.Utility;
import com.fenralia.app.assembly.views.XRefreashListView;
import com.fenralia.app.fbnavsk.SecondFloorHandlerKt;
import com.fenralia.app.fbnavsk.SecondNav;
import com.fenralia.app.model.adaptor.BaseAdaptor;
import com.fenralia.app.model.eventbus.event.LoginEvent;
import com.fenralia.app.model.interfaces.DataInvokeCallBack;
import com.fenralia.app.model.interfaces.InterfaceLayout;
import com.fenralia.app.model.interfaces.LBSNavigate;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.ArticleListData;
import com.fenralia.app.model.news.BaseMessageReciver;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.model.view.floatwin.FloatButtonGroup;
import com.fenralia.app.nav2.XUserView;
import com.fenralia.app.nav2.fragment.HqyNavFragment;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.adaptor.NewsListItemBaseAdaptor;
import com.fenralia.app.newsmodule.adaptor.NewsListItemStyleAdaptor;
import com.fenralia.app.newsmodule.adaptor.basenews.IAdapterRefresh;
import com.fenralia.app.newsmodule.adaptor.bigimg_nosliceline.BigImageNoSliceLineAdaptor;
import com.fenralia.app.newsmodule.adaptor.component.BufferComponentContainer;
import com.fenralia.app.newsmodule.adaptor.component.Component42Holder;
import com.fenralia.app.newsmodule.fragment.newslist.ListDividerLayerUtilKt;
import com.fenralia.app.newsmodule.fragment.video.vod.PlayClickListener;
import com.fenralia.app.newsmodule.fragment.video.vod.VideoListPlayerUtil;
import com.fenralia.app.newsmodule.utils.CacheData;
import com.fenralia.app.newsmodule.utils.ContentListCache;
import com.fenralia.app.newsmodule.utils.LBSChooseListener;
import com.fenralia.app.newsmodule.utils.LBSRefreshLocation;
import com.fenralia.app.newsmodule.utils.NewsItemClickUtils;
import com.fenralia.app.newsmodule.utils.NewsListDataInvoker;
import com.fenralia.app.newsmodule.utils.TabLayoutColorKt;
import com.fenralia.app.newsmodule.view.LiveNavCall;
import com.fenralia.app.newsmodule.view.LocationChooseHeader;
import com.fenralia.app.reslib.enums.Navigate;
import com.fenralia.app.reslib.enums.ToolBarActionF5OrTop;
import com.fenralia.app.reslib.util.DataInvokeUtil;
import com.fenralia.app.user.model.UserInfo;
import com.fenralia.app.util.TRecKit;
import com.fenralia.app.view.VerticalTextview;
import com.fenralia.app.view.XSmartRefreshLayout;
import com.fenralia.app.view.basicstyle.YLRefreshFooter;
import com.fenralia.appcloud.project.gxapp.model.event.RefreshToolbarAndSecondNavEvent;
import com.outsource.factory.IOutsourceFactory;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.utils.DisplayUtil;
import com.utils.IToRefresh;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * Takes the refresh, load-more, toolbar and location callbacks itself and routes them to
 * onRefresh, onLoadMore, f5, gun and handleScroller, so each entry point shares the same pageNum
 * and isLoading guard.
 */
public class BaseNewsListFragment extends HqyNavFragment
        implements ToolBarActionF5OrTop, IOutsourceFactory, InterfaceLayout, XRefreashListView.IXListViewListener, AdapterView.OnItemClickListener, LBSNavigate, OnRefreshLoadMoreListener, PlayClickListener, IToRefresh {

    int oldVisibleItem;

    /**
     * Public so other code can reach the list; it is looked up in initView, and all headers are
     * added before setAdapter there.
     */
    public ListView mCatalogContentItemListView;
    protected BaseAdaptor adaptor;
    protected CatalogItem catalogItem;
    /**
     * One-based page index. onLoadMore increments it before the request, and the callbacks
     * decrement it again when a load-more fails or returns null, so it always names the last page
     * applied.
     */
    protected int pageNum = 1;
    /**
     * Passed both to the data request and to contentListCache, so cached pages and network pages
     * have the same size.
     */
    protected int pageSize = 20;
    /**
     * Read from the fragment arguments in initView; matchLBSCataglogId may replace it with the
     * location data id before each request.
     */
    protected String catalogID;
    protected NewsListDataInvoker dataInvoker;
    protected BaseDataInvokeCallBack dataCallback;
    /**
     * Set by doRefresh and onLoadMore and cleared by success or fault; while true, new refresh and
     * load-more calls return without doing anything.
     */
    protected boolean isLoading = false;
    protected TextView emptyTipsText;
    /**
     * Set true by onRefresh; initView and onDestroy set it back to false.
     */
    protected boolean attached = false;
    protected XSmartRefreshLayout mXSmartRefreshLayout;

    /**
     * Created lazily on the first play-icon tap, then paused, stopped or destroyed by the
     * lifecycle methods.
     */
    private VideoListPlayerUtil mVideoListPlayerUtil;

    protected final  String SaveAdaptor = "SaveAdaptor";

    /* 中间元件容器布局 */
    protected BufferComponentContainer bufferComponentContainer;
    /* 头部容器布局 */
    protected LinearLayout headerViewContainer;

    protected boolean haveBanner = false;
    protected boolean haveAddComponent31 = false;
    protected boolean haveAddComponent36 = false;

    /**
     * Recomputed on every first-page success; while true, scrolling posts
     * RefreshToolbarAndSecondNavEvent and the list background switches with the scroll offset.
     */
    public boolean isHaveComponent42 = false;

    /**
     * Saved by setScrollParams and restored by handleScroller, which returns the list to the row
     * and pixel offset where the user left it.
     */
    protected int lastSelectedPosition;
    protected int lastSelectedPositionOffset = 0;
    /**
     * Written only by the one-shot pre-draw listener in initView: the child index of the last row
     * that has height on the first screen, and the visible pixels of that row.
     */
    private int visibleItemCount = -1;
    private int firstPageLastItemOffset = 0;
    private int begin_position = 0;
    private int stop_position = 0;
    //是否添加了空ArticleItem 到 第一条位置，为了解决 首页有中间元件布局没有文章时，组件箭头bug问题
    protected boolean isAddFooterEmptyArticleItem = false;
    /* 保存滚动数据 */
    private SparseIntArray sparseArrayListViewItemHeight = new SparseIntArray();

    protected View sohuHeaderView;

    /**
     * Holds SLIDE_UP (2) or SLIDE_DOWN (1) after the most recent direction change seen by onScroll
     * while toolbar events are enabled.
     */
    public int slide_status=0;
    public final int SLIDE_UP=2;
    public final int SLIDE_DOWN=1;

    /**
     * Page cache shared by refresh and load-more: cleared on each refresh, filled ahead by
     * preload2 after a success, and read by onLoadMore before it makes a network request.
     */
    protected ContentListCache<Object> contentListCache = new ContentListCache<>(null);

    /**
     * Scroll offset at the last posted toolbar event; a new event is posted only when the current
     * offset differs from it.
     */
    private int mLastRecordScrollY=0;

    /**
     * Hook for subclasses to supply a different inner callback class. It must be an inner class of
     * this fragment, because initCallBackInstance passes the fragment as the only constructor
     * argument.
     */
    protected Class<? extends BaseDataInvokeCallBack<? extends BaseMessageReciver>> getDataInvokeCallBackClass() {
        return BaseNewsDataInvokeCallBack.class;
    }

    /**
     * A non-static inner class's constructor takes the enclosing instance as its first parameter,
     * so newInstance(this) supplies the fragment. If construction throws, the stack trace is
     * printed and dataCallback stays null, and useCache then skips the cached data and goes to the
     * network.
     */
    private void initCallBackInstance() {
        Class<? extends BaseDataInvokeCallBack<? extends BaseMessageReciver>> baseDataInvokeCallBackClass = getDataInvokeCallBackClass();

        try {
            dataCallback = (BaseDataInvokeCallBack) baseDataInvokeCallBackClass.getConstructors()[0].newInstance(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Must run after initCallBackInstance so the invoker receives the built callback; onCreate
     * calls them in that order.
     */
    protected void initDataInvoker() {
        dataInvoker = new NewsListDataInvoker(dataCallback);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the cache page size equal to pageSize, so a cached page can stand in for a
        // requested page.
        contentListCache.setPageSize(pageSize);
        Log.i(getClass().getCanonicalName(), "onCreate fmg");

        // The header container is built in onCreate so it exists before initView adds it as a list
        // header; the component container is its first child and is filled by setData on
        // first-page results.
        headerViewContainer = new LinearLayout(getActivity());
        headerViewContainer.setOrientation(LinearLayout.VERTICAL);
        bufferComponentContainer = new BufferComponentContainer(requireContext());

        headerViewContainer.addView(bufferComponentContainer);

        // The callback must exist before the invoker, which is given it at construction.
        initCallBackInstance();
        initDataInvoker();
    }

    boolean checkInited = false;

    /**
     * Resets the paging state, wires the scroll listeners, reads the catalog from the arguments,
     * chooses the adaptor and adds all headers before setAdapter. It ends with the beforeUserCache
     * hook.
     */
    @Override
    public void initView() {
        attached = false;
        isLoading = false;
        pageNum = 1;
        loadingView = findViewById(R.id.mLoadingView);

        initStateView();
        mXSmartRefreshLayout = mRootView.findViewById(R.id.mXSmartRefreshLayout);
        mCatalogContentItemListView = (ListView) Utility.findViewById(mRootView, R.id.mCatalogContentItemListView);
        // One-shot measurement of the first screen. It returns true so drawing continues, and
        // stays registered until the list has children.
        mCatalogContentItemListView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                if (mCatalogContentItemListView.getChildCount() == 0) {
                    return true;
                }
                int firstPos = mCatalogContentItemListView.getFirstVisiblePosition();
                View firstView = mCatalogContentItemListView.getChildAt(firstPos);

                // Skips leading children that have zero height or are GONE, stopping at the end of
                // the child list.
                while (firstView != null && (firstView.getHeight() == 0 || firstView.getVisibility() == View.GONE)) {
                    firstPos++;
                    firstView = mCatalogContentItemListView.getChildAt(firstPos);
                    if (firstPos >= mCatalogContentItemListView.getChildCount()) {
                        break;
                    }
                }

                int firstViewTop = mCatalogContentItemListView.getChildAt(mCatalogContentItemListView.getFirstVisiblePosition()).getTop();
                View lastView;
                // Height of all laid-out children, from the top of the first child to the bottom
                // of the last.
                int totalHeight = mCatalogContentItemListView.getChildAt(mCatalogContentItemListView.getChildCount() - 1).getBottom() - firstViewTop;
                visibleItemCount = mCatalogContentItemListView.getLastVisiblePosition();
                int listViewHeight = mCatalogContentItemListView.getHeight();
                // The offset is computed only when the children overflow the list; otherwise the
                // whole first page fits and nothing is cut off.
                if (totalHeight > listViewHeight) {
                    lastView = mCatalogContentItemListView.getChildAt(visibleItemCount);
                    if (lastView != null) {
                        //从上往下数
                        while (visibleItemCount >= 0 && (lastView.getHeight() == 0 || lastView.getVisibility() == View.GONE)) {
                            visibleItemCount--;
                            lastView = mCatalogContentItemListView.getChildAt(visibleItemCount);
                        }

                        //视图最后一行被截取的高度
                        firstPageLastItemOffset = lastView.getHeight() - (lastView.getBottom() - listViewHeight);

                    }

                    if (lastView != null)
                        Log.d(TAG, this + "  onPreDraw visibleItemCount :  " + visibleItemCount + " firstPageLastItemOffset : " + firstPageLastItemOffset + "  listViewHeight: " + listViewHeight + " lastView.getTop() :: " + lastView.getTop() + "  lastViewHeight :: " + lastView.getHeight() + " getSelectedItemPosition: " + mCatalogContentItemListView.getSelectedItemPosition() + " totalHeight : " + totalHeight);
                }

                // Removed here, after the children exist, so the measurement runs once per
                // initView.
                mCatalogContentItemListView.getViewTreeObserver().removeOnPreDrawListener(this);
                return true;
            }
        });
        mCatalogContentItemListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            int tempScrollY;
            int currentScrollY;
            int mFirstVisibleItem = -1;
            int visibleTotalItem = 0;


            // Threshold in pixels for 45 dp; onScroll compares the scroll offset with it to choose
            // between a white and a transparent list background.
            int minHeight = DisplayUtil.dip2px(getContext(), 45);
            int maxHeight;

            View banner26 = null;
            boolean isStartScroll = false;

            {
                // Scales a 375-wide design height of 408 to the screen width, e.g. 1080 px wide
                // gives round(1080 * 408 / 375) = 1175 px.
                DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
                int screenWidth = dm.widthPixels;
                maxHeight = Math.round(screenWidth * 408f / 375);
            }

            Component42Holder component42Holder;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // When scrolling stops, collects the ids and trace ids of the visible data rows
                // and reports them to TRecKit as one exposure.
                if (scrollState == SCROLL_STATE_IDLE) {
                    List<String> traceIDList = new ArrayList<>();

                    // Ids are joined with a trailing comma and trimmed below, e.g. "12,15,"
                    // becomes "12,15". An empty string is sent when no visible row has a title.
                    String ids = "";
                    // mFirstVisibleItem counts header rows while adaptor.getItem takes data
                    // positions, so the header count is removed and rows outside the data are
                    // skipped. Only items with a title are reported.
                    int headerCount = mCatalogContentItemListView.getHeaderViewsCount();
                    for (int i = mFirstVisibleItem; i < mFirstVisibleItem + visibleTotalItem; i++) {
                        int dataPos = i - headerCount;
                        if (dataPos < 0 || dataPos >= adaptor.getCount()) {
                            continue;
                        }
                        ArticleItem item = ((ArticleItem) adaptor.getItem(dataPos));
                        if (item != null && item.getTitle() != null) {
                            ids += item.getId() + ",";//拼接推荐列表新闻的ID
                            traceIDList.add(item.getTraceId());
                        }
                    }
                    TRecKit.Companion.setTrace(true);//是否触发推荐系统的埋点事件
                    TRecKit.Companion.setListData(traceIDList);//传入traceID，根据这个判断是否是推荐新闻
                    if (ids.length() != 0) {
                        ids = ids.substring(0, ids.length() - 1);//截取字符串，去除最后一个“，”
                    }
                    TRecKit.Companion.trecNewsExposure(requireContext(), ids);//ids是本次曝光的数据
                    // Records whether the user is past the first screen: SLIDE_UP when beyond it,
                    // SLIDE_DOWN otherwise. Each flag is set only when it is not already held, and
                    // handleScroller reads it to decide whether to jump to the top or back.
                    if (scrollOverFirstPage() && !hasScrollerFlag(SLIDE_UP)) {
                        setScrollerFlag(SLIDE_UP);
                    } else if (!scrollOverFirstPage() && !hasScrollerFlag(SLIDE_DOWN)) {
                        setScrollerFlag(SLIDE_DOWN);
                    }
                }

                // 修复ItemView可见不刷新情况且不可拉动刷新
                if (mXSmartRefreshLayout != null && mCatalogContentItemListView.getChildCount() > 0 && mCatalogContentItemListView.getFirstVisiblePosition() == 0 &&
                        mCatalogContentItemListView.getChildAt(0).getTop() >= mCatalogContentItemListView.getPaddingTop()) {
                    // Pull-to-refresh is allowed only when position 0 is the first visible row and
                    // its top is at or below the top padding, so pulling inside the list does not
                    // start a refresh.
                    mXSmartRefreshLayout.setEnableRefresh(true);
                } else {
                    mXSmartRefreshLayout.setEnableRefresh(false);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, final int visibleTotalItem, int totalItemCount) {
                // Scroll events can arrive while the activity is finishing; the body then touches
                // nothing.
                if (getActivity() == null || getActivity().isFinishing()) return;
                // getChildAt takes an index among visible children, not an adapter position, so
                // the first visible row is child zero.
                View firstView = mCatalogContentItemListView.getChildAt(0);
                if (firstView != null) {
                    // Records the height of the top row under its adapter position on every scroll
                    // event, so rows that pass through the top get a height for the scroll
                    // estimate.
                    sparseArrayListViewItemHeight.put(firstVisibleItem, firstView.getHeight());
                }
                if (totalItemCount == 0) {//为0说明，adaptor内的itemContent还没有数据
                    return;
                }
                // Kept for onScrollStateChanged, which reports exposure for this visible range
                // when scrolling stops.
                this.mFirstVisibleItem = firstVisibleItem;
                this.visibleTotalItem = visibleTotalItem;
                // Toolbar events and background switching run only while
                // isSendRefreshToolbarAndSecondNavEvent is true, which needs a component with
                // widget 999942 on the first page.
                if (isSendRefreshToolbarAndSecondNavEvent() && catalogItem != null) {
                    currentScrollY = getListViewScrollY();
                    // A negative estimate is ignored, so the background and the events are left as
                    // they are.
                    if (currentScrollY < 0) return;
                    // The background turns white once the estimated scroll passes the threshold
                    // and goes back to transparent near the top.
                    if (currentScrollY > DisplayUtil.dip2px(getContext(), minHeight)) {
                        mCatalogContentItemListView.setBackgroundResource(R.color.white);
                    } else {
                        mCatalogContentItemListView.setBackgroundResource(R.color.transparent);
                    }

                    // Compares with the last posted offset: a larger offset posts event type 1
                    // (up), a smaller one posts type 2 (down). Both carry the offset and the
                    // catalog, and an equal offset posts nothing.
                    if (mLastRecordScrollY < currentScrollY) { //向上滑动
                        slide_status = SLIDE_UP;
                        Log.e("AutoScorll", "BaseNewsListFragment-向上滑动 scrolly："+this.currentScrollY+"-"+firstVisibleItem+"-"+oldVisibleItem);
                        EventBus.getDefault().post(new RefreshToolbarAndSecondNavEvent(1, currentScrollY, catalogItem));
                        mLastRecordScrollY = currentScrollY;//更新scrollY
                    } else if (mLastRecordScrollY > currentScrollY) { //向下滑动
                        slide_status = SLIDE_DOWN;
                        Log.e("AutoScorll", "BaseNewsListFragment-向下滑动 scrolly："+this.currentScrollY+"-"+firstVisibleItem+"-"+oldVisibleItem);
                        EventBus.getDefault().post(new RefreshToolbarAndSecondNavEvent(2, currentScrollY, catalogItem));
                        mLastRecordScrollY = currentScrollY;//更新scrollY
                    }
                }
            }

        });

        // Keeps an adaptor given earlier through setAdaptor; otherwise the default style adaptor
        // is created.
        if (adaptor == null) {
            adaptor = new NewsListItemStyleAdaptor(getActivity(), this);
        }

        // Fresh fragment arguments take priority over saveInstanceArguments; in either case "id"
        // and "catalog" are the same keys that onSaveInstanceState writes.
        if (getFragmentArguments() != null) {
            saveInstanceArguments = getFragmentArguments();
            catalogID = saveInstanceArguments.getString("id");
            catalogItem = saveInstanceArguments.getParcelable("catalog");
        } else {
            if (saveInstanceArguments != null) {
                catalogID = saveInstanceArguments.getString("id");
                catalogItem = saveInstanceArguments.getParcelable("catalog");
            }
        }

        setNid(catalogID);

        if (catalogItem != null) {
            // Catalog style 51 always replaces the adaptor, including one set through setAdaptor.
            if (catalogItem.getCatalogStyle() == 51) {
                adaptor = new BigImageNoSliceLineAdaptor(getActivity(), catalogItem, this);
            }
        }

        // Headers appear in the order they are added: the location header, then the optional top
        // sign, then the component container. All are added before setAdapter below.
        addLBSChosoeHeader();

        // The top sign header is added only for special_effect 1; it is later handed to initFStyle
        // as sohuHeaderView, which stays null otherwise.
        if (getNavigate() != null && getNavigate().getSpecial_effect() == 1) {
            sohuHeaderView = LayoutInflater.from(getActivity()).inflate(R.layout.sohu_top_sign, null, false);
            mCatalogContentItemListView.addHeaderView(sohuHeaderView);
        }

        mCatalogContentItemListView.addHeaderView(headerViewContainer);
        mCatalogContentItemListView.setHeaderDividersEnabled(false);
        // The style adaptor needs the catalog to render items; any failure is logged and the list
        // continues without it.
        if (adaptor instanceof NewsListItemStyleAdaptor) {   //给NewsListItemBaseAdaptor 的catalogItem赋值
            try {
                NewsListItemBaseAdaptor adaptor1 = ((NewsListItemBaseAdaptor) adaptor);
                adaptor1.catalogItem = catalogItem;
            } catch (Exception e) {
                e.printStackTrace();
                Log.d(TAG, "" + e.getMessage());
            }
        }

        // Ties the page cache to this catalog before any load runs.
        contentListCache.setCatalogId(catalogID);
        mCatalogContentItemListView.setFooterDividersEnabled(false);
        mCatalogContentItemListView.setAdapter(adaptor);

        mXSmartRefreshLayout.setEnableLoadMore(true);
        mXSmartRefreshLayout.setEnableRefresh(true);
        mXSmartRefreshLayout.setOnRefreshLoadMoreListener(this);
        mCatalogContentItemListView.setOnItemClickListener(this);

        // Retry tap on the state view: ignored while already loading, otherwise shows the loading
        // state and refreshes from page one.
        loadingImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentState.equals("loading")) {
                    return;
                }
                showStateView("loading", false);
                onRefresh();
            }
        });

        setRefreshLayoutColor(mXSmartRefreshLayout, getNavigate());

        // Empty hook for subclasses, run as the last step of initView.
        beforeUserCache();
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
    }

    /**
     * Shows cached data only if no refresh has started yet; onRefresh sets checkInited, so a
     * refresh that already ran is not overwritten by the cache.
     */
    @Override
    protected void initOther() {
        super.initOther();
        if (getActivity() != null) {
            if (!checkInited) {
                useCache();
            }
        }
    }

    //判断滚动过一屏，要考虑到 adapt内的itemView有广告，合并的列表条目问题等，所以要计算全部item高度
    private boolean scrollOverFirstPage() {
        // Example: an estimated offset of 2000 px in an 1800 px tall list counts as past the first
        // screen.
        int scrollY = getListViewScrollY();
        //区域内的滚动距离大于列表本身高度
        if (scrollY > mCatalogContentItemListView.getHeight()) {
            return true;
        }
        return false;
    }


    //listview 滚动距离
    private int getListViewScrollY() {
        // Sums the recorded heights of all positions above the first visible one, then adds the
        // hidden part of the top row. For example, heights 300, 250 and 400 with row 3 at top -120
        // give 950 + 120 = 1070. Positions never recorded count as 0.
        int scrollY = 0;
        int firstPosition = mCatalogContentItemListView.getFirstVisiblePosition();
        for (int i = 0; i < firstPosition; i++) {
            scrollY += sparseArrayListViewItemHeight.get(i, 0);
        }
        View top = mCatalogContentItemListView.getChildAt(0);
        if (top != null) {
            scrollY += -top.getTop();
        }
        return scrollY;
    }


    /**
     * Tags the root view with this fragment, sets the list dividers, applies the second-floor
     * style or the top-padding match, and switches to the timeline divider for type "42" catalogs.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.setTag(R.id.baseNewsListTag, this);
        mCatalogContentItemListView.setVerticalScrollBarEnabled(false);
        mCatalogContentItemListView.setHeaderDividersEnabled(false);
        mCatalogContentItemListView.setFooterDividersEnabled(false);
        mCatalogContentItemListView.setDividerHeight(view.getContext().getResources().getDimensionPixelOffset(R.dimen.dimen1));
        // When hadChoosed is true the second-floor style is applied at once; otherwise only the
        // top padding is matched, and choosed applies the style later.
        if (hadChoosed) {
            SecondFloorHandlerKt.initFStyle(this, mXSmartRefreshLayout, sohuHeaderView);
        } else {
            SecondFloorHandlerKt.navPaddingTopMatch(this);
        }

        /*
            设置二级界面为时间线风格
         */
        mCatalogContentItemListView.setTag(R.id.isFromTimeLineNav, false);
        // The timeline style needs a catalog type of "42" and a navigate with font_selected, and
        // is never used for style 51; the tags tell the item views to draw the timeline in the
        // blue colour.
        if (catalogItem != null && catalogItem.getCatalogStyle() != 51) {
            if ("42".equals(catalogItem.getCatalog_type())
                    && getNavigate() != null
                    && getNavigate().getFont_selected() != null) {

                mCatalogContentItemListView.setTag(R.id.timeLineColor, ContextCompat.getColor(requireContext(), R.color.style_blue));
                mCatalogContentItemListView.setTag(R.id.isFromTimeLineNav, true);
                // The divider width depends on the measured list width, so the divider is built at
                // the next pre-draw.
                mCatalogContentItemListView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        // The listener removes itself first, so setting the divider, which
                        // triggers another layout, does not run it again.
                        mCatalogContentItemListView.getViewTreeObserver().removeOnPreDrawListener(this);
                        // Content width between the paddings, e.g. 1080 measured with 32 px on
                        // each side gives a divider 1016 px wide.
                        int dividerWidth = mCatalogContentItemListView.getMeasuredWidth()
                                - mCatalogContentItemListView.getPaddingStart()
                                - mCatalogContentItemListView.getPaddingEnd();

                        mCatalogContentItemListView.setDivider(ListDividerLayerUtilKt.generateDividerDrawable(view.getContext(), dividerWidth, TabLayoutColorKt.getTabLayoutStateColor(view.getContext(), getNavigate().getSecond_navigate()).second));
                        mCatalogContentItemListView.setDividerHeight(view.getContext().getResources().getDimensionPixelOffset(R.dimen.dimen2));
                        return true;
                    }
                });
            }
        }
    }

    @Override
    public Navigate getNavigate() {
        //二级主页的数据是从catalog中获取的
        if (catalogItem != null && catalogItem.getNavigate() != null) {
            return catalogItem.getNavigate();
        }

        // A catalog without its own navigate falls back to the parent's navigate.
        return super.getNavigate();
    }

    /**
     * [功能说明].    添加lbs定位点击头部, 如果存在lbs属性
     *
     */
    protected void addLBSChosoeHeader() {
        // The header is added only when the catalog carries a location item; its visible height
        // comes from a dimension resource.
        if (catalogItem != null && catalogItem.getLbsItem() != null) {
            Resources resources = getActivity().getResources();
            int visiableHeight = resources.getDimensionPixelSize(R.dimen.dime_fifty);
            LocationChooseHeader header;
            header = new LocationChooseHeader(getActivity());
            header.catalogItem = catalogItem;
            header.tag = FGTag.TagID;
            header.setVisiableHeight(visiableHeight);
            mCatalogContentItemListView.addHeaderView(header);
        }
    }

    /**
     * The invoker is destroyed and set to null, so a later getNewsListData sends no request.
     * Resetting isFirst makes the next onRefresh load directly without asking for a location.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (dataInvoker != null) {
            dataInvoker.destory();
            dataInvoker = null;
        }

        if (adaptor != null && adaptor.getListContentData() != null) {
            attached = false;
        }

        isFirst = true;

        if (mVideoListPlayerUtil != null) {
            mVideoListPlayerUtil.onDestroy();
        }
    }

    /**
     * The position includes the header rows, so the header count is subtracted; a negative result
     * means a header was tapped and nothing opens.
     */
    @Override
    public void onItemClick(AdapterView<?> arg0, View view, int pos, long arg3) {
        pos = pos - mCatalogContentItemListView.getHeaderViewsCount();
        if (pos < 0) {
            return;
        }
        ArticleItem item = (ArticleItem) adaptor.getItem(pos);
        Log.e("如何判断是不是推荐", "???" + item.getTraceId());
        // The parent id is set before opening, so the detail page knows which catalog the item
        // came from.
        item.setParentId(catalogID);
        NewsItemClickUtils.OpenItemNewsHandle(getActivity(), item.getType(), item, catalogItem);
    }

    /**
     * The player is created on the first tap and reused for later taps. A non-empty goods id is
     * passed as a flag, and tapping the player area opens the item in the same way as onItemClick.
     */
    @Override
    public void onPlayIcoClick(View videoAreaView, ViewGroup parent, ArticleItem item) {
        if (mVideoListPlayerUtil == null) {
            mVideoListPlayerUtil = new VideoListPlayerUtil(getActivity(), mCatalogContentItemListView);
        }

        mVideoListPlayerUtil.setPlayerContainer(videoAreaView, parent, !TextUtils.isEmpty(item.getGoodsID()), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                item.setParentId(catalogID);
                NewsItemClickUtils.OpenItemNewsHandle(getActivity(), item.getType(), item, catalogItem);
            }
        }, item);
        //设置视频信息代理
        mVideoListPlayerUtil.setVideoDetail("" + catalogID, item);
    }

    @Override
    public int getLayoutResID() {
        return R.layout.fragment_catalog_itemcontent;
    }

    /**
     * 为listview 设置adapter
     *
     * @param adaptor
     */
    public void setAdaptor(BaseAdaptor adaptor) {
        this.adaptor = adaptor;
    }

    boolean isFirst = true;

    /**
     * The first refresh always loads directly. A later refresh of a location catalog, with auto
     * mode on and GPS on, starts LBSRefreshLocation instead, which gets a new position before
     * loading; any other combination loads directly.
     */
    public final void onRefresh() {
        if (getActivity() == null) return;
        attached = true;
        checkInited = true;
        AppConfig orgPreferenceService = new AppConfig(getActivity());
        // The location mode is 1 when the stored preference selects automatic mode, so gpsIsOpen
        // can only be true in auto mode.
        int mode = orgPreferenceService.lbsIsAutoMode() ? 1 : 0;
        boolean gpsIsOpen = mode == 1 && Utility.gpsIsOpen(getActivity());

        if (catalogItem != null && catalogItem.getLbsItem() != null) {
            if (!isFirst && mode == 1 && gpsIsOpen) {
                new LBSRefreshLocation(this).start(getActivity());
            } else {
                isFirst = false;
                doRefresh();
            }
        } else {
            isFirst = false;
            doRefresh();
        }

    }

    /**
     * Ignored while a load is running. It clears the page cache so stale preloaded pages are not
     * shown, and restarts from page 1.
     */
    public void doRefresh() {
        if (isLoading) {
            return;
        }
        contentListCache.clear();
        isLoading = true;
        pageNum = 1;
        getNewsListData();
    }


    /**
     * Shows the saved first page through the normal success path when any of its four lists is
     * non-empty. It sets cacheRefresh so that success then starts a network refresh; with no
     * usable cache it shows the loading view and refreshes.
     */
    private void useCache() {
        contentListCache.clear();
        ArticleListData data = CacheData.readData(getContext(), catalogID, ArticleListData.class);
        if (adaptor != null && dataCallback != null && data != null
                && ((data.articleList != null && data.articleList.size() > 0)
                || (data.audioList != null && data.audioList.size() > 0)
                || (data.componentItems != null && data.componentItems.size() > 0)
                || (data.componentList != null && data.componentList.size() > 0))) {
            Log.w("APPTAG", "userCache");
            cacheRefresh = true;
            dataCallback.success(data);
        } else {
            showStateView("loading", false);
            onRefresh();
        }
    }

    /**
     * Set only by useCache and cleared by success, which then calls autoRefresh so cached content
     * is followed by fresh data.
     */
    protected boolean cacheRefresh = false;

    /**
     * 获得新闻二级列表数据
     */
    public abstract class BaseDataInvokeCallBack<T extends BaseMessageReciver> implements DataInvokeCallBack<T> {
        @Override
        public void fault(Object msg) {
            // A first-page 503 message resets isLoading and returns early. Only the general
            // branch reports the fault.
            if (pageNum == 1 &&
                    (msg != null && msg instanceof String && ((String) msg).contains(DataInvokeUtil.HTTP_CODE + DataInvokeUtil.HTTP_CODE_503))) {
                isLoading = false;
                mXSmartRefreshLayout.finishRefresh();
                if (adaptor != null && (adaptor.getListContentData() == null || adaptor.getListContentData().size() == 0)) {
                    showStateView("noContent", false);
                } else {
                    closeStateView();
                }
            } else {
                Log.w("APPTAG", "fault" + msg);

                // The live navigation listener hears about every failure outside the first-page
                // 503 case.
                if (liveNavCall != null) {
                    liveNavCall.fault();
                }

                isLoading = false;
                mXSmartRefreshLayout.finishRefresh();
                mXSmartRefreshLayout.finishLoadMore();
                // On page 1 with no data shown: a non-null message shows the network error state
                // and a null one shows the empty state. If data is shown, the state view is
                // closed; on a later page the failed page number is undone.
                if (pageNum == 1) {
                    //下拉刷新，没内容
                    if (msg != null && adaptor != null && (adaptor.getListContentData() == null || adaptor.getListContentData().size() == 0)) {
                        showStateView("network", false);
                    } else if (adaptor != null && (adaptor.getListContentData() == null || adaptor.getListContentData().size() == 0)) {
                        showStateView("noContent", false);
                    } else {
                        closeStateView();
                    }
                } else {
                    pageNum--;
                }
            }
        }
    }

    /**
     * Subclasses return false to stop the first page from being written to CacheData.
     */
    protected boolean needCache() {
        return true;
    }

    /**
     * 默认的新闻二级列表适配器回调
     */
    public class BaseNewsDataInvokeCallBack extends BaseDataInvokeCallBack<ArticleListData> {
        @Override
        public void success(ArticleListData data) {
            // A null result, or a 503 code on the first page, only ends the refresh or load-more
            // and picks the state view. A null load-more result undoes the page increment.
            if (data == null ||
                    (pageNum == 1 && DataInvokeUtil.HTTP_CODE_503.equals(data.code))) {
                isLoading = false;
                if (pageNum == 1) {
                    mXSmartRefreshLayout.finishRefresh();
                    if (adaptor.getListContentData() != null && adaptor.getListContentData().size() > 0) {
                        closeStateView();
                    } else {
                        showStateView("noContent", false);
                    }
                } else {
                    mXSmartRefreshLayout.finishLoadMore();
                    pageNum--;
                }
            } else {
                // Only the first page's raw JSON is saved, under the catalog id, so useCache can
                // read it back as an ArticleListData.
                if (needCache() && pageNum == 1) {
                    //保存缓存数据
                    CacheData.saveData(BaseNewsListFragment.this.getContext(), catalogID, String.valueOf(data.orginData));
                }
                if (liveNavCall != null) {
                    liveNavCall.success(data);
                }

                // Rescanned on every first page, so the flag follows the current data; any
                // component item with widget 999942 sets it.
                if (pageNum == 1) {
                    isHaveComponent42 = false;
                    if (data.componentItems != null) for (int i = 0; i < data.componentItems.size(); i++) {
                        if (data.componentItems.get(i).widget == 999942) {
                            isHaveComponent42 = true;
                        }
                    }
                }

                Log.w("APPTAG", "success baselist");
                if (adaptor == null) {
                    return;
                }
                isLoading = false;

                // Float buttons are shown or hidden from the first page's "data" object only;
                // later pages leave them as they are.
                JSONObject object = data.orginData.optJSONObject("data");
                if (pageNum == 1) {
                    if (FloatButtonGroup.haveFloatField(object)) {
                        initFloatWin(object);
                    } else {
                        hideFloatWin();
                    }
                }

                // An empty final first page gets one placeholder item of type 100864, so the list
                // keeps a row and stays pullable under the component header. The flag makes the
                // checks below treat one row as empty.
                if (pageNum == 1 && !data.haveMore() && data.articleList != null && data.articleList.size() == 0) {
                    ArticleItem articleItem = new ArticleItem();
                    articleItem.setType(100864);
                    data.articleList.add(articleItem);
                    //首页有中间元件无文章布局不下拉刷新布局问题
                    isAddFooterEmptyArticleItem = true;
                }

                // For page 1: the refresh ends, an IAdapterRefresh adaptor is told to reset, old
                // articles are dropped only when the new page has articles, and components are
                // reloaded when needUpdateComponent is set.
                if (pageNum == 1) {
                    mXSmartRefreshLayout.finishRefresh();
                    if (adaptor instanceof IAdapterRefresh) {
                        ((IAdapterRefresh) adaptor).refresh();
                    }
                    if (adaptor.getListContentData() != null && data.articleList.size() > 0) {
                        adaptor.getListContentData().clear();
                    }

                    if (needUpdateComponent && data.componentItems.size() > 0) {
                        bufferComponentContainer.setData(data.componentItems, catalogItem);
                    }
                }

                // The footer is told which page was just applied.
                if (mXSmartRefreshLayout.getRefreshFooter() instanceof YLRefreshFooter) {
                    ((YLRefreshFooter) mXSmartRefreshLayout.getRefreshFooter()).currentPage = pageNum;
                }

                try {
                    // No more pages locks the footer in its no-more state; otherwise load-more is
                    // only finished, so another one can start.
                    if (!data.haveMore()) {
                        mXSmartRefreshLayout.finishLoadMoreWithNoMoreData();
                    } else {
                        mXSmartRefreshLayout.finishLoadMore();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The first page into an adaptor with no list sets the list; any other page
                // appends to it.
                if (adaptor.getListContentData() == null) {
                    adaptor.setListContentData(data.articleList);
                } else {
                    adaptor.getListContentData().addAll(data.articleList);
                }
                adaptor.notifyDataSetChanged();
                //首页有中间元件无文章布局不下拉刷新布局问题
                if (isAddFooterEmptyArticleItem) {
                    if (needUpdateComponent && (adaptor.getListContentData() == null || adaptor.getListContentData().size() <= 1) && data.componentItems.size() == 0) {
                        showStateView("noContent", false);
                    } else {
                        closeStateView();
                    }
                } else if (needUpdateComponent && (adaptor.getListContentData() == null || adaptor.getListContentData().size() == 0) && data.componentItems.size() == 0) {
                    showStateView("noContent", false);
                } else {
                    closeStateView();
                }

                // Preloads the page after this one, e.g. after page 2 the cache fetches page 3,
                // which onLoadMore can then show without a request.
                contentListCache.setPageNum(pageNum + 1);
                contentListCache.preload2();

                // After cached data has been shown, a refresh starts 500 ms later and reloads page
                // 1 from the network.
                if (cacheRefresh) {
                    cacheRefresh = false;
                    mXSmartRefreshLayout.autoRefresh(500);
                }
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onPause() {
        // pagePause is set before pausing the player, marking the pause as caused by the page.
        if (mVideoListPlayerUtil != null) {
            mVideoListPlayerUtil.getPlayer().pagePause = true;
            mVideoListPlayerUtil.getPlayer().pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        // The empty tips view is looked up once, on the first resume after the root view exists.
        if (emptyTipsText == null)
            emptyTipsText = (TextView) Utility.findViewById(mRootView, R.id.emptyTipsText);
        super.onResume();
        if (mVideoListPlayerUtil != null) {
            mVideoListPlayerUtil.getPlayer().adResume();
        }
    }


    @Override
    public void choosed() {
        super.choosed();
        if (getActivity() != null) {
            // Posted so the second-floor style is applied after the root view's current layout
            // pass.
            mRootView.post(() -> SecondFloorHandlerKt.initFStyle(this, mXSmartRefreshLayout, sohuHeaderView));
        }
        isExcode = false;
        showBottomDivide();
    }


    /**
     * Chooses the icon and text colours in updateToolBar and in changeLoginStatus while immersion
     * is on.
     */
    private boolean isRefreshToWhiteBg = false;

    public boolean isRefreshToWhiteBg() {
        return isRefreshToWhiteBg;
    }

    public void setRefreshToWhiteBg(boolean refreshToWhiteBg) {
        isRefreshToWhiteBg = refreshToWhiteBg;
    }

    /**
     * In effect returns isHaveComponent42. Inside a SecondNav root it also switches that nav to
     * immersion mode, and outside one it returns the flag without side effects.
     */
    public boolean isSendRefreshToolbarAndSecondNavEvent() {
        Fragment rootFragment = getRootFragment();
        if (rootFragment instanceof SecondNav) {
            SecondNav secondNav = (SecondNav) rootFragment;
            if (secondNav != null && isHaveComponent42) {
                secondNav.setMCurrentImmersion(true);
                return true;
            }
        }
        if (isHaveComponent42 && !isRootFragmentToSecondNav()) {
            return true;
        }
        return false;
    }

    public boolean isRootFragmentToSecondNav() {
        return getRootFragment() instanceof SecondNav;
    }

    /**
     * Inside a SecondNav, the bottom divider is hidden when special_effect is 1 or 2 and the
     * second tab is not on the toolbar, and shown otherwise. Any exception leaves it visible.
     */
    protected void showBottomDivide() {
        Fragment rootFragment = getRootFragment();
        if (rootFragment instanceof SecondNav) {
            SecondNav secondNav = (SecondNav) rootFragment;
            try {
                // 如果在二级菜单,判断该二级菜单是否在tab栏上显示
                //如果二级菜单支持沉浸式效果，后面的内容滑到头部，需要显示上面下面的线，不显示中间的线
                if (getNavigate() != null && (getNavigate().getSpecial_effect() == 1 || getNavigate().getSpecial_effect() == 2) && secondNav.getSecondTabIsNotOnToolBar()) {
                    secondNav.setTableBottomDivideVisible(false);
                } else {
                    secondNav.setTableBottomDivideVisible(true);
                }
            } catch (Exception e) {
                e.printStackTrace();
                secondNav.setTableBottomDivideVisible(true);
            }
        }
    }

    boolean isVisible = false;
    boolean isExcode = false;//记录 前头是否跳转 选中下标的页面

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.i("test", "player:setUserVisibleHint");
        // Becoming invisible stops any inline video; becoming visible only records isVisible.
        if (getUserVisibleHint()) {
            isVisible = true;
            Log.i("test", "player:hiden?:visible");
        } else {
            Log.i("test", "player:hiden?:GONE");
            if (mVideoListPlayerUtil != null) {
                mVideoListPlayerUtil.stopPlay();
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Log.i("test", "player:onHiddenChanged:" + hidden);
        // Hiding the fragment stops inline playback; showing it again does not resume anything.
        if (hidden) {
            if (mVideoListPlayerUtil != null) {
                mVideoListPlayerUtil.stopPlay();
            }
        }
    }

    /**
     * The location data id is matched first, so every request, first page or later, uses the same
     * id. No request is sent once the invoker is destroyed or while the id is null.
     */
    protected void getNewsListData() {
        matchLBSCataglogId();
        if (dataInvoker != null && catalogID != null) {
            dataInvoker.getArticleListById(catalogID, pageNum, pageSize);
        }
    }

    /**
     * 有多个栏目appeatNavId id相同，在这种场景下，取出栏目的数据Id
     */
    final protected void matchLBSCataglogId() {
        // An empty location data id leaves catalogID unchanged; otherwise the id of both the
        // request and the cache is replaced.
        if (catalogItem != null && !TextUtils.isEmpty(catalogItem.getLbsNavigateDataId())) {
            catalogID = catalogItem.getLbsNavigateDataId();
            contentListCache.setCatalogId(catalogID);
        }
    }

    /**
     * A cached next page with articles is applied straight through success without a request. For
     * example, at pageNum 1 with page 2 cached, pageNum becomes 2 and success runs at once;
     * otherwise the page number advances and loadmore requests it.
     */
    @Override
    public final void onLoadMore() {
        if (isLoading) {
            return;
        }

        if (contentListCache.getCache2().containsKey(pageNum + 1)) {
            ArticleListData inte = (ArticleListData) contentListCache.getCache2().get(pageNum + 1);
            if (dataCallback != null && inte != null && inte.articleList.size() > 0) {
                pageNum++;
                isLoading = true;
                dataCallback.success(inte);
                return;
            }
        }
        pageNum++;
        isLoading = true;
        loadmore();
    }

    /**
     * Overridable hook for the load-more request; it uses the pageNum that onLoadMore has already
     * advanced.
     */
    public void loadmore() {
        getNewsListData();
    }

    boolean chooseLocationVisible = false;

    @Override
    public void setChooseLocationVisible(boolean visible) {
        chooseLocationVisible = visible;
    }

    @Override
    public boolean getChooseLocationVisible() {
        return chooseLocationVisible;
    }

    /**
     * The list is the view that the parent checks for touch interception.
     */
    @Override
    public View getInterceptView() {
        return mCatalogContentItemListView;
    }

    /**
     * Refresh-layout entry points delegate to the no-argument versions, so every path uses the
     * same guards.
     */
    @Override
    final public void onLoadMore(RefreshLayout refreshlayout) {
        onLoadMore();
    }

    @Override
    final public void onRefresh(RefreshLayout refreshlayout) {
        onRefresh();
    }

    /**
     * Jumps to the top, then starts a pull refresh after 200 ms.
     */
    @Override
    final public void f5() {
        mCatalogContentItemListView.setSelection(0);
        mXSmartRefreshLayout.autoRefresh(200);
    }

    /**
     * Saves the current position before jumping to the top and marks SLIDE_DOWN, so a later
     * handleScroller can return to the saved row.
     */
    @Override
    final public void gun() {
        setScrollParams();
        setScrollerFlag(SLIDE_DOWN);
        mCatalogContentItemListView.setSelection(0);
    }

    /**
     * Toggles between the top and the saved position: with SLIDE_DOWN it restores the saved row
     * and offset and marks SLIDE_UP; with SLIDE_UP it saves the position, resets the refresh
     * spinner and jumps to the top. It returns true in all cases.
     */
    @Override
    public boolean handleScroller() {
        if (hasScrollerFlag(SLIDE_DOWN)) {
            setScrollerFlag(SLIDE_UP);
            mCatalogContentItemListView.setSelectionFromTop(lastSelectedPosition, lastSelectedPositionOffset);
            return true;
        } else if (hasScrollerFlag(SLIDE_UP)) {
            setScrollParams();
            setScrollerFlag(SLIDE_DOWN);
            mXSmartRefreshLayout.getRefreshKernel().moveSpinner(0, false);
            mCatalogContentItemListView.requestFocusFromTouch();
            mCatalogContentItemListView.setSelection(0);
            return true;
        }
        return true;
    }

    private void setScrollParams() {
        // Saves the adapter position of the top row and its pixel top; the offset is kept from
        // before when no child exists.
        lastSelectedPosition = mCatalogContentItemListView.getFirstVisiblePosition();
        View topView = mCatalogContentItemListView.getChildAt(0);
        if (topView != null) {
            lastSelectedPositionOffset = topView.getTop();
        }
    }

    /**
     * Receives both success and fault from the list callbacks.
     */
    LiveNavCall liveNavCall;

    public void setLiveCall(LiveNavCall liveCall) {
        this.liveNavCall = liveCall;
    }

    @Override
    public void toRefresh() {
        // Waits 100 ms, smooth-scrolls to the top over 100 ms, then starts a pull refresh 200 ms
        // later, so the refresh header appears once the list is at the top.
        if (getActivity() == null || requireActivity().isFinishing()) return;
        mRootView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(mCatalogContentItemListView!=null) {
                    mCatalogContentItemListView.smoothScrollToPositionFromTop(0, 0, 100);
                    mXSmartRefreshLayout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if(mXSmartRefreshLayout!=null) {
                                mXSmartRefreshLayout.autoRefresh();
                            }
                        }
                    }, 200);
                }
            }
        }, 100);
    }


    /**
     * When false, first pages do not reload the component container, and its size no longer counts
     * in the empty-state checks.
     */
    protected boolean needUpdateComponent = true;/** 当前列表是否需要更新中间元件标识 */

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Uses the same keys that initView reads back from saveInstanceArguments.
        outState.putString("id", catalogID);
        outState.putParcelable("catalog", catalogItem);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 10086 with RESULT_OK is forwarded to LBSChooseListener, together with
        // this fragment as the navigation target.
        if (requestCode == 10086) {
            if (resultCode == Activity.RESULT_OK) {
                LBSChooseListener.getInstance().onActivityResult(data, this);
            }
        }
    }

    /**
     * On logout, the member icon in the toolbar is re-tinted: while immersion is on,
     * setRefreshToWhiteIcon gets the opposite of isRefreshToWhiteBg; otherwise it gets false.
     * Other login events change nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changeLoginStatus(LoginEvent event) {
        if (getActivity() == null || requireActivity().isFinishing()) return;
        XUserView memberView = null;
        if (getToolbar() == null || getToolbar().getContainer() == null) return;
        if (getToolbar().getMemberViewId() > 0) {
            memberView = (XUserView) getToolbar().getContainer().findViewById(getToolbar().getMemberViewId());
        }
        if (memberView != null) {
            if (event.type == LoginEvent.LoginOut) {
                if (isCurrentImmersion) {
                    memberView.setRefreshToWhiteIcon(!isRefreshToWhiteBg);
                } else {
                    memberView.setRefreshToWhiteIcon(false);
                }
            }
        }
    }

    /**
     * Set by updateToolBar and read by changeLoginStatus to pick the icon tint after logout.
     */
    private boolean isCurrentImmersion = false;

    /**
     * Uses three palettes. Immersion with white background, and no immersion, both use the v2
     * search box with grey text and black icon tint; immersion on a dark background uses v1 with
     * white text and white tint. Icons are tinted only when their isShowDefatultImage tag is
     * false, the member icon only when logged out, and any exception ends the update.
     */
    public void updateToolBar(boolean isCurrentImmersion) {
        this.isCurrentImmersion = isCurrentImmersion;
        try {
            ImageView searchBtnView = null;
            ImageView qrCodeView = null;
            if (getToolbar() == null || getToolbar().getContainer() == null) return;
            ImageView memberView = null;
            if (getToolbar().getMemberViewId() > 0) {
                memberView = (ImageView) getToolbar().getContainer().findViewById(getToolbar().getMemberViewId());
            }
            View searchBoxView = null;
            if (getToolbar().getSearchBoxViewId() > 0) {
                searchBoxView = (View) getToolbar().getContainer().findViewById(getToolbar().getSearchBoxViewId());
            }
            //搜索icon用户控制搜索栏前面放大镜icon颜色改变
            if (getToolbar().getSearchBtnId() > 0) {
                searchBtnView = (ImageView) getToolbar().getContainer().findViewById(getToolbar().getSearchBtnId());
            }
            //二维码扫描
            if (getToolbar().getQrCodeBtnId() > 0) {
                qrCodeView = (ImageView) getToolbar().getContainer().findViewById(getToolbar().getQrCodeBtnId());
            }
            //搜索栏文字左侧的icon
            ImageView iv_search_text_box_icon = (ImageView) getToolbar().getContainer().findViewById(com.fenralia.app.reslib.R.id.iv_search_text_box_icon);
            //"输入关键字搜索" 老的搜索样式，没有搜索热词的时候展示该文字
            TextView tv_search_text_box_old = (TextView) getToolbar().getContainer().findViewById(com.fenralia.app.reslib.R.id.text_old_search);
            //竖着滚动的banner搜索
            VerticalTextview verticalTextview = (VerticalTextview) getToolbar().getContainer().findViewById(com.fenralia.app.reslib.R.id.toolbar_bottom_search_VerticalTextview);
            UserInfo userInfo = UserInfo.getUserInfo(getContext());
            if (isCurrentImmersion) {
                if (isRefreshToWhiteBg) {
                    //搜索栏背景
                    if (searchBoxView != null)
                        searchBoxView.setBackgroundResource(com.fenralia.app.reslib.R.drawable.toolbar_searchbox_bg_v2);
                    //搜索icon用户控制搜索栏前面放大镜icon颜色改变
                    if (iv_search_text_box_icon != null)
                        iv_search_text_box_icon.setImageResource(com.fenralia.app.reslib.R.drawable.search_text_leftdrawable_v2);
                    //搜索栏提示词
                    if (tv_search_text_box_old != null)
                        tv_search_text_box_old.setTextColor(Color.parseColor("#a8acbc"));
                    //更改搜索热词滚动物语的颜色
                    if (verticalTextview != null) {
                        setSearchVerticalTextColor(verticalTextview, Color.parseColor("#a8acbc"));
                    }
                    //用户登录
                    if (memberView != null && !userInfo.isLogin()) {
                        if (memberView != null && memberView.getDrawable() != null && memberView.getTag(R.id.isShowDefatultImage) != null && !((boolean) memberView.getTag(R.id.isShowDefatultImage)))
                            memberView.setImageDrawable(Utility.tintDrawable(Color.parseColor("#000000"), memberView.getDrawable().mutate()));
                    }
                    //搜索icon
                    if (searchBtnView != null && searchBtnView.getDrawable() != null && searchBtnView.getTag(R.id.isShowDefatultImage) != null && !((boolean) searchBtnView.getTag(R.id.isShowDefatultImage)))
                        searchBtnView.setImageDrawable(Utility.tintDrawable(Color.parseColor("#000000"), searchBtnView.getDrawable().mutate()));
                    //二维码icon
                    if (qrCodeView != null && qrCodeView.getDrawable() != null && qrCodeView.getTag(R.id.isShowDefatultImage) != null && !((boolean) qrCodeView.getTag(R.id.isShowDefatultImage)))
                        qrCodeView.setImageDrawable(Utility.tintDrawable(Color.parseColor("#000000"), qrCodeView.getDrawable().mutate()));
                } else {
                    //搜索栏背景
                    if (searchBoxView != null)
                        searchBoxView.setBackgroundResource(com.fenralia.app.reslib.R.drawable.toolbar_searchbox_bg_v1);
                    //搜索icon用户控制搜索栏前面放大镜icon颜色改变
                    if (iv_search_text_box_icon != null)
                        iv_search_text_box_icon.setImageResource(com.fenralia.app.reslib.R.drawable.search_text_leftdrawable_v1);
                    //搜索栏提示词
                    if (tv_search_text_box_old != null)
                        tv_search_text_box_old.setTextColor(Color.parseColor("#ffffff"));
                    //更改搜索热词滚动物语的颜色
                    if (verticalTextview != null) {
                        setSearchVerticalTextColor(verticalTextview, Color.parseColor("#ffffff"));
                    }
                    //用户登录
                    if (memberView != null && !userInfo.isLogin()) {
                        if (memberView != null && memberView.getDrawable() != null && memberView.getTag(R.id.isShowDefatultImage) != null && !((boolean) memberView.getTag(R.id.isShowDefatultImage)))
                            memberView.setImageDrawable(Utility.tintDrawable(Color.parseColor("#ffffff"), memberView.getDrawable().mutate()));
                    }
                    //搜索icon
                    if (searchBtnView != null && searchBtnView.getDrawable() != null && searchBtnView.getTag(R.id.isShowDefatultImage) != null && !((boolean) searchBtnView.getTag(R.id.isShowDefatultImage)))
                        searchBtnView.setImageDrawable(Utility.tintDrawable(Color.parseColor("#ffffff"), searchBtnView.getDrawable().mutate()));
                    //二维码icon
                    if (qrCodeView != null && qrCodeView.getDrawable() != null && qrCodeView.getTag(R.id.isShowDefatultImage) != null && !((boolean) qrCodeView.getTag(R.id.isShowDefatultImage)))
                        qrCodeView.setImageDrawable(Utility.tintDrawable(Color.parseColor("#ffffff"), qrCodeView.getDrawable().mutate()));
                }
            } else {
                //搜索栏背景
                if (searchBoxView != null)
                    searchBoxView.setBackgroundResource(com.fenralia.app.reslib.R.drawable.toolbar_searchbox_bg_v2);
                //搜索icon用户控制搜索栏前面放大镜icon颜色改变
                if (iv_search_text_box_icon != null)
                    iv_search_text_box_icon.setImageResource(com.fenralia.app.reslib.R.drawable.search_text_leftdrawable_v2);
                //搜索栏提示词
                if (tv_search_text_box_old != null)
                    tv_search_text_box_old.setTextColor(Color.parseColor("#a8acbc"));
                //更改搜索热词滚动物语的颜色
                if (verticalTextview != null) {
                    setSearchVerticalTextColor(verticalTextview, Color.parseColor("#a8acbc"));
                }
                //用户
                if (memberView != null && !userInfo.isLogin()) {
                    if (memberView != null && memberView.getDrawable() != null && memberView.getTag(R.id.isShowDefatultImage) != null && !((boolean) memberView.getTag(R.id.isShowDefatultImage)))
                        memberView.setImageDrawable(Utility.tintDrawable(Color.parseColor("#000000"), memberView.getDrawable().mutate()));
                }
                //搜索icon
                if (searchBtnView != null && searchBtnView.getDrawable() != null && searchBtnView.getTag(R.id.isShowDefatultImage) != null && !((boolean) searchBtnView.getTag(R.id.isShowDefatultImage)))
                    searchBtnView.setImageDrawable(Utility.tintDrawable(Color.parseColor("#000000"), searchBtnView.getDrawable().mutate()));

                //二维码icon
                if (qrCodeView != null && qrCodeView.getDrawable() != null && qrCodeView.getTag(R.id.isShowDefatultImage) != null && !((boolean) qrCodeView.getTag(R.id.isShowDefatultImage)))
                    qrCodeView.setImageDrawable(Utility.tintDrawable(Color.parseColor("#000000"), qrCodeView.getDrawable().mutate()));
            }

        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
    }

    /**
     * Recolours only the direct TextView children of the vertical scroller; other children keep
     * their colour.
     */
    public void setSearchVerticalTextColor(VerticalTextview verticalTextview, int color) {
        if (verticalTextview != null && verticalTextview.getChildCount() > 0) {
            for (int i = 0; i < verticalTextview.getChildCount(); i++) {
                View view = verticalTextview.getChildAt(i);
                if (view != null && view instanceof TextView) {
                    TextView textView = (TextView) view;
                    textView.setTextColor(color);
                }
            }
        }
    }

    @Override
    public boolean needSetRealContentMargin() {
        // A politics list argument turns off the content margin; otherwise the parent decides.
        if (getFragmentArguments() != null && getFragmentArguments().getBoolean("IS_POLITICS_LIST", false))
            return false;
        return super.needSetRealContentMargin();
    }

    /**
     * Empty hook that initView runs as its last step; subclasses can prepare state here.
     */
    public void beforeUserCache() {
    }
}
