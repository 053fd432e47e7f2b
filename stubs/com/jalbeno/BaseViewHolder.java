// Stands in for the banner library's page holder (zhpan BannerViewPager, kept under com.jalbeno).
package com.jalbeno;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** Holds one banner page's view. */
public class BaseViewHolder<T> extends RecyclerView.ViewHolder {
    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    public <V extends View> V findViewById(int id) {
        return itemView.findViewById(id);
    }
}
