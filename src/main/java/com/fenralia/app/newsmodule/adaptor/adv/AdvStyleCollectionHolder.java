package com.fenralia.app.newsmodule.adaptor.adv;

import android.view.View;

import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.newsmodule.adaptor.component.BaseViewHolder;

/** The ad row (type 100861) of a news list. Ads are not served here, so the row stays empty. */
public class AdvStyleCollectionHolder extends BaseViewHolder {
    public AdvStyleCollectionHolder(View view) {
        super(view);
    }

    public void setItemAdvData(ArticleItem item) {
        rootView.setVisibility(View.GONE);
    }
}
