/*
 * Draws link-type rows wholly in BaseNewsListStyleItemAdaptor's default news style. Each
 * constructor only passes its arguments to the matching superclass constructor.
 */
package com.fenralia.app.newsmodule.adaptor.link;

import android.content.Context;

import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.newsmodule.adaptor.basenews.BaseNewsListStyleItemAdaptor;

/** Rows of link news (type 4): drawn in the default news style. */
public class LinkNewsListItemStyleAdaptor extends BaseNewsListStyleItemAdaptor {
    public LinkNewsListItemStyleAdaptor() {
    }

    public LinkNewsListItemStyleAdaptor(Context context) {
        super(context);
    }

    public LinkNewsListItemStyleAdaptor(Context context, CatalogItem catalogItem) {
        super(context, catalogItem);
    }
}
