/*
 * Holds the views of one image-text list row and the sub-holders bound into them. The constructor
 * looks up the container views and builds the extra-style and CMS-field holders at once. The
 * default-style holder and the other style's view stay unbuilt until initBaseStyleHolder or
 * initShanShiPinStyle runs. Sub-holders are cached in their views' tags, so a view that already
 * carries one keeps it.
 */
package com.fenralia.app.newsmodule.adaptor.imgtxt;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import com.torvarex.project.shanshipin.listadpter.ShanShiPinBaseStyle;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.adaptor.basenews.BaseCollectionStyleHolder;
import com.fenralia.app.newsmodule.adaptor.basenews.NewsListViewBaseStyleHolder;
import com.fenralia.app.newsmodule.adaptor.cmsfieldstyle.CMSFieldStyleHolder;
import com.fenralia.app.newsmodule.utils.spider.SpiderObserver;

public class ImageTextNewsViewHolder extends BaseCollectionStyleHolder implements SpiderObserver {

    public View defaultImgTxtStyle;

    public View shanShiPinStyle;
    public ShanShiPinBaseStyle shanShiPinBaseStyle;
    /**
     * May be a ViewStub at first; the adaptor replaces it with the inflated view before calling
     * initBaseStyleHolder.
     */
    public View baseImgTxtLayout;

    public View extraImgTxtStyle;
    public ImageTextNewsExtraStyleHolder extraStyleHolder;
    public NewsListViewBaseStyleHolder defaultStyleHolder;
    public CMSFieldStyleHolder cmsFieldStyleHolder;
    private CatalogItem catalogItem;

    public ImageTextNewsViewHolder(View itemView, CatalogItem catalogItem) {
        super(itemView, catalogItem);
        this.catalogItem = catalogItem;

        defaultImgTxtStyle = itemView.findViewById(R.id.defaultImgTxtStyle);
        baseImgTxtLayout = itemView.findViewById(R.id.baseImgTxtLayout);
        shanShiPinStyle = itemView.findViewById(R.id.shanShiPinStyle);

        extraImgTxtStyle = itemView.findViewById(R.id.extraImgTxtStyle);
        boolean b = extraImgTxtStyle == null;

        boolean c = !b && extraImgTxtStyle.getTag() == null;

        Log.e("extraImgTxtStyle", "b:" + c + "C：" + b + "title:");


        // A holder is built only for a view with no tag; the next block then reads it back from
        // the tag, so a view already tagged keeps its existing holder.
        if (extraImgTxtStyle != null) {
            if (extraImgTxtStyle.getTag() == null) {
                extraStyleHolder = new ImageTextNewsExtraStyleHolder(extraImgTxtStyle, catalogItem);
                extraImgTxtStyle.setTag(extraStyleHolder);
            }
        }

        if (extraImgTxtStyle != null) {
            extraStyleHolder = (ImageTextNewsExtraStyleHolder) extraImgTxtStyle.getTag();
        }

        // Built eagerly for every row holder, since the adaptor hides it at the start of every
        // bind.
        cmsFieldStyleHolder = new CMSFieldStyleHolder(itemView.findViewById(R.id.cmsStyleCollection), null, catalogItem);
    }


    public void initBaseStyleHolder() {
        // Repeat calls reuse the holder cached in the tag; the field is always reread from it.
        if (baseImgTxtLayout.getTag() == null) {
            defaultStyleHolder = new ImageTxtListViewDefaultStyleHolder(baseImgTxtLayout, catalogItem);
            baseImgTxtLayout.setTag(defaultStyleHolder);
        }
        defaultStyleHolder = (ImageTxtListViewDefaultStyleHolder) baseImgTxtLayout.getTag();
    }

    public void hideDefaultStyleAllChildView() {

        // The cast assumes defaultImgTxtStyle is a ViewGroup; only direct children are hidden.
        for (int i = 0; i < ((ViewGroup) defaultImgTxtStyle).getChildCount(); i++) {
            ((ViewGroup) defaultImgTxtStyle).getChildAt(i).setVisibility(View.GONE);
        }
    }

    public void initShanShiPinStyle() {
        // After the first inflate the field holds the inflated view, so later calls do nothing and
        // keep the same shanShiPinBaseStyle.
        if (shanShiPinStyle instanceof ViewStub) {
            shanShiPinStyle = ((ViewStub) shanShiPinStyle).inflate();
            shanShiPinBaseStyle = new ShanShiPinBaseStyle(shanShiPinStyle, catalogItem);
        }
    }


    @Override
    public void destroy() {
        // Either sub-holder can be null when its style was never built for this row.
        if (defaultStyleHolder != null) {
            defaultStyleHolder.destroy();
        }
        if (cmsFieldStyleHolder != null) {
            cmsFieldStyleHolder.destroy();
        }
    }
}
