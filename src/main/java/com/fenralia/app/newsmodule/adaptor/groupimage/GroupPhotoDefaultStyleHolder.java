/*
 * List holder for group-photo news that defers binding to the base holder. It then caps the title
 * at a long or short line count, depending on the server config's content_list_images style.
 */
package com.fenralia.app.newsmodule.adaptor.groupimage;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.newsmodule.adaptor.basenews.NewsListViewBaseStyleHolder;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;

public class GroupPhotoDefaultStyleHolder extends NewsListViewBaseStyleHolder {
    public GroupPhotoDefaultStyleHolder(View view, CatalogItem catalogItem) {
        super(view, catalogItem);
    }

    /**
     * The base binding runs first, so the line limit set here overrides anything the base applied
     * to newsTitle.
     */
    @Override
    public void setBaseNewsItemData(ViewGroup childContainer, ArticleItem news, boolean isFirstItem, boolean isBlackMode) {
        super.setBaseNewsItemData(childContainer, news, isFirstItem, isBlackMode);
        // Only the style value "2" selects the long limit. Any other value, including null, gets
        // the short limit, since equals is called on the literal.
        if ("2".equals(getNewsTypeListStyle(contentView.getContext()))) {
            newsTitle.setMaxLines(MAX_LINES_LONG);
        } else {
            newsTitle.setMaxLines(MAX_LINES_SHORT);
        }
    }

    /**
     * Takes the list style from the server config's content_list_images setting, which
     * setBaseNewsItemData compares against "2".
     */
    @Override
    public String getNewsTypeListStyle(Context context) {
        return AppFactoryGlobalConfig.getAppServerConfigInfo(context).getContent_list_images();
    }
}
