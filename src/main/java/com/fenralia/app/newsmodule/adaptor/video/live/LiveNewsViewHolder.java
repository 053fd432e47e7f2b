/*
 * Holds one live row's views so the binding code can hide whole style groups and then show the one
 * style the current item needs. The groups are the default block, the extra block whose
 * LiveNewsExtraStyleHolder manages layouts 1 and 2, the ShanShiPin block and a CMS block. The
 * default holder is made in the constructor only when its layout is already inflated. Otherwise it
 * comes from initDefaultStyleHolder, once the caller has stored the inflated view.
 */
package com.fenralia.app.newsmodule.adaptor.video.live;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.adaptor.basenews.BaseCollectionStyleHolder;
import com.fenralia.app.newsmodule.adaptor.basenews.NewsListViewBaseStyleHolder;
import com.fenralia.app.newsmodule.adaptor.cmsfieldstyle.CMSFieldStyleHolder;
import com.fenralia.app.newsmodule.fragment.video.vod.PlayClickListener;

/**
 * Caches the alternative style blocks of a live row (default, catalog extra, ShanShiPin, CMS);
 * blocks that may be ViewStubs are inflated lazily by the adaptor.
 */
public class LiveNewsViewHolder extends BaseCollectionStyleHolder {
    public View defaultLiveStyle;
    public View extraLiveStyle;
    public View shanShiPinStyle;
    public View baseLiveStyleLayout;
    public NewsListViewBaseStyleHolder defaultStyleHolder;
    public LiveNewsExtraStyleHolder extraStyleHolder;
    public CMSFieldStyleHolder cmsFieldStyleHolder;

    public LiveNewsViewHolder(View itemView, PlayClickListener playClickListener, CatalogItem catalogItem) {
        super(itemView, catalogItem);
        defaultLiveStyle = itemView.findViewById(R.id.defaultLiveStyle);
        shanShiPinStyle = itemView.findViewById(R.id.shanShiPinStyle);
        baseLiveStyleLayout = itemView.findViewById(R.id.baseLiveStyleLayout);
        extraLiveStyle = itemView.findViewById(R.id.extraLiveStyle);
        extraStyleHolder = new LiveNewsExtraStyleHolder(extraLiveStyle);
        // Only the CMS block receives the play listener.
        cmsFieldStyleHolder = new CMSFieldStyleHolder(itemView.findViewById(R.id.cmsStyleCollection), playClickListener, catalogItem);
        if (!(baseLiveStyleLayout instanceof ViewStub)) initDefaultStyleHolder();
    }

    /** Call once baseLiveStyleLayout is inflated. */
    public void initDefaultStyleHolder() {
        // The field's type is NewsListViewBaseStyleHolder while the object is a
        // LiveNewsDefaultStyleHolder, so callers must cast to use the subclass's own methods.
        defaultStyleHolder = new LiveNewsDefaultStyleHolder(baseLiveStyleLayout, catalogItem);
    }

    public void hideDefaultStyleAllChildView() {
        hideChildren(defaultLiveStyle);
    }

    public void hideExtraStleAllChildView() {
        hideChildren(extraLiveStyle);
    }

    private static void hideChildren(View view) {
        // Hides direct children only and leaves the container visible; the view must be a
        // ViewGroup, or the cast throws.
        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
            ((ViewGroup) view).getChildAt(i).setVisibility(View.GONE);
        }
    }
}
