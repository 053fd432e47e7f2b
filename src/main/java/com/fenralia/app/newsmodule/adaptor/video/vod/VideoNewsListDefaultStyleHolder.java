/*
 * Default video list style holder: after the base binding it sets the title's maximum lines from
 * the server-configured video list style. Styles "2" and "4" use MAX_LINES_LONG, styles "1", "3"
 * and "5" use MAX_LINES_SHORT, and any other value leaves whatever the base binding set. The style
 * is read from content_list_video through the overridden getNewsTypeListStyle.
 */
package com.fenralia.app.newsmodule.adaptor.video.vod;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.newsmodule.adaptor.basenews.NewsListViewBaseStyleHolder;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;

public class VideoNewsListDefaultStyleHolder extends NewsListViewBaseStyleHolder {
    public VideoNewsListDefaultStyleHolder(View itemView, CatalogItem item) {
        super(itemView, item);
    }

    @Override
    public void setBaseNewsItemData(ViewGroup itemView, ArticleItem newsItem, boolean showComment, boolean noShowThumbNail) {
        super.setBaseNewsItemData(itemView, newsItem, showComment, noShowThumbNail);
        // getNewsTypeListStyle is called again for each comparison, so a style of "5" is read five
        // times before it matches.
        if ("2".equals(getNewsTypeListStyle(itemView.getContext()))) {
            newsTitle.setMaxLines(MAX_LINES_LONG);
        } else if ("1".equals(getNewsTypeListStyle(itemView.getContext()))) {
            newsTitle.setMaxLines(MAX_LINES_SHORT);
        } else if ("3".equals(getNewsTypeListStyle(itemView.getContext()))) {
            newsTitle.setMaxLines(MAX_LINES_SHORT);
        } else if ("4".equals(getNewsTypeListStyle(itemView.getContext()))) {
            newsTitle.setMaxLines(MAX_LINES_LONG);
        } else if ("5".equals(getNewsTypeListStyle(itemView.getContext()))) {
            newsTitle.setMaxLines(MAX_LINES_SHORT);
        }
        setappfacStyleLabel(newsItem);
    }

    /**
     * Overrides the base lookup so that this holder, and the base binding if it calls this method,
     * use the video-specific list style.
     */
    @Override
    public String getNewsTypeListStyle(Context mContext) {
        return AppFactoryGlobalConfig.getAppServerConfigInfo(mContext).getContent_list_video();
    }
}
