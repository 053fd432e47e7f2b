/*
 * Holds one topic row's views so the binding code can switch between its style blocks. These are
 * the default block, an extra block whose ExtraStyleHolder owns the style-3 layout and the
 * horizontal strip, a paged strip and a CMS block. Holders for blocks that may still be ViewStubs
 * are made in the constructor only when already inflated. Otherwise they come from the init
 * methods, after the caller stores the inflated view in the field; the horizontal strip inflates
 * itself in initHorzionalStyle. The hide methods clear a whole group before one style is shown.
 */
package com.fenralia.app.newsmodule.adaptor.topic;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.adaptor.basenews.BaseCollectionStyleHolder;
import com.fenralia.app.newsmodule.adaptor.basenews.ExtraBaseStyleViewHolderTag;
import com.fenralia.app.newsmodule.adaptor.cmsfieldstyle.CMSFieldStyleHolder;

/**
 * Caches the alternative style blocks of a topic row (default, catalog extra, horizontal strip,
 * paged strip, CMS); blocks that may be ViewStubs are inflated lazily.
 */
public class TopicNewsViewHolder extends BaseCollectionStyleHolder {
    public View defaultTopicStyle;
    public View baseTopicStyleLayout;
    public View extraTopicStyle;
    public ExtraStyleHolder extraStyleHolder;
    public TopicNewsDefaultStyleHolderTag defaultStyleHolder;
    public TopicHorionalPullMoreHolder topicHorionalPullMoreHolder;
    public CMSFieldStyleHolder cmsFieldStyleHolder;

    public TopicNewsViewHolder(View itemView, CatalogItem catalogItem) {
        super(itemView, catalogItem);
        defaultTopicStyle = itemView.findViewById(R.id.defaultTopicStyle);
        baseTopicStyleLayout = itemView.findViewById(R.id.baseTopicStyleLayout);
        extraTopicStyle = itemView.findViewById(R.id.extraTopicStyle);
        extraStyleHolder = new ExtraStyleHolder(extraTopicStyle);
        // The paged-strip holder always gets a catalog, because a null catalogItem is replaced by
        // an empty CatalogItem; the CMS holder below receives it unchanged.
        topicHorionalPullMoreHolder = new TopicHorionalPullMoreHolder(itemView.findViewById(R.id.topicHorionalPullMore), catalogItem != null ? catalogItem : new CatalogItem());
        cmsFieldStyleHolder = new CMSFieldStyleHolder(itemView.findViewById(R.id.cmsStyleCollection), null, catalogItem);
        // Only an already inflated default layout gets its holder now; otherwise
        // initDefaultStyleHolder must follow the inflation.
        if (!(baseTopicStyleLayout instanceof ViewStub)) initDefaultStyleHolder();
    }

    /** Call once baseTopicStyleLayout is inflated. */
    public void initDefaultStyleHolder() {
        // Uses baseTopicStyleLayout as stored, so the field must hold the inflated view and not
        // the stub.
        defaultStyleHolder = new TopicNewsDefaultStyleHolderTag(baseTopicStyleLayout, catalogItem);
    }

    public void hideDefaultStyleAllChildView() {
        hideChildren(defaultTopicStyle);
    }

    public void hideExtraStyleAllChildView() {
        hideChildren(extraTopicStyle);
    }

    /**
     * Hides each direct child and leaves the container visible. The view must be a ViewGroup, or
     * the cast throws ClassCastException.
     */
    private static void hideChildren(View view) {
        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
            ((ViewGroup) view).getChildAt(i).setVisibility(View.GONE);
        }
    }

    /** The catalog-style block of a topic row (style 3) and the horizontal picture strip. */
    public static class ExtraStyleHolder {
        public View rootView;
        /** ViewStubs until inflated */
        public View extraTopicStyleLayout3, horizonalStyleLayout;
        public ExtraBaseStyleViewHolderTag extraTopicStyle3Holder;
        public TopicNewsHorizonalStyleHolder topicNewsHorizonalStyleHolder;

        public ExtraStyleHolder(View rootView) {
            this.rootView = rootView;
            extraTopicStyleLayout3 = rootView.findViewById(R.id.extraTopicStyleLayout3);
            horizonalStyleLayout = rootView.findViewById(R.id.topicHorizonalStyleLayout);
            // The style-3 layout may be missing from the row layout, so null is tested before the
            // stub check; a stub waits for initExtraTopicStyle3Holder.
            if (extraTopicStyleLayout3 != null && !(extraTopicStyleLayout3 instanceof ViewStub)) initExtraTopicStyle3Holder();
        }

        public void initExtraTopicStyle3Holder() {
            extraTopicStyle3Holder = new ExtraBaseStyleViewHolderTag(extraTopicStyleLayout3);
        }

        /** Shows the horizontal strip, inflating it and making its holder on first use. */
        public void initHorzionalStyle(CatalogItem catalogItem) {
            // Stores the inflated view so later calls skip inflation; the holder keeps the
            // catalogItem from its first call.
            if (horizonalStyleLayout instanceof ViewStub) horizonalStyleLayout = ((ViewStub) horizonalStyleLayout).inflate();
            if (topicNewsHorizonalStyleHolder == null) topicNewsHorizonalStyleHolder = new TopicNewsHorizonalStyleHolder(horizonalStyleLayout, catalogItem);
            // Set on every call because a recycled row may have hidden the strip.
            horizonalStyleLayout.setVisibility(View.VISIBLE);
        }
    }
}
