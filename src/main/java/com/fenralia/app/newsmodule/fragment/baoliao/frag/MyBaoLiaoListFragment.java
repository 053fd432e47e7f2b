/*
 * Shows the signed-in user's own tip-off submissions for one status in a pull-to-refresh
 * RecyclerView, loading 20 entries per page. newInstance stores the status in the arguments,
 * onCreateView reads it back, initView wires the list, refresh layout, state view and bottom link,
 * and initOther starts the first load. Refresh, load-more and the state-view retry all change the
 * shared page counter, then call getListData. Its callbacks replace or append adapter data and
 * decide whether a "see more" link appears as an extra list row or as the bottom TextView. They
 * also fill componentItem, which both kinds of link open.
 */
package com.fenralia.app.newsmodule.fragment.baoliao.frag;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenralia.app.model.component.ComponentItem;
import com.fenralia.app.model.fragment.BaseFragment;
import com.fenralia.app.model.news.BaoLiaoListModel;
import com.fenralia.app.model.news.BaoLiaoMeta;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.fragment.baoliao.OnItemClickListener;
import com.fenralia.app.newsmodule.fragment.baoliao.TransUtils;
import com.fenralia.app.newsmodule.fragment.baoliao.activity.BaoLiaoDetailActivity;
import com.fenralia.app.newsmodule.fragment.baoliao.activity.MyBaoLiaoListActivity;
import com.fenralia.app.newsmodule.fragment.baoliao.adapter.MyBaoLiaoListAdapter;
import com.fenralia.app.newsmodule.utils.ComponentClickUtils;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.fenralia.app.reslib.util.DataInvokeUtil;
import com.fenralia.app.user.controller.BaseController;
import com.fenralia.app.user.model.UserInfo;
import com.fenralia.app.user.utils.RxUtils;
import com.fenralia.app.view.XSmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class MyBaoLiaoListFragment extends BaseFragment implements OnRefreshListener, OnLoadMoreListener, OnItemClickListener {

    /**
     * Filter sent with every list request; stays null when the fragment was created without
     * arguments.
     */
    private String status;

    @Override
    public int getLayoutResID() {
        return R.layout.my_baoliao_list_layout;
    }

    private RecyclerView recyclerView;
    private TextView tvBaoLiaoJump;
    private MyBaoLiaoListAdapter adapter;
    private XSmartRefreshLayout ptrLayout;
    /**
     * One-based page index: 1 means the list is replaced, higher values mean results are appended.
     * perPage is the page size passed to the API.
     */
    private int page = 1, perPage = 20;
    /**
     * Starts empty and is only filled after a successful response, so tapping a link before then
     * opens an item with no navigate data.
     */
    private ComponentItem componentItem = new ComponentItem();


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reads the value that newInstance stored under the same "status" key.
        if (getArguments() != null) {
            status = getArguments().getString("status");
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void initView() {
        // mRootView is the inherited root view, so the private overload below does the actual
        // wiring.
        initView(mRootView);
    }

    @Override
    protected void initOther() {
        super.initOther();
        // Runs the first page-1 request once the base class setup is done.
        getListData();
    }


    public static MyBaoLiaoListFragment newInstance(String status) {
        Bundle bundle = new Bundle();
        bundle.putString("status", status);
        MyBaoLiaoListFragment fragment = new MyBaoLiaoListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }


    private void initView(View root) {
        recyclerView = root.findViewById(R.id.mRecyclerView);
        recyclerView.setItemAnimator(null);
        ptrLayout = root.findViewById(R.id.ptrLayout);
        ptrLayout.setEnableRefresh(true);
        ptrLayout.setEnableLoadMore(true);
        ptrLayout.setOnRefreshListener(this);
        ptrLayout.setOnLoadMoreListener(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);

        // The fragment is the item click listener, so row taps come back to onClick(int).
        adapter = new MyBaoLiaoListAdapter(getActivity(), this);
        recyclerView.setAdapter(adapter);

        tvBaoLiaoJump = root.findViewById(R.id.tv_bao_liao_jump);
        tvBaoLiaoJump.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ComponentClickUtils.OpenItemComponent(getContext(), componentItem, null);
            }
        });

        // 定义正则表达式
        Pattern pat = Pattern.compile("(?i)点击查看更多");
        String string = "已无更多我的爆料，点击查看更多其他爆料";
        String temp = "已无更多我的爆料，点击查看更多其他爆料";//替换后的字符串
        Matcher mc = pat.matcher(string);
        Map<String, String> map = new HashMap<>();
        while (mc.find()) {
            map.put(mc.group(), mc.group());
        }

        for (Map.Entry<String, String> entry : map.entrySet()) {
            String key = entry.getKey();
            temp = temp.replaceAll(key, replaceString(key));
        }
        tvBaoLiaoJump.setText(Html.fromHtml(temp));


        // The loading view is fetched after showStateView and is placed above the bottom link so
        // the state overlay never covers it.
        showStateView("loading", false);
        loadingView = mRootView.findViewById(R.id.loadingLayout);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) loadingView.getLayoutParams();
        layoutParams.addRule(RelativeLayout.ABOVE, R.id.tv_bao_liao_jump);
        loadingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the state view while a request is still loading does nothing. In any
                // other state it restarts from page 1.
                if (!currentState.equals("loading")) {
                    page = 1;
                    showStateView("loading", false);
                    getListData();
                }
            }
        });
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Both gestures are disabled until a callback re-enables them, which keeps two requests
        // from changing page at the same time. If this request fails, onError undoes the
        // increment.
        ptrLayout.setEnableLoadMore(false);
        ptrLayout.setEnableRefresh(false);
        page++;
        getListData();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        ptrLayout.setEnableLoadMore(false);
        ptrLayout.setEnableRefresh(false);
        // Resetting to 1 makes onNext replace the adapter contents instead of appending.
        page = 1;
        getListData();
    }

    /**
     * 获取数据
     */
    private void getListData() {
        // Sends the stored user id, status, page and perPage. The response is parsed into
        // BaoLiaoListModel and passed through the shared scheduler transformer before it reaches
        // the observer.
        DataInvokeUtil.getLanmeLorApi().getMyTipOff(
                        UserInfo.getUserInfo(getActivity()).getUserid(),
                        status,
                        page,
                        perPage)
                .compose(TransUtils.fastJSonTransform(BaoLiaoListModel.class))
                .compose(RxUtils.schedulersTransformer())
                .subscribe(new BaseController().new BaseObserver<BaoLiaoListModel>() {

                    @Override
                    public void onNext(BaoLiaoListModel model) {
                        // Both indicators are finished whichever gesture started the request.
                        // Refresh is re-enabled at once, while load-more waits for the paging
                        // check below.
                        ptrLayout.finishRefresh();
                        ptrLayout.finishLoadMore();
                        ptrLayout.setEnableRefresh(true);
                        try {
                            if (model.isState()) {
                                //加载更多
                                boolean entity = model.getData().getPaging().getLastPage() > model.getData().getPaging().getCurrentPage();
                                ptrLayout.setEnableLoadMore(entity);
                                if (page == 1) {
                                    adapter.setList(model.getData().getMeta());
                                    if (model.getData() == null || model.getData().getMeta() == null || model.getData().getMeta().size() == 0) {
                                        showStateView("noContent", false);
                                        // On an empty first page the bottom TextView is the only
                                        // place for the link. It is shown only when the response
                                        // is on its last page and the flag is "1".
                                        if (model.getData().getPaging().getCurrentPage() >= model.getData().getPaging().getLastPage()
                                                && "1".equals(model.getData().getMore_tipoff().getIs_turn_more_tipoff())) {
                                            tvBaoLiaoJump.setVisibility(View.VISIBLE);
                                        } else {
                                            tvBaoLiaoJump.setVisibility(View.GONE);
                                        }
                                    } else {
                                        closeStateView();
                                        howShowJump(model);
                                    }
                                } else {
                                    // Later pages are appended, and howShowJump may then add the
                                    // footer row after them.
                                    adapter.addList(model.getData().getMeta());
                                    howShowJump(model);

                                }

                                Log.d(TAG, "status " + model.getData().getPaging().getCurrentPage() + "    " + model.getData().getPaging().getLastPage());

                                // These three steps take the link target from more_tipoff. Any
                                // exception, such as a non-numeric navigate id, goes to the catch,
                                // which skips the remaining steps and leaves componentItem with
                                // its previous values.
                                componentItem.setNavigate_id(Integer.parseInt(model.getData().getMore_tipoff().getTurn_more_tipoff_navigateid()));
                                // Wraps the navigate JSON text as the value of a "navigate" key,
                                // which org.json accepts without quotes, so that name can be read
                                // as the link title.
                                componentItem.orginDataObject = new JSONObject("{navigate:" + model.getData().getMore_tipoff().getNavigate() + "}");
                                componentItem.title = componentItem.orginDataObject.optJSONObject("navigate").getString("name");
                            } else {
                                // A response with a false state shows the empty view but leaves
                                // the existing adapter rows in place.
                                showStateView("noContent", false);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        ptrLayout.setEnableLoadMore(true);
                        ptrLayout.setEnableRefresh(true);
                        ptrLayout.finishRefresh();
                        ptrLayout.finishLoadMore();
                        // A failed first page shows the network state and exposes the footer link
                        // so the user still has somewhere to go; a failed later page keeps the
                        // items already loaded. The incremented page number is rolled back here
                        // so the same page is requested again.
                        if (page == 1) {
                            showStateView("network", false);
                            tvBaoLiaoJump.setVisibility(View.VISIBLE);
                        } else {
                            page--;
                            closeStateView();
                        }
                    }
                });
    }

    private void howShowJump(BaoLiaoListModel model) {
        // Example: currentPage 2, lastPage 2 and flag "1" append one BaoLiaoMeta of type 1 as an
        // in-list link row. The bottom TextView is hidden in every case, so the link only ever
        // shows inside the list here.
        if (model.getData().getPaging().getCurrentPage() >= model.getData().getPaging().getLastPage()
                && "1".equals(model.getData().getMore_tipoff().getIs_turn_more_tipoff())) {
            BaoLiaoMeta baoLiaoMeta = new BaoLiaoMeta();
            baoLiaoMeta.setBaoLiaoMetaType(1);
            List<BaoLiaoMeta> data1 = new ArrayList<>();
            data1.add(baoLiaoMeta);
            adapter.addList(data1);
        }
        tvBaoLiaoJump.setVisibility(View.GONE);
    }

    private String replaceString(String key) {
        // The colour string from the server config is inserted into the font tag as given.
        String color = AppFactoryGlobalConfig.getAppServerConfigInfo(getContext()).getColor();
        return "<font color=\"" + color + "\" font-size=\"16px\">" + key + "</font>";
    }

    @Override
    public void onClick(int position) {
        BaoLiaoMeta data = adapter.getData(position);
        // Type 1 marks the footer row added by howShowJump, which opens the same component as the
        // bottom link.
        if (data.getBaoLiaoMetaType() == 1) {
            ComponentClickUtils.OpenItemComponent(getContext(), componentItem, null);
        } else {
            Intent intent = new Intent(getActivity(), BaoLiaoDetailActivity.class);
            intent.putExtra("id", data.getId());
            intent.putExtra("status", data.getStatus());
            // When the host is MyBaoLiaoListActivity, the detail screen is opened through its
            // two-argument startActivity with false. Otherwise the standard fragment call is used.
            if (getActivity() instanceof MyBaoLiaoListActivity) {
                ((MyBaoLiaoListActivity) getActivity()).startActivity(intent, false);
            } else {
                startActivity(intent);
            }
        }
    }

    private void buildComponentItem() {

    }
}
