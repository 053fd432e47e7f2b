/*
 * Shows a list popup built from the popup_real_name layout, with rows drawn by RealNameAdapter.
 * The caller fills it through setData and learns the pick through AdapterClickListener. That
 * listener receives only the row index, so the caller maps the index back to the list it passed
 * in. Tapping a row reports the index and dismisses the popup.
 */
package com.fenralia.appcloud.project.gxapp.view.popup;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.ListView;

import com.fenralia.app.newsmodule.R;
import com.fenralia.appcloud.project.gxapp.model.beans.RealNameTypeBean;
import com.fenralia.appcloud.project.gxapp.view.adapter.RealNameAdapter;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.ArrayList;
import java.util.List;

import razerdp.basepopup.BasePopupWindow;

/**
 * 提交投诉时选择实名
 */


public class RealName extends BasePopupWindow {
    private AdapterClickListener adapterClickListener;
    private Context context;
    private RealNameAdapter realNameAdapter;
    /**
     * The adapter is built over this same list instance, so the list is edited in place rather
     * than replaced; assigning a new list would leave the adapter showing the old rows.
     */
    private List<RealNameTypeBean> list=new ArrayList<>();
    private ListView listView;
    public RealName(Context context) {
        super(context);
        this.context=context;
        realNameAdapter=new RealNameAdapter(context,list);
        initView();
    }

    public void setData(List<RealNameTypeBean> typeList) {
        list.clear();
        list.addAll(typeList);
        // Example: setData with three beans clears any earlier rows, adds the three and redraws;
        // tapping the third row then calls choose(2).
        realNameAdapter.notifyDataSetChanged();
    }

    @Override
    protected Animation initShowAnimation() {
        return null;
    }

    @Override
    public View getClickToDismissView() {
        return getPopupWindowView();
    }

    private void initView(){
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
