/*
 * Binds one article into one of several live-news layouts that share a single item view: an extra
 * style chosen by the catalog style, a CMS field style, or a default style. Optional layouts start
 * as ViewStubs and are inflated only when first needed. Their sub-holders are cached as view tags
 * so a recycled item view reuses them. setViewHolderData is the entry point: it hides the CMS
 * layout and then picks one branch, driven by the inherited catalogItem.
 */
package com.fenralia.app.newsmodule.adaptor.video.live;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import com.torvarex.project.shanshipin.listadpter.ShanShiPinVideoStyle;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.adaptor.basenews.BaseCollectionStyleHolder;
import com.fenralia.app.newsmodule.adaptor.basenews.NewsListViewBaseStyleHolder;
import com.fenralia.app.newsmodule.adaptor.cmsfieldstyle.CMSFieldStyleHolder;
import com.fenralia.app.newsmodule.fragment.video.vod.PlayClickListener;

public class LiveNewsViewHolderV2 extends BaseCollectionStyleHolder {

    public View defaultLiveStyle;
    public View extraLiveStyle;
    public View shanShiPinStyle;
    public View baseLiveStyleLayout;
    public NewsListViewBaseStyleHolder defaultStyleHolder;
    public LiveNewsExtraStyleHolder extraStyleHolder;
    public ShanShiPinVideoStyle shanShiPinVideoStyle;

    public CMSFieldStyleHolder cmsFieldStyleHolder;

    public LiveNewsViewHolderV2(View itemView, PlayClickListener playClickListener) {
        super(itemView);
        defaultLiveStyle = itemView.findViewById(R.id.defaultLiveStyle);
        shanShiPinStyle = itemView.findViewById(R.id.shanShiPinStyle);
        baseLiveStyleLayout = itemView.findViewById(R.id.baseLiveStyleLayout);
        extraLiveStyle = itemView.findViewById(R.id.extraLiveStyle);
        // The holder is created only when the view carries no tag yet, and the tag is read back
        // below, so a recycled view keeps its first LiveNewsExtraStyleHolder.
        if (extraLiveStyle.getTag() == null) {
            extraStyleHolder = new LiveNewsExtraStyleHolder(extraLiveStyle);
            extraLiveStyle.setTag(extraStyleHolder);
        }
        extraStyleHolder = (LiveNewsExtraStyleHolder) extraLiveStyle.getTag();
        cmsFieldStyleHolder = new CMSFieldStyleHolder(itemView.findViewById(R.id.cmsStyleCollection),playClickListener,catalogItem);
    }


    /**
     * Must run after baseLiveStyleLayout has been inflated, because the holder is built on that
     * inflated view; the cast below requires any existing tag to be a LiveNewsDefaultStyleHolder.
     */
    public void initDefaultStyleHolder(CatalogItem catalogItem) {
        if (baseLiveStyleLayout.getTag() == null) {
            defaultStyleHolder = new LiveNewsDefaultStyleHolder(baseLiveStyleLayout, catalogItem);
            baseLiveStyleLayout.setTag(defaultStyleHolder);
        }
        defaultStyleHolder = (LiveNewsDefaultStyleHolder) baseLiveStyleLayout.getTag();
    }

    /**
     * Hides each direct child of the default container, clearing whatever a previous item left
     * visible before the next bind; the cast requires defaultLiveStyle to be a ViewGroup.
     */
    public void hideDefaultStyleAllChildView() {
        for (int i = 0; i < ((ViewGroup) defaultLiveStyle).getChildCount(); i++) {
            ((ViewGroup) defaultLiveStyle).getChildAt(i).setVisibility(View.GONE);
        }
    }

    public void hideExtraStleAllChildView() {
        for (int i = 0; i < ((ViewGroup) extraLiveStyle).getChildCount(); i++) {
            ((ViewGroup) extraLiveStyle).getChildAt(i).setVisibility(View.GONE);
        }
    }

    /**
     * Inflates only while the field is still a ViewStub; afterwards the field holds the inflated
     * view, so later calls do nothing and the first listener stays in use.
     */
    public void initShanShiPinVideoStyle(PlayClickListener playClickListener) {
        if (shanShiPinStyle instanceof ViewStub) {
            shanShiPinStyle = ((ViewStub) shanShiPinStyle).inflate();
            shanShiPinVideoStyle = new ShanShiPinVideoStyle(shanShiPinStyle, playClickListener);
        }
    }

