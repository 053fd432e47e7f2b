/*
 * Generic base RecyclerView adapter that keeps a context and a list of items, and lets subclasses
 * and outside callers share one click callback. Subclasses build and bind views; this class
 * supplies the item count, position lookup and appending.
 */
package com.fenralia.app.newsmodule.activity.microlive;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter{

    protected Context context;
    public List<T> data;

    public interface ItemClickListener{
        /**
         * Receives the clicked position and the adapter that raised the click; the boolean's
         * meaning is set by whoever calls it.
         */
        void onItemClick(int position, boolean commonInstance, BaseRecyclerAdapter adapter);
    }
    public ItemClickListener itemClickListener;
    public void setItemClickListener(ItemClickListener itemClickListener){
        this.itemClickListener = itemClickListener;
    }


    public BaseRecyclerAdapter(Context context) {
        this.context = context;
        this.data = new ArrayList<T>();
    }

    public BaseRecyclerAdapter(List<T> data, Context context) {
        this.context = context;
        this.data = data;
    }

    public List<T> getData() {
        return data;
    }

    /**
     * A null argument is ignored, so the current list stays in place.
     */
    public void setData(List<T> data) {
        if(data!=null){
            this.data = data;
        }
    }

    @Override
    public int getItemCount() {
        if(data != null){
            return data.size();
        }
        return 0;
    }

    /**
     * Returns null when the list is null or empty or the position is at or beyond its size, for
     * example position 3 in a list of size 3.
     */
    public T getItem(int position){
        T t = null;
        if(data != null && getItemCount() > 0){
            if(position<getItemCount()){
                t = data.get(position);
            }
        }
        return t;
    }

    /**
     * Both add methods create the list on demand and redraw every row after appending.
     */
    public void add(T t){
        if(data == null){
            data = new ArrayList<>();
        }
        data.add(t);
        notifyDataSetChanged();
    }
    public void addAll(List<T> ts){
        if(data == null){
            data = new ArrayList<>();
        }
        data.addAll(ts);
        notifyDataSetChanged();
    }
}
