/*
 * Searches users as the user types and lets them subscribe to or unsubscribe from results. Each
 * edit that leaves text in the box sends a search request with id 1. dataBack clears and refills
 * the list shared with SearchContentMatrixAdapter, then refreshes it. Subscribe records the tapped
 * row in position and sends an unsubscribe (id 2) or subscribe (id 3) request. The matching reply
 * flips that row's flag and posts an event with code 10003. The result list is hidden while the
 * box is empty, and cancel hides the keyboard before finishing.
 */
package com.fenralia.appcloud.project.gxapp.view.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.utils.LoginUtils;
import com.fenralia.appcloud.project.gxapp.model.beans.MatrixBean;
import com.fenralia.appcloud.project.gxapp.model.utils.EventBusUtils;
import com.fenralia.appcloud.project.gxapp.model.utils.FAST;
import com.fenralia.appcloud.project.gxapp.model.utils.MyUtils;
import com.fenralia.appcloud.project.gxapp.view.activity.matrix.MatrixInfoActivity;
import com.fenralia.appcloud.project.gxapp.view.adapter.SearchContentMatrixAdapter;
import com.fenralia.appcloud.project.gxapp.view.base.BaseActivity;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 搜索
 */
public class SearchContentMatrixActivity extends BaseActivity implements SearchContentMatrixAdapter.AdapterClickListener {
    public NBSTraceUnit _nbs_trace;

    EditText ev_content;
    ImageView ivDelete;
    ListView listSearch;

    TextView tv_cancel;
    /**
     * Handed to the adapter once and only changed in place (clear, addAll, flag updates), so
     * notifyDataSetChanged sees the new contents. Replacing this list object would leave the
     * adapter showing the old one.
     */
    private List<MatrixBean> list = new ArrayList<>();
    private SearchContentMatrixAdapter searchContentMatrixAdapter;

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        if (v.getId() == R.id.tv_cancel){
            closeEV();
            finish();
        }else if (v.getId() == R.id.iv_delete){
            // Clearing the text fires the watcher, which hides the list. No request is sent,
            // because afterTextChanged ignores empty text.
            ev_content.setText("");
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_search_matrix_content;
    }

    @Override
    public void initView() {
        hideTitleBar();
        setTitleBarColor(R.color.white);
        listSearch = findViewById(R.id.list_search);
        ev_content = findViewById(R.id.ev_content);
        ivDelete = findViewById(R.id.iv_delete);
        tv_cancel = findViewById(R.id.tv_cancel);
        ivDelete.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);
        // The list starts hidden and is shown by the watcher once the box holds text.
        listSearch.setVisibility(View.GONE);
        searchContentMatrixAdapter=new SearchContentMatrixAdapter(this,list);
        listSearch.setAdapter(searchContentMatrixAdapter);
        searchContentMatrixAdapter.setAdapterClickListener(this);
        ev_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Visibility depends only on whether the box is empty. Results from an earlier
                // query stay in the list until a new reply arrives.
                if (charSequence.toString().length()!=0){
                    listSearch.setVisibility(View.VISIBLE);
                }else{
                    listSearch.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // A request goes out for each edit that leaves text in the box, so typing "abc"
                // sends three requests, for "a", "ab" and "abc". Each reply replaces the list, so
                // whichever arrives last is shown.
                if (!          MyUtils.isNullOrEmpty(getEditString(ev_content))){
                    getData(getEditString(ev_content));
                }
            }
        });
    }

    private void getData(String content) {
        // The reply comes back to dataBack with dataid 1.
        httpCent.getUserInfoPage(content, this,1);

    }


    @Override
    public void initData() {

    }

    @Override
    public void dataBack(Object pData, int dataid) {
        if (dataid==1){
            try {
                // The list is cleared before parsing, so a reply without a pageRecords array
                // leaves it empty, and the catch still refreshes the adapter to show that.
                list.clear();
                JSONObject jsonObject=new JSONObject((String)pData);
                JSONArray jsonArray=jsonObject.getJSONArray("pageRecords");
                List<MatrixBean> res=FAST.parseArray(NBSJSONArrayInstrumentation.toString(jsonArray),MatrixBean.class);
                list.addAll(res);
                searchContentMatrixAdapter.notifyDataSetChanged();
            } catch (JSONException e) {
                e.printStackTrace();
                searchContentMatrixAdapter.notifyDataSetChanged();
            }

        }else if (dataid==2){
            mToast("已取消订阅");
            // position is read when the reply arrives, so it indexes whatever the list holds at
            // that moment. The posted event carries this row's user id with code 10003.
            list.get(position).setAttention(false);
            EventBus.getDefault().post(new EventBusUtils<>(list.get(position).getUserId(), 10003));
            searchContentMatrixAdapter.notifyDataSetChanged();
        }else if (dataid==3){
            mToast("订阅成功");
            list.get(position).setAttention(true);
            EventBus.getDefault().post(new EventBusUtils<>(list.get(position).getUserId(), 10003));
            searchContentMatrixAdapter.notifyDataSetChanged();
        }

        // The base handler runs after the list and adapter have been updated.
        super.dataBack(pData, dataid);
    }


    public void closeEV() {
        /**隐藏软键盘**/
        InputMethodManager imm =   (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        // A flag of 0 hides the keyboard whether it was opened explicitly or implicitly; the edit
        // box supplies the window token.
        imm.hideSoftInputFromWindow(ev_content.getWindowToken(),0);
    }

    /**
     * Row index of the last subscribe tap, shared between Subscribe and the replies handled in
     * dataBack under ids 2 and 3.
     */
    private       int    position;

    @Override
    public void Subscribe(int position) {

        // A logged-out user is sent to login instead, and position is left unchanged.
        if (MyUtils.getUserInfo(this).isLogin()) {
            this.position=position;
            // The request follows the row's current flag: a subscribed row sends an unsubscribe
            // with reply id 2, otherwise a subscribe with reply id 3.
            if (list.get(position).isAttention()){
                httpCent.unAttention(list.get(position).getUserId(),this,2);

            }else{
                httpCent.attention(list.get(position).getUserId(),this,3);
            }
        } else {
            LoginUtils.invokeLogin(this);
        }

    }

    @Override
    public void onItemClick(int position) {
        // Opens the detail screen for the tapped row, passing that row's user id.
        openActivity(MatrixInfoActivity.class,list.get(position).getUserId());
    }

    @Override
    public void onCreate(Bundle bundle) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(bundle);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
