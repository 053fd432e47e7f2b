/*
 * Default-style holder for the image-text layout. It lets the base holder fill the row, limits the
 * title to MAX_LINES_SHORT lines and applies the style label. Its list style comes from the server
 * config's content_list_img_text value.
 */
package com.fenralia.app.newsmodule.adaptor.imgtxt;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.newsmodule.adaptor.basenews.NewsListViewBaseStyleHolder;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;

public class ImageTxtListViewDefaultStyleHolder extends NewsListViewBaseStyleHolder {

    public ImageTxtListViewDefaultStyleHolder(View itemView, CatalogItem catalogItem) {
        super(itemView, catalogItem);
    }

    @Override
    public void setBaseNewsItemData(ViewGroup parent, ArticleItem articleItem, boolean showComment,boolean isLeftImgMode) {
        super.setBaseNewsItemData(parent, articleItem, showComment,isLeftImgMode);

        // The title limit applies only when the inflated layout has newsTitle; both branches set
        // the same short limit.
        if ("2".equals(getNewsTypeListStyle(parent.getContext()))||(catalogItem!=null&&"47".equals(catalogItem.getCatalog_type()))) {

            if (newsTitle != null) {
                newsTitle.setMaxLines(MAX_LINES_SHORT);
            }
        }else {

            if (newsTitle!=null){
                newsTitle.setMaxLines(MAX_LINES_SHORT);
            }

        }
        // Applied last, after the base class has bound the row for this article.
        setappfacStyleLabel(articleItem);
    }


    @Override
    public String getNewsTypeListStyle(Context context) {
        return AppFactoryGlobalConfig.getAppServerConfigInfo(context).getContent_list_img_text();
    }
}
