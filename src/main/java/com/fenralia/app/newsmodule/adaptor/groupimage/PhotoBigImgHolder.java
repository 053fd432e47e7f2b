/*
 * Holds the percent-big-image row layout: on each bind it prepares the view, fills the shared base
 * info and loads the logo into a corner-blur image view.
 */
package com.fenralia.app.newsmodule.adaptor.groupimage;

import android.view.View;

import com.fenralia.app.assembly.views.CornerBlurView;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.adaptor.cmsfieldstyle.BaseCMSStyleTag;
import com.fenralia.app.newsmodule.adaptor.cmsfieldstyle.CMSStyleItemHandle;

/**
 * 百分比大图模式
 */
public class PhotoBigImgHolder extends BaseCMSStyleTag implements CMSStyleItemHandle {


    protected CornerBlurView itemIcon;

    public PhotoBigImgHolder(View rootView, CatalogItem catalogItem) {
        super(rootView, catalogItem);
    }

    @Override
    public void setCMSStyleItemData(ArticleItem articleItem){
        // Inflation runs before the base info is set, so the views that setBaseInfo fills exist.
        inflate();
        setBaseInfo(articleItem);
        itemIcon.load2(articleItem.getLogo());
    }


    @Override
    public void getView() {
        // After the base lookups, the logo view is looked up as well, and setCMSStyleItemData
        // writes to it.
        super.getView();
        itemIcon = (CornerBlurView) findViewById(R.id.itemIcon);
    }

    public void hide(){
        view.setVisibility(View.GONE);
    }


}
