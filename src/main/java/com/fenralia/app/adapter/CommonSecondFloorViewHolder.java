package com.fenralia.app.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** A row of the second-floor (pull-down) lists; it keeps the item it is bound to. */
public class CommonSecondFloorViewHolder<T> extends RecyclerView.ViewHolder {
    protected T item;

    public CommonSecondFloorViewHolder(View itemView) {
        super(itemView);
    }

    protected void onBindViewHolder(T item) {
        this.item = item;
    }
}
