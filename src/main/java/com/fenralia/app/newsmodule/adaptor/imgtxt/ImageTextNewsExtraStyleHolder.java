package com.fenralia.app.newsmodule.adaptor.imgtxt;

import android.view.View;

import com.fenralia.app.model.news.CatalogItem;

/** The extra (catalog style) block of an image-text row and the catalog the row is in. */
public class ImageTextNewsExtraStyleHolder {
    public View rootView;
    public CatalogItem catalogItem;

    public ImageTextNewsExtraStyleHolder(View rootView, CatalogItem catalogItem) {
        this.rootView = rootView;
        this.catalogItem = catalogItem;
    }
}