    public void setViewHolderData(ArticleItem newsItem) {
        // Stays 0 unless the catalog type is "6"; for example, type "6" with catalog style 2 gives
        // 2 and takes the extra-style branch, while type "3" gives 0 and falls to the CMS or
        // default style.
        int live_style_type = 0;
        if (catalogItem != null && "6".equals(catalogItem.getCatalog_type())) {
            live_style_type = catalogItem.getCatalogStyle();
        }

        // Hidden first so a recycled view does not keep showing a previous item's CMS layout; the
        // CMS branch below shows it again if it applies.
        cmsFieldStyleHolder.hide();
        // For type 100864 nothing further is bound, so the other layouts keep whatever visibility
        // they already had.
        if (100864 == newsItem.getType()) {

        } else {
            if (live_style_type > 0) {
                extraLiveStyle.setVisibility(View.VISIBLE);
                defaultLiveStyle.setVisibility(View.GONE);
                hideExtraStleAllChildView();
                setExtraLiveStyleItemData(extraStyleHolder, newsItem);
            } else {

                // setCMSFieldStyle runs only when hasCmsCustomStyle is true, because &&
                // short-circuits; if it returns true the CMS layout owns the item, otherwise the
                // default style is used.
                if (newsItem.hasCmsCustomStyle()&& cmsFieldStyleHolder.setCMSFieldStyle(newsItem)) {

                } else {


                    extraLiveStyle.setVisibility(View.GONE);
                    defaultLiveStyle.setVisibility(View.VISIBLE);
                    shanShiPinStyle.setVisibility(View.GONE);
                    hideDefaultStyleAllChildView();
                    // Inflation has to come before initDefaultStyleHolder; once inflated, this
                    // check fails and the cached defaultStyleHolder is reused.
                    if (baseLiveStyleLayout instanceof ViewStub) {
                        baseLiveStyleLayout = ((ViewStub) baseLiveStyleLayout).inflate();
                        initDefaultStyleHolder(catalogItem);
                    }
                    setBaseNewsItemData((ViewGroup) baseLiveStyleLayout, defaultStyleHolder, newsItem);

                }

            }
        }

    }

    /**
     * Catalog style 1 selects extra layout 1, and every other value selects layout 2, including 0
     * when catalogItem is null; setViewHolderData calls this only when its style value is above 0.
     */
    public void setExtraLiveStyleItemData(LiveNewsExtraStyleHolder extraStyleHolder, ArticleItem newsItem) {
        int listStyle = 0;
        if (catalogItem != null) {
            listStyle = catalogItem.getCatalogStyle();
        }
        if (listStyle == 1) {
            if (extraStyleHolder.extraLiveStyle1Layout instanceof ViewStub) {
                extraStyleHolder.extraLiveStyle1Layout = ((ViewStub) extraStyleHolder.extraLiveStyle1Layout).inflate();
                // The sub-holder is initialised right after inflation because it needs the real
                // view in place of the stub.
                extraStyleHolder.initExtraStyle1LayoutHolder();
            }
            extraStyleHolder.extraLiveStyle1Layout.setVisibility(View.VISIBLE);
            extraStyleHolder.extraLiveStyle2Layout.setVisibility(View.GONE);

            extraStyleHolder.extraStyle1LayoutHolder.setExtraLiveStyleItemData(newsItem);
        } else {

            extraStyleHolder.extraLiveStyle1Layout.setVisibility(View.GONE);
            if (extraStyleHolder.extraLiveStyle2Layout instanceof ViewStub) {
                extraStyleHolder.extraLiveStyle2Layout = ((ViewStub) extraStyleHolder.extraLiveStyle2Layout).inflate();
                extraStyleHolder.initExtraStyle2LayoutHolder();
            }
            extraStyleHolder.extraLiveStyle2Layout.setVisibility(View.VISIBLE);
            extraStyleHolder.extraStyle2LayoutHolder.setExtraLiveStyleItemData(newsItem);
        }
    }


}
