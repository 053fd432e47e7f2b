/*
 * Binds every row of the catalog with one layout and one holder type, and hands the play listener
 * to each holder.
 */
package com.fenralia.app.newsmodule.adaptor.bigimg_nosliceline;

import android.content.Context;
import android.view.ViewGroup;

import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.adaptor.basenews.BaseNewsListStyleItemAdaptor;
import com.fenralia.app.newsmodule.fragment.video.vod.PlayClickListener;

/** Catalog style 51: each article as a big image with its title, no divider line. */
public class BigImageNoSliceLineAdaptor extends BaseNewsListStyleItemAdaptor {
    private final PlayClickListener playClickListener;

    public BigImageNoSliceLineAdaptor(Context context, CatalogItem catalogItem, PlayClickListener playClickListener) {
        super(context, catalogItem);
        this.playClickListener = playClickListener;
    }

    @Override
    public int getLayoutResID() {
        return R.layout.aappfactory_itemliststyle_bigimg_nosliceline;
    }

    @Override
    protected void setNewsTypeViewHolderData(ViewGroup view, ArticleItem articleItem, int position) {
        // The holder is cached in the view's tag. It is made with the listener on the view's first
        // bind and reused with each recycled view.
        BigImageNoSliceLineHolder holder = (BigImageNoSliceLineHolder) view.getTag();
        if (holder == null) {
            holder = new BigImageNoSliceLineHolder(view, playClickListener);
            view.setTag(holder);
        }
        // The row is bound with this adaptor's current catalog on every call.
        holder.setViewHolderData(articleItem, false, catalogItem);
    }
}
