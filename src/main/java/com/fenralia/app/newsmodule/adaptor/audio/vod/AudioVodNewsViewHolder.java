/*
 * Holds the views of an audio row's style blocks so the adaptor can show one block and hide the
 * others. A holder that needs an inflated layout is made at once if the layout is already real.
 * Otherwise initDefaultStyleHolder or initExtraVideoStyle1Holder makes it later, after the adaptor
 * inflates the stub and stores the inflated view in the field. The hide helpers switch off every
 * direct child of a block.
 */
package com.fenralia.app.newsmodule.adaptor.audio.vod;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.adaptor.basenews.BaseCollectionStyleHolder;
import com.fenralia.app.newsmodule.adaptor.basenews.ExtraBaseStyleViewHolderTag;
import com.fenralia.app.newsmodule.adaptor.basenews.NewsListViewBaseStyleHolder;
import com.fenralia.app.newsmodule.adaptor.cmsfieldstyle.CMSFieldStyleHolder;

/**
 * Caches the alternative style blocks of an audio row (default, catalog extra, CMS); blocks that
 * may be ViewStubs are inflated lazily by the adaptor.
 */
public class AudioVodNewsViewHolder extends BaseCollectionStyleHolder {
    public View defaultAudioVodStyle;
    public View baseAudioVodStyleLayout;
    public View extraAudioVodStyle;
    public ExtraStyleHolder extraStyleHolder;
    public NewsListViewBaseStyleHolder defaultStyleHolder;
    public CMSFieldStyleHolder cmsFieldStyleHolder;

    public AudioVodNewsViewHolder(View itemView, CatalogItem catalogItem) {
        super(itemView, catalogItem);
        defaultAudioVodStyle = itemView.findViewById(R.id.defaultAudioVodStyle);
        baseAudioVodStyleLayout = itemView.findViewById(R.id.baseAudioVodStyleLayout);
        extraAudioVodStyle = itemView.findViewById(R.id.extraAudioVodStyle);
        extraStyleHolder = new ExtraStyleHolder(extraAudioVodStyle);
        cmsFieldStyleHolder = new CMSFieldStyleHolder(itemView.findViewById(R.id.cmsStyleCollection), null, catalogItem);
        // While the base layout is still a ViewStub, defaultStyleHolder stays null. The adaptor
        // must inflate the stub, put the result in baseAudioVodStyleLayout and then call
        // initDefaultStyleHolder.
        if (!(baseAudioVodStyleLayout instanceof ViewStub)) initDefaultStyleHolder();
    }

    /** Call once baseAudioVodStyleLayout is inflated. */
    public void initDefaultStyleHolder() {
        // Reads the field, so the field must hold the inflated view, not the stub.
        defaultStyleHolder = new AudioVodNewsListDefaultStyleHolder(baseAudioVodStyleLayout, catalogItem);
    }

    public void hideDefaultStyleAllChildView() {
        hideChildren(defaultAudioVodStyle);
    }

    public void hideExtraStyleAllChildView() {
        hideChildren(extraAudioVodStyle);
    }

    static void hideChildren(View view) {
        // The view must be a ViewGroup. Only its direct children are hidden; the block itself
        // stays visible.
        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
            ((ViewGroup) view).getChildAt(i).setVisibility(View.GONE);
        }
    }

    /** The catalog-style block of an audio row (style 1). */
    public static class ExtraStyleHolder {
        /** a ViewStub until the adaptor inflates it */
        public View extraAudioVodStyleLayout1;
        public ExtraBaseStyleViewHolderTag extraAudioVodStyle1Holder;

        public ExtraStyleHolder(View rootView) {
            extraAudioVodStyleLayout1 = rootView.findViewById(R.id.extraAudioVodStyleLayout1);
            // A row without this layout leaves both fields null. A stub leaves the holder null
            // until initExtraVideoStyle1Holder is called after inflation.
            if (extraAudioVodStyleLayout1 != null && !(extraAudioVodStyleLayout1 instanceof ViewStub)) initExtraVideoStyle1Holder();
        }

        public void initExtraVideoStyle1Holder() {
            extraAudioVodStyle1Holder = new ExtraBaseStyleViewHolderTag(extraAudioVodStyleLayout1);
        }
    }
}
