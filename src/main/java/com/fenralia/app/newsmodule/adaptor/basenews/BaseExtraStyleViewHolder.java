package com.fenralia.app.newsmodule.adaptor.basenews;

import android.view.View;

import com.fenralia.app.model.news.CatalogItem;

/** Base of the holders of the "extra" (alternative layout) news row styles. */
public class BaseExtraStyleViewHolder extends BaseStyleViewHolder {
    public BaseExtraStyleViewHolder(View view) {
        super(view);
    }

    public BaseExtraStyleViewHolder(View view, CatalogItem catalogItem) {
        super(view, catalogItem);
    }
}
