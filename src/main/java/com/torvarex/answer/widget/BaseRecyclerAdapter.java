package com.torvarex.answer.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.answer.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter implements View.OnClickListener {
    protected WeakReference<Context> contextRef;
    protected ItemClickListener<T> clickListener;
    List<T> data;

    public void setItemClickListener(ItemClickListener<T> clickListener){
        this.clickListener = clickListener;
    }

    @Override
    public void onClick(View v) {
        Object tag = v.getTag(R.id.recyclerItemTag);
        if (tag == null) return;
        int position = tag != null ? (int) tag : 0;

        if (clickListener != null) {
            clickListener.onItemClick(position,true,this);
        }

        onItemClick(position,getItem(position));
    }


    /**
     * 列表具体元素被单击后会被调用
     *
     * @param position
     * @param item
     */
    protected void onItemClick(int position,T item){

    }

    public interface ItemClickListener<T> {
        void onItemClick(int position,boolean isFromClass,BaseRecyclerAdapter<T> adapter);
    }

    public BaseRecyclerAdapter(Context context) {
        this(new ArrayList<T>(), context);
    }

    public BaseRecyclerAdapter(List<T> data, Context context) {
        this.contextRef = new WeakReference<>(context);
        this.data = data;
    }

    public final Context getContext() {
        return contextRef.get();
    }

    public List<T> getData() {
        return data;
    }

    public void setData(List<T> data) {
        if (data == null) return;
        this.data = data;
    }

    @Override
    public int getItemCount() {
        return data != null ? data.size() : 0;
    }

    @Nullable
    public T getItem(int position) {
        return data != null && getItemCount() > 0 && position < getItemCount() ? data.get(position) : null;
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        holder.itemView.setTag(R.id.recyclerItemTag,position);
        holder.itemView.setTag(R.id.recyclerItemData,getItem(position));

        if (holder != null
                && !holder.itemView.hasOnClickListeners()) {
            holder.itemView.setOnClickListener(this);
        }
    }

    public View inflate(int layoutId, ViewGroup parent) {
        return LayoutInflater.from(getContext()).inflate(layoutId, parent, false);
    }

    public void add(final T item) {
        if (data == null) {
            data = new ArrayList<T>();
        }

        data.add(item);
    }

    public void addAll(List<T> items) {
        if (data == null) {
            data = new ArrayList<T>();
        }
        data.addAll(items);
    }
}
