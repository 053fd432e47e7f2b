/*
 * Builds the account list screen in code, then asks for all accounts with request order 1. The
 * answers arrive through dataBack, which branches on that order. Order 1 fills the list and marks
 * the followed accounts. Orders 2 and 3 are the unsubscribe and subscribe answers for the row
 * stored in position.
 */
package com.fenralia.appcloud.project.gxapp.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.fenralia.app.newsmodule.utils.LoginUtils;
import com.fenralia.appcloud.project.gxapp.model.api.HttpCent;
import com.fenralia.appcloud.project.gxapp.model.api.myinterface.DataCallBack;
import com.fenralia.appcloud.project.gxapp.model.beans.AllMatrixBean;
import com.fenralia.appcloud.project.gxapp.model.utils.EventBusUtils;
import com.fenralia.appcloud.project.gxapp.model.utils.MyUtils;
import com.fenralia.appcloud.project.gxapp.view.activity.matrix.MatrixInfoActivity;
import com.fenralia.appcloud.project.gxapp.view.adapter.SectionAdapter;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Finds accounts to follow: every account under its letter, with subscribe buttons; the followed
 * ids come as the "list" extra. The search line opens the search by name. Subscribing tells the
 * matrix page (EventBusUtils 10002, unsubscribing 10004) to reload.
 */
public class SearchMatrixActivity extends AppCompatActivity implements DataCallBack, SectionAdapter.AdapterClickListener {
    /**
     * Filled in place by dataBack; onCreate hands this same instance to the adapter.
     */
    private final List<AllMatrixBean> list = new ArrayList<>();
    private SectionAdapter adapter;
    private HttpCent httpCent;
    /**
     * The row of the last subscribe tap. dataBack reads it when an order 2 or 3 answer arrives.
     */
    private int position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView search = new TextView(this);
        search.setText("搜索");
        search.setGravity(Gravity.CENTER);
        search.setPadding(0, 24, 0, 24);
        // Opens the search-by-name screen.
        search.setOnClickListener(v -> startActivity(new Intent(this, SearchContentMatrixActivity.class)));
        root.addView(search, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        RecyclerView recyclerView = new RecyclerView(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new SectionAdapter(this);
        adapter.setList(list);
        adapter.setAdapterClickListener(this);
        recyclerView.setAdapter(adapter);
        // Zero height with weight 1 lets the list fill the space below the search line.
        root.addView(recyclerView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        httpCent = HttpCent.getInstance(this);
        // Order 1 marks the all-accounts answer in dataBack.
        httpCent.allMatrix(this, 1);
    }

    @Override
    public void dataBack(Object obj, int order) {
        if (order == 1) {
            // The followed ids; when the extra is absent this is null and no row is marked.
            List<String> followed = (List<String>) getIntent().getSerializableExtra("list");
            // Cleared first, so a repeat answer replaces the rows instead of appending to them.
            list.clear();
            for (AllMatrixBean bean : JSON.parseArray((String) obj, AllMatrixBean.class)) {
                // Matches by userId string equality. For example, followed ["7"] marks the account
                // whose userId is "7".
                if (followed != null && followed.contains(bean.getUserId())) bean.setAttention(true);
                list.add(bean);
            }
        } else {
            // Orders 2 and 3 come only from Subscribe, which set position beforehand.
            AllMatrixBean bean = list.get(position);
            // Order 3 (subscribe) sets the flag and order 2 (unsubscribe) clears it.
            bean.setAttention(order == 3);
            MyUtils.mToast(this, order == 3 ? "订阅成功" : "已取消订阅");
            // The event carries the account's userId.
            EventBus.getDefault().post(new EventBusUtils<>(bean.getUserId(), order == 3 ? 10002 : 10004));
        }
        // Runs after both branches, so the subscribe buttons redraw with the new flag.
        adapter.notifyDataSetChanged();
    }

    /**
     * Failures are not handled, so the list and its flags stay as they were.
     */
    @Override
    public void finishBack() {
    }

    @Override
    public void errorBack(String error, int order) {
    }

    @Override
    public void solve(String type) {
    }

    @Override
    public void Subscribe(int pos) {
        // A guest is sent to log in, and no request is made.
        if (!MyUtils.getUserInfo(this).isLogin()) {
            LoginUtils.invokeLogin(this);
            return;
        }
        // Stored before the request so the answer updates the tapped row.
        position = pos;
        AllMatrixBean bean = list.get(pos);
        // The current flag picks the call: a followed row unsubscribes with order 2, any other row
        // subscribes with order 3.
        if (bean.isAttention()) {
            httpCent.unAttention(bean.getUserId(), this, 2);
        } else {
            httpCent.attention(bean.getUserId(), this, 3);
        }
    }

    @Override
    public void onItemClick(int pos) {
        // Opens the account page with the account's userId as the "data" extra.
        startActivity(new Intent(this, MatrixInfoActivity.class).putExtra("data", list.get(pos).getUserId()));
    }
}
