/*
 * Shows list items in a RecyclerView through video-style holders and opens the tapped item. The
 * adapter itself is the click listener for every row: onClick finds the row's adapter position,
 * sends users who are not logged in to login instead, and otherwise hands the item to
 * LanmeLorItemClick.
 */
package com.lanmelor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.activity.microlive.BaseRecyclerAdapter;
import com.fenralia.app.newsmodule.utils.LoginUtils;
import com.fenralia.app.user.model.UserInfo;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.lanmelor.model.listitem.LanmeLorListItem;
import com.lanmelor.utils.LanmeLorItemClick;

import java.util.List;

public class LanmeLorListAdapter extends BaseRecyclerAdapter<LanmeLorListItem> implements View.OnClickListener {

    public LanmeLorListAdapter(Context context) {
        super(context);
    }

    public LanmeLorListAdapter(List<LanmeLorListItem> items, Context context) {
        super(items, context);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view is inflated without attaching it, so the RecyclerView adds it itself; the
        // shared listener is set once per holder rather than on every bind.
        LanmeLorVideoStyleHolder holder = new LanmeLorVideoStyleHolder(LayoutInflater.from(context).inflate(R.layout.adapter_zimeit_listitem, parent,false));
        holder.itemView.setOnClickListener(this);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        LanmeLorVideoStyleHolder holder1 = (LanmeLorVideoStyleHolder) holder;
        LanmeLorListItem data = getItem(position);
        holder1.setData(data);
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // Rows created here are direct children of the RecyclerView, so the parent gives the row's
        // adapter position.
        int position = ((RecyclerView) v.getParent()).getChildAdapterPosition(v);
        if(!UserInfo.isLogin(v.getContext())){
            LoginUtils.invokeLogin(v.getContext());
            // The exit call is repeated on this early return so each enter call is paired with an
            // exit.
            NBSActionInstrumentation.onClickEventExit();
            return;
        }
        // NO_POSITION means the row has no current adapter position, e.g. it was just removed, so
        // no item is opened.
        if (position != RecyclerView.NO_POSITION) {
            LanmeLorItemClick.OpenLanmeLorItem(v.getContext(), getItem(position));
        }
        NBSActionInstrumentation.onClickEventExit();
    }
}
