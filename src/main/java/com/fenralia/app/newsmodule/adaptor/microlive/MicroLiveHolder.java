/*
 * Holds one micro-live row's alternative style blocks, each found once by id, so the binding code
 * can show one style and hide the rest without new lookups. The image-text and list blocks get
 * their sub-holders in the constructor when already inflated. Otherwise they get them through
 * initBaseStyleHolder and initMicroLiveStyleHolder, after the caller has inflated the stub and
 * stored the result in the field. The big-picture and ShanShiPin blocks inflate themselves on
 * first use, and their init methods may be called on every bind.
 */
package com.fenralia.app.newsmodule.adaptor.microlive;

import android.view.View;
import android.view.ViewStub;

import com.torvarex.project.shanshipin.listadpter.ShanShiPinVideoStyle;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.adaptor.basenews.BaseCollectionStyleHolder;
import com.fenralia.app.newsmodule.adaptor.basenews.NewsListViewBaseStyleHolder;
import com.fenralia.app.newsmodule.adaptor.cmsfieldstyle.CMSFieldStyleHolder;
import com.fenralia.app.newsmodule.adaptor.imgtxt.ImageTxtListViewDefaultStyleHolder;

/**
 * Caches the alternative style blocks of a micro-live row (image-text default, list, big picture,
 * ShanShiPin, CMS); blocks that may be ViewStubs are inflated lazily.
 */
public class MicroLiveHolder extends BaseCollectionStyleHolder {
    public View baseImgTxtLayout;
    public View microLiveListLayout;
    public View bigImageLayout;
    public View shanShiPinStyle;
    public NewsListViewBaseStyleHolder defaultStyleHolder;
    public NewsListViewBaseStyleHolder microLiveStyleHolder;
    public MicroLiveBigImageStyleHolder microLiveBigImageStyleHolder;
    public ShanShiPinVideoStyle shanShiPinVideoStyle;
    public CMSFieldStyleHolder cmsFieldStyleHolder;

    public MicroLiveHolder(View itemView, CatalogItem catalogItem) {
        super(itemView, catalogItem);
        baseImgTxtLayout = itemView.findViewById(R.id.baseImgTxtLayout);
        microLiveListLayout = itemView.findViewById(R.id.microLiveListLayout);
        bigImageLayout = itemView.findViewById(R.id.microLiveBigImageLayout);
        shanShiPinStyle = itemView.findViewById(R.id.shanShiPinStyle);
        cmsFieldStyleHolder = new CMSFieldStyleHolder(itemView.findViewById(R.id.cmsStyleCollection), null, catalogItem);
        // A ViewStub here means the block is not inflated yet, and a holder built on the stub
        // would find none of its children; so the holder waits for initBaseStyleHolder.
        if (!(baseImgTxtLayout instanceof ViewStub)) initBaseStyleHolder();
        if (!(microLiveListLayout instanceof ViewStub)) initMicroLiveStyleHolder();
    }

    /** Call once baseImgTxtLayout is inflated. */
    public void initBaseStyleHolder() {
        // Reads the field at call time, so baseImgTxtLayout must already hold the inflated view
        // and not the stub.
        defaultStyleHolder = new ImageTxtListViewDefaultStyleHolder(baseImgTxtLayout, catalogItem);
    }

    /** Call once microLiveListLayout is inflated. */
    public void initMicroLiveStyleHolder() {
        microLiveStyleHolder = new NewsListViewBaseStyleHolder(microLiveListLayout, catalogItem);
    }

    public void initBigStyleHolder() {
        // inflate swaps the stub for the new view and a stub inflates only once, so the result is
        // stored and later calls skip this branch.
        if (bigImageLayout instanceof ViewStub) bigImageLayout = ((ViewStub) bigImageLayout).inflate();
        // The holder is made once and reused for every later bind of this recycled row.
        if (microLiveBigImageStyleHolder == null) microLiveBigImageStyleHolder = new MicroLiveBigImageStyleHolder(bigImageLayout);
        // Set on every call because an earlier bind of this row may have hidden the block.
        bigImageLayout.setVisibility(View.VISIBLE);
    }

    public void initShanShiPinStyle() {
        if (shanShiPinStyle instanceof ViewStub) shanShiPinStyle = ((ViewStub) shanShiPinStyle).inflate();
        // Same once-only inflation and holder creation as the big-picture block, with null passed
        // as the second constructor argument.
        if (shanShiPinVideoStyle == null) shanShiPinVideoStyle = new ShanShiPinVideoStyle(shanShiPinStyle, null);
        shanShiPinStyle.setVisibility(View.VISIBLE);
    }
}
