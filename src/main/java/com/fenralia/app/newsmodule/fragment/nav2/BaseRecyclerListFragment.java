/*
 * Abstract base for a catalog's list page: a pull-to-refresh, load-more RecyclerView whose headers
 * hold an optional location chooser, an optional top sign and a component container. Subclasses
 * supply the layout manager and adapter, and the catalog comes from the fragment's argument
 * bundle. When the page has a type-42 component, scrolling adds up the scroll distance and posts
 * RefreshToolbarAndSecondNavEvent for the toolbar and second nav. When scrolling stops, the page
 * reports the scrolled range to BeaconReportManager and may snap to the end of the header. The
 * toolbar actions f5, gun and handleScroller refresh the list, jump to the top, or switch between
 * the top and a saved position by way of the scroller flags. updateToolBar and the login handler
 * recolor the toolbar icons to match the page.
 */
package com.fenralia.app.newsmodule.fragment.nav2;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenralia.app.assembly.util.Utility;
import com.fenralia.app.fbnavsk.SecondFloorHandlerKt;
import com.fenralia.app.fbnavsk.SecondNav;
import com.fenralia.app.model.activity.FragmentActivityBase;
import com.fenralia.app.model.component.ComponentItem;
import com.fenralia.app.model.eventbus.event.LoginEvent;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.model.view.AppfacHeaderAndFooterContainer;
import com.fenralia.app.model.view.RecyclerViewHF;
import com.fenralia.app.nav2.XUserView;
import com.fenralia.app.nav2.fragment.HqyNavFragment;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.activity.microlive.BaseRecyclerAdapter;
import com.fenralia.app.newsmodule.adaptor.component.Component42Holder;
import com.fenralia.app.newsmodule.view.ComponentContainer;
import com.fenralia.app.newsmodule.view.LocationChooseHeader;
import com.fenralia.app.reslib.enums.Navigate;
import com.fenralia.app.reslib.enums.ToolBarActionF5OrTop;
import com.fenralia.app.user.model.UserInfo;
import com.fenralia.app.util.BeaconReportManager;
import com.fenralia.app.util.MD5Utils;
import com.fenralia.app.view.VerticalTextview;
import com.fenralia.app.view.XSmartRefreshLayout;
import com.fenralia.appcloud.project.gxapp.model.event.RefreshToolbarAndSecondNavEvent;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.utils.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseRecyclerListFragment<T extends BaseRecyclerAdapter> extends HqyNavFragment implements OnRefreshLoadMoreListener, ToolBarActionF5OrTop {
    /**
     * Inflated in initView only when the navigate's special_effect is 1; if it is set, choosed()
     * styles it instead of the RecyclerView.
     */
    protected View sohuHeaderView;
    protected RecyclerViewHF recyclerView;
    protected T recyclerAdapter;
    protected TextView emptyTipsText;
    public CatalogItem catalogItem;
    protected LinearLayout headerViewContainer;
    /**
     * Paging starts at page 1 with perPageSize items per page.
     */
    public int pageIndex = 1;
    protected String catalogID;
    protected int perPageSize = 20;
    /**
     * When true, isSendRefreshToolbarAndSecondNavEvent returns true, which turns on scroll
     * tracking and toolbar event posting in the scroll listener.
     */
    public boolean isHaveComponent42 = false;
    protected XSmartRefreshLayout refreshLayout;  //下拉刷新上拉加载
    protected ComponentContainer componetContainer;
    /**
     * The first visible adapter position, saved by setScrollParams and restored by handleScroller.
     * Its default of 0 means a restore that runs before any save goes to the very top.
     */
    private  int lastSelectedPosition;
    protected int lastSelectedPositionOffset = 0;

    /**
     * Last scroll direction seen by onScrolled, either SLIDE_UP or SLIDE_DOWN, or 0 before any
     * tracked scroll. The delayed snap runnable reads it to choose which way to scroll.
     */
    public int slide_status = 0;

    /**
     * SLIDE_UP and SLIDE_DOWN serve both as direction values for slide_status and as the flag
     * values passed to setScrollerFlag and hasScrollerFlag.
     */
    public final int SLIDE_UP = 2;

    public final int SLIDE_DOWN = 1;

    /**
     * The accumulated scroll value at the last direction change. onScrolled compares the new total
     * against it to decide whether the list moved up or down.
     */
    private  int mLastRecordScrollY = 0;

    /**
     * Start and end of the scrolled range reported to the beacon. Each idle state reports
     * begin..stop and then carries stop forward as the next begin.
     */
    private int begin_position=0;

    private int stop_position=0;

    public abstract RecyclerView.LayoutManager getLayoutManager();

    public abstract T getRecyclerAdapter();

    @Override
    public int getLayoutResID() {
        return R.layout.fragment_baserecyclerlist;
    }


    /**
     * Takes "id" and "catalog" from the fragment arguments and caches that bundle in
     * saveInstanceArguments. Without arguments it falls back to the cached bundle. It always
     * leaves catalogItem non-null, so later code such as initComponentContainer can use it
     * directly.
     */
    @Override
    protected void initArgs() {
        super.initArgs();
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
        if (catalogItem == null) {
            catalogItem = new CatalogItem();
        }

    }

    /**
     * Must run after initArgs, because the style adaptor gets catalogItem here. The wrapper
     * LinearLayout becomes a single header view, so later component updates only change what is
     * inside componetContainer.
     */
    protected void initComponentContainer() {
        headerViewContainer = new AppfacHeaderAndFooterContainer(getActivity());
        headerViewContainer.setOrientation(LinearLayout.VERTICAL);
        componetContainer = new ComponentContainer(getActivity());
        componetContainer.componentListItemStyleAdaptor.catalogItem = catalogItem;
        headerViewContainer.addView(componetContainer);
    }

    /**
     * The order of steps matters here. The adapter must be set before any header is added, and
     * headers are added in this sequence: location chooser, then the top sign, then the component
     * container. getRecyclerAdapter is called only once, and its result is kept in
     * recyclerAdapter.
     */
    @Override
    public void initView() {
        refreshLayout = mRootView.findViewById(R.id.refreshLayout);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnRefreshLoadMoreListener(this);
        emptyTipsText = mRootView.findViewById(R.id.emptyTipsText);
        loadingView = mRootView.findViewById(R.id.mLoadingView);
        initStateView();
        recyclerView = (RecyclerViewHF) mRootView.findViewById(R.id.recyclerView);
        recyclerView.setBackgroundColor(Color.WHITE);
        recyclerView.setLayoutManager(getLayoutManager());
        recyclerAdapter = getRecyclerAdapter();
        recyclerView.setAdapter(recyclerAdapter);
        addLBSChosoeHeader();
        initComponentContainer();

        if (getNavigate() != null && getNavigate().getSpecial_effect() == 1) {
            sohuHeaderView = LayoutInflater.from(getActivity()).inflate(R.layout.sohu_top_sign, null, false);
            recyclerView.addHeaderView(sohuHeaderView);
        }

        recyclerView.addHeaderView(headerViewContainer);

        // The container gets the list and the root view after it is attached as a header.
        componetContainer.setRecyclerView(recyclerView);
        componetContainer.setRootView(mRootView);


        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            // Sum of every dy seen while isSendRefreshToolbarAndSecondNavEvent() holds. It is not
            // the RecyclerView's own offset, so it only counts scrolling on component-42 pages.
            int currentScrollY;

            int minHeight = DisplayUtil.dip2px(getContext(), 45);
            // Target scroll distance for the snap, scaled from a 408-unit height on a
            // 375-unit-wide design. On a screen 1080 px wide it is round(408*1080/375) =
            // round(1175.04) = 1175 px.
            int maxHeight = Math.round(408.0f * getContext().getResources().getDisplayMetrics().widthPixels / 375.0f);

            // True while a snap runnable is waiting, so repeated idle events within its 200 ms
            // delay do not queue a second snap.
            boolean isStartScroll = false;

            // Cached view of the type-42 component. Once it is found it stays set, because the
            // search loop only assigns on a match.
            View mView = null;

            //判断滑动的状态
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                int scrollOffset = recyclerView.computeVerticalScrollOffset();
                Log.d(TAG, "onScrollStateChanged :: " + newState + " scrollOffset :: " + scrollOffset + "" +
                        "  recyclerView height :: " + recyclerView.getMeasuredHeight());

                super.onScrollStateChanged(recyclerView, newState);
                // Sets the scroller flag from the real offset compared with the list height. For a
                // height of 1800, an offset of 2000 gives SLIDE_UP, an offset of 900 or 0 gives
                // SLIDE_DOWN, and an offset of exactly 1800 changes nothing.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (scrollOffset > recyclerView.getMeasuredHeight() && !hasScrollerFlag(SLIDE_UP)) {
                        setScrollerFlag(SLIDE_UP);
                    } else if (scrollOffset < recyclerView.getMeasuredHeight() && scrollOffset > 0 && !hasScrollerFlag(SLIDE_DOWN)) {
                        setScrollerFlag(SLIDE_DOWN);
                    } else if (scrollOffset == 0) {
                        setScrollerFlag(SLIDE_DOWN);
                    }
                }

                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // The beacon report runs on every idle state, even when the component-42 snap
                    // below does not apply.
                    stop_position=Math.abs(currentScrollY);
                    if (catalogItem != null) {
                        BeaconReportManager.getInstance().scroll_page(String.valueOf(begin_position),String.valueOf(stop_position),MD5Utils.getMD5String(catalogItem.getName()),catalogItem.getName());
                        begin_position=stop_position;
                    }

                    // 停止滑动时若42号组件可见，则自动滚动到其展开或收起的位置
                    if (componetContainer != null && componetContainer.lastedContainer != null) {
                        for (int i = 0; i < componetContainer.lastedContainer.getChildCount(); i++) {
                            if (componetContainer.lastedContainer.getChildAt(i).getTag() instanceof Component42Holder) {
                                mView = componetContainer.lastedContainer.getChildAt(i);
                                break;
                            }
                        }

                        if (mView != null && mView.isShown() && mView.getLocalVisibleRect(new Rect(0, 0, getContext().getResources().getDisplayMetrics().widthPixels, getContext().getResources().getDisplayMetrics().heightPixels))) {
                            if (!isStartScroll) {
                                mView.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (slide_status == SLIDE_DOWN) {

                                            // Scrolling down (slide_status SLIDE_DOWN) with
                                            // maxHeight 1175 and currentScrollY 500 gives to =
                                            // -675. That is an upward smooth scroll lasting
                                            // (675/1175)*2000, about 1148 ms. Once currentScrollY
                                            // reaches maxHeight or more, to is not negative and
                                            // nothing moves.
                                            int to = -(maxHeight - currentScrollY);
                                            if (to < 0) {
                                                int duration = Math.abs(to);
                                                duration = (int) ((duration * 1.0f / maxHeight) * 2000);
                                                recyclerView.smoothScrollBy(0, to, null, duration);
                                            }

                                        } else if (slide_status == SLIDE_UP) {
                                            // Scrolling up with currentScrollY 500 gives to = 675,
                                            // a downward scroll lasting about 1148 ms that brings
                                            // the total to maxHeight. Past maxHeight nothing
                                            // moves. The duration grows in step with the distance
                                            // and is 2000 ms for a full maxHeight.
                                            int to = maxHeight - currentScrollY;
                                            if (to > 0) {
                                                int duration = Math.abs(to);
                                                duration = (int) ((duration * 1.0f / maxHeight) * 2000);
                                                recyclerView.smoothScrollBy(0, to, null, duration);
                                            }

                                        }
                                        // Cleared inside the runnable, so the next idle event
                                        // after the snap can schedule another one.
                                        isStartScroll = false;
                                    }
                                }, 200);
                                isStartScroll = true;
                            }
                        }

                    }
                }
            }

            //滑动时执行的方法，这里的y大于0向上滑动，y小于0向下滑动
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Scroll tracking only runs on component-42 pages. The call also has a side
                // effect: it may switch the second nav into immersion mode on every scroll
                // callback.
                if (isSendRefreshToolbarAndSecondNavEvent() && catalogItem != null) {
                    currentScrollY += dy;

                    // Event posting happens only when the total changes direction or keeps growing
                    // past the last record. When dy is 0 the totals are equal and neither branch
                    // posts.
                    if (mLastRecordScrollY < currentScrollY) {
                        slide_status = SLIDE_UP;

                        // The list goes white while content scrolls up and transparent while it
                        // scrolls back down, so whatever is behind the header shows through near
                        // the top.
                        recyclerView.setBackgroundResource(R.color.white);
                        Log.e("AutoScorll", "BaseRecyclerListFragment-向上滑动 scrolly：" + currentScrollY);
                        // Each post carries the running total and the catalog, so subscribers can
                        // work out how far the header has moved.
                        EventBus.getDefault().post(new RefreshToolbarAndSecondNavEvent(SLIDE_DOWN, currentScrollY, catalogItem));
                        mLastRecordScrollY = currentScrollY;
                    } else if (mLastRecordScrollY > currentScrollY) {
                        slide_status = SLIDE_DOWN;

                        recyclerView.setBackgroundResource(R.color.transparent);
                        Log.e("AutoScorll", "BaseRecyclerListFragment-向下滑动 scrolly：" + currentScrollY);
                        EventBus.getDefault().post(new RefreshToolbarAndSecondNavEvent(SLIDE_UP, currentScrollY, catalogItem));

                        mLastRecordScrollY = currentScrollY;
                    }
                }
            }
        });

    }


    /**
     * Chooses the toolbar palette in updateToolBar and the logout icon color in changeLoginStatus.
     * It stays false unless a caller sets it.
     */
    private boolean isRefreshToWhiteBg = false;

    public boolean isRefreshToWhiteBg() {
        return isRefreshToWhiteBg;
    }

    public void setRefreshToWhiteBg(boolean refreshToWhiteBg) {
        isRefreshToWhiteBg = refreshToWhiteBg;
    }

    /**
     * The result is the same as isHaveComponent42 in every case. The SecondNav branch differs only
     * in that it also calls setMCurrentImmersion(true) on the root.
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
        return isHaveComponent42 && !isRootFragmentToSecondNav();
    }

    public boolean isRootFragmentToSecondNav() {
        Fragment rootFragment = getRootFragment();
        return rootFragment instanceof SecondNav;
    }

    /**
     * 添加组件
     */
    protected void addComponent(List<ComponentItem> componentItems) {
        if (componentItems != null && componentItems.size() != 0) {
            ArrayList<ComponentItem> arrayList = new ArrayList<ComponentItem>();
            arrayList.addAll(componentItems);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                componetContainer.updateComponent(arrayList);
            }
        } else {
            componetContainer.clearOld();
        }
    }

    /**
     * Adds a header only when the catalog has an LBS item. The header is given the catalog,
     * FGTag.TagID and a fixed height from dime_fifty.
     */
    protected void addLBSChosoeHeader() {
        if (catalogItem != null && catalogItem .getLbsItem() != null) {
            int height = getActivity().getResources().getDimensionPixelSize(R.dimen.dime_fifty);
            LocationChooseHeader h = new LocationChooseHeader(getActivity());
            h.catalogItem = catalogItem;
            h.tag = FGTag.TagID;
            h.setVisiableHeight(height);
            recyclerView.addHeaderView(h);
        }
    }
    /**
     * Tags the root view with this fragment under baseRecyclerListTag so it can be found from the
     * view. The catalog's own navigate takes priority over the inherited one, and that choice also
     * sets the refresh header's colors.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.setTag(R.id.baseRecyclerListTag, this);
        recyclerView.setVerticalScrollBarEnabled(false);
        recyclerView.setHorizontalScrollBarEnabled(false);
        if (hadChoosed) {
            SecondFloorHandlerKt.initFStyle(this, refreshLayout, recyclerView);
        } else {
            SecondFloorHandlerKt.navPaddingTopMatch(this);
        }
        Navigate navigate = null;
        if (catalogItem != null && catalogItem.getNavigate() != null) {
            navigate = catalogItem.getNavigate();
        } else {
            navigate = super.getNavigate();
        }
        setNavigate(navigate);
        setRefreshLayoutColor(refreshLayout, navigate);
    }

    /**
     * Final, so subclasses cannot change it. It jumps to the top first, then starts a refresh
     * after a 200 ms delay.
     */
    @Override
    public final void f5() {
        recyclerView.scrollToPosition(0);
        refreshLayout.autoRefresh(200);
    }

    /**
     * Saves the current position and sets SLIDE_DOWN before jumping to the top, so the next
     * handleScroller call goes back to the saved spot.
     */
    @Override
    public final void gun() {
        setScrollParams();
        setScrollerFlag(SLIDE_DOWN);
        recyclerView.scrollToPosition(0);
    }


    /**
     * Switches between two places. With SLIDE_DOWN set it restores the saved position and offset
     * and sets SLIDE_UP. With SLIDE_UP set it saves the position, collapses the refresh spinner
     * and jumps to the top. It returns true in every case, including when neither flag is set.
     */
    @Override
    public boolean handleScroller() {
        if (hasScrollerFlag(SLIDE_DOWN)) {
            setScrollerFlag(SLIDE_UP);
            // The restore only happens with a LinearLayoutManager, since the saved position comes
            // from its APIs.
            RecyclerView.LayoutManager lm =  recyclerView.getLayoutManager();
            if (lm instanceof LinearLayoutManager) {
                LinearLayoutManager manager = (LinearLayoutManager)lm;
                manager.scrollToPositionWithOffset(lastSelectedPosition, lastSelectedPositionOffset);
            }
            return true;
        } else if (hasScrollerFlag(SLIDE_UP)) {
            setScrollerFlag(SLIDE_DOWN);
            setScrollParams();
            refreshLayout.getRefreshKernel().moveSpinner(0 , false);
            recyclerView.requestFocusFromTouch();
            recyclerView.scrollToPosition(0);
        }

        return true;
    }

    /**
     * Records the first visible position and how far its top is from the list's top. If that view
     * is missing, the earlier offset is kept.
     */
    private void setScrollParams() {
        RecyclerView.LayoutManager lm =  recyclerView.getLayoutManager();
        if (lm instanceof LinearLayoutManager) {
            LinearLayoutManager manager = (LinearLayoutManager)lm;
            lastSelectedPosition = manager.findFirstVisibleItemPosition();
            View view = manager.findViewByPosition(lastSelectedPosition);
            if (view != null) {
                lastSelectedPositionOffset = view.getTop();
            }
        }
    }


    /**
     * Activities derived from FragmentActivityBase are started through their two-argument overload
     * with false; any other context uses the standard startActivity.
     */
    protected void startActivity(Context context, Intent intent) {
        if (context instanceof FragmentActivityBase) {
            ((FragmentActivityBase) context).startActivity(intent, false);
        } else {
            context.startActivity(intent);
        }
    }


    /**
     * The styling is posted to the root view so it runs after the pending layout pass. It targets
     * the top sign when one exists, otherwise the whole list.
     */
    @Override
    public void choosed() {
        super.choosed();
        if (getActivity() != null) {
            if (sohuHeaderView != null) {
                mRootView.post(() -> SecondFloorHandlerKt.initFStyle(this, refreshLayout, sohuHeaderView));
            } else {
                mRootView.post(() -> SecondFloorHandlerKt.initFStyle(this, refreshLayout, recyclerView));
            }
        }
        showBottomDivide();
    }

    /**
     * Hides the tab's bottom divider only when special_effect is 1 or 2 and the second tab is not
     * on the toolbar. Every other case, including an exception thrown during the check, shows it.
     */
    protected void showBottomDivide() {
        Fragment parent = getRootFragment();
        if (parent instanceof SecondNav) {
            SecondNav secondNav = (SecondNav) parent;
            try {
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

    /**
     * Runs on the main thread and only reacts to LoginEvent.LoginOut. In immersion mode the member
     * icon goes white unless the page uses the white background; outside immersion it is never
     * white.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changeLoginStatus(LoginEvent event) {
        if (getActivity() != null && !requireActivity().isFinishing()) {
            XUserView xUserView = null;
            if (getToolbar() != null && getToolbar().getContainer() != null) {
                if (getToolbar().getMemberViewId() > 0) {
                    xUserView = getToolbar().getContainer().findViewById(getToolbar().getMemberViewId());
                }
                if (xUserView != null) {
                    switch (event.type) {
                        case LoginEvent.LoginOut:
                            if (mCurrentImmersion) {
                                xUserView.setRefreshToWhiteIcon(!isRefreshToWhiteBg);
                            } else {
                                xUserView.setRefreshToWhiteIcon(false);
                            }
                            break;
                    }
                }
            }
        }
    }

    private boolean mCurrentImmersion = false;

    /**
     * Records the immersion state for changeLoginStatus and then recolors the toolbar. Immersion
     * with a white background, and no immersion at all, both use the v2 assets with gray #a8acbc
     * text and black tint. Immersion without a white background uses the v1 assets with white text
     * and tint. Any exception is printed and swallowed.
     */
    public void updateToolBar(boolean IsSwitching) {
        mCurrentImmersion = IsSwitching;
        try {
            if (getToolbar() != null && getToolbar().getContainer() != null) {
                ImageView xUserView = null;
                // A view id of 0 or less means that control is missing from this toolbar, so the
                // view stays null and every later step skips it.
                if (getToolbar().getMemberViewId() > 0) {
                    xUserView = getToolbar().getContainer().findViewById(getToolbar().getMemberViewId());
                }
                View searchBoxView = null;
                if (getToolbar().getSearchBoxViewId() > 0) {
                    searchBoxView = getToolbar().getContainer().findViewById(getToolbar().getSearchBoxViewId());
                }
                ImageView searchBtnView = null;
                if (getToolbar().getSearchBtnId() > 0) {
                    searchBtnView = getToolbar().getContainer().findViewById(getToolbar().getSearchBtnId());
                }
                ImageView qrCodeView = null;
                if (getToolbar().getQrCodeBtnId() > 0) {
                    qrCodeView = getToolbar().getContainer().findViewById(getToolbar().getQrCodeBtnId());
                }
                ImageView iv_search_text_box_icon = getToolbar().getContainer().findViewById(com.fenralia.app.reslib.R.id.iv_search_text_box_icon);
                TextView text_old_search = getToolbar().getContainer().findViewById(com.fenralia.app.reslib.R.id.text_old_search);
                VerticalTextview toolbar_bottom_search_VerticalTextview = getToolbar().getContainer().findViewById(com.fenralia.app.reslib.R.id.toolbar_bottom_search_VerticalTextview);

                UserInfo userinfo = UserInfo.getUserInfo(getContext());


                if (IsSwitching) {
                    if (isRefreshToWhiteBg) {
                        if (null != searchBoxView) {
                            searchBoxView.setBackgroundResource(com.fenralia.app.reslib.R.drawable.toolbar_searchbox_bg_v2);
                        }
                        if (iv_search_text_box_icon != null) {
                            iv_search_text_box_icon.setImageResource(com.fenralia.app.reslib.R.drawable.search_text_leftdrawable_v2);
                        }
                        if (text_old_search != null) {
                            text_old_search.setTextColor(Color.parseColor("#a8acbc"));
                        }
                        if (toolbar_bottom_search_VerticalTextview != null) {
                            setSearchVerticalTextColor(toolbar_bottom_search_VerticalTextview, Color.parseColor("#a8acbc"));
                        }
                        // The member icon is only tinted when the user is logged out. The user,
                        // search and QR icons are all tinted only when their isShowDefatultImage
                        // tag is present and false. mutate() gives each icon its own drawable
                        // state, so the tint does not spread to other users of the same drawable.
                        if (xUserView != null && !userinfo.isLogin() && xUserView != null) {
                            if (xUserView.getDrawable() != null && xUserView.getTag(R.id.isShowDefatultImage) != null && !(boolean) xUserView.getTag(R.id.isShowDefatultImage)) {
                                xUserView.setImageDrawable(Utility.tintDrawable(Color.parseColor("#000000"),
                                        xUserView.getDrawable().mutate()));
                            }
                        }
                        if (searchBtnView != null && searchBtnView.getDrawable() != null && searchBtnView.getTag(R.id.isShowDefatultImage) != null && !(boolean) searchBtnView.getTag(R.id.isShowDefatultImage)) {
                            searchBtnView.setImageDrawable(Utility.tintDrawable(Color.parseColor("#000000"),
                                    searchBtnView.getDrawable().mutate()));
                        }
                        if (qrCodeView != null && qrCodeView.getDrawable() != null && qrCodeView.getTag(R.id.isShowDefatultImage) != null && !(boolean) qrCodeView.getTag(R.id.isShowDefatultImage)) {
                            qrCodeView.setImageDrawable(Utility.tintDrawable(Color.parseColor("#000000"),
                                    qrCodeView.getDrawable().mutate()));
                        }
                    } else {
                        if (null != searchBoxView) {
                            searchBoxView.setBackgroundResource(com.fenralia.app.reslib.R.drawable.toolbar_searchbox_bg_v1);
                        }
                        if (iv_search_text_box_icon != null) {
                            iv_search_text_box_icon.setImageResource(com.fenralia.app.reslib.R.drawable.search_text_leftdrawable_v1);
                        }
                        if (text_old_search != null) {
                            text_old_search.setTextColor(Color.parseColor("#ffffff"));
                        }
                        if (toolbar_bottom_search_VerticalTextview != null) {
                            setSearchVerticalTextColor(toolbar_bottom_search_VerticalTextview, Color.parseColor("#ffffff"));
                        }
                        if (xUserView != null && !userinfo.isLogin() && xUserView != null) {
                            if (xUserView.getDrawable() != null && xUserView.getTag(R.id.isShowDefatultImage) != null && !(boolean) xUserView.getTag(R.id.isShowDefatultImage)) {
                                xUserView.setImageDrawable(Utility.tintDrawable(Color.parseColor("#ffffff"),
                                        xUserView.getDrawable().mutate()));
                            }
                        }
                        if (searchBtnView != null && searchBtnView.getDrawable() != null && searchBtnView.getTag(R.id.isShowDefatultImage) != null && !(boolean) searchBtnView.getTag(R.id.isShowDefatultImage)) {
                            searchBtnView.setImageDrawable(Utility.tintDrawable(Color.parseColor("#ffffff"),
                                    searchBtnView.getDrawable().mutate()));
                        }
                        if (qrCodeView != null && qrCodeView.getDrawable() != null && qrCodeView.getTag(R.id.isShowDefatultImage) != null && !(boolean) qrCodeView.getTag(R.id.isShowDefatultImage)) {
                            qrCodeView.setImageDrawable(Utility.tintDrawable(Color.parseColor("#ffffff"),
                                    qrCodeView.getDrawable().mutate()));
                        }
                    }
                } else {
                    if (null != searchBoxView) {
                        searchBoxView.setBackgroundResource(com.fenralia.app.reslib.R.drawable.toolbar_searchbox_bg_v2);
                    }
                    if (iv_search_text_box_icon != null) {
                        iv_search_text_box_icon.setImageResource(com.fenralia.app.reslib.R.drawable.search_text_leftdrawable_v2);
                    }
                    if (text_old_search != null) {
                        text_old_search.setTextColor(Color.parseColor("#a8acbc"));
                    }
                    if (toolbar_bottom_search_VerticalTextview != null) {
                        setSearchVerticalTextColor(toolbar_bottom_search_VerticalTextview, Color.parseColor("#a8acbc"));
                    }
                    if (xUserView != null && !userinfo.isLogin() && xUserView != null) {
                        if (xUserView.getDrawable() != null && xUserView.getTag(R.id.isShowDefatultImage) != null && !(boolean) xUserView.getTag(R.id.isShowDefatultImage)) {
                            xUserView.setImageDrawable(Utility.tintDrawable(Color.parseColor("#000000"),
                                    xUserView.getDrawable().mutate()));
                        }
                    }
                    if (searchBtnView != null && searchBtnView.getDrawable() != null && searchBtnView.getTag(R.id.isShowDefatultImage) != null && !(boolean) searchBtnView.getTag(R.id.isShowDefatultImage)) {
                        searchBtnView.setImageDrawable(Utility.tintDrawable(Color.parseColor("#000000"),
                                searchBtnView.getDrawable().mutate()));
                    }
                    if (qrCodeView != null && qrCodeView.getDrawable() != null && qrCodeView.getTag(R.id.isShowDefatultImage) != null && !(boolean) qrCodeView.getTag(R.id.isShowDefatultImage)) {
                        qrCodeView.setImageDrawable(Utility.tintDrawable(Color.parseColor("#000000"),
                                qrCodeView.getDrawable().mutate()));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Applies the color to every direct TextView child of the rotating search hint. Children of
     * other types are skipped.
     */
    public void setSearchVerticalTextColor(VerticalTextview verticalTextview, int color) {
        if (verticalTextview != null && verticalTextview.getChildCount() > 0) {
            for (int i = 0; i < verticalTextview.getChildCount(); i++) {
                View view = verticalTextview.getChildAt(i);
                if (view != null && view instanceof TextView) {
                    ((TextView) view).setTextColor(color);
                }
            }
        }
    }
}
