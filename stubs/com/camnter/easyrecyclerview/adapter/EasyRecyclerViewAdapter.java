// Stands in for EasyRecyclerView's EasyRecyclerViewAdapter (not served by Maven Central).
package com.camnter.easyrecyclerview.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import androidx.recyclerview.widget.RecyclerView;
import com.camnter.easyrecyclerview.holder.EasyRecyclerViewHolder;
import java.util.ArrayList;
import java.util.List;

/** A list adapter whose view type n inflates getItemLayouts()[n]; rows are bound by onBindRecycleViewHolder. */
public abstract class EasyRecyclerViewAdapter extends RecyclerView.Adapter<EasyRecyclerViewHolder> {
    private List<?> mList = new ArrayList<>();

    public abstract int[] getItemLayouts();

    public abstract void onBindRecycleViewHolder(EasyRecyclerViewHolder holder, int position);

    public abstract int getRecycleViewItemType(int position);

    public void setList(List<?> list) {
        mList = list == null ? new ArrayList<>() : list;
        notifyDataSetChanged();
    }

    public List<?> getList() { return mList; }

    public Object getItem(int position) { return position >= 0 && position < mList.size() ? mList.get(position) : null; }

    @Override
    public int getItemCount() { return mList.size(); }

    @Override
    public int getItemViewType(int position) { return getRecycleViewItemType(position); }

    @Override
    public EasyRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new EasyRecyclerViewHolder(LayoutInflater.from(parent.getContext()).inflate(getItemLayouts()[viewType], parent, false));
    }

    @Override
    public void onBindViewHolder(EasyRecyclerViewHolder holder, int position) { onBindRecycleViewHolder(holder, position); }
}
