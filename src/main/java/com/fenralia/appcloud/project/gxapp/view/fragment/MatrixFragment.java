/*
 * Shows a pool of entries in a grid and a horizontal strip, and the user's followed entries in a
 * pull-to-refresh list that loads page by page. getData always requests the pool, and also
 * requests the followed list when the user is logged in and has a token. Both answers come back
 * through dataBack: request code 1 carries the pool and code 2 carries the followed list. The
 * shared page counter is reset to 1 by pull-down and by the event handlers, and raised by pull-up.
 * A page-1 answer with code 2 decides whether linNo or linHave is visible. Tapping add or find
 * opens SearchMatrixActivity with the followed user ids.
 */
package com.fenralia.appcloud.project.gxapp.view.fragment;

import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.fenralia.app.newsmodule.R;
import com.fenralia.appcloud.project.gxapp.model.beans.MatrixBean;
import com.fenralia.appcloud.project.gxapp.model.event.ClearEventBus;
import com.fenralia.appcloud.project.gxapp.model.event.MatrixEventBus;
import com.fenralia.appcloud.project.gxapp.model.utils.EventBusUtils;
import com.fenralia.appcloud.project.gxapp.model.utils.FAST;
import com.fenralia.appcloud.project.gxapp.model.utils.MyUtils;
import com.fenralia.appcloud.project.gxapp.model.utils.SizeUtils;
import com.fenralia.appcloud.project.gxapp.view.activity.SearchMatrixActivity;
import com.fenralia.appcloud.project.gxapp.view.adapter.HaveMatrixAdapter;
import com.fenralia.appcloud.project.gxapp.view.adapter.NoMatrixAdapter;
import com.fenralia.appcloud.project.gxapp.view.base.BaseFragment;
import com.fenralia.appcloud.project.gxapp.view.defindview.HorizontalListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MatrixFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener2 , View.OnClickListener{
    GridView gridView;
    private NoMatrixAdapter noMatrixAdapter;
    private HaveMatrixAdapter haveMatrixAdapter;
    /**
     * The pool from findPage. gridView and listView share the one noMatrixAdapter built on this
     * list, so both show the same items.
     */
    private List<MatrixBean> list = new ArrayList<>();
    /**
     * Followed entries gathered across pages. Only a page-1 answer clears it.
     */
    private List<MatrixBean> myAttentionList = new ArrayList<>();

    @Override
    protected int getLayout() {
        return R.layout.fragment_matrix;
    }

    /**
     * 1-based page of the followed list. Only getMyAttention sends it, and findPage takes no page
     * argument.
     */
    private int page = 1;

    LinearLayout linNo;
    LinearLayout linHave;
    HorizontalListView listView;
    LinearLayout linFind;
    PullToRefreshListView listView1;
    TextView addOrder;
    TextView tvMore;
    ImageView ivAdd;

    @Override
    protected void initView(View view) {
        // Registered here for the event handlers below; onDestroy unregisters.
        EventBus.getDefault().register(this);
        gridView = view.findViewById(R.id.gridView);
        linNo = view.findViewById(R.id.lin_no);
        linHave = view.findViewById(R.id.lin_have);
        listView = view.findViewById(R.id.listView);
        linFind = view.findViewById(R.id.lin_find);
        listView1 = view.findViewById(R.id.listView1);
        addOrder = view.findViewById(R.id.add_order);
        tvMore = view.findViewById(R.id.tv_more);
        ivAdd = view.findViewById(R.id.iv_add);
        linFind = view.findViewById(R.id.lin_find);
        ivAdd.setOnClickListener(this);
        linFind.setOnClickListener(this);
        noMatrixAdapter = new NoMatrixAdapter(getActivity(), list);
        haveMatrixAdapter = new HaveMatrixAdapter(getActivity(), myAttentionList);
        gridView.setAdapter(noMatrixAdapter);
        // The same adapter instance serves the grid and the horizontal list.
        listView.setAdapter(noMatrixAdapter);
        listView1.setAdapter(haveMatrixAdapter);
        // Pull gestures reach onPullDownToRefresh and onPullUpToRefresh below.
        listView1.setOnRefreshListener(this);
        SizeUtils.setTextSize(tvMore, 22);
        SizeUtils.setTextSize(addOrder, 22);
        SizeUtils.setLayoutSizeHeight(listView, 240.0);
    }

    @Override
    protected void initData() {
        getData();
    }

    private void getData() {
        // The followed list is fetched only for a logged-in user with a non-null token. Otherwise
        // linNo and linHave keep whatever visibility they already had.
        if (MyUtils.getUserInfo(getActivity()).isLogin()&&MyUtils.getToken(getActivity())!=null){
            getMyAttention();
        }
        // The pool request goes out on every call and is tagged 1 for dataBack.
        httpCent.findPage(this,1);
    }
    private void getMyAttention() {
        // Tagged 2 and sends the current page, so callers set page before calling.
        httpCent.myAttention(page, this,2);
    }


    @Override
    public void dataBack(Object data, int requestCode) {
        if (requestCode == 1) {
            try {
                // The pool is cleared before parsing, so a JSONException leaves it empty, and the
                // adapter is notified of that too.
                list.clear();
                JSONObject jsonObject = new JSONObject((String) data);
                JSONArray array = jsonObject.getJSONArray("pageRecords");
                // Parses the pageRecords array into beans. A missing key throws JSONException,
                // which the catch below handles.
                List<MatrixBean> list1 = FAST.parseArray(array.toString(), MatrixBean.class);
                list.addAll(list1);
                noMatrixAdapter.notifyDataSetChanged();
            } catch (JSONException e) {
                e.printStackTrace();
                noMatrixAdapter.notifyDataSetChanged();
            }
        } else if (requestCode == 2) {
            try {
                JSONObject jsonObject = new JSONObject((String) data);
                JSONArray array = jsonObject.getJSONArray("pageRecords");
                List<MatrixBean> list1 = FAST.parseArray(array.toString(), MatrixBean.class);
                // Page 1 replaces the list and later pages append to it. For example, 10 items on
                // page 1 plus 10 more on page 2 gives 20.
                if (page == 1) {
                    myAttentionList.clear();
                }
                myAttentionList.addAll(list1);
                Log.e("x_log","myAttentionList:"+myAttentionList.size());
                // Visibility is decided only on page 1, so an empty later page never hides a list
                // that already has items.
                if (page==1){
                    if (myAttentionList.size()>0) {
                        linNo.setVisibility(View.GONE);
                        linHave.setVisibility(View.VISIBLE);
                    }else {
                        linNo.setVisibility(View.VISIBLE);
                        linHave.setVisibility(View.GONE);
                    }
                }
                noMatrixAdapter.notifyDataSetChanged();
                haveMatrixAdapter.notifyDataSetChanged();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Runs after this class has handled the data.
        super.dataBack(data, requestCode);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        super.onPullUpToRefresh(refreshView);
        // Moves to the next page before the request. Its answer is appended because page is no
        // longer 1.
        page++;
        getMyAttention();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        super.onPullDownToRefresh(refreshView);
        // Back to page 1, so the answer replaces the followed list.
        page = 1;
        getMyAttention();
    }

    @Override
    public void finishBack() {
        super.finishBack();
        // Guarded because listView1 is bound only in initView. This call stops the pull-to-refresh
        // indicator.
        if (listView1!=null) {
            listView1.onRefreshComplete();
        }
    }

    /**
     * User ids handed to the search screen through the "list" extra.
     */
    private List<String> idList = new ArrayList<>();
    @Override
    public void onClick(View v) {
        if (v.getId()== R.id.iv_add||v.getId()== R.id.lin_find){
            for (int i = 0; i < myAttentionList.size(); i++) {
                idList.add(myAttentionList.get(i).getUserId());
            }
            // ArrayList implements Serializable, so the cast lets the list travel as a
            // Serializable extra.
            startActivity(new Intent(getActivity(), SearchMatrixActivity.class).putExtra("list", (Serializable) idList));
        }
    }
    @Subscribe
    public void Event(EventBusUtils<String> utils) {
        // Codes 10002, 10003 and 10004 all trigger the same reload. Any other code is ignored.
        switch (utils.getWhat()) {
            case 10002:
            case 10003:
            case 10004: {
                // This method uses the default thread mode, so it runs on the posting thread. new
                // Handler() binds to that thread's Looper, so the reload runs there about 200 ms
                // later.
                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        page = 1;
                        getData();
                    }
                }, 200);
                 break;
            }

        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Matches the register call in initView.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MatrixEventBus matrixEventBus){
       // Reloads from page 1, so the followed list is replaced rather than appended to.
       page = 1;
       getData();
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ClearEventBus clearEventBus){
        // Shows the empty state without clearing myAttentionList. The next page-1 answer decides
        // again.
        linNo.setVisibility(View.VISIBLE);
        linHave.setVisibility(View.GONE);
    }


    public void onResume() {
        super.onResume();
    }
}
