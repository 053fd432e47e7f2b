/*
 * Shows FeedBackBean rows in a list popup inflated from popup_real_name and drawn by
 * TypeNameAdapter. setData refills the list the adapter holds and redraws it. A row tap reports
 * only its index through AdapterClickListener and dismisses the popup, so the caller keeps its own
 * copy of the list to turn the index back into a bean.
 */
package com.fenralia.appcloud.project.gxapp.view.popup;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.ListView;

import com.fenralia.app.newsmodule.R;
import com.fenralia.appcloud.project.gxapp.model.beans.FeedBackBean;
import com.fenralia.appcloud.project.gxapp.view.adapter.TypeNameAdapter;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.ArrayList;
import java.util.List;

import razerdp.basepopup.BasePopupWindow;

/**
 * 提交投诉时选择问题分类
 */


public class TypeName extends BasePopupWindow {
    private AdapterClickListener adapterClickListener;
    private Context context;
    /**
     * This adapter is built over the list field below, so the two must stay the same instance for
     * notifyDataSetChanged to show new rows.
     */
    private TypeNameAdapter realNameAdapter;
    private List<FeedBackBean> list=new ArrayList<>();
    private ListView listView;
    public TypeName(Context context) {
        super(context);
        this.context=context;
        realNameAdapter=new TypeNameAdapter(context,list);
        initView();
    }

    public void setData(List<FeedBackBean> typeList) {
        list.clear();
        list.addAll(typeList);
        realNameAdapter.notifyDataSetChanged();
    }

    @Override
    protected Animation initShowAnimation() {
        return null;
    }

    @Override
    public View getClickToDismissView() {
        // The whole popup view dismisses the popup on any tap that no list row consumes.
        return getPopupWindowView();
    }

    private void initView(){
        // popup_real_name must contain a ListView with id listView for this cast and for the calls
        // after it.
        listView=(ListView) findViewById(R.id.listView);
        listView.setAdapter(realNameAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSActionInstrumentation.onItemClickEnter(view, position, this);
                // The listener is read without a null check, so setAdapterClickListener must run
                // before a row can be tapped.
                adapterClickListener.choose(position);
                dismiss();
                NBSActionInstrumentation.onItemClickExit();
            }
        });
    }

    @Override
    public View onCreatePopupView() {
        return createPopupById(R.layout.popup_real_name);
    }

    @Override
    public View initAnimaView() {
        return null;
    }

    public void setAdapterClickListener(AdapterClickListener adapterClickListener) {
        this.adapterClickListener = adapterClickListener;
    }

    public interface AdapterClickListener{
        void choose(int pos);
    }
}
