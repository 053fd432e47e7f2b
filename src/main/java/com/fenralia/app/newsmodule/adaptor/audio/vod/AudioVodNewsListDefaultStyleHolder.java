/*
 * Binds an audio or video on-demand article into the shared news row layout by reusing the base
 * holder's binding and then adjusting the title's line limit. The list style is read from the
 * server config's content_list_video value, which the override below supplies.
 */
package com.fenralia.app.newsmodule.adaptor.audio.vod;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.newsmodule.adaptor.basenews.NewsListViewBaseStyleHolder;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;

public class AudioVodNewsListDefaultStyleHolder extends NewsListViewBaseStyleHolder {

    public AudioVodNewsListDefaultStyleHolder(View itemView, CatalogItem catalogItem) {
        super(itemView,catalogItem);
    }

	@Override
	public void setBaseNewsItemData(ViewGroup group, ArticleItem baseNews, boolean isPtrClient, boolean isRongMedia) {
		super.setBaseNewsItemData(group, baseNews, isPtrClient, isRongMedia);
		// Styles 2 and 4 select MAX_LINES_LONG, and styles 1 and 3 select MAX_LINES_SHORT; any
		// other value, including null, matches no branch.
		if ("2".equals(getNewsTypeListStyle(group.getContext()))) {
			newsTitle.setMaxLines(MAX_LINES_LONG);
		} else if ("1".equals(getNewsTypeListStyle(group.getContext()))) {
			newsTitle.setMaxLines(MAX_LINES_SHORT);
		} else if ("3".equals(getNewsTypeListStyle(group.getContext()))) {
			newsTitle.setMaxLines(MAX_LINES_SHORT);
		} else if ("4".equals(getNewsTypeListStyle(group.getContext()))) {
			newsTitle.setMaxLines(MAX_LINES_LONG);
		}
		setappfacStyleLabel(baseNews);
		newsTitle.setMaxLines(MAX_LINES_SHORT);
	}
	
	@Override
	public String getNewsTypeListStyle(Context context) {
		return AppFactoryGlobalConfig.getAppServerConfigInfo(context).getContent_list_video();
	}
}
