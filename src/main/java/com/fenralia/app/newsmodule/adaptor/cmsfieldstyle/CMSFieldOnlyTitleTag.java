/*
 * Draws an article in the title-only CMS style: the style's layout is inflated first, then the
 * parent tag fills in the shared base info.
 */
package com.fenralia.app.newsmodule.adaptor.cmsfieldstyle;

import android.view.View;

import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.CatalogItem;

/** CMS custom style 3: the article's title and info line only. */
public class CMSFieldOnlyTitleTag extends BaseCMSStyleTag implements CMSStyleItemHandle {
    public CMSFieldOnlyTitleTag(View view, CatalogItem catalogItem) {
        super(view, catalogItem);
    }

    @Override
    public void setCMSStyleItemData(ArticleItem articleItem) {
        inflate();
        setBaseInfo(articleItem);
    }
}
