// Stands in for ConvenientBanner's Holder (com.bigkoo:convenientbanner is not served by Maven Central).
package com.bigkoo.convenientbanner.holder;

import android.view.View;
import androidx.recyclerview.widget.RecyclerView;

/** One banner page: initView finds its views (called on creation), updateUI shows an item. */
public abstract class Holder<T> extends RecyclerView.ViewHolder {
    public Holder(View itemView) {
        super(itemView);
        initView(itemView);
    }

    protected abstract void initView(View itemView);

    public abstract void updateUI(T data);
}
