/*
 * Offers the same index-based picker as a plain PopupWindow, so initView configures the window by
 * hand. It inflates my_popup_real_name, sets full width and content height, and adds a translucent
 * background, focus and outside-touch dismissal. setData refills the list shared with the adapter.
 * A row tap reports the index through AdapterClickListener and then dismisses, and a tap on the
 * view with id re also dismisses.
 */
package com.fenralia.appcloud.project.gxapp.view.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.fenralia.app.newsmodule.R;
import com.fenralia.appcloud.project.gxapp.model.beans.RealNameTypeBean;
import com.fenralia.appcloud.project.gxapp.view.adapter.RealNameAdapter;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.ArrayList;
import java.util.List;

public class RealNamePOP extends PopupWindow {
    private Context context;
    private AdapterClickListener adapterClickListener;
    private RealNameAdapter realNameAdapter;
    /**
     * This list is shared by reference with realNameAdapter; setData changes it in place, so the
     * adapter shows the new rows after notifyDataSetChanged.
     */
    private List<RealNameTypeBean> list=new ArrayList<>();
    private ListView listView;
    View bgView;
    public RealNamePOP(Context context) {
        super(context);
        this.context=context;
        this.context=context;
        realNameAdapter=new RealNameAdapter(context,list);
        initView();
    }
    public void setData(List<RealNameTypeBean> typeList) {
        list.clear();
        list.addAll(typeList);
        realNameAdapter.notifyDataSetChanged();
    }

    public void setAdapterClickListener(AdapterClickListener adapterClickListener) {
        this.adapterClickListener = adapterClickListener;
    }

    private void initView(){
        // The layout is inflated with a null parent, so the root's layout params are not applied;
        // setWidth and setHeight below size the window instead.
        View view = LayoutInflater.from(context).inflate(R.layout.my_popup_real_name, null);
        bgView=view.findViewById(R.id.re);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        listView=(ListView) view.findViewById(R.id.listView);
        // ARGB 0x50000000 is black with alpha 0x50 out of 0xFF. The background drawable is set
        // together with setOutsideTouchable so that a touch outside the window dismisses it.
        setBackgroundDrawable(new ColorDrawable(0x50000000));
        setFocusable(true);
        setOutsideTouchable(true);
        listView.setAdapter(realNameAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSActionInstrumentation.onItemClickEnter(view, position, this);
                // There is no null check here, so setAdapterClickListener must run before a row
                // can be tapped.
                adapterClickListener.choose(position);
                dismiss();
                NBSActionInstrumentation.onItemClickExit();
            }
        });
        bgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }
    public interface AdapterClickListener{
        void choose(int pos);
    }
}
