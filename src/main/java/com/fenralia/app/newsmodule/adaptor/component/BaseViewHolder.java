package com.fenralia.app.newsmodule.adaptor.component;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenralia.app.model.component.ComponentItem;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.CatalogItem;

/** Base of the row holders of component and news lists: the row view and the catalog it is in. */
public class BaseViewHolder extends RecyclerView.ViewHolder {
    public View rootView;
    public CatalogItem catalogItem;
    /** set by the list adaptor: the tag of the list (fragment) the row is in */
    public String otherData;

    public BaseViewHolder(View rootView) {
        this(rootView, null);
    }

    public BaseViewHolder(View rootView, CatalogItem catalogItem) {
        super(rootView);
        this.rootView = rootView;
        this.catalogItem = catalogItem;
    }

    public Context getContext() {
        return rootView.getContext();
    }

    public <T extends View> T findViewById(int id) {
        return rootView.findViewById(id);
    }

    public void setCatalogItem(CatalogItem catalogItem) {
        this.catalogItem = catalogItem;
    }

    /** Binds a component; component holders override it. */
    public void setViewHolderData(ComponentItem componentItem) {
    }

    /** Styles the news type label; false when this holder gives it no special style. */
    public boolean setNewsTagLabelBg(TextView textView, int newsType) {
        return false;
    }

    /** Shows the article's custom mark; false when this holder shows none. */
    public boolean setSpecialCustomMark(ArticleItem articleItem, TextView textView) {
        return false;
    }
}
