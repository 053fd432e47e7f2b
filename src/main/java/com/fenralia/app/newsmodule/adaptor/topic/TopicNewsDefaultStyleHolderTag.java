/*
 * After the base holder binds a topic-list row, sets the title's line limit from the list style.
 * The style is cmsMappingStyle when non-empty, otherwise the server config's content_list_special,
 * and a style of "2" allows the longer limit.
 */
package com.fenralia.app.newsmodule.adaptor.topic;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.newsmodule.adaptor.basenews.NewsListViewBaseStyleHolder;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;

public class TopicNewsDefaultStyleHolderTag extends NewsListViewBaseStyleHolder {
    /**
     * When non-empty, it overrides the server config style for this holder.
     */
    public String cmsMappingStyle;

    public TopicNewsDefaultStyleHolderTag(View convertView, CatalogItem catalogitem) {
        super(convertView, catalogitem);
    }


    @Override
    public void setBaseNewsItemData(ViewGroup listView, ArticleItem article, boolean isOddRow, boolean isBreakNews) {

        super.setBaseNewsItemData(listView, article, isOddRow, isBreakNews);

        String newsTypeListStyle = getNewsTypeListStyle(listView.getContext());

        if ("2".equals(newsTypeListStyle)) {
            newsTitle.setMaxLines(MAX_LINES_LONG);
        } else {
            newsTitle.setMaxLines(MAX_LINES_SHORT);
        }

        // Runs after the base binding and the line limit, so the label applies on top of them.
        setappfacStyleLabel(article);
    }

    @Override
    public String getNewsTypeListStyle(Context mcontext){

        if(TextUtils.isEmpty(cmsMappingStyle)){
            return AppFactoryGlobalConfig.getAppServerConfigInfo(mcontext).getContent_list_special();
        }
        return cmsMappingStyle;
    }
}
