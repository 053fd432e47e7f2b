package com.fenralia.app.newsmodule.adaptor.basenews;

import android.view.View;

import com.fenralia.app.model.news.CatalogItem;

/** Base of the holders whose row holds several alternative styles (default, extra, CMS, ...). */
public class BaseCollectionStyleHolder extends ViewHolderBase {
    public BaseCollectionStyleHolder(View itemView) {
        super(itemView);
    }

    public BaseCollectionStyleHolder(View itemView, CatalogItem catalogItem) {
        super(itemView, catalogItem);
    }
}
