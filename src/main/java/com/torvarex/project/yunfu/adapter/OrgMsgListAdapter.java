package com.torvarex.project.yunfu.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fenralia.app.newsmodule.R;
import com.torvarex.project.yunfu.model.OrgMsgListItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The organisation messages of one tab. An admin's waiting request (msgType other than 1, status
 * "3") shows an agree button whose view carries the message as its recyclerItemData tag.
 */
public class OrgMsgListAdapter extends RecyclerView.Adapter<OrgMsgItemHolder> {

    public interface ItemClickListener {
        void onItemClick(int position, boolean fromAgree, OrgMsgListAdapter adapter);
    }

    private final Context context;
    private final List<OrgMsgListItem> data = new ArrayList<>();
    private ItemClickListener itemClickListener;
    private View.OnClickListener agreeClickListener;

    public OrgMsgListAdapter(Context context) {
        this.context = context;
    }

    public List<OrgMsgListItem> getData() {
        return data;
    }

    @SuppressWarnings("unchecked")
    public <T> T getItem(int position) {
        return (T) data.get(position);
    }

    public void setItemClickListener(ItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setAgreeClickListener(View.OnClickListener listener) {
        this.agreeClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @NonNull
    @Override
    public OrgMsgItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        FrameLayout row = new FrameLayout(context);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView agree = new TextView(context);
        agree.setText("同意");
        agree.setTextColor(Color.WHITE);
        agree.setBackgroundColor(0xFF2D8CF0);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, context.getResources().getDisplayMetrics());
        agree.setPadding(2 * pad, pad, 2 * pad, pad);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.CENTER_VERTICAL);
        lp.rightMargin = pad;
        row.addView(agree, lp);
        final OrgMsgItemHolder holder = new OrgMsgItemHolder(row);
        holder.itemView.setTag(agree);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull final OrgMsgItemHolder holder, int position) {
        OrgMsgListItem item = data.get(position);
        holder.setData(item);
        holder.title.setTextColor(item.waitRead ? Color.BLACK : Color.DKGRAY);
        TextView agree = (TextView) holder.itemView.getTag();
        agree.setVisibility(item.msgType != 1 && "3".equals(item.userStatus) ? View.VISIBLE : View.GONE);
        agree.setTag(R.id.recyclerItemData, item);
        agree.setOnClickListener(agreeClickListener);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int index = holder.getAdapterPosition();
                if (index != RecyclerView.NO_POSITION && itemClickListener != null) {
                    itemClickListener.onItemClick(index, false, OrgMsgListAdapter.this);
                }
            }
        });
    }
}
