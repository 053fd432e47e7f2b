/*
 * Holds the views of one video list row and the sub-holders that fill them. The constructor finds
 * each style block by id once and always builds the extra-style and CMS holders. It builds the
 * default-style holder right away only if baseVideoStyleLayout is already a real view rather than
 * a ViewStub. The ShanShiPin block is inflated and wrapped only on the first
 * initShanShiPinVideoStyle call.
 */
package com.fenralia.app.newsmodule.adaptor.video.vod;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import com.torvarex.project.shanshipin.listadpter.ShanShiPinVideoStyle;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.adaptor.basenews.BaseCollectionStyleHolder;
import com.fenralia.app.newsmodule.adaptor.basenews.NewsListViewBaseStyleHolder;
import com.fenralia.app.newsmodule.adaptor.cmsfieldstyle.CMSFieldStyleHolder;
import com.fenralia.app.newsmodule.fragment.video.vod.PlayClickListener;

/**
 * Caches the alternative style blocks of a video row (default, catalog extra, ShanShiPin, CMS);
 * blocks that may be ViewStubs are inflated lazily by the adaptor.
 */
public class VideoNewsViewHolder extends BaseCollectionStyleHolder {
    public View defaultVideoStyle;
    public View baseVideoStyleLayout;
    public View extraVideoStyle;
    public View shanShiPinStyle;
    public ShanShiPinVideoStyle shanShiPinVideoStyle;
    public VideoNewsExtraStyleHolder extraStyleHolder;
    public NewsListViewBaseStyleHolder defaultStyleHolder;
    public CMSFieldStyleHolder cmsFieldStyleHolder;

    public VideoNewsViewHolder(View itemView, PlayClickListener playClickListener, CatalogItem catalogItem) {
        super(itemView, catalogItem);
        defaultVideoStyle = itemView.findViewById(R.id.defaultVideoStyle);
        baseVideoStyleLayout = itemView.findViewById(R.id.baseVideoStyleLayout);
        extraVideoStyle = itemView.findViewById(R.id.extraVideoStyle);
        shanShiPinStyle = itemView.findViewById(R.id.shanShiPinStyle);
        extraStyleHolder = new VideoNewsExtraStyleHolder(extraVideoStyle, playClickListener);
        cmsFieldStyleHolder = new CMSFieldStyleHolder(itemView.findViewById(R.id.cmsStyleCollection), playClickListener, catalogItem);
        // A holder built over a ViewStub would find none of its children, so it is deferred; the
        // caller must first store the inflated view in baseVideoStyleLayout, because
        // initDefaultStyleHolder reads that field.
        if (!(baseVideoStyleLayout instanceof ViewStub)) initDefaultStyleHolder();
    }

    /** Call once baseVideoStyleLayout is inflated. */
    public void initDefaultStyleHolder() {
        defaultStyleHolder = new VideoNewsListDefaultStyleHolder(baseVideoStyleLayout, catalogItem);
    }

    public void initShanShiPinVideoStyle(PlayClickListener listener) {
        // inflate puts the real view in the stub's place; keeping it in the field makes later
        // calls skip this step, since a stub can be inflated only once.
        if (shanShiPinStyle instanceof ViewStub) shanShiPinStyle = ((ViewStub) shanShiPinStyle).inflate();
        // Built only once, so the listener passed on any later call is ignored.
        if (shanShiPinVideoStyle == null) shanShiPinVideoStyle = new ShanShiPinVideoStyle(shanShiPinStyle, listener);
    }

    public void hideDefaultStyleAllChildView() {
        // defaultVideoStyle must be a ViewGroup or the cast throws ClassCastException; only its
        // children are hidden, and the container itself keeps its visibility.
        for (int i = 0; i < ((ViewGroup) defaultVideoStyle).getChildCount(); i++) {
            ((ViewGroup) defaultVideoStyle).getChildAt(i).setVisibility(View.GONE);
        }
    }
}
