/*
 * Binds a link-type news row on top of the base list holder, choosing a layout from the server's
 * link list style value that getNewsTypeListStyle reads. A value of "2" gives a long title and "1"
 * a short one; both keep the standard top padding and draw the style label. Any other value,
 * including null, hides the logo but keeps a 1-pixel-wide, 78dp-tall slot, uses a long title and a
 * different top padding, and skips the style label. The base class fills the shared views first,
 * and this method then adjusts them.
 */
package com.fenralia.app.newsmodule.adaptor.link;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.fenralia.app.barrage.until.ScreenUtils;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.adaptor.basenews.NewsListViewBaseStyleHolder;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;

public class LinkNewsDefaultStyleHolderTag extends NewsListViewBaseStyleHolder {
    public LinkNewsDefaultStyleHolderTag(View convertView, CatalogItem catalogItem) {
        super(convertView, catalogItem);
    }

    @Override
    public void setBaseNewsItemData(ViewGroup itemRootView, ArticleItem newsListInfo, boolean showComment, boolean showPic) {
        super.setBaseNewsItemData(itemRootView, newsListInfo, showComment, showPic);
        int list_text_padding = itemRootView.getResources().getDimensionPixelSize(R.dimen.appfactory_liststyle_marginlr);
        int marginlr_tb = itemRootView.getResources().getDimensionPixelSize(R.dimen.appfactory_liststyle_margintb);
        // Only the fallback branch sets this flag, and it decides whether the style label is
        // drawn.
        boolean isJustStyle = false;
        int topPadding = marginlr_tb;
        if ("2".equals(getNewsTypeListStyle(contentView.getContext()))) {
            newsTitle.setMaxLines(MAX_LINES_LONG);
        } else if ("1".equals(getNewsTypeListStyle(contentView.getContext()))) {
            newsTitle.setMaxLines(MAX_LINES_SHORT);
        } else {
            isJustStyle = true;
            // INVISIBLE, unlike GONE, keeps the view in layout, so the width and height set below
            // still take up space.
            logoLayout.setVisibility(View.INVISIBLE);
            ViewGroup.LayoutParams layoutParams = logoLayout.getLayoutParams();
            layoutParams.width = 1;
            layoutParams.height = (int) ScreenUtils.dpToPx(getContext(), 78);
            logoLayout.setLayoutParams(layoutParams);
            newsTitle.setMaxLines(MAX_LINES_LONG);
            topPadding = itemRootView.getResources().getDimensionPixelSize(R.dimen.appfactory_liststyle_margintb_4newinfo);
        }

        contentView.setPadding(list_text_padding, topPadding, list_text_padding, marginlr_tb);

        if (!isJustStyle) {
            setappfacStyleLabel(newsListInfo);
        }
    }


    @Override
    public String getNewsTypeListStyle(Context context) {
        return AppFactoryGlobalConfig.getAppServerConfigInfo(context).getContent_list_link();
    }
}
