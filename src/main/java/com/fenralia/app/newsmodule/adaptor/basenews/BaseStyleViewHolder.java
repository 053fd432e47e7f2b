package com.fenralia.app.newsmodule.adaptor.basenews;

import android.view.View;

import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.CatalogItem;

/** Base of the news row holders: binds an article; sizes the image area once the row width is known. */
public class BaseStyleViewHolder extends ViewHolderBase {
    /** the row's view (a CMS style tag replaces a ViewStub with the inflated view) */
    public View view;

    public BaseStyleViewHolder(View itemView) {
        super(itemView);
        view = itemView;
        watchWidth();
    }

    public BaseStyleViewHolder(View itemView, CatalogItem catalogItem) {
        super(itemView, catalogItem);
        view = itemView;
        watchWidth();
    }

    private void watchWidth() {
        itemView.addOnLayoutChangeListener((v, l, t, r, b, ol, ot, or, ob) -> {
            if (r - l != or - ol && r - l > 0) resizeImgLayout(r - l);
        });
    }

    /** Binds the row to the article. */
    public void setData(ArticleItem data) {
    }

    /** Called with the row width when it changes, for holders whose image keeps a ratio. */
    protected void resizeImgLayout(int width) {
    }
}
