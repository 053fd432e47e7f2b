/*
 * Inflates one layout for every row and lets the entry's type pick the holder: 3 gives a search
 * holder, and any other type gives a tag-list holder that also receives isOld. setData swaps the
 * list without notifying, so callers refresh the adapter themselves.
 */
package com.lanmelor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenralia.app.newsmodule.R;
import com.lanmelor.interfaces.ISubscribeData;

import java.util.ArrayList;
import java.util.List;

/**
 * The accounts one can subscribe to: a tag's list (entries of type 2, SubscribeMoreViewHolder) or
 * search results (type 3, SubscribeMoreSearchViewHolder). isOld is handed to the tag-list rows.
 */
public class SubscribeMoreAdapter<T extends ISubscribeData> extends RecyclerView.Adapter<BaseSubscribeViewHolder> {
    private static final int TYPE_SEARCH = 3;

    private final Context context;
    private final boolean isOld;
    private List<T> data;

    public SubscribeMoreAdapter(List<T> data, Context context) {
        // Both constructors and setData turn null into an empty list, so the count and lookups
        // never meet null.
        this.data = data != null ? data : new ArrayList<T>();
        this.context = context;
        this.isOld = false;
    }

    /**
     * Starts empty; the rows arrive later through setData.
     */
    public SubscribeMoreAdapter(Context context, boolean isOld) {
        this.data = new ArrayList<T>();
        this.context = context;
        this.isOld = isOld;
    }

    public List<T> getData() {
        return data;
    }

    public void setData(List<T> data) {
        this.data = data != null ? data : new ArrayList<T>();
    }

    @Override
    public int getItemViewType(int position) {
        return data.get(position).getType();
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public BaseSubscribeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View row = LayoutInflater.from(context).inflate(R.layout.x_subscribe_more_item, parent, false);
        if (viewType == TYPE_SEARCH) {
            // The search row shows the description in its own line.
            if (row.findViewById(R.id.tv_my_subscribe_content_time) == null && row instanceof ViewGroup) {
                TextView desc = new TextView(context);
                desc.setId(R.id.tv_my_subscribe_content_time);
                ((ViewGroup) row).addView(desc);
            }
            return new SubscribeMoreSearchViewHolder(row);
        }
        return new SubscribeMoreViewHolder(row, isOld);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(BaseSubscribeViewHolder holder, int position) {
        // The unchecked call passes each entry to whichever holder its type chose; an entry of the
        // wrong class for that holder fails here.
        holder.onBindViewHolder(data.get(position));
    }
}
