/*
 * Holds the list, context and an inflater for subclasses, which add only getView. Count and item
 * are read straight from the list, and an item's id is its position.
 */
package com.fenralia.appcloud.project.gxapp.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/** List adapter over a list of T, with the context and inflater its rows use. */
public abstract class SimpleBaseAdapter<T> extends BaseAdapter {
    protected Context context;
    protected List<T> mList;
    protected LayoutInflater mInflater;

    public SimpleBaseAdapter(List<T> list, Context context) {
        this.context = context;
        // A null list becomes an empty one, so getCount returns 0 instead of throwing. A given
        // list is kept as that same instance, so later changes to it show after
        // notifyDataSetChanged.
        this.mList = list == null ? new ArrayList<T>() : list;
        this.mInflater = LayoutInflater.from(context);
    }

    public SimpleBaseAdapter(Context context) {
        this(null, context);
    }

    public Context getContext() {
        return context;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public T getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
