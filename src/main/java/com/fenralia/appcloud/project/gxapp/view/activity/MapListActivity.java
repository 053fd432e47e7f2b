/*
 * Shows a popup-style list of articles handed over in the intent. onCreate reads the catalog and
 * looks up the views. initView then sizes the container from the article count, reorders the
 * articles by publish date and type, and hands them to a MapAdapter. Tapping the background view
 * finishes the screen, and both finish and back play the hide animation. Each resume posts an
 * event on the default EventBus, and onDestroy unregisters the home-key receiver if one is held.
 */
package com.fenralia.appcloud.project.gxapp.view.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.newsmodule.R;
import com.fenralia.appcloud.project.gxapp.model.beans.MapListResponse;
import com.fenralia.appcloud.project.gxapp.model.beans.MapResponse;
import com.fenralia.appcloud.project.gxapp.model.event.EventBus;
import com.fenralia.appcloud.project.gxapp.model.utils.SizeUtils;
import com.fenralia.appcloud.project.gxapp.view.adapter.MapAdapter;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MapListActivity extends AppCompatActivity implements View.OnClickListener{
    public NBSTraceUnit _nbs_trace;

    ListView lvMapList;
    RelativeLayout rlMap;
    CatalogItem catalog;
    View view_popup;
    private SizeUtils sizeUtils;

    private HomeWatcherReceiver mHomeWatcherReceiver = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map_list);
        Bundle args = getIntent().getExtras();
        if (args != null) {
            catalog = args.getParcelable("catalog");
        }
        // Falls back to an empty CatalogItem so the adapter is never given a null catalog.
        if (catalog == null) {
            catalog = new CatalogItem();
        }
        sizeUtils = new SizeUtils(this);
        lvMapList = findViewById(R.id.lv_mapList);
        rlMap = findViewById(R.id.rl_map);
        view_popup = findViewById(R.id.view_popup);
        // The popup background view closes the screen through onClick.
        view_popup.setOnClickListener(this);
        show =getIntent().getBooleanExtra("show",false);
        // initView must run after the views are looked up, since it sets layout params on rlMap
        // and an adapter on lvMapList.
        initView();
        NBSAppInstrumentation.activityCreateEndIns();
    }
    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        // Posted on every resume, including returns from other screens, not only on the first
        // start.
        org.greenrobot.eventbus.EventBus.getDefault().post(new EventBus());
        NBSAppInstrumentation.activityResumeEndIns();
    }
    @Override
    protected void onPause() {
        super.onPause();

    }
    public void initView() {
        // The article list is required: a missing extra leaves mapListResponse null and the next
        // line throws.
        MapListResponse mapListResponse = getIntent().getParcelableExtra("");
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // The container height follows the number of articles. More than two uses the first pair
        // of dimensions, exactly two the second pair, and zero or one the last pair. For example,
        // three articles get dime_140 plus dimen_145dp.
        if (mapListResponse.getListBeans().size() > 2){
            params.height = getResources().getDimensionPixelOffset(R.dimen.dime_140) +
                    getResources().getDimensionPixelOffset(R.dimen.dimen_145dp);
        }else if (mapListResponse.getListBeans().size() == 2){
            params.height = getResources().getDimensionPixelOffset(R.dimen.dimen150) +
                    getResources().getDimensionPixelOffset(R.dimen.dimen40);
        }else {
            params.height = getResources().getDimensionPixelOffset(R.dimen.dimen45) +
                    getResources().getDimensionPixelOffset(R.dimen.dimen50);
        }
        rlMap.setLayoutParams(params);

        List<MapResponse.ReturnDataBean.ArticleListBean> sortBeanList=new ArrayList<>();
        List<String> strings = new ArrayList<>();
        for (MapResponse.ReturnDataBean.ArticleListBean mapBean: mapListResponse.getListBeans()){
            strings.add(mapBean.getPublishDate());
        }
        // Dates are compared as strings, so the order is by time only when the publish dates are
        // formatted so that text order matches time order.
        Collections.sort(strings);
        // Walks the sorted dates from last to first so the newest come first. Repeated dates are
        // skipped, so beans that share a date are each added once.
        for (int i=strings.size()-1;i>=0;i--){
            // A date equal to the one after it was already handled when i pointed at that later
            // entry. For sorted dates [A, B, B], i=2 adds every B article, i=1 is skipped, and i=0
            // adds the A articles. The list then reads B articles followed by A articles, each
            // once. Within one date, articles keep their original order.
            if (i < strings.size()-1 && TextUtils.equals(strings.get(i), strings.get(i+1))){
                continue;
            }
            for (MapResponse.ReturnDataBean.ArticleListBean mapBean: mapListResponse.getListBeans()){
                if (mapBean.getPublishDate().equals(strings.get(i))){
                    sortBeanList.add(mapBean);
                }
            }
        }

        List<MapResponse.ReturnDataBean.ArticleListBean> top = new ArrayList<>();
        List<MapResponse.ReturnDataBean.ArticleListBean> grid = new ArrayList<>();
        // Articles of type 3 or 15 go first and all others follow, each group keeping its date
        // order. For types [1, 3, 15, 2] the final order is [3, 15, 1, 2].
        for (int i = 0; i < sortBeanList.size(); i++) {
            if (sortBeanList.get(i).getType()==3||sortBeanList.get(i).getType()==15){
                top.add(sortBeanList.get(i));
            }else{
                grid.add(sortBeanList.get(i));
            }
        }

        top.addAll(grid);
        MapAdapter mapAdapter = new MapAdapter(this, catalog,top);
        // The adapter is told the row count explicitly, here the full length of the reordered
        // list.
        mapAdapter.setCount(top.size());
        lvMapList.setAdapter(mapAdapter);
        mapAdapter.notifyDataSetChanged();
    }
    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // Only the popup background is registered with this listener.
        if (v.getId() == R.id.view_popup) {
            finish();
        }
        NBSActionInstrumentation.onClickEventExit();
    }
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters only when a receiver is held. Any exception from unregisterReceiver is
        // printed and swallowed, so onDestroy still completes.
        if (mHomeWatcherReceiver != null) {
            try {
                unregisterReceiver(mHomeWatcherReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    boolean show=false;
    @Override
    public void finish() {
        super.finish();
        // Passing 0 as the enter animation and interact_dialog_hide as the exit animation makes
        // the popup leave with the hide animation instead of the default transition.
        overridePendingTransition(0, R.anim.interact_dialog_hide);
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Back presses get the same exit animation as finish.
        overridePendingTransition(0, R.anim.interact_dialog_hide);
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

    /**
     * Receives the system close-dialogs broadcast and compares its reason extra with the home-key
     * value to recognise a Home press.
     */
    public class HomeWatcherReceiver extends BroadcastReceiver {
        // 系统Home 键的文字说明
        private static final String SYSTEM_DIALOG_REASON_KEY = "reason";
        private static final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Other actions are ignored; TextUtils.equals treats a null action as a mismatch
            // rather than throwing.
            if (TextUtils.equals(action, Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
                // 按下Home 键
                if (TextUtils.equals(reason, SYSTEM_DIALOG_REASON_HOME_KEY)) {

                }
            }
        }
    }


}
