package com.lanmelor.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.lanmelor.interfaces.ISubscribeData;

/** A row of the subscription lists, bound to one entry. */
public abstract class BaseSubscribeViewHolder<T extends ISubscribeData> extends RecyclerView.ViewHolder {
    public BaseSubscribeViewHolder(View itemView) {
        super(itemView);
    }

    protected abstract void onBindViewHolder(T obj);
}
