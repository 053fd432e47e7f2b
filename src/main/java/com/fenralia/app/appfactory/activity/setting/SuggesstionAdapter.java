/*
 * Shows each FeedBackItem name as a tile and keeps a single selection in a list of at most one
 * element, starting with the first item. A tap replaces that element and rebinds every tile. The
 * activity reads the choice through getSelectItem when submitting.
 */
package com.fenralia.app.appfactory.activity.setting;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenralia.app.appfactory.R;

import java.util.ArrayList;
import java.util.List;

public class SuggesstionAdapter extends RecyclerView.Adapter<SuggesstionAdapter.SuggesstionHolder> {
    private Context context;
    private List<FeedBackItem> data;
    private List<FeedBackItem> selected;
    /**
     * data must be non-empty, because data.get(0) throws on an empty list. The list is kept by
     * reference, not copied.
     */
    public SuggesstionAdapter(Context context, List<FeedBackItem> data) {
        this.context = context;
        this.data = data;
        selected = new ArrayList<>();
        selected.add(data.get(0));
    }

    @Override
    public SuggesstionHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        SuggesstionHolder holder = new SuggesstionHolder(LayoutInflater.from(context).inflate(R.layout.item_suggesstion_type,parent,false));
        return holder;
    }

    @Override
    public void onBindViewHolder(SuggesstionHolder holder, final int position) {
        holder.tv.setText(data.get(position).getName());
        // The highlight compares by name, so every item sharing the selected item's name is drawn
        // as selected.
        if(selected.size()>0 && holder.tv.getText().equals(selected.get(0).getName())){
            holder.tv.setBackgroundResource(R.drawable.yl_normal_btn_shape);
            holder.tv.setTextColor(Color.WHITE);
        }else{
            holder.tv.setBackgroundResource(R.drawable.login_edbiankuang);
            holder.tv.setTextColor(Color.parseColor("#FF333333"));
        }
        // The click uses the position captured at bind time. notifyDataSetChanged then rebinds all
        // tiles so the old highlight is removed.
        holder.itemView.setOnClickListener(view -> {
            selected.clear();
            selected.add(data.get(position));
            notifyDataSetChanged();
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Returns null only if selected is empty, which the constructor and the click handler never
     * leave it.
     */
    public FeedBackItem getSelectItem(){
        if(selected.size() != 0){
            return selected.get(0);
        }else{
            return null;
        }
    }

    class SuggesstionHolder extends RecyclerView. ViewHolder {
        TextView tv;
        public SuggesstionHolder(View itemView) {
            super(itemView);
            tv = itemView.findViewById(R.id.tv_typename);
        }
    }
}
