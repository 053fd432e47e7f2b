/*
 * Default-style holder for live items: after the base binding, it sets how many lines the title
 * may take and applies the style label. The line count follows the live list style setting, or the
 * radio setting for type 10 items.
 */
package com.fenralia.app.newsmodule.adaptor.video.live;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.newsmodule.adaptor.basenews.NewsListViewBaseStyleHolder;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;

public class LiveNewsDefaultStyleHolder extends NewsListViewBaseStyleHolder{
    public boolean isAudioLiveAlbum;

    public LiveNewsDefaultStyleHolder(View view, CatalogItem catalogItem) {
        super(view, catalogItem);
    }
    @Override
    public void setBaseNewsItemData(ViewGroup convertView, ArticleItem articleItem, boolean isSetTitle, boolean setViewVisible) {
        super.setBaseNewsItemData(convertView, articleItem, isSetTitle, setViewVisible);
        // A style of "2" allows MAX_LINES_LONG, and any other value, null included, gives
        // MAX_LINES_SHORT.
        String newsTypeListStyle = getNewsTypeListStyle(convertView.getContext());
        // type 10: audio live uses the radio list style
        if (articleItem.getType() == 10) {
            newsTypeListStyle = AppFactoryGlobalConfig.getAppServerConfigInfo(convertView.getContext()).getContent_list_radio();
        }
        if ("2".equals(newsTypeListStyle)) {
            //新样式
            newsTitle.setMaxLines(MAX_LINES_LONG);
        } else {
            newsTitle.setMaxLines(MAX_LINES_SHORT);
        }
        setappfacStyleLabel(articleItem);

    }

    /**
     * Supplies the live list setting as this holder's default style value.
     */
    @Override
    public String getNewsTypeListStyle(Context mContext) {
        return AppFactoryGlobalConfig.getAppServerConfigInfo(mContext).getContent_list_live();
    }
}
