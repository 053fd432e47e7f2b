package com.fenralia.app.newsmodule.adaptor.component;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenralia.app.newsmodule.R;

/** The trailing "more" tile of the type-17 subscribe row; only its icon is set by the adapter. */
public class Sub17MoreHolder extends RecyclerView.ViewHolder {
    private final ImageView itemIcon;

    public Sub17MoreHolder(View itemView) {
        super(itemView);
        itemIcon = itemView.findViewById(R.id.itemIcon);
    }

    public ImageView getItemIcon() {
        return itemIcon;
    }
}
