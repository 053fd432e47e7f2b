// Stands in for BaseRecyclerViewAdapterHelper 2.x's BaseItemProvider (not served by Maven Central).
package com.chad.library.adapter.base.provider;

import android.content.Context;
import com.chad.library.adapter.base.BaseViewHolder;
import java.util.List;

/** Draws the rows of one view type of a MultipleItemRvAdapter. */
public abstract class BaseItemProvider<T, V extends BaseViewHolder> {
    public Context mContext;
    public List<T> mData;

    public abstract int viewType();

    public abstract int layout();

    public abstract void convert(V helper, T data, int position);
}
