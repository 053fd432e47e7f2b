/*
 * Extends the base adapter with click handling shared by every row: binding stores each row's
 * position and item as tags on its view and sets this adapter as its listener. A click reads the
 * position back and goes first to the external itemClickListener, then to the onItemClick hook
 * that subclasses override. The context is held weakly, so getContext can return null once the
 * context is gone.
 */
package com.fenralia.app.newsmodule.activity.microlive;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fenralia.app.newsmodule.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecyclerAdapterX<T> extends BaseRecyclerAdapter<T> implements View.OnClickListener {

    protected WeakReference<Context> contextRef;

    public final Context getContext() {
        // May return null once the context has been collected, and inflate then gets a null
        // context.
        return contextRef.get();
    }

    public BaseRecyclerAdapterX(Context context) {
        super(context);
        contextRef = new WeakReference<>(context);
        this.data = new ArrayList<T>();
    }
    public BaseRecyclerAdapterX(List<T> data, Context context) {
        super(data, context);
        contextRef = new WeakReference<>(context);
        this.data = data;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v,this);
        Object positionObject = v.getTag(R.id.recyclerItemTag);
        // A view with no position tag exits here, still closing the instrumentation call opened
        // above.
        if(positionObject==null){NBSActionInstrumentation.onClickEventExit();return;}
        int itemIndex =0;
        if(positionObject!=null) itemIndex = ((Integer)positionObject);
        // The external listener is notified before the subclass hook, and both receive the
        // position stored at bind time.
        if(itemClickListener!=null) itemClickListener.onItemClick(itemIndex,true,this);
        onItemClick(itemIndex,getItem(itemIndex));
        NBSActionInstrumentation.onClickEventExit();
    }

    protected void onItemClick(int position,T data){}

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The position tag is what onClick reads back; the data tag holds the item, or null past
        // the end of the list.
        holder.itemView.setTag(R.id.recyclerItemTag, position);
        holder.itemView.setTag(R.id.recyclerItemData, getItem(position));
        if(holder==null) return;
        if(holder.itemView!=null){
            // The listener is set only if the view has none, so a listener a subclass has already
            // attached is kept.
            if(!holder.itemView.hasOnClickListeners())
                holder.itemView.setOnClickListener(this);
        }
    }

    protected View inflate(int layout, ViewGroup parent){
        return LayoutInflater.from(getContext()).inflate(layout,parent,false);
    }
}
