/*
 * Shows a catalog's items in a two-column grid and loads them page by page through
 * NewsListDataInvoker, with this fragment as the callback. success replaces the list on the first
 * page and appends on later pages, and fault shows a state view or stops the refresh spinners.
 * Responses also supply a category id and media type. The publish button passes these to
 * VideoUpLoadActivity for a logged-in user, or asks for login otherwise.
 */
package com.lanmelor.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenralia.app.model.interfaces.DataInvokeCallBack;
import com.fenralia.app.model.view.floatwin.FloatButtonGroup;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.fragment.nav2.BaseRecyclerListFragment;
import com.fenralia.app.newsmodule.utils.LoginUtils;
import com.fenralia.app.newsmodule.utils.NewsListDataInvoker;
import com.fenralia.app.user.model.UserInfo;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.lanmelor.activity.VideoUpLoadActivity;
import com.lanmelor.adapter.LanmeLorListAdapter;
import com.lanmelor.adapter.LanmeLorListDivider;
import com.lanmelor.model.listitem.LanmeLorListDataReciver;

import org.json.JSONObject;

/**
 * 自媒体列表
 */
public class LanmeLorFragment extends BaseRecyclerListFragment<LanmeLorListAdapter> implements DataInvokeCallBack<LanmeLorListDataReciver>, View.OnClickListener {

    /**
     * Created in initOther with this fragment as the callback, so its results arrive in success
     * and fault.
     */
    protected NewsListDataInvoker newsListDataInvoker;

    protected View publish;

    protected LanmeLorListAdapter lanmeLorListAdapter;
    // 发视频图标下面两个数据（分类id和分类类型）
    private String catid;
    // 发视频图标下面两个数据（分类id和分类类型）
    protected String community_media_type;

    @Override
    public int getLayoutResID() {
        return R.layout.fragment_lanmelor;
    }

    @Override
    public LanmeLorListAdapter getRecyclerAdapter() {
        // Created on first request and returned again on every later call.
        if (lanmeLorListAdapter == null) {
            lanmeLorListAdapter = new LanmeLorListAdapter(getActivity());
        }
        return lanmeLorListAdapter;
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        // Two spans laid out vertically.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2, RecyclerView.VERTICAL, false);

        return gridLayoutManager;
    }


    @Override
    public void initView() {
        super.initView();
        publish = mRootView.findViewById(R.id.publish);
        publish.setOnClickListener(this);

        recyclerView.setItemAnimator(null);
        // Adds a black divider whose width comes from the dimen3 dimension resource.
        recyclerView.addItemDecoration(new LanmeLorListDivider(getActivity().getResources().getDimensionPixelSize(R.dimen.dimen3), Color.BLACK));
        loadingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap retries only when the view is not already loading, so repeated taps do not
                // send duplicate requests.
                if (!"loading".equals(currentState)) {
                    showStateView("loading", false);
                    refresh();
                }
            }
        });
    }

    /**
     * pageIndex is raised before the request; fault lowers it again, so a page that failed is
     * requested again on the next load-more.
     */
    protected void loadMore() {
        pageIndex++;
        newsListDataInvoker.getArticleListById(catalogID, pageIndex, perPageSize, true, new LanmeLorListDataReciver());
    }

    protected void refresh() {
        pageIndex = 1;
        newsListDataInvoker.getArticleListById(catalogID, pageIndex, perPageSize, true, new LanmeLorListDataReciver());
    }

    @Override
    protected void initArgs() {
        super.initArgs();
        // Fresh fragment arguments are used and saved into saveInstanceArguments; without them,
        // the id and catalog are read back from the saved arguments.
        if (getFragmentArguments() != null) {
            saveInstanceArguments = getFragmentArguments();
            catalogID = saveInstanceArguments.getString("id");
            catalogItem = saveInstanceArguments.getParcelable("catalog");
        } else if (saveInstanceArguments != null) {
            catalogID = saveInstanceArguments.getString("id");
            catalogItem = saveInstanceArguments.getParcelable("catalog");
        }
    }

    @Override
    protected void initOther() {
        super.initOther();
        newsListDataInvoker = new NewsListDataInvoker(this);
        // The first page is requested as soon as the invoker exists.
        refresh();
    }

    @Override
    public void success(LanmeLorListDataReciver reciver) {
        closeStateView();
        if (pageIndex == 1) {
            refreshLayout.finishRefresh();
        }
        // When more is false, the footer switches to the no-more-data state.
        if (!reciver.more) {
            refreshLayout.finishLoadMoreWithNoMoreData();
        } else {
            refreshLayout.finishLoadMore();
        }

        JSONObject data = reciver.orginData.optJSONObject("data");
        if (pageIndex == 1) {
            //有悬浮窗字段就弹出悬浮窗，如果没有，则关掉
            if (FloatButtonGroup.haveFloatField(data)) {
                initFloatWin(data);
            } else {
                hideFloatWin();
            }
        }
        // Each value keeps its last non-empty value, so a reply without it does not clear one
        // received earlier.
        if (!TextUtils.isEmpty(reciver.getCatid())) {
            catid = reciver.getCatid();
        }
        if (!TextUtils.isEmpty(reciver.getCommunity_media_type())) {
            community_media_type = reciver.getCommunity_media_type();
        }
        // The item count before appending is where the new range starts, e.g. 20 items plus 10 new
        // ones gives notifyItemRangeInserted(20, 10).
        int index = recyclerAdapter.getItemCount();

        if (reciver.lanmeLorListItemList != null) {
            if (pageIndex == 1) {
                try {
                    // Reset on each first page, then set true only if some component has widget
                    // value 999942.
                    isHaveComponent42 = false;
                    addComponent(reciver.componentItems);
                    if (null != reciver.componentItems){
                        for (int i=0; i< reciver.componentItems.size(); i++)
                            if (reciver.componentItems.get(i).widget == 999942)
                                isHaveComponent42 = true;
                    }
                } catch (Exception e) {
                    // A failure while adding components is only printed, so the list below is
                    // still set.
                    e.printStackTrace();
                }
                lanmeLorListAdapter.setData(reciver.lanmeLorListItemList);
                if (reciver.lanmeLorListItemList.size() == 0) {
                    showStateView("noContent", false);
                }
                recyclerView.notifyDataSetChanged();
            } else {
                lanmeLorListAdapter.getData().addAll(reciver.lanmeLorListItemList);
                recyclerView.notifyItemRangeInserted(index, reciver.lanmeLorListItemList.size());
            }
        } else {
            // A null list is handled as a failure with null, which shows noContent when the first
            // page is empty.
            fault(null);
        }

    }

    @Override
    public void fault(Object o) {

        // A full-screen state view appears only when the first page fails and nothing is shown. A
        // null argument means "noContent", and anything else means a network error. Otherwise the
        // refresh header (on the first page) and the load-more spinner are stopped.
        if (pageIndex == 1 && lanmeLorListAdapter.getData().size() == 0) {
            refreshLayout.finishRefresh();
            if (o == null) {
                showStateView("noContent", false);
            } else {
                showStateView("network", false);
            }
        } else {
            if (pageIndex == 1) {
                refreshLayout.finishRefresh();
            }
            refreshLayout.finishLoadMore();
        }

        // Runs on every failure, e.g. a failed page 3 puts pageIndex back to 2, so the next
        // loadMore requests 3 again.
        pageIndex--;

    }

    @Override
    public void onDestroy() {
        if (newsListDataInvoker != null) {
            newsListDataInvoker.destory();
        }
        newsListDataInvoker = null;
        super.onDestroy();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        refresh();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        loadMore();
    }

    @Override
    public void onClick(View view) {
        // The catid and community_media_type passed on are the last values received, and stay null
        // if no reply has supplied them.
        if (UserInfo.isLogin(getActivity())) {
            //登录后
            Intent intent = new Intent();
            intent.putExtra("catid", catid);
            intent.putExtra("community_media_type", community_media_type);
            //跳转发视频的界面
            intent.setClass(getActivity(), VideoUpLoadActivity.class);
            startActivity(intent);
        } else {
            LoginUtils.invokeLogin(getActivity());
        }

    }
}
